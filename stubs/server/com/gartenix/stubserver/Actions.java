/*
 * Stands in for the dispatch table of the app's packet server: namespace ("n") to action.
 * Each area adds one class with a static register(Actions) and one line in AppServer.
 */
package com.gartenix.stubserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Actions {
    /** Namespaces the app sends without a session (ApiClient.needsSession). */
    public static final Set<String> SESSION_FREE = Set.of("Session", "AdList", "CategoryList", "Setting");

    private final Map<String, Action> byNamespace = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    public void register(String namespace, Action action) {
        byNamespace.put(namespace, action);
    }

    public Action get(String namespace) {
        return byNamespace.get(namespace);
    }

    public Set<String> namespaces() {
        return byNamespace.keySet();
    }

    /** Adds a plain HTTP path; a path ending in '/' takes every path under it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route for a request path (exact, else the longest '/'-ended prefix), or null. */
    public Route route(String path) {
        Route route = routes.get(path);
        String best = null;
        for (String key : routes.keySet()) {
            if (route == null && key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return route != null ? route : best == null ? null : routes.get(best);
    }
}
