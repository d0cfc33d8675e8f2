/*
 * Stores the index in the shared Ms.qiPanChart input first, then passes it and the rz1 list box's
 * current index to refreshChart before notifying qiPanAdapter.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 飞入月星列表（0 无，1..9 星）：记入起盘输入并重画。
 */
final class FlagSelectAltListener implements ItemActionListener {
	final Ms host;

	FlagSelectAltListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		Ms.qiPanChart.input.rz2 = position;
		host.refreshChart(Ms.qiPanChart.input, host.rz1ListBox.getSelectedIndex(), position);
		host.qiPanAdapter.notifyDataSetChanged();
	}
}
