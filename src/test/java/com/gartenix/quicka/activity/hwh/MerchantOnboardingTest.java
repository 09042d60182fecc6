/*
 * Drives merchant registration from the salesman home's collect-payment tab through Robolectric
 * activities, the test server and a card-reader rig. signIn puts a salesman into AppConfig and
 * binds a TimerService so SalesmanActivity can start. Each form field opens a picker for result.
 * open builds the picker from its parent's next for-result start, choose waits for the picker's
 * list to load and taps a named row, and Started.giveBack returns the finished picker's result to
 * its parent. takePhoto and fill supply the images and text fields. The assertions then read the
 * registration the server stored and the intents the home starts afterwards.
 */
package com.gartenix.quicka.activity.hwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.calmeto.mpos.support.PaymentRig;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.quicka.AppTestBase;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.activity.hss.helper.CircleMenu;
import com.gartenix.quicka.service.TimerService;
import com.gartenix.stubdevice.ShadowLibMpos;
import com.gartenix.stubserver.Account;
import com.gartenix.stubserver.MerchantActions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.PacketCodec;

/** Merchant onboarding from the "collect payment" tab against the replacement card-payment portal. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOnboardingTest extends AppTestBase {
    /**
     * The server-side account for the signed-in salesman. Changes made to it reach the app only
     * once it is decoded again into AppConfig, as signIn and the reader-buying test do.
     */
    private Account account;
    /**
     * Created only inside the registration test, so it stays null in every other test and stopRig
     * has nothing to stop.
     */
    private PaymentRig rig;

    @Before
    public void signIn() throws Exception {
        account = loggedIn("13800000001", Account.SALESMAN);
        account.realName = "王商户";
        // The app reads the salesman from AppConfig, so the account is sent through its JSON form.
        // The name set on the line above must come first or the decoded copy would lack it.
        AppConfig.currentSalesman = PacketCodec.decode(account.toSalesmanJson().toString(), Salesman.class);
        AppConfig.CURRENT_STREET = "23.1372";
        AppConfig.CURRENT_DISTRICT = "113.3212";
        AppConfig.CURRENT_CITY = "广州市";
        AppConfig.CURRENT_ADDRESS = "广州市天河区体育西路1号";
        // Robolectric does not perform real service bindings, so the binder of a created
        // TimerService is registered for its component name, and any bindService for TimerService
        // receives it.
        TimerService timer = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TimerService.class), timer.onBind(null));
    }

    @After
    public void stopRig() throws Exception {
        // The rig exists only once the registration test reaches the reader step, so a test that
        // fails earlier leaves it null.
        if (rig != null) {
            rig.stop();
        }
    }

    @Test
    @Config(shadows = ShadowLibMpos.class, instrumentedPackages = "com.calmeto.mpos.support.LibMpos")
    public void registeringFromTheTabLeadsToTheReaderScreen() throws Exception {
        SalesmanActivity home = collectPaymentTab();
        home.findViewById(R.id.register_button).performClick();
        // The register button's start is awaited rather than read once.
        Intent next = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(MecRegisterActivity.class.getName(), next.getComponent().getClassName());

        MecRegisterActivity form = Robolectric.buildActivity(MecRegisterActivity.class, next).setup().get();
        form.findViewById(R.id.etMecHWHAddress).performClick();
        // Each address picker is opened from the one before it: province, then city, then area.
        // Each choose returns the same Started, so its result can be handed back later.
        Started province = choose(open(form), R.id.list, "广东省");
        Started city = choose(open(province.activity), R.id.list, "广州市");
        Started area = choose(open(city.activity), R.id.lvAreaList, "天河区");
        // giveBack asserts that the picker has already finished. A parent picker finishes only
        // after its child's result reaches it, so the results go back innermost first: area, then
        // city, then province.
        area.giveBack();
        city.giveBack();
        province.giveBack();
        // The form's address field shows the three picked names joined with no separator.
        assertEquals("广东省广州市天河区", text(form, R.id.etMecHWHAddress));

        form.findViewById(R.id.etMecHWHBank).performClick();
        // The bank list is a single-level picker, so its result goes straight back to the form.
        choose(open(form), R.id.lvBankList, "中国工商银行").giveBack();
        form.findViewById(R.id.etMecHWHBranchbank).performClick();
        Started branch = open(form);
        // The branch picker has its own address button, which opens a province picker and then a
        // city picker. These are given back to the branch picker, not to the form.
        branch.activity.findViewById(R.id.branch_bank_address).performClick();
        Started bankProvince = choose(open(branch.activity), R.id.list, "广东省");
        choose(open(bankProvince.activity), R.id.list, "广州市").giveBack();
        bankProvince.giveBack();
        ((EditText) branch.activity.findViewById(R.id.branch_bank_name)).setText("天河");
        // The search runs on the branch picker itself, so its result list is chosen from the
        // already open branch Started and then given back to the form.
        branch.activity.findViewById(R.id.branch_bank_search).performClick();
        choose(branch, R.id.search_bank_result, "中国工商银行广州天河支行").giveBack();
        assertEquals("中国工商银行广州天河支行", text(form, R.id.etMecHWHBranchbank));

        form.findViewById(R.id.etMecHWHDevice).performClick();
        // The device field starts ConnectDeviceActivity for result, and the test checks its class
        // before driving it.
        ShadowActivity.IntentForResult reader = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ConnectDeviceActivity.class.getName(), reader.intent.getComponent().getClassName());
        // The rig is kept in the field before pickReader runs, so stopRig can stop it even if a
        // later step fails.
        rig = new PaymentRig();
        // PaymentRig.pickReader takes the reader screen's intent and yields the activity that
        // handled it. It is wrapped in a Started so its result can be returned to the form.
        Started connected = new Started(form, reader.intent, PaymentRig.pickReader(reader.intent));
        // The reader screen finishes only once a reader is connected, so the test waits for that
        // before handing its result back.
        await(connected.activity::isFinishing);
        connected.giveBack();
        // Photos two to four come from the gallery. Photo one goes through the camera below, so
        // both paths of the chooser dialog are covered.
        for (int photo : new int[]{R.id.ivMecPhoto2, R.id.ivMecPhoto3, R.id.ivMecPhoto4}) {
            takePhoto(form, photo);
        }
        // the camera writes the first photo through the content Uri it is handed
        form.findViewById(R.id.ivMecPhoto1).performClick();
        // The positive button of the photo chooser opens the camera. takePhoto uses the negative
        // button for the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, so the camera's for-result start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        try (OutputStream out = form.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A 40×30 JPEG at quality 90 is written to the Uri the form passed. The result intent
            // below is empty because the image is already at that Uri.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        fill(form, "王商户", "440106199001011234", "6222020200112233445");
        form.findViewById(R.id.btMecRegSubmit).performClick();

        // The lambda returns the text only when it matches, so await keeps polling past any
        // earlier toast until the registration toast appears.
        assertEquals("注册成功", await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()) ? "注册成功" : null));
        // After a successful submit the form closes itself.
        assertTrue(form.isFinishing());
        // The first registration the server stored, with the account that sent it, its form fields
        // and its photos.
        MerchantActions.Registration kept = MerchantActions.registrations(server.store()).get(0);
        Map<String, String> fields = kept.fields;
        assertEquals(account.id, kept.accountId);
        // All seven fields are joined into one string, so a mismatch shows every value at once.
        // The codes follow the picked bank, branch, province, city and district, and the serial
        // and Bluetooth name come from the rig.
        assertEquals("ICBC 102581000012 440000 440100 440106 " + PaymentRig.SN + " AC-Reader",
                fields.get("bankCode") + " " + fields.get("branchCode") + " " + fields.get("province") + " "
                        + fields.get("city") + " " + fields.get("country") + " " + fields.get("deviceSn") + " " + fields.get("btName"));
        // One photo per photo view: three from the gallery and one from the camera.
        assertEquals(4, kept.photos.size());

        // This empties the home's queue of started intents, so the await below can only see the
        // start made by the next click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the form's starts for a result stand in the list of all starts too
        }
        // Now that the merchant is registered, the same button opens the reader screen in pay mode
        // instead of the form.
        home.findViewById(R.id.register_button).performClick();
        Intent reading = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(ConnectDeviceActivity.class.getName(), reading.getComponent().getClassName());
        assertEquals("pay", reading.getStringExtra("type"));
        // the same reader, still connected, is picked again
        assertEquals(FacePayActivity.class.getName(), awaitStarted(PaymentRig.pickReader(reading)).getComponent().getClassName());
    }

    @Test
    public void buyingAReaderFromTheTabOpensItsOfferOnce() throws Exception {
        // This test reads the started intent at once, without await, because the buy button starts
        // the offer screen directly.
        SalesmanActivity home = collectPaymentTab();
        home.findViewById(R.id.buy_machine_button).performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(FavorableActivity.class.getName(), offer.getComponent().getClassName());
        // The offer screen is opened for offer id 28, with the flag that marks a salesman as the
        // buyer.
        assertEquals(28L, offer.getLongExtra("id", 0));
        assertTrue(offer.getBooleanExtra("isSalesmanBy", false));

        // Marking the account as owning a reader and decoding it into AppConfig.currentUser is
        // what the second click checks.
        account.buyCardMachine = 1;
        AppConfig.currentUser = PacketCodec.decode(account.toUserJson().toString(), User.class);
        home.findViewById(R.id.buy_machine_button).performClick();
        assertEquals("您已购买过刷卡器，不能重复购买", ShadowToast.getTextOfLatestToast());
        // The first start was already taken from the queue above, so null here means the second
        // click started nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theBankAreaPickerListsTheAreasOfABranchCity() throws Exception {
        // The picker is started directly with the bank, province and city codes that a branch
        // search would pass it.
        Intent start = new Intent().putExtra("BANK_CODE", "ICBC").putExtra("PROVINCE_CODE", "440000").putExtra("CITY_CODE", "440100");
        MecSelectBankAreaActivity picker = Robolectric.buildActivity(MecSelectBankAreaActivity.class, start).setup().get();
        // The Started has no parent or request because giveBack is never called; choose only needs
        // the activity.
        choose(new Started(null, null, picker), R.id.list, "天河区");
        assertTrue(picker.isFinishing());
        // The picker returns the chosen district's code under areaCode and then finishes.
        assertEquals("440106", shadowOf(picker).getResultIntent().getStringExtra("areaCode"));
    }

    @Test
    public void theFormRefusesAnEmptyAccountNumberAndMissingPhotos() throws Exception {
        // The form is built without an intent, so nothing from the home screen is carried in.
        MecRegisterActivity form = Robolectric.buildActivity(MecRegisterActivity.class).setup().get();
        // The four picker fields are filled with placeholder text, so validation gets past them to
        // the card number.
        for (int picked : new int[]{R.id.etMecHWHBank, R.id.etMecHWHBranchbank, R.id.etMecHWHAddress, R.id.etMecHWHDevice}) {
            ((EditText) form.findViewById(picked)).setText("已选");
        }
        // An empty card number is the first check to fail.
        fill(form, "王商户", "440106199001011234", "");
        form.findViewById(R.id.btMecRegSubmit).performClick();
        // The toast is read only after the main looper has run the submit's posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("卡号长度有误", ShadowToast.getTextOfLatestToast());

        fill(form, "王商户", "440106199001011234", "6222020200112233445");
        // Only one of the four photos is given, so the photo check fails next.
        takePhoto(form, R.id.ivMecPhoto1);
        form.findViewById(R.id.btMecRegSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
        // Neither submit reached the server.
        assertTrue(MerchantActions.registrations(server.store()).isEmpty());
    }

    private static SalesmanActivity collectPaymentTab() {
        // The home is built fully, through create, start and resume, before its menu is used.
        SalesmanActivity home = Robolectric.buildActivity(SalesmanActivity.class).setup().get();
        // The first item of the circle menu opens the collect-payment tab. Idling lets the tab's
        // fragment attach before callers look up its buttons.
        CircleMenu.getItemViews(home.circleMenu).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** A picker the activity started for result, built, with the request it came from. */
    private static final class Started {
        /**
         * The screen that started the picker, which receives its result in giveBack.
         */
        final Activity parent;
        /**
         * The exact intent of the for-result start. receiveResult matches the result to the
         * request by this intent.
         */
        final Intent request;
        final Activity activity;

        Started(Activity parent, Intent request, Activity activity) {
            this.parent = parent;
            this.request = request;
            this.activity = activity;
        }

        /** Hands the picker's result back to the screen that started it. */
        void giveBack() {
            // The message names the picker class, so a picker left open is easy to spot.
            assertTrue(activity.getClass().getSimpleName() + " still open", activity.isFinishing());
            // The code and data the picker set are forwarded as they are, including a cancel.
            shadowOf(parent).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    private static Started open(Activity parent) throws Exception {
        // This takes the oldest for-result start the parent has made and not yet consumed.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        // The class is resolved from the intent's component name, so one helper can open any
        // picker. asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The picker is built with the request intent so it sees its extras, and setup takes it to
        // the resumed state.
        return new Started(parent, started.intent, Robolectric.buildActivity(type, started.intent).setup().get());
    }

    /** Taps the row with this name once the portal's list is in. */
    private static Started choose(Started picker, int listId, String name) throws Exception {
        // The list id differs between pickers, so the caller names it.
        ListView list = picker.activity.findViewById(listId);
        // Rows come from the server, so this waits until the adapter exists and has at least one
        // row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The adapter is checked again on every pass, so a list that is reset while rows are
        // scanned ends the loop instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each item is matched by calling getName on it through reflection, so any row type
            // with a getName method works.
            if (name.equals(ReflectionHelpers.callInstanceMethod(list.getAdapter().getItem(i), "getName"))) {
                // No row view is passed; the position and the id are both the row index.
                list.performItemClick(null, i, i);
                // Idling runs the click's posted work, such as setting the result and finishing.
                shadowOf(Looper.getMainLooper()).idle();
                return picker;
            }
        }
        // The failure names the missing entry and the picker that lacked it.
        throw new AssertionError(name + " not offered by " + picker.activity.getClass().getSimpleName());
    }

    /** Picks a picture from the gallery the photo's chooser opens. */
    private static void takePhoto(Activity form, int photo) throws Exception {
        form.findViewById(photo).performClick();
        // The negative button of the photo chooser opens the gallery.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery start is read only after idling, once the dialog click has run.
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        // The file is named after the view id, so each photo gets its own file in the cache
        // directory.
        File file = new File(form.getCacheDir(), "photo" + photo + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery result carries the file Uri as its data, as a picked image would.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Sets the name, the ID number and the card number. An empty string leaves that field empty
     * for the validation tests.
     */
    private static void fill(Activity form, String name, String idNo, String cardNo) {
        ((EditText) form.findViewById(R.id.etMecName)).setText(name);
        ((EditText) form.findViewById(R.id.etMecHWHIdentify)).setText(idNo);
        ((EditText) form.findViewById(R.id.etMecHWHAccount)).setText(cardNo);
    }

    private static String text(Activity activity, int id) {
        // Reads a picker-filled field as plain text for comparison.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
