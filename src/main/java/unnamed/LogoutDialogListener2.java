package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.gartenix.quicka.fragment.BusinessMenuFragment;

/**
 * Asks for confirmation before logging out. The positive button starts the logout request; the
 * negative button only closes the dialog.
 */
public class LogoutDialogListener2 implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public LogoutDialogListener2(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView)
    {
        // The dialog needs the host activity, so the fragment must still be attached.
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(fragment.getActivity());
        localBuilder.setTitle("温馨提示");
        localBuilder.setMessage("确认要退出该账号？");
        localBuilder.setNegativeButton("取消", new DismissDialogListener2(this));
        localBuilder.setPositiveButton("确定", new LogoutConfirmListener2(this));
        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.show();
    }
}
