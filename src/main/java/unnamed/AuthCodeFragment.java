/*
 * Drives the auth-code step of a credit report query: the user enters a code of 1 to 6 characters
 * and, when none is stored, an ID number, then a chain of requests fetches the report and uploads
 * it. QueryClickListener validates the input and starts the chain. QueryFirstListener and
 * QuerySecondListener continue it through the requester singleton, and follow-up requests go to
 * the RequestManager queue with credentials read in onCreate. MessageHandler, bound to the main
 * looper, turns message codes into UI changes. needsFollowUp and overdueType are set by listeners
 * and the handler and read by QueryDialogListener to choose a screen.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.utils.AlarmReceiver;

import java.util.Date;
import java.util.regex.Pattern;

public class AuthCodeFragment extends Fragment {
    /**
     * Values of Message.what understood by MessageHandler; a code without a case there, such as
     * MSG_LOGOUT, has no effect.
     */
    private static final int MSG_TIMEOUT = 0;
    private static final int MSG_OVERDUE_FIRST = 1;
    private static final int MSG_OVERDUE_SECOND = 2;
    private static final int MSG_CODE_ERROR = 3;
    private static final int MSG_LOGOUT = 4;
    private static final int MSG_REPORT_READY = 5;
    private static final int MSG_REQUEST_ERROR = 6;
    private static final int MSG_TIMEOUT_RETRY = 7;
    private static final int MSG_REPORT_OLD = 8;
    private static final int MSG_QUERY_ERROR = 9;
    /**
     * Request credentials passed in this fixed order to each SignedRequests call; sessionId is
     * filled from SdkDataStore.getAppKey and phoneNumber from LoginInfoStore.getPassword.
     */
    private String sessionId;
    private String deviceId;
    private String deviceToken;
    private String channelId;
    private String phoneNumber;
    private String userId;
    /**
     * Stored ID number; when it is empty, validateInput fills it from the input field instead.
     */
    private String idNumber;
    private int cityCode;
    /**
     * Passed only to updateApplyForTimeRequest; onCreate sets it to "0", and sendReportRequest
     * passes a literal "0" rather than this field.
     */
    private String flag;
    /**
     * Bundle keys that MessageHandler reads from incoming messages.
     */
    private static final String request_error = "request_error";
    private static final String report = "report";
    private static final String report_html = "report_html";
    private static final String DEFAULT_FLAG = "0";
    /**
     * Tags for the two requester queries, cancelled in onDestroy; the second tag is
     * package-visible because QueryFirstListener issues that query.
     */
    private static final String firstQueryTag = AuthCodeFragment.class.getName() + ".QUERY_REPORT_FIRST";
    static final String secondQueryTag = AuthCodeFragment.class.getName() + ".QUERY_REPORT_SECOND";
    /**
     * Read from the SDK singleton when the fragment object is constructed; if it is non-empty but
     * not a valid color string, Color.parseColor in onCreateView throws IllegalArgumentException.
     */
    private String themeColor = CreditReportSdk.getInstance().getThemeColor();
    /**
     * Set together by the overdue handler cases and by the error-15 paths of the query listeners;
     * QueryDialogListener acts only while needsFollowUp is true, and overdueType 1, 2 or 4 picks
     * the target.
     */
    boolean needsFollowUp = false;
    int overdueType;
    private Header header;
    private RelativeLayout contentBlock;
    EditText authCodeInput;
    EditText idNumberInput;
    Button queryButton;
    ProgressBar progressBar;
    PersonalCreditReportRequester requester;
    MessageHandler handler;
    private RequestManager requestManager;
    /**
     * Trimmed code stored by validateInput and sent by QueryFirstListener in the second query.
     */
    String authCode;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These fields are assigned only here, apart from idNumber, which validateInput may
        // replace.
        this.sessionId = SdkDataStore.getAppKey(getActivity());
        this.deviceId = SdkDataStore.getAuthId(getActivity());
        this.deviceToken = AppUtils2.getDeviceId((Context) getActivity());
        this.channelId = LoginInfoStore.getLoginName(getActivity());
        this.phoneNumber = LoginInfoStore.getPassword(getActivity());
        this.cityCode = CreditReportSdk.getInstance().getReportType();
        this.flag = "0";
        this.idNumber = LoginInfoStore.getIdNumber(getActivity());
        this.userId = LoginInfoStore.getRealName(getActivity());
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        this.handler = new MessageHandler(Looper.getMainLooper());
        this.requester = PersonalCreditReportRequester.getInstance();
        this.requestManager = RequestManager.getInstance();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.kc_pcr_fragment_authentication_code, container, false);
        header = (Header) v.findViewById(R.id.kc_pcr_header);
        authCodeInput = (EditText) v.findViewById(R.id.kc_pcr_authentication_code);
        idNumberInput = (EditText) v.findViewById(R.id.kc_pcr_id_number);
        contentBlock = (RelativeLayout) v.findViewById(R.id.kc_pcr_block);
        queryButton = (Button) v.findViewById(R.id.kc_pcr_right_now_query);
        progressBar = (ProgressBar) v.findViewById(R.id.kc_pcr_progressbar_query);
        if (!TextUtils.isEmpty(this.themeColor)) {
            queryButton.setBackgroundColor(Color.parseColor(this.themeColor));
        }
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // configureActivity casts the host to MainActivity, so this fragment can only be hosted by
        // that activity.
        header.setLeftOnClickListener(new AuthBackClickListener(this));
        configureActivity();
        hideBlockIfIdKnown();
        queryButton.setOnClickListener(new QueryClickListener(this));
        showBackDialog();
    }

    public void onDestroy() {
        // Cancels both queries by tag, then releases the shared request queue, before the
        // fragment's own teardown.
        requester.cancel(firstQueryTag);
        requester.cancel(secondQueryTag);
        requestManager.releaseQueue();
        super.onDestroy();
    }

    /**
     * Presets the activity to send a result on destroy with status KC_PCR_CANCEL; in this class
     * only the report-old handler case turns setSendOnDestroy off before finishing.
     */
    private void configureActivity() {
        ((MainActivity) getActivity()).setSendOnDestroy(true);
        ((MainActivity) getActivity()).setCancelled(false);
        ((MainActivity) getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_CANCEL);
    }

    final void goBack() {
        // A logged-out activity navigates back within itself; otherwise the whole activity
        // finishes.
        if (((MainActivity) getActivity()).isLoggedOut()) {
            ((MainActivity) getActivity()).back();
        } else {
            ((MainActivity) getActivity()).finishActivity();
        }
    }

    private void hideBlockIfIdKnown() {
        // A stored ID number hides the ID input block; validateInput then skips the ID check, so
        // the two stay consistent.
        if (!TextUtils.isEmpty(idNumber)) {
            contentBlock.setVisibility(View.GONE);
        }
    }

    private void showBackDialog() {
        // Creates a message dialog with empty texts and attaches QueryDialogListener, which reads
        // needsFollowUp and overdueType when that dialog closes.
        MessageDialog2.newInstance("", "").setListener(new QueryDialogListener(this));
    }

    final boolean validateInput() {
        // Returns true only when the trimmed code has 1 to 6 characters and an ID number is stored
        // or typed in a valid form. Each failure shows its own error dialog and clears that field;
        // for example, "  1234567 " trims to 7 characters and is rejected.
        authCode = authCodeInput.getText().toString().trim();
        if (authCode.length() < 1 || authCode.length() > 6) {
            MessageDialog2.newInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_authentication_code_error_message)).showDialog(getFragmentManager(), null);
            authCodeInput.getText().clear();
            return false;
        } else if (!TextUtils.isEmpty(idNumber)) {
            return true;
        } else {
            // The typed value replaces idNumber before it is matched, and is dropped again if it
            // fails so the next attempt checks the input once more.
            idNumber = idNumberInput.getText().toString().trim();
            // matches() requires the whole string to fit one branch: 15 characters (14 digits plus
            // one letter or digit) or 18 characters (17 digits plus one letter or digit). A
            // 16-character value fails both.
            if (Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(idNumber).matches()) {
                return true;
            }
            MessageDialog2.newInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_id_number_error_message)).showDialog(getFragmentManager(), null);
            idNumber = null;
            idNumberInput.getText().clear();
            return false;
        }
    }

    final void cancelAlarm() {
        // AlarmManager.cancel removes alarms whose PendingIntent matches by Intent.filterEquals,
        // so the action must be this login name, the target AlarmReceiver and the request code 0,
        // as in the intent used to set the alarm.
        String loginName = LoginInfoStore.getLoginName(getActivity());
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction(loginName);
        alarmManager.cancel(PendingIntent.getBroadcast(getActivity(), 0, intent, 0));
    }

    final void requestQueryFirst() {
        // Starts the query chain; QueryFirstListener continues with the second query, and
        // QuerySecondListener continues with the upload.
        requester.queryReportFirst(new QueryFirstListener(this), firstQueryTag);
    }

    final void sendReportRequest(String encrptReportStr) {
        // Sends the encrypted report as bytes in the platform default charset with the current
        // idNumber, which may be the one typed during validateInput; ReportResponseCallback also
        // keeps the original string.
        NetRequest uploadCreditRequest = SignedRequests.uploadCreditRequest(new ReportResponseCallback(this, encrptReportStr), encrptReportStr.getBytes(), sessionId, deviceId, deviceToken, channelId, idNumber, "0");
        requestManager.getQueue().add(uploadCreditRequest);
    }

    final void requestRecordSync() {
        // Called by QuerySecondListener only when no ID number was stored; the two empty strings
        // are sent unchanged.
        NetRequest createUserRequest = SignedRequests.createUserRequest(new ResponseCheckCallback(this), sessionId, deviceId, deviceToken, channelId, phoneNumber, "", "", idNumber, userId);
        requestManager.getQueue().add(createUserRequest);
    }

    final void retryQuery() {
        // Called after error 13 in the second query; the stored processing time is sent as its
        // decimal string.
        String reportProcessingTime = String.valueOf(SdkDataStore.getReportProcessingTime(getActivity()));
        NetRequest loginCreditByLoginNameRequest = SignedRequests.loginCreditByLoginNameRequest(new ApplyTimeCallback(this), sessionId, deviceId, deviceToken, channelId, phoneNumber, cityCode, reportProcessingTime);
        requestManager.getQueue().add(loginCreditByLoginNameRequest);
    }

    final boolean isReportExpired(String applyTime) {
        long currentTime;
        try {
            // new Date(String) parses with the deprecated Date.parse rules; a null or unparsable
            // value throws, and the catch counts it as not expired.
            currentTime = new Date(applyTime).getTime();
        } catch (Exception e) {
            return false;
        }
        // 604800000 ms is 7 days (7 × 24 × 3600 × 1000). An apply time 8 days ago gives 691200000,
        // which is greater, so the report counts as expired; exactly 7 days does not.
        return new Date().getTime() - currentTime > 604800000;
    }

    private void sendReportHtml(String reportData, String reportHtml) {
        // Reached only from the handler's MSG_REPORT_READY case; the report strings go to
        // ReportResultCallback, while the request itself carries only the credentials and flag.
        NetRequest updateApplyForTimeRequest = SignedRequests.updateApplyForTimeRequest(new ReportResultCallback(this, reportData, reportHtml), sessionId, deviceId, deviceToken, channelId, flag);
        requestManager.getQueue().add(updateApplyForTimeRequest);
    }

    final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Cases 1 and 2 show the same dialog and differ only in overdueType, which
                // QueryDialogListener maps to the no-report or old-report screen.
                case MSG_OVERDUE_FIRST /*1*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    AuthCodeFragment.this.overdueType = 1;
                    AuthCodeFragment.this.needsFollowUp = true;
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_authentication_code_overdue)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                case MSG_OVERDUE_SECOND /*2*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    AuthCodeFragment.this.overdueType = MSG_OVERDUE_SECOND;
                    AuthCodeFragment.this.needsFollowUp = true;
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_authentication_code_overdue)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                case MSG_REPORT_OLD /*8*/:
                    if (AuthCodeFragment.this.progressBar.isShown()) {
                        AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        AuthCodeFragment.this.queryButton.setEnabled(true);
                    }
                    // The report text is stored, shown in ReportActivity under the display_report
                    // extra, and the status set to LOGGED_REPORT_OLD; setSendOnDestroy(false)
                    // turns off the send that configureActivity enabled before the activity
                    // finishes.
                    String reportContent = message.getData().getString(report);
                    SdkDataStore.setReportData(AuthCodeFragment.this.getActivity(), reportContent);
                    Intent intent = new Intent(AuthCodeFragment.this.getActivity(), ReportActivity.class);
                    intent.putExtra("display_report", reportContent);
                    AuthCodeFragment.this.startActivity(intent);
                    SdkDataStore.setReportStatus(AuthCodeFragment.this.getActivity(), SdkDataStore.ReportStatus.LOGGED_REPORT_OLD);
                    ((MainActivity) AuthCodeFragment.this.getActivity()).setSendOnDestroy(false);
                    ((MainActivity) AuthCodeFragment.this.getActivity()).finishActivity();
                    break;
                case MSG_CODE_ERROR /*3*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_authentication_code_error)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                case MSG_TIMEOUT_RETRY /*7*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_connection_timeout)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                case MSG_REQUEST_ERROR /*6*/:
                    // The dialog text is the server-provided string under request_error; if that
                    // key is absent, MessageDialog2 receives null.
                    String errorMessage = message.getData().getString(request_error);
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), errorMessage).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    if (AuthCodeFragment.this.progressBar.isShown()) {
                        AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                        AuthCodeFragment.this.queryButton.setEnabled(true);
                    }
                    break;
                // MSG_TIMEOUT is handled the same way as MSG_TIMEOUT_RETRY.
                case MSG_TIMEOUT /*0*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_connection_timeout)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                case MSG_REPORT_READY /*5*/:
                    // Unlike the other cases, this one leaves progress visible and the button
                    // disabled, and passes both strings to sendReportHtml for the next request.
                    Bundle data = message.getData();
                    String reportText = data.getString(report);
                    String reportHtml = data.getString(report_html);
                    AuthCodeFragment.this.sendReportHtml(reportText, reportHtml);
                    break;
                case MSG_QUERY_ERROR /*9*/:
                    AuthCodeFragment.this.progressBar.setVisibility(View.INVISIBLE);
                    AuthCodeFragment.this.queryButton.setEnabled(true);
                    MessageDialog2.newInstance(AuthCodeFragment.this.getString(R.string.kc_pcr_title), AuthCodeFragment.this.getString(R.string.kc_pcr_query_error)).showDialog(AuthCodeFragment.this.getFragmentManager(), null);
                    break;
                default:
                    break;
            }
        }
    }
}
