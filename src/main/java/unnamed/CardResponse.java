/*
 * A plain mutable holder with only public fields and no methods. Any field a reply does not carry
 * keeps its default of 0, false or null, so readers must null-check an array before they use it.
 */
package unnamed;

/**
 * One reply of the card reader, split into fields. BluetoothCardReader and CardResponseParser fill
 * it and the drivers read it. resultCode is the reply's status byte (frame byte 5): 0 success,
 * 0x80 acknowledged, 0x88 waiting for the PIN; the negative codes below mark local errors.
 */
public class CardResponse {

	/**
	 * The type byte is signed, so 0x80 reads as -128 and 0x88 reads as -120 unless it is masked
	 * with 0xFF before comparing with an int.
	 */
	public byte resultCode;
	public byte cardType;
	public byte frameType;
	public byte messageType;
	public byte dataFlag;
	public byte resultByte;
	public byte terminalType;
	public byte errorCode;
	/**
	 * These flags default to false, so a flag the parser never set cannot be told apart from one
	 * it set to false.
	 */
	public boolean online;
	public boolean verified;
	public boolean pinBypassed;
	public boolean forced;
	/**
	 * Each byte array is null until a parser assigns it, and its length is whatever the reply
	 * carried.
	 */
	public byte[] appCryptogram;
	public byte[] bankCardCipher;
	public byte[] bluetoothMac;
	public byte[] bluetoothName;
	public byte[] bluetoothVersion;
	public byte[] cardExpiryDate;
	/**
	 * cardNo, cardNumber and cardNumberAlt are separate fields; setting one leaves the others as
	 * they were, so a reader must use the field its parser fills.
	 */
	public byte[] cardNo;
	public byte[] cardNoCipher;
	public byte[] cardNumber;
	public byte[] cardNumberAlt;
	public byte[] cardSequence;
	public byte[] cardSerial;
	public byte[] cvm;
	public byte[] cvmResults;
	public byte[] data55;
	public byte[] dataBody;
	public byte[] dataEnc;
	public byte[] dataIc;
	public byte[] decCardNo;
	public byte[] deviceTime;
	public byte[] emvData;
	public byte[] encCardNo;
	public byte[] encryptedCardNo;
	public byte[] expiry;
	public byte[] expiryDate;
	public byte[] icData55;
	public byte[] icResultData;
	public byte[] icScriptResult;
	public byte[] icSerial;
	public byte[] listData;
	public byte[] listPrefix;
	public byte[] mac;
	public byte[] macBytes;
	public byte[] pan;
	public byte[] parameterData;
	public byte[] parameters;
	public byte[] payload;
	public byte[] pin;
	public byte[] pinBlock;
	public byte[] plainLengths;
	public byte[] psamCardNo;
	public byte[] random;
	public byte[] rawData;
	public byte[] readData;
	public byte[] responseCode;
	public byte[] scriptIcData;
	public byte[] sequenceBytes;
	public byte[] serialNumber;
	public byte[] statusBytes;
	public byte[] storeData;
	public byte[] terminalId;
	public byte[] terminalNo;
	public byte[] terminalNumber;
	public byte[] terminalSeq;
	public byte[] terminalTime;
	public byte[] terminalVersion;
	public byte[] track1Lengths;
	public byte[] track2;
	public byte[] track2Data;
	public byte[] track2Lengths;
	public byte[] track2Raw;
	public byte[] track3;
	public byte[] track3Data;
	public byte[] track3Raw;
	public byte[] trackBytes;
	public byte[] trackCipher;
	public byte[] trackCipherLen;
	public byte[] trackData;
	public byte[] trackPlainLen;
	public byte[] userAmount;
	public byte[] userInput;
	public byte[] vendor;
	public byte[] versionBytes;
	public byte[] versionDate;
	public byte[] versionInfo;
	public byte[] versionNumber;
}
