/*
 * Updates the global remember-login flag and persists it at once, so the setting is kept even if
 * no login follows.
 */
package Rong.Yi.RongXK;

import android.widget.CompoundButton;

/** “记住登录”：登录成功后才按它保存邮箱和密码（见 LoginActivity.doLoginRequest）；开关本身随即存下。 */
final class SaveCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity host;

	SaveCheckListener(LoginActivity host) {
		this.host = host;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CalendarUtil.rememberLogin = isChecked;
		CalendarUtil.storeLogin();
	}
}
