/*
 * Click listener that dismisses the PopupWindow it was built with. It also holds the search
 * activity that owns the popup.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.gartenix.quicka.activity.SearchClientActivity;

public class PopupDismissListener implements View.OnClickListener {
   final SearchClientActivity activity;
   final PopupWindow popupWindow;

   public PopupDismissListener(SearchClientActivity act, PopupWindow popup) {
      activity = act;
      popupWindow = popup;
   }

   @Override
   public void onClick(View button) {
      popupWindow.dismiss();
   }
}
