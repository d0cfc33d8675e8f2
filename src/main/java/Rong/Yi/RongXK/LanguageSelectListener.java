/*
 * Writes the selected index straight into the shared Ms.sysSettings.languageSelect; nothing is
 * applied or saved in this class.
 */
package Rong.Yi.RongXK;

import android.view.View;

/** 语言选择：0 跟随系统，1 简体，2 繁体；下次启动时由 AppHelper.applyLanguage 用上。 */
final class LanguageSelectListener implements ItemActionListener {
	final SysSetup host;

	LanguageSelectListener(SysSetup host) {
		this.host = host;
	}

	@Override
	public final void onItemSelected(View view, int position) {
		Ms.sysSettings.languageSelect = position;
	}
}
