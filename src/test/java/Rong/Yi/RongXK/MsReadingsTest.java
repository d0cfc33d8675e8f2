/*
 * Tests that compare palace readings as one joined string, which starLines builds from six fixed
 * views. Picking in Ms's gong list fills and shows keyinLayout for that palace, and index 0 hides
 * it again. Tapping a grid cell starts KeYing, whose neighbour links finish it and start another
 * KeYing for the next palace. The last test clicks each section toggle twice, expecting the listed
 * state after the first click and the earlier state after the second.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A palace's readings on Ms (宫位 list) and on the palace screen KeYing (tap a palace of the grid),
 * and Ms's five section toggles. The chart at the start is 六运壬山.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MsReadingsTest {

	/** The three star lines of the readings under root: 山星, 向星, 运星 with their 星曜象应. */
	private static String starLines(View root) {
		// Titles and texts are joined with no separator, as in 山星六白：六白武曲. The expected strings
		// depend on this order of ids.
		String s = "";
		for (int id : new int[] { R.id.tvTradShangXingXYTitle, R.id.tvTradShangXingXY, R.id.tvTradXiangXingXYTitle, R.id.tvTradXiangXingXY,
				R.id.tvTradYunXingXYTitle, R.id.tvTradYunXingXY }) {
			s += Screens.text(root, id);
		}
		return s;
	}

	@Test
	public void gongListShowsThatPalacesReadings() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// Before any pick the readings section is gone.
		assertEquals(View.GONE, ms.keyinLayout.getVisibility());
		Screens.pick(ms.gongListBox, 1);
		assertEquals(View.VISIBLE, ms.keyinLayout.getVisibility());
		assertEquals("山星六白：六白武曲向星六白：六白武曲运星二黑：二黑巨门", starLines(ms.keyinLayout));
		// Index 9 gives the palace whose lines also appear for 离九宫 on KeYing below.
		Screens.pick(ms.gongListBox, 9);
		assertEquals("山星七赤：七赤破军向星五黄：五黄廉贞运星一白：一白贪狼", starLines(ms.keyinLayout));
		// Index 0 hides the readings section again.
		Screens.pick(ms.gongListBox, 0);
		assertEquals(View.GONE, ms.keyinLayout.getVisibility());
	}

	@Test
	public void tappingAPalaceOpensKeYingWithItsNeighbours() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// Grid cell 0 is 巽四宫, with 运星五, 山星3 and 向星9.
		Screens.click(ms.gongGridView, 0);
		KeYing ky = Screens.next(ms);
		assertEquals("巽四宫", Screens.text(ky, R.id.keying_titleGong));
		assertEquals("六运  下卦  壬", Screens.text(ky, R.id.xkTitle));
		// The 紫白 title is built from the chart's own time and KeYing's resources, so the check
		// holds at whatever moment the test runs.
		assertEquals("紫白  " + Ms.qiPanChart.input.zbTime.formatChinese(ky.getResources()), Screens.text(ky, R.id.xkZiBaiTitle));
		View cell = ky.gongView;
		assertEquals("五", Screens.text(cell, R.id.YunXing));
		assertEquals("3", Screens.text(cell, R.id.ShangXing));
		assertEquals("9", Screens.text(cell, R.id.XiangXing));
		assertEquals("山星三碧：三碧禄存向星九紫：九紫右弼运星五黄：五黄廉贞", starLines(ky.getWindow().getDecorView()));
		assertEquals("离九宫克应", Screens.text(ky, R.id.leftGongKy));
		assertEquals("震三宫克应", Screens.text(ky, R.id.rigthGongKy));

		// The button hides the palace block and relabels itself 显示宫位; a second click shows the
		// block again.
		ky.findViewById(R.id.keyingBtnShowHide).performClick();
		assertEquals(View.GONE, ky.findViewById(R.id.keyingDanGong).getVisibility());
		assertEquals("显示宫位", Screens.text(ky, R.id.keyingBtnShowHide));
		ky.findViewById(R.id.keyingBtnShowHide).performClick();
		assertEquals(View.VISIBLE, ky.findViewById(R.id.keyingDanGong).getVisibility());

		// the neighbour links go round the ring: 巽 → 离 → 巽, and 巽 → 震
		ky.findViewById(R.id.leftGongKy).performClick();
		// A neighbour link finishes the current KeYing and starts a new one for the neighbour.
		assertTrue(ky.isFinishing());
		KeYing li = Screens.next(ky);
		assertEquals("离九宫", Screens.text(li, R.id.keying_titleGong));
		assertEquals("山星七赤：七赤破军向星五黄：五黄廉贞运星一白：一白贪狼", starLines(li.getWindow().getDecorView()));
		assertEquals("一", Screens.text(li.gongView, R.id.YunXing));
		li.findViewById(R.id.rigthGongKy).performClick();
		KeYing xun = Screens.next(li);
		assertEquals("巽四宫", Screens.text(xun, R.id.keying_titleGong));
		xun.findViewById(R.id.rigthGongKy).performClick();
		assertEquals("震三宫", Screens.text(Screens.<KeYing>next(xun), R.id.keying_titleGong));

		// The 返回 button finishes li as well.
		Screens.press(li, "返回");
		assertTrue(li.isFinishing());
	}

	@Test
	public void theFiveTogglesShowAndHideTheirSections() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		int[][] toggles = { { R.id.isshow_zbselect_layout, R.id.showZBSelectLayout }, { R.id.isshow_qipan_layout, R.id.showQiPanLayout },
				{ R.id.isshow_saveju_layout, R.id.saveJuLineary }, { R.id.isshow_keyin_layout, R.id.keyinLayout },
				{ R.id.isshow_jujie_layout, R.id.tvJuJieScroll } };
		// These are the states after one click. Only the keyin section, gone at the start, becomes
		// visible; the others become gone.
		int[] first = { View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < toggles.length; i++) {
			View section = ms.findViewById(toggles[i][1]);
			// Recording the prior state lets the second click be checked without assuming each
			// section's start state.
			int before = section.getVisibility();
			ms.findViewById(toggles[i][0]).performClick();
			assertEquals("toggle " + i, first[i], section.getVisibility());
			ms.findViewById(toggles[i][0]).performClick();
			assertEquals("toggle " + i, before, section.getVisibility());
		}
	}
}
