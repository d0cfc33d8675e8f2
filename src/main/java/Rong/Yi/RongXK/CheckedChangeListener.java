/*
 * Ignores which box changed and its new state; every toggle triggers a full rebuildChart(true) on
 * the host.
 */
package Rong.Yi.RongXK;

import android.widget.CompoundButton;

/**
 * 替卦（兼向）勾选：重排。
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final Ms host;

	CheckedChangeListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		host.rebuildChart(true);
	}
}
