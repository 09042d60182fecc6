/*
 * Forwards any button click on the dialog to ActivityDialogHelper.onFirstChoice, passing the
 * activity captured at construction and ignoring which button.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class FirstChoiceClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FirstChoiceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityDialogHelper.onFirstChoice(activity);
    }
}
