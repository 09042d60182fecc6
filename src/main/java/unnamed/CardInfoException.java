/*
 * Runtime exception for a failed card check. It always carries error code -104 from ErrorCodes2
 * and keeps the connector type it was given, which getCardInfo returns unchanged.
 */
package unnamed;

/**
 * @ClassName CardInfoException
 * 卡信息异常
 */
public class CardInfoException extends SdkException {
    private static final long serialVersionUID = 4811377852658581775L;

    private ConnectorType cardInfo;

    /**
     * @param cardInfo
     * @param message
     */
    public CardInfoException(ConnectorType cardInfo, String message) {
        super(ErrorCodes2.ERR_MINUS_104, message);
        this.cardInfo = cardInfo;
    }

    /**
     * @return the cardInfo
     */
    public ConnectorType getCardInfo() {
        return cardInfo;
    }


}
