/*
 * Stands in for the account actions of the app's packet server: SMSCode (send a code, log in by
 * code or password, register or set a password, read the crystal balance), UserDetails and
 * UserLogout. Field names follow the app's SMSCode callers (LoginActivity, LoginActivity3,
 * RegisterActivity, CrystalEarnActivity, ProfileFragment): q {a, type, mobile, w {code,
 * password (md5 hex), email, refereeMobile, invitecode}}. The app shows "d" of a failed reply.
 */
package com.gartenix.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountActions {
    static final int SEND_CODE = 1;
    static final int CODE_LOGIN = 2;
    static final int PASSWORD_LOGIN = 3;
    static final int REGISTER = 4;
    static final int CRYSTAL = 5;

    private AccountActions() {
    }

    static void register(Actions actions) {
        actions.register("SMSCode", AccountActions::smsCode);
        actions.register("UserDetails", AccountActions::userDetails);
        actions.register("UserLogout", AccountActions::userLogout);
    }

    static void smsCode(Call call) throws JSONException {
        int action = call.action();
        if (action == CRYSTAL) {
            Account account = call.requireLogin();
            if (account != null) {
                call.put("id", account.crystal);
            }
            return;
        }
        if (action < SEND_CODE || action > REGISTER) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        String mobile = Call.text(call.query, "mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            call.fail(Status.BAD_REQUEST, "请输入正确手机号");
            return;
        }
        int type = call.query.optInt("type", 0);
        if (type != Account.CLIENT && type != Account.SALESMAN) {
            call.fail(Status.BAD_REQUEST, "用户类型错误");
            return;
        }
        switch (action) {
            case SEND_CODE:
                call.store.issueCode(mobile);
                call.ok("验证码已发送");
                break;
            case CODE_LOGIN:
                codeLogin(call, mobile, type);
                break;
            case PASSWORD_LOGIN:
                passwordLogin(call, mobile, type);
                break;
            default:
                register(call, mobile, type);
                break;
        }
    }

    /** a=2: a right code logs in, creating the account on its first login. */
    private static void codeLogin(Call call, String mobile, int type) {
        if (!codeAccepted(call, mobile)) {
            return;
        }
        Account account = call.store.account(mobile, type);
        if (account == null) {
            account = call.store.addAccount(mobile, null, type);
        }
        logIn(call, account);
        call.ok("登录成功");
    }

    /** a=3: the md5 of the password must match the stored one. */
    private static void passwordLogin(Call call, String mobile, int type) {
        String password = Call.text(call.where(), "password");
        if (password == null) {
            call.fail(Status.WRONG_PASSWORD, "请输入密码");
            return;
        }
        Account account = call.store.account(mobile, type);
        if (account == null) {
            call.fail(Status.UNKNOWN_MOBILE, "该手机号未注册");
            return;
        }
        if (!account.passwordMatches(password)) {
            call.fail(Status.WRONG_PASSWORD, "密码错误");
            return;
        }
        logIn(call, account);
        call.ok("登录成功");
    }

    /**
     * a=4: with a right code, creates the account (or, for a mobile already registered, sets its
     * new password, as the screen's "设置密码" title offers) and logs in. A referee mobile that
     * names a salesman earns that salesman the referee awards of the settings.
     */
    private static void register(Call call, String mobile, int type) {
        JSONObject where = call.where();
        String password = Call.text(where, "password");
        if (password == null) {
            call.fail(Status.BAD_REQUEST, "请输入密码");
            return;
        }
        if (!codeAccepted(call, mobile)) {
            return;
        }
        String email = Call.text(where, "email");
        Account account = call.store.account(mobile, type);
        if (account != null) {
            account.md5Password = password.toLowerCase();
            if (email != null) {
                account.email = email;
            }
            logIn(call, account);
            call.ok("密码设置成功");
            return;
        }
        account = call.store.addAccount(mobile, password, type);
        if (email != null) {
            account.email = email;
        }
        String invitecode = Call.text(where, "invitecode");
        if (invitecode != null) {
            account.invitecode = invitecode;
        }
        String refereeMobile = Call.text(where, "refereeMobile");
        if (refereeMobile != null) {
            account.refereeMobile = refereeMobile;
            Account referee = call.store.account(refereeMobile, Account.SALESMAN);
            if (referee != null && referee != account) {
                Settings settings = call.store.settings();
                referee.crystal += settings.refereeCrystalAwards;
                referee.exp += settings.refereeExpAwards;
                call.store.log("referee " + refereeMobile + " awarded for " + mobile);
            }
        }
        logIn(call, account);
        call.ok("注册成功");
    }

    /** Checks w.code against the code last sent to the mobile; sets the failure when wrong. */
    private static boolean codeAccepted(Call call, String mobile) {
        String code = Call.text(call.where(), "code");
        if (code == null || "-1".equals(code)) {
            call.fail(Status.WRONG_CODE, "请输入验证码");
            return false;
        }
        switch (call.store.checkCode(mobile, code)) {
            case OK:
                return true;
            case NONE:
                call.fail(Status.WRONG_CODE, "请先获取验证码");
                return false;
            case EXPIRED:
                call.fail(Status.WRONG_CODE, "验证码已过期，请重新获取");
                return false;
            default:
                call.fail(Status.WRONG_CODE, "验证码错误");
                return false;
        }
    }

    private static void logIn(Call call, Account account) {
        call.store.login(call.session, account);
        call.store.log("session " + call.session.token + " logged in as " + account.mobile + " type " + account.type);
    }

    /** q.user for every account, and q.salesman too for a salesman. */
    static void userDetails(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        call.put("user", account.toUserJson());
        if (account.isSalesman()) {
            call.put("salesman", account.toSalesmanJson());
        }
    }

    /** Ends the session's login; the session itself stays open. */
    static void userLogout(Call call) {
        if (call.session != null) {
            call.store.logout(call.session);
        }
        call.ok("");
    }
}
