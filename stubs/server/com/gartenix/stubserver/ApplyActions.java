/*
 * Stands in for the card-application actions of the app's packet server: ApplySubmit (a client
 * publishes an application per chosen bank and pays its crystals), ApplyList (a=1 the caller's
 * own applications, a=2 the open ones nearest w.address), ApplyDetails and ApplyUpdate. Written
 * from the app's callers: ClientIssueActivity, ApplyFragment and its callbacks,
 * ApplyrecordActivity, ApplyDetailsActivity (client side); VieForBusinessFragment,
 * SearchClientActivity (salesman side).
 *
 * Status of an application: 1 open, 2 taken, 3 expired, 4 done, 5 cancelled. ApplyUpdate "a":
 * ONE   salesman takes an open one (pays TAKE_FEE rmb unless he held it before; audited only),
 * TWO   client confirms the salesman came: taken -> done (the salesman earns 10 exp),
 * THREE client cancels an open one, FOUR client cancels a taken one,
 * FIVE  the salesman holding it uses a clock tool: the deadline moves on by TAKEN_MILLIS,
 * SIX   client publishes an expired one again: a new open copy, whose id is replied.
 * An open application expires OPEN_MILLIS after publishing, a taken one TAKEN_MILLIS after it was
 * taken (the salesman's countdown, TimerService.PERIOD_MILLIS).
 */
