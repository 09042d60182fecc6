/*
 * Click handler for a RegisterDialog. It cancels the dialog first, then asks the dialog's owning
 * activity to show its map popup.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.SearchClientActivity;

public class ConfirmCancelListener implements View.OnClickListener {
   final SearchClientActivity.RegisterDialog dialog;

   public ConfirmCancelListener(SearchClientActivity.RegisterDialog popup) {
      dialog = popup;
   }

   @Override
   public void onClick(View view) {
      dialog.cancel();
      dialog.activity.showMapPopup();
   }
}
