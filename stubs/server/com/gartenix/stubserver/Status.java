/*
 * Stands in for the status codes of the app's packet server (reply "q.s"). 0, 1002 and 1100 are
 * the codes the app's ResponseHandler acts on; the others are this server's own error codes,
 * kept clear of 1020/1100/1102/1107, which the app treats specially.
 */
package com.gartenix.stubserver;

public final class Status {
    public static final int OK = 0;
    /** Bad or missing query fields. */
    public static final int BAD_REQUEST = 1001;
    /** No session or an expired one: the app opens a new session and replays. */
    public static final int NO_SESSION = 1002;
    /** Not logged in: the app opens its login screen. */
    public static final int NOT_LOGGED_IN = 1100;
    public static final int WRONG_CODE = 1201;
    public static final int WRONG_PASSWORD = 1202;
    public static final int UNKNOWN_MOBILE = 1203;
    public static final int UNKNOWN_NAMESPACE = 1404;

    private Status() {
    }
}
