package Rong.Yi.RongXK;

import android.view.View;

/**
 * Shows the next search result in the popup.
 */
final class NextFindListener implements View.OnClickListener {

	final HistoryPopup popup;

	NextFindListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.showNext();
	}
}
