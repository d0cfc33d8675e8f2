/*
 * Immutable triple of ints, set once in the constructor and read through package-private final
 * fields.
 */
package Rong.Yi.RongXK;

/**
 * 一山的三个卦序（0..63），依次为 first、second、third。
 */
final class GuaIndexSet {
	final int first;
	final int second;
	final int third;

	GuaIndexSet(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
