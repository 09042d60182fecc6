/*
 * Drives the page shown while a logged-in user's credit report is being created. Every network
 * outcome comes back as an integer code through a main-looper Handler. onCreate loads session,
 * device and login values; onViewCreated shows the user, marks the activity as creating a report
 * and sends a login query. The helper classes share the package-private fields (buttons, progress
 * bar, statusCode, statusShown, messageHandler, requester) and post literal codes that must match
 * the MSG_ constants. The schedule button leads through a verify dialog to two chained apply
 * requests, then to a second query that picks the next page.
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

public class CreditReportFragment2 extends Fragment {

    /**
     * Initial value of applyForTime, which queryApplyStatus sends; the callbacks separately branch
     * on whether the server's applyForTime equals the same "0".
     */
    private static final String DEFAULT_TIME = "0";

    /**
     * 更新申请时间超时
     */
    private static final int MSG_TIMEOUT = 0;

    /**
     * 更新申请时间成功
     */
    private static final int MSG_NONE_REPORT_FIRST = 1;

    /**
     * 更新申请时间失败
     */
    private static final int MSG_APPLY_FAIL = 2;

    /**
     * Posted by VerifyReportCallback and OverdueReportCallback when their request has expired; it
     * shows the verify-timeout dialog.
     */
    private static final int MSG_VERIFY_TIMEOUT = 3;

    /**
     * 无征信报告（显示申请逾期）
     */
    private static final int MSG_OVERDUE_NO_REPORT = 4;

    /**
     * 有征信报告（显示申请逾期）
     */
    private static final int MSG_OVERDUE_WITH_REPORT = 5;

    /**
     * 无征信报告（显示申请失败）
     */
    private static final int MSG_FAILED_NO_REPORT = 6;

    /**
     * 有征信报告（显示申请失败）
     */
    private static final int MSG_FAILED_WITH_REPORT = 7;

    /**
     * 无征信报告（显示状态变更）
     */
    private static final int MSG_STATUS_CHANGE_NO_REPORT = 8;

    /**
     * 有征信报告（显示状态变更）
     */
    private static final int MSG_STATUS_CHANGE_WITH_REPORT = 9;

    /**
     * 征信报告生成
     */
    private static final int MSG_REPORT_CREATED = 10;

    /**
     * Posted by LoggedReportCallback when the opening login query expired; the handler only resets
     * the button and progress bar for it.
     */
    private static final int MSG_SILENT_FAIL = 11;

    /**
     * Posted by LoggedReportCallback when the server returns an applyForTime other than "0"; it is
     * handled like MSG_SILENT_FAIL, with no dialog and no page change.
     */
    private static final int MSG_SILENT_BUSY = 12;

    /**
     * 显示征信报告
     */
    private static final int MSG_REPORT_OLD = 13;
    
    /**
     * 显示申请征信
     */
    private static final int MSG_NONE_REPORT = 14;


    /**
     * The tags let onDestroy cancel both apply requests. The second one is package-visible because
     * ApplyFirstListener passes it when it starts the second request.
     */
    private static final String APPLY_FOR_CREDIT_FIRST_TAG = CreditReportFragment2.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String APPLY_FOR_CREDIT_SECOND_TAG = CreditReportFragment2.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * Filled in onCreate from the stored app key, the stored auth id and the device id; every
     * signed request below is built from these three values.
     */
    private String sessionId, deviceId, deviceToken;

    /**
     * The login identity is loaded once in onCreate; idNumber is overwritten with its masked form,
     * so the id view only ever receives the masked value.
     */
    private String name;
    private String idNumber;
    private String loginName;
    private String applyForTime;
    private String accountKey;
    /**
     * Report type taken from the SDK instance and sent with each login query.
     */
    private int applyType;
    private String channelId;

    private Header header;
    private TextView nameView, idView, nameTitleView, idTitleView;
    private Button logoutButton;
    /**
     * Package-private so the callback classes can disable it while a request runs and re-enable it
     * when the request ends.
     */
    Button scheduleButton;
    ProgressBar progressBar;

    /**
     * statusCode records which status dialog (codes 4 to 9) the handler last showed, and
     * statusShown records whether any was shown. ReportDialogCallback reads both on dismissal, and
     * the MSG_NONE_REPORT_FIRST case reads statusCode.
     */
    int statusCode;
    boolean statusShown = false;

    /**
     * Bound to the main looper in onCreate, so every posted code is handled on the main thread
     * whatever thread the callback ran on.
     */
    ReportHandler messageHandler;

    PersonalCreditReportRequester requester;
    private RequestManager reportManager;

    /**
     * Read once at construction; when it is non-empty it must be a string Color.parseColor
     * accepts, or onCreateView throws.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();

    /**
     * An empty arguments bundle keeps getArguments() non-null in onCreate.
     */
    public static CreditReportFragment2 newInstance() {
        CreditReportFragment2 fragment = new CreditReportFragment2();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // These must be loaded before onViewCreated runs, because loginAndQuery builds its request
        // from them immediately.
        sessionId = SdkDataStore.getAppKey(getActivity());
        deviceId = SdkDataStore.getAuthId(getActivity());
        deviceToken = AppUtils2.getDeviceId(getActivity());
        name = LoginInfoStore.getRealName(getActivity());
        idNumber = LoginInfoStore.getIdNumber(getActivity());
        // The raw id number is replaced by the result of AppUtils2.maskString with 4, and only
        // that result is used afterwards.
        idNumber = AppUtils2.maskString(idNumber, 4);
        loginName = LoginInfoStore.getLoginName(getActivity());
        applyForTime = DEFAULT_TIME;
        accountKey = LoginInfoStore.getPassword(getActivity());
        applyType = CreditReportSdk.getInstance().getReportType();
        channelId = SdkDataStore.getTimeStamp(getActivity());
        // Created here rather than in onViewCreated so it exists before the first request can
        // answer.
        messageHandler = new ReportHandler(Looper.getMainLooper());
        requester = PersonalCreditReportRequester.getInstance();
        reportManager = RequestManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_logged_status_report_creating, container, false);

        header = (Header) view.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        nameView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_name);
        idView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_id_number);
        nameTitleView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_name_title);
        idTitleView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_id_number_title);
        scheduleButton = (Button) view.findViewById(CreditReportResources.IdResources.kc_pcr_view_schedule);
        logoutButton = (Button) view.findViewById(CreditReportResources.IdResources.kc_pcr_logout);
        progressBar = (ProgressBar) view.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);

        // The theme colour is applied only when the SDK supplies one; otherwise the layout's own
        // colours stay.
        if (!TextUtils.isEmpty(themeColor)) {
            scheduleButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each listener holds this fragment and calls back into its package-private methods.
        header.setRightOnClickListener(new RightHeaderClickListener(this));
        header.setLeftOnClickListener(new LeftHeaderClickListener(this));

        // The activity is flagged as creating a report before the login query is queued, so its
        // status is CREATING by the time any answer reaches the handler.
        showUserInfo();
        setReportCreatingState();
        loginAndQuery();
        showCheckDialog();
        scheduleButton.setOnClickListener(new ViewScheduleClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener4(this));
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
    public void onDestroy() {
        // Cancels both tagged apply requests and releases the report request queue when the
        // fragment is destroyed. The handler separately drops messages once the activity is gone
        // or finishing.
        requester.cancel(APPLY_FOR_CREDIT_FIRST_TAG);
        requester.cancel(APPLY_FOR_CREDIT_SECOND_TAG);
        reportManager.releaseQueue();
        super.onDestroy();
    }

    /**
     * Finishes the host activity; the cast requires it to be a MainActivity.
     */
    final void returnToHome() {
        ((MainActivity) this.getActivity()).finishActivity();
    }

    /**
     * Shows what is stored. When a name exists, it shows the name and the masked id. When only an
     * id exists, it shows "***" and the masked id. Otherwise it relabels the name title, blanks
     * the id title and shows the login name. Example: empty name with an id present shows "***"
     * beside the masked id.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
            idView.setText(idNumber);
        } else if (!TextUtils.isEmpty(idNumber)) {
            nameView.setText("***");
            idView.setText(idNumber);
        } else {
            nameTitleView.setText(getResources().getString(CreditReportResources.StringResources.kc_pcr_login_name));
            idTitleView.setText("");
            nameView.setText(loginName);
        }
    }

    /**
     * Puts the host activity into the creating state: send-on-destroy on, cancelled off, and
     * report status KC_PCR_REPORT_CREATING.
     */
    private void setReportCreatingState() {
        ((MainActivity) this.getActivity()).setSendOnDestroy(true);
        ((MainActivity) this.getActivity()).setCancelled(false);
        ((MainActivity) this.getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
    }

    /**
     * LogoutConfirmCallback is attached after show() and, when the dialog closes, returns the app
     * to the login page.
     */
    final void showLogoutDialog() {
        LogoutDialog logoutDialog = LogoutDialog.getInstance();
        logoutDialog.show(this.getFragmentManager(), null);
        logoutDialog.setListener(new LogoutConfirmCallback(this));
    }

    /**
     * Verification comes before any apply request; ApplyAuthCallback starts the apply chain only
     * when verification succeeds.
     */
    final void showApplyDialog() {
        VerifyCodeDialog verifyCodeDialog = VerifyCodeDialog.newInstance();
        verifyCodeDialog.show(this.getFragmentManager(), null);
        verifyCodeDialog.setListener(new ApplyAuthCallback(this));
    }

    /**
     * The tag is the one onDestroy cancels; ApplyFirstListener continues with the second apply
     * request.
     */
    final void startApplyFirst() {
        requester.applyForCreditInfoFirst(new ApplyFirstListener(this), APPLY_FOR_CREDIT_FIRST_TAG);
    }

    /**
     * Runs after the second apply request succeeds. VerifyReportCallback turns the answer into
     * codes 4 to 7, each of which shows a status dialog, or into 3 on expiry.
     */
    final void queryReportFirst() {
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new VerifyReportCallback(this),
                sessionId, deviceId, deviceToken, loginName, accountKey, applyType, channelId);
        reportManager.getQueue().add(request);
    }

    /**
     * Runs when the second apply request reports existing credit info. OverdueReportCallback maps
     * the answer to 8, 9 or 10, or to 3 on expiry.
     */
    final void queryReportSecond() {
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new OverdueReportCallback(this),
                sessionId, deviceId, deviceToken, loginName, accountKey, applyType, channelId);
        reportManager.getQueue().add(request);
    }

    /**
     * Opening query, handled by LoggedReportCallback. An applyForTime of "0" with no report posts
     * 14, the no-report page. "0" with a report posts 13, the old-report page, after storing the
     * report. Any other applyForTime posts 12, and expiry posts 11; neither 12 nor 11 changes the
     * page.
     */
    private void loginAndQuery() {
        DebugLog.log(this.getClass().getName(), "loginTalkCredit");

        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new LoggedReportCallback(this),
                sessionId, deviceId, deviceToken, loginName, accountKey, applyType, channelId);
        reportManager.getQueue().add(request);
    }

    /**
     * Attaches ReportDialogCallback as the dismiss listener of a new message dialog with an empty
     * title and message.
     */
    private void showCheckDialog() {
        MessageDialog2 progressDialog = MessageDialog2.newInstance("","");
        progressDialog.setListener(new ReportDialogCallback(this));
    }

    /**
     * Sends applyForTime, set to DEFAULT_TIME in onCreate. ApplyForTimeCallback answers with code
     * 0, 1 or 2; code 1 leads to the page chosen by statusCode 6 or 7.
     */
    final void queryApplyStatus() {
        NetRequest request = SignedRequests.updateApplyForTimeRequest(new ApplyForTimeCallback(this),
                sessionId, deviceId, deviceToken, loginName, applyForTime);
        reportManager.getQueue().add(request);
    }

    /**
     * Receives the integer codes the callback classes post. Each callback's literal must stay
     * equal to the matching MSG_ constant, or it lands in a different case.
     */
    final class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after the user has left; with no activity, or a finishing
            // one, the code is dropped before any view or dialog is touched.
            if (CreditReportFragment2.this.getActivity() == null || CreditReportFragment2.this.getActivity().isFinishing()) {
                return;
            }
            // Every code marks the end of a request, so the button and progress bar are reset
            // before the switch, even for the silent codes.
            progressBar.setVisibility(View.INVISIBLE);
            scheduleButton.setEnabled(true);

            switch (msg.what) {
                /**
                 * 更新申请时间超时
                 */
                case MSG_TIMEOUT:
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_out))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                /**
                 * 更新申请时间成功，按之前的状态跳转页面
                 */
                case MSG_NONE_REPORT_FIRST:
                    // queryApplyStatus is called only from ReportDialogCallback, for statusCode 6
                    // or 7, so these two values are checked here. Example: statusCode 7 (failed,
                    // with a report) leads to the old-report page, and any other value leaves the
                    // page unchanged.
                    if (statusCode == 6) {
                        SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                                SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                        ((MainActivity) CreditReportFragment2.this.getActivity())
                                .showNoReportFragment();
                    }
                    if (statusCode == 7) {
                        SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                                SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                        ((MainActivity) CreditReportFragment2.this.getActivity())
                                .showOldReportFragment();
                    }
                    break;

                /**
                 * 更新申请时间失败
                 */
                case MSG_APPLY_FAIL:
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_fail))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_VERIFY_TIMEOUT:
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_verify_time_out))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                // Cases 4 to 9 remember their code and set statusShown. On dismissal,
                // ReportDialogCallback sends 4, 5, 8 and 9 to a page, and 6 and 7 to an apply-time
                // update.
                case MSG_OVERDUE_NO_REPORT:
                    statusCode = MSG_OVERDUE_NO_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_overdue))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_OVERDUE_WITH_REPORT:
                    statusCode = MSG_OVERDUE_WITH_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_overdue))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_FAILED_NO_REPORT:
                    statusCode = MSG_FAILED_NO_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_fail))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_FAILED_WITH_REPORT:
                    statusCode = MSG_FAILED_WITH_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_fail))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_STATUS_CHANGE_NO_REPORT:
                    statusCode = MSG_STATUS_CHANGE_NO_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_status_change))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                case MSG_STATUS_CHANGE_WITH_REPORT:
                    statusCode = MSG_STATUS_CHANGE_WITH_REPORT;
                    statusShown = true;
                    MessageDialog2.newInstance(CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_title),
                            CreditReportFragment2.this.getString(CreditReportResources.StringResources.kc_pcr_status_change))
                            .show(CreditReportFragment2.this.getFragmentManager(), null);
                    break;

                // The no-report and old-report cases save the matching report status before
                // switching pages. For the old-report page, the callback has already stored the
                // report data.
                case MSG_NONE_REPORT:
                    SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) CreditReportFragment2.this.getActivity())
                            .showNoReportFragment();
                    break;

                case MSG_REPORT_OLD:
                    SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) CreditReportFragment2.this.getActivity())
                            .showOldReportFragment();
                    break;

                // Marks the activity's report as created but keeps this page on screen.
                case MSG_REPORT_CREATED:
                    SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) CreditReportFragment2.this.getActivity())
                            .setReportCreated(true);
                    break;

                // The silent codes need nothing beyond the reset done before the switch.
                case MSG_SILENT_FAIL:
                    break;

                case MSG_SILENT_BUSY:
                    break;

                // Any code with no case of its own falls back to the no-report page.
                default:
                    SdkDataStore.setReportStatus(CreditReportFragment2.this.getActivity(),
                            SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) CreditReportFragment2.this.getActivity())
                            .showNoReportFragment();
            }
        }
    }
}
