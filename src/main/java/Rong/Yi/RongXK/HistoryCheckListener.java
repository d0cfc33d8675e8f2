package Rong.Yi.RongXK;

import android.widget.CompoundButton;

/**
 * Keeps history.selected in step with one row's checkbox. The open-chart button is enabled only
 * while at least one entry remains.
 */
final class HistoryCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	private final int itemId;
	final OpenHistoryAdapter adapter;

	HistoryCheckListener(OpenHistoryAdapter adapter, int itemId) {
		this.adapter = adapter;
		// The adapter passes the row's database id here, not its list position.
		this.itemId = itemId;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			this.adapter.history.selected.put(this.itemId, isChecked);
		} else {
			this.adapter.history.selected
					.remove(Integer.valueOf(this.itemId));
		}
		if (this.adapter.history.selected.isEmpty()) {
			this.adapter.history.qiPanButton.setEnabled(false);
		} else {
			this.adapter.history.qiPanButton.setEnabled(true);
		}
	}
}
