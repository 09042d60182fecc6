/*
 * Holds the fields of one contactless transaction request. Each field is bound to a TLV tag by its
 * EmvTagDefined annotation, so the TlvEntity base can encode it. QpbocCardModule fills every field
 * before sending.
 */
package unnamed;

import com.newland.mtype.module.common.emv.EmvTagDefined;

public class TransactionParams extends TlvEntity {
    /**
     * Decimal string in minor units, for example "123450" for 1234.50.
     */
    @EmvTagDefined(tag = 0x9f02)
    private String amount;
    @EmvTagDefined(tag = 0x9c)
    private int txnType;
    @EmvTagDefined(tag = 0xdf7c)
    private int processFlag;
    @EmvTagDefined(tag = 0xdf35)
    private byte[] transContext;

    public String getAmount() {
        return amount;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setTransContext(byte[] transContext) {
        this.transContext = transContext;
    }

    public int getTxnType() {
        return txnType;
    }

    public void setProcessFlag(int processFlag) {
        this.processFlag = processFlag;
    }

    public byte[] getTransContext() {
        return transContext;
    }

    public int getProcessFlag() {
        return processFlag;
    }
}
