/*
 * On an item selection, rebuilds the begin day lists of FindHistory for the chosen begin year
 * (index plus 1900) and month (index plus 1), then selects the first day.
 */
package Rong.Yi.RongXK;

import android.view.View;

final class FindHistoryDateListener implements ItemActionListener {

	final FindHistory history;

	FindHistoryDateListener(FindHistory history) {
		this.history = history;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		history.fillDayLists(history.beginYearBox.getSelectedIndex() + 1900,
				history.beginMonthBox.getSelectedIndex() + 1, 0);
		history.beginDayBox.setSelectedIndex(0);
	}
}
