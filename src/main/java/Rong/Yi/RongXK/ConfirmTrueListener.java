/*
 * Dialog button handler that ignores which dialog and button fired and calls host.openAbout with
 * true.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

/**
 * 试用次数用完对话框的“立即注册”：打开关于（试用结束模式，返回时程序退出）。
 */
final class ConfirmTrueListener implements DialogInterface.OnClickListener {
	final Ms host;

	ConfirmTrueListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.openAbout(true);
	}
}
