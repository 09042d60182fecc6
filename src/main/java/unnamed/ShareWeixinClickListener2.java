/*
 * Handles ShareDialog's Weixin button: runs its listener when one is set, and otherwise shares to
 * SharePlatform.WEIXIN; the dialog stays open either way.
 */
package unnamed;

import android.view.View;

class ShareWeixinClickListener2 implements View.OnClickListener {
    final ShareDialog dialog;

    ShareWeixinClickListener2(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.weixinListener != null) {
            dialog.weixinListener.onClick(v);
        }
        else {
            dialog.shareController.share(SharePlatform.WEIXIN);
        }
    }
}
