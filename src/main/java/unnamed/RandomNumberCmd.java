/*
 * Sends a command with no request fields. The reply holds exactly eight bytes, read through
 * getRandomNumber.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 *设备随机数
 * 
 */
@CommandSpec(code = {-15, (byte) 2},response = RandomNumberCmd.RandomNumberCmdResult.class)
public class RandomNumberCmd extends BaseCmd {

    @ResponseSpec
    public static class RandomNumberCmdResult extends BaseCmdResult {

    	/**
    	 * minLength and maxLength are both 8, so a decoded value is a fixed eight-byte array.
    	 */
    	@FieldSpec(name = "设备随机数", index = 0, maxLength = 8, minLength = 8, codec = ByteArrayCodec.class)
        private byte[] randomNumber;

        public byte[] getRandomNumber() {
            return randomNumber;
        }

		
    }
}
