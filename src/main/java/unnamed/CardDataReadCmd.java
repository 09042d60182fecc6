/*
 * Sends a command with no request fields. The reply carries one variable-length byte array of up
 * to 200 bytes, exposed through getCardSerial.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 * 返回卡内部序列号的命令
 * 
 */
@CommandSpec(code = {(byte) -30, (byte) 17},response = CardDataReadCmd.CardDataReadCmdResult.class)
public class CardDataReadCmd extends BaseCmd {

    @ResponseSpec
    public static class CardDataReadCmdResult extends BaseCmdResult {
        /**
         * No minLength is given, only a 200-byte cap, so the decoded array's length follows the
         * reply.
         */
        @FieldSpec(name = "卡内部序列号", index = 0, maxLength = 200, codec = ByteArrayCodec.class)
        private byte[] cardSerial;

        public byte[] getCardSerial() {
            return cardSerial;
        }
    }
}
