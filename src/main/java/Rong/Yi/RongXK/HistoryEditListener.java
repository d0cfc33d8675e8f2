/*
 * Opens SaveHistoryActivity for one history row, passing the row id as the curID extra. Before
 * that it records the row's list position in the screen's selectedPosition.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class HistoryEditListener implements View.OnClickListener {

	private final int position;
	private final int itemId;
	final OpenHistoryAdapter adapter;

	HistoryEditListener(OpenHistoryAdapter adapter, int position, int itemId) {
		this.adapter = adapter;
		this.position = position;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View arg0) {
		this.adapter.history.selectedPosition = this.position;
		Intent intent = new Intent();
		intent.putExtra("curID", this.itemId);
		intent.setClass(this.adapter.history, SaveHistoryActivity.class);
		this.adapter.history.startActivity(intent);
	}
}
