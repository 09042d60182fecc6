/*
 * Gives one display lookup object per Context and picks an implementation by platform level. From
 * JELLY_BEAN_MR1 it delegates to JellyBeanDisplayHelper with a display manager object. Below that
 * it can only see the window manager's default display. Instances are cached in a WeakHashMap
 * keyed by Context, and access is synchronized on that map so concurrent callers for the same
 * Context get the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.WeakHashMap;

public abstract class DisplayProvider {
    public static final String CATEGORY_PRESENTATION = "android.hardware.display.category.PRESENTATION";

    /**
     * Keys are held weakly, so the cache does not keep a Context alive; once that Context is
     * otherwise unreachable its entry goes, and a later call creates a fresh provider.
     */
    private static final WeakHashMap<Context, DisplayProvider> INSTANCES =
            new WeakHashMap<Context, DisplayProvider>();

    DisplayProvider() {
    }

    public static DisplayProvider getInstance(Context context) {
        synchronized (INSTANCES) {
            DisplayProvider instance = INSTANCES.get(context);
            if (instance == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    instance = new JellyBeanDisplayProvider(context);
                } else {
                    instance = new LegacyDisplayProvider(context);
                }
                INSTANCES.put(context, instance);
            }
            return instance;
        }
    }

    public abstract Display getDisplay(int displayId);

    public abstract Display[] getDisplays();

    public abstract Display[] getDisplaysByCategory(String category);

    static class JellyBeanDisplayProvider extends DisplayProvider {
        /**
         * Typed as Object and only ever handed to JellyBeanDisplayHelper, which does all the work
         * with it.
         */
        private final Object displayManager;

        public JellyBeanDisplayProvider(Context context) {
            displayManager = JellyBeanDisplayHelper.getDisplayManager(context);
        }

        @Override
        public Display getDisplay(int displayId) {
            return JellyBeanDisplayHelper.getDisplay(displayManager, displayId);
        }

        @Override
        public Display[] getDisplays() {
            return JellyBeanDisplayHelper.getDisplays(displayManager);
        }

        @Override
        public Display[] getDisplaysByCategory(String category) {
            return JellyBeanDisplayHelper.getDisplays(displayManager, category);
        }
    }

    static class LegacyDisplayProvider extends DisplayProvider {
        private final WindowManager windowManager;

        public LegacyDisplayProvider(Context context) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        @Override
        public Display getDisplay(int displayId) {
            // Only the default display is reachable here, so any other id yields null. For
            // example, asking for id 1 when the default display's id is 0 returns null.
            final Display display = windowManager.getDefaultDisplay();
            if (display.getDisplayId() == displayId) {
                return display;
            }
            return null;
        }

        @Override
        public Display[] getDisplays() {
            return new Display[] {windowManager.getDefaultDisplay()};
        }

        @Override
        public Display[] getDisplaysByCategory(String category) {
            // A null category means no filter and returns the single default display. Any named
            // category, including CATEGORY_PRESENTATION, yields an empty array.
            if (category == null) {
                return getDisplays();
            }
            return new Display[0];
        }
    }
}
