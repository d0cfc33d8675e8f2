/*
 * Any pick in these lists rebuilds the chart; the picked position itself is ignored.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 元运、二十四山列表：重排（未注册版七运起在 rebuildChart 里退回六运）。
 */
final class RefreshListener implements ItemActionListener {
	final Ms host;

	RefreshListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.rebuildChart(true);
	}
}
