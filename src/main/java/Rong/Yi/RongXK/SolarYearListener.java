/*
 * Reads year, month and day from the three solar lists, refills the day list for the new month and
 * restores the day.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 阳历年、月列表：按新年月重填日列表（日超出月长时取月末），再同步农历并重排。
 */
final class SolarYearListener implements ItemActionListener {
	final Ms host;

	SolarYearListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		int year = host.solarYearBox.getSelectedIndex() + 1900;
		int month = host.solarMonthBox.getSelectedIndex() + 1;
		int day = host.solarDayBox.getSelectedIndex();
		host.fillDays(year, month);
		// For example, day index 30 (the 31st) in February 2023 is clamped to 27, the 28th.
		host.solarDayBox.setSelectedIndex(Math.max(0, Math.min(day, CalendarUtil.daysInMonth(year, month) - 1)));
		host.refreshDatePickers(true);
	}
}
