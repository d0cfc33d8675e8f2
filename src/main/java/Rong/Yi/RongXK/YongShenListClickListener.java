/*
 * Opens YongShenListActivity with a plain explicit intent. It passes no extras and does not wait
 * for a result.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

final class YongShenListClickListener implements View.OnClickListener {
	final YongShenFuHao activity;

	YongShenListClickListener(YongShenFuHao activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, YongShenListActivity.class);
		activity.startActivity(intent);
	}
}
