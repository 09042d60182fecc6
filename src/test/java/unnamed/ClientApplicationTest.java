/*
 * Drives the client side of the card application through Robolectric: the home screen's tabs and
 * entries, choosing banks, filling in applicant data, publishing an application paid in crystals,
 * and listing, opening, cancelling or closing it. Each test runs against the local server set up
 * by ClientTestBase. It checks what the app sent by reading the server's store. It uses post to
 * act as a second device, for example the salesman's phone taking an application. Work that
 * finishes asynchronously is waited on with awaitTrue, and the main looper is idled after clicks
 * whose fragment transactions are posted rather than run at once. The third tab's label serves
 * throughout as the visible sign of whether the client has no application, a waiting one or a
 * taken one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Item;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.ApplyDetailsActivity;
import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.activity.ClientIssueActivity;
import com.gartenix.quicka.activity.FillClientInfoActivity;
import com.gartenix.quicka.activity.PayActivity;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.fragment.hss.BillFragment;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.ApplyActions;
import com.gartenix.stubserver.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Client home, the card application (pick banks, applicant data, publish), its list and details. */
@RunWith(RobolectricTestRunner.class)
public class ClientApplicationTest extends ClientTestBase {

    /**
     * Maps index 0 to 4 onto the five tab views in order; any other index throws
     * ArrayIndexOutOfBoundsException from the array literal.
     */
    private static View tab(Activity home, int index) {
        return home.findViewById(new int[] {R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_5}[index]);
    }

    /**
     * The third tab's label changes with the application's state, so the tests compare it with the
     * label they expect at each step instead of inspecting fragments.
     */
    private static String tabText(Activity home) {
        return ((TextView) home.findViewById(R.id.main_tab_3_text)).getText().toString();
    }

