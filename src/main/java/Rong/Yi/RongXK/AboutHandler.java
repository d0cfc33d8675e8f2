/*
 * Receives the reply that AboutRequestThread posts, which is null when the request failed. It
 * closes the host's progress dialog if one is showing, then opens an alert with either the timeout
 * text or the reply's msg field.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import org.json.JSONObject;

/**
 * 收 AboutRequestThread 的回复（JSONObject，服务器不通时为 null）：关掉“正在查询”，显示服务器的话。
 * 只显示，不改注册记录。
 */
final class AboutHandler extends Handler {
	final AboutActivity host;

	AboutHandler(AboutActivity host) {
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// An activity that is finishing can no longer host a dialog, so a late reply is dropped
		// here.
		if (host.isFinishing()) {
			return;
		}
		if (host.dialog != null && host.dialog.isShowing()) {
			host.dialog.dismiss();
		}
		JSONObject reply = (JSONObject) msg.obj;
		String text = reply == null ? host.resources.getString(R.string.net_timeout) : reply.optString("msg");
		new AlertDialog.Builder(host)
				.setTitle(host.resources.getString(R.string.sys_msg_tip_title))
				.setMessage(text)
				.setPositiveButton(host.resources.getString(R.string.btnclose), null)
				.show();
	}
}
