/*
 * Drives WnlCalendar, opened as item 4 of Ms's toolGridView, across its three modes chosen by
 * radioWnlGL, radioWnlNL and radioWnlGZL. It checks grid cells, month lists, term labels and what
 * the calendar hands back to Ms. cell() reads the holder at firstWeekday + i, so index 0 is the
 * month's first day. menu() long-presses a day and picks a context-menu row, and swipe() sends
 * down, move and up events to the grid. radio() idles the main looper after each mode click, so
 * queued work has run before the next read.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The perpetual calendar, opened from Ms's toolbar (item 4): its grid in the solar, lunar and 干支
 * views, its pickers, swipes, day menu, date calculator and the day it returns to Ms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class WnlCalendarTest {

	/**
	 * Set by open() so that results can be handed back to Ms.
	 */
	private Ms ms;

	private WnlCalendar open() throws Exception {
		ms = (Ms) Screens.launch().get();
		Screens.click(ms.toolGridView, 4);
		return Screens.next(ms);
	}

	private static void radio(WnlCalendar w, int id) {
		((RadioButton) w.findViewById(id)).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Year, month row and month name shown, e.g. "2023 闰二月". */
	private static String shown(WnlCalendar w) {
		return w.yearSpinner.getSelectedText() + " " + w.monthSpinner.getSelectedText().trim();
	}

	/** The cell of the grid's day i (0 = first day): "day 干支 lunar-or-term festival". */
	private static String cell(WnlCalendar w, int i) {
		// firstWeekday is added so i counts from the month's first day; month labels appear only
		// on some cells, and trim drops the space left by an empty festival.
		CalendarCellHolder h = (CalendarCellHolder) w.gridCells.get(w.firstWeekday + i);
		return (h.monthNumberText.getText() + "" + h.monthText.getText() + h.dayText.getText() + " " + h.ganZhiText.getText() + " "
				+ h.lunarText.getText() + " " + h.festivalText.getText()).trim();
	}

	/** Long-press day i of the grid, then pick menu row (0 previous month ... 6 calculator). */
	private static void menu(WnlCalendar w, int i, int row) {
		int pos = w.firstWeekday + i;
		// The listener is called directly with the grid child at that position, which also serves
		// as the id.
		w.gridView.getOnItemLongClickListener().onItemLongClick(w.gridView, w.gridView.getChildAt(pos), pos, pos);
		assertTrue(w.contextMenu.isShowing());
		Screens.click(w.contextMenu.listView, row);
	}

	/**
	 * Down, middle and up events at y 300, 20 ms apart; moving from 350 to 50 turns to the next
	 * month, and from 50 to 350 to the previous one.
	 */
	private static void swipe(WnlCalendar w, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		w.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		w.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		w.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
		ShadowLooper.idleMainLooper();
	}

	private static void noLicenceAlert(Activity a) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Passes when there is no alert or when its message is not reg_findju_alert.
		assertTrue(d == null || !a.getString(R.string.reg_findju_alert).equals(shadowOf(d).getMessage()));
	}

	@Test
	public void opensOnTheChartMonthWithDaysTermsAndFestivals() throws Exception {
		WnlCalendar w = open();
		DateTime zb = Ms.qiPanChart.input.zbTime;
		assertEquals(zb.getYear() + " " + zb.getMonth() + "月", shown(w));
		assertTrue(cell(w, 0).startsWith(zb.getMonth() + "月1 "));
		// The first term label uses jieQi24Names[month * 2 - 2], so February gives index 2, the 立春
		// that the label shows below.
		assertTrue(w.firstTermLabel.getText().toString().startsWith(CalendarUtil.jieQi24Names[zb.getMonth() * 2 - 2] + " : "));

		Screens.pick(w.yearSpinner, 2024 - 1900);
		Screens.pick(w.monthSpinner, 1);
		// February 2024 starts on 乙未, has 立春 on the 4th, 春节 on the 10th, and a 29th day.
		assertEquals("2月1 乙未 廿二", cell(w, 0));
		assertEquals("4 戊戌 立春", cell(w, 3));
		assertEquals("10 甲辰 正月 春节", cell(w, 9));
		assertEquals("29 癸亥 二十", cell(w, 28)); // a leap February keeps its 29th
		assertEquals(29, w.monthSpan);
		assertEquals("立春 : 2024-02-04  16:27", w.firstTermLabel.getText().toString());
		assertEquals("雨水 : 2024-02-19  12:13", w.secondTermLabel.getText().toString());
	}

	@Test
	public void calendarSwitchKeepsThePeriodAndListsTheLeapMonth() throws Exception {
		WnlCalendar w = open();
		Screens.pick(w.yearSpinner, 2023 - 1900);
		Screens.pick(w.monthSpinner, 2);
		radio(w, R.id.radioWnlNL);
		assertEquals("2023 二月", shown(w)); // 1 March 2023 is 二月初十
		// 2023 has a leap second month, so the lunar list has 13 rows with 闰二月 third.
		assertEquals("[正月, 二月, 闰二月, 三月, 四月, 五月, 六月, 七月, 八月, 九月, 十月, 冬月, 腊月]", Arrays.toString(w.monthSpinner.items));
		assertEquals("2月20 己酉 二月", cell(w, 0));
		assertEquals("6 癸亥 惊蛰", cell(w, 14)); // the term of the next solar month, on its own day
		radio(w, R.id.radioWnlGL);
		assertEquals("2023 2月", shown(w));
		radio(w, R.id.radioWnlNL);
		// Row 2 is 闰二月, which starts on 3月22.
		Screens.pick(w.monthSpinner, 2);
		assertEquals("3月22 己卯 闰二", cell(w, 0));
		radio(w, R.id.radioWnlGZL);
		assertEquals("2023 乙卯月", shown(w)); // 闰二月 begins after 惊蛰
		assertEquals("甲寅月", w.monthSpinner.items[0].trim());
		assertEquals("3月6 癸亥 惊蛰", cell(w, 0));
		// January belongs to the 干支 year before: 乙丑 month of 癸卯, not 丁丑
		radio(w, R.id.radioWnlGL);
		Screens.pick(w.yearSpinner, 2024 - 1900);
		Screens.pick(w.monthSpinner, 0);
		radio(w, R.id.radioWnlGZL);
		// In 干支 mode, January 2024 opens 乙丑月, which starts at 小寒 on 01-06, so cell 22 is 01-28 and
		// cell 29 is 02-04, the 立春 day.
		assertEquals("2023 乙丑月", shown(w));
		assertEquals("28 辛卯 十八", cell(w, 22));
		assertEquals("4 戊戌 立春", cell(w, 29));
	}

	@Test
	public void pickersTodayAndBack() throws Exception {
		WnlCalendar w = open();
		Screens.pick(w.hourSpinner, 7);
		// Hour item 7 is 未时.
		assertEquals("未时", w.hourSpinner.getSelectedText());
		radio(w, R.id.radioWnlNL);
		Screens.pick(w.yearSpinner, 2025 - 1900); // 闰六月: 13 rows
		// Today moves to the present lunar month, with 12 or 13 rows depending on whether that
		// year has a leap month.
		w.todayButton.performClick();
		LunarDate today = CalendarUtil.toLunar(new DateTime()); // the clock read just after the button read it
		String month = (today.leap ? "闰" : "") + CalendarUtil.lunarMonthNames[today.month - 1];
		assertEquals(today.year + " " + month, shown(w));
		assertEquals(CalendarUtil.leapMonth(today.year) > 0 ? 13 : 12, w.monthSpinner.items.length);
		radio(w, R.id.radioWnlGZL);
		Screens.pick(w.yearSpinner, 2023 - 1900);
		assertEquals("甲寅月", w.monthSpinner.items[0].trim()); // 癸卯 year
		w.todayButton.performClick();
		DateTime now = new DateTime(); // likewise
		DateTime base = CalendarUtil.toPillarBase(now);
		// In 干支 mode, today selects the present month pillar, and the hour row is the hour halved,
		// so 14 gives 7.
		assertEquals(CalendarUtil.ganZhiName(CalendarUtil.monthGanZhi(base)) + "月", w.monthSpinner.getSelectedText().trim());
		assertEquals(now.getHour() / 2, w.hourSpinner.getSelectedIndex());
		// Back finishes with RESULT_OK.
		w.backButton.performClick();
		assertTrue(w.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
	}

	@Test
	public void swipesTurnTheMonthAcrossYearsAndLeapMonths() throws Exception {
		WnlCalendar w = open();
		Screens.pick(w.yearSpinner, 2023 - 1900);
		Screens.pick(w.monthSpinner, 11);
		// Turning left past December enters January of the next year, and two right turns land on
		// November 2023.
		swipe(w, 350, 50);
		assertEquals("2024 1月", shown(w));
		swipe(w, 50, 350);
		swipe(w, 50, 350);
		assertEquals("2023 11月", shown(w));
		radio(w, R.id.radioWnlNL);
		// November 2023 lies in lunar 九月, and three turns reach 腊月 in the 13th row.
		assertEquals("2023 九月", shown(w));
		swipe(w, 350, 50);
		swipe(w, 350, 50);
		swipe(w, 350, 50);
		assertEquals("2023 腊月", shown(w)); // the 13th row of a leap year
		swipe(w, 350, 50);
		// 2024 has no leap month, so it has 12 rows; the 2023 腊月 the next turn returns to starts
		// on 2024-01-11.
		assertEquals("2024 正月", shown(w));
		assertEquals(12, w.monthSpinner.items.length);
		swipe(w, 50, 350);
		assertEquals("2023 腊月", shown(w));
		assertEquals("1月11 甲戌 腊月", cell(w, 0));
		// the grid hands each touch to its detector once
		int[] seen = new int[1];
		w.gridView.setGestureDetector(new GestureDetector(w, new GestureListener(w)) {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				seen[0]++;
				return super.onTouchEvent(ev);
			}
		});
		swipe(w, 350, 50);
		assertEquals("2024 正月", shown(w));
		// One swipe is three events, each counted once by the replaced detector, and no licence
		// alert was raised.
		assertEquals(3, seen[0]);
		noLicenceAlert(w);
	}

	@Test
	public void dayMenuReturnsTheDayToMsAsChartOrNatalDate() throws Exception {
		WnlCalendar w = open();
		Screens.pick(w.yearSpinner, 2024 - 1900);
		Screens.pick(w.monthSpinner, 1);
		Screens.pick(w.hourSpinner, 7);
		// Row 4 on the 29th gives result code 4; with hour item 7, Ms takes 2024-02-29 14:00 as
		// zbTime and shows it.
		menu(w, 28, 4);
		assertEquals(4, shadowOf(w).getResultCode());
		Screens.back(ms, w);
		noLicenceAlert(w);
		assertEquals("2024-02-29 14:00:00", Ms.qiPanChart.input.zbTime.format());
		assertTrue(Screens.texts(ms.getWindow().getDecorView()).contains("2024年02月29日14时00分"));

		// Reopened, the calendar starts on that February, and 干支 mode shows 丙寅月.
		Screens.click(ms.toolGridView, 4);
		w = Screens.next(ms);
		Intent request = w.getIntent();
		assertEquals("2024 2月", shown(w));
		radio(w, R.id.radioWnlGZL);
		assertEquals("2024 丙寅月", shown(w));
		Screens.pick(w.yearSpinner, 2023 - 1900);
		Screens.pick(w.monthSpinner, 11); // 乙丑 month, from 小寒 2024
		// Day 1 of that 乙丑月 is 01-07, and row 5 sets nmTime to that day at the same 14:00.
		menu(w, 1, 5);
		assertEquals(5, shadowOf(w).getResultCode());
		Screens.back(ms, w);
		assertEquals("2024-01-07 14:00:00", Ms.qiPanChart.input.nmTime.format());

		// A new calendar is built from the same request intent; rows 3 and 2 step one year forward
		// and back within the lunar month, from 2023 五月 to 2024 五月 (which starts 6月6) and back,
		// without closing.
		w = Robolectric.buildActivity(WnlCalendar.class, request).setup().get();
		radio(w, R.id.radioWnlNL);
		Screens.pick(w.monthSpinner, 5); // 2023 五月
		menu(w, 0, 3);
		assertEquals("2024 五月", shown(w));
		assertEquals("6月6 辛丑 五月", cell(w, 0));
		menu(w, 0, 2);
		assertEquals("2023 五月", shown(w));
		assertFalse(w.isFinishing());
	}

	@Test
	public void calculatorCountsDaysFromTheLunarDay() throws Exception {
		WnlCalendar w = open();
		Screens.pick(w.yearSpinner, 2023 - 1900);
		radio(w, R.id.radioWnlNL);
		Screens.pick(w.monthSpinner, 3); // 三月, from 20 April 2023
		// Hour item 4 is 08:00, and day 4, 初五, falls on 04-24.
		Screens.pick(w.hourSpinner, 4);
		menu(w, 4, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		View dv = d.getWindow().getDecorView();
		String base = Screens.texts(dv);
		assertTrue(base, base.contains("公历：2023-04-24 08:00:00\n农历：2023年三月初五\n干支：癸卯 丙辰 壬子 甲辰"));
		EditText days = (EditText) d.findViewById(R.id.wnlCalcDays);
		// Text that is not a number leaves the result empty.
		days.setText("abc");
		assertEquals("", Screens.text(dv, R.id.tvgl));
		// 100 days after 04-24 is 08-02, at the same hour.
		days.setText("100");
		String on = Screens.texts(dv);
		assertTrue(on, on.endsWith("公历：2023-08-02 08:00:00\n农历：2023年六月十六\n干支：癸卯 己未 壬辰 甲辰\n关闭\n"));
		days.setText("-115"); // back across the year end and 立春
		// -115 days from 04-24 is 2022-12-30, which is still in the 壬寅 year and is 腊月初八.
		assertEquals("干支：壬寅 壬子 丁巳 甲辰", Screens.text(dv, R.id.tvgzl));
		assertEquals("农历：2022年腊月初八", Screens.text(dv, R.id.tvnl));
	}
}
