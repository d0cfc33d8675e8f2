/*
 * Each click switches the time-selection bar between visible and gone.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 点标题：显示或收起紫白时间选择一栏。
 */
final class ZibaiToggleListener implements View.OnClickListener {
	final Ms host;

	ZibaiToggleListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		// Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
		host.zbSelectLayout.setVisibility(host.zbSelectLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
