package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

/**
 * A certification authority public key for the card reader: its index (EMV tag 9F22) and the key
 * data.
 */
public class TagValue extends TlvEntity {
    @EmvTagDefined(tag = 0x9F22)
    private Integer index;
    @EmvTagDefined(tag = 0xDF02)
    private byte[] data;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