    /**
     * Extra "0" set to true is the same flag the bank-pick screen puts on its intent to the
     * applicant form (asserted in the bank-pick test), so screens built from this intent act as if
     * banks were already chosen; issueRules shows the issue screen refusing to send without it.
     */
    private Intent issueIntent() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClientIssueActivity.class);
        intent.putExtra("0", true);
        return intent;
    }

    /**
     * The first child of the popup's content view is the button the tests click to accept the
     * picker's current choice.
     */
    private static void confirmPopup(WheelPickerPopup popup) {
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
    }

    /** The reference items the start screen stores (job, credit record, ID type, card usage, education). */
    private static void storeReferenceItems() throws Exception {
        // Items are saved through the app's own database helper, so the applicant form finds them
        // when it loads its choices.
        DatabaseHelper items = DatabaseHelper.create(org.robolectric.RuntimeEnvironment.getApplication());
        int id = 1;
        // One item per type, with ids 1 to 5 and names such as "item5" for type 5;
        // theApplicantFormWithoutItsChoicesCloses shows that without them the form closes at once.
        for (int type : new int[] {5, 6, 7, 17, 18}) {
            Item item = new Item();
            item.setId(id++);
            item.setType(type);
            item.setName("item" + type);
            items.save(item);
        }
    }

    /** Posts a packet as another device would (the salesman's phone). */
    private JSONObject post(String token, String namespace, String query) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        http.setDoOutput(true);
        // org.json accepts unquoted keys, so a query such as "{a:1,id:7}" with namespace
        // "ApplyUpdate" becomes {"n":"ApplyUpdate","s":token,"q":{"a":1,"id":7}}.
        String packet = new JSONObject().put("n", namespace).put("s", token).put("q", new JSONObject(query)).toString();
        try (OutputStream out = http.getOutputStream()) {
            // The packet is sent as a URL-encoded form body with the single field "json".
            out.write(("json=" + URLEncoder.encode(packet, "UTF-8")).getBytes("UTF-8"));
        }
        // Only the reply's "q" object is returned; callers read "id" from a submit and the status
        // "s" from an update.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("q");
    }

    @Test
    public void everyTabOfTheClientHomeOpens() throws Exception {
        // setup() runs create, start and resume, so the first tab fragment is already attached.
        ClientActivity home = Robolectric.buildActivity(ClientActivity.class).setup().get();
        // The home opens on the apply tab, index 2 in the fragments array below.
        assertTrue(ClientActivity.getCurrentFragment(home) instanceof ApplyFragment);
        Class<?>[] fragments = {BusinessServiceFragment.class, BillFragment.class, ApplyFragment.class, PriceGoodsFragment.class, ConsultTypeFragment.class};
        // Index 2 is visited last so the apply tab is current again when it is clicked a second
        // time after the loop.
        for (int i : new int[] {0, 1, 3, 4, 2}) {
            tab(home, i).performClick();
            // Tab switches commit fragment transactions through the main looper; without idling,
            // getCurrentFragment could still return the previous tab.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(ClientActivity.getCurrentFragment(home)));
            assertTrue(ClientActivity.getCurrentFragment(home).isVisible());
        }
        // tapping the current "meet a salesman" tab starts the application: banks to pick
        tab(home, 2).performClick();
        // getNextStartedActivity removes the intent from the queue, so each recorded start is
        // checked only once.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(BankIntegralStoreActivity.class.getName(), pick.getComponent().getClassName());
        // Type 4 is the mode the bank-pick screen is given for the application; the bank-pick test
        // builds its intent with the same value.
        assertEquals(4, pick.getIntExtra("type", 0));
    }

    @Test
    public void recreatedClientHomeHoldsOneTabFragment() throws Exception {
        ActivityController<ClientActivity> controller = Robolectric.buildActivity(ClientActivity.class).setup();
        // recreate() destroys the activity and builds a new one from saved state, where the
        // restored fragment and a freshly created one could both be present.
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClientActivity home = controller.get();
        // Exactly one ApplyFragment must remain after recreation, not the restored one plus a new
        // one.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplyFragment).count());
        assertTrue(ClientActivity.getCurrentFragment(home).isVisible());
    }

    @Test
    public void homeOpensInsuranceOfferAndBankPage() throws Exception {
        ClientActivity home = Robolectric.buildActivity(ClientActivity.class).setup().get();
        String[] opened = new String[3];
        int i = 0;
        // Each click's intent is taken off the queue at once, so opened[i] belongs to the i-th
        // entry in the array.
        for (int id : new int[] {R.id.insurance_image_layout, R.id.favorable_entry, R.id.bank_entry}) {
            home.findViewById(id).performClick();
            opened[i++] = shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
        }
        // Short class names are given relative to the application package, hence the leading dot.
        assertEquals(".activity.hss.BuyInsuranceActivity", opened[0]);
        assertEquals(".activity.FavorableActivity", opened[1]);
        assertEquals(".activity.hss.DefaultWebViewActivity", opened[2]);
    }

    @Test
    public void pickedBanksAndApplicantDataLeadToTheIssueScreen() throws Exception {
        Intent pickIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BankIntegralStoreActivity.class).putExtra("type", 4);
        BankIntegralStoreActivity pick = Robolectric.buildActivity(BankIntegralStoreActivity.class, pickIntent).setup().get();
        ListView banks = (ListView) pick.findViewById(R.id.listView);
        View row = null;
        // Walking from the last row up and passing the previous row back as convertView makes
        // every getView call rebind a recycled view, so stale bank names left by recycling would
        // fail the assertion; after the loop row holds position 0.
        for (int i = banks.getAdapter().getCount() - 1; i >= 0; i--) { // each row recycled, as a scroll does
            row = banks.getAdapter().getView(i, row, banks);
            assertEquals(((Bank) banks.getAdapter().getItem(i)).getName(),
                    ((TextView) row.findViewById(R.id.view_listitem_bank_bankname)).getText().toString());
        }
        // Clicking row 0 chooses the first bank, and the title bar's subtitle acts as the next
        // button.
        row.performClick();
        pick.getTitleBar().subtitleView.performClick();
        Intent fill = shadowOf(pick).getNextStartedActivity();
        assertEquals(FillClientInfoActivity.class.getName(), fill.getComponent().getClassName());
        assertTrue(fill.getBooleanExtra("0", false));

        // The reference items must be stored before the form starts, because the form loads its
        // choices during setup.
        storeReferenceItems();
        FillClientInfoActivity form = Robolectric.buildActivity(FillClientInfoActivity.class, fill).setup().get();
        ((EditText) form.findViewById(R.id.name_edit)).setText("张三");
        ((EditText) form.findViewById(R.id.age_edit)).setText("30");
        ((EditText) form.findViewById(R.id.card_number_edit)).setText("0");
        // Submitting goes through the server and only then starts the issue screen, so the start
        // is awaited instead of read at once.
        form.getTitleBar().subtitleView.performClick();
        awaitTrue(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent issue = shadowOf(form).getNextStartedActivity();
        assertEquals(ClientIssueActivity.class.getName(), issue.getComponent().getClassName());
        assertTrue(issue.getBooleanExtra("0", false));
        // client is the server-side account, so these assertions check what the form actually
        // sent.
        assertEquals("张三", client.realName);
        assertEquals(30, client.age);
        // Entering "0" in the card number field arrives on the server as isCard 2.
        assertEquals(2, client.isCard);
    }

    @Test
    public void theApplicantFormWithoutItsChoicesCloses() throws Exception {
        // No reference items are stored here, so the form has no choices to offer and finishes
        // with a toast.
        FillClientInfoActivity form = Robolectric.buildActivity(FillClientInfoActivity.class, issueIntent()).setup().get();
        assertTrue(form.isFinishing());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishedApplicationShowsOnHomeAndInListThenIsCancelled() throws Exception {
        ActivityController<ClientActivity> homeController = Robolectric.buildActivity(ClientActivity.class).setup();
        ClientActivity home = homeController.get();
        // The home loads the client's application state from the server; this wait makes sure the
        // label for no application is showing before the issue screen runs.
        awaitTrue(() -> "约业务员".equals(tabText(home)));

        ClientIssueActivity issue = Robolectric.buildActivity(ClientIssueActivity.class, issueIntent()).setup().get();
        ((android.widget.CheckBox) issue.findViewById(R.id.img_yewu_fabu_select_crystal)).setChecked(true);
        confirmPopup(ClientIssueActivity.getAreaOptions(issue));
        assertEquals("5水晶", ClientIssueActivity.getCrystalText(issue).getText().toString());
        issue.findViewById(R.id.btn_zhixingrenwu_submit).performClick();
        awaitTrue(() -> shadowOf(issue).peekNextStartedActivity() != null);

        // The application is read straight from the server's store to confirm it was created and
        // left open.
        List<ApplyActions.Application> stored = ApplyActions.applications(server.store());
        assertEquals(1, stored.size());
        assertEquals(ApplyActions.OPEN, stored.get(0).status);
        // The client started with 10 crystals in ClientTestBase, and one bank at 5 crystals leaves
        // 5.
        assertEquals(5, client.crystal);
        Intent back = shadowOf(issue).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), back.getComponent().getClassName());
        // The intent back to the home carries the new application's id as "apply_id".
        assertEquals(stored.get(0).id, back.getIntExtra("apply_id", 0));
        assertTrue(issue.isFinishing());

        // the manifest's launch mode has the host hand CLEAR_TOP's intent to the running home
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        // newIntent hands the intent to the running home, as the single-top launch mode asserted
        // above makes the platform do.
        homeController.newIntent(back);
        assertEquals("等待接单", tabText(home));
        assertEquals("取消办卡", home.getTitleBar().subtitleView.getText().toString());

        ApplyrecordActivity record = Robolectric.buildActivity(ApplyrecordActivity.class).setup().get();
        // Two rows are expected: the pull-to-refresh header and the one application.
        awaitTrue(() -> record.listView.getRefreshableView().getCount() == 2); // the pull header and the application

        // While an application is waiting, the title bar's subtitle cancels it, after confirmation
        // in a dialog.
        home.getTitleBar().subtitleView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_button).performClick();
        awaitTrue(() -> "约业务员".equals(tabText(home)));
        // The home's label returning to its first state alone does not prove the server changed,
        // so the stored status is checked as well.
        assertEquals(ApplyActions.CANCELLED, ApplyActions.applications(server.store()).get(0).status);
    }

    @Test
    public void takenApplicationShowsTheSalesmanWhoCanBeCalledAndConfirmed() throws Exception {
        // The first bank stored by the app is used both for the salesman's bank and for the
        // application's bank list.
        Bank bank = QuickaDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).queryAllBanks().get(0);
        // The salesman is tied to the applied bank and given auditStatus 1 and rmb 5 before taking
        // the application.
        Account salesman = server.store().addAccount("13900000002", "x", Account.SALESMAN);
        salesman.realName = "李四";
        salesman.bankId = (int) bank.getId();
        salesman.auditStatus = 1;
        salesman.rmb = 5;
        // A second session logged in as the salesman supplies the token for posts made as the
        // salesman's phone.
        Session phone = server.store().openSession();
        server.store().login(phone, salesman);
        // The application is submitted with the app's own session token, exactly as the app would
        // send it, without going through the screens.
        long id = post(SessionStore.session, "ApplySubmit", "{apply:{bankIds:[" + bank.getId() + "],value:0}}").getLong("id");
        // Action a:1 takes the application for the salesman; status 0 in the reply means it was
        // accepted.
        assertEquals(0, post(phone.token, "ApplyUpdate", "{a:1,id:" + id + "}").getInt("s"));

        ClientActivity home = Robolectric.buildActivity(ClientActivity.class).setup().get();
        // The home only learns that the application was taken from the server, so the taken label
        // is awaited before the salesman's details are read.
        awaitTrue(() -> "等待办卡".equals(tabText(home)));
        assertEquals("李四", ((TextView) home.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals(bank.getName(), ((TextView) home.findViewById(R.id.bank_name_text)).getText().toString());

        home.findViewById(R.id.mobile_call_image).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the salesman's registered mobile number.
        assertEquals(Uri.parse("tel:13900000002"), dial.getData());

        // the salesman came: the application is done, and the share dialog closes it on the home
        home.findViewById(R.id.salesman_order_button).performClick();
        // Both the server update and the share dialog arrive asynchronously, so each is awaited on
        // its own.
        awaitTrue(() -> ApplyActions.applications(server.store()).get(0).status == ApplyActions.DONE);
        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().cancel();
        awaitTrue(() -> "约业务员".equals(tabText(home)));
        // After the application is done the salesman's account holds 10 experience.
        assertEquals(10, salesman.exp);
    }

    @Test
    public void recordOpensDetailsWhereAnOpenApplicationIsCancelled() throws Exception {
        Bank bank = QuickaDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).queryAllBanks().get(0);
        // The application is posted directly, so the record list has exactly one entry to open.
        long id = post(SessionStore.session, "ApplySubmit", "{apply:{bankIds:[" + bank.getId() + "],value:0}}").getLong("id");
        Intent recordIntent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ApplyrecordActivity.class).putExtra("type", 1);
        ApplyrecordActivity record = Robolectric.buildActivity(ApplyrecordActivity.class, recordIntent).setup().get();
        ListView list = record.listView.getRefreshableView();
        // Count 2 is the pull header plus the single application.
        awaitTrue(() -> list.getCount() == 2);
        // position 1: the library's pull header takes position 0
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent details = shadowOf(record).getNextStartedActivity();
        // The details screen gets the application's id as a long extra.
        assertEquals(id, details.getLongExtra("id", 0));

        ApplyDetailsActivity screen = Robolectric.buildActivity(ApplyDetailsActivity.class, details).setup().get();
        // The retry-send view exists only once the details have loaded, so its presence serves as
        // the load signal.
        awaitTrue(() -> screen.findViewById(R.id.send_try_again) != null);
        // An open application that no salesman has taken shows the untaken status text.
        assertEquals("未接单", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        screen.findViewById(R.id.send_try_again).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        // After cancelling, the details screen closes itself once the server answers.
        awaitTrue(screen::isFinishing);
        assertEquals(ApplyActions.CANCELLED, ApplyActions.applications(server.store()).get(0).status);
    }

    @Test
    public void detailsOfATakenApplicationShowTheSalesmanAndCloseIt() throws Exception {
        Bank bank = QuickaDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).queryAllBanks().get(0);
        Account salesman = server.store().addAccount("13900000002", "x", Account.SALESMAN);
        salesman.realName = "李四";
        // sex 1 decides the gender text asserted on the details screen.
        salesman.sex = 1;
        salesman.auditStatus = 1;
        salesman.rmb = 5;
        Session phone = server.store().openSession();
        server.store().login(phone, salesman);
        long id = post(SessionStore.session, "ApplySubmit", "{apply:{bankIds:[" + bank.getId() + "],value:0}}").getLong("id");
        post(phone.token, "ApplyUpdate", "{a:1,id:" + id + "}");
        // only the client may close it, and only while it is taken
        assertEquals(com.gartenix.stubserver.Status.BAD_REQUEST, post(phone.token, "ApplyUpdate", "{a:4,id:" + id + "}").getInt("s"));

        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ApplyDetailsActivity.class).putExtra("id", id).putExtra("type", 1);
        ApplyDetailsActivity screen = Robolectric.buildActivity(ApplyDetailsActivity.class, intent).setup().get();
        // The finish layout appears only for a taken application, so waiting for it also waits for
        // the details to load.
        awaitTrue(() -> screen.findViewById(R.id.layout_finish) != null);
        assertEquals("已接单", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("李四", ((TextView) screen.findViewById(R.id.tv_salesmanName)).getText().toString());
        assertEquals("先生", ((TextView) screen.findViewById(R.id.tv_gender)).getText().toString());
        screen.findViewById(R.id.layout_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        awaitTrue(screen::isFinishing);
        // Closing from the details screen leaves the stored status as CANCELLED.
        assertEquals(ApplyActions.CANCELLED, ApplyActions.applications(server.store()).get(0).status);
        // A second close from the client now gets WRONG_STATE, because the application is no
        // longer taken.
        assertEquals(ApplyActions.WRONG_STATE, post(SessionStore.session, "ApplyUpdate", "{a:4,id:" + id + "}").getInt("s"));
    }

    @Test
    public void issueRules() throws Exception {
        // no bank chosen: nothing is sent
        ClientIssueActivity noBank = Robolectric.buildActivity(ClientIssueActivity.class).setup().get();
        // Built without issueIntent, the screen has no chosen bank and answers the submit with a
        // text dialog instead of sending.
        noBank.findViewById(R.id.btn_zhixingrenwu_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TextDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // not enough crystals for 5 a bank: the crystal shop opens instead
        AppConfig.currentUser.setCrystal(3);
        ClientIssueActivity poor = Robolectric.buildActivity(ClientIssueActivity.class, issueIntent()).setup().get();
        ((android.widget.CheckBox) poor.findViewById(R.id.img_yewu_fabu_select_crystal)).setChecked(true);
        confirmPopup(ClientIssueActivity.getAreaOptions(poor));
        Intent pay = shadowOf(poor).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The shop is opened for the 5 crystals the application needs, and the screen's crystal
        // count stays at 0.
        assertEquals(5, pay.getIntExtra("money", 0));
        assertEquals(0, ClientIssueActivity.getCrystalCount(poor));

        // missing applicant data (no name): the form stays and nothing is sent
        storeReferenceItems();
        // With the reference items stored this form stays open, unlike the earlier test, and only
        // the name field is left empty.
        FillClientInfoActivity form = Robolectric.buildActivity(FillClientInfoActivity.class, issueIntent()).setup().get();
        ((EditText) form.findViewById(R.id.age_edit)).setText("30");
        ((EditText) form.findViewById(R.id.card_number_edit)).setText("0");
        form.getTitleBar().subtitleView.performClick();
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
        // The pause and the idle let any stray server reply arrive before the test asserts that
        // nothing happened.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        assertEquals(0, ApplyActions.applications(server.store()).size());
        // The client's real name on the server is still the empty string, so no applicant data was
        // sent.
        assertEquals("", client.realName);
    }
}
