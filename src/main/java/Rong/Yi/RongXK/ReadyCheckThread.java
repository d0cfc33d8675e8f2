/*
 * Runs on its own thread. It posts the backup request and, if the server agrees, hands the FTP
 * server, credentials and directory to Ms.uploadFiles.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 自动备份第一步：向 RongYi/PrepAutoBak 要上传位置，回复
 * {"ok":true,"server":..,"user":..,"pass":..,"dir":..} 后用 FTP 上传（Ms.uploadFiles），
 * 成功的文件清掉它的自动备份标志。
 */
final class ReadyCheckThread extends Thread {
	final Ms host;
	final String url;
	final List<NameValuePair> params;
	final String[] files;

	ReadyCheckThread(Ms host, String url, List<NameValuePair> params, String[] files) {
		this.host = host;
		this.url = url;
		this.params = params;
		this.files = files;
	}

	@Override
	public final void run() {
		JSONObject js = ConfigThread.post(url, params);
		// A null reply or a missing ok flag both stop here silently, with nothing uploaded or
		// reported.
		if (js == null || !js.optBoolean("ok", false)) {
			return;
		}
		Ms.uploadFiles(js.optString("server"), js.optString("user"), js.optString("pass"), js.optString("dir"), files);
	}
}
