/*
 * Click listener on the fragment's ChoiceDialog that shares through the role helper with
 * SharePlatform.SINA. Unlike CancelDialogListener, it does not cancel the dialog itself.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ShareSinaListener implements View.OnClickListener {
    final VieForBusinessFragment.ChoiceDialog dialog;
    public ShareSinaListener(VieForBusinessFragment.ChoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // 分享到新浪微博
        VieForBusinessFragment fragment = dialog.fragment;
        VieForBusinessFragment.getRoleHelper(fragment).share(SharePlatform.SINA);
    }
}
