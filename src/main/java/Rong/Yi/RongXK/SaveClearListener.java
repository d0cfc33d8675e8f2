package Rong.Yi.RongXK;

import android.view.View;

/**
 * Empties the name, title and memo fields of the save section.
 */
final class SaveClearListener implements View.OnClickListener {

	final HistoryPopup popup;

	SaveClearListener(HistoryPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.juNameEdit.setText("");
		popup.juTitleEdit.setText("");
		popup.juMemEdit.setText("");
	}
}
