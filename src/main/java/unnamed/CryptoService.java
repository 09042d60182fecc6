package unnamed;

/**
 * Enumeration of service to be calculated for {@link CryptoModule} device.
 */
public enum CryptoService {
    /**
     * Selects the service for CryptoModule.processService; the constants carry no data.
     */
    DATAENCRYPT, PININPUT, MAC;
}
