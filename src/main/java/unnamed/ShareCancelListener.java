/*
 * Cancels the ChoiceDialog it was built with whenever the view it is set on is clicked.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ShareCancelListener implements View.OnClickListener {
    final VieForBusinessFragment.ChoiceDialog dialog;
    public ShareCancelListener(VieForBusinessFragment.ChoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
