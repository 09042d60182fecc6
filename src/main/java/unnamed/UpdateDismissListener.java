/*
 * Negative-button handler for the update dialog. It only dismisses the dialog, so the update is
 * skipped until the next check.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
   final VersionCheckCallback callback;

   UpdateDismissListener(VersionCheckCallback _callback) {
      callback = _callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
