/*
 * Stands in for a device session of the app's packet server: the token the Session action hands
 * out (reply "s") and, after a login, the account bound to it.
 */
package com.gartenix.stubserver;

public final class Session {
    public final String token;
    public final long created;
    public long lastSeen;
    /** The logged-in account, or null. */
    public Long accountId;
    /** Device fields of the Session query (deviceToken, deviceType, model, version, ...). */
    public String deviceToken;
    public int deviceType;
    public String model;
    public String version;

    Session(String token, long now) {
        this.token = token;
        this.created = now;
        this.lastSeen = now;
    }
}
