/*
 * Sends one usage report on its own thread. The device model and system version, hardware info,
 * software tag, settings value and registration flag are posted as form fields. A null reply, or a
 * reply whose ok field is not true, is only logged.
 */
package Rong.Yi.RongXK;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 启动时报一次使用：本机、系统版本、注册与否，发往 RongYi/RunReport；回复 {"ok":false} 或失败只记一笔。
 */
final class UsageReportThread extends Thread {

	UsageReportThread() {
	}

	@Override
	public final void run() {
		// Model, SDK level and release, joined by commas, for example MODEL,30,11.
		String sysver = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device", "android"));
		params.add(new BasicNameValuePair("sysver", sysver));
		params.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
		params.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
		params.add(new BasicNameValuePair("ver", "" + CalendarUtil.regSettings));
		params.add(new BasicNameValuePair("reg", CalendarUtil.isRegistered() ? "1" : "0"));
		JSONObject js = ConfigThread.post(CalendarUtil.regFormDate + "RongYi/RunReport", params);
		// optBoolean falls back to false, so a reply that has no ok field is also logged as a
		// failure.
		if (js == null || !js.optBoolean("ok", false)) {
			CalendarUtil.logError();
		}
	}
}
