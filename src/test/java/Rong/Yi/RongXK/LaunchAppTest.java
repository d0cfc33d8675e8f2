/*
 * Launches the app and checks that the launcher opens Ms on the current time. The solar, lunar and
 * day-pillar texts are compared with DateTime and CalendarUtil, and each of the nine palace cells
 * must be drawn with some text. The screen's texts go to standard output, and the screen is saved
 * as a PNG with native graphics, along with any dialog shown at start.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher opens Ms, which shows today's date in solar, lunar and 干支 form and the
 * 9-palace chart. Prints the texts of the first screen and writes target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
public class LaunchAppTest {

	@Test
	public void launcherOpensTheChartForNow() throws Exception {
		Activity activity = Screens.launch().get();
		assertTrue(activity instanceof Ms);
		View root = activity.getWindow().getDecorView();
		System.out.println("Started " + activity.getClass().getName() + " (package " + activity.getPackageName() + ")");
		System.out.println(Screens.texts(root));
		System.out.println("Screenshot: " + Screens.shoot(root, "launch"));
		// A dialog shown at start is not asserted on, only printed and captured.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dv = dialog.getWindow().getDecorView();
			System.out.println("Dialog:\n" + Screens.texts(dv));
			System.out.println("Screenshot: " + Screens.shoot(dv, "launch-dialog"));
		}

		DateTime now = Ms.qiPanChart.input.zbTime; // the time the app took at its start: now
		// The chart's time is taken when the app starts, so it must lie within a minute of the
		// test's clock.
		assertTrue(Math.abs(now.getMillis() - System.currentTimeMillis()) < 60000);
		String solar = Screens.text(activity, R.id.textCurZBGL);
		assertTrue(solar, solar.startsWith(String.format("%04d年%02d月%02d日", now.getYear(), now.getMonth(), now.getDay())));
		LunarDate lunar = CalendarUtil.toLunar(CalendarUtil.toPillarBase(now));
		String lunarText = Screens.text(activity, R.id.textCurZBNL);
		assertTrue(lunarText, lunarText.startsWith(lunar.formatChinese(activity.getResources())));
		String gz = Screens.text(activity, R.id.textCurZBGZ);
		// The day pillar comes from toPillarBase(now), the same base used for the lunar date
		// above.
		assertTrue(gz, gz.contains(CalendarUtil.ganZhiName(CalendarUtil.dayGanZhi(CalendarUtil.toPillarBase(now)))));

		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gridView9Gong);
		// The grid must hold nine cells, and each must show some text.
		assertEquals(9, grid.getChildCount());
		for (int i = 0; i < 9; i++) {
			assertTrue("palace cell " + i, Screens.texts(grid.getChildAt(i)).length() > 0);
		}
	}
}
