package Rong.Yi.RongXK;

import android.view.View;

/**
 * Return button of the popup: closes it.
 */
final class ReturnListener implements View.OnClickListener {

	final HistoryPopup popup;

	ReturnListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.OnClickReturn();
	}
}
