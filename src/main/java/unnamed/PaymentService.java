/*
 * Offers secure card reads, MAC-style encryption and keypad amount entry on the device.
 * readCardData and encryptData block, the first with a fixed 15-second wait. queryBalance and
 * queryBalanceAsync start a keypad input through executeAsync and report through the inner
 * mappers; they keep the request in pendingRequest so that disconnect can cancel it. Integer tags
 * are turned into one to three bytes by tagToBytes before they go into requests.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PaymentService extends BaseModule implements SecureCardDevice {
    /**
     * Wait used by readCardData, with no extra margin added.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Only the latest keypad request is kept, and it is set after executeAsync returns.
     */
    private InputRequest2 pendingRequest;
    /**
     * Function key value taken as the user cancelling; such a reply gives an empty event.
     */
    private static final int RESULT_CANCELLED = 0x06;

    public PaymentService(AbstractDeviceController controller) {
        super(controller);
    }

    /**
     * Uses the fewest bytes that hold the tag: 0x5a takes one byte, 0x9f02 two and 0xdf7c00 three.
     * A tag above 0xffffff throws, and zero or a negative tag returns null, which goes into the
     * request as a null tag.
     */
    private byte[] tagToBytes(int tag) {
        if (tag > 0xffffff) {
            throw new IllegalArgumentException("tag of number:" + tag
                    + ",is to big.");
        } else if (tag > 0xffff) {
            return CryptoUtil2.intToBytes(tag,3,true);
        } else if (tag > 0xff) {
            return CryptoUtil2.intToBytes(tag,2,true);
        } else if (tag > 0) {
            return new byte[] { (byte) (tag & 0xff) };
        }

        return null;
    }

    /**
     * Each entry whose array holds exactly two values becomes a four-byte value under its tag,
     * with each number written in two bytes; entries of any other length are skipped. For example,
     * {0x9f02: [1, 2]} yields two bytes for 1 followed by two bytes for 2. Entries are added in
     * the map's key iteration order.
     */
    private byte[] encodeTagMap(Map<Integer, Integer[]> tags) {
        TlvContainer contaienr = CryptoUtil2.createTlvContainer();
        for (Integer tag : tags.keySet()) {
            Integer[] lst = tags.get(tag);
            if (lst.length == 2) {
                byte[] value = CryptoUtil2.concat(CryptoUtil2.intToBytes(lst[0],2,true),CryptoUtil2.intToBytes(lst[1],2,true));
                contaienr.addBytes(tag,value);
            }
        }
        return contaienr.toBytes();
    }

    @Override
    public ApduResponse readCardData(TrackType[] trackTypes, byte[] PAN,
            ReaderMode mode, KeySpec spec, String algorithm, byte[] ranNum,
            String platformSerial, int mainAccount, int track1, int track2,
            int track3) {

        // The CardReadRequest constructor checks the mode and the algorithm, so an unsupported one
        // throws before anything is sent.
        CardReadRequest.CardReadResponse response = (CardReadRequest.CardReadResponse) execute(
                new CardReadRequest(trackTypes, PAN, mode, spec, ranNum,
                        platformSerial, algorithm, tagToBytes(mainAccount),
                        tagToBytes(track1), tagToBytes(track2),
                        tagToBytes(track3)), TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // A missing reply is reported as a NullPointerException, whereas the card reader turns a
        // missing reply into an empty result.
        if (response == null) {
            throw new NullPointerException("response is null!");
        }

        if (response.getStatus() == SwipeStatus.SUCCESS) {
            // Only "BY_FUIOU_MODEL" and "BY_UNIONPAY_MODEL" get past the request constructor, so
            // the other branch handles "BY_UNIONPAY_MODEL". The first response carries only the
            // second-track data; the other carries all three tracks.
            if ("BY_FUIOU_MODEL".equals(algorithm)) {
                return new ApduResponse(response.getAccountInfo(),
                        response.getReadModes(), null,
                        // 填充默认无数据
                        null, null, response.getTrack2(), null, null,
                        null, null);
            } else {
                return new ApduResponse(response.getAccountInfo(),
                        response.getReadModes(),
                        response.getTrack1(),
                        // 填充默认无数据
                        response.getTrack2(), response.getTrack3(), null, null,
                        null, null, null);
            }
        } else {
            // Any status other than SUCCESS gives a status-only response.
            return new ApduResponse(response.getStatus());
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public byte[] encryptData(MacMode mode, KeySpec spec, byte[] macData,
                              Map<Integer,Integer[]> tags) {
        // A null reply fails on getPinBlock().
        PinBlockCommand.PinBlockResult response = (PinBlockCommand.PinBlockResult) send(new MacKeyRequest(mode, spec, macData,
                encodeTagMap(tags)));
        return response.getPinBlock();
    }

    @Override
    public ModuleType getModuleType() {
        return null;
    }

    @Override
    public void queryBalanceAsync(DisplayMode mode, String prompt, String remark, int minLen, int maxLen, long timeout,
            TimeUnit unit, Callback<KeyboardReadEvent<BigDecimal>> keyboardEventListener, int appid) {
        int paymentTimeout = (int) unit.toSeconds(timeout);
        // The timeout is truncated to whole seconds and then sent in milliseconds: 30 s becomes
        // 30000 ms, and the local wait is 33 s.
        InputRequest2 irequest = new InputRequest2((int) TimeUnit.SECONDS.toMillis(paymentTimeout),
                1, minLen, maxLen, mode, prompt, remark,
                tagToBytes(appid));

        // This variant sends input type 1 and maps the reply with AmountCallback; queryBalance
        // sends type 2 and uses BalanceCallback.
        executeAsync(irequest, paymentTimeout + 3, TimeUnit.SECONDS, keyboardEventListener, new AmountCallback());
        pendingRequest = irequest;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void disconnect() {
        // The field is cleared before cancel, so a repeated disconnect does nothing.
        if (pendingRequest != null) {
            InputRequest2 req = pendingRequest;
            pendingRequest = null;
            req.cancel();
        }
    }

    /**
     * Turns the keypad reply of queryBalance into an event carrying InputResult.getAmount. A null
     * reply and the cancel key both give an empty event, and any exception, including a reply of
     * the wrong type, gives an error event.
     */
    class BalanceCallback implements BaseDeviceCommand.ResultMapper {
        @Override
        public Event map(Command data) {
            return toEvent(data);
        }

        public KeyboardReadEvent<BigDecimal> toEvent(Command data) {
            try {
                // 一、收到应答
                Command response = PaymentService.this.handleResponse(data);
                if (response == null) {
                    return new KeyboardReadEvent<BigDecimal>();
                } else if (((InputRequest2.InputResult) response).getFunctionKey() == RESULT_CANCELLED) {
                    return new KeyboardReadEvent<BigDecimal>();
                }

                return new KeyboardReadEvent<BigDecimal>(((InputRequest2.InputResult) response).getAmount());
            } catch (Exception e) {
                return new KeyboardReadEvent<BigDecimal>(e);
            }
        }
    }

    /**
     * Handles the reply like BalanceCallback but reports getRawDecimal; used by queryBalanceAsync.
     */
    class AmountCallback implements BaseDeviceCommand.ResultMapper {
        @Override
        public Event map(Command data) {
            return toEvent(data);
        }

        public KeyboardReadEvent<BigDecimal> toEvent(Command data) {
            try {
                // 一、收到应答
                Command response = PaymentService.this.handleResponse(data);
                if (response == null) {
                    return new KeyboardReadEvent<BigDecimal>();
                } else if (((InputRequest2.InputResult) response).getFunctionKey() == RESULT_CANCELLED) {
                    return new KeyboardReadEvent<BigDecimal>();
                }

                return new KeyboardReadEvent<BigDecimal>(((InputRequest2.InputResult) response).getRawDecimal());
            } catch (Exception e) {
                return new KeyboardReadEvent<BigDecimal>(e);
            }
        }
    }

    @Override
    public void queryBalance(DisplayMode mode, String prompt, String remark, int minLen, int maxLen, long timeout,
                             TimeUnit unit, Callback<KeyboardReadEvent<BigDecimal>> keyboardEventListener, int appid) {
        int paymentTimeout = (int) unit.toSeconds(timeout);
        InputRequest2 irequest = new InputRequest2((int) TimeUnit.SECONDS.toMillis(paymentTimeout),
                2, minLen, maxLen, mode, prompt, remark,
                tagToBytes(appid));
        executeAsync(irequest, paymentTimeout + 3, TimeUnit.SECONDS, keyboardEventListener, new BalanceCallback());
        pendingRequest = irequest;

    }

}
