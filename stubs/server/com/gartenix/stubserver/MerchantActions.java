/*
 * Stands in for the card-payment portal's REST calls (merchant onboarding), written from the app's
 * callers (BusinessServiceFragment, hwh/MecRegisterActivity and the hwh/MecSelect* pickers with
 * their unnamed/*Api classes). Session in "sessionid", "sessionId" or "SessionId"; lists reply
 * {"list":[{name, code(, icon)}], "error":""}, or an empty list and "error" when refused.
 * - GET  /portal/yibao/queryBank: the banks.
 * - POST /portal/yibao/queryProvince; queryCity (provinceCode); queryCountry (provinceCode, cityCode):
 *   the regions where a merchant may trade (GB/T 2260 codes).
 * - POST /portal/yibao/queryBankProvince (bankCode); queryBankCity (bankCode, province): the regions
 *   where the bank has branches (a bankCode that is a JSON query command with qryType 2 asks for the
 *   areas of its qryCity instead); queryBranchBank (bankCode, province, city, key): its branches whose
 *   name holds key, in that province and city when given.
 * - POST /app/yibao/register (query string: sessionId, deviceSn, idNo, name, cardNo, bankCode,
 *   branchCode, province, city, country, address, md5, btName; multipart pic1..pic4): keeps the
 *   registration when md5 = md5(sessionId + deviceSn + idNo + name + cardNo + today yyyy-MM-dd) and
 *   every field and photo checks out. Reply {rcode "000", rmsg "成功", entId, trace} or {rcode,
 *   rmsg "失败", error}.
 * - /app/yibao/queryUserRegisterState: {rcode "000"} once registered, {rcode "1", rmsg, error} when
 *   not yet, {rcode "2", error} without a signed-in session.
 */
