/*
 * Stands in for the instalment mall of the app's packet server and for the pages its WebViews
 * open, written from PriceGoodsFragment, hss/ContrastStore(Detail)Activity and BankStortActivity:
 * - PriceGoodsList (table {pa, li}): q.goodses[] PriceGoods {id, name, value, content, imagePath,
 *   startDate, endDate, images[] ([{path}] under /uploadfiles/: the picture mall/<id>.png), banks[]},
 *   q.total.
 * - PriceGoodsDetails (q.id): q.goods, whose banks[] are the instalment offers {id (bank), bankIcon,
 *   bankName, bankTerm, bankValue (a month), bankBuyUrl, is_car, is_house}.
 * - GET /mall/buy?goods=&bank=: a bank's buy page for one goods item.
 * - GET / : the bank points store the points-store screen opens (the banks' addresses carry no
 *   path, so every bank lands here).
 */
package com.gartenix.stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MallActions {
    public static final int NO_GOODS = 1505;
    public static final String BUY_URL = "http://www.app.example/mall/buy";

    /** Goods of the mall: id, name, price (yuan), and the offering banks as {bank id, months}. */
    private static final Object[][] GOODS = {
            {1L, "智能手机", 3600, new int[][]{{1, 12}, {2, 6}, {5, 24}}},
            {2L, "笔记本电脑", 6000, new int[][]{{1, 24}, {4, 12}}},
            {3L, "电视机", 4800, new int[][]{{2, 12}, {3, 12}, {5, 6}}},
    };
    private static final String[][] BANKS = {
            {"中国工商银行", "bank_icbc"}, {"中国建设银行", "bank_ccb"}, {"中国农业银行", "bank_abc"},
            {"中国银行", "bank_boc"}, {"招商银行", "bank_cmb"}, {"交通银行", "bank_bocom"},
    };

    private MallActions() {
    }

    static void register(Actions actions) {
        actions.register("PriceGoodsList", MallActions::list);
        actions.register("PriceGoodsDetails", MallActions::details);
        actions.route("/mall/buy", (store, path, form) -> {
            JSONObject goods = goods(parse(form.fields.get("goods")));
            int bank = (int) parse(form.fields.get("bank"));
            if (goods == null || bank < 1 || bank > BANKS.length) {
                return null;
            }
            return Route.Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>分期购买</title></head><body><h3>"
                    + BANKS[bank - 1][0] + "</h3><p>" + goods.getString("name") + "，" + goods.getInt("value") + "元</p></body></html>");
        });
        actions.route("/", (store, path, form) -> !"/".equals(path) ? null
                : Route.Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>"
                + "<h3>积分商城</h3><p>信用卡积分兑换礼品，积分越多礼品越多。</p></body></html>"));
    }

    private static long parse(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The goods item with its banks, or null. */
    static JSONObject goods(long id) throws JSONException {
        for (Object[] g : GOODS) {
            if ((Long) g[0] == id) {
                int value = (Integer) g[2];
                JSONArray banks = new JSONArray();
                for (int[] offer : (int[][]) g[3]) {
                    banks.put(new JSONObject().put("id", offer[0]).put("bankName", BANKS[offer[0] - 1][0])
                            .put("bankIcon", BANKS[offer[0] - 1][1]).put("bankTerm", offer[1])
                            .put("bankValue", (value + offer[1] - 1) / offer[1])
                            .put("bankBuyUrl", BUY_URL + "?goods=" + id + "&bank=" + offer[0])
                            .put("is_car", 1).put("is_house", 1));
                }
                String picture = "mall/" + id + ".png";
                return new JSONObject().put("id", id).put("name", g[1]).put("value", value)
                        .put("content", g[1] + "，可分期付款").put("imagePath", picture)
                        .put("startDate", "2026-01-01").put("endDate", "2027-12-31")
                        .put("images", new JSONArray().put(new JSONObject().put("path", picture)))
                        .put("banks", banks);
            }
        }
        return null;
    }

    static void list(Call call) throws JSONException {
        JSONObject table = call.query.optJSONObject("table");
        int page = table == null ? 1 : Math.max(1, table.optInt("pa", 1));
        int limit = table == null || table.optInt("li", 10) <= 0 ? 10 : table.optInt("li", 10);
        List<JSONObject> all = new ArrayList<>();
        for (Object[] g : GOODS) {
            all.add(goods((Long) g[0]));
        }
        JSONArray goodses = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            goodses.put(all.get(i));
        }
        call.put("goodses", goodses).put("total", all.size());
    }

    static void details(Call call) throws JSONException {
        JSONObject goods = goods(call.query.optLong("id", -1));
        if (goods == null) {
            call.fail(NO_GOODS, "商品不存在");
            return;
        }
        call.put("goods", goods);
    }
}
