/*
 * Covers the client's bills tab, which keeps bills in a local database through BillDaoImpl, the
 * BillNoticeManager service that notifies due bills, and card reminders that AddRemindActivity and
 * BrankRemindActivity store on the server. The helpers take the first bank in QuickaDatabase,
 * select and confirm a wheel-picker index, and build the bank picker's result, which tests return
 * with code 3000. Two tests pass one row's view back in as the recycled view for another row, to
 * check that each row acts on its own item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Remind;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.AddRemindActivity;
import com.gartenix.quicka.activity.BrankRemindActivity;
import com.gartenix.quicka.activity.hss.BillEditActivity;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.dbhss.model.Bill;
import com.gartenix.quicka.service.BillNoticeManager;
import com.gartenix.stubserver.RemindActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The bills tab with its local database, the bill notifications, and the card reminders. */
@RunWith(RobolectricTestRunner.class)
public class BillsAndRemindersTest extends ClientTestBase {

    private Bank bank() {
        // The tests assume that the local database holds at least one bank.
        return QuickaDatabase.getInstance(RuntimeEnvironment.getApplication()).queryAllBanks().get(0);
    }

    /**
     * Picker indexes start at zero: index 14 gives day 15 and index 9 gives day 10.
     */
    private static void pick(WheelPickerPopup popup, int index) {
        popup.setSelectedIndexes(new int[] {index});
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
    }

    private static Intent bankPicked(long bankId) {
        // The bank picker's result carries the bank id as a long extra named bank.
        return new Intent().putExtra("bank", bankId);
    }

