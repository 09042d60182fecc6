package info.ralrovan.personalcreditreportengine.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import unnamed.AccountFragment;
import unnamed.AgreementFragment;
import unnamed.ApiRequest;
import unnamed.ApplyFragment;
import unnamed.BaseFragmentActivity;
import unnamed.CreditReportResources;
import unnamed.CreditReportSdk;
import unnamed.DeviceInfo;
import unnamed.ErrorDialogCallback;
import unnamed.IdentityFragment;
import unnamed.LogUtils;
import unnamed.LoginFragment;
import unnamed.LoginPreferences;
import unnamed.LoginStateCallback;
import unnamed.MessageDialog;
import unnamed.MetaDataReader;
import unnamed.NoneCreditInfoFragment;
import unnamed.NoneReportFragment;
import unnamed.OldReportFragment;
import unnamed.PasswordFragment;
import unnamed.QuestionFragment;
import unnamed.ReportCreatedFragment;
import unnamed.ReportCreatingFragment;
import unnamed.RequestFactory;
import unnamed.RequestManager;
import unnamed.ResultCallback;
import unnamed.SessionCallback;
import unnamed.VerifyFragment;

/**
 * Single-container host for the credit report flow. It picks the page from the user id and saved
 * login state, and reports a result to the SDK callback when destroyed.
 */
public class MainActivity extends BaseFragmentActivity {
    
    // 入口页面已添加，恢复时需要重新请求状态
    private boolean startFragmentAdded;
    /**
     * Sent via onMessage instead of a status only when notifyWithMessage is true. It may still be
     * null then.
     */
    private String resultMessage;
    private boolean defaultBackEnabled = true;
    private boolean notifyOnDestroy = true;
    private boolean notifyWithMessage = false;
    /**
     * Defaults to CANCEL, so leaving without anyone setting a status reports a cancel.
     */
    private ResultCallback.Result resultStatus = ResultCallback.Result.KC_PCR_CANCEL;
    
    /**
     * Static hooks that forward to the given activity instance.
     */
    public static void onStatusReady(MainActivity activity) {
        activity.showStateFragment();
    }
    
    public static void onRequestError(MainActivity activity, String message) {
        activity.showErrorDialog(message);
    }
    
