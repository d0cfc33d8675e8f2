package Rong.Yi.RongXK;

import android.view.View;

/**
 * 阳历月列表：同 SolarYearListener。
 */
final class SolarMonthListener implements ItemActionListener {
	final Ms host;

	SolarMonthListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		SolarYearListener.refillDays(host);
	}
}
