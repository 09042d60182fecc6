/*
 * Sends one variable-length byte array of up to 200 bytes with no declared minimum. The reply type
 * adds no fields, so the outcome is judged from the base result alone.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 卡内部序列号命令
 */
@CommandSpec(code = {(byte) -30, (byte) 18},response = CardSerialNoCmd.CardSerialNoResult.class)
public class CardSerialNoCmd extends BaseCmd {
	
	@FieldSpec(name = "卡内部序列号", index = 0, maxLength = 200, codec = ByteArrayCodec.class)
    private byte[] serialNo;
    
    public CardSerialNoCmd(byte[] serialNo) {
        this.serialNo = serialNo;
    }

    @ResponseSpec
    public static class CardSerialNoResult extends BaseCmdResult {

    }
}
