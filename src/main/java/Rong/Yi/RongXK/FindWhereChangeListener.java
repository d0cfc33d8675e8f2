package Rong.Yi.RongXK;

import android.widget.RadioGroup;

/**
 * Sets findWhere from the checked condition (1 name, 2 nian-ming year, 3 title, 4 memo, 5 save
 * date) and shows only that condition's field.
 */
final class FindWhereChangeListener implements RadioGroup.OnCheckedChangeListener {

	final FindHistory history;

	FindWhereChangeListener(FindHistory history) {
		this.history = history;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.findWhereName) {
			history.findWhere = 1;
		} else if (checkedId == R.id.findWhereNianMing) {
			history.findWhere = 2;
		} else if (checkedId == R.id.findWhereTitle) {
			history.findWhere = 3;
		} else if (checkedId == R.id.findWhereText) {
			history.findWhere = 4;
		} else if (checkedId == R.id.findWhereDate) {
			history.findWhere = 5;
		} else {
			history.findWhere = 0;
		}
		history.showWhereField(history.findWhere);
	}
}
