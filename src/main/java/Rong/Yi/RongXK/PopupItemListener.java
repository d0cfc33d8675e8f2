/*
 * Closes the tool popup first, then passes the tapped row position unchanged to Ms.onToolClicked.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

/**
 * 工具菜单（toolMenu 的 4 项）：收起菜单，交给 Ms.onToolClicked。
 */
final class PopupItemListener implements AdapterView.OnItemClickListener {
	final Ms host;

	PopupItemListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.toolMenuPopup.dismiss();
		host.onToolClicked(position);
	}
}
