/*
 * Builds the online-registration form and sends it on an AboutRequestThread, then shows a querying
 * dialog that stays open until the user closes it.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * “在线注册”：把本机标识与保存的账户发给注册服务器（RongYi/NetReg），和更换设备一样等回复，
 * 由 AboutHandler 显示服务器的话。注册记录不在这里改。
 */
final class NetRegClickListener implements View.OnClickListener {
	final AboutActivity host;

	NetRegClickListener(AboutActivity host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		// regFormDate is loaded with a trailing slash, so the path is appended directly.
		String url = CalendarUtil.regFormDate + "RongYi/NetReg";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("device", "android"));
		// sysver packs the model, the SDK level and the release into one comma-separated string.
		pairs.add(new BasicNameValuePair("sysver", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE));
		pairs.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
		pairs.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
		pairs.add(new BasicNameValuePair("ver", CalendarUtil.regSettings + ""));
		pairs.add(new BasicNameValuePair("user", CalendarUtil.basePath));
		new AboutRequestThread(host, url, pairs).start();

		// The dialog is kept in host.dialog as the activity's current dialog, and its only button
		// closes it.
		host.dialog = new AlertDialog.Builder(host)
				.setTitle(host.resources.getString(R.string.replace_querying))
				.setPositiveButton(host.resources.getString(R.string.btnclose), null)
				.create();
		host.dialog.show();
	}
}
