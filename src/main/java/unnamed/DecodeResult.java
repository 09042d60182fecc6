/*
 * Holds the outcome of one card read as a mutable bean. Track and descriptive card data are
 * strings, while the encrypted track, PIN, chip data, random number and MAC are byte arrays,
 * alongside integer status, key index and length. Every field is public and also has a getter and
 * setter, so both routes read and write the same value.
 */
package unnamed;

/**
 * Decode result class
 */
public class DecodeResult {
    /**
     * The string fields have no initialiser and stay null until set.
     */
    public String track1;
    public String track2;
    public String track3;
    /**
     * Each byte-array field starts null, so callers must check for null whenever a read supplied
     * no such data.
     */
    public byte[] encryptedTrack = null;
    public byte[] encryptedPin = null;
    public byte[] iccData = null;
    public byte[] randomNumber = null;
    public byte[] mac = null;
    /**
     * These integers default to 0, so a 0 cannot be told apart from a value that was never set.
     */
    public int status;
    public int keyIndex;
    public int length;
    public String serialNumber;
    public String cardholderName;
    public String expiryDate;
    public String maskedNumber;

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller who changes it also changes
     * this result.
     */
    public byte[] getEncryptedTrack() {
        return encryptedTrack;
    }

    /**
     * Keeps a reference to the caller's array, so later edits to that array show up here too.
     */
    public void setEncryptedTrack(byte[] encryptedTrack) {
        this.encryptedTrack = encryptedTrack;
    }

    public byte[] getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(byte[] encryptedPin) {
        this.encryptedPin = encryptedPin;
    }

    public byte[] getIccData() {
        return iccData;
    }

    public void setIccData(byte[] iccData) {
        this.iccData = iccData;
    }

    public byte[] getMac() {
        return mac;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public byte[] getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(byte[] randomNumber) {
        this.randomNumber = randomNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }
}
