/*
 * Turns the chosen list row into a lunar year, with row 0 as 1899 and row 125 as 2024, and hands
 * that year to the host.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 农历年列表（1899 起）：重建月、日列表并换算阳历。
 */
final class YearPickListener implements ItemActionListener {
	final Ms host;

	YearPickListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.onLunarYearChanged(position + 1899);
	}
}
