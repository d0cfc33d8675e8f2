/*
 * Calls SysSetup.resetDefaults when the confirmation is accepted; which button fired is not
 * checked.
 */
package Rong.Yi.RongXK;

import android.content.DialogInterface;

/** 恢复默认设置的确认按钮。 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final SysSetup host;

	ResetConfirmListener(SysSetup host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		host.resetDefaults();
	}
}
