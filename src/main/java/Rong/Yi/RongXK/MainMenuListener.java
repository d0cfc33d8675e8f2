/*
 * Dispatches a tap in the main options popup by row position. Rows 0 to 3 open activities, rows 4,
 * 6 and 7 call host methods, and row 5 does nothing.
 */
package Rong.Yi.RongXK;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选项菜单（option_array 的 8 项）：我的云、系统设置、显示选项、自定义象应、密码、我的软件、关于、退出。
 */
final class MainMenuListener implements AdapterView.OnItemClickListener {
	final Ms host;

	MainMenuListener(Ms host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup closes for every row, including row 5 and unknown positions, before any action
		// runs.
		host.optionPopup.dismiss();
		Intent intent = new Intent();
		switch (position) {
		// Positions follow the order of option_array, so reordering that array means reordering
		// these cases.
		case 0:
			intent.setClass(host, LoginActivity.class);
			host.startActivity(intent);
			break;
		case 1:
			intent.setClass(host, SysSetup.class);
			host.startActivity(intent);
			break;
		case 2:
			intent.setClass(host, ShowOption.class);
			host.startActivity(intent);
			break;
		case 3:
			intent.setClass(host, YongShenFuHao.class);
			host.startActivity(intent);
			break;
		case 4:
			host.showPasswordSetup(host);
			break;
		case 5:
			// “我的软件”：代码里没有它要打开的页面（网址等藏在未解的串里），只收起菜单
			break;
		case 6:
			host.openAbout(false);
			break;
		case 7:
			host.exitApp();
			break;
		default:
			break;
		}
	}
}
