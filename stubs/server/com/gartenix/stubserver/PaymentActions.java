/*
 * Stands in for the card-payment portal's REST calls around a card payment, written from the app's
 * callers (hwh/KuaiKaPayActivity, hwh/SignatureActivity with unnamed/SignatureUploadThread,
 * hwh/ReceiptActivity, hwh/TraceFlowActivity with unnamed/TradeInfoApi). Session in "sessionId".
 * - /api/yibao/queryUserRegisterState: MerchantActions' registration state, at the path the older
 *   hwh/ShouKuanActivity asks.
 * - POST /portal/yibao/queryDeviceState (sessionId, deviceSn): {rcode "000"} when the account
 *   registered that card reader as a merchant (MerchantActions), {rcode "1", rmsg, error} when it
 *   is not registered, {rcode "3", error} when another account holds it, {rcode "2", error} without
 *   a signed-in session.
 * - GET /app/yibao/getOrderNo: a new order number for the signed-in account (plain text), or an
 *   empty body without a signed-in session.
 * - POST /app/yibao/uploadElectrecSign, /pay/yibao/uploadElectrecSign (query string: sessionId,
 *   orderNo, terminalNo, batchNo, flowNo, referNo, tradeType, tradeAddress, money, md5, btName;
 *   multipart "pic"): keeps the trade of an order number issued to the account when
 *   md5 = md5(sessionId + tradeType + tradeAddress + today yyyy-MM-dd). With the signature picture
 *   it makes the receipt: {rcode "000", url}; without one {rcode "000", url ""}; else {rcode, url "", error}.
 * - GET /app/yibao/receipt/<orderNo>.png: the receipt (PNG: the trade's lines and the signature).
 * - POST /portal/yibao/queryTradeInfo (sessionId, pageIndex from 1, startDate, endDate yyyyMMdd):
 *   the account's trades in those days, newest first, 10 a page: {rcode "000", count, list
 *   [{tradeTime, tradeType, amount, orderNo, referNo}]}, or {rcode "1", error}.
 */
