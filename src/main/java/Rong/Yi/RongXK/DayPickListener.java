/*
 * Forwards a ListBox's selected index to Ms.onLunarDayChanged; the view argument is ignored.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 农历日列表：换算阳历并重排。
 */
final class DayPickListener implements ItemActionListener {
	final Ms host;

	DayPickListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.onLunarDayChanged(position);
	}
}
