/*
 * Shows the box's dialog with its shared dropdown view as the content.
 */
package Rong.Yi.RongXK;

import android.view.View;
import android.view.ViewGroup;

/**
 * 点 ListBox 的按钮：打开下拉列表对话框，并滚到当前选中项。
 */
final class ShowListClickListener implements View.OnClickListener {

	final ListBox box;

	ShowListClickListener(ListBox box) {
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		box.dialog.show();
		// A view can have only one parent, so the shared dropdown view is detached from its last
		// window before being set again.
		if (box.dropdownView.getParent() != null) {
			((ViewGroup) box.dropdownView.getParent()).removeView(box.dropdownView);
		}
		box.dialog.getWindow().setContentView(box.dropdownView);
		// A negative index means nothing is selected, so the list keeps its scroll position.
		if (box.selectedIndex >= 0) {
			box.listView.setSelection(box.selectedIndex);
		}
	}
}
