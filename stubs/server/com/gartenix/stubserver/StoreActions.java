/*
 * Stands in for the crystal store and payment actions of the app's packet server, written from
 * PebbleStoreActivity, FavorableActivity, PayActivity, hss/ConsultPayActivity,
 * hss/InsurancePayActivity(2) and InsurancePayHelper:
 * - GoodsList (table {pa, li}): q.goodses[] of the store's crystal goods, q.total.
 * - GoodsDetails (q.id): q.goods {id, name, value, content, imagePath, startDate, endDate, images[]},
 *   images [{path}] under /uploadfiles/ (the picture goods/<id>.png).
 * - OrderSubmit a=1 (id, real_name, mobile, address, buy_count, id_card, email, buyType, money):
 *   buys goods with crystals (value x count; for goods 27 a positive money is the price); the
 *   insurance goods (29, 30) add to insuranceCount up to maxBuyInsuranceCount, and the free share
 *   (30 with buyType 2) costs nothing, once. 1301 when the crystals are short.
 *   a=3 (id = user, real_name, mobile, address): the shipping address of a card reader bought for
 *   that user. (a=2, the clock tool, is SalesmanActions'.)
 * - Pay (a 1 balance / 2 crystals / 3 consulting / 4 insurance shares, type 1 Alipay / 2 WeChat,
 *   amount, name, goods_id, email, idcard, mobile): creates an unpaid order; q.id, transferNo,
 *   cash, and for WeChat q.wxpay (the prepay data). a=4's amount is a share count, cash =
 *   count x INSURANCE_PRICE.
 * - FinancialSubmit (id, mx5 = md5(md5(session) + md5(id) + "FinancialSubmit")): credits a paid
 *   order of the caller once: balance (rmb), crystals, insurance shares; consulting credits nothing
 *   more than the order being done. 1502 wrong mx5, 1503 order not paid, 1504 already credited.
 * Orders are paid only through markPaid (the wallets here pay nothing; a test plays the wallet).
 */
