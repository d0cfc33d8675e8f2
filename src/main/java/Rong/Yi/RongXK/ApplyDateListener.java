/*
 * On each selection, reads the lunar pickers into a DateTime, shows it as solar time and re-syncs
 * the pickers, so the solar and lunar lists stay consistent.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 农历时辰、刻列表：由农历年月日、时辰、刻算出阳历时间，定阳历列表并重排。
 */
final class ApplyDateListener implements ItemActionListener {
	final Ms host;

	ApplyDateListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		DateTime dt = host.readDateFromPickers();
		// The year is checked after conversion, so the range is judged in solar years.
		if (dt.getYear() < 1900 || dt.getYear() > CalendarUtil.lastYear()) {
			// 阳历年表之外（农历 1899 年的子时等）：农历列表退回阳历所示时间
			host.refreshDatePickers(false);
			return;
		}
		host.showSolarTime(dt);
		host.refreshDatePickers(true);
	}
}
