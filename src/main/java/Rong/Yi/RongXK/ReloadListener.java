package Rong.Yi.RongXK;

import android.view.View;

/**
 * 二十四山列表：重排。
 */
final class ReloadListener implements ItemActionListener {
	final Ms host;

	ReloadListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.rebuildChart(true);
	}
}
