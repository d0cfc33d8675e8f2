/*
 * Opens the KeYing window for the palace to the left of the shown one. openGong is shared with the
 * right-hand listener and replaces the current window instead of stacking a new one on it.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

/** 左边的相邻宫（leftGong）：换成该宫的克应窗口。 */
final class LeftGongClickListener implements View.OnClickListener {
	final KeYing host;

	LeftGongClickListener(KeYing host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		openGong(host, KeYing.leftGong(host.gong));
	}

	/** 与 Ms.openKeYing 同样的附加值；Position 是宫在九宫格里的位置 */
	static void openGong(KeYing host, int gong) {
		Intent intent = new Intent();
		intent.putExtra("Gong", gong);
		intent.putExtra("Position", KeYing.gridPosition(gong));
		intent.putExtra("Yun", host.yun);
		intent.setClass(host, KeYing.class);
		host.startActivity(intent);
		host.finish();
	}
}
