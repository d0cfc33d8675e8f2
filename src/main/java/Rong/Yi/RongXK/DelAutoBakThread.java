/*
 * Posts the given form pairs to url off the UI thread through ConfigThread.post and reports only
 * success or failure to the host's handler.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 删除服务器上的自动备份。回复 {"ok":true} 时发 what 1，不通或被拒时发 -1
 * （SetupMessageHandler 据此提示）。
 */
final class DelAutoBakThread extends Thread {
	final SysSetup host;
	final String url;
	final List<NameValuePair> pairs;

	DelAutoBakThread(SysSetup host, String url, List<NameValuePair> pairs) {
		this.host = host;
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		JSONObject reply = ConfigThread.post(url, pairs);
		// An absent ok field reads as false, so any reply without ok true gives -1.
		host.handler.sendEmptyMessage(reply != null && reply.optBoolean("ok") ? 1 : -1);
	}
}
