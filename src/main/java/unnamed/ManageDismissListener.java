/*
 * Click handler that closes the avatar dialog without calling anything on the activity.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.ManageActivity;

public class ManageDismissListener implements View.OnClickListener {
    final ManageActivity.AvatarDialog dialog;

    public ManageDismissListener(ManageActivity.AvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
