/*
 * Stands in for the database of the app's packet server: sessions, accounts (clients and
 * salesmen), SMS codes, reference items, settings, the held HTML pages and the release that
 * /version.html announces. In memory; every public method locks the store, and AppServer runs
 * each action under the same lock.
 */
package com.gartenix.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** The account a device (the Session query's deviceToken) is logged in as, until UserLogout. */
    private final Map<String, Long> deviceLogins = new LinkedHashMap<>();
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();
    private final List<Item> items = new ArrayList<>();
    private final Map<String, String> pages = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Settings settings = new Settings();
    /** Uploaded files and feedback (ProfileActions). */
    public final ProfileStore profile = new ProfileStore();
    private long nextAccountId = 1;
    private int nextItemId = 1;
    private long sessionTtlMillis = 24L * 3600 * 1000;
    private long codeTtlMillis = 10L * 60 * 1000;

    /** The release /version.html announces (the app reads results[1]). */
    private String version = "1.0";
    private String forcedUpdate = "0";
    private String trackViewUrl = "";
    private String description = "";

    private static final class SmsCode {
        final String code;
        final long issued;
        boolean used;

        SmsCode(String code, long issued) {
            this.code = code;
            this.issued = issued;
        }
    }

    public Store() {
        seedItems();
        Pages.addDefaults(this);
    }

    private void seedItems() {
        int now = (int) (System.currentTimeMillis() / 1000);
        for (String name : new String[]{"公务员", "企事业单位职员", "个体经营", "自由职业", "学生"}) {
            items.add(new Item(nextItemId++, Item.JOB, name, now));
        }
        for (String name : new String[]{"无逾期记录", "有少量逾期", "有多次逾期", "无信用记录"}) {
            items.add(new Item(nextItemId++, Item.CREDIT_RECORD, name, now));
        }
        for (String name : new String[]{"身份证", "护照", "军官证", "港澳通行证"}) {
            items.add(new Item(nextItemId++, Item.CERTIFICATE_TYPE, name, now));
        }
        for (String name : new String[]{"日常消费", "购车", "装修", "旅游", "教育"}) {
            items.add(new Item(nextItemId++, Item.CARD_USAGE, name, now));
        }
        for (String name : new String[]{"高中及以下", "大专", "本科", "硕士及以上"}) {
            items.add(new Item(nextItemId++, Item.STUDY_LEVEL, name, now));
        }
    }

    // ---- log

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[stubserver] " + line);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    // ---- sessions

    public synchronized Session openSession() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        Session session = new Session(token.toString(), System.currentTimeMillis());
        sessions.put(session.token, session);
        return session;
    }

    /** The live session for a token (touching it), or null when unknown or expired. */
    public synchronized Session session(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - session.lastSeen > sessionTtlMillis) {
            sessions.remove(token);
            return null;
        }
        session.lastSeen = now;
        return session;
    }

    public synchronized void expireSession(String token) {
        sessions.remove(token);
    }

    public synchronized void setSessionTtlMillis(long millis) {
        sessionTtlMillis = millis;
    }

    public synchronized void login(Session session, Account account) {
        session.accountId = account.id;
        if (session.deviceToken != null) {
            deviceLogins.put(session.deviceToken, account.id);
        }
    }

    public synchronized void logout(Session session) {
        session.accountId = null;
        if (session.deviceToken != null) {
            deviceLogins.remove(session.deviceToken);
        }
    }

    /** A new session of a device carries over the login of its last logged-in session. */
    public synchronized void resumeDeviceLogin(Session session) {
        session.accountId = session.deviceToken == null ? null : deviceLogins.get(session.deviceToken);
    }

    /** The account logged in on a session, or null. */
    public synchronized Account loggedIn(Session session) {
        return session == null || session.accountId == null ? null : accounts.get(session.accountId);
    }

    // ---- accounts

    /** Adds a client (type 1) or salesman (type 2); md5Password is the md5 hex, or null. */
    public synchronized Account addAccount(String mobile, String md5Password, int type) {
        if (type != Account.CLIENT && type != Account.SALESMAN) {
            throw new IllegalArgumentException("type " + type);
        }
        if (account(mobile, type) != null) {
            throw new IllegalStateException("account exists: " + mobile + " type " + type);
        }
        Account account = new Account(nextAccountId++, type, mobile, md5Password);
        accounts.put(account.id, account);
        log("account " + account.id + " added: " + mobile + " type " + type);
        return account;
    }

    public synchronized Account account(String mobile, int type) {
        for (Account account : accounts.values()) {
            if (account.type == type && account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account account(long id) {
        return accounts.get(id);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    // ---- SMS codes

    /** Makes a new 6-digit code for a mobile, keeps it and writes it to the log. No SMS is sent. */
    public synchronized String issueCode(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        log("SMS code " + code + " for " + mobile);
        return code;
    }

    /** The code last sent to a mobile (used or not), or null when none was sent. */
    public synchronized String lastCode(String mobile) {
        SmsCode code = codes.get(mobile);
        return code == null ? null : code.code;
    }

    /** Outcome of checkCode. */
    public enum CodeCheck { OK, NONE, EXPIRED, WRONG }

    /** Checks a code; a matching one is used up. */
    public synchronized CodeCheck checkCode(String mobile, String code) {
        SmsCode kept = codes.get(mobile);
        if (kept == null || kept.used) {
            return CodeCheck.NONE;
        }
        if (System.currentTimeMillis() - kept.issued > codeTtlMillis) {
            return CodeCheck.EXPIRED;
        }
        if (!kept.code.equals(code)) {
            return CodeCheck.WRONG;
        }
        kept.used = true;
        return CodeCheck.OK;
    }

    public synchronized void setCodeTtlMillis(long millis) {
        codeTtlMillis = millis;
    }

    // ---- reference items and settings

    public synchronized Item addItem(int type, String name) {
        Item item = new Item(nextItemId++, type, name, (int) (System.currentTimeMillis() / 1000));
        items.add(item);
        return item;
    }

    public synchronized List<Item> items() {
        return new ArrayList<>(items);
    }

    public synchronized List<Item> items(int type) {
        List<Item> result = new ArrayList<>();
        for (Item item : items) {
            if (item.type == type) {
                result.add(item);
            }
        }
        return result;
    }

    /** The live settings; change their fields to change what Setting returns. */
    public Settings settings() {
        return settings;
    }

    // ---- pages and release

    public synchronized void putPage(String name, String html) {
        pages.put(name, html);
    }

    public synchronized String page(String name) {
        return pages.get(name);
    }

    public synchronized Map<String, String> pages() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(pages));
    }

    /** Sets the release /version.html announces; forcedUpdate "1" makes the app download at once. */
    public synchronized void setVersion(String version, String forcedUpdate, String trackViewUrl, String description) {
        this.version = version;
        this.forcedUpdate = forcedUpdate;
        this.trackViewUrl = trackViewUrl;
        this.description = description;
    }

    public synchronized String version() {
        return version;
    }

    public synchronized String forcedUpdate() {
        return forcedUpdate;
    }

    public synchronized String trackViewUrl() {
        return trackViewUrl;
    }

    public synchronized String description() {
        return description;
    }
}
