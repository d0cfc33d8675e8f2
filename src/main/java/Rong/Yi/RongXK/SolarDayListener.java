/*
 * Ignores the picked position and always calls refreshDatePickers with true, whichever list fired.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 阳历日、时、分列表：同步农历列表并重排。
 */
final class SolarDayListener implements ItemActionListener {
	final Ms host;

	SolarDayListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.refreshDatePickers(true);
	}
}
