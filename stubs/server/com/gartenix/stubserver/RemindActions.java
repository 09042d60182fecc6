/*
 * Stands in for the card-reminder actions of the app's packet server: RemindList (the caller's
 * reminders, paged by table {pa, li}), RemindSubmit (a=0, remind {bankId, number, timestamp}) and
 * RemindSwitch ({id, open}: 1 on, 2 off). Written from BrankRemindActivity, AddRemindActivity and
 * RemindListAdapter. A reminder's status is 1 (on) or 2 (off); a new one is on.
 */
package com.gartenix.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemindActions {
    public static final int ON = 1;
    public static final int OFF = 2;

    /** One reminder as the server keeps it. */
    public static final class Remind {
        public final long id;
        public final long accountId;
        public final int bankId;
        public final String number;
        public final String timestamp;
        public int status = ON;

        Remind(long id, long accountId, int bankId, String number, String timestamp) {
            this.id = id;
            this.accountId = accountId;
            this.bankId = bankId;
            this.number = number;
            this.timestamp = timestamp;
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("bankId", bankId);
            o.put("number", number);
            o.put("timestamp", timestamp);
            o.put("status", status);
            return o;
        }
    }

    /** The reminders of one store, in adding order. */
    private static final class Book {
        final List<Remind> reminds = new ArrayList<>();
        long nextId = 1;
    }

    private static final Map<Store, Book> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    private RemindActions() {
    }

    static void register(Actions actions) {
        actions.register("RemindList", RemindActions::list);
        actions.register("RemindSubmit", RemindActions::submit);
        actions.register("RemindSwitch", RemindActions::switchRemind);
    }

    private static Book book(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Book());
        }
    }

    /** The reminders a store holds (a copy), for tests and tools. */
    public static List<Remind> reminds(Store store) {
        synchronized (store) {
            return new ArrayList<>(book(store).reminds);
        }
    }

    static void list(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        JSONObject table = call.query.optJSONObject("table");
        int page = table == null ? 1 : Math.max(1, table.optInt("pa", 1));
        int limit = table == null ? 10 : table.optInt("li", 10);
        if (limit <= 0) {
            limit = 10;
        }
        List<Remind> mine = new ArrayList<>();
        for (Remind remind : book(call.store).reminds) {
            if (remind.accountId == account.id) {
                mine.add(remind);
            }
        }
        JSONArray reminds = new JSONArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < mine.size() && i < from + limit; i++) {
            reminds.put(mine.get((int) i).toJson());
        }
        call.put("reminds", reminds).put("total", mine.size());
    }

    static void submit(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        JSONObject remind = call.query.optJSONObject("remind");
        String number = remind == null ? null : Call.text(remind, "number");
        int bankId = remind == null ? -1 : remind.optInt("bankId", -1);
        if (bankId <= 0) {
            call.fail(Status.BAD_REQUEST, "请选择银行");
            return;
        }
        if (number == null || !number.matches("\\d{4,}")) {
            call.fail(Status.BAD_REQUEST, "银行卡号码不正确");
            return;
        }
        Book book = book(call.store);
        Remind added = new Remind(book.nextId++, account.id, bankId, number, Call.text(remind, "timestamp"));
        book.reminds.add(added);
        call.store.log("remind " + added.id + " added by " + account.mobile);
        call.put("id", added.id);
        call.ok("添加成功");
    }

    /** open 1 turns the reminder on, 2 off; only its owner may switch it. */
    static void switchRemind(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        long id = call.query.optLong("id", 0);
        int open = call.query.optInt("open", 0);
        if (open != ON && open != OFF) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        for (Remind remind : book(call.store).reminds) {
            if (remind.id == id && remind.accountId == account.id) {
                remind.status = open;
                call.put("id", id);
                call.ok(open == ON ? "提醒已开启" : "提醒已关闭");
                return;
            }
        }
        call.fail(Status.BAD_REQUEST, "提醒不存在");
    }
}
