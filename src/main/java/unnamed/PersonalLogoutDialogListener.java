package unnamed;

import android.app.AlertDialog;
import android.view.View;

/**
 * Sign out the action listener
 */
class PersonalLogoutDialogListener implements View.OnClickListener {

    final PersonalCenterFragment owner;

    PersonalLogoutDialogListener(
            PersonalCenterFragment personalCenterFragment) {
        owner = personalCenterFragment;
    }

    @Override
    public void onClick(View paramView)
    {
        // 退出该账号对话框
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(owner.getActivity());
        localBuilder.setTitle("温馨提示");
        localBuilder.setMessage("确认要退出该账号？");
        // The negative button only closes the dialog. The positive button starts the logout.
        localBuilder.setNegativeButton("取消", new PersonalDismissListener(this));
        localBuilder.setPositiveButton("确定",
                new PersonalLogoutConfirmListener(this));
        AlertDialog localAlertDialog = localBuilder.create();
        localAlertDialog.show();
    }
}
