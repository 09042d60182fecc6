/*
 * Stands in for the salesman actions of the app's packet server and for its salesman side REST
 * calls, written from the app's callers (SignActivity, RankListFragment, VieForBusinessFragment's
 * clock tool, the share controllers; GetbackActivity with ClientAdapter, PullCardReaderActivity,
 * PebbleAccountActivity, ExtractCashActivityActivity, SalesmanCardMoneyFragment, the activity tab).
 *
 * Packet actions:
 * - Heartbeat a=1: the daily sign-in, once a calendar day: signDate becomes today, statSign counts
 *   the days in a row (1..7, then again from 1), SIGN_EXP experience and statSign crystals.
 *   a=2: the share reward, Settings.shareAwards crystals.
 * - RankList (paged): a=1 by cards issued (applications done), put in "number"; a=2 by level and
 *   experience. q.salesmans[], q.total.
 * - OrderSubmit a=2: a clock tool for Settings.clockPrice rmb, statTools + 1. Other actions go to
 *   the OrderSubmit action registered before this class, if any.
 * Side REST calls (session in "sessionId" or "sessionid"; replies {"result"} or {"error"} unless
 * said otherwise):
 * - GET /app/salesman/linhuilist and /api/salesman/linhuilist: {"list":[{id, real_name, mobile, timestamp, state}]}, the clients
 *   who registered with the salesman's mobile as referee; state 1 once taken back.
 * - GET /app/salesman/linhui?userid=: takes one back (LINHUI_CRYSTALS crystals); result is the new
 *   crystal balance.
 * - GET /app/salesman/introduceCard?userid=&md5=: recommends a card reader to a client taken back;
 *   md5 = md5(first 4 characters of the session + userid).
 * - POST /api/salesman/introduceCardByMobile (mobile, money, md5 = md5(first 4 of session + mobile)):
 *   a card reader for a mobile, money within the salesman's introduceMin..introduceMax.
 * - GET /api/salesman/queryStatistics: {nowCrystal, priorWeekCrystal (earned in the last 7 days),
 *   totalCrystal (held plus withdrawn)}.
 * - GET /app/salesman/queryCrystal: {shuijin, canTixianMoney, tixianBili (crystals a yuan),
 *   tixianBase (yuan a withdrawal is a multiple of)}.
 * - POST /app/salesman/tixianAlipay (alipay_account, money, md5 = md5(session + account +
 *   account length + money)): pays crystals out; refused above the balance.
 * - GET /portal/salesman/queryCardMoneyInfo: the salesman's card earnings and agent level, from
 *   the applications he brought to done (LEVELS).
 * - GET /app/salesman/activity: the activities page.
 */
