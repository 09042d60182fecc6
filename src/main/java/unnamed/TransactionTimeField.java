package unnamed;

/**
 * EMV tag 9F21, the transaction time, HHmmss, given as hex digits.
 */
public class TransactionTimeField extends TlvEntry {

	public TransactionTimeField() {
		super("9F21", new byte[0]);
	}

	public void setValue(String value) {
		setValueBytes(HexUtils.hexToBytes(value));
	}

	public String format() {
		return HexUtils.bytesToHex(getValueBytes(), 0, getValueBytes().length);
	}
}
