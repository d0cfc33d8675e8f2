package Rong.Yi.RongXK;

import android.widget.CompoundButton;

/**
 * Keeps history.checkedItems in step with one row's checkbox. The save button is enabled only
 * while at least one entry remains.
 */
final class HistoryCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	private final int position;
	final OpenHistoryAdapter adapter;

	HistoryCheckListener(OpenHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		// The adapter passes the row's database id here, not its list position.
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			this.adapter.history.selected.put(this.position, arg1);
		} else {
			this.adapter.history.selected
					.remove(Integer.valueOf(this.position));
		}
		if (this.adapter.history.selected.isEmpty()) {
			this.adapter.history.qiPanButton.setEnabled(false);
		} else {
			this.adapter.history.qiPanButton.setEnabled(true);
		}
	}
}
