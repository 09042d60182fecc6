/*
 * Holds one lazily created TaskExecutor for the process, and that executor creates its
 * ThreadPoolExecutor on the first execute call. Callers submit Runnables through execute and can
 * drop ones still queued with remove2.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadPools.class) {
                // The second null check stops a thread that waited on the lock from building
                // another instance.
                if (instance == null) {
                    int cpu = Runtime.getRuntime().availableProcessors();
                    System.out.println("cpu个数:" + cpu);
                    // Eight core and eight maximum threads with zero keep-alive: core threads do
                    // not time out by default, so up to eight run at once and the rest wait in the
                    // queue.
                    instance = new TaskExecutor(8, 8, 0l);
                }
            }
        }
        return instance;
    }

    public static class TaskExecutor {
        private int corePoolSize;

        private int maxPoolSize;

        private long KeepAliveTime;

        private ThreadPoolExecutor pExecutor;

        private TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.KeepAliveTime = keepAliveTime;
        }

        public void execute(final Runnable runnable) {
            synchronized (this) {
                if (pExecutor == null) {
                    // The deque is unbounded, so AbortPolicy's RejectedExecutionException does not
                    // come from a full queue.
                    pExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                            KeepAliveTime, TimeUnit.SECONDS,
                            new LinkedBlockingDeque<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
            }
            pExecutor.execute(runnable);
        }

        public void remove2(Runnable mRunnable) {
            // Only tasks still waiting in the queue are removed; a running task continues, and
            // before the first execute call there is nothing to remove.
            if (pExecutor != null) {
                BlockingQueue<Runnable> mQueue = pExecutor.getQueue();
                mQueue.remove(mRunnable);
            }
        }
    }
}
