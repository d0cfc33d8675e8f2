/*
 * Hands the picked position straight to Ms.onLunarMonthChanged without converting it.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 农历月列表（闰月排在本月之后）：重建日列表并换算阳历。
 */
final class MonthPickListener implements ItemActionListener {
	final Ms host;

	MonthPickListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.onLunarMonthChanged(position);
	}
}
