package unnamed;

/**
 * EMV tag 5F2A, the transaction currency code, e.g. 0156, given as hex digits.
 */
public class CurrencyCodeField extends TlvEntry {

	public CurrencyCodeField() {
		super("5F2A", new byte[0]);
	}

	public void setValue(String value) {
		setValueBytes(HexUtils.hexToBytes(value));
	}

	public String format() {
		return HexUtils.bytesToHex(getValueBytes(), 0, getValueBytes().length);
	}
}
