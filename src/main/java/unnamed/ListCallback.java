/*
 * Receives an async outcome: success flag, message and a list of maps.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ListCallback {
    void onResult(boolean success, String message, List<Map<String, Object>> list);
}
