package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Cryptographic module used for key management, pin input and mac algorithm etc.
 */
public interface CryptoModule extends ModuleHandle {
    /**
     * Render an input dialog for user to input pin.
     *
     * @param keySpec   The KeySpec of the key, used to record the key index and the key data.
     * @param keyScheme The key scheme.
     * @param keyUsage  Usage of the key.
     * @param cardNo    The card number.
     * @param pinLength The max length of pin.
     * @param data  Additional data for the pin input.
     * @param waitCard The wait card flag.
     * @param enc_key The encryption key text.
     * @param timeout The timeout of the pin input.
     * @param unit The timeout time unit.
     *
     * @return The result of pin input.
     */
    PinInputEvent inputPin(KeySpec keySpec, KeyScheme keyScheme, KeyUsage keyUsage, String cardNo, int pinLength, byte[] data, boolean waitCard, String enc_key, long timeout, TimeUnit unit);

    /**
     * Create key data.
     *
     * @param keySpec       The key spec
     * @param encryptionType  The key scheme
     * @param keyUsage   The key usage
     * @param enc_key The encryption key text.
     * @param random  Random data.
     * @param checkValue  Check value.
     * @param keyAlgorithm   Key algorithm data.
     * @param checkValue1  Second check data.
     * @return Key data filled in key and checksum.
     */
    KeyData deriveKey(KeySpec keySpec, KeyScheme encryptionType, KeyUsage keyUsage, String enc_key, byte[] random, int checkValue, byte[] keyAlgorithm, byte[] checkValue1);

    /**
     * Render an input dialog for user to input pin, delivering the result to a callback.
     * Refer to {@link #inputPin(KeySpec, KeyScheme, KeyUsage, String, int, byte[], boolean, String, long, TimeUnit)}.
     *
     * @param keySpec   The KeySpec of the key, used to record the key index and the key data.
     * @param keyScheme The key scheme.
     * @param keyUsage  Usage of the key.
     * @param cardNo    The card number.
     * @param pinLength The max length of pin.
     * @param data Additional data for the pin input.
     * @param waitCard The wait card flag.
     * @param enc_key The encryption key text.
     * @param timeout    The timeout of the pin input.
     * @param unit       The timeout time unit.
     * @param callback   The {@link Callback} instance that receives the result.
     */
    void inputPinAsync(KeySpec keySpec, KeyScheme keyScheme, KeyUsage keyUsage, String cardNo, int pinLength, byte[] data, boolean waitCard, String enc_key, long timeout, TimeUnit unit, Callback<PinInputEvent> callback);


    /**
     * Protect key.
     *
     * @param keyType The protect key type.
     * @param keyIndex The index of protect key.
     * @param protectData The data used to protect key.
     * @return key value with protection.
     * @see KeyType
     */
    byte[] loadMainKey(KeyType keyType, int keyIndex, byte[] protectData);

    /**
     * Protect key.
     *
     * @param keyType The protect key type.
     * @param keyIndex The index of protect key.
     * @param keyData The data used to protect key.
     * @param index The additional index.
     * @return key value with protection.
     * @see KeyType
     */
    byte[] loadMainKeyWithIndex(KeyType keyType, int keyIndex, byte[] keyData, int index);

    /**
     * Protect key.
     *
     * @param keyType The protect key type.
     * @param keyIndex The index of protect key.
     * @param data The data used to protect key.
     * @param seed The seed data.
     * @param index The additional index.
     * @return key value with protection.
     * @see KeyType
     */
    byte[] loadMainKeyWithKcv(KeyType keyType, int keyIndex, byte[] data, byte[] seed, int index);

    /**
     * Calculate mac.
     *
     * @param macMode mac algorithm
     * @param keyScheme mac key scheme
     * @param keySpec mac key spec
     * @param data the user data to calculate mac
     * @return the mac result
     * @see MacMode
     * @see KeySpec
     * @see KeyScheme
     */
    byte[] getPinBlock(MacMode macMode, KeyScheme keyScheme, KeySpec keySpec, byte[] data);

    /**
     * Calculate mac.
     * @param macMode mac algorithm
     * @param keySpec mac key spec
     * @param data the user data to calculate mac
     * @return the mac result
     * @see MacMode
     * @see KeySpec
     */
    byte[] getPinBlockWithoutCard(MacMode macMode, KeySpec keySpec, byte[] data);

    //Cipher
    /**
     * Encrypt data.
     *
     * @param keySpec cipher key spec;
     * @param cipherMode cipher algorithm
     * @param data data to encrypt;
     * @param iv initial vector.
     * @see CipherMode
     * @see KeySpec
     */
    byte[] encryptData(KeySpec keySpec, CipherMode cipherMode, byte[] data, byte[] iv);

    /**
     * Process data with the given service.
     *
     * @param service used security service type.
     * @param index index value.
     * @param offset offset value.
     * @param test The data to process.
     * @see CryptoService
     */
    byte[] loadWorkingKey(CryptoService service, int index, int offset, byte[] test);

    /**
     * Process data with the given service.
     *
     * @param service used security service type.
     * @param block block value.
     * @param coordinate offset value.
     * @param first The first data argument.
     * @param second The second data argument.
     * @return The processed data.
     * @see CryptoService
     */
    byte[] loadWorkingKeyWithCheck(CryptoService service, int block, int coordinate, byte[] first, byte[] second);

    /**
     * Calculate mac returning a pair of byte arrays.
     * @see KeySpec
     * @see MacMode
     * @param macMode mac algorithm
     * @param keyScheme mac key scheme
     * @param keySpec mac key spec
     * @param data Binary data needed for MAC calculation;
     * @return two byte arrays
     */
    ByteArrayPair getEncryptedPin(MacMode macMode, KeyScheme keyScheme, KeySpec keySpec, byte[] data);

    /**
     * Decrypt data.
     *
     * @param keySpec cipher key spec;
     * @param cipherMode cipher algorithm
     * @param data data to decrypt.
     * @param iv initial vector.
     * @see CipherMode
     * @see KeySpec
     */
    byte[] decryptData(KeySpec keySpec, CipherMode cipherMode, byte[] data, byte[] iv);

    /**
     * Calculate mac returning a pair of byte arrays with check data.
     * @see KeySpec
     * @see MacMode
     * @param macMode mac algorithm
     * @param keyScheme mac key scheme
     * @param keySpec mac key spec
     * @param data Binary data needed for MAC calculation;
     * @return two byte arrays
     */
    ByteArrayPair encryptPinBlockChunked(MacMode macMode, KeyScheme keyScheme, KeySpec keySpec, byte[] data);

    /**
     * Reset the module state.
     */
    void cancelInput();
}
