/*
 * Dialog button handler that ignores its arguments and calls host.exitApp whichever button it is
 * attached to.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

/**
 * 注册到期、试用次数用完对话框的“关闭”：退出程序。
 */
final class ExitAppListener implements DialogInterface.OnClickListener {
	final Ms host;

	ExitAppListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.exitApp();
	}
}
