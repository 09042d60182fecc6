package com.calmeto.mpos.support;

/**
 * Card reading on a reader: prompts, one read (swipe or chip, then PIN) reported to a
 * MposCardListener, cancel, and the chip write-back after the host answered.
 */
public interface MPosCardReader {

	void setReadCardMsg(String msg);

	void setInputPinMsg(String msg);

	/**
	 * @param amount  amount in fen
	 * @param timeout seconds to wait for the card
	 */
	void readCard(long amount, int timeout, MposCardListener listener);

	void cancel();

	void emvSecondIssuance(String accountNumber, byte[] emvData, byte[] icCardSequenceNumber,
			byte[] encrypPin);
}
