/*
 * Builds a card-read request that asks the device for encrypted track data, and decodes its
 * answer. The constructor turns the requested reader types into a bit mask and checks the timeout.
 * It resolves a named algorithm model through the static ALGORITHMS table into an algorithm id and
 * mode, and takes the key index and optional key bytes from the key spec. The response exposes the
 * reported reader bits as ModuleType values and the raw track bytes. It also splits the
 * seven-character expiry/service field and provides the main account decoded by
 * TrackStringConverter. A StopCommand cancels the request.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * create SwipeCard packet
 */
@com.newland.mtypex.c.d(a = { 0x11, 0x02 }, b = EncryptedTrackRequest.EncryptedTrackResponse.class)
public class EncryptedTrackRequest extends BaseStoppableCmd {
    // Bits ORed into mode by the constructor and tested again by the response's getSwipeModes: 1
    // for the swiper, 2 for IC card, 4 for RF card.
    private static final int TRACK_SWIPER_FLAG = 0x01;
    private static final int TRACK_ICCARD_FLAG = 0x02;
    private static final int TRACK_RFCARD_FLAG = 0x04;
    private static final int SWIPE_FLAG_MASK = 0x01;
    private static final int NO_FLAG = 0x00;
    private static final int SWIPE_FLAG = 0x01;
    private static final int ICCARD_FLAG = 0x02;
    private static final int RFCARD_FLAG = 0x04;
    private static final int MAX_FIELD_LENGTH = 0x12;

    // Maps each accepted algorithm model name to its mask value and algorithm id. It is filled
    // once in the static block and only read afterwards.
    private static final Map<String, AlgorithmModel> ALGORITHMS = new HashMap<String, AlgorithmModel>();
    @com.newland.mtypex.c.i(a = "读卡模式", b = 0, d = 1, e = 1, h = ByteCodec.class)
    private byte mode = 0;

    // Keeps its default of 7; the constructor never assigns it.
    @com.newland.mtypex.c.i(a = "模式", b = 2, d = 1, e = 1, h = ByteCodec.class)
    private byte maskFlags = 7;
    // The default of MASK_ALL (0xFF) is always replaced by the constructor argument.
    @com.newland.mtypex.c.i(a = "主账号屏蔽掩码", b = 3, d = 1, e = 1, h = ByteCodec.class)
    private byte mainAccountMask = (byte) Constants.MASK_ALL;

    @com.newland.mtypex.c.i(a = "超时时间", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int timeout;

    @com.newland.mtypex.c.i(a = "加密算法标识", b = 4, d = 1, e = 1, h = IntCodec.class)
    private int algorithmId;

    @com.newland.mtypex.c.i(a = "算法模式", b = 6, d = 1, e = 1, h = IntCodec.class)
    private int algorithmMode;

    @com.newland.mtypex.c.i(a = "密钥索引", b = 5, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;

    // Set to an empty array, not null, when the key spec carries no data.
    @com.newland.mtypex.c.i(a = "密钥", b = 8, d = 24, h = ByteArrayCodec.class)
    private byte[] key;

    @com.newland.mtypex.c.i(a = "全屏信息", b = 11, d = 44, h = StringCodec.class)
    private String screenInfo;

    @com.newland.mtypex.c.i(a = "系统时间", b = 7, d = 6, e = 6, h = ByteArrayCodec.class)
    private byte[] systemTime;

    @com.newland.mtypex.c.i(a = "随机数(或金额)", b = 9, d = 8, h = ByteArrayCodec.class)
    private byte[] randomNumber;

    @com.newland.mtypex.c.i(a = "平台流水号", b = 10, d = 12, h = ByteArrayCodec.class)
    private byte[] platformSerial;

    @com.newland.mtypex.c.i(a = "附加信息", b = 12, d = 256, h = ByteArrayCodec.class)
    private byte[] extraInfo;

    static {
        // Every entry uses the two-argument AlgorithmModel constructor, so algorithmMode is 0 for
        // all of them. Several names share an algorithm id: for example, two names both map to
        // 0x00 and two others both map to 0x0E.
        ALGORITHMS.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmModel(0xFF, 0x00));
        ALGORITHMS.put("BY_FUIOU_MODEL", new AlgorithmModel(0xFF, 0x00));
        ALGORITHMS.put("BY_UNIONPAY_MODEL", new AlgorithmModel(0xFF, 0x01));
        ALGORITHMS.put("BY_MINIPAY_MODEL", new AlgorithmModel(0xFF, 0x02));
        ALGORITHMS.put("BY_ICARDPAY_MODEL", new AlgorithmModel(0xFF, 0x03));
        ALGORITHMS.put("BY_ALLINPAY_MODEL", new AlgorithmModel(0xFF, 0x04));
        ALGORITHMS.put("BY_QDONE_MODEL", new AlgorithmModel(0xFF, 0x05));
        ALGORITHMS.put("BY_99BILL_MODEL", new AlgorithmModel(0x01, 0x06));
        ALGORITHMS.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmModel(0xFF, 0x07));
        ALGORITHMS.put("BY_HEFU_MODEL", new AlgorithmModel(0xFF, 0x08));
        ALGORITHMS.put("BY_HANDPAY_MODEL", new AlgorithmModel(0x02, 0x09));
        ALGORITHMS.put("BY_LAKALA_KAIDIANBAO_MODEL", new AlgorithmModel(0x02, 0x0A));
        ALGORITHMS.put("BY_GUOTONGFY_MODEL", new AlgorithmModel(0xFF, 0x0B));
        ALGORITHMS.put("BY_DIANYIN_MODEL", new AlgorithmModel(0xFF, 0x0C));
        ALGORITHMS.put("BY_HANXIN_MODEL", new AlgorithmModel(0xFF, 0x0D));
        ALGORITHMS.put("BY_YIFUBAO_MODEL", new AlgorithmModel(0xFF, 0x0E));
        ALGORITHMS.put("BY_EPTOK_MODEL", new AlgorithmModel(0x02, 0x0E));
        ALGORITHMS.put("BY_SHENGJU_MODEL", new AlgorithmModel(0xFF, 0x0F));
        ALGORITHMS.put("BY_ZHONGFUTONG_MODEL", new AlgorithmModel(0xFF, 0x10));
        ALGORITHMS.put("BY_EPTOK_MODEL2", new AlgorithmModel(0x02, 0x11));
    }

