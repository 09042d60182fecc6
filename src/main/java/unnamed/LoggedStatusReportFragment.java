/*
 * Screen for a logged-in user. It shows the cached name and masked ID number, then, once its view
 * is created, asks the server for the login and report status and routes the answer to other
 * MainActivity screens. Most network callbacks, kept in separate listener classes, post numbered
 * messages to StatusHandler on the main looper. The handler restores the buttons and progress bar,
 * then either switches screens or shows a dialog. Outcomes that show a dialog store their number
 * in statusCode and set showDialogOnResume, which StatusDialogCallback reads when a status dialog
 * closes. The fragment also holds the requester and request queue those callbacks use, and cancels
 * or releases them in onDestroy.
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

public class LoggedStatusReportFragment extends Fragment {
    private static final String DEFAULT_APPLY_TIME = "0";
    /**
     * Message codes for StatusHandler. The callback classes send the raw numbers (for example 11
     * for an expired request), so each value here must stay in step with them. statusCode also
     * holds these values, plus 15 set by the credit-first listeners.
     */
    private static final int MSG_IDLE = 0;
    private static final int MSG_LOGGED_NONE_REPORT = 1;
    private static final int MSG_LOGGED_OLD_REPORT = 2;
    private static final int MSG_NOOP = 3;
    private static final int MSG_OVERDUE_NEW_REPORT = 4;
    private static final int MSG_OVERDUE_OLD_REPORT = 5;
    private static final int MSG_FAIL_NEW_REPORT = 6;
    private static final int MSG_FAIL_OLD_REPORT = 7;
    private static final int MSG_STATUS_CHANGED_NEW = 8;
    private static final int MSG_STATUS_CHANGED_OLD = 9;
    private static final int MSG_REPORT_CREATED = 10;
    private static final int MSG_VERIFY_TIMEOUT = 11;
    private static final int MSG_UPDATE_TIMEOUT = 12;
    private static final int MSG_UPDATE_DONE = 13;
    private static final int MSG_UPDATE_FAIL = 14;
    private static final int MSG_REPORT_CREATING = 15;

    /**
     * Tags used to cancel the two application steps in onDestroy. The second is package-visible
     * because the listener classes pass it when chaining.
     */
    private static final String APPLY_FOR_CREDIT_FIRST_TAG = LoggedStatusReportFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";
    static final String APPLY_FOR_CREDIT_TWO_TAG = LoggedStatusReportFragment.class.getName() + ".APPLY_FOR_CREDIT_TWO";

    /**
     * These views and services are package-private so the listener classes can enable, disable and
     * hide them or send requests directly.
     */
    Button viewReportButton;
    ProgressBar progressBar;

    PersonalCreditReportRequester requester;
    StatusHandler statusHandler;
    private Header header;
    private TextView nameView;
    private TextView idNumberView;
    private TextView nameTitleView;
    private TextView idNumberTitleView;
    Button updateReportButton;

    private String deviceToken;
    private String appVersion;
    private String channelCode;
    private String loginName;
    private String loginId;
    private String cachedName;
    private String cachedIdNumber;
    private int productType;

    private String sessionId;
    private String applyTime;

    /**
     * Read once when the fragment is constructed; an empty value leaves the layout's own colours
     * in place.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();
    private RequestManager requestQueue;
    private Button logoutButton;

    /**
     * The last dialog-producing outcome code, read by StatusDialogCallback and by the
     * MSG_UPDATE_DONE branch.
     */
    int statusCode;
    /**
     * Set to true together with statusCode, and StatusDialogCallback acts only when it is true. If
     * newInstance presets it, statusCode is still 0 and the close callback takes its default
     * branch, which does nothing.
     */
    boolean showDialogOnResume = false;

    /**
     * The flag goes on the field only; the arguments Bundle stays empty.
     */
    public static LoggedStatusReportFragment newInstance(boolean showDialogOnResume) {
        LoggedStatusReportFragment f = new LoggedStatusReportFragment();

        f.setArguments(new Bundle());
        f.showDialogOnResume = showDialogOnResume;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request parameters are read once here from SdkDataStore, LoginInfoStore and the device,
        // and every request this fragment builds later reuses them.
        channelCode = SdkDataStore.getAppKey(getActivity());
        appVersion = SdkDataStore.getAuthId(getActivity());
        deviceToken = AppUtils2.getDeviceId(getActivity());
        loginName = LoginInfoStore.getLoginName(getActivity());
        loginId = LoginInfoStore.getPassword(getActivity());
        productType = CreditReportSdk.getInstance().getReportType();
        // applyTime is assigned only here, so requestUpdateStatus always sends "0".
        applyTime = "0";
        cachedName = LoginInfoStore.getRealName(getActivity());
        cachedIdNumber = LoginInfoStore.getIdNumber(getActivity());
        // Only the masked form is kept in the field; the raw ID number is not held.
        cachedIdNumber = AppUtils2.maskString(cachedIdNumber, 4);

        sessionId = SdkDataStore.getTimeStamp(getActivity());

        // Bound to the main looper so messages posted from network callbacks are handled on the UI
        // thread, where views may be touched.
        statusHandler = new StatusHandler(Looper.getMainLooper());

        requester = PersonalCreditReportRequester.getInstance();
        requestQueue = RequestManager.getInstance();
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
        View view = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_logged_status_report_created, container, false);

        header = (Header) view.findViewById(CreditReportResources.IdResources.kc_pcr_header);
        nameView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_name);
        idNumberView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_id_number);
        nameTitleView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_name_title);
        idNumberTitleView = (TextView) view.findViewById(CreditReportResources.IdResources.kc_pcr_id_number_title);
        updateReportButton = (Button) view.findViewById(CreditReportResources.IdResources.kc_pcr_update_report);
        viewReportButton = (Button) view.findViewById(CreditReportResources.IdResources.kc_pcr_view_report);
        logoutButton = (Button) view.findViewById(CreditReportResources.IdResources.kc_pcr_logout);
        progressBar = (ProgressBar) view.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);

        // Color.parseColor throws IllegalArgumentException on a malformed string, so a non-empty
        // themeColor must be a valid colour such as "#FF6600".
        if (!TextUtils.isEmpty(themeColor)) {
            updateReportButton.setTextColor(Color.parseColor(themeColor));
            viewReportButton.setBackgroundColor(Color.parseColor(themeColor));
            logoutButton.setTextColor(Color.parseColor(themeColor));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setRightOnClickListener(new HeaderRightClickListener3(this));
        header.setLeftOnClickListener(new BackClickListener3(this));

        // User info and activity state are set before the status request is queued. The click
        // listeners are attached only after the request is queued and the status dialog listener
        // is set.
        showUserInfo();
        updateActivityState();
        requestCreditReport();
        showStatusDialog();

        updateReportButton.setOnClickListener(new UpdateReportClickListener2(this));
        viewReportButton.setOnClickListener(new ViewReportClickListener2(this));
        logoutButton.setOnClickListener(new LogoutClickListener3(this));
    }

    @Override
    public void onDestroy() {
        // Callbacks created by this fragment hold it and touch its views, so both application
        // steps are cancelled by tag and the queue is released before the superclass call.
        requester.cancel(APPLY_FOR_CREDIT_FIRST_TAG);
        requester.cancel(APPLY_FOR_CREDIT_TWO_TAG);
        requestQueue.releaseQueue();
        super.onDestroy();
    }

    /**
     * Finishes the whole hosting activity rather than popping this fragment.
     */
    final void openHomePage() {
        ((MainActivity) getActivity()).finishActivity();
    }

    private void showUserInfo() {
        // Three cases. With a real name, both the name and the masked ID are shown. With only an
        // ID, the name shows "***". With neither, the name row is relabelled as the login name,
        // the ID title is cleared, and the login name is shown.
        if (!TextUtils.isEmpty(cachedName)) {
            nameView.setText(cachedName);
            idNumberView.setText(cachedIdNumber);
        } else if (!TextUtils.isEmpty(cachedIdNumber)) {
            nameView.setText("***");
            idNumberView.setText(cachedIdNumber);
        } else {
            nameTitleView.setText(getResources().getString(CreditReportResources.StringResources.kc_pcr_login_name));
            idNumberTitleView.setText("");
            nameView.setText(loginName);
        }
    }

    /**
     * Runs before requestCreditReport, so MainActivity already holds the creating status when the
     * first server answer is handled.
     */
    private void updateActivityState() {
        ((MainActivity) getActivity()).setSendOnDestroy(true);
        ((MainActivity) getActivity()).setCancelled(false);
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
    }

    final void showLogoutDialog() {
        // The listener is set after showDialog is called; LogoutConfirmListener5 then carries out
        // the confirmed logout.
        LogoutDialog dialog = LogoutDialog.getInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new LogoutConfirmListener5(this));
    }

    private void requestCreditReport() {
        // Initial status lookup; its answer goes to ReportStatusCallback.
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new ReportStatusCallback(this), channelCode, appVersion, deviceToken, loginName, loginId, productType, sessionId);
        requestQueue.getQueue().add(request);
    }

    final void showUpdateDialog() {
        // The update and view buttons open the same verification dialog and differ only in the
        // listener: QueryFirstAuthCallback here, QuerySecondAuthCallback for viewing.
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new QueryFirstAuthCallback(this));
    }

    final void showViewReportDialog() {
        VerifyCodeDialog dialog = VerifyCodeDialog.newInstance();
        dialog.showDialog(getFragmentManager(), null);
        dialog.setListener(new QuerySecondAuthCallback(this));
    }

    final void startApplyFirst() {
        // On success ApplyCreditFirstListener chains the second step, which ends on the protocol
        // screen.
        requester.applyForCreditInfoFirst(new ApplyCreditFirstListener(this), APPLY_FOR_CREDIT_FIRST_TAG);
    }

    final void retryApplyFirst() {
        // Same request as startApplyFirst, but its listeners end by re-querying the status through
        // requestReportAfterApply or requestReportAfterRefresh instead of opening the protocol
        // screen.
        requester.applyForCreditInfoFirst(new RetryCreditFirstListener(this), APPLY_FOR_CREDIT_FIRST_TAG);
    }

    final void requestReportAfterApply() {
        // Sends the same login-by-name lookup as requestCreditReport with a different callback.
        // ApplyCreditResponseCallback maps the answer to message 4, 5, 6, 7 or 11.
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new ApplyCreditResponseCallback(this), channelCode, appVersion, deviceToken, loginName, loginId, productType, sessionId);
        requestQueue.getQueue().add(request);
    }

    final void requestReportAfterRefresh() {
        // The same lookup again, answered by RefreshReportResponseCallback, which maps the answer
        // to message 8, 9, 10 or 11.
        NetRequest request = SignedRequests.loginCreditByLoginNameRequest(new RefreshReportResponseCallback(this), channelCode, appVersion, deviceToken, loginName, loginId, productType, sessionId);
        requestQueue.getQueue().add(request);
    }

    final void requestUpdateStatus() {
        // UpdateStatusResponseCallback turns the answer into message 12, 13 or 14.
        NetRequest request = SignedRequests.updateApplyForTimeRequest(new UpdateStatusResponseCallback(this), channelCode, appVersion, deviceToken, loginName, applyTime);
        requestQueue.getQueue().add(request);
    }

    private void showStatusDialog() {
        // The dialog only gets its dismiss listener here; it is not shown.
        MessageDialog2 dialog = MessageDialog2.newInstance("", "");
        dialog.setListener(new StatusDialogCallback(this));
    }

    /**
     * An inner class, so it can reach the fragment's views and statusCode directly. Every message
     * first restores both buttons and hides the progress bar, whatever its code.
     */
    final class StatusHandler extends Handler {
        public StatusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            updateReportButton.setEnabled(true);
            viewReportButton.setEnabled(true);
            progressBar.setVisibility(View.INVISIBLE);

            // Codes 4 to 9 save themselves in statusCode and set showDialogOnResume before showing
            // a dialog, so the close handler knows the next step. Codes 11, 12 and 14 show a
            // dialog without touching that state.
            switch (msg.what) {
                case MSG_IDLE:
                case MSG_NOOP:
                    break;

                case MSG_LOGGED_NONE_REPORT:
                    // The status is stored before switching screens, so the saved state matches
                    // the screen that is shown.
                    SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoReportFragment();
                    break;

                case MSG_LOGGED_OLD_REPORT:
                    SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) getActivity()).showOldReportFragment();
                    break;

                case MSG_OVERDUE_NEW_REPORT: {
                    statusCode = MSG_OVERDUE_NEW_REPORT;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_overdue));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_OVERDUE_OLD_REPORT: {
                    statusCode = MSG_OVERDUE_OLD_REPORT;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_overdue));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_FAIL_NEW_REPORT: {
                    statusCode = MSG_FAIL_NEW_REPORT;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_fail));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_FAIL_OLD_REPORT: {
                    statusCode = MSG_FAIL_OLD_REPORT;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_currently_apply_for_fail));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_STATUS_CHANGED_NEW: {
                    statusCode = MSG_STATUS_CHANGED_NEW;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_STATUS_CHANGED_OLD: {
                    statusCode = MSG_STATUS_CHANGED_OLD;
                    showDialogOnResume = true;
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_status_change));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_REPORT_CREATED:
                    // Only records the created state in SdkDataStore and MainActivity; this screen
                    // stays visible.
                    SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
                    ((MainActivity) getActivity()).setReportCreated(true);
                    break;

                case MSG_VERIFY_TIMEOUT: {
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_verify_time_out));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_UPDATE_TIMEOUT: {
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_out));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_UPDATE_FAIL: {
                    MessageDialog2 dialog = MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_update_apply_for_time_fail));
                    dialog.showDialog(getFragmentManager(), null);
                }
                break;

                case MSG_UPDATE_DONE: {
                    // Only a previous failure outcome leads anywhere: statusCode 6 goes to the
                    // no-report screen and 7 to the old-report screen. For example, with
                    // statusCode 4 a successful update changes nothing on screen.
                    if (statusCode == MSG_FAIL_NEW_REPORT) {
                        SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                        ((MainActivity) getActivity()).showNoReportFragment();
                    }
                    if (statusCode == MSG_FAIL_OLD_REPORT) {
                        SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                        ((MainActivity) getActivity()).showOldReportFragment();
                    }
                }
                break;

                default:
                    // Any code not listed above, including 15, falls back to the no-report screen.
                    SdkDataStore.setReportStatus(getActivity(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    ((MainActivity) getActivity()).showNoReportFragment();
                    break;
            }
        }
    }
}
