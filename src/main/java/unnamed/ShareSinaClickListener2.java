/*
 * Handles ShareDialog's Sina button: runs the dialog's Sina listener when one is set, and
 * otherwise shares to SharePlatform.SINA through its controller.
 */
package unnamed;

import android.view.View;

class ShareSinaClickListener2 implements View.OnClickListener {
    final ShareDialog dialog;

    ShareSinaClickListener2(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.sinaListener != null) {
            dialog.sinaListener.onClick(v);
        }
        else {
            dialog.shareController.share(SharePlatform.SINA);
        }
    }
}
