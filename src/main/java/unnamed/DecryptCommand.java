/*
 * Builds a decrypt request from a KeySpec, a CipherMode, input data and an IV, and declares a
 * reply type whose key index, answer code and result bytes are read through getters. The
 * constructor copies its arguments into the annotated fields. The nested DecryptAlgorithmMapping
 * pairs the CipherMode enum with a four-row byte table and is named as the codec of the mode
 * field. EncryptCommand and MacCommand use the same two-byte value in their class annotation.
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x03}, b = DecryptCommand.DecryptResponse.class)
public class DecryptCommand extends BaseCmd {

    @k
    public static class DecryptResponse extends BaseCmdResult {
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
         * Returns the field's own array rather than a copy, so a caller that edits it changes the
         * response object.
         */
        public byte[] getEncryptedPin() {
            return encryptedPin;
        }
    }

    // Hands EnumCodec CipherMode.class and four one-byte rows. These rows differ from the
    // EncryptCommand table, so the two mapping classes cannot replace each other.
    public static class DecryptAlgorithmMapping extends EnumCodec {
        public DecryptAlgorithmMapping() {
            super(CipherMode.class, new byte[][]{
                    {3},
                    {4},
                    {19},
                    {20},
            })
            ;
        }
    }

    @i(a = "解密模式", b = 1, d = 1, e = 1, h = DecryptAlgorithmMapping.class)
    private CipherMode decryptMode;
    @i(a = "密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;
    @i(a = "(加密密钥)密文", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] cipherText;
    @i(a = "待加密/验密数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] inputData;
    @i(a = "CBC的初始值", b = 4, d = 8, e = 8, h = ByteArrayCodec.class)
    private byte[] iv;

    /**
     * 解密操作指令
     * @param keySpec 密钥规格
     * @param decryptMode 解密模式
     * @param inputData 待加密/验密数据
     * @param iv CBC的初始值
     */
    public DecryptCommand(KeySpec keySpec, CipherMode decryptMode, byte[] inputData, byte[] iv) {
        this.decryptMode = decryptMode;
        // Both branches read the key index from keySpec. They differ only in cipherText, which
        // gets the spec's data when hasData() is true and a zero-length array otherwise. A key
        // given by index alone therefore leaves an empty array in the field, not null.
        if (keySpec.hasData()) {
            this.keyIndex = keySpec.getIndex();
            this.cipherText = keySpec.getData();
        } else {
            this.keyIndex = keySpec.getIndex();
            this.cipherText = new byte[0];
        }
        // Both arrays are kept by reference with no length check here, so later edits by the
        // caller show up in the command.
        this.inputData = inputData;
        this.iv = iv;
    }
}
