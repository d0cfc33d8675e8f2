/*
 * Sorts a set of four tiles on an 8-wide grid into a numeric pattern code. It reads per-cell
 * fields from the static GuaCell.cells grid and the 父母卦 arrays from GuaCell.getFuMuGua. The
 * constructor keeps the caller's arrays, list, times and handler by reference and prepares a
 * GuaCell engine, and classify reads only the flags array of that state. Each classify call turns
 * the four tiles into cells, derives four numbers per tile, and compares them pair by pair over
 * the three ways of splitting four tiles into two pairs. With flags[6] set it runs one fixed
 * sequence whose last step returns 18 or 0; otherwise flags 0 to 5 each enable a family of checks,
 * tried in a fixed order so that the first match decides the code.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class PatternScorer {
	ArrayList entries;
	Context context;
	Resources resources;
	DateTime beginTime, endTime, currentTime;
	GuaCell engine;
	Handler handler;
	/**
	 * Both arrays are held by reference. flags is read afresh on each classify call, so the
	 * caller's later writes to it change which checks run.
	 */
	boolean[] cancelFlag, flags;
	long stepCount = 0;
	long hitCount = 0;
	Message pendingMessage;

	/**
	 * flags must hold at least seven entries. Index 6 selects the combined mode, and indexes 0 to
	 * 5 switch single checks on. The current time starts at beginTime.
	 */
	public PatternScorer(Context context, Resources resources, DateTime beginTime,
			DateTime endTime, boolean[] flags, boolean[] cancelFlag, ArrayList data,
			Handler panel) {
		this.flags = flags;
		this.entries = data;
		this.context = context;
		this.resources = resources;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.cancelFlag = cancelFlag;
		this.handler = panel;

		// currentTime becomes a second reference to the beginTime object rather than a copy, so a
		// change made through one name is seen through the other.
		this.currentTime = this.beginTime;
		// The engine is built and warmed up here, before any classify call reads the static
		// GuaCell.cells grid or GuaCell.getFuMuGua.
		this.engine = new GuaCell();
		this.engine.warmUp();
	}

	// Tiles are numbered row by row on an 8-wide grid; returns the matched
	// pattern code, or 0 when no enabled pattern applies.
	public final int classify(int firstTile, int secondTile, int thirdTile,
			int fourthTile) {
		// Each tile index splits into row (index / 8) and column (index % 8); for example, tile 19
		// gives row 2, column 3. A negative tile such as -1 gives column -1, which makes the cells
		// lookup throw.
		int firstRow = firstTile / 8;
		int firstCol = firstTile % 8;
		int secondRow = secondTile / 8;
		int secondCol = secondTile % 8;
		int thirdRow = thirdTile / 8;
		int thirdCol = thirdTile % 8;
		int fourthRow = fourthTile / 8;
		int fourthCol = fourthTile % 8;

		// If any of the four cells has its opposite field set, the set scores 0 in both modes,
		// before any flag is consulted or getFuMuGua is called.
		if (GuaCell.cells[firstRow][firstCol].opposite
				|| GuaCell.cells[secondRow][secondCol].opposite
				|| GuaCell.cells[thirdRow][thirdCol].opposite
				|| GuaCell.cells[fourthRow][fourthCol].opposite) {
			return 0;
		}
		// The Kdbg values come from each cell's row field and feed only the neighbour tests that
		// produce code 18.
		int firstKdbg = GuaCell.cells[firstRow][firstCol].row;
		int secondKdbg = GuaCell.cells[secondRow][secondCol].row;
		int thirdKdbg = GuaCell.cells[thirdRow][thirdCol].row;
		int fourthKdbg = GuaCell.cells[fourthRow][fourthCol].row;

		// Face types come from the upper trigram's wuXingIndex and are only ever compared for
		// equality: pairwise in combined mode, and across all four tiles under flags[1].
		int firstFaceType = GuaCell.cells[firstRow][firstCol].upperTrigram.wuXingIndex;
		int secondFaceType = GuaCell.cells[secondRow][secondCol].upperTrigram.wuXingIndex;
		int thirdFaceType = GuaCell.cells[thirdRow][thirdCol].upperTrigram.wuXingIndex;
		int fourthFaceType = GuaCell.cells[fourthRow][fourthCol].upperTrigram.wuXingIndex;

		// Depth is the cell's relation plus one, so a sum of two depths is two more than the raw
		// sum: relations 3 and 5 give depths 4 and 6, which sum to 10. Equality and difference
		// tests are unaffected by the shift.
		int firstDepth = GuaCell.cells[firstRow][firstCol].relation + 1;
		int secondDepth = GuaCell.cells[secondRow][secondCol].relation + 1;
		int thirdDepth = GuaCell.cells[thirdRow][thirdCol].relation + 1;
		int fourthDepth = GuaCell.cells[fourthRow][fourthCol].relation + 1;

		// Orientation groups add one to the upper trigram's code in the same way, so two codes
		// summing to 8 give groups summing to 10, and codes 1 and 6 give groups 2 and 7, a
		// difference of 5.
		int firstOrientationGroup = GuaCell.cells[firstRow][firstCol].upperTrigram.code + 1;
		int secondOrientationGroup = GuaCell.cells[secondRow][secondCol].upperTrigram.code + 1;
		int thirdOrientationGroup = GuaCell.cells[thirdRow][thirdCol].upperTrigram.code + 1;
		int fourthOrientationGroup = GuaCell.cells[fourthRow][fourthCol].upperTrigram.code + 1;

		// Only indexes 0 and 1 of each 父母卦 array are read, so each array must hold at least
		// two entries.
		int[] firstPairCodes = GuaCell.getFuMuGua(firstTile);
		int[] secondPairCodes = GuaCell.getFuMuGua(secondTile);
		int[] thirdPairCodes = GuaCell.getFuMuGua(thirdTile);
		int[] fourthPairCodes = GuaCell.getFuMuGua(fourthTile);

		// In combined mode the letter suffixes A to F stand for tile pairs: A is first with
		// second, B third with fourth, C first with third, D second with fourth, E first with
		// fourth, F second with third. A with B, C with D and E with F are the three ways of
		// splitting the four tiles into two pairs.
		if (flags[6]) {
			// The first layer tests face-type equality for each of the six pairs.
			boolean firstLayerSameA = (firstFaceType == secondFaceType);
			boolean firstLayerSameB = (thirdFaceType == fourthFaceType);
			boolean firstLayerSameC = (firstFaceType == thirdFaceType);
			boolean firstLayerSameD = (secondFaceType == fourthFaceType);
			boolean firstLayerSameE = (firstFaceType == fourthFaceType);
			boolean firstLayerSameF = (secondFaceType == thirdFaceType);

			// The second layer applies the same equality test to depths.
			boolean secondLayerA = firstDepth == secondDepth;
			boolean secondLayerB = thirdDepth == fourthDepth;
			boolean secondLayerC = firstDepth == thirdDepth;
			boolean secondLayerD = secondDepth == fourthDepth;
			boolean secondLayerE = firstDepth == fourthDepth;
			boolean secondLayerF = secondDepth == thirdDepth;

			// The third layer passes when a pair's orientation groups differ by exactly 5 in
			// either order, for example 2 and 7 or 8 and 3.
			boolean thirdLayerA = Math.abs(firstOrientationGroup
					- secondOrientationGroup) == 5;
			boolean thirdLayerB = Math.abs(thirdOrientationGroup
					- fourthOrientationGroup) == 5;
			boolean thirdLayerC = Math.abs(firstOrientationGroup
					- thirdOrientationGroup) == 5;
			boolean thirdLayerD = Math.abs(secondOrientationGroup
					- fourthOrientationGroup) == 5;
			boolean thirdLayerE = Math.abs(firstOrientationGroup
					- fourthOrientationGroup) == 5;
			boolean thirdLayerF = Math.abs(secondOrientationGroup
					- thirdOrientationGroup) == 5;

			// The fourth layer applies the same difference-of-5 test to depths.
			boolean fourthLayerA = Math.abs(firstDepth - secondDepth) == 5;
			boolean fourthLayerB = Math.abs(thirdDepth - fourthDepth) == 5;
			boolean fourthLayerC = Math.abs(firstDepth - thirdDepth) == 5;
			boolean fourthLayerD = Math.abs(secondDepth - fourthDepth) == 5;
			boolean fourthLayerE = Math.abs(firstDepth - fourthDepth) == 5;
			boolean fourthLayerF = Math.abs(secondDepth - thirdDepth) == 5;

			// Layers five to seven test whether a pair's orientation groups sum to 5, 10 or 15;
			// with groups 3 and 7, only the sixth layer passes for that pair.
			boolean fifthLayerA = (firstOrientationGroup
					+ secondOrientationGroup == 5);
			boolean fifthLayerC = (firstOrientationGroup
					+ thirdOrientationGroup == 5);
			boolean fifthLayerE = (firstOrientationGroup
					+ fourthOrientationGroup == 5);
			boolean fifthLayerB = (thirdOrientationGroup
					+ fourthOrientationGroup == 5);
			boolean fifthLayerD = (secondOrientationGroup
					+ fourthOrientationGroup == 5);
			boolean fifthLayerF = (secondOrientationGroup
					+ thirdOrientationGroup == 5);

			boolean sixthLayerA = (firstOrientationGroup
					+ secondOrientationGroup == 10);
			boolean sixthLayerC = (firstOrientationGroup
					+ thirdOrientationGroup == 10);
			boolean sixthLayerE = (firstOrientationGroup
					+ fourthOrientationGroup == 10);
			boolean sixthLayerB = (thirdOrientationGroup
					+ fourthOrientationGroup == 10);
			boolean sixthLayerD = (secondOrientationGroup
					+ fourthOrientationGroup == 10);
			boolean sixthLayerF = (secondOrientationGroup
					+ thirdOrientationGroup == 10);

			boolean seventhLayerA = (firstOrientationGroup
					+ secondOrientationGroup == 15);
			boolean seventhLayerC = (firstOrientationGroup
					+ thirdOrientationGroup == 15);
			boolean seventhLayerE = (firstOrientationGroup
					+ fourthOrientationGroup == 15);
			boolean seventhLayerB = (thirdOrientationGroup
					+ fourthOrientationGroup == 15);
			boolean seventhLayerD = (secondOrientationGroup
					+ fourthOrientationGroup == 15);
			boolean seventhLayerF = (secondOrientationGroup
					+ thirdOrientationGroup == 15);

			// Layers eight to ten apply the same sum tests to depths.
			boolean eighthLayerA = (firstDepth + secondDepth == 5);
			boolean eighthLayerC = (firstDepth + thirdDepth == 5);
			boolean eighthLayerE = (firstDepth + fourthDepth == 5);
			boolean eighthLayerB = (thirdDepth + fourthDepth == 5);
			boolean eighthLayerD = (secondDepth + fourthDepth == 5);
			boolean eighthLayerF = (secondDepth + thirdDepth == 5);

			boolean ninthLayerA = (firstDepth + secondDepth == 10);
			boolean ninthLayerC = (firstDepth + thirdDepth == 10);
			boolean ninthLayerE = (firstDepth + fourthDepth == 10);
			boolean ninthLayerB = (thirdDepth + fourthDepth == 10);
			boolean ninthLayerD = (secondDepth + fourthDepth == 10);
			boolean ninthLayerF = (secondDepth + thirdDepth == 10);

			boolean tenthLayerA = (firstDepth + secondDepth == 15);
			boolean tenthLayerC = (firstDepth + thirdDepth == 15);
			boolean tenthLayerE = (firstDepth + fourthDepth == 15);
			boolean tenthLayerB = (thirdDepth + fourthDepth == 15);
			boolean tenthLayerD = (secondDepth + fourthDepth == 15);
			boolean tenthLayerF = (secondDepth + thirdDepth == 15);

			// Each set gathers the five tests of one kind for one pair: the face-type and
			// orientation tests for pair A here and for pair B next, then the depth tests for A
			// and B. The next two groups of four repeat this for pairs C and D and for pairs E and
			// F.
			boolean[] firstDuplicateSet = { firstLayerSameA, thirdLayerA,
					fifthLayerA, sixthLayerA, seventhLayerA };
			boolean[] secondDuplicateSet = { firstLayerSameB, thirdLayerB,
					fifthLayerB, sixthLayerB, seventhLayerB };
			boolean[] thirdDuplicateSet = { secondLayerA, fourthLayerA,
					eighthLayerA, ninthLayerA, tenthLayerA };
			boolean[] fourthDuplicateSet = { secondLayerB, fourthLayerB,
					eighthLayerB, ninthLayerB, tenthLayerB };

			boolean[] fifthDuplicateSet = { firstLayerSameC, thirdLayerC,
					fifthLayerC, sixthLayerC, seventhLayerC };
			boolean[] sixthDuplicateSet = { firstLayerSameD, thirdLayerD,
					fifthLayerD, sixthLayerD, seventhLayerD };
			boolean[] seventhDuplicateSet = { secondLayerC, fourthLayerC,
					eighthLayerC, ninthLayerC, tenthLayerC };
			boolean[] eighthDuplicateSet = { secondLayerD, fourthLayerD,
					eighthLayerD, ninthLayerD, tenthLayerD };

			boolean[] ninthDuplicateSet = { firstLayerSameE, thirdLayerE,
					fifthLayerE, sixthLayerE, seventhLayerE };
			boolean[] tenthDuplicateSet = { firstLayerSameF, thirdLayerF,
					fifthLayerF, sixthLayerF, seventhLayerF };
			boolean[] eleventhDuplicateSet = { secondLayerE, fourthLayerE,
					eighthLayerE, ninthLayerE, tenthLayerE };
			boolean[] twelfthDuplicateSet = { secondLayerF, fourthLayerF,
					eighthLayerF, ninthLayerF, tenthLayerF };
			// Each flag is the OR of its set, and its loop stops at the first true entry. All
			// twelve sets must keep the same length of five, because several loops below take
			// their bound from a set other than the one they scan.
			boolean firstDuplicateFlag = false;

			for (int i = 0; i < firstDuplicateSet.length; i++) {
				if (firstDuplicateSet[i]) {
					firstDuplicateFlag = true;
					break;
				}
			}
			boolean secondDuplicateFlag = false;

			for (int i = 0; i < secondDuplicateSet.length; i++) {
				if (secondDuplicateSet[i]) {
					secondDuplicateFlag = true;
					break;
				}
			}
			// Code 1 needs both halves of the A/B split to pass at least one face or orientation
			// test, for example equal face types on tiles one and two plus orientation groups 3
			// and 8 on tiles three and four. Codes come out in the order 1, 4, 2, 5, 3, 6, so an
			// earlier split, and the face/orientation kind within a split, wins over later ones.
			if (firstDuplicateFlag && secondDuplicateFlag) {
				return 1;
			}
			boolean thirdDuplicateFlag = false;

			for (int i = 0; i < thirdDuplicateSet.length; i++) {
				if (thirdDuplicateSet[i]) {
					thirdDuplicateFlag = true;
					break;
				}
			}
			boolean fourthDuplicateFlag = false;

			for (int i = 0; i < fourthDuplicateSet.length; i++) {
				if (fourthDuplicateSet[i]) {
					fourthDuplicateFlag = true;
					break;
				}
			}
			// Code 4 is the depth counterpart for the A/B split and is reached only when code 1
			// did not apply.
			if (thirdDuplicateFlag && fourthDuplicateFlag) {
				return 4;
			}

			boolean fifthDuplicateFlag = false;
			for (int i = 0; i < firstDuplicateSet.length; i++) {
				if (fifthDuplicateSet[i]) {
					fifthDuplicateFlag = true;
					break;
				}
			}
			boolean sixthDuplicateFlag = false;
			for (int i = 0; i < fourthDuplicateSet.length; i++) {
				if (sixthDuplicateSet[i]) {
					sixthDuplicateFlag = true;
					break;
				}
			}
			// Codes 2 and 5 repeat the face/orientation and depth checks for the C/D split.
			if (fifthDuplicateFlag && sixthDuplicateFlag) {
				return 2;
			}

			boolean seventhDuplicateFlag = false;
			for (int i = 0; i < fifthDuplicateSet.length; i++) {
				if (seventhDuplicateSet[i]) {
					seventhDuplicateFlag = true;
					break;
				}
			}
			boolean eighthDuplicateFlag = false;
			for (int i = 0; i < fourthDuplicateSet.length; i++) {
				if (eighthDuplicateSet[i]) {
					eighthDuplicateFlag = true;
					break;
				}
			}
			if (seventhDuplicateFlag && eighthDuplicateFlag) {
				return 5;
			}

			boolean ninthDuplicateFlag = false;
			for (int i = 0; i < firstDuplicateSet.length; i++) {
				if (ninthDuplicateSet[i]) {
					ninthDuplicateFlag = true;
					break;
				}
			}
			boolean tenthDuplicateFlag = false;
			for (int i = 0; i < fourthDuplicateSet.length; i++) {
				if (tenthDuplicateSet[i]) {
					tenthDuplicateFlag = true;
					break;
				}
			}
			// Codes 3 and 6 do the same for the E/F split.
			if (ninthDuplicateFlag && tenthDuplicateFlag) {
				return 3;
			}

			boolean eleventhDuplicateFlag = false;
			for (int i = 0; i < thirdDuplicateSet.length; i++) {
				if (eleventhDuplicateSet[i]) {
					eleventhDuplicateFlag = true;
					break;
				}
			}

			boolean twelfthDuplicateFlag = false;
			for (int i = 0; i < fourthDuplicateSet.length; i++) {
				if (twelfthDuplicateSet[i]) {
					twelfthDuplicateFlag = true;
					break;
				}
			}
			if (eleventhDuplicateFlag && twelfthDuplicateFlag) {
				return 6;
			}

			// Returns 17 when one 父母卦 is shared by all four tiles, taking either of the
			// two entries from each. That tries 16 combinations, and the first equal chain
			// returns.
			// -1 (no second entry) is no parent, so it is never a shared value.
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 2; j++) {
					for (int k = 0; k < 2; k++) {
						for (int l = 0; l < 2; l++) {
							// A match needs the chosen entries of all four tiles to be equal. With
							// codes {12,-1}, {30,12}, {12,5} and {7,12}, the choice i=0, j=1, k=0,
							// l=1 finds 12 everywhere and returns 17, so the order of entries
							// within each array does not matter.
							if ((firstPairCodes[i] == secondPairCodes[j]) && (firstPairCodes[i] != -1)
									&& (secondPairCodes[j] == thirdPairCodes[k])
									&& (thirdPairCodes[k] == fourthPairCodes[l])) {
								return 17;
							}
						}

					}

				}

			}
			// Reached only when no split matched and no 父母卦 is shared. Each of the six pairs then
			// gets a neighbour flag from its two Kdbg values.
			boolean firstCoreA = false;
			boolean firstCoreB = false;
			boolean firstCoreC = false;
			boolean firstCoreD = false;
			boolean firstCoreE = false;
			boolean firstCoreF = false;

			// For kinds 2 to 5, a pair passes either way round when the two are neighbours on the
			// cycle 2-3-4-5-2, such as 2 with 3 or 2 with 5. The 0 and 7 and the 1 and 6 tests
			// pass either way round too.
			if (((firstKdbg == 0) && (secondKdbg == 7))
					|| ((secondKdbg == 0) && (firstKdbg == 7))) {
				firstCoreA = true;
			} else if (((firstKdbg == 1) && (secondKdbg == 6))
					|| ((secondKdbg == 1) && (firstKdbg == 6))) {
				firstCoreA = true;
			} else {
				// Values 2 to 5 are tried here only after the 0/7 and 1/6 pairings failed. A pair
				// such as 2 with 4, 3 with 5 or 0 with 0, or any value outside 0 to 7, matches no
				// branch and leaves the flag false.
				if (((firstKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))
						|| ((secondKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
					firstCoreA = true;
				} else if (((firstKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))
						|| ((secondKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreA = true;
				} else if (((firstKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))
						|| ((secondKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
					firstCoreA = true;
				} else if (((firstKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))
						|| ((secondKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreA = true;
				}

			}

			// The same test for pair B, third with fourth tile.
			if (((thirdKdbg == 0) && (fourthKdbg == 7))
					|| ((fourthKdbg == 0) && (thirdKdbg == 7))) {
				firstCoreB = true;
			} else if (((thirdKdbg == 1) && (fourthKdbg == 6))
					|| ((fourthKdbg == 1) && (thirdKdbg == 6))) {
				firstCoreB = true;
			} else {
				if (((thirdKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
						|| ((fourthKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))) {
					firstCoreB = true;
				} else if (((thirdKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))) {
					firstCoreB = true;
				} else if (((thirdKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
						|| ((fourthKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))) {
					firstCoreB = true;
				} else if (((thirdKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))) {
					firstCoreB = true;
				}
			}

			// Pair C, first with third tile.
			if (((firstKdbg == 0) && (thirdKdbg == 7))
					|| ((thirdKdbg == 0) && (firstKdbg == 7))) {
				firstCoreC = true;
			} else if (((firstKdbg == 1) && (thirdKdbg == 6))
					|| ((thirdKdbg == 1) && (firstKdbg == 6))) {
				firstCoreC = true;
			} else {
				if (((firstKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))
						|| ((thirdKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
					firstCoreC = true;
				} else if (((firstKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
						|| ((thirdKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreC = true;
				} else if (((firstKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))
						|| ((thirdKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
					firstCoreC = true;
				} else if (((firstKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
						|| ((thirdKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreC = true;
				}
			}
			// Pair D, second with fourth tile.
			if (((secondKdbg == 0) && (fourthKdbg == 7))
					|| ((fourthKdbg == 0) && (secondKdbg == 7))) {
				firstCoreD = true;
			} else if (((secondKdbg == 1) && (fourthKdbg == 6))
					|| ((fourthKdbg == 1) && (secondKdbg == 6))) {
				firstCoreD = true;
			} else {
				if (((secondKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
						|| ((fourthKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))) {
					firstCoreD = true;
				} else if (((secondKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
					firstCoreD = true;
				} else if (((secondKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
						|| ((fourthKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))) {
					firstCoreD = true;
				} else if (((secondKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
					firstCoreD = true;
				}

			}
			// Pair E, first with fourth tile.
			if (((firstKdbg == 0) && (fourthKdbg == 7))
					|| ((fourthKdbg == 0) && (firstKdbg == 7))) {
				firstCoreE = true;
			} else if (((firstKdbg == 1) && (fourthKdbg == 6))
					|| ((fourthKdbg == 1) && (firstKdbg == 6))) {
				firstCoreE = true;
			} else {
				if (((firstKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
						|| ((fourthKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
					firstCoreE = true;
				} else if (((firstKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreE = true;
				} else if (((firstKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
						|| ((fourthKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
					firstCoreE = true;
				} else if (((firstKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
						|| ((fourthKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
					firstCoreE = true;
				}

			}
			// Pair F, second with third tile.
			if (((secondKdbg == 0) && (thirdKdbg == 7))
					|| ((thirdKdbg == 0) && (secondKdbg == 7))) {
				firstCoreF = true;
			} else if (((secondKdbg == 1) && (thirdKdbg == 6))
					|| ((thirdKdbg == 1) && (secondKdbg == 6))) {
				firstCoreF = true;
			} else {
				if (((secondKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))
						|| ((thirdKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))) {
					firstCoreF = true;
				} else if (((secondKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
						|| ((thirdKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
					firstCoreF = true;
				} else if (((secondKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))
						|| ((thirdKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))) {
					firstCoreF = true;
				} else if (((secondKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
						|| ((thirdKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
					firstCoreF = true;
				}

			}

			// Returns 18 when both pairs of any one split pass (A and B, C and D, or E and F) or
			// when B, E and F all pass. For example, Kdbg values 0, 7, 3, 4 pass A (0 with 7) and
			// B (3 with 4) and give 18. Anything else scores 0, because this is the last combined
			// test.
			if ((firstCoreA && firstCoreB)
					|| (firstCoreC && firstCoreD)
					|| (firstCoreE && firstCoreF)
					|| (firstCoreB && firstCoreF && firstCoreA)
					|| (firstCoreB && firstCoreE && firstCoreF)) {
				return 18;
			} else {
				return 0;
			}
		} else {
			// Without flags[6], the enabled single checks run in the order 7, 8, 9, 10, 13, 14,
			// 11, 12, 15, 16, 17, 18, and the first that passes fixes the code. Code 7 needs all
			// four depths equal, and code 8 needs all four face types equal.
			if ((flags[0]) && (firstDepth == secondDepth)
					&& (secondDepth == thirdDepth) && (thirdDepth == fourthDepth)) {
				return 7;
			} else if ((flags[1]) && (firstFaceType == secondFaceType)
					&& (secondFaceType == thirdFaceType)
					&& (thirdFaceType == fourthFaceType)) {
				return 8;
			} else {
				// flags[2] enables codes 9 and 10: under some split, both pairs must differ by
				// exactly 5, first in depth and then in orientation group. Depths 1, 6, 2, 7 pass
				// through the A/B split (|1-6| = 5 and |2-7| = 5) and give 9.
				if ((flags[2])
						&& (((Math.abs(firstDepth - secondDepth) == 5) && (Math
								.abs(thirdDepth - fourthDepth) == 5))
								|| ((Math.abs(firstDepth - thirdDepth) == 5) && (Math
										.abs(secondDepth - fourthDepth) == 5)) || ((Math
								.abs(firstDepth - fourthDepth) == 5) && (Math
								.abs(secondDepth - thirdDepth) == 5)))) {
					return 9;
				} else if ((flags[2])
						&& (((Math
								.abs(firstOrientationGroup - secondOrientationGroup) == 5) && (Math
								.abs(thirdOrientationGroup
										- fourthOrientationGroup) == 5))
								|| ((Math.abs(firstOrientationGroup
										- thirdOrientationGroup) == 5) && (Math
										.abs(secondOrientationGroup
												- fourthOrientationGroup) == 5)) || ((Math
								.abs(firstOrientationGroup
										- fourthOrientationGroup) == 5) && (Math
								.abs(secondOrientationGroup
										- thirdOrientationGroup) == 5)))) {
					return 10;
				}
				// flags[3] enables sum tests under the same three splits: both pairs sum to 10,
				// then 5, then 15, with depth tried before orientation group at each total. Depths
				// 3, 7, 4, 6 pair as 3+7 and 4+6 and give 13 if no earlier check passed.
				if (flags[3]) {
					if ((((firstDepth + secondDepth) == 10)
							&& ((thirdDepth + fourthDepth) == 10))
							|| (((firstDepth + thirdDepth) == 10) && ((secondDepth + fourthDepth) == 10))
							|| (((firstDepth + fourthDepth) == 10) && ((secondDepth + thirdDepth) == 10)))
						return 13;
					if ((((firstOrientationGroup + secondOrientationGroup) == 10)
							&& ((thirdOrientationGroup + fourthOrientationGroup) == 10))
							|| (((firstOrientationGroup + thirdOrientationGroup) == 10) && ((secondOrientationGroup + fourthOrientationGroup) == 10))
							|| (((firstOrientationGroup + fourthOrientationGroup) == 10) && ((secondOrientationGroup + thirdOrientationGroup) == 10)))
						return 14;

					if ((((firstDepth + secondDepth) == 5)
							&& ((thirdDepth + fourthDepth) == 5))
							|| (((firstDepth + thirdDepth) == 5) && ((secondDepth + fourthDepth) == 5))
							|| (((firstDepth + fourthDepth) == 5) && ((secondDepth + thirdDepth) == 5)))
						return 11;

					if ((((firstOrientationGroup + secondOrientationGroup) == 5)
							&& ((thirdOrientationGroup + fourthOrientationGroup) == 5))
							|| (((firstOrientationGroup + thirdOrientationGroup) == 5) && ((secondOrientationGroup + fourthOrientationGroup) == 5))
							|| (((firstOrientationGroup + fourthOrientationGroup) == 5) && ((secondOrientationGroup + thirdOrientationGroup) == 5)))
						return 12;
					if ((((firstDepth + secondDepth) == 15)
							&& ((thirdDepth + fourthDepth) == 15))
							|| (((firstDepth + thirdDepth) == 15) && ((secondDepth + fourthDepth) == 15))
							|| (((firstDepth + fourthDepth) == 15) && ((secondDepth + thirdDepth) == 15)))
						return 15;
					if ((((firstOrientationGroup + secondOrientationGroup) == 15)
							&& ((thirdOrientationGroup + fourthOrientationGroup) == 15))
							|| (((firstOrientationGroup + thirdOrientationGroup) == 15) && ((secondOrientationGroup + fourthOrientationGroup) == 15))
							|| (((firstOrientationGroup + fourthOrientationGroup) == 15) && ((secondOrientationGroup + thirdOrientationGroup) == 15)))
						return 16;

				}
				// This is the same shared 父母卦 test as in the flags[6] branch, with the same
				// code 17.
				if (flags[4]) {
					for (int i = 0; i < 2; i++) {
						for (int j = 0; j < 2; j++) {
							for (int k = 0; k < 2; k++) {
								for (int l = 0; l < 2; l++) {
									if ((firstPairCodes[i] == secondPairCodes[j]) && (firstPairCodes[i] != -1)
											&& (secondPairCodes[j] == thirdPairCodes[k])
											&& (thirdPairCodes[k] == fourthPairCodes[l]))
										return 17;
								}
							}
						}
					}
				}
				// flags[5] reruns the combined-mode neighbour test on Kdbg values. Once enabled it
				// always returns, 18 or 0, so the final return 0 below is reached only when
				// flags[5] is off.
				if (flags[5]) {

					boolean firstCoreA = false;
					boolean firstCoreB = false;
					boolean firstCoreC = false;
					boolean firstCoreD = false;
					boolean firstCoreE = false;
					boolean firstCoreF = false;

					if (((firstKdbg == 0) && (secondKdbg == 7))
							|| ((secondKdbg == 0) && (firstKdbg == 7))) {
						firstCoreA = true;
					} else if (((firstKdbg == 1) && (secondKdbg == 6))
							|| ((secondKdbg == 1) && (firstKdbg == 6))) {
						firstCoreA = true;
					} else {
						if (((firstKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))
								|| ((secondKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
							firstCoreA = true;
						} else if (((firstKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))
								|| ((secondKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreA = true;
						} else if (((firstKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))
								|| ((secondKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
							firstCoreA = true;
						} else if (((firstKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))
								|| ((secondKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreA = true;
						}

					}

					if (((thirdKdbg == 0) && (fourthKdbg == 7))
							|| ((fourthKdbg == 0) && (thirdKdbg == 7))) {
						firstCoreB = true;
					} else if (((thirdKdbg == 1) && (fourthKdbg == 6))
							|| ((fourthKdbg == 1) && (thirdKdbg == 6))) {
						firstCoreB = true;
					} else {
						if (((thirdKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
								|| ((fourthKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))) {
							firstCoreB = true;
						} else if (((thirdKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))) {
							firstCoreB = true;
						} else if (((thirdKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
								|| ((fourthKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))) {
							firstCoreB = true;
						} else if (((thirdKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))) {
							firstCoreB = true;
						}
					}

					if (((firstKdbg == 0) && (thirdKdbg == 7))
							|| ((thirdKdbg == 0) && (firstKdbg == 7))) {
						firstCoreC = true;
					} else if (((firstKdbg == 1) && (thirdKdbg == 6))
							|| ((thirdKdbg == 1) && (firstKdbg == 6))) {
						firstCoreC = true;
					} else {
						if (((firstKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))
								|| ((thirdKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
							firstCoreC = true;
						} else if (((firstKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
								|| ((thirdKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreC = true;
						} else if (((firstKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))
								|| ((thirdKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
							firstCoreC = true;
						} else if (((firstKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
								|| ((thirdKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreC = true;
						}
					}
					if (((secondKdbg == 0) && (fourthKdbg == 7))
							|| ((fourthKdbg == 0) && (secondKdbg == 7))) {
						firstCoreD = true;
					} else if (((secondKdbg == 1) && (fourthKdbg == 6))
							|| ((fourthKdbg == 1) && (secondKdbg == 6))) {
						firstCoreD = true;
					} else {
						if (((secondKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
								|| ((fourthKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))) {
							firstCoreD = true;
						} else if (((secondKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
							firstCoreD = true;
						} else if (((secondKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
								|| ((fourthKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))) {
							firstCoreD = true;
						} else if (((secondKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
							firstCoreD = true;
						}

					}
					if (((firstKdbg == 0) && (fourthKdbg == 7))
							|| ((fourthKdbg == 0) && (firstKdbg == 7))) {
						firstCoreE = true;
					} else if (((firstKdbg == 1) && (fourthKdbg == 6))
							|| ((fourthKdbg == 1) && (firstKdbg == 6))) {
						firstCoreE = true;
					} else {
						if (((firstKdbg == 2) && ((fourthKdbg == 5) || (fourthKdbg == 3)))
								|| ((fourthKdbg == 2) && ((firstKdbg == 5) || (firstKdbg == 3)))) {
							firstCoreE = true;
						} else if (((firstKdbg == 3) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 3) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreE = true;
						} else if (((firstKdbg == 4) && ((fourthKdbg == 3) || (fourthKdbg == 5)))
								|| ((fourthKdbg == 4) && ((firstKdbg == 3) || (firstKdbg == 5)))) {
							firstCoreE = true;
						} else if (((firstKdbg == 5) && ((fourthKdbg == 2) || (fourthKdbg == 4)))
								|| ((fourthKdbg == 5) && ((firstKdbg == 2) || (firstKdbg == 4)))) {
							firstCoreE = true;
						}

					}
					if (((secondKdbg == 0) && (thirdKdbg == 7))
							|| ((thirdKdbg == 0) && (secondKdbg == 7))) {
						firstCoreF = true;
					} else if (((secondKdbg == 1) && (thirdKdbg == 6))
							|| ((thirdKdbg == 1) && (secondKdbg == 6))) {
						firstCoreF = true;
					} else {
						if (((secondKdbg == 2) && ((thirdKdbg == 5) || (thirdKdbg == 3)))
								|| ((thirdKdbg == 2) && ((secondKdbg == 5) || (secondKdbg == 3)))) {
							firstCoreF = true;
						} else if (((secondKdbg == 3) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
								|| ((thirdKdbg == 3) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
							firstCoreF = true;
						} else if (((secondKdbg == 4) && ((thirdKdbg == 3) || (thirdKdbg == 5)))
								|| ((thirdKdbg == 4) && ((secondKdbg == 3) || (secondKdbg == 5)))) {
							firstCoreF = true;
						} else if (((secondKdbg == 5) && ((thirdKdbg == 2) || (thirdKdbg == 4)))
								|| ((thirdKdbg == 5) && ((secondKdbg == 2) || (secondKdbg == 4)))) {
							firstCoreF = true;
						}

					}

					if ((firstCoreA && firstCoreB)
							|| (firstCoreC && firstCoreD)
							|| (firstCoreE && firstCoreF)
							|| (firstCoreB && firstCoreF && firstCoreA)
							|| (firstCoreB && firstCoreE && firstCoreF)) {
						return 18;
					} else {
						return 0;
					}
				}
				// No enabled check matched, including the case where every flag from 0 to 5 is
				// false.
				return 0;
			}
		}
	}
}
