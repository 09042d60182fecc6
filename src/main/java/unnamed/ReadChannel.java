/*
 * Channels a card read can use, passed as an array to CardReader.readCard and readAsync.
 */
package unnamed;

/**
 * <p>Description:读卡通道</p>
 */
public enum ReadChannel {
	SWIPER,
	ICCARD,
	NCCARD,
	ACARD,
	BCARD,
	M1CARD,
	CHECK_TRACK;
}
