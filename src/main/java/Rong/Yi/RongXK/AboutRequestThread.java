/*
 * Posts the given pairs to url off the UI thread and passes the parsed reply, or null, to
 * host.handler as message 1, where AboutHandler shows it.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;

/** 关于窗口的注册类请求：POST 后把回复交给 host.handler。 */
final class AboutRequestThread extends Thread {
	final AboutActivity host;
	final String url;
	final List<NameValuePair> pairs;

	AboutRequestThread(AboutActivity host, String url, List<NameValuePair> pairs) {
		this.host = host;
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		host.handler.obtainMessage(1, ConfigThread.post(url, pairs)).sendToTarget();
	}
}
