/*
 * Toggles the form between login and registration by swapping the button and link texts.
 */
package Rong.Yi.RongXK;

import android.view.View;

/**
 * 在登录与注册之间切换：显示或收起注册栏和它的标题，并把按钮与链接的文字对换
 * （“登录”/“注册”），OnLoginOrReg 按注册栏是否可见决定做哪一件。
 */
final class RegisterClickListener implements View.OnClickListener {
	final LoginActivity host;

	RegisterClickListener(LoginActivity host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		// GONE becomes VISIBLE and any other state becomes GONE. The stale status line is cleared
		// as well.
		int vis = host.regLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
		host.regLayout.setVisibility(vis);
		host.regTitleText.setVisibility(vis);
		CharSequence buttonText = host.loginButton.getText();
		host.loginButton.setText(host.regText.getText());
		host.regText.setText(buttonText);
		host.statusText.setText("");
	}
}
