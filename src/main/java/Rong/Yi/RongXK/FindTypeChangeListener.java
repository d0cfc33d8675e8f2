package Rong.Yi.RongXK;

import android.widget.RadioGroup;

/**
 * "All records" sets findAll 0 and hides the conditions; "by condition" sets findAll 1 and shows
 * them, picking the first condition (name) when none is chosen yet.
 */
final class FindTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final FindHistory history;

	FindTypeChangeListener(FindHistory history) {
		this.history = history;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.findHistoryByWhere) {
			history.findAll = 1;
			history.setWhereHidden(false);
			if (history.findWhereGroup.getCheckedRadioButtonId() == -1) {
				history.findWhereGroup.check(R.id.findWhereName);
			}
		} else {
			history.findAll = 0;
			history.setWhereHidden(true);
		}
	}
}
