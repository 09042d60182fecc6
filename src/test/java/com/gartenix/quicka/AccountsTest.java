/*
 * Runs the app's login, registration and logout screens under Robolectric against the in-process
 * AppServer of AppTestBase, checking which screen each flow starts, what the server store holds
 * afterwards and which toast appears. Screens are built with Robolectric, fields filled and
 * buttons clicked directly, while await, awaitStarted and awaitToast pump the main looper as the
 * app's HTTP requests reach the server. The "rote" preference picks the role a login or
 * registration acts as and is written before the screen opens. Accounts are seeded straight into
 * the store with the password's MD5 hex, the form passwordMatches is checked against after
 * registration.
 */
package com.gartenix.quicka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gartenix.quicka.activity.AgreementActivity;
import com.gartenix.quicka.activity.PersonessageAct;
import com.gartenix.quicka.activity.TransactCardActivity;
import com.gartenix.quicka.activity.hss.ClientInfoActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.activity.hss.RegisterActivity;
import com.gartenix.quicka.activity.hss.SalesmanInfoActivity;
import com.gartenix.quicka.activity.hss.WelcomeACT2;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.common.ServerSettings;
import com.gartenix.stubserver.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppConfig;
import unnamed.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTestBase {
    /**
     * Home screens are named as strings and compared with the started intent's class name.
     */
    private static final String CLIENT_HOME = "com.gartenix.quicka.activity.hss.ClientActivity";
    private static final String SALESMAN_HOME = "com.gartenix.quicka.activity.hss.SalesmanActivity";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The role goes into "rote" before the screen is built; open waits for the session the screen
     * opens, so the login request goes out on it.
     */
    private LoginActivity3 login(int role, String mobile, String password) throws Exception {
        MApplication.userPrefs.edit().putInt("rote", role).commit();
        LoginActivity3 activity = open(LoginActivity3.class, null);
        type(activity, R.id.et_mobile, mobile);
        type(activity, R.id.ed_pwd, password);
        ((CheckBox) activity.findViewById(R.id.ck_agreement)).setChecked(true);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    /**
     * Leaves the screen filled but unsubmitted: the server must have recorded a code for the
     * number before passwords and agreement are filled; callers type a code and click submit.
     */
    private RegisterActivity register(int role, String mobile) throws Exception {
        MApplication.userPrefs.edit().putInt("rote", role).commit();
        RegisterActivity activity = open(RegisterActivity.class, new Intent().putExtra("register", true));
        type(activity, R.id.phone_input, mobile);
        activity.findViewById(R.id.send_code_button).performClick();
        assertNotNull(await(() -> server.lastCode(mobile)));
        type(activity, R.id.register_pwd_text, "secret");
        type(activity, R.id.new_register_pwd_text, "secret");
        ((CheckBox) activity.findViewById(R.id.agree_check_box)).setChecked(true);
        return activity;
    }

    @Test
    public void logsInAsEachRoleAndLandsOnItsHome() throws Exception {
        // Three accounts: a client, an approved salesman (auditStatus 1, bankId 2), and a salesman
        // with neither, who goes to profile completion.
        server.store().addAccount("13800000001", md5("secret"), Account.CLIENT);
        Account approved = server.store().addAccount("13800000002", md5("secret"), Account.SALESMAN);
        approved.auditStatus = 1;
        approved.bankId = 2;
        server.store().addAccount("13800000003", md5("secret"), Account.SALESMAN);

        assertEquals(CLIENT_HOME, awaitStarted(login(1, "13800000001", "secret")).getComponent().getClassName());
        assertEquals("13800000001", AppConfig.currentUser.getMobile());
        assertEquals(SALESMAN_HOME, awaitStarted(login(2, "13800000002", "secret")).getComponent().getClassName());
        // a salesman with no bank yet completes the profile first
        assertEquals(PersonessageAct.class.getName(), awaitStarted(login(2, "13800000003", "secret")).getComponent().getClassName());
        // Status is 2 after the last login, a salesman one.
        assertEquals(2, MApplication.getStatus());
    }

    @Test
    public void registersWithTheCodeTheServerSentAndReadsTheAgreement() throws Exception {
        RegisterActivity activity = register(1, "13900000001");
        // The code typed is the one the server recorded for this number.
        type(activity, R.id.code_input, server.lastCode("13900000001"));
        activity.findViewById(R.id.submit_button).performClick();

        assertEquals(CLIENT_HOME, awaitStarted(activity).getComponent().getClassName());
        // The new client account's stored password matches the MD5 of "secret", typed twice in
        // register.
        assertTrue(server.store().account("13900000001", Account.CLIENT).passwordMatches(md5("secret")));

        // The agreement link opens AgreementActivity, whose WebView loads duty.html from the
        // server's base URL.
        activity.findViewById(R.id.agreement_text).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_agreement));
        assertEquals(server.baseUrl() + "/duty.html", web.getLastLoadedUrl());
    }

    @Test
    public void logsOutFromBothProfileMenusBackToTheRoleChoice() throws Exception {
        // Salesman (2) first, then client (1); each pass adds its own account, 13700000002 then
        // 13700000001.
        for (int role = 2; role >= 1; role--) {
            Account account = loggedIn("1370000000" + role, role);
            Class<? extends Activity> menu = role == 1 ? ClientInfoActivity.class : SalesmanInfoActivity.class;
            // The client pass sets a current user with the account's mobile and an empty image
            // path before its menu is built.
            if (role == 1) {
                AppConfig.currentUser = new com.gartenix.business.model.User();
                AppConfig.currentUser.setMobile(account.mobile);
                AppConfig.currentUser.setImagePath("");
            }
            Activity activity = Robolectric.buildActivity(menu).setup().get();
            // The logout control differs by menu, R.id.logout on the client one and
            // row_position_manage on the salesman one; both confirm through a dialog whose
            // positive button is clicked.
            activity.findViewById(role == 1 ? R.id.logout : R.id.row_position_manage).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertEquals(WelcomeACT2.class.getName(), awaitStarted(activity).getComponent().getClassName());
            // The session is polled on the server until no account is logged in on it, proving the
            // logout request arrived.
            String session = SessionStore.session;
            assertNotNull(await(() -> server.store().loggedIn(server.store().session(session)) == null));
            assertEquals(0, MApplication.getStatus());
        }
    }

    @Test
    public void aLogoutTheServerCannotTakeStillEndsTheLoginOnThisDevice() throws Exception {
        loggedIn("13700000001", Account.CLIENT);
        AppConfig.currentUser = new com.gartenix.business.model.User();
        AppConfig.currentUser.setImagePath("");
        TransactCardActivity activity = Robolectric.buildActivity(TransactCardActivity.class).setup().get();
        // Every server address now points at port 1 on loopback, so the logout request cannot
        // reach the server.
        System.setProperty(ServerSettings.PROPERTY, "*=127.0.0.1:1");
        activity.findViewById(R.id.logout_layout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // await returns null on timeout, so TRUE means the screen did finish.
        assertEquals(Boolean.TRUE, await(activity::isFinishing));
        assertNull(AppConfig.currentUser);
    }

    @Test
    public void clientMenuOpensBeforeTheUserDetailsArrive() throws Exception {
        loggedIn("13700000001", Account.CLIENT);
        // With no user details the client menu still builds; the test passes if setup does not
        // throw.
        AppConfig.currentUser = null;
        assertNotNull(Robolectric.buildActivity(ClientInfoActivity.class).setup().get());
    }

    @Test
    public void refusesAWrongPasswordAWrongCodeAndEmptyFieldsWithTheirMessages() throws Exception {
        server.store().addAccount("13800000001", md5("secret"), Account.SALESMAN);
        // The empty password is refused locally: its toast shows synchronously and no screen
        // starts.
        LoginActivity3 empty = login(2, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
        login(2, "13800000001", "wrong");
        assertEquals("密码错误", awaitToast("密码错误"));

        // Built without the "register" extra; clicking send-code with no number gives the
        // empty-phone toast.
        RegisterActivity noPhone = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        noPhone.findViewById(R.id.send_code_button).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        RegisterActivity wrongCode = register(2, "13900000002");
        String code = server.lastCode("13900000002");
        // Picks a code certain to differ from the one sent.
        type(wrongCode, R.id.code_input, code.equals("123456") ? "654321" : "123456");
        type(wrongCode, R.id.item_email_edit, "a@b.cn");
        wrongCode.findViewById(R.id.submit_button).performClick();
        assertEquals("验证码错误", awaitToast("验证码错误"));
        // The refused submit created no salesman account.
        assertNull(server.store().account("13900000002", Account.SALESMAN));

        // the server's "not logged in" statuses send the user to the login screen through this action
        Intent loginAction = new Intent("com.gartenix.quicka.foundation.login");
        assertEquals(LoginActivity3.class.getName(),
                empty.getPackageManager().resolveActivity(loginAction, 0).activityInfo.name);
    }
}
