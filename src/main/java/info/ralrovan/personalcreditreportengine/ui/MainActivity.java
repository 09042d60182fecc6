/*
 * Hosts the credit report flow in one container and swaps fragments in it according to the stored
 * ID number and report status. onCreate adds MainFragment and sets startFragmentAdded, and
 * onResume then sends a session request. Static trigger methods let other classes reach the
 * private steps that query login state, show the page for the current state, or show an error.
 * showStateFragment adds the state page, while restoreStateFragment replaces the container after
 * the back stack has been popped. Fragments set result fields through public setters, and
 * onDestroy reads them to send either a status or a result message to the SDK callback.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import unnamed.AccountFragment;
import unnamed.ActivityCloseListener;
import unnamed.AppUtils2;
import unnamed.ApplyForCreditFragment;
import unnamed.AuthCodeFragment;
import unnamed.AuthIdResponseHandler;
import unnamed.CreditReportFragment;
import unnamed.CreditReportFragment2;
import unnamed.CreditReportResources;
import unnamed.CreditReportSdk;
import unnamed.CreditResultFragment;
import unnamed.HelpFragment;
import unnamed.LogUtils;
import unnamed.LoggedStatusReportFragment;
import unnamed.MainFragment;
import unnamed.MessageDialog2;
import unnamed.MetaDataReader;
import unnamed.NetRequest;
import unnamed.NoneCreditInfoFragment;
import unnamed.ReportCallback;
import unnamed.RequestManager;
import unnamed.SdkDataStore;
import unnamed.SignedRequests;
import unnamed.StartMethodCallback;

public class MainActivity extends FragmentActivity {
    
    // 入口页面已添加，恢复时需要重新请求状态
    private boolean startFragmentAdded;
    /**
     * Passed to onReportData when notifyWithMessage is true; it stays null unless setErrorMessage
     * is called.
     */
    private String resultMessage;
    /**
     * When false, Back for a user who has an ID number finishes the activity instead of popping
     * the back stack.
     */
    private boolean defaultBackEnabled = true;
    /**
     * When false, onDestroy sends nothing to the SDK callback.
     */
    private boolean notifyOnDestroy = true;
    /**
     * Chooses between the two callbacks in onDestroy: true sends resultMessage, false sends
     * resultStatus.
     */
    private boolean notifyWithMessage = false;
    /**
     * Starts as KC_PCR_CANCEL, so closing the screen before any setter runs reports a cancel.
     */
    private ReportCallback.ReportStatus resultStatus = ReportCallback.ReportStatus.KC_PCR_CANCEL;
    
    /**
     * These static wrappers give outside classes a way to run the activity's private methods.
     */
    public static void triggerShowCurrentFragment(MainActivity activity) {
        activity.showStateFragment();
    }
    
    public static void triggerReportError(MainActivity activity, String message) {
        activity.showErrorDialog(message);
    }
    
    public static void triggerRequestReport(MainActivity activity) {
        activity.queryLoginState();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CreditReportResources.LayoutResources.kc_pcr_activity);
        PersonalCreditReportRequester.getInstance().loadClass(this);
        MainFragment mainFragment = new MainFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
        transaction.commit();
        // Marks that the entry page is on screen, so onResume starts a session and
        // showStateFragment does not add a second MainFragment.
        startFragmentAdded = true;
    }
    
    /**
     * The app key read here is the one initSession stored, so this request expects a session to
     * have been started first.
     */
    private void queryLoginState() {
        String appKey = SdkDataStore.getAppKey(this);
        String deviceId = AppUtils2.getDeviceId((Context) this);
        String authId = SdkDataStore.getAuthId(this);
        // Sends the stored auth id together with the app key and device id.
        NetRequest request = SignedRequests.startMethodRequest(new StartMethodCallback(this), appKey, authId, deviceId);
        // The request runs on the shared queue; its outcome comes back through
        // StartMethodCallback, not through a return value.
        RequestManager.getInstance().getQueue().add(request);
    }
    
    /**
     * The app key is read from AppUtils2 rather than from the store, and then saved for later
     * requests such as queryLoginState.
     */
    private void initSession(Context context) {
        String appName = AppUtils2.getPackageName(context);
        String appKey = AppUtils2.getAppKey(context);
        String deviceId = AppUtils2.getDeviceId(context);
        // The app key is stored before the session request goes out.
        SdkDataStore.setAppKey(context, appKey);
        NetRequest request = SignedRequests.verifyAppKeyRequest(new AuthIdResponseHandler(this, context), appName, appKey, deviceId);
        RequestManager.getInstance().getQueue().add(request);
    }
    
    private void showErrorDialog(String message) {
        MessageDialog2.newInstance("", "").setListener(new ActivityCloseListener(this));
        // The dialog title is "error" and the body is the message with a "message:" prefix; for
        // example, "timeout" gives "message:timeout".
        MessageDialog2.newInstance("error", "message:" + message).show(getSupportFragmentManager(), null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The flag is true after onCreate or showLoginFragment and is cleared by
        // showStateFragment, so a resume after the state page has been shown does not start
        // another session.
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
        // Without an ID number, Back either unwinds the whole stack and shows the state page, or
        // finishes when there is at most one entry. With an ID number, it does a normal Back or
        // finishes, depending on defaultBackEnabled.
        if (isLoggedOut()) {
            int count = getBackStackCount();
            if (count > 1) {
                // Each pop is queued on the FragmentManager, so all count pops run before the
                // replace that restoreStateFragment commits afterwards.
                for (int i = 0; i < count; i++) {
                    popBackStack();
                }
                restoreStateFragment();
            } else {
                finish();
            }
        } else if (defaultBackEnabled) {
            // The default Back pops the top back stack entry, or finishes the activity when the
            // stack is empty.
            super.onBackPressed();
        } else {
            finish();
        }
    }
    
    public void setBackEnabled(boolean defaultBackEnabled) {
        this.defaultBackEnabled = defaultBackEnabled;
    }
    
    private int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }
    
    // 弹出全部回退栈后按登录状态重新显示页面
    public void back() {
        int count = getBackStackCount();
        // With an empty stack nothing happens; otherwise count + 1 pops are queued, for example 3
        // for a stack of 2, and the state page replaces the container.
        if (count > 0) {
            for (int i = 0; i < count + 1; i++) {
                popBackStack();
            }
            restoreStateFragment();
        }
    }
    
    /**
     * Logged out here means the SDK holds no ID number, either null or empty.
     */
    public boolean isLoggedOut() {
        return TextUtils.isEmpty(CreditReportSdk.getInstance().getIdNumber());
    }
    
    private void showStateFragment() {
        if (!isLoggedOut()) {
            // With a user id, a MainFragment is added only when none was added as the entry page.
            if (!startFragmentAdded) {
                MainFragment mainFragment = new MainFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                        CreditReportResources.AnimResources.kc_pcr_slide_out_right);
                transaction.add(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
                transaction.commit();
            }
        } else {
            // Without an ID number, the stored report status picks the page; LOGOUT falls through
            // to the MainFragment branch below.
            SdkDataStore.ReportStatus state = SdkDataStore.getReportStatus(this);
            if (!state.equals(SdkDataStore.ReportStatus.LOGOUT)) {
                // Pages are added on top of whatever is in the container, with no back stack
                // entry, so Back does not remove them one by one.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                        CreditReportResources.AnimResources.kc_pcr_slide_out_right);
                // Status to page: LOGGED_NONE_REPORT to CreditReportFragment,
                // LOGGED_REPORT_CREATED to AuthCodeFragment, LOGGED_REPORT_CREATING to
                // LoggedStatusReportFragment, LOGGED_REPORT_OLD to CreditReportFragment2, and
                // LOGGED_NONE_CREDIT_INFO to NoneCreditInfoFragment. Any other status commits
                // nothing.
                switch (state) {
                    case LOGGED_NONE_REPORT:
                        {
                            CreditReportFragment noneReportFragment = new CreditReportFragment();
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, noneReportFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_CREATED:
                        {
                            AuthCodeFragment reportCreatedFragment = new AuthCodeFragment();
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, reportCreatedFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_CREATING:
                        {
                            LoggedStatusReportFragment reportCreatingFragment = new LoggedStatusReportFragment();
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, reportCreatingFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_OLD:
                        {
                            CreditReportFragment2 oldReportFragment = new CreditReportFragment2();
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, oldReportFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_NONE_CREDIT_INFO:
                        {
                            NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
                            transaction.add(CreditReportResources.IdResources.kc_pcr_container, noneCreditInfoFragment);
                            transaction.commit();
                            break;
                        }
                    default:
                        break;
                }
            } else if (!startFragmentAdded) {
                MainFragment mainFragment = new MainFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                        CreditReportResources.AnimResources.kc_pcr_slide_out_right);
                transaction.add(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
                transaction.commit();
            }
        }
        // Cleared on every path, so the next onResume sends no session request and a later call
        // here may add MainFragment.
        startFragmentAdded = false;
    }
    
    /**
     * Like showStateFragment but uses replace and reversed animations, in from the left. It is
     * called after the back stack was popped. Unlike showStateFragment it always shows
     * MainFragment for LOGOUT, whatever the entry page flag says.
     */
    private void restoreStateFragment() {
        if (!isLoggedOut()) {
            MainFragment mainFragment = new MainFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The animations are reversed from the forward methods: the new page slides in from
            // the left and the old one leaves to the right, matching a move backwards.
            transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_left, CreditReportResources.AnimResources.kc_pcr_slide_out_right, CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                    CreditReportResources.AnimResources.kc_pcr_slide_out_left);
            // replace removes everything left in the container, so after the pops only this page
            // remains.
            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
            transaction.commit();
        } else {
            SdkDataStore.ReportStatus state = SdkDataStore.getReportStatus(this);
            if (!state.equals(SdkDataStore.ReportStatus.LOGOUT)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_left, CreditReportResources.AnimResources.kc_pcr_slide_out_right, CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                        CreditReportResources.AnimResources.kc_pcr_slide_out_left);
                // Uses the same status-to-page mapping as showStateFragment, with replace instead
                // of add; an unmatched status commits nothing and leaves the container as the pops
                // left it.
                switch (state) {
                    case LOGGED_NONE_REPORT:
                        {
                            CreditReportFragment noneReportFragment = new CreditReportFragment();
                            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, noneReportFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_CREATED:
                        {
                            AuthCodeFragment reportCreatedFragment = new AuthCodeFragment();
                            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, reportCreatedFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_CREATING:
                        {
                            LoggedStatusReportFragment reportCreatingFragment = new LoggedStatusReportFragment();
                            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, reportCreatingFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_REPORT_OLD:
                        {
                            CreditReportFragment2 oldReportFragment = new CreditReportFragment2();
                            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, oldReportFragment);
                            transaction.commit();
                            break;
                        }
                    case LOGGED_NONE_CREDIT_INFO:
                        {
                            NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
                            transaction.replace(CreditReportResources.IdResources.kc_pcr_container, noneCreditInfoFragment);
                            transaction.commit();
                            break;
                        }
                    default:
                        break;
                }
            } else {
                MainFragment mainFragment = new MainFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_left, CreditReportResources.AnimResources.kc_pcr_slide_out_right, CreditReportResources.AnimResources.kc_pcr_slide_in_right,
                        CreditReportResources.AnimResources.kc_pcr_slide_out_left);
                transaction.replace(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
                transaction.commit();
            }
        }
    }
    
    public void setSendOnDestroy(boolean notifyOnDestroy) {
        this.notifyOnDestroy = notifyOnDestroy;
    }
    
    /**
     * Despite its name, true makes onDestroy send the result message through onReportData instead
     * of a status.
     */
    public void setCancelled(boolean notifyWithMessage) {
        this.notifyWithMessage = notifyWithMessage;
    }
    
    public void setErrorMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
    
    private String getResultMessage() {
        return resultMessage;
    }
    
    public void setReportStatus(ReportCallback.ReportStatus resultStatus) {
        this.resultStatus = resultStatus;
    }
    
    @Override
    protected void onDestroy() {
        // The callback runs before super.onDestroy and only once per activity instance, because
        // onDestroy is called once.
        if (notifyOnDestroy) {
            if (!notifyWithMessage) {
                // The five listed statuses are forwarded unchanged, and any other status is
                // reported as KC_PCR_CANCEL; for example, an unset resultStatus gives
                // KC_PCR_CANCEL.
                switch (resultStatus) {
                    case KC_PCR_REPORT_DATA_EXCEPTION:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_REPORT_DATA_EXCEPTION);
                        break;
                    case KC_PCR_NONE_REPORT:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_NONE_REPORT);
                        break;
                    case KC_PCR_REPORT_CREATING:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
                        break;
                    case KC_PCR_NONE_CREDIT_INFO:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_NONE_CREDIT_INFO);
                        break;
                    case KC_PCR_CANCEL:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_CANCEL);
                        break;
                    default:
                        CreditReportSdk.getInstance().getCallback().onStatus(ReportCallback.ReportStatus.KC_PCR_CANCEL);
                        break;
                }
            } else {
                // The message may be null if setErrorMessage was never called.
                CreditReportSdk.getInstance().getCallback().onReportData(getResultMessage());
            }
        }
        super.onDestroy();
    }
    
    /**
     * Replaces the container with the entry page, with no back stack entry, and sets the flag
     * again so the next onResume starts a fresh session and showStateFragment does not add a
     * second MainFragment.
     */
    public void showLoginFragment() {
        MainFragment mainFragment = new MainFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, mainFragment);
        transaction.commit();
        startFragmentAdded = true;
    }
    
    /**
     * Pushes the account page with a back stack entry named after its class, so Back or
     * popBackStackTo can return from it.
     */
    public void showDetailFragment() {
        AccountFragment accountFragment = new AccountFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, accountFragment);
        transaction.addToBackStack(AccountFragment.class.getName());
        transaction.commit();
    }
    
    /**
     * Shows HelpFragment with a back stack entry, so Back returns to the page it covered.
     */
    public void showCreditInfoFragment() {
        HelpFragment passwordFragment = new HelpFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, passwordFragment);
        transaction.addToBackStack(HelpFragment.class.getName());
        transaction.commit();
    }
    
    /**
     * Shows AuthCodeFragment as a back stack step, unlike showReportCreatedFragment, which
     * replaces the page without one.
     */
    public void showReportListFragment() {
        AuthCodeFragment verifyFragment = new AuthCodeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, verifyFragment);
        transaction.addToBackStack(AuthCodeFragment.class.getName());
        transaction.commit();
    }
    
    /**
     * No back stack entry is recorded, so the old report page becomes the current base and Back
     * cannot reach the page it replaced.
     */
    public void showOldReportFragment() {
        CreditReportFragment2 oldReportFragment = CreditReportFragment2.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, oldReportFragment);
        transaction.commit();
    }
    
    /**
     * Replaces the page without a back stack entry, like the other status pages below.
     */
    public void showReportCreatingFragment() {
        LogUtils.debug("replaceReportCreatingStatusFragment");
        LoggedStatusReportFragment reportCreatingFragment = LoggedStatusReportFragment.newInstance(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, reportCreatingFragment);
        transaction.commit();
    }
    
    public void showReportCreatedFragment() {
        AuthCodeFragment reportCreatedFragment = new AuthCodeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, reportCreatedFragment);
        transaction.commit();
    }
    
    /** A report was created for the account: its page (the activation code query) follows. */
    public void setReportCreated(boolean created) {
        // false does nothing; the current page stays.
        if (created) {
            showReportCreatedFragment();
        }
    }

    /**
     * Passes straight through to setReportCreated.
     */
    public void setHomeFragment(boolean created) {
        setReportCreated(created);
    }

    /**
     * The right header action opens the help page.
     */
    public void handleRightClick() {
        showCreditInfoFragment();
    }

    public void showNoReportFragment() {
        CreditReportFragment noneReportFragment = new CreditReportFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, noneReportFragment);
        transaction.commit();
    }
    
    public void showNoCreditInfoFragment() {
        NoneCreditInfoFragment noneCreditInfoFragment = new NoneCreditInfoFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, noneCreditInfoFragment);
        transaction.commit();
    }
    
    public void showProtocolFragment() {
        ApplyForCreditFragment questionFragment = new ApplyForCreditFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, questionFragment);
        transaction.addToBackStack(ApplyForCreditFragment.class.getName());
        transaction.commit();
    }
    
    /**
     * The argument decides whether Back can return to the replaced page; the no-argument overload
     * below behaves like passing true.
     */
    public void showAgreementFragment(boolean addToBackStack) {
        CreditResultFragment applyFragment = CreditResultFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, applyFragment);
        if (addToBackStack) {
            transaction.addToBackStack(CreditResultFragment.class.getName());
        }
        transaction.commit();
    }
    
    public void showAgreementFragment() {
        CreditResultFragment agreementFragment = CreditResultFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, agreementFragment);
        transaction.addToBackStack(CreditResultFragment.class.getName());
        transaction.commit();
    }
    
    /**
     * Shows AuthCodeFragment, and records a back stack step only when asked.
     */
    public void showHomeFragment(boolean addToBackStack) {
        AuthCodeFragment identityFragment = new AuthCodeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(CreditReportResources.AnimResources.kc_pcr_slide_in_right, CreditReportResources.AnimResources.kc_pcr_slide_out_left, CreditReportResources.AnimResources.kc_pcr_slide_in_left,
                CreditReportResources.AnimResources.kc_pcr_slide_out_right);
        transaction.replace(CreditReportResources.IdResources.kc_pcr_container, identityFragment);
        if (addToBackStack) {
            transaction.addToBackStack(AuthCodeFragment.class.getName());
        }
        transaction.commit();
    }
    
    /**
     * Any exception from the FragmentManager is printed and dropped, so callers that loop over
     * pops carry on.
     */
    public void popBackStack() {
        try {
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Queues one pop per current entry; an empty stack pops nothing, and unlike back() no page is
     * shown afterwards.
     */
    public void popAllBackStack() {
        int count = getBackStackCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                popBackStack();
            }
        }
    }
    
    public void popBackStackTo(Class<? extends Fragment> fragmentClass) {
        // Pops back to the newest entry whose name matches the class name used in addToBackStack,
        // and removes that entry too. A class with no entry pops nothing.
        getSupportFragmentManager().popBackStack(fragmentClass.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
    
    public void finishActivity() {
        finish();
    }
    
    // 不保存实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {}
    
    /**
     * Sets the stored DVC state from the app's manifest meta-data; it can only be built inside
     * MainActivity because its constructor is private.
     */
    class AutomationCheckTask extends AsyncTask {
        private AutomationCheckTask() {}
        
        @Override
        protected Object doInBackground(Object[] params) {
            return checkAutomation((Void[]) params);
        }
        
        protected Void checkAutomation(Void... params) {
            // Only the value "YES", in any letter case, sets the state to true; any other value
            // sets it to false.
            if (MetaDataReader.getMetaData(MainActivity.this, "DVC_Automation").equalsIgnoreCase("YES")) {
                SdkDataStore.setDvcState(MainActivity.this, true);
            } else {
                SdkDataStore.setDvcState(MainActivity.this, false);
            }
            return null;
        }
    }
}
