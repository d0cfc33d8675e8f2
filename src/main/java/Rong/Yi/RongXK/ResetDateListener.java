package Rong.Yi.RongXK;

import android.view.View;

/**
 * 农历刻列表：同 ApplyDateListener。
 */
final class ResetDateListener implements ItemActionListener {
	final Ms host;

	ResetDateListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		ApplyDateListener.applyLunarPickers(host);
	}
}
