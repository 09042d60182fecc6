/*
 * Click listener that triggers a heartbeat on the sign screen.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.SignActivity;

public class SignClickListener implements View.OnClickListener {
   final SignActivity activity;

   public SignClickListener(SignActivity act) {
      activity = act;
   }

   @Override
   public void onClick(View button) {
      SignActivity.triggerHeartbeat(activity);
   }
}
