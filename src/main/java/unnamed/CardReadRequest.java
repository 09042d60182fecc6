/*
 * Builds the card read request sent to the device and reads its reply. The constructor turns the
 * caller's choices into the annotated fields: track types into a bit mask, a key spec into an
 * index and key bytes, the reader mode into the random/amount data and algorithm mode, and the
 * algorithm name into an identifier. The nested response class exposes the returned status, masked
 * account, hash and track data. The reply's track indicator uses the same three bits as the
 * request's mode, so toReadModes reverses encodeReadModes.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * 请求
 *
 */
@com.newland.mtypex.c.d(a = {-47, 6}, b = CardReadRequest.CardReadResponse.class)
public class CardReadRequest extends BaseCmd {
    private static final int MODE_NONE = 0x00;

    private static final int MODE_BASIC = 0x01;

    private static final int MODE_STANDARD = 0x01;

    private static final int ALG_FUIOU = 0x00;

    private static final int ALG_UNIONPAY_ONE = 0x01;

    private static final int ALG_THREE = 0x02;

    private static final int ALG_FOUR = 0x04;

    @com.newland.mtypex.c.i(a = "主账号屏蔽掩码", b = 2, d = 10, e = 10, h = ByteArrayCodec.class)
    private byte[] accountMask = {0x00, 0x00, 0x00, 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x00, 0x00, 0x00};

    @com.newland.mtypex.c.i(a = "模式", b = 1, d = 1, e = 1, h = ByteCodec.class)
    private byte readMode;

    @com.newland.mtypex.c.i(a = "平台流水号", b = 7, d = 12, e = 12, f = 0, g = Alignment.RIGHT, h = StringCodec.class)
    private String platformSerial;