package com.gartenix.stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SalesmanActions {
    /** Own status code: the salesman has already signed in today. */
    public static final int ALREADY_SIGNED = 1303;
    /** Own status code: not enough rmb for the clock tool. */
    public static final int NOT_ENOUGH_RMB = 1304;

    static final int SIGN_EXP = 5;
    static final int LINHUI_CRYSTALS = 5;
    static final int CRYSTALS_PER_YUAN = 10;
    static final int WITHDRAW_BASE = 10;
    static final long DAY_MILLIS = 24L * 3600 * 1000;

    /** Agent levels: name, cards issued to reach it, money a card earns at it. */
    static final String[] LEVEL_NAMES = {"普", "铜", "银", "金", "铂", "钻"};
    static final int[] LEVEL_CARDS = {0, 10, 30, 60, 100, 200};
    static final int[] LEVEL_MONEY = {50, 60, 70, 80, 90, 100};
    /** Cards that fill the diamond level's bar. */
    static final int TOP_CARDS = 500;

    /** Crystals earned (time, amount) and withdrawn, and the clients taken back, per store. */
    private static final class Book {
        final Map<Long, List<long[]>> earned = new HashMap<>();
        final Map<Long, Integer> withdrawn = new HashMap<>();
        /** Client id to the time it was taken back. */
        final Map<Long, Long> takenBack = new HashMap<>();
        final List<String> introduced = new ArrayList<>();
    }

    private static final Map<Store, Book> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    private SalesmanActions() {
    }

    static void register(Actions actions) {
        actions.register("Heartbeat", SalesmanActions::heartbeat);
        actions.register("RankList", SalesmanActions::rankList);
        final Action orders = actions.get("OrderSubmit");
        actions.register("OrderSubmit", call -> {
            if (call.action() == 2) {
                clock(call);
            } else if (orders != null) {
                orders.handle(call);
            } else {
                call.fail(Status.BAD_REQUEST, "不支持的操作");
            }
        });
        actions.route("/app/salesman/linhuilist", SalesmanActions::linhuiList);
        actions.route("/api/salesman/linhuilist", SalesmanActions::linhuiList);
        actions.route("/app/salesman/linhui", SalesmanActions::linhui);
        actions.route("/app/salesman/introduceCard", SalesmanActions::introduceCard);
        actions.route("/api/salesman/introduceCardByMobile", SalesmanActions::introduceCardByMobile);
        actions.route("/api/salesman/queryStatistics", SalesmanActions::queryStatistics);
        actions.route("/app/salesman/queryCrystal", SalesmanActions::queryCrystal);
        actions.route("/app/salesman/tixianAlipay", SalesmanActions::tixianAlipay);
        actions.route("/portal/salesman/queryCardMoneyInfo", SalesmanActions::queryCardMoneyInfo);
        actions.route("/app/salesman/activity", (store, path, form) -> Route.Reply.text("text/html",
                "<html><head><meta charset=\"utf-8\"><title>活动</title></head><body><h3>本月活动</h3>"
                        + "<p>每日签到领水晶，连续签到奖励更多。</p><p>推荐客户办卡，等级越高每张卡收益越高。</p></body></html>"));
    }

    private static Book book(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Book());
        }
    }

    private static void earn(Store store, Account account, int crystals) {
        account.crystal += crystals;
        book(store).earned.computeIfAbsent(account.id, id -> new ArrayList<>())
                .add(new long[]{System.currentTimeMillis(), crystals});
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    // ---- packet actions

    static void heartbeat(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (call.action() == 1) {
            String today = day(now);
            if (today.equals(account.signDate)) {
                call.fail(ALREADY_SIGNED, "今天已经签到过了");
                return;
            }
            account.statSign = day(now - DAY_MILLIS).equals(account.signDate) ? account.statSign % 7 + 1 : 1;
            account.signDate = today;
            account.exp += SIGN_EXP;
            earn(call.store, account, account.statSign);
            call.store.log("sign-in of " + account.mobile + ": day " + account.statSign);
            call.put("id", account.crystal);
            call.ok("签到成功");
        } else if (call.action() == 2) {
            earn(call.store, account, call.store.settings().shareAwards);
            call.put("id", account.crystal);
            call.ok("分享成功");
        } else {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
        }
    }

    static void rankList(Call call) throws JSONException {
        final int type = call.action();
        if (type != 1 && type != 2) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        JSONObject table = call.query.optJSONObject("table");
        int page = table == null ? 1 : Math.max(1, table.optInt("pa", 1));
        int limit = table == null || table.optInt("li", 10) <= 0 ? 10 : table.optInt("li", 10);
        final Map<Long, Integer> cards = cardsBySalesman(call.store);
        List<Account> salesmen = new ArrayList<>();
        for (Account account : call.store.accounts()) {
            if (account.isSalesman()) {
                salesmen.add(account);
            }
        }
        salesmen.sort((a, b) -> type == 1
                ? Integer.compare(cards.getOrDefault(b.id, 0), cards.getOrDefault(a.id, 0))
                : a.level != b.level ? Integer.compare(b.level, a.level) : Integer.compare(b.exp, a.exp));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * limit; i < salesmen.size() && i < page * limit; i++) {
            JSONObject row = salesmen.get(i).toSalesmanJson();
            if (type == 1) {
                row.put("number", String.valueOf(cards.getOrDefault(salesmen.get(i).id, 0)));
            }
            rows.put(row);
        }
        call.put("salesmans", rows).put("total", salesmen.size());
    }

    static void clock(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        int price = call.store.settings().clockPrice;
        if (!account.isSalesman()) {
            call.fail(Status.BAD_REQUEST, "只有业务员可以购买时钟");
        } else if (account.rmb < price) {
            call.fail(NOT_ENOUGH_RMB, "余额不足");
        } else {
            account.rmb -= price;
            account.statTools = String.valueOf(Integer.parseInt(account.statTools) + 1);
            call.store.log("clock tool bought by " + account.mobile + ", now " + account.statTools);
            call.ok("购买成功");
        }
    }

    /** Applications done, by the salesman who held them. */
    private static Map<Long, Integer> cardsBySalesman(Store store) {
        Map<Long, Integer> cards = new HashMap<>();
        for (ApplyActions.Application application : ApplyActions.applications(store)) {
            if (application.status == ApplyActions.DONE && application.salesmanId != null) {
                cards.merge(application.salesmanId, 1, Integer::sum);
            }
        }
        return cards;
    }

    // ---- side REST calls

    private static Account salesman(Store store, FormData form) {
        String token = form.fields.containsKey("sessionId") ? form.fields.get("sessionId") : form.fields.get("sessionid");
        Account account = store.loggedIn(store.session(token));
        return account != null && account.isSalesman() ? account : null;
    }

    private static Route.Reply json(JSONObject o) {
        return Route.Reply.text("application/json", o.toString());
    }

    private static Route.Reply error(String message) throws JSONException {
        return json(new JSONObject().put("error", message));
    }

    private static Route.Reply result(Object value) throws JSONException {
        return json(new JSONObject().put("result", value));
    }

    static Route.Reply linhuiList(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        Book book = book(store);
        JSONArray list = new JSONArray();
        for (Account client : store.accounts()) {
            if (!client.isSalesman() && salesman.mobile.equals(client.refereeMobile)) {
                Long taken = book.takenBack.get(client.id);
                list.put(new JSONObject().put("id", client.id).put("real_name", client.realName)
                        .put("mobile", client.mobile).put("timestamp", taken == null ? "" : day(taken))
                        .put("state", taken == null ? 0 : 1));
            }
        }
        return json(new JSONObject().put("list", list));
    }

    private static Account referredClient(Store store, Account salesman, String userid) {
        try {
            Account client = store.account(Long.parseLong(userid));
            return client != null && !client.isSalesman() && salesman.mobile.equals(client.refereeMobile) ? client : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    static Route.Reply linhui(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        Account client = referredClient(store, salesman, form.fields.get("userid"));
        if (client == null) {
            return error("客户不存在");
        }
        Book book = book(store);
        if (book.takenBack.containsKey(client.id)) {
            return error("客户已领回");
        }
        book.takenBack.put(client.id, System.currentTimeMillis());
        earn(store, salesman, LINHUI_CRYSTALS);
        store.log("client " + client.mobile + " taken back by " + salesman.mobile);
        return result(String.valueOf(salesman.crystal));
    }

    static Route.Reply introduceCard(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        String userid = form.fields.get("userid");
        Account client = referredClient(store, salesman, userid);
        if (client == null || !book(store).takenBack.containsKey(client.id)) {
            return error("请先领回客户");
        }
        if (!md5(sessionHead(form) + userid).equals(form.fields.get("md5"))) {
            return error("校验失败");
        }
        book(store).introduced.add(client.mobile);
        store.log("card reader recommended to " + client.mobile + " by " + salesman.mobile);
        return result("ok");
    }

    static Route.Reply introduceCardByMobile(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        String mobile = form.fields.get("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return error("手机号码不正确");
        }
        if (!md5(sessionHead(form) + mobile).equals(form.fields.get("md5"))) {
            return error("校验失败");
        }
        int money;
        try {
            money = Integer.parseInt(form.fields.get("money"));
        } catch (NumberFormatException e) {
            return error("金额不正确");
        }
        if (money < salesman.introduceMin || money > salesman.introduceMax) {
            return error("金额必须在" + salesman.introduceMin + "到" + salesman.introduceMax + "之间");
        }
        book(store).introduced.add(mobile);
        store.log("card reader for " + money + " recommended to " + mobile + " by " + salesman.mobile);
        return result("ok");
    }

    static Route.Reply queryStatistics(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        Book book = book(store);
        long since = System.currentTimeMillis() - 7 * DAY_MILLIS;
        int week = 0;
        for (long[] entry : book.earned.getOrDefault(salesman.id, Collections.emptyList())) {
            if (entry[0] >= since) {
                week += (int) entry[1];
            }
        }
        return json(new JSONObject().put("nowCrystal", salesman.crystal).put("priorWeekCrystal", week)
                .put("totalCrystal", salesman.crystal + book.withdrawn.getOrDefault(salesman.id, 0)));
    }

    static Route.Reply queryCrystal(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        return json(new JSONObject().put("shuijin", salesman.crystal).put("canTixianMoney", withdrawable(salesman))
                .put("tixianBili", (double) CRYSTALS_PER_YUAN).put("tixianBase", WITHDRAW_BASE));
    }

    /** Yuan the crystals held pay out, in whole WITHDRAW_BASE steps. */
    static int withdrawable(Account salesman) {
        int yuan = salesman.crystal / CRYSTALS_PER_YUAN;
        return yuan - yuan % WITHDRAW_BASE;
    }

    static Route.Reply tixianAlipay(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        String alipay = form.fields.get("alipay_account");
        String moneyText = form.fields.get("money");
        String token = form.fields.get("sessionId");
        if (alipay == null || alipay.trim().isEmpty() || moneyText == null
                || !md5(token + alipay + alipay.length() + moneyText).equals(form.fields.get("md5"))) {
            return error("校验失败");
        }
        int money;
        try {
            money = Integer.parseInt(moneyText.trim());
        } catch (NumberFormatException e) {
            return error("金额不正确");
        }
        if (money <= 0 || money % WITHDRAW_BASE != 0) {
            return error("提取金额必须是" + WITHDRAW_BASE + "的整数倍");
        }
        int crystals = money * CRYSTALS_PER_YUAN;
        if (crystals > salesman.crystal) {
            return error("余额不足");
        }
        salesman.crystal -= crystals;
        book(store).withdrawn.merge(salesman.id, crystals, Integer::sum);
        store.log(money + " yuan (" + crystals + " crystals) paid out to " + alipay + " for " + salesman.mobile);
        return result("ok");
    }

    static Route.Reply queryCardMoneyInfo(Store store, String path, FormData form) throws JSONException {
        Account salesman = salesman(store, form);
        if (salesman == null) {
            return error("用户未登录或已过期");
        }
        List<Long> doneTimes = new ArrayList<>();
        for (ApplyActions.Application application : ApplyActions.applications(store)) {
            if (application.status == ApplyActions.DONE && Long.valueOf(salesman.id).equals(application.salesmanId)) {
                doneTimes.add(application.updated);
            }
        }
        Collections.sort(doneTimes);
        long now = System.currentTimeMillis();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        double week = 0, monthMoney = 0, total = 0;
        for (int i = 0; i < doneTimes.size(); i++) {
            // A card earns the rate of the level held when it was issued.
            int money = LEVEL_MONEY[level(i)];
            total += money;
            if (doneTimes.get(i) >= now - 7 * DAY_MILLIS) {
                week += money;
            }
            if (doneTimes.get(i) >= month.getTimeInMillis()) {
                monthMoney += money;
            }
        }
        int cards = doneTimes.size();
        int current = level(cards);
        JSONArray next = new JSONArray();
        for (int i = current + 1; i < LEVEL_NAMES.length; i++) {
            next.put(levelJson(i, LEVEL_CARDS[i], Math.min(cards, LEVEL_CARDS[i])));
        }
        int jump = current + 1 < LEVEL_NAMES.length ? LEVEL_CARDS[current + 1] : TOP_CARDS;
        return json(new JSONObject().put("weekMoney", week).put("monthMoney", monthMoney).put("totalMoney", total)
                .put("currentMoney", total).put("currentLevel", levelJson(current, jump, cards)).put("nextLevels", next));
    }

    /** The level reached with this many cards issued. */
    static int level(int cards) {
        int level = 0;
        while (level + 1 < LEVEL_CARDS.length && cards >= LEVEL_CARDS[level + 1]) {
            level++;
        }
        return level;
    }

    private static JSONObject levelJson(int level, int valueForJump, int currentValue) throws JSONException {
        return new JSONObject().put("levelName", LEVEL_NAMES[level]).put("levelPercent", LEVEL_MONEY[level] + "元/张")
                .put("levelIcon", "").put("valueForJump", valueForJump).put("currentValue", currentValue);
    }

    private static String sessionHead(FormData form) {
        String token = form.fields.containsKey("sessionId") ? form.fields.get("sessionId") : form.fields.get("sessionid");
        return token == null ? "" : token.substring(0, Math.min(4, token.length()));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
