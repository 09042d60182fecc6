/*
 * Stands in for the boot actions of the app's packet server: Session (opens a device session),
 * Setting (server settings) and ReferenceItemList (the reference tables the app keeps locally).
 */
package com.gartenix.stubserver;

import org.json.JSONArray;
import org.json.JSONException;

final class BootActions {
    private BootActions() {
    }

    static void register(Actions actions) {
        actions.register("Session", BootActions::session);
        actions.register("Setting", BootActions::setting);
        actions.register("ReferenceItemList", BootActions::referenceItemList);
    }

    /**
     * Opens a new session and hands its token out in "s"; the device fields are kept with it, and a
     * device still logged in (no UserLogout since its login) stays logged in on the new session.
     */
    static void session(Call call) {
        Session session = call.store.openSession();
        session.deviceToken = Call.text(call.query, "deviceToken");
        session.deviceType = call.query.optInt("deviceType", -1);
        session.model = Call.text(call.query, "model");
        session.version = Call.text(call.query, "version");
        call.store.resumeDeviceLogin(session);
        call.replyToken(session.token);
        call.store.log("session " + session.token + " opened for device " + session.deviceToken);
    }

    static void setting(Call call) throws JSONException {
        Settings settings = call.store.settings();
        call.put("shareAwards", settings.shareAwards)
                .put("clockPrice", settings.clockPrice)
                .put("maxHp", settings.maxHp)
                .put("refereeCrystalAwards", settings.refereeCrystalAwards)
                .put("refereeExpAwards", settings.refereeExpAwards);
    }

    /**
     * All reference items at once: the app sends its default paging (10 a page) but stores the
     * reply as the whole table, so paging is not applied here.
     */
    static void referenceItemList(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (Item item : call.store.items()) {
            items.put(item.toJson());
        }
        call.put("items", items).put("total", items.length());
    }
}
