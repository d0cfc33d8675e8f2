/*
 * Forwards each selected index unchanged to host.onFuWeiSelected, which decides whether to reject
 * it; the view argument is ignored.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 八宅伏位宫列表：交给 Ms.onFuWeiSelected（未注册、中宫在那里拦下）。
 */
final class IndexSelectListener implements ItemActionListener {
	final Ms host;

	IndexSelectListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		host.onFuWeiSelected(position);
	}
}
