package unnamed;

import java.text.DecimalFormat;

/**
 * Number formats for display.
 */
public class FormatUtils {

    /** Two decimals, e.g. 1.5 becomes "1.50". */
    public static String formatDecimal(float value) {
        return new DecimalFormat("0.00").format(value);
    }
}
