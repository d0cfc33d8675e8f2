package Rong.Yi.RongXK;

import android.view.View;

/**
 * Closes the popup while it browses search results.
 */
final class FindCloseListener implements View.OnClickListener {

	final HistoryPopup popup;

	FindCloseListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}
}