package com.gartenix.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MerchantActions {
    /** Regions: code, name, parent code ("" for a province). */
    static final String[][] REGIONS = {
            {"110000", "北京市", ""},
            {"110100", "市辖区", "110000"},
            {"110101", "东城区", "110100"}, {"110102", "西城区", "110100"}, {"110105", "朝阳区", "110100"},
            {"310000", "上海市", ""},
            {"310100", "市辖区", "310000"},
            {"310101", "黄浦区", "310100"}, {"310104", "徐汇区", "310100"}, {"310115", "浦东新区", "310100"},
            {"440000", "广东省", ""},
            {"440100", "广州市", "440000"},
            {"440103", "荔湾区", "440100"}, {"440104", "越秀区", "440100"}, {"440106", "天河区", "440100"},
            {"440300", "深圳市", "440000"},
            {"440303", "罗湖区", "440300"}, {"440304", "福田区", "440300"}, {"440305", "南山区", "440300"},
    };
    /** Banks: code, name. */
    static final String[][] BANKS = {
            {"ICBC", "中国工商银行"}, {"ABC", "中国农业银行"}, {"BOC", "中国银行"},
            {"CCB", "中国建设银行"}, {"CMB", "招商银行"},
    };
    /** Branches: code, bank code, city code, name. */
    static final String[][] BRANCHES = {
            {"102100000011", "ICBC", "110100", "中国工商银行北京东城支行"},
            {"102290000015", "ICBC", "310100", "中国工商银行上海徐汇支行"},
            {"102581000012", "ICBC", "440100", "中国工商银行广州天河支行"},
            {"102581000020", "ICBC", "440100", "中国工商银行广州越秀支行"},
            {"102584000016", "ICBC", "440300", "中国工商银行深圳南山支行"},
            {"103581000017", "ABC", "440100", "中国农业银行广州荔湾支行"},
            {"104100000013", "BOC", "110100", "中国银行北京西城支行"},
            {"105290000014", "CCB", "310100", "中国建设银行上海浦东分行"},
            {"105584000018", "CCB", "440300", "中国建设银行深圳福田支行"},
            {"308584000019", "CMB", "440300", "招商银行深圳分行"},
    };

    /** One registration as the portal received it. */
    public static final class Registration {
        public final long accountId;
        public final Map<String, String> fields;
        public final List<FormData.Upload> photos;
        public final String entId;

        Registration(long accountId, Map<String, String> fields, List<FormData.Upload> photos, String entId) {
            this.accountId = accountId;
            this.fields = fields;
            this.photos = photos;
            this.entId = entId;
        }
    }

    private static final Map<Store, List<Registration>> REGISTRATIONS = new WeakHashMap<>();

    private MerchantActions() {
    }

    static void register(Actions actions) {
        actions.route("/portal/yibao/queryBank", (store, path, form) -> list(store, form, banks()));
        actions.route("/portal/yibao/queryProvince", (store, path, form) -> list(store, form, children("")));
        actions.route("/portal/yibao/queryCity", (store, path, form) -> list(store, form, children(form.fields.get("provinceCode"))));
        actions.route("/portal/yibao/queryCountry", (store, path, form) -> list(store, form, children(form.fields.get("cityCode"))));
        actions.route("/portal/yibao/queryBankProvince", (store, path, form) -> list(store, form, bankProvinces(form.fields.get("bankCode"))));
        actions.route("/portal/yibao/queryBankCity", (store, path, form) -> list(store, form,
                branchRegions(form.fields.get("bankCode"), form.fields.get("province"))));
        actions.route("/portal/yibao/queryBranchBank", (store, path, form) -> list(store, form, branches(form.fields)));
        actions.route("/app/yibao/register", MerchantActions::registerMerchant);
        actions.route("/app/yibao/queryUserRegisterState", MerchantActions::registerState);
    }

    /** The registrations the portal kept, oldest first. */
    public static List<Registration> registrations(Store store) {
        synchronized (REGISTRATIONS) {
            return new ArrayList<>(REGISTRATIONS.computeIfAbsent(store, s -> new ArrayList<>()));
        }
    }

    private static Account account(Store store, FormData form) {
        String token = form.fields.get("sessionid");
        if (token == null) {
            token = form.fields.get("sessionId");
        }
        if (token == null) {
            token = form.fields.get("SessionId");
        }
        return token == null ? null : store.loggedIn(store.session(token));
    }

    private static Route.Reply json(JSONObject o) {
        return Route.Reply.text("application/json", o.toString());
    }

    private static Route.Reply list(Store store, FormData form, JSONArray items) throws JSONException {
        if (account(store, form) == null) {
            return json(new JSONObject().put("list", new JSONArray()).put("error", "用户未登录或已过期"));
        }
        return json(new JSONObject().put("list", items).put("error", items.length() == 0 ? "没有相关数据" : ""));
    }

    private static JSONObject item(String code, String name) throws JSONException {
        return new JSONObject().put("code", code).put("name", name);
    }

    private static JSONArray banks() throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] bank : BANKS) {
            list.put(item(bank[0], bank[1]));
        }
        return list;
    }

    private static String[] region(String code) {
        for (String[] region : REGIONS) {
            if (region[0].equals(code)) {
                return region;
            }
        }
        return null;
    }

    private static JSONArray children(String parent) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] region : REGIONS) {
            if (parent != null && region[2].equals(parent)) {
                list.put(item(region[0], region[1]));
            }
        }
        return list;
    }

    /**
     * The provinces where the bank has branches; or, when bankCode is a query command (as
     * hwh/MecSelectBankAreaActivity sends: {'cmd':'MT0002','qryPro','qryCity','qryType':2,'bankCode'}),
     * the areas of qryCity when the bank has branches there.
     */
    private static JSONArray bankProvinces(String bankCode) throws JSONException {
        if (bankCode == null || !bankCode.startsWith("{")) {
            return branchRegions(bankCode, null);
        }
        JSONObject command = new JSONObject(bankCode);
        String city = command.optString("qryCity");
        String[] region = region(city);
        boolean served = false;
        for (String[] branch : BRANCHES) {
            served |= branch[1].equals(command.optString("bankCode")) && branch[2].equals(city);
        }
        return command.optInt("qryType") == 2 && served && region[2].equals(command.optString("qryPro"))
                ? children(city) : new JSONArray();
    }

    /** The provinces (province null) or the province's cities where the bank has branches. */
    private static JSONArray branchRegions(String bank, String province) throws JSONException {
        List<String> codes = new ArrayList<>();
        for (String[] branch : BRANCHES) {
            String code = province == null ? region(branch[2])[2] : branch[2];
            if (branch[1].equals(bank) && (province == null || region(code)[2].equals(province)) && !codes.contains(code)) {
                codes.add(code);
            }
        }
        JSONArray list = new JSONArray();
        for (String code : codes) {
            list.put(item(code, region(code)[1]));
        }
        return list;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static String[] branch(String code) {
        for (String[] branch : BRANCHES) {
            if (branch[0].equals(code)) {
                return branch;
            }
        }
        return null;
    }

    private static JSONArray branches(Map<String, String> f) throws JSONException {
        String key = f.get("key");
        JSONArray list = new JSONArray();
        for (String[] branch : BRANCHES) {
            if (branch[1].equals(f.get("bankCode"))
                    && (!given(f.get("city")) || branch[2].equals(f.get("city")))
                    && (!given(f.get("province")) || region(branch[2])[2].equals(f.get("province")))
                    && (key == null || branch[3].contains(key))) {
                list.put(item(branch[0], branch[3]));
            }
        }
        return list;
    }

    private static boolean registered(Store store, Account account) {
        for (Registration registration : registrations(store)) {
            if (registration.accountId == account.id) {
                return true;
            }
        }
        return false;
    }

    static Route.Reply registerState(Store store, String path, FormData form) throws JSONException {
        Account account = account(store, form);
        if (account == null) {
            return json(new JSONObject().put("rcode", "2").put("rmsg", "失败").put("error", "用户未登录或已过期"));
        }
        if (registered(store, account)) {
            return json(new JSONObject().put("rcode", "000").put("rmsg", "成功"));
        }
        return json(new JSONObject().put("rcode", "1").put("rmsg", "未注册").put("error", "您还未注册商户，请先注册"));
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Route.Reply refuse(String error) throws JSONException {
        return json(new JSONObject().put("rcode", "1").put("rmsg", "失败").put("error", error));
    }

    /** The reason the registration is refused, or null. */
    private static String check(Store store, Account account, Map<String, String> f, Map<String, FormData.Upload> pics)
            throws Exception {
        if (account == null) {
            return "用户未登录或已过期";
        }
        if (registered(store, account)) {
            return "该用户已注册商户";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String sign = f.get("sessionId") + f.get("deviceSn") + f.get("idNo") + f.get("name") + f.get("cardNo") + today;
        if (!md5(sign).equalsIgnoreCase(String.valueOf(f.get("md5")))) {
            return "签名错误";
        }
        if (!given(f.get("name"))) {
            return "请输入名称";
        }
        if (f.get("idNo") == null || !f.get("idNo").matches("\\d{17}[\\dXx]")) {
            return "身份证号码有误";
        }
        if (f.get("cardNo") == null || !f.get("cardNo").matches("\\d{16,19}")) {
            return "卡号有误";
        }
        String[] branch = branch(f.get("branchCode"));
        if (branch == null || !branch[1].equals(f.get("bankCode"))) {
            return "开户支行有误";
        }
        String[] county = region(f.get("country"));
        if (county == null || !county[2].equals(f.get("city")) || !region(county[2])[2].equals(f.get("province"))) {
            return "经营地区有误";
        }
        if (!given(f.get("deviceSn"))) {
            return "请选择设备";
        }
        for (int i = 1; i <= 4; i++) {
            FormData.Upload pic = pics.get("pic" + i);
            if (pic == null || pic.bytes.length == 0) {
                return "请上传证件照片";
            }
        }
        return null;
    }

    static Route.Reply registerMerchant(Store store, String path, FormData form) throws Exception {
        Account account = account(store, form);
        Map<String, FormData.Upload> pics = new LinkedHashMap<>();
        for (FormData.Upload upload : form.uploads) {
            pics.put(upload.field, upload);
        }
        String refused = check(store, account, form.fields, pics);
        if (refused != null) {
            store.log("merchant register refused: " + refused);
            return refuse(refused);
        }
        String entId = String.valueOf(10000000L + account.id);
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.computeIfAbsent(store, s -> new ArrayList<>()).add(new Registration(account.id,
                    new LinkedHashMap<>(form.fields), new ArrayList<>(pics.values()), entId));
        }
        store.log("merchant registered: account " + account.id + " " + form.fields.get("name"));
        return json(new JSONObject().put("rcode", "000").put("rmsg", "成功").put("entId", entId)
                .put("trace", String.valueOf(System.currentTimeMillis())));
    }
}
