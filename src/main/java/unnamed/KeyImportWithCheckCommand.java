/*
 * Builds a key import request like KeyImportCommand, plus a caller-supplied check value, and
 * declares a reply with a String answer code and a check value array. Its class annotation carries
 * the same two-byte value as KeyImportCommand. CheckedKekIndexMapping repeats the five-row KeyType
 * table used there. A single constructor sets every field, so no field is left at its default.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x02}, b = KeyImportWithCheckCommand.KeyImportWithCheckResponse.class)
public class KeyImportWithCheckCommand extends BaseCmd {

    @k
    public static class KeyImportWithCheckResponse extends BaseCmdResult {
        @i(a = "应答码", b = 0, d = 2, e = 2, h = StringCodec.class)
        private String answerCode;
        @i(a = "Checkvalue", b = 1, d = 6, e = 6, h = ByteArrayCodec.class)
        private byte[] checkValue;

        public String getAnswerCode() {
            return answerCode;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }


    // Pairs KeyType.class with five one-byte rows, the same table as KekIndexMapping in
    // KeyImportCommand.
    public static class CheckedKekIndexMapping extends EnumCodec {
        public CheckedKekIndexMapping() {
            super(KeyType.class, new byte[][]{
                            {1},
                            {2},
                            {3},
                            {4},
                            {5}})
            ;
        }
    }

    @i(a = "KEKIndex", b = 0, d = 1, e = 1, h = CheckedKekIndexMapping.class)
    private KeyType kekIndex;
    @i(a = "主密钥索引", b = 1, d = 1, e = 1, h = IntCodec.class)
    private int masterKeyIndex;
    @i(a = "密钥数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] keyData;
    @i(a = "主密钥索引[作为传输密钥]", b = 3, d = 1, e = 1, h = IntCodec.class)
    private int transferKeyIndex;
    // The only field here that KeyImportCommand lacks. Its annotation carries extra attributes
    // that the other array fields do not.
    @i(a = "检验值", b = 4, d = 8, f = (48), g = Alignment.RIGHT, h = ByteArrayCodec.class)
    private byte[] checkValue;

    /**
     * 密钥导入命令
     * @param kekIndex 密钥加密密钥下标
     * @param masterKeyIndex 主密钥索引
     * @param keyData 密钥数据
     * @param checkValue 检验值
     * @param transferKeyIndex 作为传输密钥的主密钥索引
     */
    public KeyImportWithCheckCommand(KeyType kekIndex, int masterKeyIndex, byte[] keyData, byte[] checkValue,
                                     int transferKeyIndex) {
        // The checkValue parameter comes before transferKeyIndex in the signature, the opposite of
        // the field order. Callers passing positional arguments must follow the signature.
        this.kekIndex = kekIndex;
        this.masterKeyIndex = masterKeyIndex;
        this.keyData = keyData;
        this.transferKeyIndex = transferKeyIndex;
        this.checkValue = checkValue;
    }

}
