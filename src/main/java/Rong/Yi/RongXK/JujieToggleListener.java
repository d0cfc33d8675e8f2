/*
 * Takes the section view once, at construction, from the given Ms or HistoryPopup, and flips it on
 * each click.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 点标题：显示或收起局解一栏。主界面与历史局弹窗各用一个。
 */
final class JujieToggleListener implements View.OnClickListener {
	final View section;

	JujieToggleListener(Ms host) {
		this.section = host.jujieScroll;
	}

	JujieToggleListener(HistoryPopup popup) {
		this.section = popup.jujieScroll;
	}

	@Override
	public final void onClick(View v) {
		// INVISIBLE also counts as not visible, so a click turns it VISIBLE.
		section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
