/*
 * Flips the save panel between visible and gone. Invisible counts as hidden, so it becomes
 * visible.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 点标题：显示或收起存档一栏。
 */
final class SaveToggleListener implements View.OnClickListener {
	final Ms host;

	SaveToggleListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.saveJuLayout.setVisibility(host.saveJuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
