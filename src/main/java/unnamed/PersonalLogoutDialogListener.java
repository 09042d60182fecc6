/*
 * Click handler for the personal center logout row. Each tap builds and shows a new alert dialog
 * on the fragment's activity. The negative button only dismisses it, and the positive button calls
 * PersonalCenterFragment.requestLogout through PersonalLogoutConfirmListener.
 */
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
    public void onClick(View v)
    {
        // 退出该账号对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确认要退出该账号？");
        builder.setNegativeButton("取消", new PersonalDismissListener(this));
        builder.setPositiveButton("确定",
                new PersonalLogoutConfirmListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
