package Rong.Yi.RongXK;

import android.view.View;

final class FindHistoryDateListener implements ChangeListener {

	final FindHistory history;

	FindHistoryDateListener(FindHistory chimneyManager) {
		history = chimneyManager;
	}

	@Override
	public final void onSelect(View view, int position) {
		// Picker indexes are offsets: year index plus 1900 gives the year, and month index plus 1
		// gives a 1-based month.
		history.loadRecords(history.yearPicker.getCurrentItem() + 1900,
				history.monthPicker.getCurrentItem() + 1, 0);
		// After a reload, the first record of the new list is selected.
		history.recordList.select(0);
	}
}
