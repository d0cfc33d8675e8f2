/*
 * Static helper that cannot be instantiated; it copies the server base address from resources into
 * CalendarUtil.
 */
package Rong.Yi.RongXK;

import android.content.res.Resources;

/**
 * 启动时从资源读入的设置文字。
 */
final class ResourceTexts {
	private ResourceTexts() {
	}

	/** 服务器基址（以 "/" 结尾）取自字符串资源 server_url */
	static void load(Resources resources) {
		CalendarUtil.regFormDate = resources.getString(R.string.server_url);
	}
}
