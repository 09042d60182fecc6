/*
 * Exercises goods redemption with crystals and paid top-ups against the server from AppTestBase,
 * checking both the server account and the app's cached user. Helpers seed a client balance, open
 * a goods page, start a WeChat top-up of 30, read the server's first shop order under the store's
 * lock, and hand a payment answer to WXEntryActivity, optionally rewritten with a chosen error
 * code. Tests then confirm dialogs, fill the delivery form and assert toasts, order flags and the
 * server log.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.business.model.User;
import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.PebbleStoreActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.wxapi.WXEntryActivity;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.StoreActions;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.WxPayHelper;

/** Crystal store, goods orders, top-ups and the wallet step. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestBase {

    /** A client with crystals on the server and in the app's cached user. */
    private Account client(int crystal) throws Exception {
        // Sets the same balance on the server account and on a fresh cached User, so a test can
        // check that both sides move together.
        Account account = loggedIn("13800000009", Account.CLIENT);
        account.crystal = crystal;
        User user = new User();
        user.setId(account.id);
        user.setMobile(account.mobile);
        user.setCrystal(crystal);
        AppConfig.currentUser = user;
        return account;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Needs an alert dialog to be showing; idling the main looper afterwards runs whatever the
     * click posted before the test reads the result.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FavorableActivity goods(long id) throws Exception {
        // The id goes in as a long extra; the price text turning non-empty is taken as the sign
        // the page has loaded.
        FavorableActivity goods = Robolectric.buildActivity(FavorableActivity.class, new Intent().putExtra("id", id)).setup().get();
        TextView price = goods.findViewById(R.id.price);
        await(() -> price.length() > 0);
        return goods;
    }

    /** A crystal top-up of 30 asked through WeChat; returns the screen once WeChat was asked. */
    private PayActivity topUp() throws Exception {
        // Opens the pay screen with extra type 3, enters 30 and checks WeChat; returning only once
        // the server holds an order lets callers read it through order().
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("type", 3)).setup().get();
        ((EditText) pay.findViewById(R.id.et_pay_amount)).setText("30");
        ((CheckBox) pay.findViewById(R.id.check_pay_type_wechat)).setChecked(true);
        pay.findViewById(R.id.btn_make_pay).performClick();
        await(() -> order() != null);
        return pay;
    }

    private StoreActions.Order order() {
        // Locks the same store monitor the tests hold around markPaid, so the emptiness check and
        // get(0) see one state.
        synchronized (server.store()) {
            return StoreActions.shop(server.store()).orders().isEmpty() ? null : StoreActions.shop(server.store()).orders().get(0);
        }
    }

    /** WeChat's answer as it reaches the app's entry activity (the stand-in's, or one a test gives). */
    private void answer(Integer errCode) throws Exception {
        // Waits for the app to start an activity from the application context and requires it to
        // be WXEntryActivity.
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        // With null the intent is delivered unchanged; otherwise its extras are replaced by a
        // PayResp carrying errCode, as paidTopUpIsCreditedOnce does with 0.
        if (errCode != null) {
            PayResp paid = new PayResp();
            paid.errCode = errCode;
            Bundle extras = new Bundle();
            paid.toBundle(extras);
            intent.replaceExtras(extras);
        }
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void ordersGoodsWithCrystals() throws Exception {
        Account account = client(100);
        PebbleStoreActivity store = Robolectric.buildActivity(PebbleStoreActivity.class).setup().get();
        // Three goods are expected; clicking position 0 with a null view opens the first one
        // through a started intent.
        await(() -> store.goodsList.size() == 3);
        store.goodsGridView.getRefreshableView().performItemClick(null, 0, 0);
        FavorableActivity goods = Robolectric.buildActivity(FavorableActivity.class, awaitStarted(store)).setup().get();
        TextView name = goods.findViewById(R.id.goods_name);
        await(() -> "移动电源".contentEquals(name.getText()));
        assertTrue(awaitPicture(goods));
        goods.findViewById(R.id.buy_button).performClick();
        // This confirm accepts the purchase prompt, after which the delivery form in infoDialog is
        // filled and submitted.
        confirm();
        type(goods.infoDialog, R.id.edt_name, "张三");
        type(goods.infoDialog, R.id.edt_phone, "13800000009");
        type(goods.infoDialog, R.id.edt_address, "北京市海淀区1号");
        goods.infoDialog.findViewById(R.id.btn_commit).performClick();
        assertEquals("兑换成功", awaitToast("兑换成功"));
        // 100 crystals minus the 60 this item costs leaves 40 on the server by the time the toast
        // shows, while the cached user catches up later, hence the await on the next line.
        assertEquals(40, account.crystal);
        assertTrue(await(() -> AppConfig.currentUser.getCrystal() == 40));
        assertEquals("北京市海淀区1号", order().details.getString("address"));
    }

    @Test
    public void notEnoughCrystals() throws Exception {
        Account account = client(10);
        FavorableActivity goods = goods(1);
        goods.findViewById(R.id.buy_button).performClick();
        confirm();
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("水晶不足，是否充值水晶", shadowOf(recharge).getMessage().toString());
        // Accepting the recharge prompt opens PayActivity, which is expected to carry money 60
        // while the balance is 10.
        confirm();
        Intent pay = awaitStarted(goods);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(60, pay.getIntExtra("money", 0));

        // the app's cached balance is stale: the server still refuses
        AppConfig.currentUser.setCrystal(100);
        // The cached balance now passes the app's own check, so the refusal and the unchanged 10
        // below come from the server.
        goods.findViewById(R.id.buy_button).performClick();
        confirm();
        type(goods.infoDialog, R.id.edt_name, "张三");
        type(goods.infoDialog, R.id.edt_phone, "13800000009");
        type(goods.infoDialog, R.id.edt_address, "北京市海淀区1号");
        goods.infoDialog.findViewById(R.id.btn_commit).performClick();
        assertEquals("水晶不足", awaitToast("水晶不足"));
        assertEquals(10, account.crystal);
    }

    @Test
    public void topUpTheWalletLeavesUnpaidCreditsNothing() throws Exception {
        Account account = client(5);
        topUp();
        // The answer arrives without a chosen error code and the app reports failure; the order
        // stays unpaid and uncredited, and both balances stay at 5.
        answer(null);
        assertEquals("支付失败", awaitToast("支付失败"));
        assertFalse(order().paid);
        assertFalse(order().credited);
        assertEquals(5, account.crystal);
        assertEquals(5, AppConfig.currentUser.getCrystal());
    }

    @Test
    public void paidTopUpIsCreditedOnce() throws Exception {
        Account account = client(5);
        PayActivity pay = topUp();
        synchronized (server.store()) {
            // Marking the order paid on the server before the answer arrives lets crediting
            // happen: 5 plus the 30 top-up gives 35 on both sides.
            StoreActions.shop(server.store()).markPaid(order().id);
        }
        answer(0);
        assertTrue(await(pay::isFinishing));
        assertEquals(35, account.crystal);
        assertEquals(35, AppConfig.currentUser.getCrystal());

        // Replays the financial submit for the same order with requesting set first. Once the flag
        // clears, the call has finished; the balance must stay 35 and the log must record status
        // CREDITED.
        pay.requesting = true;
        PayActivity.submitFinancial(pay, 2, 2, order().id);
        await(() -> !pay.requesting);
        assertEquals(35, account.crystal);
        assertTrue(server.store().log().toString().contains("\"s\":" + StoreActions.CREDITED));
    }

    @Test
    public void aPaymentResultFromOutsideTheAppIsIgnored() throws Exception {
        Account account = client(5);
        PayActivity pay = topUp();
        // A success broadcast sent by the test itself must not show success, finish the screen or
        // credit; assertNotEquals also passes when no toast was shown.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPayHelper.WX_SUCCESS_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals(5, account.crystal);
    }

    @Test
    public void financialSubmitWithAWrongSignatureIsRefused() throws Exception {
        Account account = client(5);
        PayActivity pay = topUp();
        synchronized (server.store()) {
            StoreActions.shop(server.store()).markPaid(order().id);
        }
        // Swapping the session token before the answer is expected to make the server log
        // WRONG_SIGN for the financial submit, so nothing is credited and the screen stays open.
        MApplication.setSessionToken("another-session");
        answer(0);
        assertTrue(await(() -> server.store().log().toString().contains("\"s\":" + StoreActions.WRONG_SIGN)));
        assertFalse(pay.isFinishing());
        assertFalse(order().credited);
        assertEquals(5, account.crystal);
    }

    @Test
    public void insuranceBoughtWithAnApplicationIsLeftUnpaid() throws Exception {
        Account account = client(0);
        // With extra "0" set, pay-on-submit and Alipay checked, the failure toast, an unpaid order
        // of kind 4 and an insurance count still at 0 show that submitting without payment grants
        // nothing.
        ClientIssueActivity issue = Robolectric.buildActivity(ClientIssueActivity.class, new Intent().putExtra("0", true)).setup().get();
        ((CheckBox) issue.findViewById(R.id.img_qutao_fabu_select_to_pay)).setChecked(true);
        ((CheckBox) issue.findViewById(R.id.ck_select_alipay)).setChecked(true);
        issue.findViewById(R.id.btn_zhixingrenwu_submit).performClick();
        assertEquals("支付失败", awaitToast("支付失败"));
        assertEquals(4, order().kind);
        assertFalse(order().paid);
        assertEquals(0, account.insuranceCount);
    }
}
