package Rong.Yi.RongXK;

import android.content.DialogInterface;

/**
 * 试用次数用完对话框的“关闭”：退出程序。
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final Ms host;

	ExitConfirmListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.exitApp();
	}
}
