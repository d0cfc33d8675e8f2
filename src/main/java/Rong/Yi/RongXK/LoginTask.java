/*
 * Runs the blocking login request off the UI thread and posts its result, null included, to the
 * screen's handler.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;

/** 登录请求：doLoginRequest 的结果以 what 1 交给 host.handler。 */
final class LoginTask extends Thread {
	final LoginActivity host;
	final String url;
	final List<NameValuePair> pairs;

	LoginTask(LoginActivity host, String url, List<NameValuePair> pairs) {
		this.host = host;
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		host.handler.obtainMessage(1, host.doLoginRequest(url, pairs)).sendToTarget();
	}
}
