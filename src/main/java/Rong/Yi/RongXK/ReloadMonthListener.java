package Rong.Yi.RongXK;

import android.view.View;

/**
 * 阳历时列表：同步农历列表并重排。
 */
final class ReloadMonthListener implements ItemActionListener {
	final Ms host;

	ReloadMonthListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.refreshDatePickers(true);
	}
}
