package Rong.Yi.RongXK;

import android.view.View;

/**
 * 阳历分列表：同步农历列表并重排。
 */
final class ReloadDayListener implements ItemActionListener {
	final Ms host;

	ReloadDayListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.refreshDatePickers(true);
	}
}
