/*
 * Sends a one-byte reserved field and decodes a reply with seven fields in index order:
 * personalization state, app version, device state, CSN, KSN, a two-byte product ID and extra
 * info. toDeviceInfo wraps the decoded reply in DeviceInfoFromResponse, which reads its
 * package-private fields directly. The nested ModelDecoder maps the product ID bytes to a
 * DeviceModel. isFeatureSupported turns the device-state byte into per-feature flags.
 */
package unnamed;

import com.newland.mtypex.annotation.CommandSpec;
import com.newland.mtypex.annotation.FieldSpec;
import com.newland.mtypex.annotation.ResponseSpec;

import java.util.Arrays;

/**
 * 读取设备信息的命令
 */
@CommandSpec(code = {17, 1},response = DeviceInfoCmd.DeviceInfoCmdResult.class)
public class DeviceInfoCmd extends BaseCmd {

    private static Logger logger = LogFactory.getLogger(DeviceInfoCmd.class);

    @FieldSpec(name = "预留", index = 0, maxLength = 1, minLength = 1, codec = ByteArrayCodec.class)
    byte[] reserved;

    public DeviceInfoCmd(byte[] reserved) {
        this.reserved = reserved;
    }

    @ResponseSpec
    public static class DeviceInfoCmdResult extends BaseCmdResult {

        @FieldSpec(name = "设备个人化状态", index = 0, maxLength = 1, minLength = 1, codec = ByteCodec.class)
        byte personalizedState;
        @FieldSpec(name = "应用版本", index = 1, maxLength = 1, minLength = 1, codec = ByteCodec.class)
        byte appVersion;
        /**
         * Boxed rather than primitive, so it can be null, and isFeatureSupported throws in that
         * case.
         */
        @FieldSpec(name = "设备状态", index = 2, maxLength = 1, minLength = 1, codec = IntCodec.class)
        private Integer deviceState;
      
        /**
         * FixedStringCodec with only a 24-character maximum. The KSN below uses the same codec
         * with a 40 cap.
         */
        @FieldSpec(name = "客户序列号（CSN）", index = 3, maxLength = 24, codec = FixedStringCodec.class)
        String csn;
        @FieldSpec(name = "密钥序列号（KSN）", index = 4, maxLength = 40, codec = FixedStringCodec.class)
        String ksn;
        @FieldSpec(name = "产品ID", index = 5, maxLength = 2, minLength = 2, codec = ByteArrayCodec.class)
        byte[] productId;
        @FieldSpec(name = "附加信息域", index = 6, maxLength = 40, codec = ByteArrayCodec.class)
        private byte[] extraInfo;

        
        
        /**
         * 判断对应设备是否支持指定功能
         */
        final boolean isFeatureSupported(int bit) {
        	// Tests a single bit of deviceState, with bit 1 being the most significant bit of the
        	// byte, so bit should lie in 1..8. The value is shifted right by (8 - bit) and the low
        	// bit is tested. For deviceState 0xA0 (160): bit 1 gives 160>>7 = 1, so true. Bit 2
        	// gives 160>>6 = 2, low bit 0, so false. Bit 3 gives 160>>5 = 5, low bit 1, so true.
        	if(this.deviceState==null)
            {
            	throw new UnsupportedOperationException("hardware not support this method yet!");
            }
            return (((deviceState) >> (8 - bit) & 1)!=1)?false:true;
        }

        /**
         * Each call returns a new view that keeps a reference to this result, so it reflects
         * whatever the fields hold when its getters run.
         */
        public DeviceInfo toDeviceInfo() {
            return new DeviceInfoFromResponse(this);
        }

        
        /**
         * Not annotated, so it takes no part in reply decoding. DeviceInfoFromResponse.getModel
         * uses it.
         */
        final ModelDecoder modelDecoder = new ModelDecoder();
    }

    // Decodes only. The start and length arguments are ignored, and the whole array is compared
    // with Arrays.equals against each known tag. The first match returns its model, and any other
    // content, including an array of a different length, falls through to UNKNOWN.
    public static class ModelDecoder implements ByteCodec2 {
        @Override
        public Object decode(byte[] bytes, int start, int length) throws Exception {
            if(Arrays.equals(SdkConstants.TagBytes.TAG_0030,bytes)){
                return DeviceModel.ME30;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0031,bytes)){
                return DeviceModel.ME31;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0011,bytes)) {
                return DeviceModel.ME11;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0081,bytes)) {
	            return DeviceModel.IM81;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0130,bytes)) {
	            return DeviceModel.ME30C;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0230,bytes)) {
	            return DeviceModel.ME30S;
            }else if(Arrays.equals(SdkConstants.TagBytes.TAG_0131,bytes)) {
                return DeviceModel.ME31_NEW;
            }else{
                return DeviceModel.UNKNOWN;
            }
        }

        @Override
        public byte[] encode(Object o) throws Exception {
            // Encoding is never supported, so using this codec on the request side would throw.
            throw new UnsupportedOperationException("not support this method!");
        }
    }

}
