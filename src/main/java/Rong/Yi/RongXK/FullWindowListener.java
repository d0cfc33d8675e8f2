/*
 * Dialog button handler that opens host.luopanDialog as wide as the screen and as tall as the
 * screen minus the status bar, placed below the status bar.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 落候日提示的“确定”：勾了“打开罗盘”就全屏（状态栏之下）打开罗盘。
 */
final class FullWindowListener implements DialogInterface.OnClickListener {
	final Ms host;
	final CheckBox openLp;

	FullWindowListener(Ms host, CheckBox openLp) {
		this.host = host;
		this.openLp = openLp;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Nothing happens when the box is unchecked or the dialog is already showing, so it is
		// never opened twice.
		if (openLp.isChecked() && !host.luopanDialog.isShowing()) {
			int screenWidth = host.getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = host.getWindowManager().getDefaultDisplay().getHeight();
			int statusBarHeight = host.getStatusBarHeight();
			host.luopanDialog.setWidth(screenWidth);
			// Example: a 1280-pixel-high screen with a 50-pixel status bar gives height 1230,
			// shown at offset 50.
			host.luopanDialog.setHeight(screenHeight - statusBarHeight);
			host.luopanDialog.show(host.rootView, statusBarHeight);
		}
	}
}
