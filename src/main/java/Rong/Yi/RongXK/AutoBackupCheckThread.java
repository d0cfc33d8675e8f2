/*
 * Runs on a worker thread. A null reply, meaning no connection, leaves regFirstRun untouched so
 * the check can happen again; any parsed reply clears it, whether or not it lists backups.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册后首次启动：问 RongYi/GetAutoBakList 云端有无本机的自动备份（回复 {"ok":true,"list":[..]}）。
 * 有回复就不再问（regFirstRun = false）；有备份时由 Ms.handler 提示到系统设置里恢复。
 */
final class AutoBackupCheckThread extends Thread {
	final Ms host;
	final String url;
	final List<NameValuePair> params;

	AutoBackupCheckThread(Ms host, String url, List<NameValuePair> params) {
		this.host = host;
		this.url = url;
		this.params = params;
	}

	@Override
	public final void run() {
		JSONObject js = ConfigThread.post(url, params);
		if (js == null) {
			return;
		}
		Ms.sysSettings.regFirstRun = false;
		JSONArray list = js.optJSONArray("list");
		// Message 4 goes out only when ok is true, the list has at least one entry and Ms.handler
		// exists; otherwise nothing is shown.
		if (js.optBoolean("ok", false) && list != null && list.length() > 0 && Ms.handler != null) {
			Ms.handler.sendEmptyMessage(4);
		}
	}
}
