/*
 * Stands in for the card-payment gateway (the acquirer's transaction host and its TMS parameter
 * host, which the app reaches through com.calmeto.mpos.support.util.DataSender), written from the
 * app's services (com.calmeto.mpos.support.service.*). Binds 127.0.0.1; one TCP connection per
 * message: 2-byte big-endian length, then the text ShadowLibMpos packs ("0:<type>;<id>:<value>;...").
 * Replies go out in the same framing with type + 10 and their fields in ascending order.
 *
 * - MAC (field 64): CardReaderStandIn.mac over ShadowLibMpos.macInput, under the terminal's MAC key:
 *   the reader's test key until a sign-up issues fresh keys. A request with a wrong MAC is answered
 *   39 "A0"; every answer but sign-up and TMS carries a MAC.
 * - 11 sign-up: new PIN and MAC keys for terminal 41, in 62 "pinKey+check|macKey+check"; 12, 13, 57 "00".
 * - 12 consume, 14 cancel, 15 refund, 17 balance, 18 deal confirm: the card is found by the PAN in
 *   track 2 (35) or field 2 and its PIN block (52) checked under the terminal's PIN key. A consume
 *   is approved up to the card's balance and kept; cancel (37 reference, 61 "batch|flow") and refund
 *   (37, 61 "batch|flow|MMdd") act on a kept consume of that card; balance answers 54
 *   "10|02|156|C|amount". Declines carry 39 and 56 (hex of GBK text).
 * - TMS (types 0x51, 0x52, 0x53 with 1 = "10", "11", "12"): 18 "00", 8 sequence, 9 parameter
 *   version, 10 count; the download's 17 is hex of GBK "name=value\r\n" lines for the reader whose
 *   serial number (3) was added with addTerminal.
 */
package com.gartenix.stubserver.gateway;

