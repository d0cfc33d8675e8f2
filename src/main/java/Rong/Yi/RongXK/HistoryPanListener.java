/*
 * Shows one history row in a HistoryPopup sized to the display when that row's pan button is
 * tapped, recording the row's list position first.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class HistoryPanListener implements View.OnClickListener {

	private final int position;
	private final int itemId;
	final OpenHistoryAdapter adapter;

	HistoryPanListener(OpenHistoryAdapter adapter, int position, int itemId) {
		this.adapter = adapter;
		this.position = position;
		this.itemId = itemId;
	}

	@Override
	public void onClick(View arg0) {

		this.adapter.history.selectedPosition = this.position;

		int width = this.adapter.history.getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = this.adapter.history.getWindowManager()
				.getDefaultDisplay().getHeight();

		// The popup is created once per screen and then reused; later taps only resize it to the
		// current display size. It then loads the row by id from the screen's database.
		if (this.adapter.history.historyPopup == null) {
			this.adapter.history.historyPopup = new HistoryPopup(
					this.adapter.history.activity, width, height,
					this.adapter.history.resources,
					OpenHistory.handler);
		} else {
			this.adapter.history.historyPopup.setWidth(width);
			this.adapter.history.historyPopup.setHeight(height);
		}
		this.adapter.history.historyPopup.showFromDatabase(
				this.adapter.history.rootView,
				adapter.history.database, this.itemId);
	}
}
