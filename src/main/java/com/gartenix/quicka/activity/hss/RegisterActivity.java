/*
 * Runs the phone-verification and password step of sign-up. The user requests an SMS code, fills
 * in the form and submits it; after a successful reply the app fetches user details and opens the
 * screen for the user's role. Clicks go through onClick to sendSmsRequest, which encodes a packet
 * and sends it through apiClient with responseCallback and the action as request id. Replies come
 * back through the static dispatch methods to handleSmsResponse and handleUserDetailsResponse. The
 * role from MApplication.getRote() and the "register" extra decide which optional fields show and
 * which are validated.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.Where;
import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.AgreementActivity;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.common.MApplication;

import java.io.UnsupportedEncodingException;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.CountdownHandler;
import unnamed.CountdownRunnable;
import unnamed.EmailValidator;
import unnamed.LoadingHelper;
import unnamed.PacketCodec;
import unnamed.QueryAction;
import unnamed.RegisterCallback;
import unnamed.RequestCallback2;
import unnamed.SessionState;
import unnamed.ToastUtil;

public class RegisterActivity extends BaseTitleBarActivity implements View.OnClickListener {
	CheckBox agreeCheckBox;
	EditText codeInput, phoneInput, emailInput;
	Button submitButton;
	TextView hintText;
	EditText passwordInput, confirmPasswordInput, inviteCodeInput, refereeMobileInput;
	/**
	 * Seconds left before another code can be requested; starts at 60 and is read, lowered and
	 * reset only through the static accessors at the end of the class.
	 */
	private int countdown = 60;
	TextView agreementText;
	public TextView sendCodeButton;
	LinearLayout contentLayout;
	public LoadingHelper loadingDialog;

	/**
	 * Built with this activity so it can drive the resend countdown; the first tick is posted one
	 * second after a code is requested.
	 */
	private Handler handler = new CountdownHandler(this);
	public Runnable countdownRunnable = new CountdownRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingHelper(this);
		initViews(inflateContent(R.layout.register_activity_layout));
		// With the "register" extra, a salesman (role 2) sees email and referee mobile but no
		// invite code, and any other role sees the invite code only; without the extra, all three
		// optional fields are hidden.
		if (getIntent().getBooleanExtra("register", false)) {
			if (MApplication.getRote() == 2) {
				inviteCodeInput.setVisibility(View.GONE);
			} else {
				emailInput.setVisibility(View.GONE);
				refereeMobileInput.setVisibility(View.GONE);
			}
		} else {
			inviteCodeInput.setVisibility(View.GONE);
			emailInput.setVisibility(View.GONE);
			refereeMobileInput.setVisibility(View.GONE);
		}
		// Attaches the response callback in onCreate, before any click can send a request.
		apiClient.attach(this, responseCallback, 0);
	}

	private void initViews(View contentView) {
		setTitle("设置密码");
		setConfirmVisible(false);
		agreementText = (TextView) findViewById(R.id.agreement_text);
		agreementText.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(R.id.agree_check_box);
		codeInput = (EditText) findViewById(R.id.code_input);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		sendCodeButton = (TextView) findViewById(R.id.send_code_button);
		sendCodeButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		inviteCodeInput = (EditText) findViewById(R.id.item_letter_number);

		emailInput = (EditText) findViewById(R.id.item_email_edit);
		refereeMobileInput = (EditText) findViewById(R.id.item_phone_number);

		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		hintText = (TextView) findViewById(R.id.hint_text);
		passwordInput = (EditText) findViewById(R.id.register_pwd_text);
		confirmPasswordInput = (EditText) findViewById(R.id.new_register_pwd_text);

		// Hint text is set only for roles 1 and 2; any other role keeps the layout's own text.
		if (MApplication.getRote() == 1) {
			hintText.setText("为了方便申请办卡后业务员联系你，请验证手机");
		} else if (MApplication.getRote() == 2)
			hintText.setText("为了方便接单后客户联系你，请验证手机");
	}

	/**
	 * Match the role values returned by MApplication.getRote(), which are also sent as the
	 * packet's user type.
	 */
	private static final int TYPE_CLIENT = 1, TYPE_SALESMAN = 2;
	/**
	 * ACTION_REGISTER is passed to QueryAction.getAction and reused as the request id, so a
	 * registration reply can be told apart from a code request, which uses 1.
	 */
	private static final int ACTION_VERIFY = 3, ACTION_REGISTER = 4;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.agreement_text:
				startActivity(new Intent(this, AgreementActivity.class));
				break;
			case R.id.send_code_button:
				String phone = phoneInput.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast toast = Toast.makeText(RegisterActivity.this, "手机号码不能为空", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (phone.length() < 11) {
					Toast toast = Toast.makeText(RegisterActivity.this, "请输入正确手机号", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// The button stays unclickable while the countdown runs, which blocks repeated
					// code requests.
					sendCodeButton.setFocusable(false);
					sendCodeButton.setClickable(false);
					handler.postDelayed(countdownRunnable, 1000);
					if (MApplication.getRote() == TYPE_CLIENT) {
						sendSmsRequest(1, TYPE_CLIENT);
					} else if (MApplication.getRote() == TYPE_SALESMAN)
						sendSmsRequest(1, TYPE_SALESMAN);
					codeInput.requestFocus();
				}
				break;
			case R.id.submit_button:
				InputMethodManager methodManager1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Closes the soft keyboard first, whatever the validation outcome.
				methodManager1.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
				if (validateForm()) {
					// The loading dialog is hidden again in handleSmsResponse once the reply
					// decodes.
					loadingDialog.showLoading();
					if (MApplication.getRote() == TYPE_CLIENT) {
						sendSmsRequest(ACTION_REGISTER, TYPE_CLIENT);
					} else if (MApplication.getRote() == TYPE_SALESMAN)
						sendSmsRequest(ACTION_REGISTER, TYPE_SALESMAN);
				}

				break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each failure showing one centred
	 * toast; returns true only when every check for the current role passes.
	 */
	private boolean validateForm() {
		boolean ischeck = false;
		if (!agreeCheckBox.isChecked()) {
			Toast toast = Toast.makeText(RegisterActivity.this, "请阅读软件许可及服务协议", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			Toast toast = Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// This message appears only when both password fields are empty; if just one is
			// filled, the equality check below rejects it, e.g. "abc" against "" fails as a
			// mismatch.
			if (TextUtils.isEmpty(passwordInput.getText().toString()) && TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
				Toast toast = Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
				Toast toast = Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				//业务员注册时需输入邮箱，推荐人手机号为选填
				if (MApplication.getRote() == 2 && getIntent().getBooleanExtra("register", false)) {
					if (emailInput.getText() != null && emailInput.getText().length() > 0) {
						if (EmailValidator.isValid(emailInput.getText().toString())) {
							if (refereeMobileInput.getText() != null && refereeMobileInput.getText().length() > 0) {
								if (refereeMobileInput.getText().length() != 11) {
									Toast toast = Toast.makeText(RegisterActivity.this, "输入的正确的手机号码", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								} else {
									ischeck = true;
								}
							} else {
								ischeck = true;
							}
						} else {
							Toast toast = Toast.makeText(RegisterActivity.this, "输入的邮箱格式不正确，请重新输入", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						Toast toast = Toast.makeText(RegisterActivity.this, "请输入邮箱", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					ischeck = true;
				}
			}
		}
		return ischeck;
	}

	/**
	 * Stores the user type in prefs and hands the request's session token to MApplication before
	 * filling the query. Action 1 sends only the mobile number; any other action also attaches a
	 * Where block with the code, the hashed password and the optional fields.
	 */
	private void sendSmsRequest(int action, int type) {
		MApplication.userPrefs.edit().putInt("type", type).commit();
		SMSCodeRequest request = new SMSCodeRequest();
		SubmitRequestQuery query = request.getQuery();
		MApplication.setSessionToken(request.getSession());
		query.setAction(QueryAction.getAction(action));
		query.setType(type);//表示用户类型 1表示客户 2表示业务员
		query.setMobile(phoneInput.getText().toString());

		//获取验证码(action 为 1)时不提交注册信息
		if (action != 1) {
			Where where = new Where();
			where.setCode(Integer.parseInt(codeInput.getText().toString()));
			try {
				where.setPassword(EmailValidator.md5(passwordInput.getText().toString()));
				where.setEmail(emailInput.getText().toString());
				if (refereeMobileInput.getText() != null && refereeMobileInput.getText().toString().length() > 0) {
					where.setRefereeMobile(refereeMobileInput.getText().toString());//业务员推荐人手机号

				}
			} catch (IllegalStateException e) {
				// On IllegalStateException, password and email fall back to empty strings and the
				// request still goes out.
				e.printStackTrace();
				where.setPassword("");
				where.setEmail("");
			}
			// The invite code is added only when something was typed, so an empty or hidden field
			// leaves it unset.
			if (inviteCodeInput.getText().length() > 0) {
				where.setInvitecode(inviteCodeInput.getText().toString());//邀请码
			}
			query.setWhere(where);
		}
		try {
			String jsonString = PacketCodec.encode(request);
			// Encoding or sending errors are only printed, and no request is made.
			apiClient.send(jsonString, responseCallback, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the loading dialog as soon as decoding succeeds, whatever the status. Status 0 on a
	 * registration stores the role under SessionState.TYPE_KEY and chains to requestUserDetails.
	 * Status 0 on a code request does nothing more, and any other status shows the server's desc
	 * text.
	 */
	private void handleSmsResponse(String responseText, int action) {
		try {
			SMSCodeResponse response = PacketCodec.decode(responseText, SMSCodeResponse.class);
			int status = response.getQuery().getStatus();
			loadingDialog.hideLoading();
			if (status == 0) {
				if (action == ACTION_REGISTER) {
					if (MApplication.getRote() == TYPE_CLIENT) {
						MApplication.userPrefs.edit().putInt(SessionState.TYPE_KEY, TYPE_CLIENT).commit();
						requestUserDetails();
					} else if (MApplication.getRote() == TYPE_SALESMAN) {
						MApplication.userPrefs.edit().putInt(SessionState.TYPE_KEY, TYPE_SALESMAN).commit();
						requestUserDetails();
					}
				}

			} else {
				ToastUtil.showToast(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestUserDetails() {
		try {
			UserDetailsRequest request = new UserDetailsRequest();
			String jsonString = PacketCodec.encode(request);
			MApplication.setSessionToken(request.getSession());
			// Uses request id 14, which differs from the action ids 1 and 4 used for SMS requests.
			apiClient.send(jsonString, responseCallback, 14);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On status 0, stores the user and the salesman in AppConfig, then picks the next screen from
	 * MApplication.getStatus(): 1 opens ClientActivity and 2 checks the salesman's audit state.
	 * Any other response status leaves this screen open with no message.
	 */
	private void handleUserDetailsResponse(String responseText) throws Exception {
		UserDetailsResponse response = PacketCodec.decode(responseText, UserDetailsResponse.class);
		UserResponseQuery query = response.getQuery();
		int status = query.getStatus();
		Class clazz;
		if (status == 0) {
			AppConfig.currentUser = query.getUser();
			AppConfig.currentSalesman = query.getSalesman();
			if (MApplication.getStatus() == 1) {
				AppConfig.currentUser = query.getUser();
				startActivity(new Intent(this, ClientActivity.class));
				finish();
			} else if (MApplication.getStatus() == 2) {
				AppConfig.currentSalesman = query.getSalesman();
				Salesman salesman = AppConfig.currentSalesman;
				// Audit status 1 goes straight to the salesman home with the login and registered
				// extras. A bank id of 0 or audit status 3 opens the personal-details screen
				// without finishing, so back returns here. Every other case also goes to the
				// salesman home.
				if (salesman.getAuditStatus() == 1) {
					clazz = SalesmanActivity.class;
					Intent activity = new Intent(RegisterActivity.this, clazz);
					activity.putExtra("client", 2);
					activity.putExtra("formLogin", true);
					activity.putExtra("registered", true);
					startActivity(activity);
					finish();
				} else if (salesman.getBankId() == 0 || salesman.getAuditStatus() == 3) {
					startActivity(new Intent(this, PersonessageAct.class));
				} else {
					clazz = SalesmanActivity.class;
					Intent activity = new Intent(RegisterActivity.this, clazz);
					activity.putExtra("client", 2);
					activity.putExtra("formLogin", true);
					activity.putExtra("registered", true);
					startActivity(activity);
					finish();
				}
			}
		}
	}

	/**
	 * The same instance is attached in onCreate and passed with every send.
	 */
	RequestCallback2 responseCallback = new RegisterCallback(this,this);

	/**
	 * These static accessors take the activity explicitly and expose the private countdown,
	 * handler and response handlers outside the class.
	 */
	public static int setCountdown(RegisterActivity activity, int countdown) {
		activity.countdown = countdown;
		return countdown;
	}

	public static Handler getHandler(RegisterActivity activity) {
		return activity.handler;
	}

	public static void dispatchUserDetails(RegisterActivity activity, String responseText) throws Exception {
		activity.handleUserDetailsResponse(responseText);
	}

	public static void dispatchSmsResponse(RegisterActivity activity, String responseText, int action) {
		activity.handleSmsResponse(responseText,action);
	}

	public static int decrementCountdown(RegisterActivity activity) {
		// Post-decrement: with countdown at 60 this returns 60 and leaves 59.
		return activity.countdown--;
	}

	public static int getCountdown(RegisterActivity activity) {
		return activity.countdown;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes the soft keyboard on any touch the views don't consume, then keeps the default
		// handling.
		AppUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
