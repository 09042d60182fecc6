/*
 * Hands out loggers that find their backend on every call. getLogger returns a DelegatingLogger,
 * and before each log call it checks the factory installed with setFactory; if that differs from
 * the one it last used, it asks the new one for a logger under the same tag. Until any factory is
 * installed, messages go to android.util.Log through AndroidLogger, which drops debug output. The
 * static factory is read and written under one shared lock.
 */
package unnamed;

import android.util.Log;

public class LogFactory {

    /**
     * Guards the factory field; DelegatingLogger also takes it while comparing factories.
     */
    private static Object lock = new Object();
    /**
     * Null until setFactory runs; loggers created before then still switch over on their next
     * call.
     */
    private static LoggerFactory factory = null;

    public static final Logger getLogger(Class<?> componentClass) {
        return getLogger(componentClass.getName());
    }

    /**
     * Affects every logger already handed out, since each rechecks this field on its next call.
     * Passing null does not revert them: resolveDelegate ignores a null factory and keeps its
     * current delegate.
     */
    public static void setFactory(LoggerFactory factory) {
        synchronized (lock) {
            LogFactory.factory = factory;
        }
    }

    public static void ignore(String message) {
    }

    /**
     * Creates a new DelegatingLogger on each call; the same name does not return a shared
     * instance.
     */
    public static final Logger getLogger(String name) {
        return new DelegatingLogger(name);
    }

    static class DelegatingLogger implements Logger {

        private String tag;
        private Logger delegate = null;
        /**
         * Factory the delegate was last taken from, compared by reference with the static factory.
         */
        private LoggerFactory loggerFactory = null;

        DelegatingLogger(String tag) {
            this.tag = tag;
        }

        // 工厂变更时重新创建委托对象，没有工厂时使用Android日志
        private Logger resolveDelegate() {
            // Example: a logger made before any factory logs to Android; after setFactory(f), the
            // next call sees loggerFactory null and f non-null, sets changed, and takes
            // f.getLogger(tag); later calls see the same f and reuse that delegate.
            boolean changed = false;
            synchronized (lock) {
                if (loggerFactory != factory && factory != null) {
                    changed = true;
                    loggerFactory = factory;
                }
            }
            // The factory is called outside the lock. If it returns null, the check below falls
            // back to an AndroidLogger, and the factory is not asked again because loggerFactory
            // already equals it.
            if (changed && loggerFactory != null) {
                delegate = loggerFactory.getLogger(tag);
            }
            if (delegate == null) {
                delegate = new AndroidLogger(tag);
            }
            return delegate;
        }

        @Override
        public void error(String message) {
            resolveDelegate().error(message);
        }

        @Override
        public void error(String message, Throwable t) {
            resolveDelegate().error(message, t);
        }

        @Override
        public boolean isEnabled() {
            return resolveDelegate().isEnabled();
        }

        @Override
        public void warn(String message) {
            resolveDelegate().warn(message);
        }

        @Override
        public void warn(String message, Throwable t) {
            resolveDelegate().warn(message, t);
        }

        @Override
        public void info(String message) {
            resolveDelegate().info(message);
        }

        @Override
        public void info(String message, Throwable t) {
            resolveDelegate().info(message, t);
        }

        @Override
        public void debug(String message) {
            resolveDelegate().debug(message);
        }

        @Override
        public void debug(String message, Throwable t) {
            resolveDelegate().debug(message, t);
        }
    }


    static class AndroidLogger implements Logger {

        private String tag;

        AndroidLogger(String tag) {
            this.tag = tag;
        }

        @Override
        public void error(String message) {
            Log.e(tag, message);
        }

        @Override
        public void error(String message, Throwable t) {
            Log.e(tag, message, t);
        }

        @Override
        public boolean isEnabled() {
            // Always false, so callers testing isEnabled treat this fallback as disabled even
            // though error, warn and info still write to the Android log.
            return false;
        }

        @Override
        public void warn(String message) {
            Log.w(tag, message);
        }

        @Override
        public void warn(String message, Throwable t) {
            Log.w(tag, message, t);
        }

        @Override
        public void info(String message) {
            Log.i(tag, message);
        }

        @Override
        public void info(String message, Throwable t) {
            Log.i(tag, message, t);
        }

        /**
         * Debug messages are discarded in the Android fallback, with or without a Throwable.
         */
        @Override
        public void debug(String message) {
        }

        @Override
        public void debug(String message, Throwable t) {
        }
    }

}
