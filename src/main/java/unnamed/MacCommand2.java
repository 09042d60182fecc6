/*
 * Builds a request from a type byte, a MacInfo and a data array. applyMacConfig turns the MacInfo
 * into an algorithm byte, a key index, an encrypted working key and an 8-byte mac field.
 * MacAlgorithmHolder reads back a PrintResult through MacAlgorithmCodec, which gives each constant
 * a two-byte entry.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

import java.util.Arrays;

@d(a = {27, 80}, b = MacCommand2.MacAlgorithmHolder.class)
public class MacCommand2 extends BaseCmd {

    public static class MacAlgorithmCodec extends EnumCodec {
	public MacAlgorithmCodec() {
	    super(PrintResult.class, new byte[][]{new byte[]{0x30, 0x30}, new byte
		    []{0x30, 0x31}, new byte[]{0x30, 0x32}, new byte[]{0x30, 0x34}, new byte[]
			{0x30, 0x38}, new byte[]{0x34, 0x30}, new byte[]{0x38, 0x30}, new byte[]
			{0x34, 0x31}, new byte[]{0x34, 0x32}, new byte[]{0x34, 0x33}, new byte[]{0x33, 0x35}});
	}
    }

    public static final byte CODE_M = 0x4D;
    public static final byte CODE_Z = 0x5A;
    public static final byte CODE_J = 0x4A;
    @i(a = "", b = 0, d = 1, e = 1, h = ByteCodec.class)
    private byte type;
    //算法类型
    @i(a = "", b = 1, d = 1, e = 1, h = ByteCodec.class)
    private byte macType;

    //工作密钥索引
    @i(a = "", b = 2, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;
    /**
     * 工作密钥(密文)
     */
    @i(a = "工作密钥(密文)", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] encryptedWorkingKey;

    @i(a = "MAC DATA", b = 4, d = 8, e = 8, g = Alignment.RIGHT, h = ByteArrayCodec.class)
    private byte[] mac;

    @i(a = "Data", b = 5, d = 1536, h = ByteArrayCodec.class)
    private byte[] data;

    public MacCommand2(byte type, MacInfo macInfo, byte[] data) {
	this.type = type;
	applyMacConfig(macInfo);
	this.data = data;
    }

    // MAC_NONE fills fixed values: algorithm byte 0xFF, eight 0xFF mac bytes, index 0 and an empty
    // key. MAC_X99 uses algorithm byte 0x00 and copies the mac data, key index and key data from
    // macInfo. Any other type, including null, throws UnsupportedOperationException before the
    // constructor assigns data.
    private void applyMacConfig(MacInfo macInfo) {
	if (macInfo.getType() == MacType.MAC_NONE) {
	    macType = (byte) 0xFF;
	    mac = new byte[8];
	    Arrays.fill(mac, (byte) 0xFF);
	    keyIndex = 0;
	    encryptedWorkingKey = new byte[0];
	} else if (macInfo.getType() == MacType.MAC_X99) {
	    macType = 0x00;
	    mac = macInfo.getData();
	    keyIndex = macInfo.getKey().getIndex();
	    encryptedWorkingKey = macInfo.getKey().getData();
	} else {
	    throw new UnsupportedOperationException("not support mac algorithm:"
		    + macInfo.getType());
	}
    }

    @k
    public static class MacAlgorithmHolder extends BaseCmdResult {
	@i(a = "", b = 0, d = 2, e = 2, h = MacAlgorithmCodec.class)
	private PrintResult algorithm;

	public PrintResult getAlgorithm() {
	    return algorithm;
	}
    }
}
