/*
 * Click handler on the avatar dialog that asks the activity to pick an image and then dismisses
 * the dialog.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;

public class ManageSaveListener implements View.OnClickListener {
    final ManageActivity.AvatarDialog dialog;

    public ManageSaveListener(ManageActivity.AvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.activity.pickImage();
        this.dialog.dismiss();
    }
}
