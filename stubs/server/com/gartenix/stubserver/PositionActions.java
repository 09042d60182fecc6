/*
 * Stands in for the position actions of the app's packet server, written from the app's callers
 * (VieForBusinessFragment and SearchClientActivity upload, MapViewManager, SearchClientActivity and
 * TransactCardActivity ask for the salesmen around a point):
 * - PositionUpdate: q.address {latitude, longitude} becomes the logged-in account's position (kept
 *   in its address, whose other fields stay).
 * - PositionList a=1: the salesmen with a known position within NEARBY_METERS of w.address, nearest
 *   first, the caller left out; q.salesmans[] and q.total.
 */
package com.gartenix.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PositionActions {
    /** Salesmen farther than this from the point asked about are not near it. */
    static final double NEARBY_METERS = 10000;

    private PositionActions() {
    }

    static void register(Actions actions) {
        actions.register("PositionUpdate", PositionActions::update);
        actions.register("PositionList", PositionActions::list);
    }

    static void update(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        JSONObject address = call.query.optJSONObject("address");
        if (address == null || !address.has("latitude") || !address.has("longitude")) {
            call.fail(Status.BAD_REQUEST, "位置不能为空");
            return;
        }
        if (account.address == null) {
            account.address = new JSONObject();
        }
        account.address.put("latitude", address.getDouble("latitude"));
        account.address.put("longitude", address.getDouble("longitude"));
        call.store.log("position of " + account.mobile + ": " + address.getDouble("latitude") + "," + address.getDouble("longitude"));
        call.ok("");
    }

    static void list(Call call) throws JSONException {
        if (call.action() != 1) {
            call.fail(Status.BAD_REQUEST, "不支持的操作");
            return;
        }
        JSONObject table = call.query.optJSONObject("table");
        JSONObject where = table == null ? null : table.optJSONObject("w");
        JSONObject point = where == null ? null : where.optJSONObject("address");
        if (point == null || !point.has("latitude") || !point.has("longitude")) {
            call.fail(Status.BAD_REQUEST, "位置不能为空");
            return;
        }
        final double latitude = point.getDouble("latitude");
        final double longitude = point.getDouble("longitude");
        int limit = table.optInt("li", 10) > 0 ? table.optInt("li", 10) : 10;
        Account caller = call.account();
        List<Account> near = new ArrayList<>();
        for (Account account : call.store.accounts()) {
            if (account.isSalesman() && account != caller && hasPosition(account)
                    && distance(latitude, longitude, account.address) <= NEARBY_METERS) {
                near.add(account);
            }
        }
        near.sort(Comparator.comparingDouble(a -> distance(latitude, longitude, a.address)));
        JSONArray salesmans = new JSONArray();
        for (int i = 0; i < near.size() && i < limit; i++) {
            salesmans.put(near.get(i).toSalesmanJson());
        }
        call.put("salesmans", salesmans).put("total", near.size());
    }

    static boolean hasPosition(Account account) {
        return account.address != null && account.address.has("latitude") && account.address.has("longitude");
    }

    /** Great-circle distance in metres from a point to an address's position. */
    static double distance(double latitude, double longitude, JSONObject address) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(address.optDouble("latitude", 0));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(address.optDouble("longitude", 0) - longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
