/*
 * Click handler that ignores the clicked view and calls deleteAutoBak on its SysSetup host.
 */
package Rong.Yi.RongXK;

import android.view.View;

/** “删除自动备份”：请服务器删掉本机的自动备份（只对已注册版发出）。 */
final class DelBakClickListener implements View.OnClickListener {
	final SysSetup host;

	DelBakClickListener(SysSetup host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.deleteAutoBak();
	}
}
