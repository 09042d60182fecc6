/*
 * Stands in for the request-body side of the app's packet server: the form the app's HTTP
 * client posts (application/x-www-form-urlencoded "json=<packet>", or multipart/form-data with
 * a "json" field and "file[]" parts for uploads).
 */
package com.gartenix.stubserver;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Gathers a post's form fields and uploaded files: fields from the query string come first and
 * body fields with the same name replace them; a multipart body is split at its boundary, and each
 * part whose headers carry a filename becomes an upload while the other parts become text fields;
 * any other body is read as URL-encoded text, and escapes that fail to decode are kept as they
 * were sent.
 */
public final class FormData {
    /** One uploaded file part. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> fields = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();

    /** Parses a body by its content type; the query string's fields are added first. */
    static FormData parse(String contentType, byte[] body, String rawQuery) {
        FormData form = new FormData();
        if (rawQuery != null) {
            form.addUrlEncoded(rawQuery);
        }
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            String boundary = parameter(contentType, "boundary");
            if (boundary != null) {
                form.addMultipart(body, boundary);
            }
        } else {
            form.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    private void addUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A body written without encoding (as ReferenceItemApi does) is taken as it is.
            return s;
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            addPart(body, start, end);
            pos = next;
        }
    }

    private void addPart(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int contentStart;
        if (headerEnd >= 0 && headerEnd < end) {
            contentStart = headerEnd + 4;
        } else {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd >= end) {
                return;
            }
            contentStart = headerEnd + 2;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        String partType = null;
        for (String line : headers.split("\r?\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = parameter(line, "name");
                filename = parameter(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                partType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(body, contentStart, Math.max(0, end - contentStart));
        if (filename != null) {
            uploads.add(new Upload(name, filename, partType, content.toByteArray()));
        } else {
            fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static int skipLineBreak(byte[] body, int pos) {
        if (pos < body.length && body[pos] == '\r') {
            pos++;
        }
        if (pos < body.length && body[pos] == '\n') {
            pos++;
        }
        return pos;
    }

    /** A parameter of a header value, e.g. boundary=... or name="...". */
    private static String parameter(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String value = p.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