package com.gartenix.stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StoreActions {
    public static final int NOT_ENOUGH_CRYSTALS = 1301;
    public static final int NO_ORDER = 1501;
    public static final int WRONG_SIGN = 1502;
    public static final int UNPAID = 1503;
    public static final int CREDITED = 1504;
    public static final int NO_GOODS = 1505;

    /** Goods ids the app treats specially: card reader with insurance, card reader, insurance, free share. */
    public static final long READER_WITH_INSURANCE = 27, READER = 28, INSURANCE = 29, FREE_INSURANCE = 30;
    public static final double INSURANCE_PRICE = 9.9;

    /** A goods item; crystal goods are the ones the store lists. */
    public static final class Goods {
        public final long id;
        public final String name;
        public final int value;
        public final String content;
        public final boolean listed;

        Goods(long id, String name, int value, String content, boolean listed) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.content = content;
            this.listed = listed;
        }

        JSONObject toJson() throws JSONException {
            String picture = "goods/" + id + ".png";
            return new JSONObject().put("id", id).put("name", name).put("value", value).put("content", content)
                    .put("imagePath", picture).put("startDate", "2026-01-01")
                    .put("endDate", "2027-12-31")
                    .put("images", new JSONArray().put(new JSONObject().put("path", picture)));
        }
    }

    /** An order of goods (OrderSubmit) or a payment order (Pay). */
    public static final class Order {
        public final long id;
        public final long accountId;
        /** Pay's a (1..4), or 0 for a goods order. */
        public final int kind;
        public final int type;
        public final double amount;
        public final double cash;
        public final long goodsId;
        public final JSONObject details;
        public boolean paid;
        public boolean credited;

        Order(long id, long accountId, int kind, int type, double amount, double cash, long goodsId, JSONObject details) {
            this.id = id;
            this.accountId = accountId;
            this.kind = kind;
            this.type = type;
            this.amount = amount;
            this.cash = cash;
            this.goodsId = goodsId;
            this.details = details;
        }
    }

    /** The goods and orders of one store. */
    public static final class Shop {
        final Map<Long, Goods> goods = new LinkedHashMap<>();
        final Map<Long, Order> orders = new LinkedHashMap<>();
        long nextOrderId = 1001;

        Shop() {
            add(new Goods(1, "移动电源", 60, "10000mAh 移动电源一个", true));
            add(new Goods(2, "话费充值卡", 50, "50元话费充值卡", true));
            add(new Goods(3, "电影票", 40, "全国通用电影票一张", true));
            add(new Goods(READER_WITH_INSURANCE, "刷卡器", 99, "刷卡器一台，送一份个人资金损失险", false));
            add(new Goods(READER, "刷卡器", 99, "刷卡器一台", false));
            add(new Goods(INSURANCE, "个人资金损失险", 8, "个人资金损失险一份", false));
            add(new Goods(FREE_INSURANCE, "个人资金损失险（赠送）", 0, "免费领取一份个人资金损失险", false));
        }

        void add(Goods g) {
            goods.put(g.id, g);
        }

        /** The order, or null. */
        public Order order(long id) {
            return orders.get(id);
        }

        /** All orders, in creating order. */
        public List<Order> orders() {
            return new ArrayList<>(orders.values());
        }

        /** What the wallet reports once the payer has paid; the wallets here never do. */
        public void markPaid(long orderId) {
            orders.get(orderId).paid = true;
        }
    }

    private static final Map<Store, Shop> SHOPS = Collections.synchronizedMap(new WeakHashMap<>());

    private StoreActions() {
    }

    static void register(Actions actions) {
        actions.register("GoodsList", StoreActions::goodsList);
        actions.register("GoodsDetails", StoreActions::goodsDetails);
        actions.register("OrderSubmit", StoreActions::orderSubmit);
        actions.register("Pay", StoreActions::pay);
        actions.register("FinancialSubmit", StoreActions::financialSubmit);
    }

    /** The goods and orders a store holds; use under the store's lock. */
    public static Shop shop(Store store) {
        synchronized (SHOPS) {
            return SHOPS.computeIfAbsent(store, s -> new Shop());
        }
    }

    static void goodsList(Call call) throws JSONException {
        JSONObject table = call.query.optJSONObject("table");
        int page = table == null ? 1 : Math.max(1, table.optInt("pa", 1));
        int limit = table == null || table.optInt("li", 10) <= 0 ? 10 : table.optInt("li", 10);
        List<Goods> listed = new ArrayList<>();
        for (Goods g : shop(call.store).goods.values()) {
            if (g.listed) {
                listed.add(g);
            }
        }
        JSONArray goodses = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(listed.size(), page * limit); i++) {
            goodses.put(listed.get(i).toJson());
        }
        call.put("goodses", goodses).put("total", listed.size());
    }

    static void goodsDetails(Call call) throws JSONException {
        Goods g = shop(call.store).goods.get(call.query.optLong("id", -1));
        if (g == null) {
            call.fail(NO_GOODS, "商品不存在");
            return;
        }
        call.put("goods", g.toJson());
    }

    static void orderSubmit(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        if (call.action() == 3) {
            Account user = call.store.account(call.query.optLong("id", -1));
            String name = Call.text(call.query, "real_name");
            String mobile = Call.text(call.query, "mobile");
            String address = Call.text(call.query, "address");
            if (user == null || name == null || mobile == null || address == null) {
                call.fail(Status.BAD_REQUEST, "请填写完整的收货信息");
                return;
            }
            JSONObject details = new JSONObject().put("real_name", name).put("mobile", mobile).put("address", address);
            Shop shop = shop(call.store);
            Order order = new Order(shop.nextOrderId++, user.id, 0, 0, 0, 0, READER, details);
            shop.orders.put(order.id, order);
            call.put("id", order.id);
            call.ok("提交成功");
            return;
        }
        if (call.action() != 1) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        Goods g = shop(call.store).goods.get(call.query.optLong("id", -1));
        if (g == null) {
            call.fail(NO_GOODS, "商品不存在");
            return;
        }
        int count = call.query.optInt("buy_count", -1) > 0 ? call.query.optInt("buy_count") : 1;
        boolean insurance = g.id == INSURANCE || g.id == FREE_INSURANCE;
        int price = g.id == READER_WITH_INSURANCE && call.query.optInt("money", -1) > 0 ? call.query.optInt("money") : g.value;
        int cost = price * count;
        if (insurance && account.insuranceCount + count > account.maxBuyInsuranceCount) {
            call.fail(Status.BAD_REQUEST, "最多可购买" + (account.maxBuyInsuranceCount - account.insuranceCount) + "份");
            return;
        }
        if (g.id == FREE_INSURANCE && (call.query.optInt("buyType", 0) != 2 || account.sendInsurance != 0 || count != 1)) {
            call.fail(Status.BAD_REQUEST, "赠送保险只能领取一份");
            return;
        }
        if (account.crystal < cost) {
            call.fail(NOT_ENOUGH_CRYSTALS, "水晶不足");
            return;
        }
        account.crystal -= cost;
        if (insurance) {
            account.insuranceCount += count;
            if (account.insuranceCount >= account.maxBuyInsuranceCount) {
                account.insuranceStatus = 1;
            }
            if (g.id == FREE_INSURANCE) {
                account.sendInsurance = 1;
            }
        } else if (g.id == READER || g.id == READER_WITH_INSURANCE) {
            account.buyCardMachine = 1;
        }
        JSONObject details = new JSONObject();
        for (String key : new String[]{"real_name", "mobile", "address", "id_card", "email", "salesmanid", "buyType"}) {
            details.putOpt(key, call.query.opt(key));
        }
        Shop shop = shop(call.store);
        Order order = new Order(shop.nextOrderId++, account.id, 0, 0, count, cost, g.id, details);
        order.paid = true;
        order.credited = true;
        shop.orders.put(order.id, order);
        call.put("id", order.id);
        call.ok("购买成功");
    }

    static void pay(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        int kind = call.action();
        int type = call.query.optInt("type", -1);
        double amount = call.query.optDouble("amount", -1);
        if (kind < 1 || kind > 4) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        if (type != 1 && type != 2) {
            call.fail(Status.BAD_REQUEST, "请选择支付方式");
            return;
        }
        if (!(amount >= 0.01) || (kind == 4 && amount != Math.floor(amount))) {
            call.fail(Status.BAD_REQUEST, "支付金额不正确");
            return;
        }
        double cash = kind == 4 ? Math.round(amount * INSURANCE_PRICE * 100) / 100.0 : amount;
        JSONObject details = new JSONObject();
        for (String key : new String[]{"name", "email", "idcard", "mobile"}) {
            details.putOpt(key, call.query.opt(key));
        }
        Shop shop = shop(call.store);
        Order order = new Order(shop.nextOrderId++, account.id, kind, type, amount, cash, call.query.optLong("goods_id", -1), details);
        shop.orders.put(order.id, order);
        String transferNo = "T" + order.id;
        call.put("id", order.id).put("transferNo", transferNo).put("cash", cash);
        if (type == 2) {
            long now = System.currentTimeMillis() / 1000;
            call.put("wxpay", new JSONObject().put("appid", "YOUR_WEIXIN_APP_ID").put("partnerid", "1000000001")
                    .put("prepayid", "wx" + transferNo).put("package", "Sign=WXPay")
                    .put("noncestr", Long.toHexString(order.id * 7919 + now)).put("timestamp", String.valueOf(now))
                    .put("sign", md5("prepayid=wx" + transferNo + "&timestamp=" + now)));
        }
        call.ok("订单已创建");
    }

    static void financialSubmit(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        long id = call.query.optLong("id", -1);
        Order order = shop(call.store).order(id);
        if (order == null || order.accountId != account.id || order.kind == 0) {
            call.fail(NO_ORDER, "订单不存在");
            return;
        }
        String expected = md5(md5(call.token) + md5("" + id) + "FinancialSubmit");
        if (!expected.equals(Call.text(call.query, "mx5"))) {
            call.fail(WRONG_SIGN, "校验失败");
            return;
        }
        if (!order.paid) {
            call.fail(UNPAID, "订单未支付");
            return;
        }
        if (order.credited) {
            call.fail(CREDITED, "订单已处理");
            return;
        }
        order.credited = true;
        if (order.kind == 1) {
            account.rmb += order.cash;
        } else if (order.kind == 2) {
            account.crystal += (int) order.cash;
        } else if (order.kind == 4) {
            account.insuranceCount += (int) order.amount;
        }
        call.store.log("order " + order.id + " credited to " + account.mobile);
        call.put("id", order.id);
        call.ok("支付成功");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
