/*
 * Sets the shared input's gender from the checked radio id, so any id other than mradioXBNan gives
 * 0. It then redraws with both list boxes' current indexes and notifies qiPanAdapter.
 */
package Rong.Yi.RongXK;

import android.widget.RadioGroup;

/**
 * 年命性别：男 1、女 0，重排年命星。
 */
final class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	final Ms host;

	GenderChangeListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Ms.qiPanChart.input.gender = checkedId == R.id.mradioXBNan ? 1 : 0;
		host.refreshChart(Ms.qiPanChart.input, host.rz1ListBox.getSelectedIndex(), host.rz2ListBox.getSelectedIndex());
		host.qiPanAdapter.notifyDataSetChanged();
	}
}
