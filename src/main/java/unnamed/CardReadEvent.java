/*
 * Event reporting the end of a card read, always named EVENT_OPEN_CARDREADER_FINISH. The
 * constructor chosen sets the status: success with modules (and optionally message type and data),
 * user cancel, or failure with a cause. Fields the chosen constructor does not set stay null.
 */
package unnamed;

/**
 * 读卡完成事件
 */
public class CardReadEvent extends TradeResult {

	private ModuleType[] cards;
	private CardReadMessage cardType;

	/**
	 * 读卡成功
	 *
	 * @param cards
	 */
	public CardReadEvent(ModuleType[] cards) {
		// Without type and data arguments, getCardType and getData return null.
		super("EVENT_OPEN_CARDREADER_FINISH", Status.SUCCESS, null);
		this.cards = cards;
	}

	/**
	 * 读卡成功，附带刷卡结果与数据
	 *
	 * @param cards
	 * @param cardType
	 * @param data
	 */
	public CardReadEvent(ModuleType[] cards, CardReadMessage cardType, byte[] data) {
		super("EVENT_OPEN_CARDREADER_FINISH", Status.SUCCESS, null);
		this.cards = cards;
		this.cardType = cardType;
		this.data = data;
	}

	/**
	 * 用户取消
	 */
	public CardReadEvent() {
		// Cancel leaves cards, cardType and data null and the cause null.
		super("EVENT_OPEN_CARDREADER_FINISH", Status.USER_CANCELED, null);
	}

	/**
	 * 读取失败
	 *
	 * @param cause
	 */
	public CardReadEvent(Throwable cause) {
		// The cause is kept for getCause; the card fields stay null.
		super("EVENT_OPEN_CARDREADER_FINISH", Status.FAILED, cause);
	}

	public ModuleType[] getCards() {
		return cards;
	}

	public CardReadMessage getCardType() {
		return cardType;
	}


	public byte[] getData() {
		return data;
	}

	private byte[] data;
}
