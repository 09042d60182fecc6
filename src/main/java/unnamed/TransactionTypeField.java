package unnamed;

/**
 * EMV tag 9C, the transaction type, 00 for goods and services, given as hex digits.
 */
public class TransactionTypeField extends TlvEntry {

	public TransactionTypeField() {
		super("9C", new byte[0]);
	}

	public void setValue(String value) {
		setValueBytes(HexUtils.hexToBytes(value));
	}

	public String format() {
		return HexUtils.bytesToHex(getValueBytes(), 0, getValueBytes().length);
	}
}
