/*
 * Shows the signed-in user's profile screen and sends each menu tap to another screen, to the
 * credit-report start, or to the logout flow. onCreate inflates the layout and binds the four
 * profile views and the click handlers, and onResume refills those views from
 * AppConfig.currentUser each time the screen comes back, so changes made elsewhere appear on
 * return. Logout runs through the confirm dialog, then LogoutConfirmListener; the public
 * responseListener callback and the static callHandleLogoutResponse bridge let code outside this
 * class drive the private handleLogoutResponse. A successful reply wipes stored preferences and
 * the shared current user and salesman, then moves to WelcomeACT2.
 */
package com.gartenix.quicka.activity.hss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.business.model.User;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.activity.ClineAboutActivity;
import com.gartenix.quicka.activity.ManageActivity;
import com.gartenix.quicka.activity.PebbleStoreActivity;
import com.gartenix.quicka.activity.hwh.FeedbackActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.CircleImageView;

import unnamed.AppConfig;
import unnamed.ClientInfoLogoutCallback;
import unnamed.CreditReportSdk;
import unnamed.JsonLogListener;
import unnamed.LogoutConfirmListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.PacketCodec;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;

/**
 * 个人信息页
 */
public class ClientInfoActivity extends BaseTitleBarActivity implements View.OnClickListener {

    CircleImageView avatarView;
    TextView nameView;
    TextView genderView;
    TextView phoneView;

    /**
     * onClick matches menu rows by their index in this array (0 apply record, 1 report, 2 pebble
     * store, 3 bank store, 4 about, 5 logout, 6 feedback), so reordering entries changes which
     * action each row triggers; every id must exist in the layout or initViews throws when it sets
     * the listener.
     */
    private int[] menuIds = new int[]{R.id.applyrecord, R.id.report, R.id.pebblestore, R.id.bankintstore, R.id.about, R.id.logout, R.id.feedback};

    // 供回调类访问退出登录结果处理
    public static void callHandleLogoutResponse(ClientInfoActivity activity, String result) throws Exception {
        activity.handleLogoutResponse(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(inflateContent(R.layout.activity_personal_info_client));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews(View view) {
        setTitle("个人信息");
        setTitleBarMode(4099);
        avatarView = (CircleImageView) view.findViewById(R.id.head);
        nameView = (TextView) view.findViewById(R.id.name);
        genderView = (TextView) view.findViewById(R.id.gender);
        phoneView = (TextView) view.findViewById(R.id.iphone);

        // The edit button gets its own listener because onClick handles it with a dedicated case
        // rather than through the menuIds index chain.
        view.findViewById(R.id.modifyinfo).setOnClickListener(this);
        for (int i = 0; i < menuIds.length; i++) {
            view.findViewById(menuIds[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifyinfo:// 编辑个人信息
                Intent intent3 = new Intent(this, ManageActivity.class);
                intent3.putExtra("client", 1);
                startActivity(intent3);
                break;

            // Menu ids are compared against menuIds entries instead of case labels; an id that is
            // neither modifyinfo nor in the array does nothing.
            default:
                if (v.getId() == menuIds[0]) {// 申请记录
                    Intent intentq = new Intent(this, ApplyrecordActivity.class);
                    intentq.putExtra("type", 1);
                    startActivity(intentq);
                } else if (v.getId() == menuIds[1]) {// 信用报告
                    try {
                        // Starts the credit report through the CreditReportSdk singleton with an
                        // empty theme colour, an empty string and -1; any exception is only
                        // printed, so a failed start leaves the user on this screen with no
                        // message.
                        CreditReportSdk.getInstance().setThemeColor("");
                        CreditReportSdk.getInstance().start(this, "", -1, new JsonLogListener(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (v.getId() == menuIds[2]) {// 贝壳商城
                    Intent intent = new Intent(this, PebbleStoreActivity.class);
                    intent.putExtra("store", 1);
                    startActivity(intent);
                } else if (v.getId() == menuIds[3]) {// 积分商城
                    Intent intent2 = new Intent(this, BankIntegralStoreActivity.class);
                    intent2.putExtra("type", 1);
                    startActivity(intent2);
                } else if (v.getId() == menuIds[4]) {// 关于快卡
                    startActivity(new Intent(this, ClineAboutActivity.class));
                } else if (v.getId() == menuIds[5]) {// 退出登录
                    showLogoutDialog();
                } else if (v.getId() == menuIds[6]) {// 意见反馈
                    startActivity(new Intent(this, FeedbackActivity.class));
                }
        }
    }

    /**
     * 显示用户个人信息
     */
    private void showUserInfo() {
        // With no signed-in user the views are left untouched, keeping their layout defaults or
        // the values from the last successful fill.
        if (AppConfig.currentUser == null) {
            return;
        }
        User user = AppConfig.currentUser;
        nameView.setText(user.getRealName());
        // Sex code 2 shows the female salutation; 1 and every other value, 0 included, show the
        // male one.
        if (user.getSex() == 1) {
            genderView.setText("先生");
        } else if (user.getSex() == 2) {
            genderView.setText("女士");
        } else {
            genderView.setText("先生");
        }
        // getImagePath must not return null; an empty path shows the bundled default avatar,
        // otherwise the path is appended to a fixed upload prefix and ImageLoader loads it into
        // the view asynchronously.
        if (user.getImagePath().equals("")) {
            avatarView.setImageResource(R.drawable.ic_client_head);
        } else {
            ImageLoader.getInstance().displayImage("http://www.cardapp.example/uploadfiles/" + user.getImagePath(), avatarView);
        }

        phoneView.setText("手机: " + user.getMobile());
    }

    /**
     * 显示注销对话框
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确认要退出该账号？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Confirming is handled by LogoutConfirmListener, which receives this activity; Cancel
        // above only dismisses the dialog and changes no state.
        builder.setPositiveButton("确定", new LogoutConfirmListener(this));
        builder.create().show();
    }

    /**
     * Public so that outside code can hand it to a request as the reply handler; it is built with
     * this activity passed twice.
     */
    public RequestCallback2 responseListener = new ClientInfoLogoutCallback(this, this) ;

    /**
     * 处理退出登录的返回数据
     */
    private void handleLogoutResponse(String result) throws Exception {
        UserLogoutResponse logoutResponse = PacketCodec.fromJson(result, UserLogoutResponse.class);
        int status = logoutResponse.getQuery().getStatus();
        // Status 0 counts as a successful logout; any other status shows the server's description
        // in a toast and leaves the session and current user intact.
        if (status == 0) {
            // commit() writes the cleared preferences synchronously, so the wiped state is saved
            // before the screen is left.
            MApplication.userPrefs.edit().clear().commit();
            AppConfig.currentUser = null;
            AppConfig.currentSalesman = null;
            // Finishing after starting the welcome screen takes this screen off the back stack;
            // System.gc only asks the VM for a collection.
            startActivity(new Intent(this, WelcomeACT2.class));
            this.finish();
            System.gc();
        } else {
            ToastUtil.showToast(this, logoutResponse.getQuery().getDesc());
        }
    }

}
