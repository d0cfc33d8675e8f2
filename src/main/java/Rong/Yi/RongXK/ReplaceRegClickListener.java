/*
 * Only delegates the tap to AboutActivity.startReplaceQuery; the view argument is ignored.
 */
package Rong.Yi.RongXK;

import android.view.View;

/** “更换设备”：向注册服务器查询把注册转到本机。 */
final class ReplaceRegClickListener implements View.OnClickListener {
	final AboutActivity host;

	ReplaceRegClickListener(AboutActivity host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		host.startReplaceQuery();
	}
}
