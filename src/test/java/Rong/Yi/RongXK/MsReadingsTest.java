package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A palace's readings on Ms (宫位 list) and on the palace screen KeYing (tap a palace of the grid),
 * and Ms's five section toggles. The chart at the start is 六运壬山.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class MsReadingsTest {

	private static String text(Activity a, View root, int id) {
		return ((TextView) (root == null ? a.findViewById(id) : root.findViewById(id))).getText().toString();
	}

	/** The three star lines of the readings: 山星, 向星, 运星 with their 星曜象应. */
	private static String starLines(Activity a, View root) {
		return text(a, root, R.id.tvTradShangXingXYTitle) + text(a, root, R.id.tvTradShangXingXY) + text(a, root, R.id.tvTradXiangXingXYTitle)
				+ text(a, root, R.id.tvTradXiangXingXY) + text(a, root, R.id.tvTradYunXingXYTitle) + text(a, root, R.id.tvTradYunXingXY);
	}

	private static KeYing started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(KeYing.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(KeYing.class, next).setup().get();
	}

	@Test
	public void gongListShowsThatPalacesReadings() throws Exception {
		Ms ms = MsChartTest.launch();
		assertEquals(View.GONE, ms.keyinLayout.getVisibility());
		Screens.pick(ms.gongListBox, 1);
		assertEquals(View.VISIBLE, ms.keyinLayout.getVisibility());
		assertEquals("山星六白：六白武曲向星六白：六白武曲运星二黑：二黑巨门", starLines(ms, ms.keyinLayout));
		Screens.pick(ms.gongListBox, 9);
		assertEquals("山星七赤：七赤破军向星五黄：五黄廉贞运星一白：一白贪狼", starLines(ms, ms.keyinLayout));
		Screens.pick(ms.gongListBox, 0);
		assertEquals(View.GONE, ms.keyinLayout.getVisibility());
	}

	@Test
	public void tappingAPalaceOpensKeYingWithItsNeighbours() throws Exception {
		Ms ms = MsChartTest.launch();
		ms.gongGridView.performItemClick(ms.gongGridView.getChildAt(0), 0, 0);
		KeYing ky = started(ms);
		View root = ky.getWindow().getDecorView();
		assertEquals("巽四宫", text(ky, null, R.id.keying_titleGong));
		assertEquals("六运  下卦  壬", text(ky, null, R.id.xkTitle));
		assertEquals("紫白  " + Ms.qiPanChart.input.zbTime.formatChinese(ky.getResources()), text(ky, null, R.id.xkZiBaiTitle));
		View cell = ky.gongView;
		assertEquals("五", text(ky, cell, R.id.YunXing));
		assertEquals("3", text(ky, cell, R.id.ShangXing));
		assertEquals("9", text(ky, cell, R.id.XiangXing));
		assertEquals("山星三碧：三碧禄存向星九紫：九紫右弼运星五黄：五黄廉贞", starLines(ky, null));
		assertEquals("离九宫克应", text(ky, null, R.id.leftGongKy));
		assertEquals("震三宫克应", text(ky, null, R.id.rigthGongKy));
		System.out.println("Screenshot: " + Screens.shoot(root, "keying"));

		ky.findViewById(R.id.keyingBtnShowHide).performClick();
		assertEquals(View.GONE, ky.findViewById(R.id.keyingDanGong).getVisibility());
		assertEquals("显示宫位", text(ky, null, R.id.keyingBtnShowHide));
		ky.findViewById(R.id.keyingBtnShowHide).performClick();
		assertEquals(View.VISIBLE, ky.findViewById(R.id.keyingDanGong).getVisibility());

		// the neighbour links go round the ring: 巽 → 离 → 巽, and 巽 → 震
		ky.findViewById(R.id.leftGongKy).performClick();
		assertTrue(ky.isFinishing());
		KeYing li = started(ky);
		assertEquals("离九宫", text(li, null, R.id.keying_titleGong));
		assertEquals("山星七赤：七赤破军向星五黄：五黄廉贞运星一白：一白贪狼", starLines(li, null));
		assertEquals("一", text(li, li.gongView, R.id.YunXing));
		li.findViewById(R.id.rigthGongKy).performClick();
		KeYing xun = started(li);
		assertEquals("巽四宫", text(xun, null, R.id.keying_titleGong));
		xun.findViewById(R.id.rigthGongKy).performClick();
		assertEquals("震三宫", text(started(xun), null, R.id.keying_titleGong));

		ArrayList<View> back = new ArrayList<View>();
		li.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		assertTrue(li.isFinishing());
	}

	@Test
	public void theFiveTogglesShowAndHideTheirSections() throws Exception {
		Ms ms = MsChartTest.launch();
		int[][] toggles = { { R.id.isshow_zbselect_layout, R.id.showZBSelectLayout }, { R.id.isshow_qipan_layout, R.id.showQiPanLayout },
				{ R.id.isshow_saveju_layout, R.id.saveJuLineary }, { R.id.isshow_keyin_layout, R.id.keyinLayout },
				{ R.id.isshow_jujie_layout, R.id.tvJuJieScroll } };
		int[] first = { View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE };
		for (int i = 0; i < toggles.length; i++) {
			View section = ms.findViewById(toggles[i][1]);
			int before = section.getVisibility();
			ms.findViewById(toggles[i][0]).performClick();
			assertEquals("toggle " + i, first[i], section.getVisibility());
			ms.findViewById(toggles[i][0]).performClick();
			assertEquals("toggle " + i, before, section.getVisibility());
		}
	}
}
