package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Ms's chart time: the solar pickers and the lunar pickers follow each other, and the solar, lunar
 * and 干支 lines and the day/hour/minute stars follow the time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MsTimeTest {

	private static String lunar(Ms ms) {
		return ms.lunarYearBox.getSelectedText() + "," + ms.lunarMonthBox.getSelectedText() + "," + ms.lunarDayBox.getSelectedText() + ","
				+ ms.lunarHourBox.getSelectedText() + "," + ms.lunarKeBox.getSelectedText();
	}

	private static GongPosition centre() {
		return Ms.qiPanChart.palaces[4];
	}

	@Test
	public void solarAndLunarPickersFollowEachOther() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		// at the start the pickers show the chart time, today (also on a month's last day)
		DateTime now = Ms.qiPanChart.input.zbTime;
		assertEquals(now.getDay() - 1, ms.solarDayBox.getSelectedIndex());
		LunarDate today = CalendarUtil.toLunar(CalendarUtil.toPillarBase(now));
		assertEquals(CalendarUtil.lunarDayNames[today.day - 1], ms.lunarDayBox.getSelectedText());

		// 2024-01-31 08:05, then February: the day is held to its last day, the 29th
		Screens.pick(ms.solarYearBox, 124);
		Screens.pick(ms.solarMonthBox, 0);
		Screens.pick(ms.solarDayBox, 30);
		Screens.pick(ms.solarHourBox, 8);
		Screens.pick(ms.solarMinuteBox, 5);
		Screens.pick(ms.solarMonthBox, 1);
		assertEquals(28, ms.solarDayBox.getSelectedIndex());
		assertEquals("2024年02月29日08时05分", Screens.text(ms, R.id.textCurZBGL));
		assertEquals("2024,正月,二十,辰时,5刻", lunar(ms));
		assertTrue(Screens.text(ms, R.id.textCurZBNL).startsWith("2024年正月二十辰时5刻"));
		assertTrue(Screens.text(ms, R.id.textCurZBGZ).startsWith("甲辰　丙寅　癸亥　丙辰"));
		assertEquals("2024年02月29日08时05分", Screens.text(ms, R.id.xkZB));
		// 时家紫白, 阳遁, a 亥 day: 子时 七赤 … 辰时 二黑, 巳时 三碧
		assertEquals(1, centre().hourStar);
		int minuteStar = centre().minuteStar;
		Screens.pick(ms.solarHourBox, 10);
		assertEquals(2, centre().hourStar);
		assertEquals("2024,正月,二十,巳时,5刻", lunar(ms));
		Screens.pick(ms.solarMinuteBox, 50);
		assertEquals("2024,正月,二十,巳时,8刻", lunar(ms));
		assertTrue(minuteStar != centre().minuteStar);
		// 日家紫白 climbs one star a day in 阳遁
		Screens.pick(ms.solarDayBox, 27);
		int dayStar = centre().dayStar;
		Screens.pick(ms.solarDayBox, 28);
		assertEquals((dayStar + 1) % 9, centre().dayStar);

		// lunar 2025 has a leap sixth month, listed after the sixth
		Screens.pick(ms.lunarYearBox, 2025 - 1899);
		assertEquals(13, ms.lunarMonthBox.items.length);
		assertEquals("闰六月", ms.lunarMonthBox.items[6]);
		assertEquals("七月", ms.lunarMonthBox.items[7]);
		Screens.pick(ms.lunarMonthBox, 6);
		assertEquals("2025年07月25日10时50分", Screens.text(ms, R.id.textCurZBGL));
		Screens.pick(ms.lunarDayBox, 9);
		assertEquals("2025年08月03日10时50分", Screens.text(ms, R.id.textCurZBGL));
		assertEquals("2025,闰六月,初十,巳时,8刻", lunar(ms));
		// 子时 and its second 刻: the hour before midnight of the day before
		Screens.pick(ms.lunarHourBox, 0);
		Screens.pick(ms.lunarKeBox, 1);
		assertEquals("2025年08月02日23时15分", Screens.text(ms, R.id.textCurZBGL));
		assertEquals("2025,8月 ,2日 ,23,15", ms.solarYearBox.getSelectedText() + "," + ms.solarMonthBox.getSelectedText() + ","
				+ ms.solarDayBox.getSelectedText() + "," + ms.solarHourBox.getSelectedText() + "," + ms.solarMinuteBox.getSelectedText());
		assertEquals("2025,闰六月,初十,子时,2刻", lunar(ms));
		// the 刻 pillar counts from 23:00: 甲辰 day's 甲子 + 1 刻
		assertTrue(Screens.text(ms, R.id.textCurZBGZ).endsWith("甲子　乙丑"));
	}

	@Test
	public void aCalendarDayPastTheListedMonthsEndComesBack() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.pick(ms.solarYearBox, 124);
		Screens.pick(ms.solarMonthBox, 1); // February 2024 lists 29 days
		Screens.click(ms.toolGridView, 4);
		WnlCalendar w = Screens.next(ms);
		Screens.pick(w.monthSpinner, 2);
		int pos = w.firstWeekday + 30; // 31 March, as the chart date
		w.gridView.getOnItemLongClickListener().onItemLongClick(w.gridView, w.gridView.getChildAt(pos), pos, pos);
		Screens.click(w.contextMenu.listView, 4);
		Screens.back(ms, w);
		assertEquals(30, ms.solarDayBox.getSelectedIndex());
		assertTrue(Screens.text(ms, R.id.textCurZBGL).startsWith("2024年03月31日"));
	}

	@Test
	public void aLunarYearOutsideTheSolarTableFallsBack() throws Exception {
		Ms ms = (Ms) Screens.launch().get();
		Screens.pick(ms.lunarYearBox, 1900 - 1899);
		assertEquals("1900年01月31日", Screens.text(ms, R.id.textCurZBGL).substring(0, 11));
		// lunar 1899 begins in 1899, before the first solar year offered: the pickers go back
		Screens.pick(ms.lunarYearBox, 0);
		assertTrue(lunar(ms).startsWith("1900,正月,初一,"));
		assertEquals("1900年01月31日", Screens.text(ms, R.id.textCurZBGL).substring(0, 11));
		assertEquals(0, ms.solarYearBox.getSelectedIndex());
	}
}
