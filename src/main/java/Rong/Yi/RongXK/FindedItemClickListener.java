/*
 * Handles a tap in the results list: it updates the selection shared with FindedAdapter, redraws
 * the list, then sizes the host's popup and opens it on all records, starting at the tapped one.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点选一条查找结果：记下选中行，并在整屏弹窗中预览该局（可前后翻看）。
 */
final class FindedItemClickListener implements AdapterView.OnItemClickListener {
	final FindedActivity host;

	FindedItemClickListener(FindedActivity host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		host.selectedPosition = position;
		// Needed because the adapter reads selectedPosition only when rows are rebuilt.
		host.adapter.notifyDataSetChanged();
		// 弹窗建时宽高为 0，显示前按屏幕大小设定。
		host.popup.setWidth(host.getWindowManager().getDefaultDisplay().getWidth());
		host.popup.setHeight(host.getWindowManager().getDefaultDisplay().getHeight());
		host.popup.showRecords(host.contentView, host.records, position);
	}
}
