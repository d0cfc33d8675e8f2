/*
 * Passes false to openAbout; what that flag selects is decided in Ms, not here.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

/**
 * 未注册说明对话框的“立即注册”：打开关于。
 */
final class CancelFalseListener implements DialogInterface.OnClickListener {
	final Ms host;

	CancelFalseListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.openAbout(false);
	}
}
