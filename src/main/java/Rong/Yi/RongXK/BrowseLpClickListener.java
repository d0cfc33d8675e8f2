/*
 * Only launches the browser; the chosen path is handled later by the receiving activity, so the
 * request code used here must stay in step with that side.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;

/**
 * 选自定义罗盘图：打开文件浏览器（SelectImport 1 = 选中的路径以 ImportPath 带回），
 * 请求码 0 由 SysSetup.onActivityResult 收。
 */
final class BrowseLpClickListener implements View.OnClickListener {
	final SysSetup host;

	BrowseLpClickListener(SysSetup host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("SelectImport", 1);
		intent.setClass(host, FileExplorer.class);
		host.startActivityForResult(intent, 0);
	}
}
