/*
 * Runs a phone-and-password login screen. After the agreement box is ticked and the password is
 * non-empty, it sends an SMS-code request with action 3 carrying the md5 of the password. On a
 * status-0 reply it stores the role and asks for user details, then routes to the client or
 * salesman screens based on the app status and the salesman's audit state. All requests share one
 * LoginCallback, which hands the JSON back through the static dispatch methods, and the request
 * code given to apiClient.send (0, the action, or 14) is what tells the replies apart.
 */
package com.gartenix.quicka.activity.hss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import unnamed.LoginCallback;
import unnamed.AppConfig;
import unnamed.SessionState;
import unnamed.LoadingHelper;
import unnamed.AppUtils;
import unnamed.EmailValidator;
import unnamed.ErrorHandler;
import unnamed.QueryAction;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;

public class LoginActivity3 extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * These codes are used twice: mapped through QueryAction.getAction into the query, and passed
     * as the request code to apiClient.send.
     */
    private static final int actionSendCode = 1;
    private static final int actionLogin = 2;
    private static final int actionVerify = 3;
    private static final int actionRegister = 4;
    EditText mobileInput, passwordInput;
    Button loginButton;
    TextView signUpLink, hintText, agreementLink, registerLink;
    CheckBox agreementCheckBox;
    LinearLayout contentLayout;
    RequestCallback2 responseCallback = new LoginCallback(this, this);
    /**
     * Public so the callback side can reach it. It is shown before an SMS request and hidden once
     * the reply is handled, on both the success and the error path.
     */
    public LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new LoadingHelper(this);
        initViews(inflateContent(R.layout.activity_login_wei_salesman));
        // Uses request code 0, which stays distinct from the 3 and 14 used by later requests.
        apiClient.send(this, responseCallback, 0);
    }

    private void initViews(View view) {
        setTitle("一键登录");
        setConfirmVisible(false);
        agreementLink = (TextView) findViewById(R.id.btn_agreement);
        agreementLink.setOnClickListener(this);
        agreementCheckBox = (CheckBox) findViewById(R.id.ck_agreement);
        passwordInput = (EditText) findViewById(R.id.ed_pwd);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        mobileInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginButton = (Button) findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        hintText = (TextView) findViewById(R.id.tv_tip);
        registerLink = (TextView) findViewById(R.id.tv_register);
        registerLink.setOnClickListener(this);
        signUpLink = (TextView) findViewById(R.id.tv_sign_up);
        signUpLink.setOnClickListener(this);
        // The text is chosen per role, but the hint is hidden straight after, so it only appears
        // if something later makes it visible.
        if (MApplication.getRote() == 1) {
            hintText.setText("为了方便申请办卡后业务员联系你，请验证手机");
        } else if (MApplication.getRote() == 2) {
            hintText.setText("为了方便接单后客户联系你，请验证手机");
        }
        hintText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                startActivity(new Intent(LoginActivity3.this, AgreementActivity.class));
                break;
            case R.id.bt_login:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard before any toast or request, whether or not the checks pass.
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                // The agreement box is checked before the password. The mobile number is not
                // validated here.
                if (!agreementCheckBox.isChecked()) {
                    Toast toast = Toast.makeText(LoginActivity3.this, "请阅读软件许可及服务协议", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                        Toast toast = Toast.makeText(LoginActivity3.this, "密码不能为空", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        loadingHelper.show();
                        // A role other than 1 or 2 sends no request at this point.
                        if (MApplication.getRote() == 1) {
                            requestSmsCode(actionVerify, 1);
                        } else if (MApplication.getRote() == 2) {
                            requestSmsCode(actionVerify, 2);
                        }
                    }

                }

                break;

            case R.id.tv_register:
                // Both links open RegisterActivity. Only this one adds the "register" extra set to
                // true.
                Intent registerIntent = new Intent(LoginActivity3.this, RegisterActivity.class);
                registerIntent.putExtra("register", true);
                startActivity(registerIntent);
                break;
            case R.id.tv_sign_up:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    // 供回调类访问短信和用户详情结果处理
    public static void dispatchSmsResponse(LoginActivity3 activity, String jsonString, int action) {
        activity.handleSmsResponse(jsonString, action);
    }

    /**
     * Parse failures are not caught here; they propagate to the callback that called it.
     */
    public static void dispatchUserDetails(LoginActivity3 activity, String jsonString) throws Exception {
        activity.handleUserDetails(jsonString);
    }

    private void requestSmsCode(int action, int role) {
        // commit() writes the role under "type" synchronously before the request is built.
        MApplication.userPrefs.edit().putInt("type", role).commit();
        SMSCodeRequest smsCodeRequest = new SMSCodeRequest();
        SubmitRequestQuery query = smsCodeRequest.getQuery();
        // The session token is taken from the new request object before it is sent.
        MApplication.setSessionToken(smsCodeRequest.getSession());
        query.setAction(QueryAction.getAction(action));
        query.setType(role);
        query.setMobile(mobileInput.getText().toString());
        // Only requests other than send-code carry a Where holding md5 of the typed password. If
        // md5 throws IllegalStateException, an empty password is sent instead.
        if (action != actionSendCode) {
            Where where = new Where();
            try {
                where.setPassword(EmailValidator.md5(
                        passwordInput.getText().toString()));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                where.setPassword("");
            }
            query.setWhere(where);
        }
        try {
            String jsonString = JsonUtil.toJson(smsCodeRequest);
            apiClient.send(jsonString, responseCallback, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSmsResponse(String jsonString, int action) {
        try {
            SMSCodeResponse smsCodeResponse = JsonUtil.fromJson(jsonString, SMSCodeResponse.class);
            int status = smsCodeResponse.getQuery().getStatus();
            // The loader is hidden only after parsing succeeds; if parsing throws, the catch block
            // hides it instead.
            loadingHelper.hide();
            if (status == 0) {
                // A success reply to any action other than verify does nothing further.
                if (action == actionVerify) {
                    if (MApplication.getRote() == 1) {
                        // Stores the role under ROLE_KEY before the details request, so it is
                        // saved even if that request fails.
                        MApplication.userPrefs.edit().putInt(SessionState.ROLE_KEY, 1).commit();

                        //获取用户详细信息
                        fetchUserDetails();
                    } else if (MApplication.getRote() == 2) {
                        MApplication.userPrefs.edit().putInt(SessionState.ROLE_KEY, 2).commit();

                        //获取用户详细信息
                        fetchUserDetails();
                    }

                }
            } else {
                // A non-zero status shows the server's own description text.
                ErrorHandler.showError(this, smsCodeResponse.getQuery().getDesc());
            }

        } catch (Exception e) {
            e.printStackTrace();
            loadingHelper.hide();
            ErrorHandler.showError(this, "请求失败，请稍后重试");
        }
    }

    private void fetchUserDetails() {
        try {
            UserDetailsRequest request = new UserDetailsRequest();
            String jsonString = JsonUtil.toJson(request);
            // The session token is updated from the request only after serializing. Request code
            // 14 routes the reply to handleUserDetails.
            MApplication.setSessionToken(request.getSession());
            apiClient.send(jsonString, responseCallback, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserDetails(String jsonString) throws Exception {
        UserDetailsResponse response = JsonUtil.fromJson(jsonString, UserDetailsResponse.class);
        UserResponseQuery query = response.getQuery();

        // A non-zero status leaves the screen unchanged with no message.
        if (query.getStatus() == 0) {
            // Both globals are stored before branching, whatever the app status turns out to be.
            AppConfig.currentUser = query.getUser();
            AppConfig.currentSalesman = query.getSalesman();

            if (MApplication.getStatus() == 1) {
                AppConfig.currentUser = query.getUser();
                Intent intent = new Intent(LoginActivity3.this, ClientActivity.class);
                intent.putExtra("formLogin", true);
                startActivity(intent);
                finish();

            } else if (MApplication.getStatus() == 2) {
                Salesman salesman = query.getSalesman();
                AppConfig.currentSalesman = salesman;
                // Audit status 1 goes straight to SalesmanActivity. Otherwise, a bank id of 0 or
                // audit status 3 opens PersonessageAct without finishing, so the login screen
                // stays on the back stack. For example, audit 2 with bank id 5 reaches
                // SalesmanActivity, while audit 2 with bank id 0 opens the profile screen.
                if (salesman.getAuditStatus() == 1) {
                    Intent intent = new Intent(LoginActivity3.this, SalesmanActivity.class);
                    intent.putExtra("client", 2);
                    intent.putExtra("formLogin", true);
                    intent.putExtra("registered", true);
                    startActivity(intent);
                    finish();

                } else {
                    if (salesman.getBankId() == 0 || salesman.getAuditStatus() == 3) {
                        startActivity(new Intent(LoginActivity3.this, PersonessageAct.class));
                    } else {
                        Intent intent = new Intent(LoginActivity3.this, SalesmanActivity.class);
                        intent.putExtra("client", 2);
                        intent.putExtra("formLogin", true);
                        intent.putExtra("registered", true);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the child views do not consume closes the soft keyboard.
        AppUtils.hideKeyboard(LoginActivity3.this);
        return super.onTouchEvent(event);
    }

}
