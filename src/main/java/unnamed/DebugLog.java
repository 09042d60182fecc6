/*
 * Logging hook whose log method takes a tag and value and does nothing with them.
 */
package unnamed;

public class DebugLog {
    public static void log(String TAG, String value) {
    }
}
