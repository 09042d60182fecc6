/*
 * Sends a key mode, encoded by KeyInfoType, and a one-byte storage-area index, the same first two
 * fields as KeyImportCmd but without a key. Its reply adds no fields.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 指定KEY模式与密钥存储区的命令
 */
@CommandSpec(code = {(byte) -30, (byte) 6},response = KeyStorageSetCmd.KeyStorageSetCmdResult.class)
public class KeyStorageSetCmd extends BaseCmd {

	@FieldSpec(name = "KEY模式", index = 0, maxLength = 1, minLength = 1, codec = KeyInfoType.class)
    private MifareKeyLegacy keyMode;
	
	@FieldSpec(name = "密钥存储区(接口芯片中)", index = 1, maxLength = 1, minLength = 1, codec = IntCodec.class)
    private int keyStorageArea;
	
	// Stores both values unchecked. A null keyMode is passed on to the codec as is.
	public KeyStorageSetCmd(MifareKeyLegacy keyMode,int keyStorageArea) {
        this.keyMode = keyMode;
        this.keyStorageArea = keyStorageArea;
    }
	
	@ResponseSpec
    public static class KeyStorageSetCmdResult extends BaseCmdResult {

    }
}
