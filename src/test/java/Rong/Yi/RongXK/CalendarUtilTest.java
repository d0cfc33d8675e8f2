/*
 * Checks CalendarUtil's lunar months, solar-lunar conversion, solar terms and gan-zhi pillars
 * against fixed dates. Times are compared as zero-padded year-month-day hour:minute strings built
 * from DateTime fields, so seconds are never compared.
 */
package Rong.Yi.RongXK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * CalendarUtil against dates that can be looked up in any almanac.
 */
public class CalendarUtilTest {

	/**
	 * Every test date has its seconds set to zero.
	 */
	private static DateTime at(int y, int m, int d, int h, int mi) {
		return new DateTime(y, m, d, h, mi, 0);
	}

	/**
	 * Zero padding lets one string compare check all five fields, and the failure message shows
	 * the whole date.
	 */
	private static void assertTime(String expected, DateTime t) {
		assertEquals(expected, String.format("%04d-%02d-%02d %02d:%02d",
				t.getYear(), t.getMonth(), t.getDay(), t.getHour(), t.getMinute()));
	}

	@Test
	public void leapMonthsAndTheirLength() {
		assertEquals(2, CalendarUtil.leapMonth(2023));
		assertEquals(29, CalendarUtil.leapMonthDays(2023));
		assertEquals(6, CalendarUtil.leapMonth(2025));
		assertEquals(29, CalendarUtil.leapMonthDays(2025));
		assertEquals(0, CalendarUtil.leapMonth(2024));
		// Lunar month lengths: month 1 of 2024 has 29 days and month 2 has 30.
		assertEquals(29, CalendarUtil.lunarMonthDays(2024, 1));
		assertEquals(30, CalendarUtil.lunarMonthDays(2024, 2));
		// the lists start at lunar 1899 and end in 2100
		assertEquals(0, CalendarUtil.leapMonth(1899));
		assertEquals(8, CalendarUtil.leapMonth(1900));
	}

	@Test
	public void solarAndLunarBothWays() {
		// 2024-02-10 is lunar 1/1. toSolar returns midnight, so the 09:00 of the input does not
		// come back.
		LunarDate ld = CalendarUtil.toLunar(at(2024, 2, 10, 9, 0));
		assertEquals(2024, ld.year);
		assertEquals(1, ld.month);
		assertEquals(1, ld.day);
		assertFalse(ld.leap);
		assertTime("2024-02-10 00:00", CalendarUtil.toSolar(new LunarDate(2024, 1, false)));

		// 2023 闰二月初一 = 2023-03-22
		assertTime("2023-03-22 00:00", CalendarUtil.toSolar(new LunarDate(2023, 2, true)));
		ld = CalendarUtil.toLunar(at(2023, 3, 22, 0, 0));
		assertEquals(2, ld.month);
		assertTrue(ld.leap);
	}

	@Test
	public void solarTermsAndTheYearAndMonthPillars() {
		// Term index 2 of 2024 begins the year pillar. One minute before it, the date still
		// belongs to the previous gan-zhi year and month.
		DateTime liChun = CalendarUtil.termDate(2024, 2);
		assertTime("2024-02-04 16:27", liChun);
		assertTime("2024-01-06 04:49", CalendarUtil.termDate(2024, 0));
		assertTime("2024-12-21 17:20", CalendarUtil.jieQiOfMonth(2024, 12, 2));

		DateTime before = at(2024, 2, 4, 16, 26);
		// 39 and 40 are positions in the sixty-cycle, where 0 is 甲子.
		assertEquals(39, CalendarUtil.yearGanZhi(before)); // 癸卯
		assertEquals(40, CalendarUtil.yearGanZhi(liChun)); // 甲辰
		assertEquals("乙丑", CalendarUtil.ganZhiName(CalendarUtil.monthGanZhi(before)));
		assertEquals(2, CalendarUtil.monthGanZhi(liChun)); // 丙寅

		assertEquals(1, CalendarUtil.solarTermIndex(before));
		assertEquals(2, CalendarUtil.solarTermIndex(liChun));
		// 2024-01-01 falls before term 0 of 2024, which is 01-06, so it still lies in term 23.
		assertEquals(23, CalendarUtil.solarTermIndex(at(2024, 1, 1, 12, 0)));
	}

	@Test
	public void dayAndHourPillars() {
		assertEquals(54, CalendarUtil.dayCyclical(2000, 1, 1)); // 戊午
		assertEquals(10, CalendarUtil.dayCyclical(1900, 1, 1)); // 甲戌
		// ganZhiIndex(2, 2) gives 2. Index 62 names 丙寅, the same as index 2, so ganZhiName wraps
		// its input modulo 60.
		assertEquals(2, CalendarUtil.ganZhiIndex(2, 2));
		assertEquals("丙寅", CalendarUtil.ganZhiName(62));

		// 2024-02-09 is 癸卯 day; 22:00 is its 亥 hour, 癸亥
		DateTime late = at(2024, 2, 9, 22, 0);
		assertEquals(39, CalendarUtil.dayGanZhi(CalendarUtil.toPillarBase(late)));
		assertEquals(59, CalendarUtil.hourGanZhi(CalendarUtil.toPillarBase(late)));

		// 23:30 belongs to the next day, 甲辰, and its 子 hour, 甲子
		DateTime night = at(2024, 2, 9, 23, 30);
		// From 23:30, toPillarBase gives 00:30 of the next day and leaves the object passed in
		// unchanged.
		DateTime base = CalendarUtil.toPillarBase(night);
		assertTime("2024-02-10 00:30", base);
		assertTime("2024-02-09 23:30", night);
		assertEquals(40, CalendarUtil.dayGanZhi(base));
		assertEquals(0, CalendarUtil.hourGanZhi(base));
		// The hour pillar is 甲子 for the shifted time and for the original 23:30 alike.
		assertEquals(0, CalendarUtil.hourGanZhi(night));
		// 刻 of 15 minutes: the third ke of the day, counted from 甲子
		assertEquals(2, CalendarUtil.keGanZhi(night, 15));
	}
}
