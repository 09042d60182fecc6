/*
 * Click listener on the fragment's ChoiceDialog that shares through the role helper with
 * SharePlatform.WEIXIN. Unlike CancelDialogListener, it does not cancel the dialog itself.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;

public class ShareWeixinListener implements View.OnClickListener {
    final VieForBusinessFragment.ChoiceDialog dialog;
    public ShareWeixinListener(VieForBusinessFragment.ChoiceDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // 分享到微信
        VieForBusinessFragment fragment = dialog.fragment;
        VieForBusinessFragment.getRoleHelper(fragment).share(SharePlatform.WEIXIN);
    }
}
