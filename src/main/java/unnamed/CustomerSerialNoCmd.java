/*
 * Builds a request carrying one string field of up to 0x400 characters, encoded with StringCodec.
 * Its command code is written as two plain byte-range constants. The reply declares no fields.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

/**
 *写入客户序列号（CSN）
 * 
 */
@CommandSpec(code = {-15, (byte) 4},response = CustomerSerialNoCmd.CustomerSerialNoCmdResult.class)
public class CustomerSerialNoCmd extends BaseCmd {
    
	@FieldSpec(name = "客户序列号CSN", index = 0, maxLength = 0x400, codec = StringCodec.class)
    private String customerSerialNo;
    
    // No length check is made here. Only the 0x400 maximum in the annotation limits the value.
    public CustomerSerialNoCmd(String customerSerialNo) {
        this.customerSerialNo = customerSerialNo;
    }

    @ResponseSpec
    public static class CustomerSerialNoCmdResult extends BaseCmdResult {

    }
}
