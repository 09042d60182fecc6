package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * RFID interface for card operation.
 */
public interface MifareReaderExt extends ModuleHandle {
    /**
     * Request a card.
     * @param cardTypeLegacy Card type.
     * @param blockNumber The request mode.
     * @return status of the request.
     */
    CardResult requestCard(CardTypeLegacy cardTypeLegacy, int blockNumber);

    /**
     * Request a card.
     * @param cardTypeLegacy Card type.
     * @param blockNumber The request mode.
     * @param atrModeDescription Activation method.
     * @return status of the request.
     */
    CardResult searchCardWithDisplay(CardTypeLegacy cardTypeLegacy, int blockNumber, String atrModeDescription);


    /**
     * Set key retry count.
     * @param readKeyCount The retry count.
     */
    void setTimeout(int readKeyCount);

    /**
     * Load the card authentication key.
     * @param keyNumber The key number.
     * @param keyAData The key data.
     */
    void writeBlockData(int keyNumber, byte[] keyAData);

    /**
     * Authentication card operation.
     * @param keyType The key type.
     * @param blockNumber The index of card's block.
     */
    void setKeyStorage(MifareKeyLegacy keyType, int blockNumber);

    /**
     * Authenticate card with an external key.
     * @param keyType The key type.
     * @param blockNumber The index of card's block.
     * @param keyAData Authentication key.
     */
    void importKey(MifareKeyLegacy keyType, int blockNumber, byte[] keyAData);

    /**
     * Authenticate card with a serial number.
     * @param keyType The key type.
     * @param cardSerialNo The card serial number.
     * @param blockNumber The index of card's block.
     */
    void authenticateBlock(MifareKeyLegacy keyType, byte[] cardSerialNo, int blockNumber);

    /**
     * Authenticate card with a serial number and an external key.
     * @param keyType The key type.
     * @param cardSerialNo The card serial number.
     * @param blockNumber The index of card's block.
     * @param keyAData Authentication key.
     */
    void authenticateBlockWithData(MifareKeyLegacy keyType, byte[] cardSerialNo, int blockNumber, byte[] keyAData);

    /**
     * Transmit a command and receive the response.
     * @param transmitData Command input.
     * @param timeout Transmission timeout.
     * @param unit The timeout time unit.
     * @return The response data.
     */
    byte[] sendApdu(byte[] transmitData, long timeout, TimeUnit unit);

    /**
     * Select a card.
     * @param cardTypeLegacy Card type.
     * @param blockNumber The select mode.
     * @return status of the selection.
     */
    CardResult searchCard(CardTypeLegacy cardTypeLegacy, int blockNumber);

    /**
     * Write a M1 card data block.
     * @param blockNumber The index of card's block.
     * @param writeBlock Data to write to the block.
     */
    void writeBlock(int blockNumber, byte[] writeBlock);

    /**
     * Read a M1 card data block.
     * @param blockNumber The index of card's block.
     * @return The block data.
     */
    byte[] readBlock(int blockNumber);


    /**
     * Set the card serial number
     * @param cardNo card serial number
     */
    void setCardSerialNo(byte[] cardNo);

    /**
     * Write data in value format into the specified M1 card data block.
     * @param blockNumber The index of card's block.
     * @param value The value data.
     */
    void writeBlockInfo(int blockNumber, byte[] value);

    /**
     * Get the card UID.
     * @return The card UID.
     */
    byte[] readCardData();
}
