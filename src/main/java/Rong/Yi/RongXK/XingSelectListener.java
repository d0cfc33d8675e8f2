package Rong.Yi.RongXK;

import android.view.View;

/**
 * Serves the eight star lists of a combination: any change rechecks the add button.
 */
final class XingSelectListener implements ItemActionListener {
	final YongShenFuHao activity;

	XingSelectListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		activity.updateZuHeButton();
	}
}
