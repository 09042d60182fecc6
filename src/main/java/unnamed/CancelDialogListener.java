/*
 * Click listener bound to one VieForBusinessFragment.ChoiceDialog. A click only cancels that
 * dialog and has no other side effect.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class CancelDialogListener implements View.OnClickListener {
    final VieForBusinessFragment.ChoiceDialog dialog;
    public CancelDialogListener(VieForBusinessFragment.ChoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // 取消分享对话框
        this.dialog.cancel();
    }
}
