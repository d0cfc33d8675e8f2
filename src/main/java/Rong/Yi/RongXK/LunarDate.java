/*
 * Holds one lunar date and renders it as Chinese text from string resources and CalendarUtil's
 * month and day name tables.
 */
package Rong.Yi.RongXK;

import android.content.res.Resources;

/**
 * 农历日期：年、月（1..12）、日（1..30）；闰月时 leap 为真，month 为所闰的月。
 */
public final class LunarDate {

	public int year;
	public int month;
	public int day;
	public boolean leap;

	public LunarDate() {
	}

	/** 该月初一 */
	public LunarDate(int year, int month, boolean leap) {
		this.year = year;
		this.month = month;
		this.day = 1;
		this.leap = leap;
	}

	/** 如 "2023年闰二月初一" */
	public String formatChinese(Resources resources) {
		StringBuilder sb = new StringBuilder();
		sb.append(year).append(resources.getString(R.string.cnyear));
		if (leap) {
			sb.append(resources.getString(R.string.run));
		}
		// month and day are used as 1-based indexes into the name tables, so both must be set
		// before calling; a value of zero fails.
		sb.append(CalendarUtil.lunarMonthNames[month - 1]);
		sb.append(CalendarUtil.lunarDayNames[day - 1]);
		return sb.toString();
	}
}
