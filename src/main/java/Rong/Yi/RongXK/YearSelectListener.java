/*
 * Builds the nian-ming time for the chosen year from the chart's current one and passes it to the
 * host.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 年命年份列表（1900 起）：换年命年份，月日时沿用，重排年命星。
 */
final class YearSelectListener implements ItemActionListener {
	final Ms host;

	YearSelectListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		DateTime nm = Ms.qiPanChart.input.nmTime;
		// Row 0 is 1900, so row 124 gives 2024.
		int year = 1900 + position;
		// 闰年 2 月 29 日换到平年时落到 28 日
		int day = Math.min(nm.getDay(), CalendarUtil.daysInMonth(year, nm.getMonth()));
		host.onNianMingChanged(new DateTime(year, nm.getMonth(), day, nm.getHour(), nm.getMinute(), nm.getSecond()));
	}
}
