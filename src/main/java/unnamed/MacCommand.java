/*
 * Builds a MAC request from a KeySpec, a CipherMode, input data and an IV, and declares a reply
 * with a key index, an answer code and a result array. MacAlgorithmMapping pairs CipherMode with a
 * two-row byte table for the mode field. Unlike EncryptCommand and DecryptCommand, the constructor
 * copies the key spec's data without checking hasData().
 */
package unnamed;

import com.newland.mtypex.c.d;
import com.newland.mtypex.c.i;
import com.newland.mtypex.c.k;

@d(a = {(byte) 0x1A, (byte) 0x03}, b = MacCommand.MacResponse.class)
public class MacCommand extends BaseCmd{

    @k
    public static class MacResponse extends BaseCmdResult {
        @i(a = "主密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
        private int masterKeyIndex;
        @i(a = "应答码", b = 1, d = 1, e = 1, h = IntCodec.class)
        private int answerCode;

        @i(a = "加密后的密码", b = 2, d = 1024, h = ByteArrayCodec.class)
        private byte[] encryptedPin;

        public int getMasterKeyIndex() {
            return masterKeyIndex;
        }

        public int getAnswerCode() {
            return answerCode;
        }

        public byte[] getEncryptedPin() {
            return encryptedPin;
        }
    }


    // Hands EnumCodec CipherMode.class and only two one-byte rows, fewer than the encrypt and
    // decrypt tables.
    public static class MacAlgorithmMapping extends EnumCodec {
        public MacAlgorithmMapping() {
            super(CipherMode.class, new byte[][]{
                    {0},
                    {1},
            })
            ;
        }
    }

    @i(a = "密钥索引", b = 0, d = 1, e = 1, h = IntCodec.class)
    private int keyIndex;
    @i(a = "加密模式", b = 1, d = 1, e = 1, h = MacAlgorithmMapping.class)
    private CipherMode macMode;
    @i(a = "待加密/验密数据", b = 2, d = 1024, h = ByteArrayCodec.class)
    private byte[] inputData;
    @i(a = "(加密密钥)密文", b = 3, d = 24, h = ByteArrayCodec.class)
    private byte[] cipherText;
    @i(a = "CBC的初始值", b = 4, d = 8, e = 8, h = ByteArrayCodec.class)
    private byte[] iv;

    /**
     * 计算Mac。
     * @param keySpec 密钥描述符
     * @param macMode 算法模式
     * @param inputData 输入数据
     * @param iv 初始化向量
     */
    public MacCommand(KeySpec keySpec, CipherMode macMode, byte[] inputData, byte[] iv) {
        // cipherText takes keySpec.getData() as is, with no hasData() branch. A key given only by
        // index therefore stores whatever getData() returns, rather than the empty array the other
        // crypto commands substitute.
        this.keyIndex = keySpec.getIndex();
        this.macMode = macMode;
        this.inputData = inputData;
        this.cipherText = keySpec.getData();
        this.iv = iv;
    }
}
