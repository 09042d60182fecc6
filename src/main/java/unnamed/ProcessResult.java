package unnamed;

/**
 * What a step of an EMV transaction gave back: the process code that decides the next step, and
 * the data the card and the reader returned. The device's tag numbers for these values are not
 * known here, so the fields carry no EMV tag and unpacking a reply leaves them unset.
 */
public class ProcessResult extends TlvEntity {
    private Integer processCode;
    private TlvContainer tlvs;
    private byte[] data;
    private Integer status;
    private byte[] extra;

    public Integer getProcessCode() {
        return processCode;
    }

    public TlvContainer getTlvs() {
        return tlvs;
    }

    public byte[] getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public byte[] getExtra() {
        return extra;
    }
}
