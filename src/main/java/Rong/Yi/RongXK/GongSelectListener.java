/*
 * The constructor used decides which one of host and popup is set, and the callback goes to
 * whichever is not null.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 克应宫位列表（0 无，1..9 为坎一..离九）：显示该宫的克应，选“无”时收起。主界面与历史局弹窗各用一个。
 */
final class GongSelectListener implements ItemActionListener {
	final Ms host;
	final HistoryPopup popup;

	GongSelectListener(Ms host) {
		this.host = host;
		this.popup = null;
	}

	GongSelectListener(HistoryPopup popup) {
		this.host = null;
		this.popup = popup;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		if (host != null) {
			// Shifts the index down by one, so position 0 becomes -1 and positions 1..9 become
			// 0..8.
			host.showGongInfo(position - 1);
		} else {
			popup.showGong(position - 1);
		}
	}
}
