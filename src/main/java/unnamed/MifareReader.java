package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * RFID interface for card operation.
 */
public interface MifareReader extends ModuleHandle {
    /**
     * Request a card.
     * @param type 寻卡类型: A类，B类，A+B.
     * @param mode The request mode.
     * @return status of the request.
     */
    MifareResult requestCard(CardType type, int mode);

    /**
     * Request a card.
     * @param type 寻卡类型: A类卡 or B类卡.
     * @param mode The request mode.
     * @param atrModeDescription 激活方式.
     * @return status of the request.
     */
    MifareResult requestCard(CardType type, int mode, String atrModeDescription);


    /**
     * Set key retry count.
     * @param count The retry count.
     */
    void setRetryCount(int count);

    /**
     * Load the card authentication key.
     * @param keyNumber The key number.
     * @param key The key data.
     */
    void setKey(int keyNumber, byte[] key);

    /**
     * Authentication card operation.
     * @param type The key type.
     * @param block Block address.
     */
    void authenticate(MifareKey type, int block);

    /**
     * Authenticate card with an external key.
     * @param type The key type.
     * @param block Block address.
     * @param key Authentication key.
     */
    void authenticate(MifareKey type, int block, byte[] key);

    /**
     * Authenticate card with a serial number.
     * @param type The key type.
     * @param serialNum The card serial number.
     * @param block Block address.
     */
    void authenticate(MifareKey type, byte[] serialNum, int block);

    /**
     * Authenticate card with a serial number and an external key.
     * @param type The key type.
     * @param serialNum The card serial number.
     * @param block Block address.
     * @param key Authentication key.
     */
    void authenticate(MifareKey type, byte[] serialNum, int block, byte[] key);

    /**
     * Transmit a command and receive the response.
     * @param inputData Command input.
     * @param timeout Transmission timeout.
     * @param unit The timeout time unit.
     * @return The response data.
     */
    byte[] transceive(byte[] inputData, long timeout, TimeUnit unit);

    /**
     * Select a card.
     * @param type 寻卡类型: A类卡 or B类卡
     * @param mode The select mode.
     * @return status of the selection.
     */
    MifareResult selectCard(CardType type, int mode);

    /**
     * Write a M1 card data block.
     * @param blockNumber Block number.
     * @param data Block data.
     */
    void writeBlock(int blockNumber, byte[] data);

    /**
     * Read a M1 card data block.
     * @param blockNumber Block number.
     * @return The block data.
     */
    byte[] readBlock(int blockNumber);

    /**
     * Set the card serial number
     * @param cardNo card serial number
     */
    void setUid(byte[] cardNo);

    /**
     * Write data in value format into the specified M1 card data block.
     * @param blockNumber Block number.
     * @param data The value data.
     */
    void writeValue(int blockNumber, byte[] data);

    /**
     * Get the card UID.
     * @return The card UID.
     */
    byte[] getUid();
}
