/*
 * Receives an async outcome: success flag, message and a result string.
 */
package unnamed;

public interface StringCallback {
    void onResult(boolean success, String message, String result);
}
