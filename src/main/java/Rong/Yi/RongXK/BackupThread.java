/*
 * Runs on a worker thread, and every exit path, including an exception, clears config.active in
 * finally. Success is judged only from the two static Ms flags once uploadFiles returns, not from
 * any value it returns.
 */
package Rong.Yi.RongXK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用户要求的立即备份：像启动时的自动备份一样先问 RongYi/PrepAutoBak，回复
 * {"ok":true,"server":"","user":"","pass":"","dir":""} 后用 Ms.uploadFiles 上传两个库，
 * 结果以提示告诉用户。做完把 config.active 放下。
 */
final class BackupThread extends Thread {
	final BackupConfig config;

	BackupThread(BackupConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("device", "android"));
			params.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
			params.add(new BasicNameValuePair("user", CalendarUtil.basePath));
			params.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
			params.add(new BasicNameValuePair("ver", "" + CalendarUtil.regSettings));
			// A null reply means no usable response and gives the timeout toast; a reply with ok
			// false shows the server's own msg instead.
			JSONObject reply = ConfigThread.post(config.baseUrl + "RongYi/PrepAutoBak", params);
			if (reply == null) {
				UiToast.show(config.context, config.resources.getString(R.string.net_timeout));
				return;
			}
			if (!reply.optBoolean("ok")) {
				UiToast.show(config.context, reply.optString("msg"));
				return;
			}
			// 两个库都标为待备份；uploadFiles 传上一个就清掉它的标志，没传上的留给下次自动备份
			String[] names = { Ms.dataDir + "/" + DbConfig.xkDbName, Ms.dataDir + "/" + DbConfig.xyDbName };
			// A missing file becomes an empty name, and its flag is set false below, so it does
			// not count as still pending.
			for (int i = 0; i < names.length; i++) {
				if (!new File(names[i]).exists()) {
					names[i] = "";
				}
			}
			Ms.autoBakHistory = names[0].length() > 0;
			Ms.autoBakClsXY = names[1].length() > 0;
			Ms.uploadFiles(reply.optString("server"), reply.optString("user"), reply.optString("pass"),
					reply.optString("dir"), names);
			// For example, if only the history database exists and it uploads, autoBakClsXY was
			// already false and autoBakHistory has been cleared, so done is true.
			boolean done = !Ms.autoBakHistory && !Ms.autoBakClsXY;
			UiToast.show(config.context, config.resources.getString(done ? R.string.backup_uploaded : R.string.backup_failed));
		} finally {
			config.active = false;
		}
	}
}
