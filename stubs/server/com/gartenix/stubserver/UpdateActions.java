/*
 * Stands in for the download host of the app's update packages, written from the update check's
 * callers (unnamed/VersionCheckCallback, VersionCheckCallback2, VersionCheckHandler and the
 * ApkDownloadCallbacks): /version.html (AppServer) names a package URL as trackViewUrl, and the app
 * downloads it from here.
 * - GET /download/<name>: a package published with publish(store, name, bytes); 404 otherwise.
 */
package com.gartenix.stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class UpdateActions {
    static final String PREFIX = "/download/";

    private static final Map<Store, Map<String, byte[]>> PACKAGES = new WeakHashMap<>();

    private UpdateActions() {
    }

    static void register(Actions actions) {
        actions.route(PREFIX, UpdateActions::download);
    }

    /** Publishes a package and returns its path on the server (to put after baseUrl()). */
    public static String publish(Store store, String name, byte[] bytes) {
        synchronized (PACKAGES) {
            PACKAGES.computeIfAbsent(store, s -> new HashMap<>()).put(name, bytes.clone());
        }
        return PREFIX + name;
    }

    static Route.Reply download(Store store, String path, FormData form) {
        byte[] bytes;
        synchronized (PACKAGES) {
            Map<String, byte[]> packages = PACKAGES.get(store);
            bytes = packages == null ? null : packages.get(path.substring(PREFIX.length()));
        }
        if (bytes == null) {
            return null;
        }
        store.log("package downloaded: " + path);
        return new Route.Reply("application/vnd.android.package-archive", bytes);
    }
}
