/*
 * Stands in for the credit report SDK's middle server (http://credit.example/SDKInterface/
 * <cmd>.action): app key check, user records mirrored from the portal, application times, and the
 * reports the app uploads, which it decodes from the portal's encryption and renders as HTML.
 * A query is "?platform=android&param=" + DES3("k=v&..."), signed; an answer is the DES3 text of
 * {cmd, ErrorCode, ErrorMsg, data, timestamp}, ErrorCode 0 meaning success.
 */
package com.gartenix.stubserver.credit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class CreditMiddleServer {
    /** The fields each command signs, in order; sdkStartMethod adds "&tag=pbocAndroid". */
    private static final Map<String, String[]> SIGNED = new HashMap<>();
    private static final List<String> COMMANDS = Arrays.asList("doVerifyAppKey", "sdkStartMethod", "createUser",
            "doCreateLoginName", "doLoginCreditByLoginName", "doUpdateApplyForTime", "uploadCredit", "getCredit");

    static {
        SIGNED.put("doVerifyAppKey", new String[]{"appName", "appKey", "DeviceID"});
        SIGNED.put("sdkStartMethod", new String[]{"appKey", "authId", "DeviceID"});
        SIGNED.put("createUser", new String[]{"appKey", "authId", "DeviceID", "loginName", "password", "phoneNumber",
                "email", "idNumber", "realName"});
        SIGNED.put("doCreateLoginName", new String[]{"appKey", "authId", "DeviceID", "idNumber", "realName", "randomNum"});
        SIGNED.put("doLoginCreditByLoginName", new String[]{"appKey", "authId", "DeviceID", "loginName", "password", "effectDay"});
        SIGNED.put("doUpdateApplyForTime", new String[]{"appKey", "authId", "DeviceID", "loginName", "paramNum"});
        SIGNED.put("uploadCredit", new String[]{"appKey", "authId", "DeviceID", "loginName", "idNumber"});
        SIGNED.put("getCredit", new String[]{"appKey", "authId", "DeviceID", "loginName"});
    }

    private static final class User {
        String password = "";
        String idNumber = "";
        String realName = "";
        String phoneNumber = "";
        String applyForTime = "0";
        JSONObject report;
    }

    private final SecureRandom random = new SecureRandom();
    private final Set<String> appKeys = new HashSet<>();
    /** authId -> app key it was issued for. */
    private final Map<String, String> authIds = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String> served = new ArrayList<>();
    private HttpServer server;

    public CreditMiddleServer(String... registeredAppKeys) {
        appKeys.addAll(Arrays.asList(registeredAppKeys));
    }

    /** The report stored for a login name, or null. */
    public synchronized JSONObject report(String loginName) {
        User user = users.get(loginName);
        return user == null ? null : user.report;
    }

    public synchronized String applyForTime(String loginName) {
        User user = users.get(loginName);
        return user == null ? null : user.applyForTime;
    }

    /** The commands answered so far, oldest first. */
    public synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    public synchronized boolean hasUser(String loginName) {
        return users.containsKey(loginName) && !users.get(loginName).password.isEmpty();
    }

    /** Moves a pending application back in time, as if it had been made days ago. */
    public synchronized void backdateApplication(String loginName, long millis) {
        users.get(loginName).applyForTime = httpDate(System.currentTimeMillis() - millis);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/SDKInterface/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        CreditMiddleServer middle = new CreditMiddleServer(args.length > 0 ? args[0] : "quicka-credit-appkey");
        System.out.println("credit middle server on 127.0.0.1:" + middle.start());
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String cmd = path.substring("/SDKInterface/".length()).replace(".action", "");
        byte[] body = "POST".equals(exchange.getRequestMethod()) ? Http.body(exchange) : new byte[0];
        Map<String, List<String>> query = Http.parse(exchange.getRequestURI().getRawQuery());
        String param = query.containsKey("param") ? query.get("param").get(0) : "";
        String plain = CreditCrypto.decrypt(CreditCrypto.SDK_KEY, param);
        if (!COMMANDS.contains(cmd) || plain == null) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (Map.Entry<String, List<String>> e : Http.parse(plain).entrySet()) {
            p.put(e.getKey(), e.getValue().get(0));
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("cmd", COMMANDS.indexOf(cmd) + 1).put("timestamp", String.valueOf(System.currentTimeMillis()));
            synchronized (this) {
                served.add(cmd);
                String error = check(cmd, p);
                if (error != null) {
                    answer.put("ErrorCode", 1).put("ErrorMsg", error);
                } else {
                    answer.put("ErrorCode", 0).put("ErrorMsg", "");
                    command(cmd, p, body, answer);
                }
            }
        } catch (JSONException e) {
            Http.send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        Http.send(exchange, 200, "text/plain; charset=UTF-8",
                CreditCrypto.encrypt(CreditCrypto.SDK_KEY, answer.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /** The signature, then the app key and the auth id issued for it. */
    private String check(String cmd, Map<String, String> p) {
        StringBuilder signed = new StringBuilder();
        for (String name : SIGNED.get(cmd)) {
            signed.append(signed.length() == 0 ? "" : "&").append(name).append('=').append(p.getOrDefault(name, ""));
        }
        if ("sdkStartMethod".equals(cmd)) {
            signed.append("&tag=pbocAndroid");
        }
        if (!CreditCrypto.sign(signed.toString()).equals(p.get("sign"))) {
            return "bad sign";
        }
        if (!appKeys.contains(p.get("appKey"))) {
            return "unknown appKey";
        }
        if (!"doVerifyAppKey".equals(cmd) && !p.get("appKey").equals(authIds.get(p.get("authId")))) {
            return "unknown authId";
        }
        return null;
    }

    private User user(String loginName) {
        return users.computeIfAbsent(loginName, k -> new User());
    }

    private void command(String cmd, Map<String, String> p, byte[] body, JSONObject answer) throws JSONException {
        JSONObject data = new JSONObject();
        answer.put("data", data);
        switch (cmd) {
            case "doVerifyAppKey": {
                String authId = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                authIds.put(authId, p.get("appKey"));
                data.put("result", authId);
                break;
            }
            case "sdkStartMethod":
                data.put("type", "native");
                break;
            case "createUser": {
                User user = user(p.get("loginName"));
                user.password = p.getOrDefault("password", "");
                user.phoneNumber = p.getOrDefault("phoneNumber", "");
                user.idNumber = p.getOrDefault("idNumber", "");
                user.realName = p.getOrDefault("realName", "");
                break;
            }
            case "doCreateLoginName": {
                String idNumber = p.getOrDefault("idNumber", "");
                String randomNum = String.valueOf(100 + random.nextInt(900));
                String loginName = "u" + idNumber.substring(Math.max(0, idNumber.length() - 6)) + randomNum;
                for (User user : users.values()) {
                    if (!idNumber.isEmpty() && idNumber.equals(user.idNumber)) {
                        loginName = "";
                    }
                }
                data.put("loginName", loginName).put("randomNum", randomNum);
                break;
            }
            case "doLoginCreditByLoginName": {
                User user = users.get(p.get("loginName"));
                data.put("applyForTime", user == null ? "0" : user.applyForTime);
                data.put("effective", user != null && user.report != null ? "YES" : "NO");
                if (user != null && user.report != null) {
                    data.put("report", user.report);
                }
                break;
            }
            case "doUpdateApplyForTime":
                user(p.get("loginName")).applyForTime = "1".equals(p.get("paramNum")) ? httpDate(System.currentTimeMillis()) : "0";
                break;
            case "uploadCredit": {
                String text = CreditCrypto.decrypt(CreditCrypto.REPORT_KEY, new String(body, StandardCharsets.UTF_8));
                JSONObject report = text == null ? null : new JSONObject(text);
                String idNumber = p.getOrDefault("idNumber", "");
                if (report == null || !report.has("reportNumber")) {
                    answer.put("ErrorCode", 3).put("ErrorMsg", "not a credit report");
                } else if (!idNumber.isEmpty() && !idNumber.equalsIgnoreCase(report.getString("idNumber"))) {
                    answer.put("ErrorCode", 2).put("ErrorMsg", "id number does not match the report");
                } else {
                    user(p.get("loginName")).report = report;
                    data.put("report", report).put("reportHtml", html(report));
                }
                break;
            }
            case "getCredit": {
                User user = users.get(p.get("loginName"));
                if (user != null && user.report != null) {
                    data.put("report", user.report);
                }
                break;
            }
            default:
                break;
        }
    }

    private static String html(JSONObject report) throws JSONException {
        StringBuilder sb = new StringBuilder("<html><body><h1>Personal credit report ")
                .append(report.getString("reportNumber")).append("</h1><p>")
                .append(report.getString("realName")).append(", ").append(report.getString("idNumber"))
                .append(", ").append(report.getString("reportDate")).append("</p><table>");
        for (String block : new String[]{"creditCardRecords", "loanRecords", "publicRecords"}) {
            JSONObject records = report.getJSONObject(block);
            for (java.util.Iterator<String> keys = records.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!(records.get(key) instanceof org.json.JSONArray)) {
                    sb.append("<tr><td>").append(block).append('.').append(key).append("</td><td>")
                            .append(records.get(key)).append("</td></tr>");
                }
            }
        }
        return sb.append("</table></body></html>").toString();
    }
}
