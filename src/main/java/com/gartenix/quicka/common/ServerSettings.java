package com.gartenix.quicka.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The one setting that points the app's server addresses elsewhere: the system property
 * "quicka.servers", a list of "from=to" pairs separated by ';', where "from" is a host or
 * host:port that the code names and "to" a host:port to use instead; "*" stands for every other
 * host. Unset, every address stays as the code gives it.
 * Example: "*=127.0.0.1:8080;172.17.253.197:28000=127.0.0.1:9000".
 */
public final class ServerSettings {
    public static final String PROPERTY = "quicka.servers";

    private ServerSettings() {
    }

    private static Map<String, String> map() {
        Map<String, String> map = new HashMap<String, String>();
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return map;
        }
        for (String pair : value.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** The address to use for host:port as the code names it. */
    public static String address(String host, int port) {
        Map<String, String> map = map();
        String to = map.get(host + ":" + port);
        if (to == null) {
            to = map.get(host);
        }
        if (to == null) {
            to = map.get("*");
        }
        return to != null ? to : host + ":" + port;
    }

    public static String host(String host, int port) {
        String to = address(host, port);
        return to.substring(0, to.lastIndexOf(':'));
    }

    public static int port(String host, int port) {
        String to = address(host, port);
        return Integer.parseInt(to.substring(to.lastIndexOf(':') + 1));
    }

    /** The url with its host and port replaced as the setting says; https goes to http on a mapped host. */
    public static String url(String url) {
        if (url == null || map().isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        String scheme = url.substring(0, start);
        int end = url.indexOf('/', start + 3);
        String authority = end < 0 ? url.substring(start + 3) : url.substring(start + 3, end);
        String rest = end < 0 ? "" : url.substring(end);
        int colon = authority.lastIndexOf(':');
        String host = colon < 0 ? authority : authority.substring(0, colon);
        int port = colon < 0 ? ("https".equals(scheme) ? 443 : 80) : Integer.parseInt(authority.substring(colon + 1));
        String to = address(host, port);
        if (to.equals(host + ":" + port)) {
            return url;
        }
        return "http://" + to + rest;
    }
}
