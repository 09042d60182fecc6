/*
 * Builds an encrypt request from a KeySpec, a CipherMode, input data and an IV, and declares a
 * reply type whose key index, answer code and result bytes are read through getters. The layout
 * matches DecryptCommand field for field. Only the mapping class differs: EncryptAlgorithmMapping
 * gives EnumCodec its own four-row table for CipherMode, and the mode field names it as its codec.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x03}, b = EncryptCommand.EncryptResponse.class)
public class EncryptCommand extends BaseCmd{

    @k
    public static class EncryptResponse extends BaseCmdResult {
        @i(a = "主密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int masterKeyIndex;
        @i(a = "应答码", b = 1, d = 2, e = 2, h = TimeoutCodec.class)
        private int answerCode;

        @i(a = "加密后的密码", b = 2, d = 1024, h = ByteArrayCodec.class)
        private byte[] encryptedPin;

        public int getMasterKeyIndex() {
            return masterKeyIndex;
        }

        public int getAnswerCode() {
            return answerCode;
        }

        /**
         * The stored array itself is returned, so callers share it with this response.
         */
        public byte[] getEncryptedPin() {
            return encryptedPin;
        }
    }


    // Supplies EnumCodec with CipherMode.class and four single-byte rows that are distinct from
    // the decrypt table. Swapping this class for DecryptAlgorithmMapping on the mode field would
    // change which bytes the enum is paired with.
    public static class EncryptAlgorithmMapping extends EnumCodec {
        public EncryptAlgorithmMapping() {
            super(CipherMode.class, new byte[][]{
                    {1},
                    {2},
                    {17},
                    {18},
            })
            ;
        }
    }

    @i(a = "加密模式", b = 1, d = 1, e = 1, h = EncryptAlgorithmMapping.class)
    private CipherMode encryptMode;
    @i(a = "密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;
    @i(a = "(加密密钥)密文", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] cipherText;
    @i(a = "待加密/验密数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] inputData;
    @i(a = "CBC的初始值", b = 4, d = 8, e = 8, h = ByteArrayCodec.class)
    private byte[] iv;

    /**
     * 加密操作指令
     * @param keySpec 密钥描述
     * @param encryptMode 加密模式
     * @param inputData 待加密/验密数据
     * @param iv CBC的初始值
     */
    public EncryptCommand(KeySpec keySpec, CipherMode encryptMode, byte[] inputData, byte[] iv) {
        this.encryptMode = encryptMode;
        // The key index comes from keySpec either way. When the spec reports no data, cipherText
        // becomes an empty array instead of whatever getData() would give, so the field is never
        // left unset by this path.
        if (keySpec.hasData()) {
            this.keyIndex = keySpec.getIndex();
            this.cipherText = keySpec.getData();
        } else {
            this.keyIndex = keySpec.getIndex();
            this.cipherText = new byte[0];
        }
        // No size check is made on inputData or iv here. Callers must supply them as the device
        // expects.
        this.inputData = inputData;
        this.iv = iv;
    }
}
