/*
 * Turns a server reply into the login screen's status text. On success it closes the screen
 * through host.exit.
 */
package Rong.Yi.RongXK;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import org.json.JSONObject;

/**
 * 收 LoginTask（what 1，键 login）和 RegisterTask（what 2，键 reg）的回复，写进状态栏。
 * 回复为 null 即服务器不通。登录（或注册并登录）成功时提示后关闭窗口。
 */
final class LoginHandler extends Handler {
	final LoginActivity host;

	LoginHandler(LoginActivity host) {
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject reply = (JSONObject) msg.obj;
		if (reply == null) {
			host.statusText.setText(host.resources.getString(R.string.net_timeout));
			return;
		}
		String text = reply.optString("msg");
		// The success flag's key depends on the request: what 2 reads reg, and any other what
		// reads login.
		boolean ok = reply.optBoolean(msg.what == 2 ? "reg" : "login");
		// Only a failed login with no server message gets the generic user/password error. A
		// failed registration shows whatever msg held, even if it is empty.
		if (!ok && text.length() == 0 && msg.what == 1) {
			text = host.resources.getString(R.string.yun_userpass_error);
		}
		host.statusText.setText(text);
		if (ok) {
			if (text.length() > 0) {
				Toast.makeText(host, text, Toast.LENGTH_SHORT).show();
			}
			host.exit();
		}
	}
}
