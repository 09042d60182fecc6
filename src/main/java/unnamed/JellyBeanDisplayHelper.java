/*
 * Runs DisplayManager calls on a manager that is passed around as a plain Object and cast on each
 * call; getDisplayManager gets it from the context's DISPLAY_SERVICE.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * The DisplayManager calls of DisplayProvider.JellyBeanDisplayProvider, which holds the manager
 * as an Object.
 */
class JellyBeanDisplayHelper {

    static Object getDisplayManager(Context context) {
        return context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * DisplayManager returns null when no display has that id.
     */
    static Display getDisplay(Object displayManager, int displayId) {
        return ((DisplayManager) displayManager).getDisplay(displayId);
    }

    static Display[] getDisplays(Object displayManager) {
        return ((DisplayManager) displayManager).getDisplays();
    }

    /**
     * Only displays of the given category are returned.
     */
    static Display[] getDisplays(Object displayManager, String category) {
        return ((DisplayManager) displayManager).getDisplays(category);
    }
}
