/*
 * Checks for an update on its own thread and reports only a positive answer. When automatic
 * checking is on in Ms.sysSettings, run posts device, hardware, software-tag, version and
 * class-suffix fields to config.url and sends a true reply's msg text to Ms.handler as what 5. The
 * static post helper does the form-encoded request and JSON parsing, and DelAutoBakThread reuses
 * it.
 */
package Rong.Yi.RongXK;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 启动时查新版本（系统设置“自动检查更新”开着才查）：把本机与本版本（v<版本号>cls）报给
 * Ms 给的 config.url（服务器基址 + "RongYi"）；回复 {"update":true,"msg":...} 时由 Ms.handler 显示说明。
 */
final class ConfigThread extends Thread {
	final ConfigHolder config;

	ConfigThread(ConfigHolder config) {
		this.config = config;
	}

	@Override
	public final void run() {
		// The setting is read each time run starts, so with it off no network call is made.
		if (!Ms.sysSettings.autoCheck) {
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device", "android"));
		params.add(new BasicNameValuePair("hardinfo", config.hardInfo));
		params.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
		// Concatenating with an empty string turns the version value into its text form.
		params.add(new BasicNameValuePair("ver", "" + CalendarUtil.regSettings));
		params.add(new BasicNameValuePair("cls", config.classSuffix));
		JSONObject js = post(config.url, params);
		// A null reply, a missing or false update flag, or a null handler all end the thread
		// quietly.
		if (js != null && js.optBoolean("update", false) && Ms.handler != null) {
			Message msg = Ms.handler.obtainMessage(5, js.optString("msg", ""));
			Ms.handler.sendMessage(msg);
		}
	}

	/** 表单 POST（UTF-8，10 秒超时），读回 JSON；出错或非 200 记一笔并返回 null */
	static JSONObject post(String url, List<NameValuePair> params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The connect and read limits are both 10,000 ms, so a silent server cannot hold this
			// thread indefinitely.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10 * 1000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10 * 1000);
			HttpPost postMethod = new HttpPost(url);
			postMethod.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(postMethod);
			if (response.getStatusLine().getStatusCode() == 200) {
				byte[] bytes = CalendarUtil.readStream(response.getEntity().getContent());
				return new JSONObject(new String(bytes, "UTF-8"));
			}
			// A non-200 status is logged the same way as an exception and falls through to return
			// null.
			CalendarUtil.logError();
		} catch (Exception e) {
			// Every failure lands here, including a body that is not valid JSON, so callers only
			// ever see null.
			CalendarUtil.logError();
		}
		return null;
	}
}
