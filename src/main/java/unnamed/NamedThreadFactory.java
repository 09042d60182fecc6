/*
 * Names each new pool thread with a per-factory counter that starts at 1, giving "EMV EXECUTOR
 * -1", "EMV EXECUTOR -2" and so on.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger seq = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(r, "EMV EXECUTOR -" + seq.getAndIncrement());
    }
}
