/*
 * Builds a key import request holding a KeyType, a master key index, key data and, optionally, a
 * transfer key index. The reply type exposes the answer code as a String and a check value array.
 * KekIndexMapping pairs the KeyType enum with a five-row byte table and is the codec named on the
 * kekIndex field.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x02}, b = KeyImportCommand.KeyImportResponse.class)
public class KeyImportCommand extends BaseCmd {

    @k
    public static class KeyImportResponse extends BaseCmdResult {
        @i(a = "应答码", b = 0, d = 2, e = 2, h = StringCodec.class)
        private String answerCode;
        @i(a = "Checkvalue", b = 1, d = 6, e = 6, h = ByteArrayCodec.class)
        private byte[] checkValue;

        public String getAnswerCode() {
            return answerCode;
        }

        /**
         * Hands back the response's own array, not a copy.
         */
        public byte[] getCheckValue() {
            return checkValue;
        }
    }


    // Gives EnumCodec KeyType.class and five one-byte rows. The same table appears in
    // KeyImportWithCheckCommand.
    public static class KekIndexMapping extends EnumCodec {
        public KekIndexMapping() {
            super(KeyType.class, new byte[][]{
                            {1},
                            {2},
                            {3},
                            {4},
                            {5}})
            ;
        }
    }

    @i(a = "KEKIndex", b = 0, d = 1, e = 1, h = KekIndexMapping.class)
    private KeyType kekIndex;
    @i(a = "主密钥索引", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int masterKeyIndex;
    @i(a = "密钥数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] keyData;
    // Only the four-argument constructor sets this. The three-argument one leaves it at Java's
    // default of 0, which is then what the field holds when the command is used.
    @i(a = "主密钥索引[作为传输密钥]", b = 3, d = 1, e = 1, h = IntCodec.class)
    private int transferKeyIndex;

    /**
     * 密钥导入命令
     * @param kekIndex 密钥加密密钥下标
     * @param masterKeyIndex 主密钥索引
     * @param keyData 密钥数据
     */
    public KeyImportCommand(KeyType kekIndex, int masterKeyIndex, byte[] keyData) {
        // transferKeyIndex is not touched, so it stays 0 for commands built this way.
        this.kekIndex = kekIndex;
        this.masterKeyIndex = masterKeyIndex;
        this.keyData = keyData;
    }

    /**
     * 密钥导入命令
     * @param kekIndex 密钥加密密钥下标
     * @param masterKeyIndex 主密钥索引
     * @param keyData 密钥数据
     * @param transferKeyIndex 作为传输密钥的主密钥索引
     */
    public KeyImportCommand(KeyType kekIndex, int masterKeyIndex, byte[] keyData, int transferKeyIndex) {
        // Sets every field, including the transfer key index that the shorter constructor leaves
        // at 0.
        this.kekIndex = kekIndex;
        this.masterKeyIndex = masterKeyIndex;
        this.keyData = keyData;
        this.transferKeyIndex = transferKeyIndex;
    }
}
