/*
 * Holds values bound to EMV tags for a TLV entity. Each field names its tag through EmvTagDefined,
 * and plain getters and setters read and write the fields with no checks.
 */
package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

public class EmvCardData extends TlvEntity {
    /**
     * The two text values are strings, while the tags from 0x9c through 0xdf73 are held as int, so
     * an unset one reads as 0.
     */
    @EmvTagDefined(tag = 0x9f02)
    private String terminalSerial;

    @EmvTagDefined(tag = 0x9f03)
    private String terminalModel;

    @EmvTagDefined(tag = 0x9c)
    private int txnTypeCode;

    @EmvTagDefined(tag = 0xdf7c)
    private int icCardSeq;

    @EmvTagDefined(tag = 0xdf70)
    private int pinEntryMode;

    @EmvTagDefined(tag = 0xdf71)
    private int cardSeqNo;

    @EmvTagDefined(tag = 0xdf72)
    private int txnAmountLimit;

    @EmvTagDefined(tag = 0xdf73)
    private int cvmResult;

    /**
     * The two byte-array fields are null until set and are stored and returned by reference, not
     * copied.
     */
    @EmvTagDefined(tag = 0xdf74)
    private byte[] issuerData;

    @EmvTagDefined(tag = 0xdf35)
    private byte[] issuerScript;

    public String getTerminalSerial() {
        return terminalSerial;
    }

    public void setTxnTypeCode(int txnTypeCode) {
        this.txnTypeCode = txnTypeCode;
    }

    public void setTerminalSerial(String terminalSerial) {
        this.terminalSerial = terminalSerial;
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through getIssuerData.
     */
    public void setIssuerData(byte[] issuerData) {
        this.issuerData = issuerData;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setPinEntryMode(int pinEntryMode) {
        this.pinEntryMode = pinEntryMode;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public void setIssuerScript(byte[] issuerScript) {
        this.issuerScript = issuerScript;
    }

    public int getTxnTypeCode() {
        return txnTypeCode;
    }

    public void setCardSeqNo(int cardSeqNo) {
        this.cardSeqNo = cardSeqNo;
    }

    public int getPinEntryMode() {
        return pinEntryMode;
    }

    public void setTxnAmountLimit(int txnAmountLimit) {
        this.txnAmountLimit = txnAmountLimit;
    }

    public int getCardSeqNo() {
        return cardSeqNo;
    }

    public void setCvmResult(int cvmResult) {
        this.cvmResult = cvmResult;
    }

    public int getTxnAmountLimit() {
        return txnAmountLimit;
    }

    public void setIcCardSeq(int icCardSeq) {
        this.icCardSeq = icCardSeq;
    }

    public int getCvmResult() {
        return cvmResult;
    }

    public byte[] getIssuerData() {
        return issuerData;
    }

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    public int getIcCardSeq() {
        return icCardSeq;
    }
}
