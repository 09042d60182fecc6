/*
 * Drives the client-side shopping screens against the stub server: the instalment mall and its
 * bank comparison, the bank points stores, the web screen, paid consulting, insurance orders and
 * several older screens. Each test logs a client in with client(), which also fills
 * AppConfig.currentUser, then builds activities from the Intents earlier screens started, or hosts
 * a tab fragment in an empty FragmentActivity. Orders are checked by reading the stub store's
 * first order with order(), and pages are checked by fetching their URLs with fetch(). Some tests
 * also check what is refused or never created: validation toasts, failed reloads, and background
 * threads that must stop.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.User;
import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.BankStortActivity;
import com.gartenix.quicka.activity.GainPebbleActivity;
import com.gartenix.quicka.activity.UserBankActivity;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.hss.BuyInsuranceActivity;
import com.gartenix.quicka.activity.hss.ConsultDetailActivity;
import com.gartenix.quicka.activity.hss.ConsultPayActivity;
import com.gartenix.quicka.activity.hss.ContrastStoreActivity;
import com.gartenix.quicka.activity.hss.ContrastStoreDetailActivity;
import com.gartenix.quicka.activity.hss.DefaultWebViewActivity;
import com.gartenix.quicka.activity.hss.InsurancePayActivity;
import com.gartenix.quicka.activity.hss.InsurancePayActivity2;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.quicka.wxapi.WXEntryActivity;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.MallActions;
import com.gartenix.stubserver.StoreActions;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.ConsultTypeFragment;
import unnamed.CrystalEarnActivity;
import unnamed.PriceGoodsFragment;

/** Instalment mall, bank points store, paid consulting and insurance. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends AppTestBase {

    /**
     * Screens read the logged-in client from AppConfig.currentUser, so a User with only the
     * account's id and mobile number is set there in addition to the server login.
     */
    private Account client() throws Exception {
        Account account = loggedIn("13800000010", Account.CLIENT);
        User user = new User();
        user.setId(account.id);
        user.setMobile(account.mobile);
        AppConfig.currentUser = user;
        return account;
    }

    /** A tab fragment in a plain host, as the client home shows it. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private StoreActions.Order order() {
        // Locks the store object so this read does not interleave with other code that locks the
        // same store. It returns null when there is no order yet, which await(this::order) treats
        // as "keep polling".
        synchronized (server.store()) {
            return StoreActions.shop(server.store()).orders().isEmpty() ? null : StoreActions.shop(server.store()).orders().get(0);
        }
    }

    /**
     * Depth-first search in pre-order that returns the view itself if it matches, otherwise the
     * first match among its descendants in child order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String fetch(String url) throws Exception {
        // The stream is closed by try-with-resources, and the whole body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFailedReloadEndsThePull() throws Exception {
        client();
        FragmentActivity home = host(new PriceGoodsFragment());
        PullToRefreshGridView grid = home.findViewById(R.id.grid_refresh);
        // Waits for the initial load of three goods, so the reload below starts from a filled
        // grid.
        await(() -> grid.getRefreshableView().getAdapter().getCount() == 3);
        // From here on every host routes to an unused loopback port, so the reload fails.
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:1");
        // refreshFromStart returning true means a refresh actually began.
        assertTrue(grid.refreshFromStart());
        // Even though the load failed, the pull must end; otherwise the spinner would stay
        // forever.
        assertEquals(Boolean.TRUE, await(() -> !grid.isRefreshing()));
    }

    @Test
    public void mallItemIsComparedAcrossBanks() throws Exception {
        client();
        FragmentActivity home = host(new PriceGoodsFragment());
        PullToRefreshGridView grid = home.findViewById(R.id.grid_refresh);
        await(() -> grid.getRefreshableView().getAdapter().getCount() == 3);
        grid.getRefreshableView().performItemClick(null, 0, 0);
        ContrastStoreDetailActivity detail = Robolectric.buildActivity(ContrastStoreDetailActivity.class, awaitStarted(home)).setup().get();
        // The comparison list fills asynchronously, and the test waits until the adapter reports
        // four positions.
        await(() -> detail.listView.getAdapter().getCount() == 4);
        ListAdapter offers = detail.listView.getAdapter();
        // Position 1 holds the first bank offer, showing ICBC at 300 per instalment over 12
        // instalments.
        View first = offers.getView(1, null, detail.listView);
        assertEquals("中国工商银行", ((TextView) first.findViewById(R.id.view_listitem_bank_bankname)).getText().toString());
        assertEquals("300 x 12期", ((TextView) first.findViewById(R.id.view_listitem_pricebank_value)).getText().toString());
        assertEquals("智能手机", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertTrue(awaitPicture(detail));

        // Tapping the offer at position 2 opens a dialog whose OK button loads the buy page for
        // goods 1 at bank 2 into the detail web view.
        detail.listView.performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        String page = shadowOf(detail.webView).getLastLoadedUrl();
        assertEquals(ServerSettings.url(MallActions.BUY_URL + "?goods=1&bank=2"), page);
        assertTrue(fetch(page).contains("中国建设银行"));

        // The same offer again, but the dialog's close button leads to the bank points store list,
        // opened with type 4.
        detail.listView.performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        Intent banks = awaitStarted(detail);
        assertEquals(BankIntegralStoreActivity.class.getName(), banks.getComponent().getClassName());
        assertEquals(4, banks.getIntExtra(BankIntegralStoreActivity.EXTRA_TYPE, 0));
    }

    @Test
    public void bankPointsStoreOpensItsPage() throws Exception {
        client();
        BankIntegralStoreActivity banks = Robolectric.buildActivity(BankIntegralStoreActivity.class,
                new Intent().putExtra(BankIntegralStoreActivity.EXTRA_TYPE, 1)).setup().get();
        ListView list = banks.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        BankStortActivity store = Robolectric.buildActivity(BankStortActivity.class, awaitStarted(banks)).setup().get();
        WebView web = store.findViewById(R.id.bankStortWebview);
        // The bank's home URL is mapped through ServerSettings onto the stub server, which serves
        // a page containing the points-mall title.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(ServerSettings.url("http://www.icbc.com.cn"), url);
        assertTrue(fetch(url + "/").contains("积分商城"));
    }

    @Test
    public void pickingABankWantsOneChosen() throws Exception {
        client();
        BankIntegralStoreActivity banks = Robolectric.buildActivity(BankIntegralStoreActivity.class,
                new Intent().putExtra(BankIntegralStoreActivity.EXTRA_TYPE, 2)).setup().get();
        // Confirming before any bank has been chosen keeps the screen open.
        banks.onConfirmClick();
        assertFalse(banks.isFinishing());
    }

    @Test
    public void linksOpenInTheWebScreen() throws Exception {
        DefaultWebViewActivity web = Robolectric.buildActivity(DefaultWebViewActivity.class, new Intent()
                .putExtra("title", "保险协议").putExtra("url", "http://m.insurer.example/insurance-agreement.html")).setup().get();
        assertEquals("保险协议", web.getTitleBar().titleText.getText().toString());
        // ServerSettings.url rewrites the external address onto the stub server's base URL, which
        // is why the fetched page comes from the stub.
        String url = ServerSettings.url("http://m.insurer.example/insurance-agreement.html");
        // The web view is located by type in the window's view tree rather than by id.
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        assertTrue(url.startsWith(server.baseUrl()));
        assertFalse(fetch(url).isEmpty());
    }

    @Test
    public void consultOrderIsCreatedAndShownUnpaid() throws Exception {
        client();
        FragmentActivity home = host(new ConsultTypeFragment());
        // This entry in the consult tab leads to the consult detail screen, whose cashBook button
        // opens the pay form.
        home.findViewById(R.id.sccx_textview).performClick();
        ConsultDetailActivity detail = Robolectric.buildActivity(ConsultDetailActivity.class, awaitStarted(home)).setup().get();
        detail.findViewById(R.id.cashBook).performClick();
        ConsultPayActivity pay = Robolectric.buildActivity(ConsultPayActivity.class, awaitStarted(detail)).setup().get();
        type(pay, R.id.consult_contactNameEdit, "李四");
        pay.findViewById(R.id.button1).performClick();
        // The WeChat entry screen is started through the application context rather than the pay
        // screen, so the test waits for it there.
        Intent wechat = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        // Without a real WeChat payment the entry screen reports failure, but the order was
        // already created by then.
        assertEquals("支付失败", awaitToast("支付失败"));
        StoreActions.Order order = order();
        // A consult order is stored as kind 3 with goods 31 and 9.9 in cash, keeps the contact
        // name in its details, and stays unpaid.
        assertEquals(3, order.kind);
        assertEquals(31, order.goodsId);
        assertEquals(9.9, order.cash, 0.001);
        assertEquals("李四", order.details.getString("name"));
        assertFalse(order.paid);
    }

    @Test
    public void insuranceOrderIsCreated() throws Exception {
        client();
        BuyInsuranceActivity info = Robolectric.buildActivity(BuyInsuranceActivity.class).setup().get();
        info.findViewById(R.id.buy_inu_apply).performClick();
        InsurancePayActivity2 pay = Robolectric.buildActivity(InsurancePayActivity2.class, awaitStarted(info)).setup().get();
        // The description is recomputed from the quantity: 9.9 per unit, 1 unit gives 9.9, and 2
        // units give 19.8.
        assertEquals("保险每份 9.9元，买 1 份需支付 9.9元", ((TextView) pay.findViewById(R.id.tv_description)).getText().toString());
        type(pay, R.id.mobile_input, "13800000010");
        type(pay, R.id.ed_name, "王五");
        type(pay, R.id.ed_card, "110101199001011234");
        type(pay, R.id.ed_email, "wangwu@mail.example");
        type(pay, R.id.et_quantity, "2");
        assertEquals("保险每份 9.9元，买 2 份需支付 19.8元", ((TextView) pay.findViewById(R.id.tv_description)).getText().toString());
        pay.findViewById(R.id.et_ensure).performClick();
        // Submitting creates the order asynchronously, so the test polls until the store has one.
        assertNotNull(await(this::order));
        StoreActions.Order order = order();
        // An insurance order is kind 4, with amount 2, cash 19.8 and the ID card number stored in
        // its details.
        assertEquals(4, order.kind);
        assertEquals(2, order.amount, 0);
        assertEquals(19.8, order.cash, 0.001);
        assertEquals("110101199001011234", order.details.getString("idcard"));
        assertFalse(order.paid);
    }

    @Test
    public void payFormsRefuseWhatTheCodeChecks() throws Exception {
        client();
        PayActivity topUp = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // With no amount entered, the top-up screen refuses to pay and explains the minimum.
        topUp.findViewById(R.id.btn_make_pay).performClick();
        assertEquals("充值金额必须大于0.01元", awaitToast("充值金额必须大于0.01元"));

        InsurancePayActivity2 pay = Robolectric.buildActivity(InsurancePayActivity2.class).setup().get();
        type(pay, R.id.mobile_input, "13800000010");
        type(pay, R.id.ed_name, "王五");
        // A 14-digit ID number is rejected, and the 18-digit one that follows gets past that check
        // and stops at the missing email.
        type(pay, R.id.ed_card, "11010119900101");
        pay.findViewById(R.id.et_ensure).performClick();
        assertEquals("请输入正确的身份证号", awaitToast("请输入正确的身份证号"));
        type(pay, R.id.ed_card, "110101199001011234");
        pay.findViewById(R.id.et_ensure).performClick();
        assertEquals("请输入邮箱", awaitToast("请输入邮箱"));
        // Runs pending main-thread work so that any order request would have been made before the
        // store is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(order());
    }

    @Test
    public void olderScreensWorkWhenStarted() throws Exception {
        // The account's crystal balance of 12 is what the earn screen later shows.
        client().crystal = 12;
        ContrastStoreActivity mall = Robolectric.buildActivity(ContrastStoreActivity.class).setup().get();
        assertTrue(await(() -> mall.goodsList.size() == 3));
        InsurancePayActivity insurance = Robolectric.buildActivity(InsurancePayActivity.class).setup().get();
        TextView summary = insurance.findViewById(R.id.tv_summary);
        // The older insurance screen builds its summary asynchronously, and the test waits for the
        // amount text.
        assertTrue(await(() -> "支付金额：8元".contentEquals(summary.getText())));
        UserBankActivity banks = Robolectric.buildActivity(UserBankActivity.class).setup().get();
        assertEquals(6, ((ListView) banks.findViewById(R.id.user_bank_list_view)).getAdapter().getCount());
        assertEquals("赚水晶", Robolectric.buildActivity(GainPebbleActivity.class).setup().get().getTitleBar().titleText.getText().toString());
        ActivityController<CrystalEarnActivity> earn = Robolectric.buildActivity(CrystalEarnActivity.class).setup();
        TextView balance = earn.get().findViewById(R.id.balance_text);
        assertTrue(await(() -> "12".contentEquals(balance.getText())));
        // the screen's balance poll, every minute, ends with the screen
        earn.destroy();
        // The poll thread is found by its class's simple name and given up to two seconds to end
        // before the test checks that it is no longer alive.
        for (Thread poll : Thread.getAllStackTraces().keySet()) {
            if (poll.getClass().getSimpleName().equals("HeartbeatThread")) {
                poll.join(2000);
                assertFalse(poll.isAlive());
            }
        }
    }
}
