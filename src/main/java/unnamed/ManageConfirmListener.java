/*
 * Click handler on the avatar dialog that starts the activity's camera flow and then dismisses the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;

public class ManageConfirmListener implements View.OnClickListener {
    final ManageActivity.AvatarDialog dialog;

    public ManageConfirmListener(ManageActivity.AvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.activity.startCamera();
        this.dialog.dismiss();
    }
}
