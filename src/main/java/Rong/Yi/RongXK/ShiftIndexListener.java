/*
 * Moves the chart's base year to the picked one and clamps the day, then selects the matching yun
 * and rebuilds the chart.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 元运年份列表（baseYear 起）：按年份定元运（与 initSpinners 同算法），重排。
 * 未注册版年份固定，选了也退回原年份。
 */
final class ShiftIndexListener implements ItemActionListener {
	final Ms host;

	ShiftIndexListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		ListBox box = (ListBox) view;
		ChartInput input = Ms.qiPanChart.input;
		if (!host.checkRegistered()) {
			box.setSelectedIndex(input.baseTime.getYear() - host.baseYear);
			return;
		}
		int year = host.baseYear + position;
		DateTime b = input.baseTime;
		// For example, 29 February 2024 moved to 2023 becomes 28 February.
		int day = Math.min(b.getDay(), CalendarUtil.daysInMonth(year, b.getMonth()));
		input.baseTime = new DateTime(year, b.getMonth(), day, b.getHour(), b.getMinute(), b.getSecond());
		// 1864 年起每 20 年一运，一运为 0
		int ny = 6;
		if (year >= 4) {
			// For example, 2004 gives (2000 / 20 + 6) % 9 = 7, the eighth yun. Years below 4 keep
			// index 6.
			ny = ((year - 4) / 20 + 6) % 9;
		}
		host.yunListBox.setSelectedIndex(ny);
		host.rebuildChart(true);
	}
}
