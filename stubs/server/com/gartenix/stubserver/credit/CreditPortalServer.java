/*
 * Stands in for the personal credit report portal that PersonalCreditReportRequester talks to
 * (captcha images, registration in three steps, SMS codes, login, the identity questionnaire, the
 * activation code and the report). It keeps the bureau's records of persons, the accounts opened
 * on it and a cookie session per client; an SMS it sends lands in an outbox kept per phone.
 * Every command is a form POST to /portal/<cmd> answering JSON {code, ...}; code 0 is success.
 */
package com.gartenix.stubserver.credit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class CreditPortalServer {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final int MAX_FAILED_LOGINS = 5;
    private static final String[] BANKS = {"Harbor Bank", "Northern Trust Bank", "Meadow Savings", "Eastgate Bank",
            "Riverside Credit Union", "Summit Bank", "Lakeshore Bank", "Pioneer Bank"};
    private static final String[] LENDERS = {"City Housing Fund", "Maple Auto Finance", "Greenfield Consumer Loans",
            "Harbor Bank", "Summit Bank", "Union Student Loans", "Prairie Microcredit"};
    private static final String[] MARITAL = {"Unmarried", "Married", "Divorced", "Widowed", "Unknown"};
    private static final String NONE = "None of the above";

    /** A credit account on a person's record: a card or a loan. */
    public static final class Account {
        final String institution;
        final int openedYear;
        final int overdueMonths;
        final boolean severe;
        final boolean guaranteed;

        public Account(String institution, int openedYear, int overdueMonths, boolean severe, boolean guaranteed) {
            this.institution = institution;
            this.openedYear = openedYear;
            this.overdueMonths = overdueMonths;
            this.severe = severe;
            this.guaranteed = guaranteed;
        }
    }

    /** The bureau's record of a person. */
    public static final class Person {
        final String realName;
        final String idNumber;
        final String maritalStatus;
        final List<Account> cards = new ArrayList<>();
        final List<Account> loans = new ArrayList<>();
        final int[] publicRecords = new int[5];
        final List<String[]> queries = new ArrayList<>();

        public Person(String realName, String idNumber, String maritalStatus) {
            this.realName = realName;
            this.idNumber = idNumber;
            this.maritalStatus = maritalStatus;
        }

        public Person card(Account account) {
            cards.add(account);
            return this;
        }

        public Person loan(Account account) {
            loans.add(account);
            return this;
        }

        /** Tax, civil judgement, enforcement, punishment and telecom arrears records. */
        public Person publicRecords(int tax, int civil, int enforce, int punishment, int telecom) {
            publicRecords[0] = tax;
            publicRecords[1] = civil;
            publicRecords[2] = enforce;
            publicRecords[3] = punishment;
            publicRecords[4] = telecom;
            return this;
        }

        /** An inquiry on the record; an operator of "self" makes it a personal one. */
        public Person query(String date, String operator, String reason) {
            queries.add(new String[]{date, operator, reason});
            return this;
        }
    }

    private static final class UserAccount {
        final String loginName;
        final String password;
        final String phone;
        final Person person;
        int failedLogins;
        String activationCode;
        long appliedAt;
        boolean reportFetched;

        UserAccount(String loginName, String password, String phone, Person person) {
            this.loginName = loginName;
            this.password = password;
            this.phone = phone;
            this.person = person;
        }
    }

    private static final class Registration {
        String method;
        String captchaToken;
        Person person;
    }

    private static final class Questionnaire {
        String sessionId;
        String sessionKey;
        String authKey;
        String[][] arrays;
        String[] rightTexts = new String[5];
        /** Position (1-5) of the right option of each question; options are worth 1, 2, 3, 4, 0. */
        int[] right = new int[5];
    }

    private static final class Session {
        final Map<String, String> captchas = new HashMap<>();
        String loginCaptchaToken;
        final Map<String, Registration> registrations = new HashMap<>();
        UserAccount user;
        Questionnaire questionnaire;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Person> persons = new LinkedHashMap<>();
    private final Map<String, UserAccount> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** phone -> registration handle -> SMS code, and phone -> every SMS text sent. */
    private final Map<String, Map<String, String>> smsCodes = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private String lastCaptcha;
    private HttpServer server;

    public synchronized CreditPortalServer addPerson(Person person) {
        persons.put(person.idNumber.toUpperCase(), person);
        return this;
    }

    /** An account opened earlier on the portal for a person on record. */
    public synchronized CreditPortalServer addAccount(String loginName, String password, String phone, String idNumber) {
        accounts.put(loginName, new UserAccount(loginName, password, phone, persons.get(idNumber.toUpperCase())));
        return this;
    }

    /** The text on the captcha image sent last. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The texts of the SMS sent to a phone, oldest first. */
    public synchronized List<String> sms(String phone) {
        List<String> list = outbox.get(phone);
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    /** What the person knows: the right option text of question i (0-4) of the open questionnaire. */
    public synchronized String rightAnswer(String loginName, int question) {
        for (Session session : sessions.values()) {
            if (session.user != null && session.user.loginName.equals(loginName) && session.questionnaire != null) {
                return session.questionnaire.rightTexts[question];
            }
        }
        return null;
    }

    public synchronized boolean hasAccount(String loginName) {
        return accounts.containsKey(loginName);
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/portal/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        CreditPortalServer portal = new CreditPortalServer();
        portal.addPerson(new Person("Li Ming", "110101199003071234", "Married")
                .card(new Account("Harbor Bank", 2012, 0, false, false))
                .loan(new Account("City Housing Fund", 2015, 2, false, true))
                .query("2016-03-01", "Harbor Bank", "Credit card approval"));
        System.out.println("credit portal on 127.0.0.1:" + portal.start());
    }

    private String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String cmd = exchange.getRequestURI().getPath().substring("/portal/".length());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String sessionId = cookie != null && cookie.startsWith("PCRSESSION=") ? cookie.substring("PCRSESSION=".length()) : null;
        Map<String, List<String>> params = Http.parse("POST".equals(exchange.getRequestMethod())
                ? new String(Http.body(exchange), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery());
        JSONObject reply;
        byte[] image = null;
        synchronized (this) {
            Session session = sessionId == null ? null : sessions.get(sessionId);
            if (session == null) {
                sessionId = token();
                session = new Session();
                sessions.put(sessionId, session);
                exchange.getResponseHeaders().add("Set-Cookie", "PCRSESSION=" + sessionId + "; Path=/portal");
            }
            if ("captcha".equals(cmd)) {
                String code = session.captchas.get(first(params, "captchaToken"));
                image = code == null ? null : captchaImage(code);
                reply = null;
            } else {
                try {
                    reply = command(cmd, session, params);
                } catch (JSONException e) {
                    reply = null;
                }
            }
        }
        if ("captcha".equals(cmd)) {
            if (image == null) {
                Http.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                Http.send(exchange, 200, "image/png", image);
            }
        } else if (reply == null) {
            Http.send(exchange, 404, "text/plain", new byte[0]);
        } else {
            Http.send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static String[] all(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null ? new String[0] : values.toArray(new String[0]);
    }

    private static JSONObject fail(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    private String newCaptcha(Session session) {
        String captchaToken = token();
        lastCaptcha = digits(4);
        session.captchas.put(captchaToken, lastCaptcha);
        return captchaToken;
    }

    /** A captcha is good once: a wrong guess uses it up as well. */
    private static boolean checkCaptcha(Session session, String captchaToken, String typed) {
        String code = captchaToken == null ? null : session.captchas.remove(captchaToken);
        return code != null && code.equalsIgnoreCase(typed.trim());
    }

    private JSONObject command(String cmd, Session session, Map<String, List<String>> p) throws JSONException {
        switch (cmd) {
            case "init": {
                session.loginCaptchaToken = newCaptcha(session);
                return ok().put("id", token()).put("captchaToken", session.loginCaptchaToken).put("channelId", "pcr-web");
            }
            case "signInFirst": {
                Registration registration = new Registration();
                registration.method = "reg-" + digits(6);
                String regToken = token();
                session.registrations.put(regToken, registration);
                registration.captchaToken = newCaptcha(session);
                return ok().put("token", regToken).put("method", registration.method).put("captchaToken", registration.captchaToken);
            }
            case "signInSecond":
                return signInSecond(session, p);
            case "getActivateCode":
                return sendSmsCode(session, p);
            case "signInThird":
                return signInThird(session, p);
            case "login":
                return login(session, p);
            case "applyFirst":
                return applyFirst(session);
            case "applySecond":
            case "applyExistent":
                return applySecond(session, p, "applyExistent".equals(cmd));
            case "applyThird":
                return applyThird(session, p);
            case "queryReportFirst":
                if (session.user == null) {
                    return fail(15);
                }
                if (session.user.activationCode == null) {
                    return fail(12);
                }
                return ok().put("hasMessage", true);
            case "queryReportSecond":
                return queryReportSecond(session, p);
            default:
                return null;
        }
    }

    /** Errors: 2 wrong captcha, 3 no record of this person, 4 already registered, 108 failed. */
    private JSONObject signInSecond(Session session, Map<String, List<String>> p) throws JSONException {
        Registration registration = session.registrations.get(first(p, "token"));
        if (registration == null || !registration.method.equals(first(p, "method"))) {
            return fail(108);
        }
        String captchaToken = registration.captchaToken;
        registration.captchaToken = null;
        if (!checkCaptcha(session, captchaToken, first(p, "captcha"))) {
            return fail(2).put("token", first(p, "token")).put("method", registration.method);
        }
        Person person = persons.get(first(p, "idNumber").toUpperCase());
        if (person == null || !person.realName.equals(first(p, "realName"))) {
            return fail(3).put("token", first(p, "token")).put("method", registration.method);
        }
        for (UserAccount account : accounts.values()) {
            if (account.person == person) {
                return fail(4).put("token", first(p, "token")).put("method", registration.method);
            }
        }
        registration.person = person;
        return ok().put("token", first(p, "token")).put("method", registration.method);
    }

    /** A six-digit code by SMS; the answer is the handle the third step sends back with it. 103: bad phone. */
    private JSONObject sendSmsCode(Session session, Map<String, List<String>> p) throws JSONException {
        String phone = first(p, "phone");
        if (!PHONE.matcher(phone).matches()) {
            return fail(103);
        }
        String handle = token();
        String code = digits(6);
        smsCodes.computeIfAbsent(phone, k -> new HashMap<>()).put(handle, code);
        outbox.computeIfAbsent(phone, k -> new ArrayList<>()).add("Your verification code is " + code);
        return ok().put("activateCode", handle);
    }

    /** Errors: 14 login name taken (with the token to retry), 108 anything else wrong. */
    private JSONObject signInThird(Session session, Map<String, List<String>> p) throws JSONException {
        String regToken = first(p, "token");
        Registration registration = session.registrations.get(regToken);
        if (registration == null || registration.person == null || !registration.method.equals(first(p, "method"))) {
            return fail(108);
        }
        String phone = first(p, "phone");
        Map<String, String> codes = smsCodes.get(phone);
        String code = codes == null ? null : codes.get(first(p, "activateCode"));
        if (code == null || !code.equals(first(p, "dynamicCode"))) {
            return fail(108).put("token", regToken);
        }
        String loginName = first(p, "loginName");
        String password = first(p, "password");
        if (loginName.isEmpty() || password.length() < 6 || !password.equals(first(p, "confirmPassword"))) {
            return fail(108).put("token", regToken);
        }
        if (accounts.containsKey(loginName)) {
            return fail(14).put("token", regToken);
        }
        codes.remove(first(p, "activateCode"));
        session.registrations.remove(regToken);
        accounts.put(loginName, new UserAccount(loginName, password, phone, registration.person));
        return ok().put("loginName", loginName);
    }

    /** Errors: 1 wrong name or password, 2 wrong captcha, 17 locked after five wrong passwords. */
    private JSONObject login(Session session, Map<String, List<String>> p) throws JSONException {
        String captchaToken = session.loginCaptchaToken;
        session.loginCaptchaToken = null;
        if (!checkCaptcha(session, captchaToken, first(p, "captcha"))) {
            return fail(2);
        }
        UserAccount account = accounts.get(first(p, "loginName"));
        if (account == null) {
            return fail(1);
        }
        if (account.failedLogins >= MAX_FAILED_LOGINS) {
            return fail(17);
        }
        if (!account.password.equals(first(p, "password"))) {
            account.failedLogins++;
            return fail(account.failedLogins >= MAX_FAILED_LOGINS ? 17 : 1);
        }
        account.failedLogins = 0;
        session.user = account;
        return ok().put("hasReport", account.activationCode != null);
    }

    /**
     * Errors: 15 not logged in, 5 an application whose report is still being made, its code not
     * yet issued (this portal makes a report at once, issuing its code when the answers are right).
     */
    private JSONObject applyFirst(Session session) throws JSONException {
        if (session.user == null) {
            return fail(15);
        }
        if (session.user.appliedAt != 0 && session.user.activationCode == null && !session.user.reportFetched) {
            return fail(5);
        }
        Questionnaire q = new Questionnaire();
        q.sessionId = token();
        q.sessionKey = token();
        q.authKey = token();
        session.questionnaire = q;
        return ok().put("sessionId", q.sessionId).put("sessionKey", q.sessionKey).put("authKey", q.authKey);
    }

    /**
     * Errors: 15 not logged in or another session, 18 not enough credit information on record. A
     * report made (its code issued) or fetched answers "existent" instead of the questions.
     */
    private JSONObject applySecond(Session session, Map<String, List<String>> p, boolean existent) throws JSONException {
        Questionnaire q = session.questionnaire;
        if (session.user == null || q == null || !q.sessionId.equals(first(p, "sessionId"))
                || !q.sessionKey.equals(first(p, "sessionKey"))
                || !(existent ? session.user.loginName.equals(first(p, "loginName")) : q.authKey.equals(first(p, "authKey")))) {
            return fail(15);
        }
        Person person = session.user.person;
        if (person.cards.isEmpty() && person.loans.isEmpty()) {
            return fail(18);
        }
        if (!existent && (session.user.reportFetched || session.user.activationCode != null)) {
            return ok().put("existent", true).put("sessionId", q.sessionId).put("sessionKey", q.sessionKey)
                    .put("loginName", session.user.loginName);
        }
        buildQuestions(q, person);
        JSONObject reply = ok().put("sessionId", q.sessionId).put("sessionKey", q.sessionKey);
        String[] keys = {"questionCodes", "questionTexts", "optionTexts", "optionValues", "answerCodes", "answerTexts", "extraCodes"};
        for (int i = 0; i < keys.length; i++) {
            reply.put(keys[i], new JSONArray(Arrays.asList(q.arrays[i])));
        }
        return reply;
    }

    /** Five questions on the person's own record, each with five options in a random order. */
    private void buildQuestions(Questionnaire q, Person person) {
        List<List<String>> options = new ArrayList<>();
        String[] texts = new String[5];
        texts[0] = "Which bank issued a credit card to you?";
        q.rightTexts[0] = person.cards.isEmpty() ? NONE : person.cards.get(0).institution;
        options.add(choices(BANKS, person.cards, q.rightTexts[0]));
        texts[1] = "Which institution granted you a loan?";
        q.rightTexts[1] = person.loans.isEmpty() ? NONE : person.loans.get(0).institution;
        options.add(choices(LENDERS, person.loans, q.rightTexts[1]));
        texts[2] = "How many credit card accounts do you have?";
        q.rightTexts[2] = person.cards.size() >= 4 ? "4 or more" : String.valueOf(person.cards.size());
        options.add(new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4 or more")));
        texts[3] = "What is your marital status on record?";
        q.rightTexts[3] = person.maritalStatus;
        options.add(new ArrayList<>(Arrays.asList(MARITAL)));
        texts[4] = "In which year was your earliest credit account opened?";
        int earliest = Integer.MAX_VALUE;
        for (List<Account> list : Arrays.asList(person.cards, person.loans)) {
            for (Account account : list) {
                earliest = Math.min(earliest, account.openedYear);
            }
        }
        q.rightTexts[4] = String.valueOf(earliest);
        int from = earliest - random.nextInt(5);
        List<String> years = new ArrayList<>();
        for (int y = from; y < from + 5; y++) {
            years.add(String.valueOf(y));
        }
        options.add(years);
        String[] optionTexts = new String[25];
        String[] optionValues = new String[25];
        String[] codes = new String[5];
        String[] nonces = new String[5];
        String[] kinds = {"CARD_BANK", "LOAN_LENDER", "CARD_COUNT", "MARITAL", "FIRST_YEAR"};
        for (int i = 0; i < 5; i++) {
            List<String> list = options.get(i);
            Collections.shuffle(list, random);
            q.right[i] = list.indexOf(q.rightTexts[i]) + 1;
            for (int j = 0; j < 5; j++) {
                optionTexts[i * 5 + j] = list.get(j);
                optionValues[i * 5 + j] = String.valueOf((j + 1) % 5);
            }
            codes[i] = "Q" + (i + 1) + "-" + digits(4);
            nonces[i] = token();
        }
        q.arrays = new String[][]{codes, texts, optionTexts, optionValues, nonces, kinds, new String[]{q.sessionId}};
    }

    /** Four names from the pool, the right one among them unless it is "none of the above". */
    private List<String> choices(String[] pool, List<Account> held, String right) {
        List<String> names = new ArrayList<>();
        List<String> candidates = new ArrayList<>(Arrays.asList(pool));
        Collections.shuffle(candidates, random);
        if (!NONE.equals(right)) {
            names.add(right);
        }
        for (String name : candidates) {
            boolean own = false;
            for (Account account : held) {
                own |= account.institution.equals(name);
            }
            if (names.size() < 4 && !own && !names.contains(name)) {
                names.add(name);
            }
        }
        names.add(NONE);
        return names;
    }

    /** Errors: 15 not logged in or another session, 101 the questionnaire was not answered right. */
    private JSONObject applyThird(Session session, Map<String, List<String>> p) throws JSONException {
        Questionnaire q = session.questionnaire;
        if (session.user == null || q == null || q.arrays == null || !q.sessionId.equals(first(p, "sessionId"))
                || !q.sessionKey.equals(first(p, "sessionKey"))) {
            return fail(15);
        }
        String[] keys = {"questionCodes", "questionTexts", "optionTexts", "optionValues", "answerCodes", "answerTexts", "extraCodes"};
        for (int i = 0; i < keys.length; i++) {
            if (!Arrays.equals(q.arrays[i], all(p, keys[i]))) {
                return fail(101);
            }
        }
        String[] answers = all(p, "answers");
        session.questionnaire = null;
        if (answers.length != 5) {
            return fail(101);
        }
        for (int i = 0; i < 5; i++) {
            if (!q.arrays[3][i * 5 + q.right[i] - 1].equals(answers[i])) {
                return fail(101);
            }
        }
        UserAccount user = session.user;
        user.appliedAt = System.currentTimeMillis();
        user.activationCode = digits(6);
        outbox.computeIfAbsent(user.phone, k -> new ArrayList<>())
                .add("Your credit report is ready. Activation code: " + user.activationCode);
        return ok().put("result", "submitted");
    }

    /** Error 13: not the activation code sent for this account. The report goes out encrypted. */
    private JSONObject queryReportSecond(Session session, Map<String, List<String>> p) throws JSONException {
        UserAccount user = session.user;
        if (user == null) {
            return fail(15);
        }
        if (user.activationCode == null) {
            return fail(12);
        }
        if (!user.activationCode.equals(first(p, "authCode"))) {
            return fail(13);
        }
        user.activationCode = null;
        user.reportFetched = true;
        return ok().put("report", CreditCrypto.encrypt(CreditCrypto.REPORT_KEY, report(user.person).toString()));
    }

    private JSONObject report(Person person) throws JSONException {
        JSONObject report = new JSONObject();
        report.put("reportNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(4));
        report.put("realName", person.realName);
        report.put("maritalStatus", person.maritalStatus);
        report.put("idNumber", person.idNumber);
        report.put("reportDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        report.put("creditCardRecords", records(person.cards, "card"));
        report.put("loanRecords", records(person.loans, "loan"));
        report.put("publicRecords", new JSONObject().put("taxRecords", person.publicRecords[0])
                .put("civilJudgementRecords", person.publicRecords[1]).put("enforceRecords", person.publicRecords[2])
                .put("punishmentRecords", person.publicRecords[3]).put("teleconOwnRecords", person.publicRecords[4]));
        JSONArray organization = new JSONArray();
        JSONArray personal = new JSONArray();
        for (String[] query : person.queries) {
            JSONObject item = new JSONObject().put("queryDate", query[0]).put("queryOperator", query[1]).put("queryReason", query[2]);
            ("self".equals(query[1]) ? personal : organization).put(item);
        }
        report.put("queryRecords", new JSONObject().put("organizationQueryTotal", organization.length())
                .put("personalQueryTotal", personal.length()).put("listOrganizationQuery", organization)
                .put("listPersonalQuery", personal));
        return report;
    }

    private static JSONObject records(List<Account> accounts, String kind) throws JSONException {
        JSONArray overdues = new JSONArray();
        JSONArray severe = new JSONArray();
        JSONArray timely = new JSONArray();
        JSONArray guarantees = new JSONArray();
        int holds = 0;
        for (Account a : accounts) {
            String line = a.openedYear + " " + a.institution + " " + kind;
            if (a.guaranteed) {
                guarantees.put(line + ", guaranteed");
            } else {
                holds++;
            }
            if (a.severe) {
                severe.put(line + ", over 90 days overdue");
            } else if (a.overdueMonths > 0) {
                overdues.put(line + ", overdue in " + a.overdueMonths + " months");
            } else {
                timely.put(line + ", paid on time");
            }
        }
        return new JSONObject().put("accounts", accounts.size()).put("holds", holds).put("overdues", overdues.length())
                .put("guarantees", guarantees.length()).put("severityOverdues", severe.length())
                .put("overduesDesc", overdues).put("severityOverduesDesc", severe).put("timelyDesc", timely)
                .put("guaranteesDesc", guarantees);
    }

    /** The digits drawn in a 5x7 dot font, scaled up, with a little noise. */
    private byte[] captchaImage(String code) {
        String[] font = {"01110100011001110101110011000101110", "00100011000010000100001000010001110",
                "01110100010000100010001000100011111", "11111000100010000010000011000101110",
                "00010001100101010010111110001000010", "11111100001111000001000011000101110",
                "00110010001000011110100011000101110", "11111000010001000100010000100001000",
                "01110100011000101110100011000101110", "01110100011000101111000010001001100"};
        int scale = 4;
        BufferedImage image = new BufferedImage(code.length() * 6 * scale + scale, 9 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, random.nextInt(8) == 0 ? 0xbbbbbb : 0xffffff);
            }
        }
        for (int c = 0; c < code.length(); c++) {
            String glyph = font[code.charAt(c) - '0'];
            for (int i = 0; i < 35; i++) {
                if (glyph.charAt(i) == '1') {
                    for (int dx = 0; dx < scale; dx++) {
                        for (int dy = 0; dy < scale; dy++) {
                            image.setRGB((c * 6 + 1 + i % 5) * scale + dx, (1 + i / 5) * scale + dy, 0x203080);
                        }
                    }
                }
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
