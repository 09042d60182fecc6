/*
 * Handles the confirm button of the payment dialog. With a rmb value below 2 it starts payment,
 * and otherwise it submits the order. In both cases the dialog then closes.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.SearchClientMapFragment;

public class PayDialogConfirmListener implements View.OnClickListener {
    private final SearchClientMapFragment.ConfirmDialog dialog;

    public PayDialogConfirmListener(SearchClientMapFragment.ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // Example: a getRmb() of 1 starts payment with the arguments 1, 2 and 4101, while 2 or
        // more submits the order directly.
        if (SearchClientMapFragment.getTabView(dialog.mapFragment).getRmb() < 2) {
            SearchClientMapFragment.startPay(dialog.mapFragment, 1, 2, 4101);
        } else {
            SearchClientMapFragment.getActivityOf(dialog.mapFragment).requestOrderSubmit();
        }
        dialog.cancel();
    }
}
