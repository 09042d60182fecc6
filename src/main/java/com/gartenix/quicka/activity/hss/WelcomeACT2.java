/*
 * Welcome screen offering a client entry (role 1) and a business entry (role 2). A click writes
 * the role under "rote" in userPrefs, then branches on MApplication.getStatus(): open
 * LoginActivity3, send a logout and then open login, or request the account details. A first
 * client tap opens GuidanceActivity instead. Each request is encoded with PacketCodec and sent
 * through apiClient with one shared WelcomeCallback. Responses reach the private handlers through
 * the static call* bridges, and the handlers decode them, store items, settings or the account,
 * and navigate.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.gartenix.business.model.Item;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;
import com.gartenix.business.packet.SettingRequest;
import com.gartenix.business.packet.SettingResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.business.query.SettingResponseQuery;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.GuidanceActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.DatabaseHelper;
import unnamed.ItemSaveTask;
import unnamed.LoadingBaseActivity;
import unnamed.PacketCodec;
import unnamed.PreferenceHelper;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;
import unnamed.WelcomeCallback;

public class WelcomeACT2 extends LoadingBaseActivity implements View.OnClickListener {
	
	private static final int ROLE_NONE = 0;
	private static final int ROLE_SALESMAN = 2;
	private static final int ROLE_ADMIN = 3;
	
	LinearLayout clientButton; // 客户登录按钮
	LinearLayout businessButton; // 展业登陆按钮
	
	/**
	 * A single instance serves init and every send, so all responses return through the same
	 * callback.
	 */
	RequestCallback2 responseCallback = new WelcomeCallback(this, this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hss_layout_act1);

		// Registers the shared callback before any click can trigger a send.
		apiClient.init(this, responseCallback, 0);
		
		initViews();
	}

	private void initViews() {
		// 初始化客户登陆按钮
		clientButton = (LinearLayout) findViewById(R.id.btn_client);
		// 初始化展业登陆按钮
		businessButton = (LinearLayout) findViewById(R.id.btn_business);
		
		clientButton.setOnClickListener(this);
		businessButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_client:// 客户登陆
			// The flag reads false until the first client tap sets it; that tap shows the guide
			// with type 1 instead of logging in.
			boolean isClientFirst = MApplication.statusPrefs.getBoolean("isClientFirst", false);
			if (!isClientFirst) {
				MApplication.statusPrefs.edit().putBoolean("isClientFirst", true).commit();
				MApplication.userPrefs.edit().putInt("rote", 1).commit();
				Intent intent = new Intent(WelcomeACT2.this, GuidanceActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else{
				// Status 0 goes straight to login and status 1 asks for the account. Any other
				// status, for example 2, is logged out first and then sent to client login.
				if (MApplication.getStatus() == 0) {
					MApplication.userPrefs.edit().putInt("rote", 1).commit();
					startActivity(new Intent(this, LoginActivity3.class));
				} else if (MApplication.getStatus() == 1) {
					requestUserDetails();
				} else {
					try {
						// userPrefs is cleared before "rote" is written, so the role stored at the
						// end survives the clear.
						MApplication.userPrefs.edit().clear().commit();
						requestLogout();
						startActivity(new Intent(this, LoginActivity3.class));
						MApplication.userPrefs.edit().putInt("rote", 1).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.btn_business:// 业务展业登陆
			// The flag is written true just before it is read, so the read returns true and the
			// status branch below runs.
			MApplication.statusPrefs.edit().putBoolean("isBusinessFirst", true).commit();
			boolean isBusinessFirst = MApplication.statusPrefs.getBoolean("isBusinessFirst", false);
			if(isBusinessFirst) {
				// Mirrors the client branch with the roles swapped: status 1 logs out and reopens
				// login as role 2, and any status other than 0 or 1 asks for the account.
				if(MApplication.getStatus() == 0){
					MApplication.userPrefs.edit().putInt("rote", 2).commit();
					startActivity(new Intent(this, LoginActivity3.class));
				} else if (MApplication.getStatus() == 1) {
					try {
						MApplication.userPrefs.edit().clear().commit();
						requestLogout();
						MApplication.userPrefs.edit().putInt("rote", 2).commit();
						startActivity(new Intent(this, LoginActivity3.class));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					requestUserDetails();
				}
			} else {
				MApplication.statusPrefs.edit().putBoolean("isBusinessFirst",true).commit();
				MApplication.userPrefs.edit().putInt("rote", 2).commit();
				Intent intent1 = new Intent(WelcomeACT2.this, GuidanceActivity.class);
				intent1.putExtra("type", 2);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Encoding errors propagate to the try block in onClick.
	 */
	private void requestLogout() throws Exception {
		UserLogoutRequest request = new UserLogoutRequest();
		String content = PacketCodec.encode(request);
		apiClient.send(content, responseCallback, 6);
	}
	
	/**
	 * Static bridges like this let code outside the class reach the private request and handler
	 * methods.
	 */
	public static void callRequestReferenceItems(WelcomeACT2 act) {
		act.requestReferenceItems();
	}
	
	private void requestReferenceItems() {
		try {
			ReferenceItemListRequest request = new ReferenceItemListRequest();
			ListRequestQuery query = request.getQuery();
			// The request's session is stored as the app's session token before the send;
			// requestSettings and requestUserDetails do the same after encoding.
			MApplication.setSessionToken(request.getSession());
			query.setAction(QueryAction.ZERO);
			String content = PacketCodec.encode(request);
			apiClient.send(content, responseCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void callHandleReferenceItems(WelcomeACT2 act, String content) {
		act.handleReferenceItems(content);
	}
	
	private void handleReferenceItems(String content) {
		Log.e("xxxxxxcontent", content);
		try {
			ReferenceItemListResponse response = PacketCodec.decode(content, ReferenceItemListResponse.class);
			// Only status 0 is handled, and any other status is ignored silently. The items are
			// saved by ItemSaveTask on a new thread, so database writes stay off the calling
			// thread.
			if(response.getQuery().getStatus() == 0) {
				ArrayList<Item> items = response.getQuery().getItems();
				DatabaseHelper helper = DatabaseHelper.getInstance(this);
				new Thread(new ItemSaveTask(this, helper, items)).start();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void callRequestSettings(WelcomeACT2 act) {
		act.requestSettings();
	}
	
	private void requestSettings() {
		try {
			SettingRequest request = new SettingRequest();
			String content = PacketCodec.encode(request);
			MApplication.setSessionToken(request.getSession());
			apiClient.send(content, responseCallback, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void callHandleSettings(WelcomeACT2 act, String content) {
		act.handleSettings(content);
	}
	
	private void handleSettings(String content) {
		try {
			SettingResponse response = PacketCodec.decode(content, SettingResponse.class);
			if(response.getQuery().getStatus() == 0) {
				SettingResponseQuery query = response.getQuery();
				int shareAwards = query.getShareAwards();
				double clockPrice = query.getClockPrice();
			 	int max_hp = query.getMaxHp(); // 最大生命值
			 	int refereeCrystalAwards = query.getRefereeCrystalAwards();
			 	int refereeExpAwards = query.getRefereeExpAwards();
			 	
			 	PreferenceHelper helper=new PreferenceHelper();
			 	helper.putInt(WelcomeACT2.this, "shareAwards", shareAwards);
			 	// The price is narrowed to float for storage, so 12.345678901 is stored as about
			 	// 12.345679.
			 	helper.putFloat(WelcomeACT2.this, "clockPrice", (float) clockPrice);
			 	helper.putInt(WelcomeACT2.this, "maxHp", max_hp);
			 	helper.putInt(WelcomeACT2.this, "refereeCrystalAwards", refereeCrystalAwards);
			 	helper.putInt(WelcomeACT2.this, "refereeExpAwards", refereeExpAwards); 
			 	
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	public static void callHandleUserLogout(WelcomeACT2 act, String content) throws Exception {
		act.handleUserLogout(content);
	}

	private void handleUserLogout(String content) throws Exception {
		UserLogoutResponse response = PacketCodec.decode(content, UserLogoutResponse.class);
		// Status 0 clears both the current user and the salesman; any other status shows the
		// server's description. Decode errors are thrown to the caller.
		if (response.getQuery().getStatus() == 0) {
			AppConfig.currentUser = null;
			AppConfig.currentSalesman = null;
		} else {
			ToastUtil.showToast(this, response.getQuery().getDesc());
		}
	}

	public static void callHandleUserDetails(WelcomeACT2 act, String content) throws Exception {
		act.handleUserDetails(content);
	}
	
	private void requestUserDetails() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String content = PacketCodec.encode(request);
			MApplication.setSessionToken(request.getSession());
			apiClient.send(content, responseCallback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Status 0 loads the signed-in account by app status: 1 expects a user, 2 a salesman. A
	 * missing account is reported, not requested again. Decode errors propagate to the caller.
	 */
	private void handleUserDetails(String content) throws Exception {
		UserDetailsResponse response = PacketCodec.decode(content, UserDetailsResponse.class);
		UserResponseQuery query = response.getQuery();
		if (query.getStatus() == 0) {
			if (MApplication.getStatus() == 1) {
				User user = query.getUser();
				if (user != null) {
					AppConfig.currentUser = user;
					startActivity(new Intent(this, ClientActivity.class));
				} else {
					ToastUtil.showToast(this, query.getDesc());
				}
			} else if (MApplication.getStatus() == 2) {
				Salesman salesman = query.getSalesman();
				if (salesman != null) {
					AppConfig.currentSalesman = salesman;
					//- 如果bankid=0 则需要基本信息完善
					if(salesman.getBankId()==0||salesman.getAuditStatus()==3){
						startActivity(new Intent(this, PersonessageAct.class));
					}else{
						Intent intent = new Intent(this, SalesmanActivity.class);
						intent.putExtra("client", 2);
						intent.putExtra("registered", true);
						startActivity(intent);
					}
				} else {
					ToastUtil.showToast(this, query.getDesc());
				}
			}
		} else if(query.getStatus() == 1100 || query.getStatus() == 1107) {
			if (MApplication.getStatus() == 1) {
				MApplication.userPrefs.edit().putInt("rote", 1).commit();
				startActivity(new Intent(this, LoginActivity3.class));
			} else if (MApplication.getStatus() == 2) {
				MApplication.userPrefs.edit().putInt("rote", 2).commit();
				startActivity(new Intent(this, LoginActivity3.class));
			}
		} else {
			// Any other status only shows the server's description.
			ToastUtil.showToast(this, response.getQuery().getDesc());
		}
	}
}
