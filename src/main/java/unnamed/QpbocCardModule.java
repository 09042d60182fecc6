/*
 * Runs a single-command contactless transaction. Each process call rebuilds the shared request
 * field with the transaction type, the process flag, the amount in minor units and the class-wide
 * tag list. The request is sent as a TagSignRequest through the inherited executeWithTimeout with
 * the caller's timeout, and the response is decoded straight into a ProcessResult. Failures and
 * response cast errors propagate to the caller.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocCardModule extends BaseModule implements QpbocCard {

    private TransactionParams request;

    private String toAmountString(BigDecimal amount) {
        // Rounds half up to cents and scales by 100. For example, 1234.5 becomes 1234.50, then
        // 123450.00, then "123450". Values above 12 digits are rejected.
        BigDecimal amt = amount.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
        long amtLong = amt.toBigInteger().longValue();
        if (amtLong > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + amtLong);
        }
        return Long.toString(amtLong);
    }

    private void prepareRequest(int txnType, int processFlag, BigDecimal authAmt) {
        this.request = new TransactionParams();
        this.request.setTxnType(txnType);
        this.request.setProcessFlag(processFlag);
        // Without an amount, the amount field stays null.
        if (authAmt != null) {
            this.request.setAmount(toAmountString(authAmt));
        }
        this.request.setTransContext(transContext);
    }


    @Override
    public ProcessResult process(BigDecimal authAmt, long timeout, TimeUnit timeUnit) {
        // This overload fixes txnType 0 and processFlag 11.
        prepareRequest(0, 11, authAmt);
        TagSignRequest signRequest = new TagSignRequest(this.request);
        TagSignRequest.TagSignResponse response = (TagSignRequest.TagSignResponse) executeWithTimeout(signRequest, timeout, timeUnit);
        return response.decodeTransaction();
    }

    @Override
    public ProcessResult process(int txnType, int processFlag, BigDecimal authAmt, long timeout, TimeUnit timeUnit) {
        prepareRequest(txnType, processFlag, authAmt);
        TagSignRequest signRequest = new TagSignRequest(this.request);
        TagSignRequest.TagSignResponse response = (TagSignRequest.TagSignResponse) executeWithTimeout(signRequest, timeout, timeUnit);
        return response.decodeTransaction();
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public ModuleType getModuleType() {
        return ModuleType.COMMON_QPBOC;
    }

    @Override
    public String getName() {
        return null;
    }

    public QpbocCardModule(AbstractDeviceController controller) {
        super(controller);
    }

    private static Logger logger = LogFactory.getLogger(QpbocCardModule.class);
    private static byte[] transContext;

    static {
        // The same ProcessResult tag list that EmvProcessorImpl sends, encoded once for every
        // request.
        transContext = EmvCardModule.encodeTags(ProcessResult.collectTags(ProcessResult.class));
        logger.debug("trans context:" + HexUtil.toHex(transContext));
    }

}
