/*
 * Negative button of the update dialog; it only dismisses the dialog, so no download or install
 * step starts.
 */
package unnamed;

import android.content.DialogInterface;

class VersionUpdateCancelListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;

    VersionUpdateCancelListener(VersionCheckHandler x) {
        handler = x;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
