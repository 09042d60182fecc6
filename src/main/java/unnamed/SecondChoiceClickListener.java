/*
 * Forwards any button click on the dialog to ActivityDialogHelper.onSecondChoice, passing the
 * activity captured at construction and ignoring which button.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class SecondChoiceClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    SecondChoiceClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityDialogHelper.onSecondChoice(activity);
    }
}
