/*
 * System service names; K21DeviceFactory fetches its NlManager through K21_SERVICE.
 */
package unnamed;

public class ServiceNames {

    public static final String NL_MODEM_SERVICE = "nlModem";

    public static final String UART3_SERVICE = "uart3_service";

    public static final String K21_SERVICE = "k21_service";
}
