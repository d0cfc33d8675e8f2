/*
 * Checks SelectTime, reached through XKDaGuaActivity's nianMingButton. Its solar, lunar and 干支
 * list boxes must describe one moment, and 确定 and 取消 must hand the right result back. open() keeps
 * the XKDaGuaActivity in daGua so that Screens.back can deliver the picker's result to it. shown()
 * flattens all thirteen boxes into one string, so each assertion compares the three views at once.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The time picker, opened from the 大卦 screen's 年命 button (Ms's tools list, item 2): its solar,
 * lunar and 干支 views of one moment, and the time it hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class SelectTimeTest {

	/**
	 * Set by open() and used to take the picker's result back into XKDaGuaActivity.
	 */
	private XKDaGuaActivity daGua;

	/**
	 * Opens item 2 of Ms's tool list, clicks nianMingButton, and returns the SelectTime that the
	 * click starts.
	 */
	private SelectTime open() throws Exception {
		daGua = Screens.openTool((Ms) Screens.launch().get(), 2);
		daGua.nianMingButton.performClick();
		return Screens.next(daGua);
	}

	/** The three views: "solar | lunar | 干支", e.g. "2023 3月 7日 8 0 | 2023 二月 十六 辰时 | 癸卯 乙卯 甲子 戊辰". */
	private static String shown(SelectTime t) {
		ListBox[] b = { t.yearBox, t.monthBox, t.dayBox, t.hourBox, t.minuteBox, t.lunarYearBox, t.lunarMonthBox,
				t.lunarDayBox, t.lunarShiChenBox, t.gzYearBox, t.gzMonthBox, t.gzDayBox, t.gzShiChenBox };
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < b.length; k++) {
			// Full-width spaces become plain ones and the ends are trimmed; " | " follows box 4
			// (minute) and box 8 (lunar hour) to split the views, and nothing follows box 12.
			sb.append(b[k].getSelectedText().replace('　', ' ').trim()).append(k == 4 || k == 8 ? " | " : k == 12 ? "" : " ");
		}
		return sb.toString();
	}

	/**
	 * Turns a date into box indices: years count from 1900, months and days from 1, hours and
	 * minutes from 0, so 2023-03-07 08:00 picks 123, 2, 6, 8, 0.
	 */
	private static void solar(SelectTime t, int y, int m, int d, int h, int min) {
		Screens.pick(t.yearBox, y - 1900);
		Screens.pick(t.monthBox, m - 1);
		Screens.pick(t.dayBox, d - 1);
		Screens.pick(t.hourBox, h);
		Screens.pick(t.minuteBox, min);
	}

	@Test
	public void opensOnTheCallersDate() throws Exception {
		SelectTime t = open();
		// Opened through the button, the picker shows nmTime, and its day pillar is computed via
		// toPillarBase.
		DateTime nm = Ms.qiPanChart.input.nmTime;
		String gzDay = CalendarUtil.ganZhiName(CalendarUtil.dayGanZhi(CalendarUtil.toPillarBase(nm)));
		assertTrue(shown(t), shown(t).startsWith(nm.getYear() + " " + nm.getMonth() + "月 " + nm.getDay() + "日 " + nm.getHour() + " " + nm.getMinute() + " | "));
		assertEquals(gzDay, t.gzDayBox.getSelectedText());
		// started with no extra, the picker opens on the chart's time
		t = Robolectric.buildActivity(SelectTime.class, new Intent(daGua, SelectTime.class)).setup().get();
		DateTime zb = Ms.qiPanChart.input.zbTime;
		assertEquals(zb.getYear() + "", t.yearBox.getSelectedText());
		// Day items count from 1, so the selected index is the day minus one.
		assertEquals(zb.getDay() - 1, t.dayBox.getSelectedIndex());
		assertEquals(CalendarUtil.ganZhiName(CalendarUtil.dayGanZhi(CalendarUtil.toPillarBase(zb))), t.gzDayBox.getSelectedText());
	}

	@Test
	public void solarLunarAndGanzhiViewsStayInStep() throws Exception {
		SelectTime t = open();
		solar(t, 2023, 3, 7, 8, 0);
		assertEquals("2023 3月 7日 8 0 | 2023 二月 十六 辰时 | 癸卯 乙卯 甲子 戊辰", shown(t)); // a 甲子 day
		// Ten minutes before 立春 the year and month are still 癸卯 and 乙丑; past it they are 甲辰 and
		// 丙寅, while the day and hour stay the same.
		solar(t, 2024, 2, 4, 16, 20);
		assertTrue(shown(t), shown(t).endsWith("| 癸卯 乙丑 戊戌 庚申"));
		Screens.pick(t.minuteBox, 30); // 立春 2024-02-04 16:27
		assertTrue(shown(t), shown(t).endsWith("| 甲辰 丙寅 戊戌 庚申"));
		solar(t, 1999, 12, 31, 23, 15);
		assertEquals("1999 12月 31日 23 15 | 1999 冬月 廿五 子时 | 己卯 丙子 戊午 壬子", shown(t));

		// Lunar years count from 1899, so 2023 - 1899 is 2023; its third month item is 闰二月, and
		// day 14 with hour item 6 gives 十五 午时, which is 2023-04-05 12:00.
		Screens.pick(t.lunarYearBox, 2023 - 1899);
		Screens.pick(t.lunarMonthBox, 2);
		Screens.pick(t.lunarDayBox, 14);
		Screens.pick(t.lunarShiChenBox, 6);
		assertEquals("2023 4月 5日 12 0 | 2023 闰二月 十五 午时 | 癸卯 丙辰 癸巳 戊午", shown(t));

		// Picking a 干支 month moves to that month's first moment, so 乙卯 starts at 2023-03-06 04:36.
		Screens.pick(t.gzMonthBox, 1);
		assertEquals("2023 3月 6日 4 36 | 2023 二月 十五 寅时 | 癸卯 乙卯 癸亥 甲寅", shown(t));
		// Day item 25 lies 25 days after the month's first day 癸亥, giving 戊子 on 03-31; the hour
		// falls to 子 and the minutes stay.
		Screens.pick(t.gzDayBox, 25);
		assertEquals("2023 3月 31日 0 36 | 2023 闰二月 初十 子时 | 癸卯 乙卯 戊子 壬子", shown(t));
		// Hour item 5 sets 10 o'clock and keeps the same minutes.
		Screens.pick(t.gzShiChenBox, 5);
		assertTrue(shown(t), shown(t).startsWith("2023 3月 31日 10 36 |"));

		// One 干支 year matches several solar years, so a dialog lists them; choosing 1984 moves to
		// the first moment of that 甲子 year.
		Screens.pick(t.gzYearBox, 0);
		AlertDialog years = ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListAdapter list = years.getListView().getAdapter();
		assertEquals("1924 1984 2044", list.getItem(0) + " " + list.getItem(1) + " " + list.getItem(2));
		Screens.click(years.getListView(), 1);
		assertEquals("1984 2月 5日 0 19 | 1984 正月 初四 子时 | 甲子 丙寅 己巳 甲子", shown(t));
		// 癸卯 1963 starts at 立春 21:08, 亥时; its 乙卯 month at 惊蛰 15:17, 申时
		Screens.pick(t.gzYearBox, 39);
		Screens.click(ShadowAlertDialog.getLatestAlertDialog().getListView(), 1);
		assertEquals("1963 2月 4日 21 8 | 1963 正月 十一 亥时 | 癸卯 甲寅 戊寅 癸亥", shown(t));
		Screens.pick(t.gzMonthBox, 1);
		assertEquals("1963 3月 6日 15 17 | 1963 二月 十一 申时 | 癸卯 乙卯 戊申 庚申", shown(t));

		Screens.pick(t.lunarYearBox, 0); // lunar 1899: only its 腊月 lies in the solar years offered
		assertEquals("1900 1月 1日 0 0 | 1899 腊月 初一 子时 | 己亥 丙子 甲戌 甲子", shown(t));
		// The now button selects the present year.
		t.nowButton.performClick();
		assertEquals(new DateTime().getYear() + "", t.yearBox.getSelectedText());
	}

	@Test
	public void okReturnsThePickedTimeAndCancelNone() throws Exception {
		SelectTime t = open();
		solar(t, 1999, 12, 31, 23, 15);
		// 确定 ends with result code 1; Screens.back hands that result to XKDaGuaActivity, which
		// stores the time and shows its year on the button.
		Screens.press(t, "确定");
		assertEquals(1, shadowOf(t).getResultCode());
		Screens.back(daGua, t);
		assertEquals("1999-12-31 23:15:00", daGua.nianMingDate.format());
		assertEquals("1999", daGua.nianMingButton.getText().toString());

		daGua.nianMingButton.performClick();
		t = Screens.next(daGua);
		Screens.pick(t.yearBox, 2010 - 1900);
		// 取消 returns no TimeYear extra, so the earlier 1999 stays on the button.
		Screens.press(t, "取消");
		assertFalse(shadowOf(t).getResultIntent().hasExtra("TimeYear"));
		Screens.back(daGua, t);
		assertEquals("1999", daGua.nianMingButton.getText().toString());
	}
}
