/*
 * Stands in for a plain HTTP path of the app's servers beside the packet endpoint (the side REST
 * calls some screens make, the uploaded files). Registered with Actions.route; AppServer runs it
 * under the store's lock.
 */
package com.gartenix.stubserver;

import java.nio.charset.StandardCharsets;

public interface Route {
    /** The answer to a request for path, or null for 404; form holds the query string and body fields. */
    Reply handle(Store store, String path, FormData form) throws Exception;

    final class Reply {
        public final String type;
        public final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        public static Reply text(String type, String text) {
            return new Reply(type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
