package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The chart engine on one chart worked out by hand: 八运 子山午向, which has both the sitting and
 * the facing star 八 at the facing palace 离 (双星会向).
 */
public class AppStateTest {

	@Test
	public void periodEightZiShanWuXiang() {
		AppState chart = new AppState(null, null, 15);
		ChartInput input = new ChartInput();
		input.yun = 7; // 八运
		input.shan = 1; // 子
		chart.applyInput(input);
		GongPosition[] p = chart.palaces;
		// period stars fly forward from the centre: 中8 乾9 兑1 艮2 离3 坎4 坤5 震6 巽7
		assertEquals(7, p[4].yunStar);
		assertEquals(2, p[8].yunStar);
		assertEquals(3, p[0].yunStar);
		// sitting star 四 (from 坎) flies forward, facing star 三 (from 离) flies backward
		assertEquals(3, p[4].shanStar);
		assertEquals(2, p[4].xiangStar);
		assertEquals(7, p[8].shanStar);
		assertEquals(7, p[8].xiangStar);
		assertEquals(8, p[0].shanStar);
		assertEquals(6, p[0].xiangStar);
	}

	@Test
	public void noHouseClearsEveryOuterPalacesRing() {
		AppState chart = new AppState(null, null, 15);
		chart.setRingValues(1);
		chart.setRingValues(-1);
		for (GongPosition p : chart.palaces) {
			assertEquals(-1, p.fwBaZhai);
		}
	}
}
