/*
 * Stands in for a reference item of the app's packet server (ReferenceItemList reply
 * q.items[]: {id, type, name, updateTime}).
 */
package com.gartenix.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public final class Item {
    public static final int JOB = 5;
    public static final int CREDIT_RECORD = 6;
    public static final int CERTIFICATE_TYPE = 7;
    public static final int CARD_USAGE = 17;
    public static final int STUDY_LEVEL = 18;

    public final int id;
    public final int type;
    public String name;
    public int updateTime;

    Item(int id, int type, String name, int updateTime) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.updateTime = updateTime;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("type", type).put("name", name).put("updateTime", updateTime);
    }
}