import com.gartenix.stubdevice.CardReaderStandIn;
import com.gartenix.stubdevice.ShadowLibMpos;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PaymentGateway {
    private static final Charset GBK = Charset.forName("GBK");

    /** A card account of the issuer. */
    public static final class Card {
        public final String pan;
        public final String pin;
        public final String bankCode;
        public long balance;

        Card(String pan, String pin, String bankCode, long balance) {
            this.pan = pan;
            this.pin = pin;
            this.bankCode = bankCode;
            this.balance = balance;
        }
    }

    /** A terminal as the TMS host knows it. */
    public static final class Terminal {
        public final String serialNumber, terminalNo, merchantNo, merchantName, merchantCode;
        public byte[] masterKey = new byte[16];
        public byte[] pinKey = CardReaderStandIn.TEST_PIN_KEY;
        public byte[] macKey = CardReaderStandIn.TEST_MAC_KEY;

        Terminal(String serialNumber, String terminalNo, String merchantNo, String merchantName, String merchantCode) {
            this.serialNumber = serialNumber;
            this.terminalNo = terminalNo;
            this.merchantNo = merchantNo;
            this.merchantName = merchantName;
            this.merchantCode = merchantCode;
        }
    }

    /** An approved consume. */
    public static final class Transaction {
        public final String terminalNo, batchNo, flowNo, pan, reference, authCode, date, time, orderNo;
        public final long amount;
        public long refunded;
        public boolean cancelled;

        Transaction(String terminalNo, String batchNo, String flowNo, String pan, long amount, String reference,
                String authCode, String date, String time, String orderNo) {
            this.terminalNo = terminalNo;
            this.batchNo = batchNo;
            this.flowNo = flowNo;
            this.pan = pan;
            this.amount = amount;
            this.reference = reference;
            this.authCode = authCode;
            this.date = date;
            this.time = time;
            this.orderNo = orderNo;
        }
    }

    private final ServerSocket server;
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, Terminal> terminalsBySn = new HashMap<>();
    private final Map<String, Terminal> terminals = new HashMap<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextReference = 100000000001L;
    private volatile boolean running = true;
    /** When set, the next answer's MAC is spoilt (a test of the client's check). */
    private volatile boolean spoilNextMac;

    private PaymentGateway(ServerSocket server) {
        this.server = server;
    }

    public static PaymentGateway start(int port) throws IOException {
        final PaymentGateway gateway = new PaymentGateway(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        Thread t = new Thread(new Runnable() {
            public void run() {
                gateway.serve();
            }
        }, "payment-gateway");
        t.setDaemon(true);
        t.start();
        return gateway;
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    public synchronized Card addCard(String pan, String pin, String bankCode, long balance) {
        Card card = new Card(pan, pin, bankCode, balance);
        cards.put(pan, card);
        return card;
    }

    public synchronized Terminal addTerminal(String serialNumber, String terminalNo, String merchantNo,
            String merchantName, String merchantCode) {
        Terminal t = new Terminal(serialNumber, terminalNo, merchantNo, merchantName, merchantCode);
        terminalsBySn.put(serialNumber, t);
        terminals.put(terminalNo, t);
        return t;
    }

    public synchronized Terminal terminal(String terminalNo) {
        return terminals.get(terminalNo);
    }

    public synchronized List<Transaction> transactions() {
        return new ArrayList<>(transactions);
    }

    public void spoilNextMac() {
        spoilNextMac = true;
    }

    private void serve() {
        while (running) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                byte[] reply = answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(new byte[]{(byte) (reply.length >> 8), (byte) reply.length});
                out.write(reply);
                out.flush();
            } catch (Exception e) {
                // a broken exchange ends its connection only
            }
        }
    }

    /** The reply text to one request text. */
    synchronized String answer(String text) throws Exception {
        Map<Integer, String> req = new HashMap<>();
        for (String field : text.split(";")) {
            int colon = field.indexOf(':');
            req.put(Integer.parseInt(field.substring(0, colon)), field.substring(colon + 1));
        }
        int type = Integer.parseInt(req.get(0));
        TreeMap<Integer, String> resp = new TreeMap<>();
        resp.put(0, "" + (type + 10));
        if (type == 0x51 || type == 0x52 || type == 0x53) {
            tms(type, req, resp);
            return join(resp);
        }
        Terminal terminal = terminals.get(req.get(41));
        copy(req, resp, 11, 41, 42);
        if (terminal == null) {
            return decline(resp, "03", "无效商户", null);
        }
        if (type == 11) {
            signUp(terminal, resp);
            return join(resp);
        }
        if (!Arrays.equals(mac(text, terminal), unhex(req.get(64)))) {
            return decline(resp, "A0", "MAC校验错", terminal);
        }
        if (type == 18) {
            return confirm(req, resp, terminal);
        }
        String pan = pan(req);
        Card card = pan == null ? null : cards.get(pan);
        if (card == null) {
            return decline(resp, "14", "无效卡号", terminal);
        }
        resp.put(2, pan);
        byte[] pinBlock = CardReaderStandIn.encrypt(CardReaderStandIn.pinBlock(card.pin, pan), terminal.pinKey);
        if (!Arrays.equals(pinBlock, unhex(req.get(52)))) {
            return decline(resp, "55", "密码错误", terminal);
        }
        Date now = new Date();
        resp.put(12, new SimpleDateFormat("HHmmss").format(now));
        resp.put(13, new SimpleDateFormat("MMdd").format(now));
        String batchNo = part(req.get(60), 1);
        if (type == 17) {
            resp.put(39, "00");
            resp.put(54, "10|02|156|C|" + String.format("%012d", card.balance));
            return signed(resp, terminal);
        }
        long amount = Long.parseLong(req.get(4));
        resp.put(4, req.get(4));
        if (type == 12) {
            if (amount > card.balance) {
                return decline(resp, "51", "余额不足", terminal);
            }
            card.balance -= amount;
            Transaction t = new Transaction(terminal.terminalNo, batchNo, req.get(11), pan, amount,
                    "" + nextReference++, String.format("%06d", random.nextInt(1000000)),
                    new SimpleDateFormat("yyyyMMdd").format(now), resp.get(12), part(req.get(59), 1));
            transactions.add(t);
            return approved(resp, t, card, batchNo, "22", terminal);
        }
        Transaction original = find(req.get(37), part(req.get(61), 0), part(req.get(61), 1), pan);
        if (original == null) {
            return decline(resp, "25", "原交易不存在", terminal);
        }
        if (original.cancelled) {
            return decline(resp, "12", "原交易已撤销", terminal);
        }
        if (type == 14) {
            if (amount != original.amount || original.refunded > 0) {
                return decline(resp, "64", "金额与原交易不符", terminal);
            }
            original.cancelled = true;
            card.balance += amount;
            return approved(resp, original, card, batchNo, "23", terminal);
        }
        if (type == 15) {
            if (amount > original.amount - original.refunded) {
                return decline(resp, "61", "超出原交易金额", terminal);
            }
            original.refunded += amount;
            card.balance += amount;
            resp.put(37, "" + nextReference++);
            resp.put(39, "00");
            return signed(resp, terminal);
        }
        return decline(resp, "12", "无效交易", terminal);
    }

    private String approved(TreeMap<Integer, String> resp, Transaction t, Card card, String batchNo, String code,
            Terminal terminal) throws Exception {
        resp.put(37, t.reference);
        resp.put(38, t.authCode);
        resp.put(39, "00");
        resp.put(44, "0" + card.bankCode + "0000");
        resp.put(46, hex("00".getBytes(GBK)));
        resp.put(60, code + "|" + batchNo + "|000501");
        return signed(resp, terminal);
    }

    /** Deal confirm: whether the consume (or, with 3 = 200000, the cancel) of 61 "batch|flow" went through. */
    private String confirm(Map<Integer, String> req, TreeMap<Integer, String> resp, Terminal terminal) throws Exception {
        Transaction t = find(null, part(req.get(61), 0), part(req.get(61), 1), null);
        if (t == null || !t.terminalNo.equals(terminal.terminalNo)) {
            return decline(resp, "25", "原交易不存在", terminal);
        }
        boolean cancel = "200000".equals(req.get(3));
        if (cancel != t.cancelled) {
            return decline(resp, "25", cancel ? "交易未撤销" : "交易已撤销", terminal);
        }
        resp.put(39, "00");
        return signed(resp, terminal);
    }

    private void signUp(Terminal terminal, TreeMap<Integer, String> resp) throws Exception {
        byte[] pinKey = new byte[8];
        byte[] macKey = new byte[8];
        random.nextBytes(pinKey);
        random.nextBytes(macKey);
        terminal.pinKey = pinKey;
        terminal.macKey = macKey;
        Date now = new Date();
        resp.put(12, new SimpleDateFormat("HHmmss").format(now));
        resp.put(13, new SimpleDateFormat("MMdd").format(now));
        resp.put(39, "00");
        resp.put(57, "00");
        resp.put(62, hex(pinKey) + hex(CardReaderStandIn.checkValue(pinKey)) + "|"
                + hex(macKey) + hex(CardReaderStandIn.checkValue(macKey)));
    }

    private void tms(int type, Map<Integer, String> req, TreeMap<Integer, String> resp) {
        Terminal terminal = terminalsBySn.get(req.get(3));
        if (terminal == null) {
            resp.put(18, "25");
            return;
        }
        resp.put(18, "00");
        if (type == 0x51) {
            // The sequence, parameter version and count are fixed in this stub, so every query
            // gets one parameter set at version 0001 whatever the terminal already holds, unlike a
            // real TMS host, which answers from its own records for that terminal.
            resp.put(8, "000001");
            resp.put(9, "0001");
            resp.put(10, "1");
        } else if (type == 0x52) {
            // The master key goes out as fresh random bytes in plain hex under the ciphertext
            // label in this stub, unlike a real TMS host, which sends the terminal master key
            // encrypted.
            random.nextBytes(terminal.masterKey);
            String lines = "终端号=" + terminal.terminalNo + "\r\n商户号=" + terminal.merchantNo
                    + "\r\n商户名称=" + terminal.merchantName + "\r\n软件版本号=0001\r\n参数版本号=0001"
                    + "\r\nPOS初始批次号=000001\r\n年份=" + new SimpleDateFormat("yyyy").format(new Date())
                    + "\r\n商户编号=" + terminal.merchantCode + "\r\n终端主密钥密文=" + hex(terminal.masterKey);
            resp.put(17, hex(lines.getBytes(GBK)));
        }
    }

    private Transaction find(String reference, String batchNo, String flowNo, String pan) {
        for (Transaction t : transactions) {
            if ((reference == null || reference.equals(t.reference)) && t.batchNo.equals(batchNo)
                    && t.flowNo.equals(flowNo) && (pan == null || pan.equals(t.pan))) {
                return t;
            }
        }
        return null;
    }

    private String decline(TreeMap<Integer, String> resp, String code, String message, Terminal terminal)
            throws Exception {
        resp.put(39, code);
        resp.put(56, hex(message.getBytes(GBK)));
        return terminal == null ? join(resp) : signed(resp, terminal);
    }

    private String signed(TreeMap<Integer, String> resp, Terminal terminal) throws Exception {
        resp.remove(64);
        byte[] mac = mac(join(resp), terminal);
        if (spoilNextMac) {
            spoilNextMac = false;
            mac[0] ^= 1;
        }
        resp.put(64, hex(mac));
        return join(resp);
    }

    private static byte[] mac(String text, Terminal terminal) throws Exception {
        return CardReaderStandIn.mac(ShadowLibMpos.macInput(text), terminal.macKey);
    }

    /** The PAN: field 2, else track 2 (35: length byte and BCD digits, or the track's ASCII). */
    private static String pan(Map<Integer, String> req) {
        if (req.get(2) != null) {
            return req.get(2);
        }
        byte[] track = unhex(req.get(35));
        if (track == null || track.length < 2) {
            return null;
        }
        String digits = (track[0] & 0xFF) < 0x30
                ? hex(Arrays.copyOfRange(track, 1, track.length)).substring(0, Math.min(track[0] & 0xFF, (track.length - 1) * 2))
                : new String(track, StandardCharsets.US_ASCII);
        int end = digits.replace('=', 'D').indexOf('D');
        return end > 0 ? digits.substring(0, end) : null;
    }

    private static void copy(Map<Integer, String> req, TreeMap<Integer, String> resp, int... ids) {
        for (int id : ids) {
            if (req.get(id) != null) {
                resp.put(id, req.get(id));
            }
        }
    }

    private static String part(String value, int index) {
        String[] parts = value == null ? new String[0] : value.split("\\|");
        return index < parts.length ? parts[index] : "";
    }

    private static String join(TreeMap<Integer, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        if (s == null || s.length() % 2 != 0) {
            return null;
        }
        try {
            return CardReaderStandIn.hex(s);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
