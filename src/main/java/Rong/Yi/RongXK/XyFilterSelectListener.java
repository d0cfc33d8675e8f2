package Rong.Yi.RongXK;

import android.view.View;

/**
 * The filter list (all / single stars / combinations) re-queries from page 1 on every change.
 */
final class XyFilterSelectListener implements ItemActionListener {
	final YongShenListActivity activity;

	XyFilterSelectListener(YongShenListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		activity.applyFilter();
	}
}
