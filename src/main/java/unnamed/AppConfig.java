package unnamed;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;

/**
 * Process-wide state: the logged-in account as the server last described it, and the place of the
 * last location fix.
 */
public class AppConfig {
    public static User currentUser;
    public static Salesman currentSalesman;

    /** Empty until the first fix. */
    public static String CURRENT_CITY = "";
    public static String CURRENT_DISTRICT = "";
    public static String CURRENT_STREET = "";
    public static String CURRENT_ADDRESS = "";
    public static String CURRENT_AD_CODE = "";

    /** Where the share platforms send the user back after authorising. */
    public static final String WEIBO_CALLBACK_URL = "http://www.app.example/callback";
}