    // Preconditions: swipeModes must be non-null and hold only COMMON_SWIPER, COMMON_ICCARD or
    // COMMON_RFCARD, timeout must not exceed 0xFF, and algorithmModel must be a key of ALGORITHMS.
    // Each failure throws IllegalArgumentException before the later fields are set.
    public EncryptedTrackRequest(ModuleType[] swipeModes, int timeout, String fullScreenInfo,
                                 byte mainAccountMask, String algorithmModel, KeySpec keyIndex, byte[] systemTime,
                                 byte[] randomNumber, byte[] platformSerial, byte[] extraInfo) {
        // Duplicate types are harmless because the flags are ORed, and an empty array leaves mode
        // at 0. Example: {COMMON_SWIPER, COMMON_RFCARD} gives 0x01 | 0x04 = 0x05.
        for (ModuleType deviceType : swipeModes) {
            if (deviceType == ModuleType.COMMON_SWIPER) {
                mode |= TRACK_SWIPER_FLAG;
            } else if (deviceType == ModuleType.COMMON_ICCARD) {
                mode |= TRACK_ICCARD_FLAG;
            } else if (deviceType == ModuleType.COMMON_RFCARD) {
                mode |= TRACK_RFCARD_FLAG;
            } else {
                throw new IllegalArgumentException("not supported operation!");
            }
        }
        // Only values above 0xFF are rejected; zero and negative values pass through unchanged.
        if (timeout > 0xFF) {
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        }
        this.timeout = timeout;
        this.mainAccountMask = mainAccountMask;

        // A null or unknown name gets null from the map and is rejected here.
        AlgorithmModel modelInfo = ALGORITHMS.get(algorithmModel);
        if (modelInfo == null) {
            throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!" + algorithmModel);
        }
        algorithmId = modelInfo.algorithmId;
        algorithmMode = modelInfo.algorithmMode;
        // The key index is taken in both branches; only the key bytes differ.
        if (keyIndex.hasData()) {
            this.keyIndex = keyIndex.getIndex();
            this.key = keyIndex.getData();
        } else {
            this.keyIndex = keyIndex.getIndex();
            this.key = new byte[0];
        }
        this.screenInfo = fullScreenInfo;
        this.systemTime = systemTime;
        this.randomNumber = randomNumber;
        this.platformSerial = platformSerial;
        this.extraInfo = extraInfo;
    }



    @Override
    public StopAction getStopAction() {
        return new StopCommand();
    }

    // Filled from the device reply. Its mode reports which readers were opened, and getSwipeResult
    // treats the value 0x11 as a failed swipe.
    @com.newland.mtypex.c.k
    public static final class EncryptedTrackResponse extends BaseCmdResult {
        private static final long serialVersionUID = 7980345612313197152L;

        @com.newland.mtypex.c.i(a = "开启的读卡模式", b = 0, d = 1, e = 1, h = ByteCodec.class)
        private byte mode;

        @com.newland.mtypex.c.i(a = "主账号", b = 1, d = 10, h = TrackStringConverter.class)
        private String mainAccount;

