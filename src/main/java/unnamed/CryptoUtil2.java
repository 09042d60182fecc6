package unnamed;

/**
 * Byte, hex and BCD helpers of the card-reader command classes, and the shared TLV packer.
 */
public class CryptoUtil2 {
    private static final ObjectPacker PACKER = new ObjectPacker();
    private static final TagTable TAG_TABLE = new TagTable();

    public static ObjectPacker getPacker() {
        return PACKER;
    }

    public static TagTable tagTable() {
        return TAG_TABLE;
    }

    public static TlvContainer createTlvContainer() {
        return new TlvList();
    }

    public static TlvContainer newTlvContainer() {
        return new TlvList();
    }

    /** Tags are kept as the int of their bytes, without sign extension. */
    public static int normalizeTag(int tag) {
        return tag & 0xFFFFFF;
    }

    public static String bytesToHex(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    public static String bytesToHexString(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return HexUtil.toHex(bytes);
    }

    public static String formatHash(byte[] hash) {
        return HexUtil.toHex(hash);
    }

    public static byte[] hashToBytes(String hash) {
        return hexToBytes(hash);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytes(hex);
    }

    /** An odd-length text gets a leading '0'. */
    public static byte[] hexToBytes(String hex) {
        return hexToBytes(hex, true);
    }

    /** An odd-length text gets a '0' on the left (padLeft) or on the right. */
    public static byte[] hexToBytes(String hex, boolean padLeft) {
        if (hex.length() % 2 != 0) {
            hex = padLeft ? "0" + hex : hex + "0";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int n = 0; n < bytes.length; n++) {
            bytes[n] = (byte) Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16);
        }
        return bytes;
    }

    /** Digits (nibbles) read from BCD bytes; an odd count drops the first (padLeft) or last nibble. */
    public static String bcdToString(byte[] bcd, int offset, int digits, boolean padLeft) {
        String all = HexUtil.toHex(bcd).substring(2 * offset, 2 * offset + (digits + 1) / 2 * 2);
        if (digits % 2 != 0) {
            all = padLeft ? all.substring(1) : all.substring(0, digits);
        }
        return all;
    }

    public static String bytesToHex(byte[] bcd, int offset, int digits, boolean padLeft) {
        return bcdToString(bcd, offset, digits, padLeft);
    }

    /** BCD/hex digits packed two to a byte. */
    public static byte[] toBytes(String digits, boolean padLeft) {
        return hexToBytes(digits, padLeft);
    }

    /** The value in as few bytes as it needs (at least one). */
    public static byte[] toBytes(int value, boolean bigEndian) {
        int size = 1;
        while (size < 4 && (value >>> (8 * size)) != 0) {
            size++;
        }
        return toBytes(value, size, bigEndian);
    }

    public static byte[] toBytes(int value, int length, boolean bigEndian) {
        byte[] bytes = new byte[length];
        for (int n = 0; n < length; n++) {
            byte b = (byte) (n < 4 ? value >>> (8 * n) : 0);
            bytes[bigEndian ? length - 1 - n : n] = b;
        }
        return bytes;
    }

    public static byte[] intToBytes(int value, int length, boolean bigEndian) {
        return toBytes(value, length, bigEndian);
    }

    public static byte[] toFixedBytes(int value, int length, boolean bigEndian) {
        return toBytes(value, length, bigEndian);
    }

    public static String leftPad(String text, int length, char pad) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }

    public static String padLeft(String text, int length, char pad) {
        return leftPad(text, length, pad);
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] all = new byte[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
