/*
 * Builds a request that sends a work key with its check value: the key type, the master and work
 * key indexes, the key bytes and the check value, all set by one constructor. The reply gives a
 * String answer code and a check value array. CheckedKeyTypeMapping pairs the CryptoService enum
 * with a three-row byte table for the key type field. WorkKeyCommand shares the class annotation
 * value and the first four fields, and lacks only the check value.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x05}, b = WorkKeyCheckCommand.WorkKeyCheckResponse.class)
public class WorkKeyCheckCommand extends BaseCmd {

    @k
    public static class WorkKeyCheckResponse extends BaseCmdResult {
        @i(a = "应答码", b = 0, d = 2, e = 2, h = StringCodec.class)
        private String answerCode;
        /**
         * The response keeps its own check value, separate from the one sent in the request's
         * checkValue field.
         */
        @i(a = "Checkvalue", b = 1, d = 8, e = 8, h = ByteArrayCodec.class)
        private byte[] checkValue;

        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }

    // Gives EnumCodec CryptoService.class and three one-byte rows, the same table as
    // KeyTypeMapping in WorkKeyCommand.
    public static class CheckedKeyTypeMapping extends EnumCodec {
        public CheckedKeyTypeMapping() {
            super(CryptoService.class, new byte[][]{
                            {1},
                            {2},
                            {3}})
            ;
        }
    }

    @i(a = "密钥类型", b = 0, d = 1, e = 1, h = CheckedKeyTypeMapping.class)
    private CryptoService keyType;
    @i(a = "主密钥索引", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int masterKeyIndex;
    @i(a = "工作密钥索引", b = 2, d = 1, e = 1, h = IntCodec.class)
    private int workKeyIndex;
    @i(a = "密钥", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] key;
    // Present only in this variant. The key and check value arrays are stored by reference, so
    // caller edits after construction carry into the command.
    @i(a = "校验值", b = 4, d = 8, h = ByteArrayCodec.class)
    private byte[] checkValue;

    /**
     * 传输并检验工作密钥命令
     * @param keyType 密钥类型
     * @param masterKeyIndex 主密钥索引
     * @param workKeyIndex 工作密钥索引
     * @param key 密钥
     * @param checkValue 校验值
     */
    public WorkKeyCheckCommand(CryptoService keyType, int masterKeyIndex, int workKeyIndex, byte[] key, byte[] checkValue) {
        // No argument is checked here: a null key or check value array is stored as null.
        this.keyType = keyType;
        this.masterKeyIndex = masterKeyIndex;
        this.workKeyIndex = workKeyIndex;
        this.key = key;
        this.checkValue = checkValue;
    }

}
