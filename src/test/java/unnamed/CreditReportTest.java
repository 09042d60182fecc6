/*
 * Exercises the credit-report module end to end: registration in three steps, login with a
 * captcha, the questionnaire, the next-day activation code and the report. It runs against two
 * local servers, a portal and a middle server, which @Before starts with one person and registers
 * through a system property mapping host names to loopback ports. Tests read the captchas, SMS
 * texts and right answers the portal issued, so they can type them the way a user would. The
 * middle server can backdate applications to simulate days passing. Asynchronous network work is
 * awaited with waitUntil, which keeps idling the main looper so posted callbacks run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubserver.credit.CreditMiddleServer;
import com.gartenix.stubserver.credit.CreditPortalServer;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.ui.SignInActivity;
import info.ralrovan.personalcreditreportengine.utils.AlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.CreditReportResources.IdResources;
import unnamed.CreditReportResources.StringResources;

@RunWith(RobolectricTestRunner.class)
public class CreditReportTest {
    private static final String ID = "110101199003071234";
    /**
     * A mobile number that passes the app's phone check, unlike the one starting with 2 in
     * phoneOutsideTheMobilePatternGetsNoCode.
     */
    private static final String PHONE = "13800138000";

    private CreditPortalServer portal;
    private CreditMiddleServer middle;

    @Before
    public void startServers() throws Exception {
        // The person carries one card, one loan and one query record; the registration steps type
        // this name and ID number.
        portal = new CreditPortalServer().addPerson(new CreditPortalServer.Person("Li Ming", ID, "Married")
                .card(new CreditPortalServer.Account("Harbor Bank", 2012, 0, false, false))
                .loan(new CreditPortalServer.Account("City Housing Fund", 2015, 2, false, true))
                .query("2016-03-01", "Harbor Bank", "Credit card approval"));
        // The same app key is passed to CreditReportManager.init2 in
        // managerLogsInAndAnswersWithoutScreens.
        middle = new CreditMiddleServer("quicka-credit-appkey");
        // start() returns each server's port, which is appended to the loopback address in the
        // property ServerSettings reads.
        System.setProperty(ServerSettings.PROPERTY, "pcr-portal.example=127.0.0.1:" + portal.start()
                + ";credit.example=127.0.0.1:" + middle.start());
    }

    @After
    public void stopServers() {
        portal.stop();
        middle.stop();
    }

    /**
     * Polls up to 500 times 20 ms apart, about 10 seconds, idling the main looper before each
     * check; on timeout the final assert fails.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The message of the dialog on screen, or null. */
    private static String dialog(FragmentActivity activity) {
        // Of several message dialogs the last one with a view wins; null means none is showing.
        String message = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog2 && f.getView() != null) {
                message = ((TextView) f.getView().findViewById(IdResources.kc_pcr_content)).getText().toString();
            }
        }
        return message;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the page in the container only if it is of the given type, otherwise null.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(IdResources.kc_pcr_container);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    private MainActivity startMain() throws InterruptedException {
        // Only requests made after this start count, so an earlier sdkStartMethod is ignored: with
        // 3 already served, the sublist from index 3 onward is searched.
        int started = middle.served().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> middle.served().subList(started, middle.served().size()).contains("sdkStartMethod"));
        // After startup, the response's follow-up work still has to run, so the test waits briefly
        // and idles again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private MainActivity login() throws InterruptedException {
        MainActivity main = startMain();
        main.findViewById(IdResources.kc_pcr_account_login).performClick();
        // The captcha image is loaded only after the portal has issued it, so lastCaptcha is the
        // one on screen.
        waitUntil(() -> ((ImageView) main.findViewById(IdResources.kc_pcr_verify_code_img)).getDrawable() != null);
        type(main, IdResources.kc_pcr_login_name, "liming");
        type(main, IdResources.kc_pcr_password, "secret1");
        type(main, IdResources.kc_pcr_verify_code, portal.lastCaptcha());
        main.findViewById(IdResources.kc_pcr_login_submit).performClick();
        // Depending on the saved report state, login ends either on the questionnaire or on the
        // activation-code page.
        waitUntil(() -> shown(main, ApplyForCreditFragment.class) != null || shown(main, AuthCodeFragment.class) != null);
        return main;
    }

    /** Logs in and answers the questionnaire, right or (wrong = true) off by one option each. */
    private MainActivity answer(boolean wrong) throws InterruptedException {
        MainActivity main = login();
        ApplyForCreditFragment apply = shown(main, ApplyForCreditFragment.class);
        // The questions arrive from the portal asynchronously.
        waitUntil(() -> apply.questionTexts != null);
        for (int q = 0; q < 5; q++) {
            String right = portal.rightAnswer("liming", q);
            for (int o = 0; o < 5; o++) {
                RadioButton option = (RadioButton) apply.questionGroups[q].getChildAt(o);
                if (option.getText().toString().equals(right)) {
                    ((RadioButton) apply.questionGroups[q].getChildAt(wrong ? (o + 1) % 5 : o)).performClick();
                }
            }
        }
        main.findViewById(IdResources.kc_pcr_submit).performClick();
        return main;
    }

    /** Opens step three of the registration, after the captcha, name and ID number are accepted. */
    private SignInActivity registerUpToPhone() throws InterruptedException {
        MainActivity main = startMain();
        // The first-credit button starts registration in a separate activity.
        main.findViewById(IdResources.kc_pcr_first_credit).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        waitUntil(() -> ((ImageView) sign.findViewById(IdResources.kc_pcr_verification_code_img)).getDrawable() != null);
        type(sign, IdResources.kc_pcr_real_name, "Li Ming");
        type(sign, IdResources.kc_pcr_id_number, ID);
        type(sign, IdResources.kc_pcr_verification_code, portal.lastCaptcha());
        sign.findViewById(IdResources.kc_pcr_next).performClick();
        // The confirm-password field exists only on step two.
        waitUntil(() -> sign.findViewById(IdResources.kc_pcr_confirm_password) != null);
        type(sign, IdResources.kc_pcr_login_name, "liming");
        type(sign, IdResources.kc_pcr_password, "secret1");
        type(sign, IdResources.kc_pcr_confirm_password, "secret1");
        sign.findViewById(IdResources.kc_pcr_next).performClick();
        // The phone field exists only on step three.
        waitUntil(() -> sign.findViewById(IdResources.kc_pcr_phone_number) != null);
        return sign;
    }

    @Test
    public void registersInThreeSteps() throws Exception {
        SignInActivity sign = registerUpToPhone();
        type(sign, IdResources.kc_pcr_phone_number, PHONE);
        sign.findViewById(IdResources.kc_pcr_obtain_dynamic_code).performClick();
        SignInThirdFragment third = (SignInThirdFragment) sign.getSupportFragmentManager()
                .findFragmentById(IdResources.kc_pcr_container);
        // activateCode is set once the portal has answered the code request.
        waitUntil(() -> third.activateCode != null);
        List<String> sms = portal.sms(PHONE);
        // Only the digits of the latest SMS are kept as the code.
        String code = sms.get(sms.size() - 1).replaceAll("\\D", "");
        type(sign, IdResources.kc_pcr_dynamic_code, code);
        sign.findViewById(IdResources.kc_pcr_submit).performClick();
        // Registration is complete only once both the middle server and the portal know the user.
        waitUntil(() -> middle.hasUser("liming"));
        assertTrue(portal.hasAccount("liming"));
        waitUntil(() -> str(StringResources.kc_pcr_sign_in_success).equals(dialog(sign)));
        // The ID number is kept locally after registering.
        assertEquals(ID, LoginInfoStore.getIdNumber(sign));
    }

    @Test
    public void logsInWithCaptchaNameAndPassword() throws Exception {
        // The account is added directly, skipping registration.
        portal.addAccount("liming", "secret1", PHONE, ID);
        MainActivity main = login();
        assertNotNull(shown(main, ApplyForCreditFragment.class));
        assertEquals("liming", LoginInfoStore.getLoginName(main));
    }

    @Test
    public void answersTheQuestionnaireAndIsRemindedNextDay() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        MainActivity main = answer(false);
        waitUntil(() -> shown(main, CreditResultFragment.class) != null);
        assertTrue(portal.sms(PHONE).get(0).contains("Activation code"));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The reminder must fall within the next day: more than 23 and at most 24 hours from now.
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 23 * 3600 * 1000L && due <= 24 * 3600 * 1000L);
        // The saved pending intent is fed to the receiver by hand; it should post exactly one
        // notification.
        new AlarmReceiver().onReceive(main, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The middle server records an application time other than "0" once the answers are
        // accepted.
        assertTrue(!"0".equals(middle.applyForTime("liming")));
    }

    /** Opens the portal login dialog with a button, types its captcha and confirms. */
    private void verify(MainActivity main, int button) throws InterruptedException {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with NoSuchElementException if the button opened no VerifyCodeDialog.
        View view = main.getSupportFragmentManager().getFragments().stream()
                .filter(VerifyCodeDialog.class::isInstance).findFirst().get().getView();
        waitUntil(() -> ((ImageView) view.findViewById(IdResources.kc_pcr_verify_code_img)).getDrawable() != null);
        ((EditText) view.findViewById(IdResources.kc_pcr_verify_code)).setText(portal.lastCaptcha());
        view.findViewById(IdResources.kc_pcr_text_ok).performClick();
    }

    @Test
    public void appliesFromTheNoReportPage() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        login();
        // The state is overwritten after logging in, so the next start opens the no-report page.
        SdkDataStore.setReportStatus(RuntimeEnvironment.getApplication(), SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
        MainActivity main = startMain();
        waitUntil(() -> shown(main, CreditReportFragment.class) != null);
        verify(main, IdResources.kc_pcr_submit);
        waitUntil(() -> shown(main, ApplyForCreditFragment.class) != null);
    }

    /** The next day: log in again, query with the activation code, and read the report. */
    private MainActivity queryWith(String code) throws InterruptedException {
        // The user logged out after applying, so the app opens on its landing page.
        SdkDataStore.setReportStatus(RuntimeEnvironment.getApplication(), SdkDataStore.ReportStatus.LOGOUT);
        return query(login(), code);
    }

    /**
     * Assumes the activation-code page is about to show; the code and ID number are typed and the
     * query sent without waiting for its result.
     */
    private MainActivity query(MainActivity main, String code) throws InterruptedException {
        waitUntil(() -> shown(main, AuthCodeFragment.class) != null);
        type(main, IdResources.kc_pcr_authentication_code, code);
        type(main, IdResources.kc_pcr_id_number, ID);
        main.findViewById(IdResources.kc_pcr_right_now_query).performClick();
        return main;
    }

    private String activationCode() {
        List<String> sms = portal.sms(PHONE);
        // The greedy pattern drops everything up to the last ": ", so "Activation code: 123456"
        // gives "123456".
        return sms.get(sms.size() - 1).replaceAll(".*: ", "");
    }

    @Test
    public void queriesTheReportWithTheActivationCode() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        MainActivity first = answer(false);
        waitUntil(() -> shown(first, CreditResultFragment.class) != null);
        // The next day the app opens on the report-creating page; "View report" asks for the code.
        middle.backdateApplication("liming", 24 * 3600 * 1000L);
        MainActivity creating = startMain();
        waitUntil(() -> shown(creating, LoggedStatusReportFragment.class) != null);
        verify(creating, IdResources.kc_pcr_view_report);
        MainActivity main = query(creating, activationCode());
        // A successful query finishes the main activity and starts the report screen.
        waitUntil(main::isFinishing);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Li Ming", middle.report("liming").getString("realName"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(str(StringResources.kc_pcr_report_real_name), "Li Ming"),
                ((TextView) report.findViewById(IdResources.kc_pcr_real_name)).getText().toString());
        // The second block opens the loan records page.
        report.findViewById(IdResources.kc_pcr_block_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(report, LoanRecordsFragment.class));
    }

    @Test
    public void wrongCaptchaKeepsTheFirstStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class);
        SignInActivity sign = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        waitUntil(() -> portal.lastCaptcha() != null);
        String captcha = portal.lastCaptcha();
        type(sign, IdResources.kc_pcr_real_name, "Li Ming");
        type(sign, IdResources.kc_pcr_id_number, ID);
        // Types a captcha sure to differ from the real one: "1111" if it is "0000", otherwise
        // "0000".
        type(sign, IdResources.kc_pcr_verification_code, captcha.equals("0000") ? "1111" : "0000");
        sign.findViewById(IdResources.kc_pcr_next).performClick();
        waitUntil(() -> str(StringResources.kc_pcr_verification_code_error).equals(dialog(sign)));
        // The name field still being present shows the screen stayed on step one.
        assertNotNull(sign.findViewById(IdResources.kc_pcr_real_name));
    }

    @Test
    public void wrongIdNumberIsCheckedAgainOnTheNextQuery() throws Exception {
        // The state is set directly, so the start opens the activation-code page without any
        // portal account.
        SdkDataStore.setReportStatus(RuntimeEnvironment.getApplication(), SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
        MainActivity main = startMain();
        waitUntil(() -> shown(main, AuthCodeFragment.class) != null);
        type(main, IdResources.kc_pcr_authentication_code, "123456");
        type(main, IdResources.kc_pcr_id_number, "1101");
        main.findViewById(IdResources.kc_pcr_right_now_query).performClick();
        main.findViewById(IdResources.kc_pcr_right_now_query).performClick();
        // After two queries with a four-digit ID number, the button is still enabled, so the check
        // runs again on each press.
        assertTrue(main.findViewById(IdResources.kc_pcr_right_now_query).isEnabled());
    }

    @Test
    public void wrongAnswersAreRefusedAndSendNoCode() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        MainActivity main = answer(true);
        waitUntil(() -> str(StringResources.kc_pcr_apply_for_credit_information_error).equals(dialog(main)));
        assertNotNull(shown(main, ApplyForCreditFragment.class));
        assertTrue(main.findViewById(IdResources.kc_pcr_submit).isEnabled());
        // Wrong answers must not trigger the activation SMS.
        assertTrue(portal.sms(PHONE).isEmpty());
    }

    @Test
    public void wrongActivationCodeIsRefusedAndLapsesAfterSevenDays() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        MainActivity first = answer(false);
        waitUntil(() -> shown(first, CreditResultFragment.class) != null);
        // Chooses a code sure to differ from the one sent.
        String wrong = activationCode().equals("000000") ? "111111" : "000000";
        MainActivity main = queryWith(wrong);
        waitUntil(() -> str(StringResources.kc_pcr_authentication_code_error).equals(dialog(main)));
        // Eight days back is past the seven-day limit, so the same wrong code now gets the overdue
        // message.
        middle.backdateApplication("liming", 8 * 24 * 3600 * 1000L);
        MainActivity later = queryWith(wrong);
        waitUntil(() -> str(StringResources.kc_pcr_authentication_code_overdue).equals(dialog(later)));
        // No report is ever produced for this user.
        assertEquals(null, middle.report("liming"));
    }

    @Test
    public void phoneOutsideTheMobilePatternGetsNoCode() throws Exception {
        SignInActivity sign = registerUpToPhone();
        // Same length as a mobile number but starting with 2, so the app rejects it before asking
        // the portal.
        type(sign, IdResources.kc_pcr_phone_number, "23800138000");
        sign.findViewById(IdResources.kc_pcr_obtain_dynamic_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(str(StringResources.kc_pcr_phone_number_error_massage), dialog(sign));
        assertTrue(portal.sms("23800138000").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void managerLogsInAndAnswersWithoutScreens() throws Exception {
        portal.addAccount("liming", "secret1", PHONE, ID);
        // Each manager call appends to results in its callback; waiting on the list's size makes
        // each step finish before the next one starts.
        CreditReportManager manager = CreditReportManager.getInstance();
        List<Object> results = new ArrayList<>();
        manager.init2(RuntimeEnvironment.getApplication(), "quicka-credit-appkey", (ok, msg) -> results.add(ok));
        waitUntil(() -> results.size() == 1);
        manager.initService((ok, msg, captcha) -> results.add(captcha));
        waitUntil(() -> results.size() == 2);
        manager.login2("liming", portal.lastCaptcha(), "secret1", (ok, msg, status, report) -> results.add(status));
        waitUntil(() -> results.size() == 3);
        // A freshly logged-in user has no report yet.
        assertEquals(CreditReportManager.ReportStatus.KC_PCR_REPORT_NONE, results.get(2));
        manager.applyForCreditInfo((ok, msg, questions) -> results.add(questions));
        waitUntil(() -> results.size() == 4);
        List<Map<String, String>> answers = new ArrayList<>();
        for (Map<String, Object> question : (List<Map<String, Object>>) results.get(3)) {
            // QuestionID is 1-based, while rightAnswer takes a 0-based question index.
            String right = portal.rightAnswer("liming", Integer.parseInt((String) question.get("QuestionID")) - 1);
            for (Map<String, String> option : (List<Map<String, String>>) question.get("Answer")) {
                if (option.get("AnswerContent").equals(right)) {
                    Map<String, String> answer = new HashMap<>();
                    answer.put("QuestionID", (String) question.get("QuestionID"));
                    answer.put("AnswerID", option.get("AnswerID"));
                    answers.add(answer);
                }
            }
        }
        manager.submitAnswers(answers, (ok, msg) -> results.add(ok));
        waitUntil(() -> results.size() == 5);
        // The fifth entry is the submit callback's success flag.
        assertEquals(true, results.get(4));
        assertTrue(portal.sms(PHONE).get(0).contains("Activation code"));
    }

    @Test
    public void sdkEntryShowsHelpAndCancelReachesTheCallback() throws Exception {
        List<ReportCallback.ReportStatus> statuses = new ArrayList<>();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The SDK entry starts the main activity from the host; the started intent is then built
        // into MainActivity.
        CreditReportSdk.getInstance().start(host, "", -1, new ReportCallback() {
            public void onStatus(ReportCallback.ReportStatus status) {
                statuses.add(status);
            }

            public void onReportData(String reportData) {
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        // The right header icon opens help; the first left press leaves help and the second
        // finishes the activity.
        main.findViewById(IdResources.kc_pcr_header_iv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(main, HelpFragment.class));
        main.findViewById(IdResources.kc_pcr_header_iv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(IdResources.kc_pcr_header_iv_left).performClick();
        assertTrue(main.isFinishing());
        // The cancel status reaches the callback only when the activity is torn down through
        // destroy.
        controller.pause().stop().destroy();
        // Exactly one status is reported, and it is the cancel.
        assertEquals(java.util.Arrays.asList(ReportCallback.ReportStatus.KC_PCR_CANCEL), statuses);
    }

    @Test
    public void savedStateOpensItsStatusPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SdkDataStore.ReportStatus[] states = {SdkDataStore.ReportStatus.LOGGED_NONE_REPORT,
                SdkDataStore.ReportStatus.LOGGED_REPORT_CREATING, SdkDataStore.ReportStatus.LOGGED_REPORT_OLD,
                SdkDataStore.ReportStatus.LOGGED_NONE_CREDIT_INFO, SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED};
        // The report-creating and old-report pages ask the middle server, which knows of no
        // application for this user, and turn to the no-report page.
        Class<?>[] pages = {CreditReportFragment.class, CreditReportFragment.class, CreditReportFragment.class,
                NoneCreditInfoFragment.class, AuthCodeFragment.class};
        // Each state is saved and then a fresh main activity started, which must open that state's
        // page.
        for (int i = 0; i < states.length; i++) {
            SdkDataStore.setReportStatus(app, states[i]);
            MainActivity main = startMain();
            Class<?> page = pages[i];
            waitUntil(() -> page.isInstance(main.getSupportFragmentManager().findFragmentById(IdResources.kc_pcr_container)));
        }
    }
}
