/*
 * Stands in for the profile part of the app's packet server's database: the files uploaded with
 * UploadFiles (served under /uploadfiles/<path><filename>) and the feedback sent with
 * addFeedback. Held in Store.profile; used under the store's lock.
 */
package com.gartenix.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProfileStore {
    /** One uploaded file. */
    public static final class StoredFile {
        public final long id;
        public final long ownerId;
        /** Directory part with its trailing '/', e.g. "2026/12/". */
        public final String path;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(long id, long ownerId, String path, String filename, String contentType, byte[] bytes) {
            this.id = id;
            this.ownerId = ownerId;
            this.path = path;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** The path under /uploadfiles/ the file is served at. */
        public String location() {
            return path + filename;
        }
    }

    /** One feedback message. */
    public static final class Feedback {
        public final long accountId;
        public final String content;
        public final long time;

        Feedback(long accountId, String content, long time) {
            this.accountId = accountId;
            this.content = content;
            this.time = time;
        }
    }

    private final Map<Long, StoredFile> files = new LinkedHashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private long nextFileId = 1;

    /** Keeps an uploaded file under a dated path, named by its id and the sent name's extension. */
    public StoredFile addFile(long ownerId, String sentName, String contentType, byte[] bytes) {
        long id = nextFileId++;
        String path = new SimpleDateFormat("yyyy/MM/", Locale.ROOT).format(new Date());
        String type = contentType == null || contentType.isEmpty() ? "application/octet-stream" : contentType;
        StoredFile file = new StoredFile(id, ownerId, path, id + extension(sentName, type), type, bytes);
        files.put(id, file);
        return file;
    }

    public StoredFile file(long id) {
        return files.get(id);
    }

    /** The file served at a path under /uploadfiles/, or null. */
    public StoredFile fileAt(String location) {
        for (StoredFile file : files.values()) {
            if (file.location().equals(location)) {
                return file;
            }
        }
        return null;
    }

    public List<StoredFile> files() {
        return new ArrayList<>(files.values());
    }

    public void addFeedback(long accountId, String content) {
        feedback.add(new Feedback(accountId, content, System.currentTimeMillis()));
    }

    public List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    private static String extension(String sentName, String type) {
        int dot = sentName == null ? -1 : sentName.lastIndexOf('.');
        if (dot >= 0 && dot < sentName.length() - 1 && sentName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            return sentName.substring(dot).toLowerCase(Locale.ROOT);
        }
        return type.contains("jpeg") || type.contains("jpg") ? ".jpg" : ".png";
    }
}
