/*
 * Tests the app's older login, client-search and transact-card screens under Robolectric, building
 * each activity directly and running it against the stub server. Client applications reach the
 * server through publish, which posts a real ApplySubmit packet over HTTP under a fresh client
 * session and returns the new application's id, so the screens find it through their own requests.
 * smsLogin and searchAsSalesman put the preferences and static AppConfig values in place before
 * the activity is built, because the screens read them while they are created. Each test then
 * clicks views, waits for replies, and compares the screen, the intents it started and the
 * server's store.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.quicka.activity.FillClientInfoActivity;
import com.gartenix.quicka.activity.LoginActivity;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.SearchClientActivity;
import com.gartenix.quicka.activity.TransactCardActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.ApplyActions;
import com.gartenix.stubserver.Session;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.BroadcastManagerWrapper;
import unnamed.ProfileInfo;

/** The older drawer screens, started directly: nothing in the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestBase {

    /**
     * Sets the field's text in one step, which still reaches any text-change listeners the screen
     * attached.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A client's application at a position, published on the server as the client would. */
    private long publish(String mobile, String name, double latitude, double longitude) throws Exception {
        // Registers a new client under the given mobile and name, then publishes as that client
        // through the overload below.
        Account client = server.store().addAccount(mobile, md5("secret"), Account.CLIENT);
        client.realName = name;
        return publish(client, latitude, longitude);
    }

    private long publish(Account client, double latitude, double longitude) throws Exception {
        // A session of the client's own is opened and logged in, so the packet is submitted as
        // that client and not as whoever the app is logged in as.
        Session session = server.store().openSession();
        server.store().login(session, client);
        // The bank list is fixed to [2] and the value to 0; the coordinates enter through
        // Double.toString, so 30.001 is sent as 30.001.
        String packet = "{\"n\":\"ApplySubmit\",\"s\":\"" + session.token + "\",\"q\":{\"apply\":{\"bankIds\":[2],"
                + "\"value\":0,\"address\":{\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}}}}";
        // The packet is sent the way a form would send it: URL-encoded under the json field of the
        // POST body.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(packet, "UTF-8")).getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole reply body as one token.
        String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The reply doubles as the assertion message, so a refused publish shows the server's
        // answer.
        assertTrue(reply, reply.contains("\"s\":0"));
        // The newest application is taken to be the last in the store's list, so nothing else may
        // publish between the submit and this read.
        List<ApplyActions.Application> all = ApplyActions.applications(server.store());
        return all.get(all.size() - 1).id;
    }

    private LoginActivity smsLogin(String mobile, boolean agree) throws Exception {
        // The preference is committed before the activity is built, so it is already in place when
        // setup runs.
        MApplication.userPrefs.edit().putInt("rote", 2).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // agree sets the licence checkbox, letting one test reach the unchecked branch.
        type(activity, R.id.edit_phone_number, mobile);
        ((CheckBox) activity.findViewById(R.id.checkbox_agreement)).setChecked(agree);
        return activity;
    }

    @Test
    public void logsInWithTheSmsCodeAndOpensTheClientSearch() throws Exception {
        // The salesman must exist on the server, with auditStatus 1 and bankId 2, before the code
        // is requested.
        Account salesman = server.store().addAccount("13800000021", md5("secret"), Account.SALESMAN);
        salesman.auditStatus = 1;
        salesman.bankId = 2;
        LoginActivity activity = smsLogin("13800000021", true);
        activity.findViewById(R.id.text_send_code).performClick();
        // The code is read from the server's record of the last one it sent to this number, polled
        // until it appears.
        type(activity, R.id.edit_identify_code, await(() -> server.lastCode("13800000021")));
        activity.findViewById(R.id.btn_login).performClick();

        Intent next = awaitStarted(activity);
        assertEquals(SearchClientActivity.class.getName(), next.getComponent().getClassName());
        // The search screen is opened with the registered flag set, and the status preference
        // becomes 2 after a successful login.
        assertTrue(next.getBooleanExtra(SearchClientActivity.REGISTERED_KEY, false));
        assertEquals(2, MApplication.getStatus());
        assertEquals("13800000021", AppConfig.currentSalesman.getMobile());
    }

    @Test
    public void smsLoginWantsAFullNumberTheAgreementAndTheRightCode() throws Exception {
        // A seven-digit number is refused at once: the toast is read without waiting for any
        // reply.
        LoginActivity activity = smsLogin("1380000", true);
        activity.findViewById(R.id.text_send_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        // With the agreement unchecked, login is refused even though a code is typed.
        activity = smsLogin("13800000022", false);
        type(activity, R.id.edit_identify_code, "1234");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请阅读软件许可及服务协议", ShadowToast.getTextOfLatestToast());

        activity = smsLogin("13800000022", true);
        activity.findViewById(R.id.text_send_code).performClick();
        String code = await(() -> server.lastCode("13800000022"));
        // The typed code always differs from the sent one: 2222 if the server sent 1111, otherwise
        // 1111.
        type(activity, R.id.edit_identify_code, code.equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码错误", awaitToast("验证码错误"));
        // No screen was started and the status stays 0, so a wrong code leaves the user logged
        // out.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(0, MApplication.getStatus());
    }

    private SearchClientActivity searchAsSalesman(int auditStatus, double rmb) throws Exception {
        // The salesman's balance and audit state are set on the server and mirrored in
        // AppConfig.currentSalesman, because the take path reads both copies.
        Account account = loggedIn("13700000021", Account.SALESMAN);
        account.auditStatus = auditStatus;
        account.rmb = rmb;
        AppConfig.currentSalesman = new Salesman();
        AppConfig.currentSalesman.setImagePath("");
        AppConfig.currentSalesman.setAuditStatus(auditStatus);
        AppConfig.currentSalesman.setRmb(rmb);
        // These position values sit next to the near client at 30.001, 120.001 and far from the
        // one at 30.5, 120.5.
        AppConfig.CURRENT_STREET = "30.0";
        AppConfig.CURRENT_DISTRICT = "120.0";
        // The timer service is bound before the screen is built, since binding happens during its
        // setup.
        SalesmanHomeTest.bindTimerService(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(SearchClientActivity.class,
                new Intent().putExtra(SearchClientActivity.REGISTERED_KEY, true)).setup().get();
    }

    @Test
    public void searchShowsTheClientsNearestThePositionFirst() throws Exception {
        long far = publish("13900000021", "远客户", 30.5, 120.5);
        long near = publish("13900000022", "近客户", 30.001, 120.001);
        SearchClientActivity activity = searchAsSalesman(1, 100);

        // Waits until both published applications are listed; the callable returns null until
        // then.
        List<ProfileInfo> clients = await(() -> activity.getApplyItemList().size() == 2 ? activity.getApplyItemList() : null);
        // The list items carry each application's id in their update time, so comparing ids shows
        // the order: near first, far second.
        assertEquals(near, clients.get(0).getUpdateTime());
        assertEquals(far, clients.get(1).getUpdateTime());
        // The title bar's right button brings up the list fragment; idling the main looper lets it
        // build its rows before the first row's name is read.
        activity.getTitleBar().rightButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = activity.listFragment.getView();
        assertEquals("近客户", ((TextView) list.findViewById(R.id.textView_name)).getText().toString());
    }

    @Test
    public void takingAClientNeedsAnAuditedSalesmanAndTheFee() throws Exception {
        long id = publish("13900000023", "客户", 30.001, 120.001);
        // With auditStatus 2, taking the client opens a dialog refusing the order while the audit
        // is pending.
        SearchClientActivity activity = searchAsSalesman(2, 100);
        ProfileInfo client = await(() -> activity.getApplyItemList().isEmpty() ? null : activity.getApplyItemList().get(0));
        activity.new ApplyClickListener(client).onClick(null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        assertEquals("审核期间无法接单", message.getText().toString());

        // Audited locally but holding only 2, the salesman is sent to PayActivity to pay the take
        // fee of 5.
        AppConfig.currentSalesman.setAuditStatus(1);
        AppConfig.currentSalesman.setRmb(2);
        activity.new ApplyClickListener(client).onClick(null);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getIntExtra("money", 0));

        // The server's copy also needs auditStatus 1; with 100 held, the take goes through and the
        // fee comes off the server balance: 100 − 5 = 95.
        server.store().account("13700000021", Account.SALESMAN).auditStatus = 1;
        AppConfig.currentSalesman.setRmb(100);
        activity.new ApplyClickListener(client).onClick(null);
        assertTrue(await(() -> ApplyActions.applications(server.store()).get(0).status == ApplyActions.TAKEN));
        assertEquals(95, server.store().account("13700000021", Account.SALESMAN).rmb, 0.001);
        assertEquals(id, ApplyActions.applications(server.store()).get(0).id);
    }

    @Test
    public void transactCardShowsTheWaitingApplicationAndPublishesAnExpiredOneAgain() throws Exception {
        Account client = loggedIn("13600000021", Account.CLIENT);
        AppConfig.currentUser = new User();
        AppConfig.currentUser.setImagePath("");
        // the client's own application, published earlier (the transact button leads to the form)
        long id = publish(client, 30.0, 120.0);
        TransactCardActivity activity = Robolectric.buildActivity(TransactCardActivity.class).setup().get();
        // The screen shows its waiting state only after loading the client's application, hence
        // the polling on both views.
        assertEquals(Boolean.TRUE, await(() -> activity.findViewById(R.id.unissued).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.iv_adver).getVisibility() == View.VISIBLE));

        // The expiry is written straight into the store; the push broadcast below, with type 6 and
        // the application's id, is what tells the screen.
        ApplyActions.applications(server.store()).get(0).status = ApplyActions.EXPIRED;
        BroadcastManagerWrapper.getInstance(activity).sendBroadcast(new Intent("com.gartenix.quicka.ACTION_XGPUSH")
                .putExtra("type", 6).putExtra("id", (int) id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming in the dialog the push opened publishes the application again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle_confirm).performClick();

        // A second application is awaited and must be open and belong to the same client.
        List<ApplyActions.Application> all = await(() -> ApplyActions.applications(server.store()).size() == 2
                ? ApplyActions.applications(server.store()) : null);
        assertEquals(ApplyActions.OPEN, all.get(1).status);
        assertEquals(client.id, all.get(1).clientId);
    }

    @Test
    public void transactCardSendsAGuestToLoginAndAClientToTheForm() throws Exception {
        // With no one logged in, the left icon leads to LoginActivity3 with the client extra set
        // to 1.
        TransactCardActivity guest = Robolectric.buildActivity(TransactCardActivity.class).setup().get();
        guest.findViewById(R.id.iv_icon_left).performClick();
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity3.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("client", 0));

        loggedIn("13600000022", Account.CLIENT);
        AppConfig.currentUser = new User();
        AppConfig.currentUser.setImagePath("");
        // The same screen is clicked again after login, so the login state is read at click time:
        // the client now goes to the fill-in form.
        guest.findViewById(R.id.iv_icon_left).performClick();
        assertEquals(FillClientInfoActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }
}
