/*
 * Screen that completes sign-in with a phone number and a dynamic code. Token, method, login name
 * and passwords arrive through newInstance arguments. Helper listeners validate input, request an
 * activation code and call doSignInThird, whose callback continues with requestSignIn, or with
 * requestRandomNum on error 14. Those helper classes share state through this fragment's
 * package-private fields, such as phone, activateCode, secondsLeft, loginName, token, finishFlag
 * and the widgets. onDestroy cancels the requester calls by tag and releases the HTTP queue.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import info.ralrovan.personalcreditreportengine.customview.Header;

public class SignInThirdFragment extends Fragment {
    private Header header;
    EditText phoneInput;
    EditText codeInput;
    Button obtainCodeButton;
    Button submitButton;
    ProgressBar progressBar;

    /**
     * Sends the getActivateCode and signInThird calls. Each call is tagged with a key so onDestroy
     * can cancel it.
     */
    PersonalCreditReportRequester requester;
    /**
     * Queue that receives the signed NetRequests built in requestRandomNum and requestSignIn.
     */
    private RequestManager httpManager;

    /**
     * Bundle keys are prefixed with the class name so they stay distinct within the arguments.
     */
    private static final String tokenKey = SignInThirdFragment.class.getName() + ".KEY_TOKEN";
    private static final String methodKey = SignInThirdFragment.class.getName() + ".KEY_METHOD";
    private static final String loginNameKey = SignInThirdFragment.class.getName() + ".KEY_LOGIN_NAME";
    private static final String passwordKey = SignInThirdFragment.class.getName() + ".KEY_PASSWORD";
    private static final String confirmPasswordKey = SignInThirdFragment.class.getName() + ".KEY_CONFIRM_PASSWORD";
    /**
     * SignInThirdCallback can overwrite this with a failure message.
     */
    String token;
    String method;
    String loginName;
    String password;
    private String confirmPassword;
    String phone;
    String dynamicCode;
    String themeColor;
    /**
     * Sent with the login-name request and replaced by the value CheckRegisteredCallback reads
     * from the reply.
     */
    String randomNum = "0";
    /**
     * Counts retries after error 14. SignInThirdCallback compares it against 3.
     */
    int retryCount = 0;
    private final int maxRetries = 3;

    /**
     * Tags passed with the requester calls so onDestroy can cancel them.
     */
    private static final String signInThirdKey = SignInThirdFragment.class.getName() + ".SIGN_IN_THIRD";
    static final String activateCodeKey = SignInThirdFragment.class.getName() + ".ACTIVATE_CODE";
    /**
     * Keeps the values in the arguments Bundle, which the framework restores when it re-creates
     * the fragment.
     */
    public static SignInThirdFragment newInstance(String token, String method, String loginName, String password,
                                                  String confirmPassword) {
        SignInThirdFragment fragment = new SignInThirdFragment();
        Bundle args = new Bundle();
        args.putString(tokenKey, token);
        args.putString(methodKey, method);
        args.putString(loginNameKey, loginName);
        args.putString(passwordKey, password);
        args.putString(confirmPasswordKey, confirmPassword);
        fragment.setArguments(args);
        return fragment;
    }
    public SignInThirdFragment() {
        // Read at construction. onCreateView applies it to both buttons only when it is non-empty,
        // and it must then be a string Color.parseColor accepts, or that call throws
        // IllegalArgumentException.
        themeColor = CreditReportSdk.getInstance().getThemeColor();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all five fields stay null.
        if (getArguments() != null) {
            token = getArguments().getString(tokenKey);
            method = getArguments().getString(methodKey);
            loginName = getArguments().getString(loginNameKey);
            password = getArguments().getString(passwordKey);
            confirmPassword = getArguments().getString(confirmPasswordKey);
        }
        this.requester = PersonalCreditReportRequester.getInstance();
        httpManager = RequestManager.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_sign_in_third, container, false);
        this.header = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        this.phoneInput = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_phone_number);
        this.codeInput = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_dynamic_code);
        this.obtainCodeButton = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_obtain_dynamic_code);
        this.submitButton = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_submit);
        progressBar = rootView.findViewById(CreditReportResources.IdResources.kc_pcr_submit_progressbar);
        if (!TextUtils.isEmpty(themeColor)) {
            obtainCodeButton.setBackgroundColor(Color.parseColor(themeColor));
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreateView has already run at this point, so header and the buttons are bound.
        this.header.setLeftOnClickListener(new HeaderBackListener2(this));
        bindClickListeners();
        showNoticeDialog();
    }

    @Override
    public void onDestroy() {
        // Cancels by the same tags that were passed to getActivateCode and signInThird.
        this.requester.cancel(activateCodeKey);
        this.requester.cancel(signInThirdKey);
        this.httpManager.releaseQueue();
        super.onDestroy();
    }

    private void showNoticeDialog() {
        MessageDialog2 msgDialog = MessageDialog2.newInstance("", "");
        msgDialog.setListener(new FinishOnDismissListener(this));
    }

    private void bindClickListeners() {
        this.obtainCodeButton.setOnClickListener(new ObtainCodeClickListener2(this));
        this.submitButton.setOnClickListener(new SubmitClickListener4(this));
    }

    /**
     * Remaining countdown seconds as text, written by CodeCountDownTimer. It is null until the
     * first tick and is passed to signInThird.
     */
    String secondsLeft;

    /**
     * Trimmed code written by ActivateCodeListener2. It is null until a code request succeeds.
     */
    String activateCode;

    /**
     * Builds a signed login-name request from the stored app key, auth id, device id, id number,
     * real name and the current randomNum, then queues it. CheckRegisteredCallback handles the
     * reply.
     */
    final void requestRandomNum() {
        String appKey = SdkDataStore.getAppKey(getActivity());
        String authId = SdkDataStore.getAuthId(getActivity());
        String deviceId = AppUtils2.getDeviceId(getActivity());
        String idNumber = LoginInfoStore.getIdNumber(getActivity());
        String name = LoginInfoStore.getRealName(getActivity());
        NetRequest request = SignedRequests.createLoginNameRequest(
                new CheckRegisteredCallback(this), appKey, authId, deviceId, idNumber, name, randomNum);
        httpManager.getQueue().add(request);
    }

    /**
     * Both shown callers pass the loginName field, so this parameter matches the field.
     */
    final void doSignInThird(String loginName) {
        this.requester.signInThird(new SignInThirdCallback(this),
                token, method, secondsLeft, activateCode, loginName, password, confirmPassword, "",
                phone, dynamicCode, signInThirdKey);
    }

    /**
     * When true, FinishOnDismissListener finishes the activity as its dialog closes. Set on a
     * successful sign-in and on several terminal failures.
     */
    boolean finishFlag = false;
    /**
     * Sends the user-creation request with this fragment's loginName, password and phone plus the
     * stored identity data. SignInCallback saves the credentials on success.
     */
    final void requestSignIn() {
        String appKey = SdkDataStore.getAppKey(getActivity());
        String authId = SdkDataStore.getAuthId(getActivity());
        String idNumber = LoginInfoStore.getIdNumber(getActivity());
        String name = LoginInfoStore.getRealName(getActivity());
        String deviceId = AppUtils2.getDeviceId(getActivity());
        NetRequest request = SignedRequests.createUserRequest(new SignInCallback(this),
                appKey, authId, deviceId, loginName, password, phone, "", idNumber, name);
        httpManager.getQueue().add(request);
    }
}
