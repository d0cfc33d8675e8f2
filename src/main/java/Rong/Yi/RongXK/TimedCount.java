/*
 * Pairs a timestamp with a count, both taken from the constructor arguments.
 */
package Rong.Yi.RongXK;

public final class TimedCount {

	long timestamp;
	int count;

	public TimedCount(long time, int Num) {
		this.timestamp = time;
		this.count = Num;
	}
}
