/*
 * Contract for handing a typed event to a receiver together with an Android Handler.
 */
package unnamed;

import android.os.Handler;

public interface Callback<T extends Event> {
    @Deprecated
    public Handler getHandler();

    public void dispatch(T event, Handler handler);
}
