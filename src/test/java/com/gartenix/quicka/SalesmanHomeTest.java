/*
 * Runs the salesman home and the screens it opens under Robolectric against a stub server started
 * fresh for each test. setUp starts the server, points the app at it through a system property,
 * creates a logged-in salesman with known balances, and copies that account into
 * AppConfig.currentSalesman as the app's user-details reply would. Tests change the server's
 * Account and Application objects directly, build a screen, click, and use await to run the main
 * looper until the replies arrive. The expected numbers follow from the setUp values (50 rmb, 300
 * crystals) with each action's fee or reward applied.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.quicka.activity.RankingActivity;
import com.gartenix.quicka.activity.SignActivity;
import com.gartenix.quicka.activity.hss.GetbackActivity;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.helper.CircleMenu;
import com.gartenix.quicka.activity.hwh.ExtractCashActivityActivity;
import com.gartenix.quicka.activity.hwh.PebbleAccountActivity;
import com.gartenix.quicka.activity.hwh.PullCardReaderActivity;
import com.gartenix.quicka.activity.hwh.PullCrystalRuleActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.quicka.fragment.hss.VieForBusinessFragment;
import com.gartenix.quicka.service.TimerService;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.AppServer;
import com.gartenix.stubserver.ApplyActions;
import com.gartenix.stubserver.Session;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.BusinessServiceFragment;
import unnamed.PacketCodec;
import unnamed.ProfileFragment;
import unnamed.PullToRefreshBase;
import unnamed.SalesmanCardMoneyFragment;
import unnamed.SessionStore;
import unnamed.WebViewFragment;

/** The salesman home against the replacement server: tabs, grabbing, sign-in, rankings, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class SalesmanHomeTest {
    /**
     * A new server per test, so accounts and applications never carry over.
     */
    private AppServer server;
    /**
     * The server-side record of the logged-in salesman; tests read its fields to see what requests
     * changed.
     */
    private Account salesman;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back with port().
        server = AppServer.start(0);
        // The property routes the app's requests to the local server's port; tearDown clears it.
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:" + server.port());
        // No password is set: the session below logs the salesman in directly.
        salesman = server.store().addAccount("13800000001", null, Account.SALESMAN);
        salesman.realName = "王业务";
        salesman.auditStatus = 1;
        // 50 rmb and 300 crystals are the starting balances every fee, reward and withdrawal below
        // is measured from.
        salesman.rmb = 50;
        salesman.crystal = 300;
        Session session = server.store().openSession();
        server.store().login(session, salesman);
        // The token goes into both SessionStore and MApplication, so every request the app makes
        // carries this session.
        SessionStore.session = session.token;
        MApplication.setSessionToken(session.token);
        // A status of 2 is the value the SMS login test sees after a salesman logs in.
        MApplication.userPrefs.edit().putInt("status", 2).commit();
        bindTimerService(RuntimeEnvironment.getApplication());
        // The account is copied into AppConfig only after its fields are set, so the copy matches.
        refreshSalesman();
        // The salesman's position, close to the 39.9050, 116.3990 each publish below uses.
        AppConfig.CURRENT_STREET = "39.90374";
        AppConfig.CURRENT_DISTRICT = "116.397827";
        AppConfig.CURRENT_CITY = "北京市";
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerSettings.PROPERTY);
        // Stops the server even for tests that already stopped it.
        server.stop();
    }

    /** The app's copy of the salesman, as UserDetails last gave it. */
    private void refreshSalesman() throws Exception {
        // Tests that change the salesman's fields call this again before building a screen, or the
        // screen would show the old copy.
        AppConfig.currentSalesman = PacketCodec.decode(salesman.toSalesmanJson().toString(), Salesman.class);
    }

    /** Binding TimerService reaches the real service, as on a device. */
    static void bindTimerService(Application app) {
        // The service is created through Robolectric, so it runs its onCreate before its binder is
        // handed out.
        TimerService timer = Robolectric.buildService(TimerService.class).create().get();
        // Any bindService for TimerService from this application now connects to that binder;
        // static so OlderScreensTest can use it too.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerService.class), timer.onBind(null));
    }

    /**
     * Polls up to 500 times, 10 ms apart, so about five seconds, running the main looper before
     * each try so posted callbacks and replies are handled.
     */
    private static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.call();
            // Null and Boolean.FALSE both mean not yet; any other value ends the wait.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        // After the last try the value is returned as it is, so a timeout reaches the caller's
        // assertion as null or false.
        return value.call();
    }

    /**
     * Publishes with bank 1 and value 0 under a fresh session of the client's own.
     */
    private ApplyActions.Application publish(Account client, double latitude, double longitude) throws Exception {
        JSONObject apply = new JSONObject().put("bankIds", new JSONArray().put(1)).put("value", 0)
                .put("address", new JSONObject().put("latitude", latitude).put("longitude", longitude));
        Session session = server.store().openSession();
        server.store().login(session, client);
        JSONObject packet = new JSONObject().put("n", "ApplySubmit").put("s", session.token)
                .put("q", new JSONObject().put("apply", apply));
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("json=" + URLEncoder.encode(packet.toString(), "UTF-8")).getBytes("UTF-8"));
        // Opening and closing the input stream sends the request and waits for the reply, which is
        // not checked.
        c.getInputStream().close();
        List<ApplyActions.Application> all = ApplyActions.applications(server.store());
        // The returned Application is the store's own object, so tests can change its status and
        // salesman directly.
        return all.get(all.size() - 1);
    }

    @Test
    public void eachTabOfTheMenuOpensItsScreen() throws Exception {
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        // The home opens on the grab fragment.
        assertTrue(activity.currentFragment instanceof VieForBusinessFragment);
        List<View> items = CircleMenu.getItemViews(activity.circleMenu);
        Class<?>[] screens = {BusinessServiceFragment.class, ProfileFragment.class, VieForBusinessFragment.class,
                WebViewFragment.class, SalesmanCardMoneyFragment.class};
        // Tab 2 comes last so the switch back to the starting fragment from another tab is checked
        // too.
        for (int tab : new int[]{0, 1, 3, 4, 2}) {
            items.get(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // screens is indexed by tab position, and each fragment must also be attached to the
            // activity.
            assertTrue("tab " + tab, screens[tab].isInstance(activity.currentFragment));
            assertTrue(activity.currentFragment.isAdded());
        }
    }

    @Test
    public void grabbingAnOpenApplicationTakesItForItsClient() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        client.realName = "李客户";
        ApplyActions.Application application = publish(client, 39.9050, 116.3990);

        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        VieForBusinessFragment fragment = (VieForBusinessFragment) activity.currentFragment;
        // Waits until the fragment's list, loaded from the server, holds the published
        // application.
        assertNotNull(await(() -> fragment.findApplyItem(application.id)));

        // Selecting the first item and clicking the action image grabs it.
        fragment.selectItem(0);
        activity.findViewById(R.id.profile_action_image).performClick();

        // The grab is done once the server records this salesman on the application.
        assertEquals(Long.valueOf(salesman.id), await(() -> application.salesmanId));
        assertEquals(ApplyActions.TAKEN, application.status);
        // The grab fee comes off the server balance: 50 − 5 = 45.
        assertEquals(45.0, salesman.rmb, 0.001);
        // The fragment then switches to receiving the order.
        assertTrue(await(fragment::isReceivingOrder));
    }

    @Test
    public void grabbingATakenApplicationIsRefused() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        ApplyActions.Application application = publish(client, 39.9050, 116.3990);
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        VieForBusinessFragment fragment = (VieForBusinessFragment) activity.currentFragment;
        assertNotNull(await(() -> fragment.findApplyItem(application.id)));
        // The application is taken by another salesman after the list has loaded, so the screen
        // still shows it as open.
        Account other = server.store().addAccount("13800000009", null, Account.SALESMAN);
        application.status = ApplyActions.TAKEN;
        application.salesmanId = other.id;

        fragment.selectItem(0);
        activity.findViewById(R.id.profile_action_image).performClick();

        // The server refuses with code 1302, shown in the toast.
        assertEquals("1302: 订单状态已改变", await(() -> ShadowToast.getTextOfLatestToast()));
        assertEquals(Long.valueOf(other.id), application.salesmanId);
        // The refusal leaves the other salesman on the order and the balance at 50.
        assertEquals(50.0, salesman.rmb, 0.001);
    }

    @Test
    public void buyingAClockToolPaysItsPrice() throws Exception {
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();

        activity.findViewById(R.id.statsRow).performClick();
        // Confirming the purchase dialog buys the tool.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        assertEquals("1", await(() -> "1".equals(salesman.statTools) ? "1" : null));
        // The tool costs 10: 50 − 10 = 40.
        assertEquals(40.0, salesman.rmb, 0.001);
        // The app's copy of the salesman is updated too.
        assertEquals("1", await(() -> "1".equals(AppConfig.currentSalesman.getStatTools()) ? "1" : null));
    }

    @Test
    public void aGrabbedOrderTimesOutWhenItsTimeRunsOut() throws Exception {
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        // sendBroadcastSync delivers each intent before returning, so the toast is there with no
        // looper idle; a tick with time left comes before the one at zero.
        manager.sendBroadcastSync(new Intent("com.gartenix.quicka.ACTION_TIMER").putExtra("remaining_time", 600000L));
        manager.sendBroadcastSync(new Intent("com.gartenix.quicka.ACTION_TIMER").putExtra("remaining_time", 0L));
        assertEquals("您抢的订单，已超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPushedCancellationDropsTheOrderAndSaysSo() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        ApplyActions.Application application = publish(client, 39.9050, 116.3990);
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        VieForBusinessFragment fragment = (VieForBusinessFragment) activity.currentFragment;
        // The application must be listed before the push can drop it.
        assertNotNull(await(() -> fragment.findApplyItem(application.id)));

        // Type 2 marks a cancellation; the long id is cast to int as the receiver reads it, and
        // sendBroadcast is asynchronous, so the looper is idled to deliver it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.gartenix.quicka.ACTION_XGPUSH")
                .putExtra("type", 2).putExtra("id", (int) application.id));
        shadowOf(Looper.getMainLooper()).idle();

        // The item is gone from the list and a dialog says the grabbed order was cancelled.
        assertEquals(null, fragment.findApplyItem(application.id));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_view);
        assertEquals("您抢的单已被取消，\n通过摇一摇可以寻找新的客户。", message.getText().toString());
    }

    @Test
    public void theProfileTabShowsTheCrystalsAndOpensItsScreens() throws Exception {
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();

        // Tab 1 is the profile fragment.
        CircleMenu.getItemViews(activity.circleMenu).get(1).performClick();

        // Waits until the view exists and shows the 300 crystals from setUp.
        TextView crystals = await(() -> {
            TextView t = activity.findViewById(R.id.edt_code_id);
            return t != null && "300".equals(t.getText().toString()) ? t : null;
        });
        assertNotNull(crystals);
        // Each button starts its screen, read in the order of clicks.
        activity.findViewById(R.id.btn_checkcode).performClick();
        assertEquals(PullCardReaderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_crystal_rule).performClick();
        assertEquals(PullCrystalRuleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyIntroduceAmountIsAskedForAgain() throws Exception {
        // The introduce range is set on the server and copied to the app before the screen is
        // built.
        salesman.introduceMin = 100;
        salesman.introduceMax = 500;
        refreshSalesman();
        PullCardReaderActivity activity = Robolectric.buildActivity(PullCardReaderActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_mobile)).setText("13900000009");
        activity.findViewById(R.id.button_introduce).performClick();
        // The amount dialog shown by the introduce button.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.amount)).setText("");
        // An empty amount is refused with the 100 to 500 range in the message, and the dialog
        // stays open for another try.
        amount.findViewById(R.id.btn_left).performClick();
        assertEquals("输入出错：输入值必须在100到500之间", ShadowToast.getTextOfLatestToast());
        assertTrue(amount.isShowing());
    }

    @Test
    public void theCardMoneyTabShowsEarningsAndLevel() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        // Two applications are marked done for this salesman straight in the store.
        for (int i = 0; i < 2; i++) {
            ApplyActions.Application done = publish(client, 39.9050, 116.3990);
            done.salesmanId = salesman.id;
            done.status = ApplyActions.DONE;
        }
        SalesmanActivity activity = Robolectric.buildActivity(SalesmanActivity.class).setup().get();

        // Tab 4 is the card-money fragment.
        CircleMenu.getItemViews(activity.circleMenu).get(4).performClick();

        TextView total = await(() -> {
            TextView t = activity.findViewById(R.id.total_money);
            return t != null && t.getText().length() > 0 ? t : null;
        });
        // The two completed applications give a total of 100.0, and the level name is shown.
        assertEquals("100.0", total.getText().toString());
        assertEquals("普", ((TextView) activity.findViewById(R.id.level_name)).getText().toString());
    }

    @Test
    public void takingBackAReferredClientEarnsCrystals() throws Exception {
        Account client = server.store().addAccount("13900000002", null, Account.CLIENT);
        client.realName = "周客户";
        // The client names this salesman as referrer, so the salesman's take-back list shows it.
        client.refereeMobile = salesman.mobile;
        GetbackActivity activity = Robolectric.buildActivity(GetbackActivity.class).setup().get();
        ListView list = ((PullToRefreshBase<ListView>) activity.findViewById(R.id.ptrlv)).getRefreshableView();
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null)); // with the pull header
        // Row 1 is the client; row 0 is the pull header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("周客户", ((TextView) row.findViewById(R.id.text_username)).getText().toString());

        // Taking the client back earns 5 crystals: 300 + 5 = 305, on the server and in the app.
        row.findViewById(R.id.btn_action).performClick();

        assertEquals(Integer.valueOf(305), await(() -> AppConfig.currentSalesman.getCrystal() == 305 ? 305 : null));
        assertEquals(305, salesman.crystal);
    }

    @Test
    public void referredClientsFragmentListsTheClients() throws Exception {
        server.store().addAccount("13900000002", null, Account.CLIENT).refereeMobile = salesman.mobile;
        // A bare FragmentActivity hosts the fragment, so the list is tested without the home
        // around it.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new unnamed.SalesmanClientsFragment()).commitNow();
        ListView list = ((PullToRefreshBase<ListView>) host.findViewById(R.id.clients_list)).getRefreshableView();
        assertNotNull(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null)); // with the pull header
    }

    @Test
    public void signingInOnceADayCountsTheStreak() throws Exception {
        // The last sign-in is dated yesterday in the format the account stores, with a two-day
        // streak.
        salesman.signDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        salesman.statSign = 2;
        refreshSalesman();
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.sign_status_text);
        assertEquals("签到", status.getText().toString());

        // Tapping the layout signs in for today.
        activity.findViewById(R.id.sign_root_layout).performClick();

        // The streak grows from 2 to 3, crystals go 300 → 303 and experience reaches 5.
        assertEquals("已签到", await(() -> "已签到".equals(status.getText().toString()) ? "已签到" : null));
        assertEquals(3, AppConfig.currentSalesman.getStatSign());
        assertEquals(303, salesman.crystal);
        assertEquals(5, salesman.exp);
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The first sign-in of a fresh account; the await only waits for the streak to reach 1.
        activity.findViewById(R.id.sign_root_layout).performClick();
        await(() -> salesman.statSign == 1);

        activity.findViewById(R.id.sign_root_layout).performClick();

        // The second tap is refused with a toast.
        assertEquals("今天已经签到过了", await(() -> ShadowToast.getTextOfLatestToast()));
        // Only the first sign-in paid: 300 + 1 = 301, and the streak stays 1.
        assertEquals(301, salesman.crystal);
        assertEquals(1, salesman.statSign);
    }

    @Test
    public void rankingsListTheSalesmenInOrder() throws Exception {
        // The salesman has 40 experience, the second 90, and the third none but level 2.
        salesman.exp = 40;
        Account second = server.store().addAccount("13800000002", null, Account.SALESMAN);
        second.realName = "赵二";
        second.exp = 90;
        Account third = server.store().addAccount("13800000003", null, Account.SALESMAN);
        third.realName = "孙三";
        third.level = 2;

        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        ListView list = await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only the fragment with type 2 in its arguments and a built view is read.
                if (f.getArguments().getInt("type") == 2 && f.getView() != null) {
                    ListView l = ((PullToRefreshBase<ListView>) f.getView().findViewById(R.id.list_refresh)).getRefreshableView();
                    // Four rows are three salesmen plus the pull header.
                    return l.getAdapter() != null && l.getAdapter().getCount() == 4 ? l : null; // with the pull header
                }
            }
            return null;
        });
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            // Item i + 1 skips the header.
            names[i] = ((Salesman) list.getAdapter().getItem(i + 1)).getRealName();
        }
        // Level 2 puts the third first even with no experience; the other two follow by
        // experience, 90 before 40.
        assertEquals("孙三,赵二,王业务", String.join(",", names));
    }

    @Test
    public void aFailedRankingReloadEndsThePull() throws Exception {
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        PullToRefreshBase<ListView> pull = await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("type") == 2 && f.getView() != null) {
                    PullToRefreshBase<ListView> p = f.getView().findViewById(R.id.list_refresh);
                    // More than one row means the list has loaded past its header.
                    return p.getRefreshableView().getAdapter() != null && p.getRefreshableView().getAdapter().getCount() > 1 ? p : null;
                }
            }
            return null;
        });
        // With the server stopped the reload fails, and the pull must still stop refreshing.
        server.stop();
        // refreshFromStart returns true when it starts a refresh.
        assertTrue(pull.refreshFromStart());
        assertTrue(await(() -> !pull.isRefreshing()));
    }

    private ExtractCashActivityActivity openWithdrawal() throws Exception {
        PebbleAccountActivity account = Robolectric.buildActivity(PebbleAccountActivity.class).setup().get();
        TextView now = account.findViewById(R.id.textview_now);
        // The crystal balance shown must be the 300 from setUp before the withdrawal is opened.
        assertEquals("300", await(() -> "300".equals(now.getText().toString()) ? "300" : null));
        account.findViewById(R.id.button_extract).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(ExtractCashActivityActivity.class.getName(), intent.getComponent().getClassName());
        // The withdrawal screen is built from the intent the account screen started, keeping its
        // extras.
        ExtractCashActivityActivity activity = Robolectric.buildActivity(ExtractCashActivityActivity.class, intent).setup().get();
        EditText available = activity.findViewById(R.id.et_zfb_account_money);
        // Waits until the available amount is filled in.
        await(() -> available.getText().length() > 0);
        ((EditText) activity.findViewById(R.id.et_name)).setText("王业务");
        ((EditText) activity.findViewById(R.id.et_zfb_account)).setText("wang@pay.example");
        ((EditText) activity.findViewById(R.id.et_zfb_account_confirm)).setText("wang@pay.example");
        // Name and payment account are filled in, the account typed twice.
        return activity;
    }

    @Test
    public void withdrawingPaysCrystalsOutToTheAccount() throws Exception {
        ExtractCashActivityActivity activity = openWithdrawal();
        // The available amount is 30, behind a prefix character: 300 crystals at ten per unit.
        assertEquals("\uffe530", ((EditText) activity.findViewById(R.id.et_zfb_account_money)).getText().toString());
        EditText money = activity.findViewById(R.id.et_zfb_cash_money);
        // The amount is typed between gaining and losing focus, as by a user, before the crystal
        // field is read: 20 × 10 = 200.
        money.requestFocus();
        money.setText("20");
        money.clearFocus();
        assertEquals("200", ((EditText) activity.findViewById(R.id.et_zfb_crystal)).getText().toString());

        activity.findViewById(R.id.send).performClick();

        assertEquals("取款成功", await(() -> "取款成功".equals(ShadowToast.getTextOfLatestToast()) ? "取款成功" : null));
        // The withdrawal takes 200 crystals: 300 − 200 = 100, and the screen closes.
        assertEquals(100, salesman.crystal);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() throws Exception {
        // Both fields are set directly to 40 and 400, more than the 300 crystals held.
        ExtractCashActivityActivity activity = openWithdrawal();
        ((EditText) activity.findViewById(R.id.et_zfb_cash_money)).setText("40");
        ((EditText) activity.findViewById(R.id.et_zfb_crystal)).setText("400");

        activity.findViewById(R.id.send).performClick();

        assertEquals("取款失败", await(() -> "取款失败".equals(ShadowToast.getTextOfLatestToast()) ? "取款失败" : null));
        // The refusal leaves the 300 crystals untouched.
        assertEquals(300, salesman.crystal);
    }
}
