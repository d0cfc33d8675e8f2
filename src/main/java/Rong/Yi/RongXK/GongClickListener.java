/*
 * Grid tap handler that passes the tapped cell's adapter position to host.openKeYing; the view and
 * id are ignored.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

/**
 * 九宫格点一格：在 KeYing 中打开该宫。
 */
final class GongClickListener implements AdapterView.OnItemClickListener {
	final Ms host;

	GongClickListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.openKeYing(position);
	}
}
