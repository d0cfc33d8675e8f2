package Rong.Yi.RongXK;

import android.view.View;

/**
 * End year or month changed: refills the end days for that month and selects day 1.
 */
final class EndDateListener implements ItemActionListener {

	final FindHistory history;

	EndDateListener(FindHistory history) {
		this.history = history;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		history.fillDayLists(history.endYearBox.getSelectedIndex() + 1900,
				history.endMonthBox.getSelectedIndex() + 1, 1);
		history.endDayBox.setSelectedIndex(0);
	}
}
