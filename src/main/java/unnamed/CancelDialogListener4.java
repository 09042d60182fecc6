/*
 * Click listener holding one SalesmanInfoControl.NoticeDialog. It cancels that dialog on any click
 * of the view it is attached to.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.fragment.hss.helper.SalesmanInfoControl;

public class CancelDialogListener4 implements View.OnClickListener {

    final SalesmanInfoControl.NoticeDialog dialog;

    public CancelDialogListener4(SalesmanInfoControl.NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
