/*
 * Takes the section view once, at construction, from the given Ms or HistoryPopup, and flips it on
 * each click.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 点标题：显示或收起克应一栏。主界面与历史局弹窗各用一个。
 */
final class KeyinToggleListener implements View.OnClickListener {
	final View section;

	KeyinToggleListener(Ms host) {
		this.section = host.keyinLayout;
	}

	KeyinToggleListener(HistoryPopup popup) {
		this.section = popup.keyinLayout;
	}

	@Override
	public final void onClick(View v) {
		// INVISIBLE also counts as not visible, so a click turns it VISIBLE.
		section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