    @Test
    public void addedBillIsListedOnTheBillsTab() throws Exception {
        ClientActivity home = Robolectric.buildActivity(ClientActivity.class).setup().get();
        home.findViewById(R.id.main_tab_2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) home.findViewById(R.id.list_view);
        // An empty list still has one row, the footer.
        assertEquals(1, list.getAdapter().getCount());
        // the footer row adds a bill
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(BillEditActivity.class.getName(), add.getComponent().getClassName());

        BillEditActivity edit = Robolectric.buildActivity(BillEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.bill_edit_card_code)).setText("6222021234");
        edit.findViewById(R.id.bill_bank_row).performClick();
        // The bank picker's start is answered with code 3000 and the chosen bank's id.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), 3000, bankPicked(bank().getId()));
        edit.findViewById(R.id.bill_repayment_row).performClick();
        // Index 14 sets the repayment day to 15, and index 9 below sets the notice day to 10. The
        // notice day is not after the repayment day, so saving succeeds.
        pick(BillEditActivity.getRepaymentPicker(edit), 14);
        edit.findViewById(R.id.notice_day_row).performClick();
        pick(BillEditActivity.getNoticePicker(edit), 9);
        edit.findViewById(R.id.bill_edit_save).performClick();
        assertTrue(edit.isFinishing());
        // Idling lets the tab reload its list after the editor closes.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The new bill comes before the footer.
        assertEquals(2, list.getAdapter().getCount());
        Bill bill = (Bill) list.getAdapter().getItem(0);
        assertEquals("6222021234", bill.getCardCode());
        assertEquals(15, bill.getRepaymentDay());
        assertEquals(10, bill.getNoticeDay());
        // The bill is tied to the signed-in client's phone number.
        assertEquals(client.mobile, bill.getPhone());
        assertEquals(bank().getId(), bill.getBankId());
    }

    @Test
    public void recycledBillRowRepaysItsOwnBill() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two bills with ids 1 and 2 are inserted straight into the database, with card numbers
        // that differ only in the last digit.
        for (int id = 1; id <= 2; id++) {
            Bill bill = new Bill();
            bill.setId(id);
            bill.setPhone(client.mobile);
            bill.setBankId((int) bank().getId());
            bill.setCardCode("622202123" + id);
            bill.setRepaymentDay(28);
            bill.setNoticeDay(20);
            new BillDaoImpl(app).insert2(bill);
        }
        ClientActivity home = Robolectric.buildActivity(ClientActivity.class).setup().get();
        home.findViewById(R.id.main_tab_2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) home.findViewById(R.id.list_view);
        // Both ids are read from the adapter, so the test does not depend on the list's order.
        long first = ((Bill) list.getAdapter().getItem(0)).getId(), second = ((Bill) list.getAdapter().getItem(1)).getId();
        // the first bill's row, scrolled off and reused for the second
        list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list).findViewById(R.id.view_listitem_bill_button).performClick();
        assertTrue(new BillDaoImpl(app).findById(second).isRepayment());
        // The first bill must stay unpaid, which shows that the reused view dropped its old bill.
        assertFalse(new BillDaoImpl(app).findById(first).isRepayment());
    }

    @Test
    public void billDueTodayIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        Bill bill = new Bill();
        bill.setId(1);
        bill.setPhone(client.mobile);
        bill.setBankId((int) bank().getId());
        bill.setCardCode("6222021234");
        bill.setRepaymentDay(28);
        // A notice day of today makes the bill due for notice now.
        bill.setNoticeDay(now.get(Calendar.DAY_OF_MONTH));
        new BillDaoImpl(app).insert2(bill);

        // Creating the service runs its check; the notification is then looked up under id 121.
        ServiceController<BillNoticeManager> service = Robolectric.buildService(BillNoticeManager.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(121);
        Bill stored = new BillDaoImpl(app).findById(1L);
        // The outcome depends on the current hour, which the test compares with
        // BillConstants.BILL_VERSION.
        if (now.get(Calendar.HOUR_OF_DAY) < BillConstants.BILL_VERSION) {
            // before the notice hour the bill stays pending
            assertNull(notification);
            assertTrue(service.get().hasUnshownBill);
        } else {
            assertNotNull(notification);
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ClientActivity.class.getName(), open.getComponent().getClassName());
            // noticed once a month
            assertEquals(now.get(Calendar.MONTH), stored.getPreNoticeMonth());
            assertFalse(service.get().hasUnshownBill);
        }
        // The service is destroyed explicitly because the controller is not tied to the test's
        // lifecycle.
        service.destroy();
    }

    /**
     * Adds one reminder through the form: it sets the card number, answers the bank picker with
     * code 3000, confirms the time picker, submits with the title bar's subtitle, and waits until
     * the form closes.
     */
    private void addRemind(String cardNumber) throws Exception {
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_cardnumber)).setText(cardNumber);
        add.findViewById(R.id.rl_remindbank).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 3000, bankPicked(bank().getId()));
        ((ViewGroup) add.timePicker.getContentView()).getChildAt(0).performClick();
        add.getTitleBar().subtitleView.performClick();
        awaitTrue(add::isFinishing);
    }

    @Test
    public void reminderSwitchedOffStaysOff() throws Exception {
        addRemind("6222020000000000000");
        // The reminder is stored on the server, not locally.
        assertEquals(1, RemindActions.reminds(server.store()).size());

        BrankRemindActivity reminders = Robolectric.buildActivity(BrankRemindActivity.class).setup().get();
        ListView list = reminders.listView.getRefreshableView();
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // with the pull header
        // Row 0 is the pull header, so the single reminder is row 1.
        CheckBox on = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.remind_switch);
        assertTrue(on.isChecked());
        // Unchecking the switch sends the change to the server, so the test waits until the stored
        // status is OFF.
        on.setChecked(false);
        awaitTrue(() -> RemindActions.reminds(server.store()).get(0).status == RemindActions.OFF);

        // A new activity reloads from the server, so an unchecked box here shows that OFF was
        // kept.
        BrankRemindActivity again = Robolectric.buildActivity(BrankRemindActivity.class).setup().get();
        ListView list2 = again.listView.getRefreshableView();
        awaitTrue(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        assertFalse(((CheckBox) list2.getAdapter().getView(1, null, list2).findViewById(R.id.remind_switch)).isChecked());
    }

    @Test
    public void recycledRemindRowSwitchesOnlyItsOwnRemind() throws Exception {
        addRemind("6222020000000000018");
        addRemind("6222020000000000026");
        // The second stored reminder is set to OFF directly on the server before the list loads.
        RemindActions.Remind off = RemindActions.reminds(server.store()).get(1);
        off.status = RemindActions.OFF;
        BrankRemindActivity reminders = Robolectric.buildActivity(BrankRemindActivity.class).setup().get();
        ListView list = reminders.listView.getRefreshableView();
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // with the pull header
        // The list may not follow the server's order, so the switched-on row is found from item
        // 1's status. The rows are 1 and 2, so 3 minus onRow is the other row: for example, onRow
        // 1 gives row 2.
        int onRow = ((Remind) list.getAdapter().getItem(1)).getStatus() == RemindActions.ON ? 1 : 2;
        // the switched-on row, scrolled off and reused for the switched-off one, which is then switched on
        CheckBox box = (CheckBox) list.getAdapter().getView(3 - onRow, list.getAdapter().getView(onRow, null, list), list).findViewById(R.id.remind_switch);
        // The reused view must show the off state of its new reminder, not the on state of its old
        // one.
        assertFalse(box.isChecked());
        box.setChecked(true);
        awaitTrue(() -> off.status == RemindActions.ON);
        // The reminder that was already on stays on.
        assertEquals(RemindActions.ON, RemindActions.reminds(server.store()).get(0).status);
    }

    @Test
    public void billAndReminderRules() throws Exception {
        // the notice day needs a repayment day and may not come after it; nothing is stored
        BillEditActivity edit = Robolectric.buildActivity(BillEditActivity.class).setup().get();
        edit.findViewById(R.id.notice_day_row).performClick();
        // Tapping the notice row with no repayment day set shows a toast and opens no picker.
        assertEquals("请先选择还款日期", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.bill_repayment_row).performClick();
        pick(BillEditActivity.getRepaymentPicker(edit), 14);
        edit.findViewById(R.id.notice_day_row).performClick();
        pick(BillEditActivity.getNoticePicker(edit), 9);
        edit.findViewById(R.id.notice_day_row).performClick();
        // Index 19 means day 20, which is after repayment day 15. It is rejected, and the notice
        // view keeps 10.
        pick(BillEditActivity.getNoticePicker(edit), 19);
        assertEquals("提醒日不能在还款日之后哦", ShadowToast.getTextOfLatestToast());
        assertEquals("10", BillEditActivity.getNoticeDayView(edit).getText().toString());
        edit.findViewById(R.id.bill_repayment_row).performClick();
        // Index 4 sets the repayment day to 5, so the accepted notice day 10 now falls after it.
        // Saving is refused with its own toast, and nothing is written.
        pick(BillEditActivity.getRepaymentPicker(edit), 4);
        edit.findViewById(R.id.bill_edit_save).performClick();
        assertEquals("提醒日不能在还款日之后", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, new BillDaoImpl(edit).findAll().size());

        // a reminder without a card number is not sent
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        // The card number is left empty; the bank and time are still set so that only the card
        // number is missing.
        add.findViewById(R.id.rl_remindbank).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 3000, bankPicked(bank().getId()));
        ((ViewGroup) add.timePicker.getContentView()).getChildAt(0).performClick();
        add.getTitleBar().subtitleView.performClick();
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any pending send time to run before the test checks that the
        // form stayed open and nothing was stored.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertEquals(0, RemindActions.reminds(server.store()).size());
    }
}
