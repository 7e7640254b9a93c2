package app.fitness.ui;

import java.util.Map;
import java.util.function.Predicate;

/** Matches entries whose timestamp value is more than 6000 ms before {@code startTime}. */
public final class StaleEntryPredicate implements Predicate<Map.Entry<String,Long>> {
	public final long startTime;
	
	public StaleEntryPredicate(long startTime) {
		this.startTime = startTime;
	}
	
	@Override
	public final boolean test(Map.Entry<String, Long> key) {
		long value = key.getValue();
		// Strictly greater: an entry exactly 6000 ms old is not stale. A null value throws on
		// unboxing.
		return startTime - value > 6000;
	}
}
