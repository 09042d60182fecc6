/*
 * Result of a synchronous card read: the modules involved, the outcome message and the raw data,
 * all set once in the constructor.
 */
package unnamed;

/**
 * 读卡结果<br/>
 */
public class CardData2 {
	private ModuleType[] cards;
	private CardReadMessage type;
	/**
	 * The array is stored and returned as given, so holders share it.
	 */
	private byte[] data;
	public CardData2(ModuleType[] cards,CardReadMessage type,byte[] data){
		this.cards = cards;
		this.type = type;
		this.data = data;
	}
	public ModuleType[] getCards() {
		return cards;
	}
	public CardReadMessage getType() {
		return type;
	}
	public byte[] getData() {
		return data;
	}
}
