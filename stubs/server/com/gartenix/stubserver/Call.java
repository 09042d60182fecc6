/*
 * Stands in for one packet exchange with the app's packet server: the request envelope
 * {"n","s","t","q"} and the reply {"n","s","t","q":{...,"s":status,"d":desc,"t":time}}.
 */
package com.gartenix.stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class Call {
    public final Store store;
    /** Namespace "n". */
    public final String namespace;
    /** Session token "s" as sent (may be empty). */
    public final String token;
    /** The live session for the token, or null. */
    public final Session session;
    /** Query "q" as sent (never null). */
    public final JSONObject query;
    /** Files of a multipart post ("file[]" parts). */
    public final List<FormData.Upload> uploads;
    /** The reply query; "s" and "d" are added when the reply is written. */
    public final JSONObject reply = new JSONObject();

    private int status = Status.OK;
    private String desc = "";
    private String replyToken;

    Call(Store store, JSONObject packet, Session session, List<FormData.Upload> uploads) {
        this.store = store;
        this.namespace = packet.optString("n", "");
        this.token = packet.optString("s", "");
        this.session = session;
        JSONObject q = packet.optJSONObject("q");
        this.query = q == null ? new JSONObject() : q;
        this.uploads = uploads;
        this.replyToken = token;
    }

    /** Action "a" of the query; 0 when absent. */
    public int action() {
        return query.optInt("a", 0);
    }

    /** Filter block "w" of the query (Where), or an empty object. */
    public JSONObject where() {
        JSONObject w = query.optJSONObject("w");
        return w == null ? new JSONObject() : w;
    }

    /** A string field that is unset when missing, empty or null; numbers are turned to text. */
    public static String text(JSONObject o, String key) {
        if (o == null || !o.has(key) || o.isNull(key)) {
            return null;
        }
        String value = o.optString(key, "").trim();
        return value.isEmpty() ? null : value;
    }

    /** The account logged in on this call's session, or null. */
    public Account account() {
        return store.loggedIn(session);
    }

    /** The logged-in account; when there is none, sets status 1100 and returns null. */
    public Account requireLogin() {
        Account account = account();
        if (account == null) {
            fail(Status.NOT_LOGGED_IN, "请先登录");
        }
        return account;
    }

    public void fail(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public void ok(String desc) {
        this.status = Status.OK;
        this.desc = desc;
    }

    public int status() {
        return status;
    }

    /** Puts a field in the reply query. */
    public Call put(String key, Object value) throws JSONException {
        reply.put(key, value);
        return this;
    }

    /** Replaces the session token echoed in the reply (the Session action hands out a new one). */
    public void replyToken(String token) {
        this.replyToken = token;
    }

    JSONObject toReply() throws JSONException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        reply.put("s", status);
        reply.put("d", desc);
        reply.put("t", time);
        JSONObject packet = new JSONObject();
        packet.put("n", namespace);
        packet.put("s", replyToken == null ? "" : replyToken);
        packet.put("t", time);
        packet.put("q", reply);
        return packet;
    }
}
