/*
 * Sends a single timeout value, which TimeoutCodec packs into two bytes. The reply type declares
 * no fields.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

@CommandSpec(code = {(byte) -30, (byte) 2},response = TimeoutCmd.TimeoutCmdResult.class)
public class TimeoutCmd extends BaseCmd {

    @FieldSpec(name = "超时时间", index = 0, maxLength = 2, minLength = 2, codec = TimeoutCodec.class)
    private int timeout;

    // The int is stored unchecked, and only the codec decides how it fits into two bytes.
    public TimeoutCmd(int timeout) {
        this.timeout = timeout;
    }

    @ResponseSpec
    public static class TimeoutCmdResult extends BaseCmdResult {

    }

}
