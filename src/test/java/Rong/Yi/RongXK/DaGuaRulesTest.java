package Rong.Yi.RongXK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 大卦 engine on hexagrams checked by hand. Cell index = palace row * 8 + column, e.g.
 * 1 天风姤, 9 泽水困, 17 火山旅, 25 雷地豫. 卦运 comes from comparing the upper and lower
 * trigram line by line, 卦数 is the upper trigram's 先天 number (乾9 兑4 离3 震8 巽2 坎7 艮6 坤1),
 * 五行 follows 卦数 (1/6 水, 2/7 火, 3/8 木, 4/9 金).
 */
@RunWith(RobolectricTestRunner.class)
public class DaGuaRulesTest {

	@Before
	public void start() throws Exception {
		Screens.launch(); // GuaCell reads its names through Ms.resources
	}

	/** The code PatternScorer gives year, month, day and hour hexagrams with one criterion box ticked. */
	private static int score(int box, int year, int month, int day, int hour) {
		boolean[] flags = new boolean[8];
		flags[box] = true;
		return new PatternScorer(null, null, new DateTime(), new DateTime(), flags, new boolean[1], new ArrayList(), null)
				.classify(year, month, day, hour);
	}

	@Test
	public void guaCellTables() {
		GuaCell gou = GuaCell.cells[0][1]; // 天风姤: 乾 over 巽, lines 111/011
		assertEquals("天风姤", GuaCell.xianTianGua64Names[0][1]);
		assertEquals("八运", GuaCell.yunNames[gou.relation]);
		assertEquals(9, gou.upperTrigram.code + 1);
		assertEquals("金", GuaCell.wuXingNames[gou.upperTrigram.wuXingIndex]);
		assertEquals("九运", GuaCell.yunNames[GuaCell.cells[0][3].relation]); // 天地否
		assertEquals("水", GuaCell.wuXingNames[GuaCell.cells[6][1].upperTrigram.wuXingIndex]); // 山火贲, 艮 6
		// the 六冲 hexagrams: the eight doubled trigrams, 无妄 and 大壮
		assertTrue(GuaCell.cells[0][0].opposite && GuaCell.cells[4][4].opposite && GuaCell.cells[7][4].opposite);
		assertFalse(gou.opposite);
		// 甲子 gives 地雷复 or 坤为地, 甲午 天风姤 or 乾为天, 乙丑 火雷噬嗑 alone
		int[] seq = new int[2];
		assertEquals(2, GuaCell.fillSequenceAt(0, seq));
		assertArrayEquals(new int[] { 57, 56 }, seq);
		GuaCell.fillSequenceAt(30, seq);
		assertArrayEquals(new int[] { 1, 0 }, seq);
		assertEquals(1, GuaCell.fillSequenceAt(1, seq));
		assertArrayEquals(new int[] { 37, -1 }, seq);
		// 父母卦 are one line away: 山水蒙 from 未济 and 损; 火风鼎 from 未济 and 恒 (like 雷水解 26)
		assertArrayEquals(new int[] { 19, 51 }, GuaCell.getFuMuGua(20));
		assertArrayEquals(new int[] { 19, 27 }, GuaCell.getFuMuGua(18));
		assertArrayEquals(new int[] { 19, 27 }, GuaCell.getFuMuGua(26));
	}

	@Test
	public void eachCriterionScoresItsPattern() {
		assertEquals(7, score(0, 1, 9, 17, 25)); // 卦运 8 8 8 8
		assertEquals(0, score(0, 1, 9, 17, 2)); // 8 8 8 4
		assertEquals(8, score(1, 1, 2, 9, 10)); // 乾乾兑兑: all 金
		assertEquals(0, score(1, 1, 2, 9, 6)); // 离 is 木
		assertEquals(9, score(2, 1, 6, 4, 7)); // 卦运 8-3, 2-7
		assertEquals(10, score(2, 9, 1, 4, 12)); // 卦数 4-9, 2-7
		assertEquals(13, score(3, 1, 4, 2, 5)); // 卦运 8+2, 4+6
		assertEquals(14, score(3, 13, 1, 6, 12)); // 卦数 1+9, 3+7
		assertEquals(11, score(3, 4, 6, 20, 22)); // 卦运 2+3, 2+3
		assertEquals(12, score(3, 13, 9, 4, 6)); // 卦数 1+4, 2+3
		assertEquals(15, score(3, 5, 3, 7, 1)); // 卦运 6+9, 7+8
		assertEquals(16, score(3, 5, 1, 12, 14)); // 卦数 6+9, 7+8
		assertEquals(0, score(3, 1, 9, 17, 25));
		assertEquals(17, score(4, 2, 4, 6, 10)); // all four come from 天地否
		assertEquals(17, score(4, 18, 14, 28, 30)); // 火风鼎 with three children of 恒
		assertEquals(0, score(4, 3, 19, 43, 51)); // 否 未济 既济 损: four parents, none shared
		// 混合: pairs of 五行 or 卦数 before pairs of 卦运
		assertEquals(1, score(6, 1, 2, 9, 10));
		assertEquals(4, score(6, 1, 6, 4, 7));
	}

	@Test
	public void xianHouTianPairsPassEitherWayRound() {
		// palaces 乾0 兑1 离2 震3 巽4 坎5 艮6 坤7: 天风姤 1, 地雷复 57, 泽水困 9, 山火贲 49, 火山旅 17, 雷地豫 25
		assertEquals(18, score(5, 1, 57, 17, 25)); // 乾-坤, 离-震
		assertEquals(18, score(5, 57, 1, 17, 25)); // 坤-乾, 离-震
		assertEquals(18, score(5, 49, 9, 25, 17)); // 艮-兑, 震-离
		assertEquals(18, score(6, 57, 1, 18, 31)); // 混合: 坤-乾, 离-震 (火风鼎, 泽雷随)
		assertEquals(0, score(5, 1, 9, 17, 25)); // 乾-兑 is no pair
	}

	@Test
	public void sixClashHexagramsNeverScore() {
		assertEquals(0, score(1, 1, 2, 9, 8)); // 兑为泽 is 金 too, but 六冲
		assertEquals(0, score(1, 1, 2, 9, 36)); // 天雷无妄
		assertEquals(0, score(6, 0, 2, 9, 10));
	}
}