package com.gartenix.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyActions {
    public static final int OPEN = 1;
    public static final int TAKEN = 2;
    public static final int EXPIRED = 3;
    public static final int DONE = 4;
    public static final int CANCELLED = 5;

    /** Own status code: the client has fewer crystals than the application costs. */
    public static final int NOT_ENOUGH_CRYSTALS = 1301;
    /** Own status code: the application is not in a state that allows the change. */
    public static final int WRONG_STATE = 1302;

    static final long OPEN_MILLIS = 24L * 3600 * 1000;
    static final long TAKEN_MILLIS = 20L * 60 * 1000;
    static final double TAKE_FEE = 5;

    /** One card application as the server keeps it. */
    public static final class Application {
        public final long id;
        public final long clientId;
        public final int bankId;
        /** Crystals paid for this bank. */
        public final double value;
        public final String carPrice;
        public final String housePrice;
        public final String houseArea;
        public final JSONObject address;
        public final long created;
        public int status = OPEN;
        public Long salesmanId;
        public long expire;
        public long updated;
        /** Salesmen who have held it; taking it again costs nothing. */
        final Set<Long> heldBy = new HashSet<>();

        Application(long id, long clientId, int bankId, double value, String carPrice, String housePrice,
                    String houseArea, JSONObject address, long now) {
            this.id = id;
            this.clientId = clientId;
            this.bankId = bankId;
            this.value = value;
            this.carPrice = carPrice;
            this.housePrice = housePrice;
            this.houseArea = houseArea;
            this.address = address;
            this.created = now;
            this.updated = now;
            this.expire = now + OPEN_MILLIS;
        }
    }

    /** The applications of one store, in publishing order. */
    private static final class Book {
        final List<Application> applications = new ArrayList<>();
        long nextId = 1;
    }

    private static final Map<Store, Book> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    private ApplyActions() {
    }

    static void register(Actions actions) {
        actions.register("ApplySubmit", ApplyActions::submit);
        actions.register("ApplyList", ApplyActions::list);
        actions.register("ApplyDetails", ApplyActions::details);
        actions.register("ApplyUpdate", ApplyActions::update);
    }

    private static Book book(Store store) {
        synchronized (BOOKS) {
            return BOOKS.computeIfAbsent(store, s -> new Book());
        }
    }

    /** The applications a store holds (a copy, expired ones marked), for tests and tools. */
    public static List<Application> applications(Store store) {
        synchronized (store) {
            Book book = book(store);
            expire(book, System.currentTimeMillis());
            return new ArrayList<>(book.applications);
        }
    }

    private static void expire(Book book, long now) {
        for (Application application : book.applications) {
            if ((application.status == OPEN || application.status == TAKEN) && now > application.expire) {
                application.status = EXPIRED;
                application.updated = now;
            }
        }
    }

    private static Application find(Book book, long id) {
        for (Application application : book.applications) {
            if (application.id == id) {
                return application;
            }
        }
        return null;
    }

    /** q.apply {carPrice, housePrice, houseArea, bankIds[], value, address}: one application a bank. */
    static void submit(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        if (account.isSalesman()) {
            call.fail(Status.BAD_REQUEST, "业务员不能发布申请");
            return;
        }
        JSONObject apply = call.query.optJSONObject("apply");
        JSONArray bankIds = apply == null ? null : apply.optJSONArray("bankIds");
        if (bankIds == null || bankIds.length() == 0) {
            call.fail(Status.BAD_REQUEST, "请选择要办理的银行");
            return;
        }
        double value = Math.max(0, apply.optDouble("value", 0));
        double cost = value * bankIds.length();
        if (account.crystal < cost) {
            call.fail(NOT_ENOUGH_CRYSTALS, "水晶不足");
            return;
        }
        account.crystal -= (int) cost;
        String carPrice = Call.text(apply, "carPrice");
        String housePrice = Call.text(apply, "housePrice");
        String houseArea = Call.text(apply, "houseArea");
        // The prices are kept with the client, whose issue form starts from them next time.
        account.carPrice = carPrice == null ? "" : carPrice;
        account.housePrice = housePrice == null ? "" : housePrice;
        account.houseArea = houseArea == null ? "" : houseArea;
        JSONObject address = apply.optJSONObject("address");
        Book book = book(call.store);
        long now = System.currentTimeMillis();
        long firstId = 0;
        for (int i = 0; i < bankIds.length(); i++) {
            Application application = new Application(book.nextId++, account.id, bankIds.getInt(i), value,
                    carPrice, housePrice, houseArea, address == null ? new JSONObject() : address, now);
            book.applications.add(application);
            if (firstId == 0) {
                firstId = application.id;
            }
            call.store.log("application " + application.id + " published by " + account.mobile + " for bank " + application.bankId);
        }
        call.put("id", firstId);
        call.ok("发布成功");
    }

    /** a=1 the caller's own (a client's, or those a salesman took), a=2 open ones by distance. */
    static void list(Call call) throws JSONException {
        Book book = book(call.store);
        expire(book, System.currentTimeMillis());
        JSONObject table = call.query.optJSONObject("table");
        if (table == null) {
            table = new JSONObject();
        }
        JSONObject where = table.optJSONObject("w");
        if (where == null) {
            where = new JSONObject();
        }
        int page = Math.max(1, table.optInt("pa", 1));
        int limit = table.optInt("li", 10);
        if (limit <= 0) {
            limit = 10;
        }
        List<Application> found = new ArrayList<>();
        if (call.action() == 1) {
            Account account = call.requireLogin();
            if (account == null) {
                return;
            }
            int filter = where.optInt("status", -1);
            for (Application application : book.applications) {
                boolean mine = account.isSalesman() ? Long.valueOf(account.id).equals(application.salesmanId)
                        : application.clientId == account.id;
                // Filter 1 is "in progress" (open or taken), 2 is "finished" (expired, done, cancelled).
                boolean running = application.status == OPEN || application.status == TAKEN;
                if (mine && (filter == 1 ? running : filter != 2 || !running)) {
                    found.add(application);
                }
            }
            Collections.reverse(found);
        } else if (call.action() == 2) {
            JSONObject address = where.optJSONObject("address");
            final double latitude = address == null ? 0 : address.optDouble("latitude", 0);
            final double longitude = address == null ? 0 : address.optDouble("longitude", 0);
            for (Application application : book.applications) {
                if (application.status == OPEN) {
                    found.add(application);
                }
            }
            found.sort(Comparator.comparingDouble(a -> distance(latitude, longitude, a.address)));
        } else {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        JSONArray applys = new JSONArray();
        long from = (long) (page - 1) * limit;
        for (long i = from; i < found.size() && i < from + limit; i++) {
            applys.put(toJson(call.store, found.get((int) i)));
        }
        call.put("applys", applys).put("total", found.size());
    }

    /** q.id: the application, for its client, its salesman, or any salesman while it is open. */
    static void details(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        Book book = book(call.store);
        expire(book, System.currentTimeMillis());
        Application application = find(book, call.query.optLong("id", 0));
        if (application == null || !(application.clientId == account.id
                || Long.valueOf(account.id).equals(application.salesmanId)
                || (account.isSalesman() && application.status == OPEN))) {
            call.fail(Status.BAD_REQUEST, "申请不存在");
            return;
        }
        call.put("apply", toJson(call.store, application));
    }

    /** q.id and a: one step of the life cycle (see the top of this file). */
    static void update(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        Book book = book(call.store);
        long now = System.currentTimeMillis();
        expire(book, now);
        Application application = find(book, call.query.optLong("id", 0));
        int action = call.action();
        boolean client = application != null && application.clientId == account.id;
        boolean holder = application != null && Long.valueOf(account.id).equals(application.salesmanId);
        if (application == null || (action == 1 ? !account.isSalesman() : action == 5 ? !holder : !client)) {
            call.fail(Status.BAD_REQUEST, "申请不存在");
            return;
        }
        int required = action == 1 || action == 3 ? OPEN : action == 6 ? EXPIRED : TAKEN;
        if (action < 1 || action > 6) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        if (application.status != required) {
            call.fail(WRONG_STATE, "订单状态已改变");
            return;
        }
        switch (action) {
            case 1:
                if (account.auditStatus != 1) {
                    call.fail(Status.BAD_REQUEST, "审核期间无法接单");
                    return;
                }
                double fee = application.heldBy.contains(account.id) ? 0 : TAKE_FEE;
                if (account.rmb < fee) {
                    call.fail(Status.BAD_REQUEST, "余额不足");
                    return;
                }
                account.rmb -= fee;
                application.heldBy.add(account.id);
                application.salesmanId = account.id;
                application.status = TAKEN;
                application.expire = now + TAKEN_MILLIS;
                break;
            case 2:
                application.status = DONE;
                Account salesman = call.store.account(application.salesmanId);
                if (salesman != null) {
                    salesman.exp += 10;
                }
                break;
            case 3:
            case 4:
                application.status = CANCELLED;
                break;
            case 5:
                int tools = Integer.parseInt(account.statTools);
                if (tools <= 0) {
                    call.fail(Status.BAD_REQUEST, "没有可用的时钟");
                    return;
                }
                account.statTools = String.valueOf(tools - 1);
                application.expire += TAKEN_MILLIS;
                break;
            default:
                Application copy = new Application(book.nextId++, application.clientId, application.bankId,
                        application.value, application.carPrice, application.housePrice, application.houseArea,
                        application.address, now);
                book.applications.add(copy);
                application = copy;
                break;
        }
        application.updated = now;
        call.store.log("application " + application.id + " -> status " + application.status + " (a=" + action + " by " + account.mobile + ")");
        call.put("id", application.id);
        call.ok("操作成功");
    }

    static JSONObject toJson(Store store, Application application) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", application.id);
        o.put("status", application.status);
        o.put("timestamp", format(application.created));
        o.put("updateTime", format(application.updated));
        o.put("expire", format(application.expire));
        Account client = store.account(application.clientId);
        if (client != null) {
            o.put("user", client.toUserJson());
            o.put("isCard", client.isCard);
        }
        Account salesman = application.salesmanId == null ? null : store.account(application.salesmanId);
        // The app reads "salesman" on every application; an empty one means nobody took it.
        o.put("salesman", salesman == null ? new JSONObject() : salesman.toSalesmanJson());
        o.put("address", new JSONObject(application.address.toString()));
        o.put("bankId", application.bankId);
        o.put("bankIds", new JSONArray().put(application.bankId));
        o.put("value", application.value);
        if (application.carPrice != null) {
            o.put("carPrice", application.carPrice);
        }
        if (application.housePrice != null) {
            o.put("housePrice", application.housePrice);
        }
        if (application.houseArea != null) {
            o.put("houseArea", application.houseArea);
        }
        return o;
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** Great-circle distance in metres; an application without a position sorts last. */
    private static double distance(double latitude, double longitude, JSONObject address) {
        if (address == null || !address.has("latitude") || !address.has("longitude")) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(address.optDouble("latitude", 0));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(address.optDouble("longitude", 0) - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
