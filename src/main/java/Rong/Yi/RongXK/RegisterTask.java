/*
 * Runs the blocking registration request off the UI thread and posts its result, possibly null, as
 * message 2 so LoginHandler reads the reg key.
 */
package Rong.Yi.RongXK;

import java.util.List;

import org.apache.http.NameValuePair;

/** 注册账户请求：doRegRequest 的结果以 what 2 交给 host.handler。 */
final class RegisterTask extends Thread {
	final LoginActivity host;
	final String url;
	final List<NameValuePair> pairs;

	RegisterTask(LoginActivity host, String url, List<NameValuePair> pairs) {
		this.host = host;
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		host.handler.obtainMessage(2, host.doRegRequest(url, pairs)).sendToTarget();
	}
}