package com.gartenix.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentActions {

    /** A card trade as the app reported it with the signature upload. */
    public static final class Trade {
        public final long accountId;
        public final Map<String, String> fields;
        public final String time;
        public byte[] signature;

        Trade(long accountId, Map<String, String> fields, String time) {
            this.accountId = accountId;
            this.fields = fields;
            this.time = time;
        }
    }

    private static final class Data {
        final Map<String, Long> orders = new LinkedHashMap<>();
        final Map<String, Trade> trades = new LinkedHashMap<>();
        int nextOrder = 1;
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    private PaymentActions() {
    }

    static void register(Actions actions) {
        actions.route("/portal/yibao/queryDeviceState", PaymentActions::deviceState);
        actions.route("/api/yibao/queryUserRegisterState", MerchantActions::registerState);
        actions.route("/app/yibao/getOrderNo", PaymentActions::orderNo);
        actions.route("/app/yibao/uploadElectrecSign", PaymentActions::uploadSign);
        actions.route("/pay/yibao/uploadElectrecSign", PaymentActions::uploadSign);
        actions.route("/app/yibao/receipt/", PaymentActions::receipt);
        actions.route("/portal/yibao/queryTradeInfo", PaymentActions::tradeInfo);
    }

    private static Data data(Store store) {
        synchronized (DATA) {
            return DATA.computeIfAbsent(store, s -> new Data());
        }
    }

    /** The trades the portal kept, in the order they came. */
    public static List<Trade> trades(Store store) {
        return new ArrayList<>(data(store).trades.values());
    }

    private static Account account(Store store, FormData form) {
        String token = form.fields.get("sessionId");
        return token == null ? null : store.loggedIn(store.session(token));
    }

    private static Route.Reply deviceState(Store store, String path, FormData form) throws JSONException {
        Account account = account(store, form);
        if (account == null) {
            return json(new JSONObject().put("rcode", "2").put("rmsg", "失败").put("error", "用户未登录或已过期"));
        }
        String sn = form.fields.get("deviceSn");
        for (MerchantActions.Registration r : MerchantActions.registrations(store)) {
            if (sn != null && sn.equals(r.fields.get("deviceSn"))) {
                return r.accountId == account.id ? json(new JSONObject().put("rcode", "000").put("rmsg", "成功"))
                        : json(new JSONObject().put("rcode", "3").put("rmsg", "失败").put("error", "此设备已被其他商户绑定"));
            }
        }
        return json(new JSONObject().put("rcode", "1").put("rmsg", "未注册").put("error", "此设备还没有注册"));
    }

    private static Route.Reply orderNo(Store store, String path, FormData form) {
        Account account = account(store, form);
        if (account == null) {
            return Route.Reply.text("text/plain", "");
        }
        Data data = data(store);
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", data.nextOrder++);
        data.orders.put(orderNo, account.id);
        return Route.Reply.text("text/plain", orderNo);
    }

    private static Route.Reply uploadSign(Store store, String path, FormData form) throws Exception {
        Map<String, String> f = form.fields;
        Account account = account(store, form);
        Data data = data(store);
        String expected = md5(f.get("sessionId") + f.get("tradeType") + f.get("tradeAddress")
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        if (account == null) {
            return sign("2", "", "用户未登录或已过期");
        }
        if (!expected.equalsIgnoreCase(String.valueOf(f.get("md5")))) {
            return sign("3", "", "签名校验失败");
        }
        Long owner = data.orders.get(f.get("orderNo"));
        if (owner == null || owner != account.id) {
            return sign("4", "", "订单不存在");
        }
        Trade trade = data.trades.get(f.get("orderNo"));
        if (trade == null) {
            trade = new Trade(account.id, new LinkedHashMap<>(f), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            data.trades.put(f.get("orderNo"), trade);
        }
        for (FormData.Upload upload : form.uploads) {
            if ("pic".equals(upload.field) && upload.bytes.length > 0) {
                trade.signature = upload.bytes;
            }
        }
        if (trade.signature == null) {
            return sign("000", "", "");
        }
        return sign("000", "/app/yibao/receipt/" + f.get("orderNo") + ".png", "");
    }

    private static Route.Reply sign(String rcode, String receiptPath, String error) throws JSONException {
        // The receipt path is made absolute by AppServer's host; the app loads it as an image url.
        String url = receiptPath.isEmpty() ? "" : "http://www.cardpay.example" + receiptPath;
        return json(new JSONObject().put("rcode", rcode).put("url", url).put("error", error));
    }

    private static Route.Reply receipt(Store store, String path, FormData form) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Trade trade = name.endsWith(".png") ? data(store).trades.get(name.substring(0, name.length() - 4)) : null;
        if (trade == null || trade.signature == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(480, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        Map<String, String> f = trade.fields;
        String[] lines = {"POS签购单", "订单号: " + f.get("orderNo"), "终端号: " + f.get("terminalNo"),
                "批次号: " + f.get("batchNo") + "  流水号: " + f.get("flowNo"), "参考号: " + f.get("referNo"),
                "金额(分): " + f.get("money"), "时间: " + trade.time};
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 20, 30 + i * 24);
        }
        BufferedImage signature = ImageIO.read(new ByteArrayInputStream(trade.signature));
        if (signature != null) {
            g.drawImage(signature, 20, 210, 440, 170, null);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Route.Reply("image/png", out.toByteArray());
    }

    private static Route.Reply tradeInfo(Store store, String path, FormData form) throws JSONException {
        Map<String, String> f = form.fields;
        Account account = account(store, form);
        if (account == null) {
            return json(new JSONObject().put("rcode", "1").put("error", "用户未登录或已过期"));
        }
        String start = String.valueOf(f.get("startDate"));
        String end = String.valueOf(f.get("endDate"));
        if (!start.matches("\\d{8}") || !end.matches("\\d{8}")) {
            return json(new JSONObject().put("rcode", "1").put("error", "日期格式错误"));
        }
        List<Trade> found = new ArrayList<>();
        for (Trade trade : data(store).trades.values()) {
            String day = trade.time.substring(0, 8);
            if (trade.accountId == account.id && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                found.add(0, trade);
            }
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(f.get("pageIndex")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            Trade t = found.get(i);
            list.put(new JSONObject().put("tradeTime", t.time).put("tradeType", "0".equals(t.fields.get("tradeType")) ? "消费" : t.fields.get("tradeType"))
                    .put("amount", t.fields.get("money")).put("orderNo", t.fields.get("orderNo"))
                    .put("referNo", t.fields.get("referNo")));
        }
        return json(new JSONObject().put("rcode", "000").put("count", found.size()).put("list", list));
    }

    private static Route.Reply json(JSONObject o) {
        return Route.Reply.text("application/json", o.toString());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
