/*
 * Advances the guidance screen on each click. With guideType 1, the first click opens
 * LoginActivity3 and finishes the activity. Otherwise, the first click sets dismissed and swaps
 * the root layout's background, and the next click opens LoginActivity3 and finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.GuidanceActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;

public class GuidanceClickListener implements View.OnClickListener {
    final GuidanceActivity activity;

    public GuidanceClickListener(GuidanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.guideType == 1) {
            this.activity.startActivity(new Intent(this.activity, LoginActivity3.class));
            this.activity.finish();
        } else if (!this.activity.dismissed) {
            this.activity.dismissed = true;
            this.activity.rootLayout.setBackgroundResource(R.mipmap.guidance_background);
        } else {
            this.activity.startActivity(new Intent(this.activity, LoginActivity3.class));
            this.activity.finish();
        }
    }
}
