/*
 * Screen for a logged-in user with no report. It shows the user's identity, checks the apply
 * status on start, and drives the credit application through listener and callback classes that
 * each hold a reference back to it. The NetCallback classes do not switch screens themselves. They
 * post codes to StatusHandler, which runs on the main looper, first resets the progress bar and
 * submit button, and then switches screens, shows dialogs or starts an update request. State
 * shared with the helpers is package-visible: the submit button, progress bar, handler, requester,
 * and the pendingState/statePending pair that DialogActionListener reads to choose the next
 * screen.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;

public class CreditReportFragment extends Fragment {

    /**
     * Sent as creditFlag with every update-apply request. onCreate assigns it and nothing else in
     * this class changes it.
     */
    private final static String DEFAULT_CREDIT_FLAG = "0";

    // 状态查询超时
    private final static int MSG_STATUS_TIMEOUT = 0x00;
    // 无申请时间
    private final static int MSG_NO_APPLY = 0x01;

    // 已有申请，报告生成中
    private final static int MSG_REPORT_CREATING = 0x02;
    // 请求超时
    private final static int MSG_VERIFY_TIMEOUT = 0x03;
    // 报告无效，无申请时间
    private final static int MSG_INVALID_NO_APPLY = 0x04;
    // 报告有效，无申请时间
    private final static int MSG_VALID_NO_APPLY = 0x05;
    // 报告无效，有申请时间
    private final static int MSG_INVALID_APPLIED = 0x06;
    // 报告有效，有申请时间
    private final static int MSG_VALID_APPLIED = 0x07;

    // 无正常报告
    private final static int MSG_NONE_REPORT = 0x08;
    // 已有有效报告
    private final static int MSG_EXISTING_REPORT = 0x09;
    // 报告已生成
    private final static int MSG_REPORT_CREATED = 0x0A;

    // 以下代码用来响应更新申请的结果
    private final static int MSG_UPDATE_TIMEOUT = 0x0B;
    /**
     * Outcome codes posted by UpdateApplyCallback: 0x0B for an expired request, 0x0C for success
     * and 0x0D for a failed response.
     */
    private final static int MSG_UPDATE_SUCCEED = 0x0C;
    private final static int MSG_UPDATE_FAIL = 0x0D;
    /**
     * The handler has no case for this value. FirstStepListener2 stores its value, 14, in
     * pendingState when step one fails with code 5, and DialogActionListener's case 14 then opens
     * the report-creating screen.
     */
    private final static int STATE_APPLYING = 0x0E;

    /**
     * Read once in onCreate, so the same values go into every signed request until the fragment is
     * recreated. idNumber holds the masked form returned by maskString.
     */
    private String realName, idNumber, appKey, authId, deviceId, loginName, creditFlag, password, timeStamp;
    private int reportType;
    /**
     * Holds the code of the status that led to a dialog or an update request (5, 6, 7, 8 or 9), or
     * 14 set by FirstStepListener2. DialogActionListener and the MSG_UPDATE_SUCCEED case both
     * branch on it.
     */
    int pendingState;

    /**
     * These tags tie the two requester calls to this fragment so onDestroy can cancel them. The
     * second tag is package-visible because FirstStepListener2 passes it when it starts step two.
     */
    private static final String TAG_APPLY_FIRST = CreditReportFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String TAG_APPLY_SECOND = CreditReportFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * Set true together with pendingState wherever the status-change dialog is shown, and
     * DialogActionListener ignores a close while it is false. The MSG_INVALID_APPLIED case sets
     * pendingState without it because it starts the update request directly.
     */
    boolean statePending = false;

    private TextView nameView;
    private TextView idNumberView;
    private TextView nameTitleView;
    private TextView idNumberTitleView;
    private Button logoutButton;

    private Header header;
    /**
     * Package-visible, like progressBar, so the listeners and callbacks can disable it while a
     * request runs and enable it again on failure.
     */
    Button submitButton;

    /**
     * Read when the fragment object is constructed, before onCreate. An empty value keeps the
     * layout's own colours.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();

    ProgressBar progressBar;

    /**
     * Created on the main looper in onCreate, so callbacks that post to it from any thread have
     * their UI work done on the main thread.
     */
    StatusHandler handler;

    /**
     * Singleton that runs the two-step application. FirstStepListener2 reaches it through this
     * field to start step two.
     */
    PersonalCreditReportRequester requester;
    /**
     * Shared queue for the signed status and update requests built in this class.
     */
    private RequestManager requestManager;

    /**
     * Attaches an empty Bundle so the fragment always has arguments; nothing is read from it here.
     */
    public static CreditReportFragment newInstance() {
        CreditReportFragment fragment = new CreditReportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything read here exists before the view does, so onViewCreated can display the
        // user's identity and send the first status request from these fields.
        realName = LoginInfoStore.getRealName(getActivity());
        idNumber = LoginInfoStore.getIdNumber(getActivity());
        // From here on idNumber holds the masked result, so the display and the empty check in
        // showUserInfo both use that form.
        idNumber = AppUtils2.maskString(idNumber, 4);
        appKey = SdkDataStore.getAppKey(getActivity());
        authId = SdkDataStore.getAuthId(getActivity());
        deviceId = AppUtils2.getDeviceId(getActivity());
        loginName = LoginInfoStore.getLoginName(getActivity());
        creditFlag = DEFAULT_CREDIT_FLAG;
        password = LoginInfoStore.getPassword(getActivity());
        reportType = CreditReportSdk.getInstance().getReportType();
        timeStamp = SdkDataStore.getTimeStamp(getActivity());
        // The handler must exist before onViewCreated queues the first request, because every
        // callback posts to it.
        handler = new StatusHandler(Looper.getMainLooper());
        requester = PersonalCreditReportRequester.getInstance();
        requestManager = RequestManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are kept in fields because the callbacks and the handler change the progress bar
        // and submit button long after this method returns.
        View v = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_logged_status_none_report, container, false);
        this.header = (Header) v.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        this.nameView = (TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_name);
        this.idNumberView = (TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_id_number);
        this.nameTitleView = (TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_name_title);
        this.idNumberTitleView = (TextView) v.findViewById(CreditReportResources.IdResources.kc_pcr_id_number_title);
        this.submitButton = (Button) v.findViewById(CreditReportResources.IdResources.kc_pcr_submit);
        this.logoutButton = (Button) v.findViewById(CreditReportResources.IdResources.kc_pcr_logout);
        this.progressBar = (ProgressBar) v.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so any
        // non-empty themeColor must be a valid colour string.
        if (!TextUtils.isEmpty(themeColor)) {
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return v;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The right header button opens the credit-info screen and the left one finishes the
        // activity.
        header.setRightOnClickListener(new HeaderRightClickListener2(this));
        header.setLeftOnClickListener(new HeaderLeftClickListener2(this));

        // The identity and the activity flags are set before the status request is queued, so the
        // screen is already filled while the query runs.
        showUserInfo();
        setupMainView();

        // Its reply changes screens only when an apply time is present; the other outcomes just
        // reset the busy state.
        requestApplyStatus();
        showStatusDialog();

        logoutButton.setOnClickListener(new LogoutClickListener2(this));
        // Submit starts the application flow through the verification-code dialog.
        submitButton.setOnClickListener(new ApplyClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Both application steps are cancelled by tag and the shared queue is released before the
        // base class is torn down.
        requester.cancel(TAG_APPLY_FIRST);
        requester.cancel(TAG_APPLY_SECOND);
        requestManager.releaseQueue();
        super.onDestroy();
    }

    /**
     * Casts the host to MainActivity, so the fragment must live in that activity or a
     * ClassCastException is thrown. The same holds for every MainActivity cast in these classes.
     */
    final void leaveReport() {
        ((MainActivity) getActivity()).finishActivity();
    }

    /**
     * Example: with no real name but an id, the name row shows "***" and the masked id. With
     * neither, the first title switches to the login-name label, the second title is blanked and
     * the login name is shown.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(realName)) {
            nameView.setText(realName);
            idNumberView.setText(idNumber);
        } else if (!TextUtils.isEmpty(idNumber)) {
            nameView.setText("***");
            idNumberView.setText(idNumber);
        } else {
            nameTitleView.setText(getResources().getString(CreditReportResources.StringResources.kc_pcr_login_name));
            idNumberTitleView.setText("");
            nameView.setText(loginName);
        }
    }

    /**
     * Tells the host activity its state for this screen: send on destroy is on, cancelled is off
     * and the report status is none.
     */
    private void setupMainView() {
        ((MainActivity) getActivity()).setSendOnDestroy(true);
        ((MainActivity) getActivity()).setCancelled(false);
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_NONE_REPORT);
    }

    /**
     * LogoutConfirmListener4 is attached right after the dialog is shown, and it logs out and
     * returns to the login screen when the dialog reports close.
     */
    final void showLogoutDialog() {
        LogoutDialog dialog = LogoutDialog.getInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new LogoutConfirmListener4(this));
    }

    /**
     * Asks the server whether an application exists. ApplyStatusCallback reads only applyForTime
     * from the reply.
     */
    private void requestApplyStatus() {
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new ApplyStatusCallback(this), appKey, authId, deviceId, loginName, password, reportType, timeStamp);
        requestManager.getQueue().add(request);
    }

    /**
     * ApplyResultListener starts step one only when verification succeeds.
     */
    final void showApplyDialog() {
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new ApplyResultListener(this));
    }

    // 申请征信报告第一步
    final void requestCreditInfoFirst() {
        // This is step one only. FirstStepListener2 chains step two, and SecondStepListener2 then
        // calls queryStatus or queryExistingReport.
        requester.applyForCreditInfoFirst(new FirstStepListener2(this), TAG_APPLY_FIRST);
    }

    /**
     * Same signed request and arguments as requestApplyStatus. Only StatusQueryCallback's reading
     * of the reply differs, mapping applyForTime and effective to codes 0x04 to 0x07.
     */
    final void queryStatus() {
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new StatusQueryCallback(this), appKey, authId, deviceId, loginName, password, reportType, timeStamp);
        requestManager.getQueue().add(request);
    }

    /**
     * Called when step two reports existing credit info. ReportQueryCallback maps the same kind of
     * reply to 0x06, 0x09 or 0x0A.
     */
    final void queryExistingReport() {
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new ReportQueryCallback(this), appKey, authId, deviceId, loginName, password, reportType, timeStamp);
        requestManager.getQueue().add(request);
    }

    private void showStatusDialog() {
        MessageDialog2.newInstance("", "").setListener(new DialogActionListener(this));
    }

    /**
     * Sends creditFlag, which is "0" from onCreate, with the login name. UpdateApplyCallback posts
     * 0x0B, 0x0C or 0x0D, and the handler then consults pendingState.
     */
    final void requestUpdateApply() {
        NetRequest request = SignedRequests.updateApplyForTimeRequest(new UpdateApplyCallback(this), appKey, authId, deviceId, loginName, creditFlag);
        requestManager.getQueue().add(request);
    }
	
	/*
	 * 设置handler的时候，若handler提交了一个mesage，但是handler处于缓存挂起状态，取消请求的时候，会出现问题，
	 * 该message还是会被执行，ui界面做出改变
	 */

    final class StatusHandler extends Handler {

        /**
         * Bound to the looper given in onCreate, which is the main one.
         */
        public StatusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is gone or finishing are dropped, because the
            // branches need getActivity, getString and the fragment manager.
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Every accepted code first clears the busy state. The MSG_INVALID_APPLIED case
                // turns it back on because it starts another request.
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                switch (msg.what) {
                    // A timed-out initial status check and a missing apply time need nothing
                    // beyond the reset above.
                    case MSG_STATUS_TIMEOUT:
                    case MSG_NO_APPLY:
                        // 无需处理
                        break;
                    case MSG_REPORT_CREATING:
                        // 申请已提交到征信
                        SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATING);
                        ((MainActivity) getActivity()).showReportCreatingFragment();
                        break;
                    case MSG_VERIFY_TIMEOUT:
                        // 请求超时，显示提示对话框
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_verify_time_out)).showDialog(getFragmentManager(), null);
                        break;
                    // An invalid report with no apply time goes straight to the protocol screen,
                    // with no dialog.
                    case MSG_INVALID_NO_APPLY:
                        ((MainActivity) getActivity()).showProtocolFragment();
                        break;
                    case MSG_VALID_NO_APPLY:
                        // 记录状态，显示状态改变对话框
                        pendingState = MSG_VALID_NO_APPLY;
                        statePending = true;
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change)).showDialog(getFragmentManager(), null);
                        break;
                    case MSG_INVALID_APPLIED:
                        // 记录状态，申请更新
                        pendingState = MSG_INVALID_APPLIED;
                        // Turns the busy state cleared at the top back on, because
                        // requestUpdateApply starts a request whose result returns as 0x0B, 0x0C
                        // or 0x0D.
                        progressBar.setVisibility(View.VISIBLE);
                        submitButton.setEnabled(false);
                        requestUpdateApply();
                        break;
                    case MSG_VALID_APPLIED:
                        // 请求返回有效旧报告，显示对话框
                        pendingState = MSG_VALID_APPLIED;
                        statePending = true;
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change)).showDialog(getFragmentManager(), null);
                        break;
                    case MSG_NONE_REPORT:
                        // 记录状态，显示状态改变对话框
                        pendingState = MSG_NONE_REPORT;
                        statePending = true;
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change)).showDialog(getFragmentManager(), null);
                        break;
                    case MSG_EXISTING_REPORT:
                        // 记录状态，显示状态改变对话框
                        pendingState = MSG_EXISTING_REPORT;
                        statePending = true;
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change)).showDialog(getFragmentManager(), null);
                        break;
                    case MSG_REPORT_CREATED:
                        // 报告已生成，直接看报告结果
                        SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
                        ((MainActivity) getActivity()).setHomeFragment(true);
                        break;
                    case MSG_UPDATE_TIMEOUT:
                        // 更新申请超时
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_out)).showDialog(getFragmentManager(), null);
                        break;
                    // Example: a status reply with an apply time and effective "NO" posts 0x06,
                    // pendingState becomes 6, the update then succeeds with 0x0C, and this case
                    // opens the protocol screen. With pendingState 7 it stores LOGGED_REPORT_OLD
                    // and opens the old-report screen. Any other pendingState leaves the screen
                    // unchanged.
                    case MSG_UPDATE_SUCCEED:
                        // 已有报告更新申请,根据不同flag情况显示
                        if (pendingState == MSG_INVALID_APPLIED) {
                            ((MainActivity) getActivity()).showProtocolFragment();
                        }
                        if (pendingState == MSG_VALID_APPLIED) {
                            SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                            ((MainActivity) getActivity()).showOldReportFragment();
                        }
                        break;
                    case MSG_UPDATE_FAIL:
                        // 已有报告更新申请出错
                        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_fail)).showDialog(getFragmentManager(), null);
                        break;
                    // Any code without its own case lands here, records LOGGED_NONE_REPORT and
                    // opens the no-report screen.
                    default:
                        // 已登录，无正常报告
                        SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                        ((MainActivity) getActivity()).showNoReportFragment();
                        break;
                }
            }
        }

    }

}
