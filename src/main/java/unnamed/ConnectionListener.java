/*
 * Callbacks for a link opening, a StringPair message arriving, and the link closing.
 */
package unnamed;

public interface ConnectionListener {

    void onOpened();

    void onMessage(StringPair msg);


    void onClosed();
}
