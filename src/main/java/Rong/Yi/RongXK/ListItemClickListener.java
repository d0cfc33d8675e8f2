/*
 * Handles a tap in the dropdown. The selection is stored before the dialog closes and before the
 * box's listener runs, so the listener reads the new index.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点选下拉列表的一项：记下选中项，关闭列表，再通知 ListBox 的监听器。
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final ListBox box;

	ListItemClickListener(ListBox box) {
		this.box = box;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		box.setSelectedIndex(position);
		box.dialog.dismiss();
		if (box.listener != null) {
			box.listener.onItemSelected(box, position);
		}
	}
}
