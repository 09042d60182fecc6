/*
 * Per-key sequence counters that start at 1, hand out the current value and then advance by a
 * step, returning to 1 once the stored value passes the maximum. Map access is synchronized on the
 * map, and each increment is synchronized on its own counter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class SequenceCounter {
	private final Map<Object, AtomicLong> counters;
	private long maxValue;

	public SequenceCounter(long max) {
		this.counters = new HashMap<Object, AtomicLong>();
		this.maxValue = max;
	}

	private Long advance(Object key, Integer step) {
		AtomicLong counter;
		synchronized (counters) {
			counter = counters.get(key);
			if (counter == null) {
				counter = new AtomicLong(1L);
				counters.put(key, counter);
			}
		}

		Long next;
		synchronized (counter) {
			// Hands out the value before the increment; e.g. with max 3 and step 1 it yields 1, 2,
			// 3, 1, because after 3 the counter becomes 4, which is above 3, and is reset.
			next = counter.getAndAdd(step.intValue());
			// wraps back to 1 once the maximum is exceeded
			if (counter.get() > maxValue) {
				counter.set(1L);
			}
		}

		return next;
	}

	public long getMaxValue() {
		return maxValue;
	}

	public Long nextValue(Object key, Integer Step) {
		return advance(key, Step);
	}

	public void reset(Object key) {
		synchronized (counters) {
			AtomicLong counter = counters.get(key);
			// Only a key already present is reset to 1; an unknown key stays absent and starts at
			// 1 on first use anyway.
			if (counter != null && counter.get() != 0L) {
				counters.put(key, new AtomicLong(1L));
			}

		}
	}

	public Long nextValue(Object key) {
		return advance(key, 1);
	}

	public void clearAll() {
		synchronized (counters) {
			counters.clear();
		}
	}
}
