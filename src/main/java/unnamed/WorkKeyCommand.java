/*
 * Builds a request that sends a work key without a check value: the key type, the master and work
 * key indexes and the key bytes, all set by one constructor. The reply carries a String answer
 * code and a check value array. KeyTypeMapping pairs CryptoService with three one-byte rows for
 * the key type field.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x05}, b = WorkKeyCommand.WorkKeyResponse.class)
public class WorkKeyCommand extends BaseCmd {

    @k
    public static class WorkKeyResponse extends BaseCmdResult {
        @i(a = "应答码", b = 0, d = 2, e = 2, h = StringCodec.class)
        private String answerCode;
        @i(a = "Checkvalue", b = 1, d = 8, e = 8, h = ByteArrayCodec.class)
        private byte[] checkValue;

        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }

    // Same three-row CryptoService table as CheckedKeyTypeMapping in WorkKeyCheckCommand.
    public static class KeyTypeMapping extends EnumCodec {
        public KeyTypeMapping() {
            super(CryptoService.class, new byte[][]{
                            {1},
                            {2},
                            {3}})
            ;
        }
    }

    @i(a = "密钥类型", b = 0, d = 1, e = 1, h = KeyTypeMapping.class)
    private CryptoService keyType;
    @i(a = "主密钥索引", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int masterKeyIndex;
    @i(a = "工作密钥索引", b = 2, d = 1, e = 1, h = IntCodec.class)
    private int workKeyIndex;
    // Kept by reference, so the caller must not reuse the array before the command is finished
    // with.
    @i(a = "密钥", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] key;

    /**
     * 传输工作密钥命令
     * @param keyType 密钥类型
     * @param masterKeyIndex 主密钥索引
     * @param workKeyIndex 工作密钥索引
     * @param key 密钥
     */
    public WorkKeyCommand(CryptoService keyType, int masterKeyIndex, int workKeyIndex, byte[] key) {
        // Stores all four values as given, with no index range or key length check.
        this.keyType = keyType;
        this.masterKeyIndex = masterKeyIndex;
        this.workKeyIndex = workKeyIndex;
        this.key = key;
    }

}