    public static void onSessionReady(MainActivity activity) {
        activity.queryLoginState();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; window features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CreditReportResources.layout.kc_pcr_activity);
        PersonalCreditReportRequester.getInstance().loadClass(this);
        LoginFragment loginFragment = new LoginFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CreditReportResources.id.kc_pcr_container, loginFragment);
        transaction.h();
        // Marks that the entry page is on screen, so onResume starts a session and
        // showStateFragment does not add a second LoginFragment.
        startFragmentAdded = true;
    }
    
    private void queryLoginState() {
        String installId = DeviceInfo.getInstallId(this);
        String deviceId = DeviceInfo.getDeviceId((Context) this);
        String sessionToken = LoginPreferences.getSessionToken(this);
        // Sends the stored session token together with the install and device ids.
        ApiRequest request = RequestFactory.createLoginStateRequest(new LoginStateCallback(this), installId, sessionToken, deviceId);
        RequestManager.getInstance().getRequestQueue().add(request);
    }
    
    private void initSession(Context context) {
        String appId = DeviceInfo.getAppId(context);
        String installId = DeviceInfo.getInstallId(context);
        String deviceId = DeviceInfo.getDeviceId(context);
        // The install id is stored before the session request goes out.
        LoginPreferences.saveInstallId(context, installId);
        ApiRequest request = RequestFactory.createSessionRequest(new SessionCallback(this, context), appId, installId, deviceId);
        RequestManager.getInstance().getRequestQueue().add(request);
    }
    
    private void showErrorDialog(String message) {
        MessageDialog.newInstance("", "").setCallback(new ErrorDialogCallback(this));
        MessageDialog.newInstance("error", "message:" + message).show(getSupportFragmentManager(), null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A session is only started while the entry page flag is set. showStateFragment clears the
        // flag, so later resumes do not start a new one.
        if (startFragmentAdded) {
            initSession(this);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // With no user id, back unwinds to the page for the saved login state when more than one
        // entry is stacked. Otherwise, with one entry or none, it closes the activity.
        if (isUserIdEmpty()) {
            int count = getBackStackCount();
            if (count > 1) {
                // The count is read once before popping, so every entry present at the start is
                // popped.
                for (int i = 0; i < count; i++) {
                    popFragment();
                }
                restoreStateFragment();
            } else {
                finish();
            }
        } else if (defaultBackEnabled) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
    
    public void setDefaultBackEnabled(boolean defaultBackEnabled) {
        this.defaultBackEnabled = defaultBackEnabled;
    }
    
    private int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }
    
    // 弹出全部回退栈后按登录状态重新显示页面
    public void back() {
        int count = getBackStackCount();
        if (count > 0) {
            for (int i = 0; i < count + 1; i++) {
                popFragment();
            }
            restoreStateFragment();
        }
    }
    
    /**
     * A null or empty user id both count as empty.
     */
    public boolean isUserIdEmpty() {
        return TextUtils.isEmpty(CreditReportSdk.getInstance().getUserId());
    }
    
    /**
     * Uses add, so the new page is placed over what the container already holds. Slide animations
     * run forward, in from the right.
     */
    private void showStateFragment() {
        if (!isUserIdEmpty()) {
            // With a user id, a LoginFragment is added only when none was added as the entry page.
            if (!startFragmentAdded) {
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                        CreditReportResources.anim.kc_pcr_slide_out_right);
                transaction.add(CreditReportResources.id.kc_pcr_container, loginFragment);
                transaction.h();
            }
        } else {
            LoginPreferences.LoginState state = LoginPreferences.getLoginState(this);
            // Any saved state other than LOGOUT maps to its page. A state without a case below
            // adds nothing.
            if (!state.equals(LoginPreferences.LoginState.LOGOUT)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                        CreditReportResources.anim.kc_pcr_slide_out_right);
                switch (state) {
                    case LOGGED_NONE_REPORT:
                        {
                            NoneReportFragment noneReportFragment = new NoneReportFragment();
                            transaction.add(CreditReportResources.id.kc_pcr_container, noneReportFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_CREATED:
                        {
                            ReportCreatedFragment reportCreatedFragment = new ReportCreatedFragment();
                            transaction.add(CreditReportResources.id.kc_pcr_container, reportCreatedFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_CREATING:
                        {
                            ReportCreatingFragment reportCreatingFragment = new ReportCreatingFragment();
                            transaction.add(CreditReportResources.id.kc_pcr_container, reportCreatingFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_OLD:
                        {
                            OldReportFragment oldReportFragment = new OldReportFragment();
                            transaction.add(CreditReportResources.id.kc_pcr_container, oldReportFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_NONE_CREDIT_INFO:
                        {
                            NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
                            transaction.add(CreditReportResources.id.kc_pcr_container, noneCreditInfoFragment);
                            transaction.h();
                            break;
                        }
                    default:
                        break;
                }
            } else if (!startFragmentAdded) {
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                        CreditReportResources.anim.kc_pcr_slide_out_right);
                transaction.add(CreditReportResources.id.kc_pcr_container, loginFragment);
                transaction.h();
            }
        }
        // Runs on every path. After the first state check, onResume no longer starts a new
        // session.
        startFragmentAdded = false;
    }
    
    /**
     * Like showStateFragment but uses replace and reversed animations, in from the left. It is
     * called after the back stack was popped. Unlike showStateFragment it always shows
     * LoginFragment for LOGOUT, whatever the entry page flag says.
     */
    private void restoreStateFragment() {
        if (!isUserIdEmpty()) {
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_left, CreditReportResources.anim.kc_pcr_slide_out_right, CreditReportResources.anim.kc_pcr_slide_in_right,
                    CreditReportResources.anim.kc_pcr_slide_out_left);
            transaction.replace(CreditReportResources.id.kc_pcr_container, loginFragment);
            transaction.h();
        } else {
            LoginPreferences.LoginState state = LoginPreferences.getLoginState(this);
            if (!state.equals(LoginPreferences.LoginState.LOGOUT)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_left, CreditReportResources.anim.kc_pcr_slide_out_right, CreditReportResources.anim.kc_pcr_slide_in_right,
                        CreditReportResources.anim.kc_pcr_slide_out_left);
                switch (state) {
                    case LOGGED_NONE_REPORT:
                        {
                            NoneReportFragment noneReportFragment = new NoneReportFragment();
                            transaction.replace(CreditReportResources.id.kc_pcr_container, noneReportFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_CREATED:
                        {
                            ReportCreatedFragment reportCreatedFragment = new ReportCreatedFragment();
                            transaction.replace(CreditReportResources.id.kc_pcr_container, reportCreatedFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_CREATING:
                        {
                            ReportCreatingFragment reportCreatingFragment = new ReportCreatingFragment();
                            transaction.replace(CreditReportResources.id.kc_pcr_container, reportCreatingFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_REPORT_OLD:
                        {
                            OldReportFragment oldReportFragment = new OldReportFragment();
                            transaction.replace(CreditReportResources.id.kc_pcr_container, oldReportFragment);
                            transaction.h();
                            break;
                        }
                    case LOGGED_NONE_CREDIT_INFO:
                        {
                            NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
                            transaction.replace(CreditReportResources.id.kc_pcr_container, noneCreditInfoFragment);
                            transaction.h();
                            break;
                        }
                    default:
                        break;
                }
            } else {
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_left, CreditReportResources.anim.kc_pcr_slide_out_right, CreditReportResources.anim.kc_pcr_slide_in_right,
                        CreditReportResources.anim.kc_pcr_slide_out_left);
                transaction.replace(CreditReportResources.id.kc_pcr_container, loginFragment);
                transaction.h();
            }
        }
    }
    
    public void setNotifyOnDestroy(boolean notifyOnDestroy) {
        this.notifyOnDestroy = notifyOnDestroy;
    }
    
    public void setNotifyWithMessage(boolean notifyWithMessage) {
        this.notifyWithMessage = notifyWithMessage;
    }
    
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
    
    private String getResultMessage() {
        return resultMessage;
    }
    
    public void setResultStatus(ResultCallback.Result resultStatus) {
        this.resultStatus = resultStatus;
    }
    
    @Override
    protected void onDestroy() {
        // The result must reach the SDK callback before the activity goes away. Turning this off
        // sends nothing at all.
        if (notifyOnDestroy) {
            if (!notifyWithMessage) {
                // Each listed status is passed on unchanged. Any other value is reported as
                // KC_PCR_CANCEL.
                switch (resultStatus) {
                    case KC_PCR_REPORT_DATA_EXCEPTION:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_REPORT_DATA_EXCEPTION);
                        break;
                    case KC_PCR_NONE_REPORT:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_NONE_REPORT);
                        break;
                    case KC_PCR_REPORT_CREATING:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_REPORT_CREATING);
                        break;
                    case KC_PCR_NONE_CREDIT_INFO:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_NONE_CREDIT_INFO);
                        break;
                    case KC_PCR_CANCEL:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_CANCEL);
                        break;
                    default:
                        CreditReportSdk.getInstance().getResultCallback().onResult(ResultCallback.Result.KC_PCR_CANCEL);
                        break;
                }
            } else {
                // Only the message is sent in this branch; resultStatus is ignored.
                CreditReportSdk.getInstance().getResultCallback().onMessage(getResultMessage());
            }
        }
        super.onDestroy();
    }
    
    public void showLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, loginFragment);
        transaction.h();
        // Sets the entry page flag again, so the next onResume starts a new session.
        startFragmentAdded = true;
    }
    
    public void showAccountFragment() {
        AccountFragment accountFragment = new AccountFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, accountFragment);
        // Back stack entries are named with the fragment class name. popBackStackTo passes the
        // same name, so the two must match.
        transaction.addToBackStack(AccountFragment.class.getName());
        transaction.h();
    }
    
    public void showPasswordFragment() {
        PasswordFragment passwordFragment = new PasswordFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, passwordFragment);
        transaction.addToBackStack(PasswordFragment.class.getName());
        transaction.h();
    }
    
    public void showVerifyFragment() {
        VerifyFragment verifyFragment = new VerifyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, verifyFragment);
        transaction.addToBackStack(VerifyFragment.class.getName());
        transaction.h();
    }
    
    /**
     * The report status pages below replace the container without a back stack entry, so back
     * cannot return to the page they replaced.
     */
    public void showOldReportFragment() {
        OldReportFragment oldReportFragment = OldReportFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, oldReportFragment);
        transaction.h();
    }
    
    public void showReportCreatingFragment() {
        LogUtils.d(getClass().getName(), "replaceReportCreatingStatusFragment");
        ReportCreatingFragment reportCreatingFragment = ReportCreatingFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, reportCreatingFragment);
        transaction.h();
    }
    
    public void showReportCreatedFragment() {
        ReportCreatedFragment reportCreatedFragment = new ReportCreatedFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, reportCreatedFragment);
        transaction.h();
    }
    
    public void showNoneReportFragment() {
        NoneReportFragment noneReportFragment = new NoneReportFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, noneReportFragment);
        transaction.h();
    }
    
    public void showNoneCreditInfoFragment() {
        NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, noneCreditInfoFragment);
        transaction.h();
    }
    
    public void showQuestionFragment() {
        QuestionFragment questionFragment = new QuestionFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, questionFragment);
        transaction.addToBackStack(QuestionFragment.class.getName());
        transaction.h();
    }
    
    public void showApplyFragment(boolean addToBackStack) {
        ApplyFragment applyFragment = new ApplyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, applyFragment);
        // When false, back cannot return to the page this one replaced.
        if (addToBackStack) {
            transaction.addToBackStack(ApplyFragment.class.getName());
        }
        transaction.h();
    }
    
    public void showAgreementFragment() {
        AgreementFragment agreementFragment = AgreementFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, agreementFragment);
        transaction.addToBackStack(AgreementFragment.class.getName());
        transaction.h();
    }
    
    public void showIdentityFragment(boolean addToBackStack) {
        IdentityFragment identityFragment = IdentityFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.anim.kc_pcr_slide_in_right, CreditReportResources.anim.kc_pcr_slide_out_left, CreditReportResources.anim.kc_pcr_slide_in_left,
                CreditReportResources.anim.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.id.kc_pcr_container, identityFragment);
        if (addToBackStack) {
            transaction.addToBackStack(IdentityFragment.class.getName());
        }
        transaction.h();
    }
    
    public void popFragment() {
        // Errors from popping are printed and swallowed, so callers' loops keep going.
        try {
            getSupportFragmentManager().d();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void popAllFragments() {
        // Pops as many times as there were entries when the call started; zero entries does
        // nothing.
        int count = getBackStackCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                popFragment();
            }
        }
    }
    
    /**
     * Pops back to the entry named after the given class; it only matches entries added under that
     * class name.
     */
    public void popBackStackTo(Class<? extends Fragment> fragmentClass) {
        getSupportFragmentManager().a(fragmentClass.getName(), 1);
    }
    
    public void close() {
        finish();
    }
    
    // 不保存实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {}
    
    /**
     * Stores whether the manifest meta-data DVC_Automation equals YES, ignoring case.
     */
    class AutomationCheckTask extends AsyncTask {
        private AutomationCheckTask() {}
        
        @Override
        protected Object doInBackground(Object[] params) {
            return checkAutomation((Void[]) params);
        }
        
        protected Void checkAutomation(Void... params) {
            // Any value other than YES, in any case, turns automation off.
            if (MetaDataReader.getMetaData(MainActivity.this, "DVC_Automation").equalsIgnoreCase("YES")) {
                LoginPreferences.setAutomationEnabled(MainActivity.this, true);
            } else {
                LoginPreferences.setAutomationEnabled(MainActivity.this, false);
            }
            return null;
        }
    }
}