    @com.newland.mtypex.c.i(a = "密钥索引", b = 4, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;

    @com.newland.mtypex.c.i(a = "密钥", b = 5, d = 24, h = ByteArrayCodec.class)
    private byte[] key;

    @com.newland.mtypex.c.i(a = "公钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
    private int publicKeyIndex;

    @com.newland.mtypex.c.i(a = "随机数(或金额)", b = 6, d = 8, e = 8, g = Alignment.RIGHT, h = ByteArrayCodec.class)
    private byte[] randomOrAmount;

    @com.newland.mtypex.c.i(a = "算法模式(填充方式)", b = 8, d = 1, e = 1, h = IntCodec.class)
    private int algorithmMode;

    @com.newland.mtypex.c.i(a = "加密算法标识", b = 3, d = 1, e = 1, h = IntCodec.class)
    private int algorithmId;

    @com.newland.mtypex.c.i(a = "设备内部保存的主账户信息标签值", b = 9, d = 3, h = ByteArrayCodec.class)
    private byte[] masterTagValue;

    @com.newland.mtypex.c.i(a = "设备内部保存的加密1磁道信息标签值", b = 10, d = 3, h = ByteArrayCodec.class)
    private byte[] track1Tag;

    @com.newland.mtypex.c.i(a = "设备内部保存的二磁道加密信息标签值", b = 11, d = 3, h = ByteArrayCodec.class)
    private byte[] track2Tag;

    @com.newland.mtypex.c.i(a = "设备内部保存的三磁道加密信息标签值", b = 12, d = 3, h = ByteArrayCodec.class)
    private byte[] track3Tag;

    // Throws IllegalArgumentException for a reader mode other than NONE or STANDARD_MODEL and for
    // an algorithm other than the two accepted strings; spec and algorithm are dereferenced, so
    // neither may be null.
    public CardReadRequest(TrackType[] trackTypes, byte[] PAN, ReaderMode mode, KeySpec spec, byte[] ranNum, String platformSerial,
                           String algorithm, byte[] mainAccount, byte[] track1, byte[] track2, byte[] track3) {
        this.readMode = encodeReadModes(trackTypes);
        this.platformSerial = platformSerial;
        if (PAN != null) {
            this.accountMask = PAN;
        }

        // Both branches take the key index; the key bytes are sent only when the spec carries
        // data, otherwise the key field is an empty array.
        if (spec.hasData()) {
            this.keyIndex = spec.getIndex();
            this.key = spec.getData();
        } else {
            this.keyIndex = spec.getIndex();
            this.key = new byte[0];
        }

        // No constructor argument sets this; it is always 0xff.
        this.publicKeyIndex = 0xff;

        // NONE sends no random number or amount; STANDARD_MODEL forwards ranNum as given.
        switch (mode) {
            case NONE:
                this.randomOrAmount = new byte[0];
                this.algorithmMode = MODE_NONE;
                break;
            case STANDARD_MODEL:
                this.randomOrAmount = ranNum;
                this.algorithmMode = MODE_STANDARD;
                break;
            default:
                throw new IllegalArgumentException("NOT SUPPORT THIS TYPE!" + mode);
        }

        // Matching is exact and case-sensitive, so "by_fuiou_model" is rejected.
        if (algorithm.equals("BY_FUIOU_MODEL")) {
            this.algorithmId = ALG_FUIOU;
        } else if (algorithm.equals("BY_UNIONPAY_MODEL")) {
            this.algorithmId = ALG_UNIONPAY_ONE;
        } else {
            throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!" + algorithm);
        }

        // Any of these four tag values may be null when PaymentService.tagToBytes was given a tag
        // of zero or less.
        this.masterTagValue = mainAccount;
        this.track1Tag = track1;
        this.track2Tag = track2;
        this.track3Tag = track3;
    }

    // ORs one bit per requested track: first 0x01, second 0x02, third 0x04, so first plus third
    // gives 0x05. An empty array gives 0x00, repeating a track changes nothing, and any other enum
    // value throws.
    private byte encodeReadModes(TrackType[] readModes) {
        int mode = 0x00;
        for (TrackType rm : readModes) {
            switch (rm) {
                case READ_FIRST_TRACK:
                    mode |= 0x01;
                    break;
                case READ_SECOND_TRACK:
                    mode |= 0x02;
                    break;
                case READ_THIRD_TRACK:
                    mode |= 0x04;
                    break;
                default:
                    throw new IllegalArgumentException("not support read model!");
            }
        }
        return (byte) (mode & 0xff);
    }

    /**
     * 回复
     *
     */
    @com.newland.mtypex.c.k
    public static class CardReadResponse extends BaseCmdResult {
        @com.newland.mtypex.c.i(a = "返回状态", b = 0, d = 1, e = 1, h = CardKeyRequest.ReturnStatusMapper.class)
        private SwipeStatus status;

        @com.newland.mtypex.c.i(a = "主账号", b = 2, d = 10, e = 10, h = CardKeyRequest.PanMaskConverter.class)
        private String accountNo;

        @com.newland.mtypex.c.i(a = "主账号哈希值", b = 3, d = 20, e = 20, h = ByteArrayCodec.class)
        private byte[] accountHash;

        /**
         * Records which tracks the reply carries; getReadModes decodes it again on each call and
         * can throw for an out-of-range value.
         */
        @com.newland.mtypex.c.i(a = "磁道信息指示位", b = 4, d = 1, e = 1, h = ByteCodec.class)
        private byte trackIndicator;

        @com.newland.mtypex.c.i(a = "1磁道", b = 5, d = 256, h = ByteArrayCodec.class)
        private byte[] track1;

        @com.newland.mtypex.c.i(a = "2磁道", b = 6, d = 256, h = ByteArrayCodec.class)
        private byte[] track2;

        @com.newland.mtypex.c.i(a = "3磁道", b = 7, d = 256, h = ByteArrayCodec.class)
        private byte[] track3;

        /**
         * Reverses the request's bit mask: 0x06 gives the second and third tracks. Zero and
         * anything above 0x07 are rejected, and so is any byte with the top bit set, since it
         * reads as negative. The result is built from a HashSet, so its order is not fixed.
         */
        public static final TrackType[] toReadModes(byte trackIndicator) {
            if (trackIndicator <= 0x00 || trackIndicator > 0x07) {
                throw new IllegalArgumentException("illegal input!" + HexUtil.toHex(new byte[]{trackIndicator}));
            }
            Set<TrackType> tset = new HashSet<TrackType>();
            if ((trackIndicator & 0x01) != 0) {
                tset.add(TrackType.READ_FIRST_TRACK);
            }
            if ((trackIndicator & 0x02) != 0) {
                tset.add(TrackType.READ_SECOND_TRACK);
            }
            if ((trackIndicator & 0x04) != 0) {
                tset.add(TrackType.READ_THIRD_TRACK);
            }
            return tset.toArray(new TrackType[tset.size()]);
        }

        public TrackType[] getReadModes() {
            return toReadModes(trackIndicator);
        }

        public SwipeStatus getStatus() {
            return this.status;
        }

        /**
         * Builds a new AccountInfo on each call from the masked account number and the hash
         * formatted by CryptoUtil2.formatHash.
         */
        public AccountInfo getAccountInfo() {
            return new AccountInfo(accountNo, CryptoUtil2.formatHash(accountHash));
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
    }

}
