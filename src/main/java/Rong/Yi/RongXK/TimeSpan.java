package Rong.Yi.RongXK;

/**
 * A length of time in milliseconds, as DateTime adds and subtracts it.
 */
public final class TimeSpan {

	private final long millis;
	/** Whole days of the span (rounded towards negative infinity). */
	public final long days;

	public TimeSpan() {
		this(0L);
	}

	public TimeSpan(long millis) {
		this.millis = millis;
		this.days = Math.floorDiv(millis, 86400000L);
	}

	public TimeSpan(long days, long hours, long minutes) {
		this(((days * 24 + hours) * 60 + minutes) * 60000L);
	}

	public final long getMillis() {
		return millis;
	}

	public final long getTotalHours() {
		return millis / 3600000L;
	}
}
