/*
 * Tests the profile, e-mail, feedback, menu, about and help screens under Robolectric against the
 * stub server, building each activity directly after logging an account in. Picture steps are
 * faked: photo writes a small PNG to the cache, and answer takes the screen's next for-result
 * intent, checks its action or target class and feeds a result back, so each step of a chain
 * (gallery, crop, camera) must be answered in the order the screen starts them. Results are
 * checked on screen and in the server's account record, and uploaded images are fetched back with
 * served.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.gartenix.business.model.Salesman;
import com.gartenix.quicka.activity.ClineAboutActivity;
import com.gartenix.quicka.activity.LetterSortActivity;
import com.gartenix.quicka.activity.ManageActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.activity.UserHelpActivity;
import com.gartenix.quicka.activity.hss.ClientInfoActivity;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.activity.hss.UpdateEmailActivity;
import com.gartenix.quicka.activity.hwh.FeedbackActivity;
import com.gartenix.stubserver.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks a view inside whichever dialog was shown last, so it must follow the click that opens
     * that dialog.
     */
    private static void choose(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** The photo a camera or gallery would hand back: a PNG file on the device. */
    private static File photo(Activity activity) throws Exception {
        // A 40×30 bitmap compressed as PNG at full quality, written to the activity's cache
        // directory and overwritten on each call.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the screen's next outgoing intent (camera, gallery, crop, picker) with data. */
    private static IntentForResult answer(Activity activity, String action, int resultCode, Intent data) {
        // Takes the oldest for-result start not yet consumed; the assertion fails at once if the
        // screen started none.
        IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no intent for " + action, sent);
        // A null action skips the check, for requests identified only by the result they get, such
        // as the bank picker below.
        if (action != null) {
            // Implicit intents are matched by their action, explicit ones by the class name of
            // their target.
            assertEquals(action, sent.intent.getAction() != null ? sent.intent.getAction() : sent.intent.getComponent().getClassName());
        }
        // receiveResult delivers the answer to the screen's onActivityResult for that request.
        shadowOf(activity).receiveResult(sent.intent, resultCode, data);
        return sent;
    }

    /**
     * Camera and crop answers carry the picture as a Bitmap in the data extra, rebuilt here from
     * the PNG file.
     */
    private static Intent bitmapResult(File file) {
        return new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()));
    }

    /**
     * Returns the body's byte count on HTTP 200 and -1 on any other status, so a check of > 0 also
     * needs a non-empty file.
     */
    private static int served(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode() == 200 ? connection.getInputStream().readAllBytes().length : -1;
        } finally {
            // Disconnects in finally, so a failed read still closes the connection.
            connection.disconnect();
        }
    }

    @Test
    public void salesmanCompletesTheProfileWithCityBankAndPhotos() throws Exception {
        Account account = loggedIn("13800000001", Account.SALESMAN);
        // External storage is reported as mounted before the screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonessageAct act = Robolectric.buildActivity(PersonessageAct.class).setup().get();
        File photo = photo(act);

        type(act, R.id.pmsg_et_realname, "张三");
        // Role and sex are each picked by opening their dialog and clicking one of its options.
        act.findViewById(R.id.pmsg_rl_role).performClick();
        choose(R.id.dialog_option);
        act.findViewById(R.id.pmsg_rl_sex).performClick();
        choose(R.id.dialog_sop);

        // the city from the A-Z picker, read from the bundled database
        act.findViewById(R.id.pmsg_city_layout).performClick();
        // The picker is built by hand from the request intent the screen started, and its result
        // is handed back below.
        IntentForResult cityRequest = shadowOf(act).getNextStartedActivityForResult();
        LetterSortActivity picker = Robolectric.buildActivity(LetterSortActivity.class, cityRequest.intent).setup().get();
        ListView cities = picker.findViewById(R.id.listView);
        // Waits for the picker's list to be filled from the bundled database.
        assertNotNull(await(() -> cities.getAdapter().getCount() > 0));
        // Scans every row and keeps the last index whose city matches; -1 stays if none does.
        int guangzhou = -1;
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("广州市".equals(((unnamed.CityInfo) cities.getAdapter().getItem(i)).getCity())) {
                guangzhou = i;
            }
        }
        cities.performItemClick(null, guangzhou, 0);
        // Picking a row finishes the picker with a result.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed back to the profile screen, as the system
        // would on return.
        shadowOf(act).receiveResult(cityRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广州市", ((android.widget.TextView) act.findViewById(R.id.pmsg_tv_region)).getText().toString());

        act.findViewById(R.id.pmsg_bank_layout).performClick();
        // The bank request is answered with result code 3000 and bank id 2; the label then shows
        // that bank's name.
        answer(act, null, 3000, new Intent().putExtra("bank", 2L));
        assertEquals("中国建设银行", ((android.widget.TextView) act.findViewById(R.id.pmsg_tv_bank)).getText().toString());

        // ID card from the gallery (then cropped), employee card from the camera
        act.findViewById(R.id.pmsg_idcard_upload_layout).performClick();
        // The ID card goes through the gallery, then crop; its upload row hides once the picture
        // is in place.
        choose(R.id.rb_gallery);
        answer(act, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        answer(act, "com.android.camera.action.CROP", Activity.RESULT_OK, bitmapResult(photo));
        assertNotNull(await(() -> act.findViewById(R.id.pmsg_idcard_upload_layout).getVisibility() == View.GONE));
        act.findViewById(R.id.pmsg_workcard_upload_layout).performClick();
        // The work card goes through the camera with no crop step.
        choose(R.id.rb_photo);
        answer(act, "android.media.action.IMAGE_CAPTURE", Activity.RESULT_OK, bitmapResult(photo));
        assertNotNull(await(() -> act.findViewById(R.id.pmsg_workcard_upload_layout).getVisibility() == View.GONE));

        // Earlier starts are dropped, so the next started activity read after the submit is the
        // one it starts.
        shadowOf(act).clearNextStartedActivities();
        act.findViewById(R.id.apct_ui_foot).performClick();
        Intent home = awaitStarted(act);
        assertEquals("com.gartenix.quicka.activity.hss.SalesmanActivity", home.getComponent().getClassName());
        assertEquals("张三", account.realName);
        assertEquals(1, account.sex);
        assertEquals(1, account.role);
        assertEquals(2, account.bankId);
        // The account's address holds the region id the picked city was resolved to.
        assertEquals(440100, account.address.getInt("regionId"));
        // Submitting the full profile leaves the account at auditStatus 2, on the server and in
        // AppConfig.
        assertEquals(2, account.auditStatus);
        // Both uploaded images must be served back under /uploadfiles/ with a non-empty body.
        assertTrue(served(server.baseUrl() + "/uploadfiles/" + account.idImagePath) > 0);
        assertTrue(served(server.baseUrl() + "/uploadfiles/" + account.employeeCardImagePath) > 0);
        assertEquals(2, AppConfig.currentSalesman.getAuditStatus());
    }

    @Test
    public void clientChangesAvatarAndPersonalInformation() throws Exception {
        Account account = loggedIn("13800000002", Account.CLIENT);
        // The client extra set to 1 opens the screen in its client form.
        ManageActivity act = Robolectric.buildActivity(ManageActivity.class, new Intent().putExtra("client", 1)).setup().get();
        // A filled age field shows the screen has loaded the account.
        assertNotNull(await(() -> ((EditText) act.findViewById(R.id.text_age_manage)).getText().length() > 0));

        act.findViewById(R.id.img_avatar_manage).performClick();
        // This dialog option leads to a gallery pick, as the next answer expects ACTION_PICK.
        choose(R.id.button_save);
        File photo = photo(act);
        answer(act, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        answer(act, "com.android.camera.action.CROP", Activity.RESULT_OK, bitmapResult(photo));
        // The avatar path appears once the cropped picture has been uploaded.
        assertNotNull(await(() -> !account.imagePath.isEmpty()));
        assertTrue(served(server.baseUrl() + "/uploadfiles/" + account.imagePath) > 0);

        type(act, R.id.text_name_manage, "李四");
        type(act, R.id.text_age_manage, "30");
        type(act, R.id.text_card_profile, "3");
        // Saving sends name, age and card count; the screen closes after the success toast.
        act.findViewById(R.id.save_layout).performClick();
        assertEquals("保存成功", awaitToast("保存成功"));
        assertTrue(act.isFinishing());
        assertEquals("李四", account.realName);
        assertEquals(30, account.age);
        assertEquals(3, account.cardNumber);
    }

    @Test
    public void salesmanBindsAnEmail() throws Exception {
        Account account = loggedIn("13800000003", Account.SALESMAN);
        AppConfig.currentSalesman = new Salesman();
        UpdateEmailActivity email = Robolectric.buildActivity(UpdateEmailActivity.class).setup().get();
        // The same address goes in both the address and the confirmation field.
        type(email, R.id.view2, "zhang@example.com");
        type(email, R.id.view3, "zhang@example.com");
        email.findViewById(R.id.btn1).performClick();
        assertEquals("绑定成功", awaitToast("绑定成功"));
        assertEquals("zhang@example.com", account.email);
        assertEquals("zhang@example.com", AppConfig.currentSalesman.getEmail());
    }

    @Test
    public void sendsFeedback() throws Exception {
        loggedIn("13800000006", Account.SALESMAN);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The ampersand must survive form encoding, since the stored content is compared to the
        // exact text.
        type(feedback, R.id.input_feedback, "希望增加更多银行 & 城市");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("提交成功", awaitToast("提交成功"));
        assertEquals("希望增加更多银行 & 城市", server.store().profile.feedback().get(0).content);
    }

    @Test
    public void menusLeadToTheirScreensAndAboutAndHelpPagesShow() throws Exception {
        loggedIn("13800000004", Account.CLIENT);
        AppConfig.currentUser = new com.gartenix.business.model.User();
        AppConfig.currentUser.setImagePath("");
        Activity client = Robolectric.buildActivity(ClientInfoActivity.class).setup().get();
        // Each pair gives a view's id name and the class name the click must start.
        String[][] clientMenu = {{"applyrecord", "ApplyrecordActivity"}, {"report", "ui.MainActivity"}, {"pebblestore", "PebbleStoreActivity"},
                {"bankintstore", "BankIntegralStoreActivity"}, {"about", "ClineAboutActivity"},
                {"feedback", "FeedbackActivity"}, {"modifyinfo", "ManageActivity"}};
        AppConfig.currentSalesman = new Salesman();
        AppConfig.currentSalesman.setImagePath("");
        Activity salesman = Robolectric.buildActivity(SalesmanInfoActivity.class).setup().get();
        String[][] salesmanMenu = {{"row_trade_record", "ApplyrecordActivity"}, {"row_referral_salesman", "RankingActivity"},
                {"row_quicka_store", "PebbleStoreActivity"}, {"row_about_quicka", "ClineAboutActivity"},
                {"row_retrieve_account", "GetbackActivity"}, {"item_email_edit", "UpdateEmailActivity"},
                {"row_feedback", "FeedbackActivity"}, {"id_account_info1", "ManageActivity"}};
        // Each screen is paired with its menu table, so one loop clicks every row of both.
        for (Object[] pair : new Object[][]{{client, clientMenu}, {salesman, salesmanMenu}}) {
            Activity menu = (Activity) pair[0];
            for (String[] item : (String[][]) pair[1]) {
                // The view id is looked up by name at run time, so a row missing from the layout
                // fails here.
                menu.findViewById(menu.getResources().getIdentifier(item[0], "id", menu.getPackageName())).performClick();
                Intent started = shadowOf(menu).getNextStartedActivity();
                // Matching on "." plus the name lets entries such as ui.MainActivity name a class
                // in a sub-package.
                assertTrue(item[0], started.getComponent().getClassName().endsWith("." + item[1]));
            }
        }

        ClineAboutActivity about = Robolectric.buildActivity(ClineAboutActivity.class).setup().get();
        // The about page loads aboutus.html from the server, and the server must serve it.
        assertEquals(server.baseUrl() + "/aboutus.html", shadowOf((WebView) about.findViewById(R.id.big_image)).getLastLoadedUrl());
        assertTrue(served(server.baseUrl() + "/aboutus.html") > 0);

        UserHelpActivity help = Robolectric.buildActivity(UserHelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.user_help_pager);
        // The help pager has two pages, and back closes the screen.
        assertEquals(2, pager.getAdapter().getCount());
        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void refusesAMissingNameOrCityAndABadEmail() throws Exception {
        loggedIn("13800000005", Account.SALESMAN);
        PersonessageAct act = Robolectric.buildActivity(PersonessageAct.class).setup().get();
        // Submitting with no name is refused first; once a name and role are set, the missing city
        // is refused next.
        act.findViewById(R.id.apct_ui_foot).performClick();
        assertEquals("没有填写姓名", ShadowToast.getTextOfLatestToast());
        type(act, R.id.pmsg_et_realname, "张三");
        act.findViewById(R.id.pmsg_rl_role).performClick();
        choose(R.id.dialog_sop);
        act.findViewById(R.id.apct_ui_foot).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // The screen stays open after a refusal.
        assertFalse(act.isFinishing());

        AppConfig.currentSalesman = new Salesman();
        UpdateEmailActivity email = Robolectric.buildActivity(UpdateEmailActivity.class).setup().get();
        // An address with nothing after the @ is refused, and the server's e-mail stays empty.
        type(email, R.id.view2, "zhang@");
        type(email, R.id.view3, "zhang@");
        email.findViewById(R.id.btn1).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.store().account("13800000005", Account.SALESMAN).email);
    }
}
