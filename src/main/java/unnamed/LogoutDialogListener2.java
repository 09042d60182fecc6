/*
 * Click handler on the business menu that asks for confirmation before logout. It builds an alert
 * dialog whose cancel button only dismisses it and whose confirm button triggers
 * BusinessMenuFragment's logout request.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.gartenix.quicka.fragment.BusinessMenuFragment;

public class LogoutDialogListener2 implements View.OnClickListener {
    final BusinessMenuFragment fragment;

    public LogoutDialogListener2(BusinessMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The dialog is built on the fragment's activity inside the click handler, so each tap
        // creates and shows a new dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("确认要退出该账号？");
        builder.setNegativeButton("取消", new DismissDialogListener2(this));
        builder.setPositiveButton("确定", new LogoutConfirmListener2(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
