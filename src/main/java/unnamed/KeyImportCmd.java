/*
 * Builds a request that imports a key into a storage area. It carries a key mode encoded by
 * KeyInfoType, a one-byte storage-area index and a six-byte key. The reply declares no fields, so
 * only the base result reports the outcome.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 向密钥存储区导入指定KEY模式的6字节密钥
 */
@CommandSpec(code = {(byte) -30, (byte) 5},response = KeyImportCmd.KeyImportCmdResult.class)
public class KeyImportCmd extends BaseCmd {
    
	@FieldSpec(name = "KEY模式", index = 0, maxLength = 1, minLength = 1, codec = KeyInfoType.class)
    private MifareKeyLegacy keyMode;
	
	@FieldSpec(name = "密钥存储区(接口芯片中)", index = 1, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int keyStorageArea;
    
	// Both length bounds are 6, so the key array must be exactly six bytes.
	@FieldSpec(name = "密钥", index = 2, maxLength = 6, minLength = 6, codec = ByteArrayCodec.class)
    private byte[] key;
	
	// Arguments are stored as given with no checks. Length and range limits are declared only in
	// the field annotations.
	public KeyImportCmd(MifareKeyLegacy keyMode,int keyStorageArea,byte[] key) {
        this.keyMode = keyMode;
        this.keyStorageArea = keyStorageArea;
        this.key = key;
    }
	
	@ResponseSpec
    public static class KeyImportCmdResult extends BaseCmdResult {

    }
}
