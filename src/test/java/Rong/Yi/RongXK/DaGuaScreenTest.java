/*
 * Tests XKDaGuaActivity opened as tool 2 from Ms. Its titles and four pillars are compared with
 * CalendarUtil and Ms's 干支 line. The solar and lunar lists are driven to check that each one
 * updates the other, including a leap month and a month-end clamp. One pillar's hexagram is
 * switched to check that only its column changes. The mountain section starts from Ms's chosen
 * mountain, and the 年命 section takes its year from SelectTime.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 大卦 screen reached from Ms's tools list: the pillars and their hexagrams, the solar and
 * lunar pickers, each pillar's hexagram picker, the 24 mountains and the 年命 date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DaGuaScreenTest {

	private static String dayColumn(XKDaGuaActivity a) {
		// Screens.joined puts "|" after each text, as the expected strings show.
		return Screens.joined(a.dayWuXing, a.dayGuaYun, a.dayGuaShu, a.dayGongGua, a.dayFuMuGua);
	}

	@Test
	public void opensOnTheChartDate() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		XKDaGuaActivity a = Screens.openTool(ms, 2);
		// The screen opens on the chart's time, so its titles are built from the same DateTime.
		DateTime now = Ms.qiPanChart.input.zbTime;
		assertEquals("公历：" + now.formatChinese(a.getResources()), a.ganLiTitle.getText().toString());
		// The lunar date is computed from toPillarBase(now), the same base used for the pillars.
		LunarDate lunar = CalendarUtil.toLunar(CalendarUtil.toPillarBase(now));
		assertTrue(a.nongLiTitle.getText().toString().startsWith("农历：" + lunar.formatChinese(a.getResources())));
		// the same four pillars as Ms's 干支 line
		String pillars = "" + a.yearGan.getText() + a.yearZhi.getText() + "\u3000" + a.monthGan.getText() + a.monthZhi.getText()
				+ "\u3000" + a.dayGan.getText() + a.dayZhi.getText() + "\u3000" + a.timeGan.getText() + a.timeZhi.getText();
		String msLine = Screens.text(ms, R.id.textCurZBGZ);
		assertTrue(msLine + " / " + pillars, msLine.startsWith(pillars));
		TextView[][] columns = { { a.yearNaYin, a.yearWuXing, a.yearGuaYun, a.yearGuaShu, a.yearGongGua, a.yearFuMuGua },
				{ a.monthNaYin, a.monthWuXing, a.monthGuaYun, a.monthGuaShu, a.monthGongGua, a.monthFuMuGua },
				{ a.dayNaYin, a.dayWuXing, a.dayGuaYun, a.dayGuaShu, a.dayGongGua, a.dayFuMuGua },
				{ a.timeNaYin, a.timeWuXing, a.timeGuaYun, a.timeGuaShu, a.timeGongGua, a.timeFuMuGua } };
		for (TextView[] c : columns) {
			// Each column must read as a 纳音 of three characters, then one 五行, a 运 name, a
			// two-digit 卦数, a palace trigram with a digit, and a non-empty 父母卦 text.
			assertTrue(Screens.joined(c), Screens.joined(c).matches("..[^|]\\|[水木火土金]\\|.运\\|\\d\\d\\|[乾兑离震巽坎艮坤]\\d\\|[^|]+\\|"));
		}
	}

	@Test
	public void solarAndLunarPickersMoveEachOther() throws Exception {
		XKDaGuaActivity a = Screens.openTool((Ms) Screens.launch().get(), 2);
		// The year list starts at 1900, and month and day indexes are zero-based: 2000-01-31, hour
		// 08.
		Screens.pick(a.yearSpinner, 2000 - 1900);
		Screens.pick(a.monthSpinner, 0);
		Screens.pick(a.daySpinner, 30);
		Screens.pick(a.hourSpinner, 8);
		// The minute is left as it was, so the check swaps in whatever minute the list holds.
		assertEquals("公历：2000年01月31日08时" + a.minuteSpinner.getSelectedText() + "分", a.ganLiTitle.getText().toString().replaceAll("\\d\\d分$", a.minuteSpinner.getSelectedText() + "分"));
		assertEquals("农历：1999年腊月廿五辰时", a.nongLiTitle.getText().toString());
		assertEquals("1999|腊月|廿五|辰时|", Screens.joined(a.lunarYearSpinner.button, a.lunarMonthSpinner.button, a.lunarDaySpinner.button, a.lunarHourSpinner.button));
		assertEquals("己|卯|丁|丑|戊|子|丙|辰|", Screens.joined(a.yearGan, a.yearZhi, a.monthGan, a.monthZhi, a.dayGan, a.dayZhi, a.timeGan, a.timeZhi));
		// February has no 31st: the day goes back to the 1st
		Screens.pick(a.monthSpinner, 1);
		// February 2000 has 29 days, and the 31st selected before cannot be kept.
		assertEquals(29, a.daySpinner.items.length);
		assertTrue(a.ganLiTitle.getText().toString().startsWith("公历：2000年02月01日"));
		// lunar 2020 has a leap fourth month; its first day is 2020-05-23
		Screens.pick(a.lunarYearSpinner, 2020 - 1899);
		assertEquals(13, a.lunarMonthSpinner.items.length);
		// With the leap month inserted after 四月 at index 3, index 4 is 闰四月, and day index 14 is
		// 十五.
		Screens.pick(a.lunarMonthSpinner, 4);
		Screens.pick(a.lunarDaySpinner, 14);
		assertTrue(a.ganLiTitle.getText().toString().startsWith("公历：2020年06月06日"));
		assertEquals("2020|6月 |6日 |", Screens.joined(a.yearSpinner.button, a.monthSpinner.button, a.daySpinner.button));
		assertTrue(a.nongLiTitle.getText().toString().startsWith("农历：2020年闰四月十五"));
		// 卯时 is 05:00-07:00: the solar hour becomes 6, not one 时辰 later
		Screens.pick(a.lunarHourSpinner, 3);
		assertEquals("6", a.hourSpinner.getSelectedText());
		assertEquals("公历：2020年06月06日06时00分", a.ganLiTitle.getText().toString());
		assertTrue(a.nongLiTitle.getText().toString().endsWith("卯时"));
	}

	@Test
	public void guaPickerSwitchesItsColumn() throws Exception {
		XKDaGuaActivity a = Screens.openTool((Ms) Screens.launch().get(), 2);
		// 2000-03-07 is a 甲子 day: 地雷复 or 坤为地
		Screens.pick(a.yearSpinner, 2000 - 1900);
		Screens.pick(a.monthSpinner, 2);
		Screens.pick(a.daySpinner, 6);
		assertEquals("甲子", "" + a.dayGan.getText() + a.dayZhi.getText());
		assertArrayEquals(new String[] { "地雷复", "坤为地" }, a.dayGuaSpinner.items);
		assertEquals("水|八运|23|坤2|坤为地\n震为雷|", dayColumn(a));
		// The other columns' texts are saved to check that switching the day hexagram leaves them
		// unchanged.
		String others = Screens.joined(a.yearWuXing, a.monthGuaYun, a.timeGuaShu);
		Screens.pick(a.dayGuaSpinner, 1);
		assertEquals("水|一运|22|坤1|坤为地|", dayColumn(a));
		assertEquals(others, Screens.joined(a.yearWuXing, a.monthGuaYun, a.timeGuaShu));
		Screens.pick(a.dayGuaSpinner, 0);
		assertEquals("水|八运|23|坤2|坤为地\n震为雷|", dayColumn(a));
	}

	@Test
	public void mountainListsItsThreeHexagrams() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// Index 5 of Ms's mountain list is 寅, and the 大卦 screen opens with the same mountain.
		Screens.pick((ListBox) ms.findViewById(R.id.listSX), 5); // the chart sits on 寅
		XKDaGuaActivity a = Screens.openTool(ms, 2);
		assertEquals("寅", a.shengXiaoSpinner.getSelectedText());
		assertArrayEquals(new String[] { "山火贲", "水火既济", "风火家人" }, a.shengXiaoGuaSpinner.items);
		assertEquals("水火既济", a.shengXiaoGuaSpinner.getSelectedText());
		assertEquals("水火既济", a.sxGuaName.getText().toString());
		// Index 0 is the first mountain; its three hexagrams replace 寅's and the middle one, 水地比,
		// is shown.
		Screens.pick(a.shengXiaoSpinner, 0);
		assertArrayEquals(new String[] { "风地观", "水地比", "山地剥" }, a.shengXiaoGuaSpinner.items);
		assertEquals("水地比", a.sxGuaName.getText().toString());
		assertEquals("坤为地、坎为水", a.sxFuMuGua.getText().toString()); // as for 地水师
		Screens.pick(a.shengXiaoGuaSpinner, 2);
		assertEquals("山地剥|水|六运|82|乾6|坤为地、艮为山|",
				Screens.joined(a.sxGuaName, a.sxGuaWuXing, a.sxGuaYun, a.sxGuaShu, a.sxGongGua, a.sxFuMuGua));
	}

	@Test
	public void nianMingDateComesBackFromTheTimePicker() throws Exception {
		XKDaGuaActivity a = Screens.openTool((Ms) Screens.launch().get(), 2);
		// The button starts SelectTime, which Screens.next returns.
		a.nianMingButton.performClick();
		SelectTime picker = Screens.next(a);
		// The year list starts at 1900; OnClickOk finishes the picker with its date, and
		// Screens.back delivers it.
		Screens.pick((ListBox) picker.findViewById(R.id.listboxYear), 1975 - 1900);
		picker.OnClickOk(null);
		Screens.back(a, picker);
		// 1975 is 乙卯 (大溪水): 地泽临
		assertEquals("1975|乙|卯|大溪水|地泽临|水|27|四运|坤3|地天泰、山泽损|", Screens.joined(a.nianMingButton, a.nmGuaGan, a.nmGuaZhi,
				a.nmGuaNaYin, a.nianGuaSpinner.button, a.nmGuaWuXing, a.nmGuaShu, a.nmGuaYun, a.nmGongGua, a.nmFuMuGua));
		// a cancelled pick leaves the section as it is
		a.nianMingButton.performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		// The started request is handed back with result code -1 and the request itself as data,
		// which carries no picked date. The button keeps 1975.
		shadowOf(a).receiveResult(request, -1, request);
		assertEquals("1975", a.nianMingButton.getText().toString());
	}
}
