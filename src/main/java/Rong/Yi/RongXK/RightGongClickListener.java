/*
 * Mirrors the left-hand listener, reusing its openGong with the palace given by KeYing.rightGong.
 */
package Rong.Yi.RongXK;

import android.view.View;

/** 右边的相邻宫（rightGong）：换成该宫的克应窗口。 */
final class RightGongClickListener implements View.OnClickListener {
	final KeYing host;

	RightGongClickListener(KeYing host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		LeftGongClickListener.openGong(host, KeYing.rightGong(host.gong));
	}
}
