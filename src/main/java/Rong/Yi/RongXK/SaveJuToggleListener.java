package Rong.Yi.RongXK;

import android.view.View;

/**
 * Shows or hides the save section (name, title, memo, gender).
 */
final class SaveJuToggleListener implements View.OnClickListener {

	final HistoryPopup popup;

	SaveJuToggleListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.saveJuLayout.setVisibility(
				popup.saveJuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
