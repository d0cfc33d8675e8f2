/*
 * A mutable per-tile record: a value, a visited mark and five counters, which the constructor
 * zeroes with visited set to false.
 */
package Rong.Yi.RongXK;

public final class TileStats {
	int value;
	boolean visited;
	int blackCount;
	int whiteCount;
	int pairCount;
	int singleCount;
	int duplicateCount;

	public TileStats() {
		this.visited = false;
		this.blackCount = 0;
		this.whiteCount = 0;
		this.pairCount = 0;
		this.singleCount = 0;
		this.duplicateCount = 0;
	}

}
