/*
 * Holds the fields split out of one reader reply as plain properties, with no parsing or checking
 * of its own. Every setter stores exactly the value or array reference it is given, so a caller
 * that later changes an array it passed in also changes what the matching getter returns. Until
 * set, the flags read false, the ints and bytes 0 and the arrays null. getLastError is the one
 * accessor that is not a straight read of its own field: it reports the terminal type code
 * narrowed to a byte.
 */
package unnamed;

/**
 * Fields split out of one reader reply by BluetoothCardReader's parse methods.
 */
public class ParsedResponse {

	private byte[] aid;
	private byte[] appCryptogram;
	private byte[] appData;
	private byte capsLength;
	private byte cardNumberLength;
	private byte[] cardRisk;
	private byte[] cdol2;
	private byte cryptoFlag;
	private byte[] cvmList;
	private byte[] cvmResults;
	private byte[] ddol;
	private byte[] encryptedPin;
	private byte[] expiryDate;
	private byte[] fciData;
	private byte[] flagBytes;
	private byte[] iad;
	private byte[] issuerData;
	private byte[] issuerScript;
	private byte[] pdol;
	private byte[] pinBlock;
	private byte[] rawResponse;
	private byte[] recordBlock;
	private byte[] recordData;
	/**
	 * Kept as a full int, unlike the byte-sized counters, so no narrowing happens on set.
	 */
	private int recordIndex;
	private byte[] responseData;
	private int retryCount;
	private byte[] scriptData;
	/**
	 * One signed byte, so a caller that needs its unsigned form must mask with 0xFF itself.
	 */
	private byte sessionState;
	private byte[] signature;
	/**
	 * A single signed byte: a value at or above 0x80 reads back negative, for example 0x90 as
	 * -112.
	 */
	private byte statusWord;
	private byte[] terminalCaps;
	/**
	 * Read back only through getLastError, which keeps just its low 8 bits.
	 */
	private int terminalTypeCode;
	private byte[] track1;
	private byte[] track2;
	/**
	 * Held in one signed byte and never counted up here, so any increment and its wrap past 127
	 * happen in the caller.
	 */
	private byte transactionCounter;
	private byte[] tvrFlag;
	private boolean forced;
	private boolean online;
	private boolean pinBypassed;
	private boolean verified;

	public byte[] getAid() {
		return aid;
	}

	public void setAid(byte[] aid) {
		this.aid = aid;
	}

	public byte[] getAppCryptogram() {
		return appCryptogram;
	}

	public byte[] getAppData() {
		return appData;
	}

	public void setAppData(byte[] appData) {
		this.appData = appData;
	}

	public void setCapsLength(byte capsLength) {
		this.capsLength = capsLength;
	}

	public void setCardNumberLength(byte cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}

	public void setCardRisk(byte[] cardRisk) {
		this.cardRisk = cardRisk;
	}

	public void setCdol2(byte[] cdol2) {
		this.cdol2 = cdol2;
	}

	public void setCryptoFlag(byte cryptoFlag) {
		this.cryptoFlag = cryptoFlag;
	}

	public byte[] getCvmList() {
		return cvmList;
	}

	public void setCvmList(byte[] cvmList) {
		this.cvmList = cvmList;
	}

	public byte[] getCvmResults() {
		return cvmResults;
	}

	public void setCvmResults(byte[] cvmResults) {
		this.cvmResults = cvmResults;
	}

	public byte[] getDdol() {
		return ddol;
	}

	public void setDdol(byte[] ddol) {
		this.ddol = ddol;
	}

	public byte[] getEncryptedPin() {
		return encryptedPin;
	}

	public byte[] getExpiryDate() {
		return expiryDate;
	}

	public void setFciData(byte[] fciData) {
		this.fciData = fciData;
	}

	public byte[] getFlagBytes() {
		return flagBytes;
	}

	public byte[] getIad() {
		return iad;
	}

	public void setIad(byte[] iad) {
		this.iad = iad;
	}

	public byte[] getIssuerData() {
		return issuerData;
	}

	public void setIssuerData(byte[] issuerData) {
		this.issuerData = issuerData;
	}

	public byte[] getIssuerScript() {
		return issuerScript;
	}

	public void setIssuerScript(byte[] issuerScript) {
		this.issuerScript = issuerScript;
	}

	/**
	 * Narrows the int stored by setTerminalTypeCode with a byte cast, so only its low 8 bits
	 * survive. For example, 300 gives 44 because 300 − 256 = 44, and 133 gives −123 because the
	 * top bit is set.
	 */
	public byte getLastError() {
		return (byte) terminalTypeCode;
	}

	public byte[] getPdol() {
		return pdol;
	}

	public void setPdol(byte[] pdol) {
		this.pdol = pdol;
	}

	public byte[] getPinBlock() {
		return pinBlock;
	}

	public void setPinBlock(byte[] pinBlock) {
		this.pinBlock = pinBlock;
	}

	public void setRawResponse(byte[] rawResponse) {
		this.rawResponse = rawResponse;
	}

	public byte[] getRecordBlock() {
		return recordBlock;
	}

	public void setRecordBlock(byte[] recordBlock) {
		this.recordBlock = recordBlock;
	}

	public void setRecordData(byte[] recordData) {
		this.recordData = recordData;
	}

	public void setRecordIndex(int recordIndex) {
		this.recordIndex = recordIndex;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public byte[] getScriptData() {
		return scriptData;
	}

	public void setScriptData(byte[] scriptData) {
		this.scriptData = scriptData;
	}

	public void setSessionState(byte sessionState) {
		this.sessionState = sessionState;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public byte getStatusWord() {
		return statusWord;
	}

	public void setStatusWord(byte statusWord) {
		this.statusWord = statusWord;
	}

	public byte[] getTerminalCaps() {
		return terminalCaps;
	}

	public void setTerminalCaps(byte[] terminalCaps) {
		this.terminalCaps = terminalCaps;
	}

	/**
	 * Any int is accepted; the narrowing to a byte happens only when getLastError reads it.
	 */
	public void setTerminalTypeCode(int terminalTypeCode) {
		this.terminalTypeCode = terminalTypeCode;
	}

	public byte[] getTrack1() {
		return track1;
	}

	public void setTrack1(byte[] track1) {
		this.track1 = track1;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public void setTrack2(byte[] track2) {
		this.track2 = track2;
	}

	public byte getTransactionCounter() {
		return transactionCounter;
	}

	public void setTransactionCounter(byte transactionCounter) {
		this.transactionCounter = transactionCounter;
	}

	public void setTvrFlag(byte[] tvrFlag) {
		this.tvrFlag = tvrFlag;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isPinBypassed() {
		return pinBypassed;
	}

	public void setPinBypassed(boolean pinBypassed) {
		this.pinBypassed = pinBypassed;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}
}
