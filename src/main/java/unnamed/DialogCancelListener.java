/*
 * Click handler that cancels the given ActionDialog when a view in it is tapped.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.SearchClientActivity;

public class DialogCancelListener implements View.OnClickListener {
   final SearchClientActivity.ActionDialog dialog;

   public DialogCancelListener(SearchClientActivity.ActionDialog popup) {
      dialog = popup;
   }

   @Override
   public void onClick(View view) {
      dialog.cancel();
   }
}
