/*
 * Click listener for VieForBusinessFragment.NoticeDialog. It cancels the dialog first, then asks
 * the dialog's owning fragment to show its popup.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class CancelRefreshListener implements View.OnClickListener {
    final VieForBusinessFragment.NoticeDialog dialog;
    public CancelRefreshListener(VieForBusinessFragment.NoticeDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
        dialog.fragment.showPopup();
    }
}
