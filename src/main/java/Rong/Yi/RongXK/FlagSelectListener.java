/*
 * Stores the index in the shared Ms.qiPanChart input first, then passes it and the rz2 list box's
 * current index to refreshChart before notifying qiPanAdapter.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 飞入年星列表（0 无，1..9 星）：记入起盘输入并重画。
 */
final class FlagSelectListener implements ItemActionListener {
	final Ms host;

	FlagSelectListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		Ms.qiPanChart.input.rz1 = position;
		host.refreshChart(Ms.qiPanChart.input, position, host.rz2ListBox.getSelectedIndex());
		host.qiPanAdapter.notifyDataSetChanged();
	}
}
