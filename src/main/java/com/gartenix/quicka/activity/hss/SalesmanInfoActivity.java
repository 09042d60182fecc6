/*
 * Shows the logged-in salesman's profile (name, salutation, avatar and mobile) with a set of menu
 * rows, each opening another screen or starting logout. The row IDs in menuItemIds get the click
 * listener in initViews and are matched by index in onClick. Logout goes through a confirmation
 * dialog, and the reply, reached through the static dispatchLogout, clears stored prefs and the
 * AppConfig user and salesman before returning to WelcomeACT2. refreshProfile runs on creation and
 * on each new intent.
 */
package com.gartenix.quicka.activity.hss;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.activity.ClineAboutActivity;
import com.gartenix.quicka.activity.ManageActivity;
import com.gartenix.quicka.activity.PebbleStoreActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.activity.RankingActivity;
import com.gartenix.quicka.activity.hwh.FeedbackActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.CircleImageView;

import unnamed.AppConfig;
import unnamed.DismissDialogListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogoutDialogListener;
import unnamed.PacketCodec;
import unnamed.RequestCallback2;
import unnamed.SalesmanInfoCallback;
import unnamed.ToastUtil;

public class SalesmanInfoActivity extends BaseTitleBarActivity implements View.OnClickListener {
	TextView nameText, genderText, mobileText;
	CircleImageView avatarView;
	/**
	 * Order matters: onClick maps index 0 to trade records, 4 to the logout dialog, 6 to email
	 * update and so on, so reordering changes what each row does. Each ID must resolve in the
	 * layout, because its view gets a listener with no null check.
	 */
	private int[] menuItemIds = {
			R.id.row_trade_record, R.id.row_referral_salesman, R.id.row_quicka_store, R.id.row_about_quicka, R.id.row_position_manage,
			R.id.row_retrieve_account, R.id.item_email_edit,R.id.row_feedback
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(inflateContent(R.layout.account_activity_layout));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		refreshProfile();
	}

	private void initViews(View contentView) {
		setTitle("我");
		setTitleBarMode(4099);

		avatarView = (CircleImageView) contentView.findViewById(R.id.avatar_view);
		nameText = (TextView) contentView.findViewById(R.id.id_account_name_text);
		genderText = (TextView) contentView.findViewById(R.id.id_account_gender_text);
		mobileText = (TextView) contentView.findViewById(R.id.id_account_mobile_text);

		View profileButton = contentView.findViewById(R.id.id_account_info1);
		profileButton.setOnClickListener(this);
		for (int i = 0; i < menuItemIds.length; i++) {
			contentView.findViewById(menuItemIds[i]).setOnClickListener(this);
		}

		refreshProfile();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_account_info1:
				// Without a salesman this row opens the welcome screen; audit status 3 opens
				// personal details, and any other status opens management with client 2.
				if (AppConfig.currentSalesman == null) {
					startActivity(new Intent(this, WelcomeACT2.class));
				} else {
					if(AppConfig.currentSalesman.getAuditStatus()==3){
						startActivity(new Intent(this, PersonessageAct.class));
					}else{
						Intent activity = new Intent(this, ManageActivity.class);
						activity.putExtra("client", 2);
						startActivity(activity);
					}
				}
				break;
			default:
				// The remaining rows are matched against menuItemIds by position, not by case
				// label.
				if (v.getId() == menuItemIds[0]) {
					Intent intent = new Intent(this, ApplyrecordActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				} else if (v.getId() == menuItemIds[1]) {
					startActivity(new Intent(this, RankingActivity.class));
				} else if (v.getId() == menuItemIds[2]) {
					Intent intent = new Intent(this, PebbleStoreActivity.class);
					intent.putExtra("store", 2);
					startActivity(intent);
				} else if (v.getId() == menuItemIds[3]) {
					startActivity(new Intent(this, ClineAboutActivity.class));
				} else if (v.getId() == menuItemIds[4]) {
					showLogoutDialog();
				} else if (v.getId() == menuItemIds[5]) {
					startActivity(new Intent(this, GetbackActivity.class));
				} else if (v.getId() == menuItemIds[6]) {
					startActivity(new Intent(this, UpdateEmailActivity.class));
				}else if (v.getId() == menuItemIds[7]) {
					startActivity(new Intent(this, FeedbackActivity.class));
				}
			
				break;
		}
	}

	private void refreshProfile() {
		// Fields are filled only when a salesman object is present; the inner return covers a
		// non-zero status with no salesman.
		if (MApplication.getStatus() != 0 || AppConfig.currentSalesman != null) {
			Salesman salesman = AppConfig.currentSalesman;
			if (salesman == null) {
				return;
			}
			nameText.setText(salesman.getRealName());
			// Sex 2 shows the female salutation; 1 and every other value fall back to the male
			// one.
			if (salesman.getSex() == 1) {
				genderText.setText("先生");
			} else if (salesman.getSex() == 2) {
				genderText.setText("女士");
			} else {
				genderText.setText("先生");
			}
			// An empty image path shows the bundled default icon instead of loading from the
			// upload base URL.
			if(salesman.getImagePath().equals("")){
				avatarView.setImageResource(R.drawable.iocn_access);
			}else {
				ImageLoader.getInstance().displayImage("http://www.cardservice.example/uploadfiles/" + salesman.getImagePath(), avatarView);
			}
			mobileText.setText("手机: " + salesman.getMobile());
		}
	}

	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确认要退出该账号？");
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		builder.setPositiveButton("确定", new LogoutDialogListener(this));
		builder.create().show();
	}

	/**
	 * Status 0 clears all of userPrefs and both AppConfig globals, then opens the welcome screen
	 * and finishes; any other status only shows the server's desc text.
	 */
	private void handleLogoutResponse(String responseText) throws Exception {
		UserLogoutResponse response = PacketCodec.decode(responseText, UserLogoutResponse.class);
		int status = response.getQuery().getStatus();
		if (status == 0) {
			MApplication.userPrefs.edit().clear().commit();
			AppConfig.currentUser = null;
			AppConfig.currentSalesman = null;
			startActivity(new Intent(this, WelcomeACT2.class));
			finish();
			System.gc();
		} else {
			ToastUtil.showToast(this, response.getQuery().getDesc());
		}
	}

	public static void dispatchLogout(SalesmanInfoActivity activity, String responseText) throws Exception {
		activity.handleLogoutResponse(responseText);
	}

	public RequestCallback2 responseCallback = new SalesmanInfoCallback(this,this);

}
