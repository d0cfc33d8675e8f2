package Rong.Yi.RongXK;

import android.view.View;

/**
 * Serves the two lists of a free pair: any change rechecks the free add button.
 */
final class FreeXingSelectListener implements ItemActionListener {
	final YongShenFuHao activity;

	FreeXingSelectListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		activity.updateFreeZuHeButton();
	}
}