        @com.newland.mtypex.c.i(a = "1磁道", b = 2, d = 256, h = ByteArrayCodec.class)
        private byte[] track1;

        @com.newland.mtypex.c.i(a = "2磁道", b = 3, d = 256, h = ByteArrayCodec.class)
        private byte[] track2;

        @com.newland.mtypex.c.i(a = "3磁道", b = 4, d = 256, h = ByteArrayCodec.class)
        private byte[] track3;

        @com.newland.mtypex.c.i(a = "二磁的有效期+服务代码", b = 5, d = 7, h = StringCodec.class)
        private String expiryAndService;

        @com.newland.mtypex.c.i(a = "ksn", b = 6, d = 10, h = ByteArrayCodec.class)
        private byte[] ksn;

        @com.newland.mtypex.c.i(a = "附加信息", b = 7, d = 256, h = ByteArrayCodec.class)
        private byte[] extraInfo;

        /**
         * Decodes the same bits the request sets, in swiper, IC, RF order; any other bits are
         * ignored.
         */
        public ModuleType[] getSwipeModes() {
            List<ModuleType> modes = new ArrayList<ModuleType>();
            if ((mode & TRACK_SWIPER_FLAG) != 0) {
                modes.add(ModuleType.COMMON_SWIPER);
            }
            if ((mode & TRACK_ICCARD_FLAG) != 0) {
                modes.add(ModuleType.COMMON_ICCARD);
            }
            if ((mode & TRACK_RFCARD_FLAG) != 0) {
                modes.add(ModuleType.COMMON_RFCARD);
            }
            return modes.toArray(new ModuleType[modes.size()]);
        }

        /**
         * Only a mode of exactly 0x11 counts as failure; every other value, including 0, is
         * reported as SUCCESS.
         */
        public SwipeStatus getSwipeResult() {
            return mode == 0x11 ? SwipeStatus.SWIP_FAILED : SwipeStatus.SUCCESS;
        }

        public byte[] getTrack1() {
            return track1;
        }

        public byte[] getTrack2() {
            return track2;
        }

        public byte[] getTrack3() {
            return track3;
        }

        /**
         * Both expiry getters treat anything but a seven-character value as absent and return an
         * empty string. This one returns the first four characters, for example "ABCDEFG" gives
         * "ABCD".
         */
        public String getExpiryAndService() {
            return (expiryAndService == null || expiryAndService.equals("") || expiryAndService.length() != 7) ? ""
                    : expiryAndService.substring(0, 4);
        }

        /**
         * Returns the last three characters of a seven-character value, for example "ABCDEFG"
         * gives "EFG".
         */
        public String getExpiryAndServiceDate() {
            return (expiryAndService == null || expiryAndService.equals("") || expiryAndService.length() != 7) ? ""
                    : expiryAndService.substring(4);
        }

        public byte[] getKsn() {
            return ksn;
        }

        public byte[] getExtraInfo() {
            return extraInfo;
        }

        public AccountInfo getAccountInfo() {

            // The second AccountInfo argument is always empty.
            return new AccountInfo(mainAccount, "");
        }

    }

    // Decode-only codec for the main account; encode always throws.
    public static class TrackStringConverter implements ByteCodec2 {

        @Override
        public Object decode(byte[] raw, int offset, int length) throws Exception {
            // Hex text is produced through CryptoUtil2 with a count of length * 2. Each 'E' then
            // becomes '*', and the text is cut at the first 'F' if that index is above 0. Only
            // uppercase E and F are matched. Example: "6225E12F" gives "6225*12", while a leading
            // 'F' leaves the string whole.
            String trackHex = CryptoUtil2.bytesToHex(raw, offset, length * 2, false);
            String track = trackHex.replace('E', '*');
            int index = track.indexOf('F');
            return index > 0 ? track.substring(0, index) : track;
        }

        @Override
        public byte[] encode(Object cmd) throws Exception {
            throw new UnsupportedOperationException("not supported this method!");
        }

    }

    // Holds a mask value, algorithm id and algorithm mode for each table entry; the request
    // constructor copies only algorithmId and algorithmMode out of it.
    static class AlgorithmModel {
        private int maskValue;
        private int algorithmId;
        private int algorithmMode = 0;

        public AlgorithmModel(int maskValue, int algorithmId) {
            this.maskValue = maskValue;
            this.algorithmId = algorithmId;
        }

        public AlgorithmModel(int maskValue, int algorithmId, int algorithmMode) {
            this(maskValue, algorithmId);
            this.algorithmMode = algorithmMode;
        }
    }

    static final class Constants {
        private Constants() {
        }

        public static final int ALGORITHM_MODE_2 = 2;
        public static final int ALGORITHM_MODE_1 = 1;
        public static final int MASK_ALL = 0xFF;
    }
}
