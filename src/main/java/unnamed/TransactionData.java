package unnamed;

/**
 * The EMV terminal data a reader needs to start a card transaction: date, time, currency and
 * transaction type, sent as TLV.
 */
public class TransactionData {

	private TransactionDateField date;
	private TransactionTimeField time;
	private CurrencyCodeField currency;
	private TransactionTypeField type;

	public TransactionDateField getDate() {
		return date;
	}

	public void setDate(TransactionDateField date) {
		this.date = date;
	}

	public TransactionTimeField getTime() {
		return time;
	}

	public void setTime(TransactionTimeField time) {
		this.time = time;
	}

	public void setCurrency(CurrencyCodeField currency) {
		this.currency = currency;
	}

	public void setType(TransactionTypeField type) {
		this.type = type;
	}

	/** The fields that are set, as TLV hex. */
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		for (TlvEntry field : new TlvEntry[] { date, time, currency, type }) {
			if (field != null) {
				sb.append(field.toString());
			}
		}
		return sb.toString();
	}

	/** Byte length of serialize(). */
	public int length() {
		return serialize().length() / 2;
	}
}
