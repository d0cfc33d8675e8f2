/*
 * Maps the toolbar position straight to an action; positions outside 0..6 do nothing. Screens that
 * return data are started for a result, some through startWithPassword, so their results come back
 * to the host's onActivityResult under the codes given here.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 底部工具栏（toolBarText 的 7 项）：罗盘、排龙（袖珍罗盘）、历史局、选项菜单、万年历、记事、工具菜单。
 */
final class BottomMenuListener implements AdapterView.OnItemClickListener {
	final Ms host;

	BottomMenuListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One Intent serves every case; only the cases that start an activity give it a target
		// class.
		Intent intent = new Intent();
		switch (position) {
		case 0:
			// 当天有落候日、杀师时先提示，否则直接开罗盘
			host.showLuoHouAlert();
			break;
		case 1:
			host.toggleMiniLuopan();
			break;
		case 2:
			// 结果 1 在 onActivityResult(2) 里载入
			intent.setClass(host, OpenHistory.class);
			host.startWithPassword(intent, 0);
			break;
		case 3:
			// Both popups are lifted by the toolbar's height, so they sit just above it at the
			// bottom of the root view.
			host.optionPopup.showAtLocation(host.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, host.toolGridView.getHeight());
			break;
		case 4:
			// 结果 4 定星盘时间，结果 5 定年命时间
			intent.setClass(host, WnlCalendar.class);
			host.startActivityForResult(intent, 4);
			break;
		case 5:
			intent.setClass(host, NoteActivity.class);
			host.startWithPassword(intent, 1);
			break;
		case 6:
			host.toolMenuPopup.showAtLocation(host.rootView, Gravity.BOTTOM | Gravity.RIGHT, 0, host.toolGridView.getHeight());
			break;
		default:
			break;
		}
	}
}
