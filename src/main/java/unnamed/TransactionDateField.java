package unnamed;

/**
 * EMV tag 9A, the transaction date, yyMMdd, given as hex digits.
 */
public class TransactionDateField extends TlvEntry {

	public TransactionDateField() {
		super("9A", new byte[0]);
	}

	public void setValue(String value) {
		setValueBytes(HexUtils.hexToBytes(value));
	}

	public String format() {
		return HexUtils.bytesToHex(getValueBytes(), 0, getValueBytes().length);
	}
}
