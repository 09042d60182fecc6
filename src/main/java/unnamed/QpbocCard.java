package unnamed;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Contactless quick EMV transaction of the card reader.
 */
public interface QpbocCard extends ModuleHandle {
    ProcessResult process(BigDecimal authAmt, long timeout, TimeUnit timeUnit);

    ProcessResult process(int txnType, int processFlag, BigDecimal authAmt, long timeout, TimeUnit timeUnit);
}
