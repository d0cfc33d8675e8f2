/*
 * Flips the chart panel between visible and gone. An invisible panel counts as hidden and becomes
 * visible.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 点标题：显示或收起星盘一栏。
 */
final class QipanToggleListener implements View.OnClickListener {
	final Ms host;

	QipanToggleListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.qiPanLayout.setVisibility(host.qiPanLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
