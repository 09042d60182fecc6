package unnamed;

/**
 * TLV data read from the card at the end of an EMV flow, with the flow's status.
 */
public class TlvData extends TlvEntity {
    private TlvContainer tlvs;
    private byte[] data;
    private Integer status;
    private byte[] extra;

    TlvData() {
    }

    public TlvData(TlvContainer tlvs, byte[] data, Integer status, byte[] extra) {
        this.tlvs = tlvs;
        this.data = data;
        this.status = status;
        this.extra = extra;
    }
}
