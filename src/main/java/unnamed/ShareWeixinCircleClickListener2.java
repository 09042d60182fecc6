/*
 * Handles ShareDialog's Weixin Circle button: runs its listener when one is set, and otherwise
 * shares to SharePlatform.WEIXIN_CIRCLE; the dialog stays open either way.
 */
package unnamed;

import android.view.View;

class ShareWeixinCircleClickListener2 implements View.OnClickListener {
    final ShareDialog dialog;

    ShareWeixinCircleClickListener2(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.weixinCircleListener != null) {
            dialog.weixinCircleListener.onClick(v);
        }
        else {
            dialog.shareController.share(SharePlatform.WEIXIN_CIRCLE);
        }
    }
}
