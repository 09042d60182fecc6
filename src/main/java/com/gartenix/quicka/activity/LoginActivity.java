/*
 * Verifies a phone number with an SMS code and then sends the signed-in person to their first
 * screen. A send-code tap checks the number, disables the send control, starts the countdown and
 * requests a code. A login tap checks the agreement box and the code, shows the loading dialog and
 * sends a verify request. responseCallback is attached in onCreate and passed to every send, each
 * with a tag (1, 2 or 14). The static methods let callback classes reach the private handlers and
 * the countdown. A successful verify stores the role and asks for user details, whose reply opens
 * the next activity.
 */
package com.gartenix.quicka.activity;

import android.content.Context;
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
import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.business.packet.SMSCodeResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;

import unnamed.LoginTimeoutHandler;
import unnamed.LoginCountdownTask;
import unnamed.LoginSmsCallback;
import unnamed.AppConfig;
import unnamed.SessionState;
import unnamed.LoadingHelper;
import unnamed.AppUtils;
import unnamed.ErrorHandler;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseTitleBarActivity implements View.OnClickListener {
	EditText phoneEdit;
	EditText codeEdit;
	CheckBox agreementCheck;
	Button loginButton;
	public TextView sendCodeText ;
	TextView agreementText;
	TextView hintText;
	LinearLayout loginLayout;
	public LoadingHelper loadingDialog;

    private static final int ACTION_SEND_CODE = 1;  //发送验证码 
    private static final int ACTION_VERIFY_CODE = 2;//校验验证码
    /**
     * Seconds left on the send-code countdown, starting at 60. Within this class it is read and
     * changed only through the static helpers below.
     */
    private int countdown=60;
    
    /**
     * countdownTask is posted to this handler; both objects are constructed with this activity.
     */
    private Handler handler=new LoginTimeoutHandler(this);
    //倒计时任务
	public Runnable countdownTask=new LoginCountdownTask(this);
	/**
	 * The one callback for the attach call and for every request, so SMS, verify and user-details
	 * replies all arrive through it.
	 */
	RequestCallback2 responseCallback = new LoginSmsCallback(this,this);

	//供回调类访问的入口
	public static int setCountdown(LoginActivity activity, int value) {
		activity.countdown = value;
		return value;
	}

	public static Handler getHandler(LoginActivity activity) {
		return activity.handler;
	}

	public static void onUserDetails(LoginActivity activity, String json) throws Exception {
		activity.handleUserDetails(json);
	}

	public static void onSmsResponse(LoginActivity activity, String json, int action) {
		activity.handleSmsResponse(json, action);
	}

	/**
	 * Post-decrement: returns the value before lowering it, so with countdown at 60 the call
	 * returns 60 and leaves 59.
	 */
	public static int decrementCountdown(LoginActivity activity) {
		return activity.countdown--;
	}

	public static int getCountdown(LoginActivity activity) {
		return activity.countdown;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingHelper(this);
		initViews(inflateContent(R.layout.activity_login));
		// Registers the callback before any click can send a request.
		apiClient.attach(this, responseCallback,0);
	}

	private void initViews(View view) {
		setTitle("一键登录");
		setConfirmVisible(false);
		
		agreementText=(TextView) findViewById(R.id.text_agreement_login);
		agreementText.setOnClickListener(this);
		
		agreementCheck = (CheckBox) findViewById(R.id.checkbox_agreement);
		
		codeEdit =(EditText) findViewById(R.id.edit_identify_code);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		sendCodeText = (TextView) findViewById(R.id.text_send_code);
		sendCodeText.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.edit_phone_number);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		
		hintText=(TextView) findViewById(R.id.text_hint_login);
		// The hint depends on MApplication.getRote(): 1 and 2 get different wording, and any other
		// value keeps the layout's text.
		if (MApplication.getRote()==1) {
			hintText.setText("为了方便办卡后业务员联系你，请验证手机");
		}else if (MApplication.getRote()==2) {
			hintText.setText("为了方便接单后客户联系你，请验证手机");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_agreement_login://协议,跳转到用户协议
			startActivity(new Intent(LoginActivity.this,AgreementActivity.class));
			break;
        case R.id.text_send_code://点击获取验证码
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				Toast toast = Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;// 结束方法退出
			}
			 // Only a length under 11 is rejected: 10 digits shows this toast, while 11 or more
			 // goes on to the request.
			 if (phoneEdit.getText().toString().length() < 11) {
				Toast toast = Toast.makeText(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			 // Disabling the control keeps a second tap from posting another countdownTask and
			 // sending another request.
			 sendCodeText.setFocusable(false);
			 sendCodeText.setClickable(false);
			 //延时发送任务
		    handler.postDelayed(countdownTask,1000);
		    // The SMS request goes out right after the countdown is posted, not after its
		    // one-second delay.
		    if (MApplication.getRote() == 1) {
		    	requestSmsCode(ACTION_SEND_CODE,1);
			}else if(MApplication.getRote() == 2){
				requestSmsCode(ACTION_SEND_CODE,2);
			}
			codeEdit.requestFocus();
			break;
        case R.id.btn_login://登陆按钮
        	 
        	// Hidden before validation, so the keyboard closes even when a check below returns
        	// early.
        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        	
			//判断是否选中用户协议
			if (!agreementCheck.isChecked()) {
				Toast toast = Toast.makeText(LoginActivity.this, "请阅读软件许可及服务协议", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} 
			//判断验证码是否为空
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				Toast toast = Toast.makeText(LoginActivity.this, "验证码不能为空", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;// 结束方法退出
			}
			// Shown before sending; handleSmsResponse dismisses it once the reply is parsed, or
			// when parsing fails.
			loadingDialog.show();
			if (MApplication.getRote() == 1) {
				requestSmsCode(ACTION_VERIFY_CODE,1);
			}else if(MApplication.getRote() == 2){
				requestSmsCode(ACTION_VERIFY_CODE,2);
			}
        	break;
		}
	}

	/**
	 * 发送验证码，验证码信息
	 * @param client 设备登录标识（1客户，2经理）
	 * */
	private void requestSmsCode(int action,int client){
		// Stores client under "type" with a synchronous commit before the request is built, so the
		// value is saved even if serialising or sending fails. The action number is used both as
		// the QueryAction key and as the tag passed to send.
		MApplication.userPrefs.edit().putInt("type", client).commit();
        SMSCodeRequest request = new SMSCodeRequest();
        SubmitRequestQuery query = request.getQuery();
        query.setAction(QueryAction.get(action));
        query.setType(client);
        query.setMobile(phoneEdit.getText().toString());
        // Only verification adds a Where holding the entered code parsed to an int; a send request
        // carries just action, type and mobile.
        if (action == ACTION_VERIFY_CODE) {
        	Where where=new Where();
         	where.setCode(Integer.parseInt(codeEdit.getText().toString()));
         	query.setWhere(where);
        }
		try {
            String jsonString = JsonUtil.toJson(request);
            apiClient.send(jsonString, responseCallback, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Dismisses the loading dialog as soon as the reply parses, whatever its status. Status 0 on a
	 * send reply needs no further step, because the countdown is already running. On a verify
	 * reply it stores the role under SessionState.ROLE_KEY and requests user details. Any other
	 * status shows the server's description, and an exception shows a generic retry toast.
	 */
	private void handleSmsResponse(String json, int action) {
			try {
				SMSCodeResponse response = JsonUtil.fromJson(json, SMSCodeResponse.class);
				int responseStatus = response.getQuery().getStatus();
				loadingDialog.dismiss();
				if (responseStatus == 0) {
					if(action == ACTION_VERIFY_CODE){
						if (MApplication.getRote() == 1) {
							//判断用户或者业务经理登录
							MApplication.userPrefs.edit().putInt(SessionState.ROLE_KEY, 1).commit();
							//关联看有没有用户
							requestUserDetails();
						}else if(MApplication.getRote() == 2){
							MApplication.userPrefs.edit().putInt(SessionState.ROLE_KEY, 2).commit();
							requestUserDetails();
						}
					}
					
				} else {
					//弹出提示
					ErrorHandler.showToast(this, response.getQuery().getDesc());
				}
			} catch (Exception e) {
				e.printStackTrace();
				loadingDialog.dismiss();
				Toast.makeText(LoginActivity.this, "验证失败，请重试", Toast.LENGTH_LONG).show();
			} 
		
	}
	   /**
	    * Sends an empty user-details request with tag 14; its matching handler is
	    * handleUserDetails.
	    */
	   private void requestUserDetails() {
			try {
				UserDetailsRequest request = new UserDetailsRequest();
				String jsonString = JsonUtil.toJson(request);
				apiClient.send(jsonString, responseCallback, 14);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	   
	/**
	 * On status 0 it stores the user and salesman in AppConfig, then branches on
	 * MApplication.getStatus(). For a salesman, audit status 1 is checked first, so auditStatus 1
	 * with bankId 0 still opens SearchClientActivity. Only the PersonessageAct branch leaves this
	 * activity unfinished, so back returns to login. A non-zero status changes nothing, and parse
	 * exceptions propagate to the caller.
	 */
	private void handleUserDetails(String json) throws Exception {
		
			UserDetailsResponse response = JsonUtil.fromJson(json, UserDetailsResponse.class);
			UserResponseQuery query = response.getQuery();
			if (query.getStatus() == 0) {
				AppConfig.currentUser = query.getUser();
				AppConfig.currentSalesman = query.getSalesman();
				
				if (MApplication.getStatus() == 1) {//用户
					AppConfig.currentUser = query.getUser();
					startActivity(new Intent(LoginActivity.this,TransactCardActivity.class));
					LoginActivity.this.finish();
				} else if(MApplication.getStatus() == 2){//业务经理
					
					Salesman salesman = query.getSalesman();
					AppConfig.currentSalesman = salesman;
					
					if (salesman.getAuditStatus() == 1) {
						Intent intent=new Intent(LoginActivity.this, SearchClientActivity.class);
						intent.putExtra("client", 2);
						intent.putExtra("registered", true);
						
						startActivity(intent);
						LoginActivity.this.finish();
					}else if (salesman.getBankId()==0||(salesman.getAuditStatus()==3)) {//显示资料修改页面
						startActivity(new Intent(LoginActivity.this, PersonessageAct.class));
					}else {
						//进入搜索客户页面 
						Intent intent=new Intent(LoginActivity.this, SearchClientActivity.class);
						intent.putExtra("client", 2);
						intent.putExtra("registered", true);
						
						startActivity(intent);
						LoginActivity.this.finish();
					}
				}
			} 
	
	}
	
	/**
	 * Activity.onTouchEvent only receives touches that no child view consumed, so tapping empty
	 * space hides the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppUtils.hideKeyboard(this);
		return super.onTouchEvent(event);
	}
}
