package Rong.Yi.RongXK;

import android.view.View;

/**
 * Shows the previous search result in the popup.
 */
final class PrevFindListener implements View.OnClickListener {

	final HistoryPopup popup;

	PrevFindListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.showPrevious();
	}
}
