/*
 * request() posts device details from a worker thread, and showList() then runs on the UI thread
 * with the reply. The chosen index is downloaded on another worker in onClick, and download()
 * writes into dataDir. The fields dataDir, reply and files are set by request and showList and
 * read later by download, so a click can only come after showList has stored them.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查服务器上的自动备份并恢复其中一个。GetAutoBakList 回复
 * {"ok":true,"msg":"","server":"","user":"","pass":"","dir":"","list":["rongyixk.db",…]}
 * （list 与 AutoBackupCheckThread 读的同一项，其余与 PrepAutoBak 的回复相同）。列出 list，
 * 选中的一个用 FTP（与 Ms.uploadFiles 上传的同一处）下载到 dataDir，覆盖本地同名库。
 */
final class AutoBakListRequester implements DialogInterface.OnClickListener {
	final SysSetup host;
	final Resources resources;
	String dataDir;
	JSONObject reply;
	String[] files;

	AutoBakListRequester(SysSetup host, Resources resources) {
		this.host = host;
		this.resources = resources;
	}

	/**
	 * dataDir is kept because download, which runs later from the dialog, needs it; the pairs list
	 * is complete before the thread starts.
	 */
	final void request(final String url, String dataDir) {
		this.dataDir = dataDir;
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("device", "android"));
		pairs.add(new BasicNameValuePair("sysver", Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE));
		pairs.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
		pairs.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
		pairs.add(new BasicNameValuePair("ver", CalendarUtil.regSettings + ""));
		new Thread() {
			@Override
			public void run() {
				final JSONObject r = ConfigThread.post(url, pairs);
				// ConfigThread.post blocks, so it runs on the worker; the toast or dialog built
				// from its result is moved to the UI thread.
				host.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showList(r);
					}
				});
			}
		}.start();
	}

	/** 界面线程：列出备份，没有时说明原因 */
	final void showList(JSONObject r) {
		if (r == null) {
			UiToast.show(host, resources.getString(R.string.net_timeout));
			return;
		}
		JSONArray list = r.optJSONArray("list");
		// ok false, a missing list and an empty list all end here; the server's msg is shown when
		// it is non-empty, otherwise the generic no-backup text.
		if (!r.optBoolean("ok") || list == null || list.length() == 0) {
			String msg = r.optString("msg");
			UiToast.show(host, msg.length() > 0 ? msg : resources.getString(R.string.autobak_none));
			return;
		}
		reply = r;
		files = new String[list.length()];
		for (int i = 0; i < files.length; i++) {
			String name = list.optString(i);
			// 只取文件名，不许写到 dataDir 以外
			files[i] = name.substring(name.lastIndexOf('/') + 1);
		}
		// The reply can arrive after the user has left the screen, and a finishing activity cannot
		// show the dialog.
		if (host.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(host).setTitle(resources.getString(R.string.autobak_list_title))
				.setItems(files, this)
				.setNegativeButton(resources.getString(R.string.cancel), null).show();
	}

	/** 选中一个备份：在工作线程里下载 */
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		new Thread() {
			@Override
			public void run() {
				boolean ok = download(files[which]);
				// false covers a failed connect, login, directory change, transfer or rename, all
				// reported with the same write-error text.
				UiToast.show(host, resources.getString(ok ? R.string.autobak_restored : R.string.file_write_error));
			}
		}.start();
	}

	/** 先下到临时文件，完整了再换掉本地库 */
	final boolean download(String name) {
		FTPClient ftp = new FTPClient();
		File target = new File(dataDir, name);
		// Downloading to a .tmp sibling means an interrupted transfer never touches the existing
		// database file.
		File tmp = new File(dataDir, name + ".tmp");
		try {
			ftp.setControlEncoding("UTF-8");
			ftp.setConnectTimeout(10 * 1000);
			ftp.connect(reply.optString("server"));
			// Both the login result and the reply code must be positive; if either fails, the
			// method returns false and the finally block still disconnects.
			if (!ftp.login(reply.optString("user"), reply.optString("pass"))
					|| !FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				return false;
			}
			// In passive mode the client opens the data connection, and binary type keeps the
			// database bytes unchanged.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (!ftp.changeWorkingDirectory(reply.optString("dir"))) {
				return false;
			}
			OutputStream out = new FileOutputStream(tmp);
			boolean ok;
			// The stream is closed in finally, so the file handle is released before the rename
			// even if retrieveFile throws.
			try {
				ok = ftp.retrieveFile(name, out);
			} finally {
				out.close();
			}
			// The rename happens only after a complete retrieve; renameTo returning false also
			// counts as a failure.
			return ok && tmp.renameTo(target);
		} catch (Exception e) {
			CalendarUtil.logError();
			return false;
		} finally {
			// Runs on every exit: after a successful rename the tmp file no longer exists and
			// delete does nothing, otherwise it removes the partial file.
			tmp.delete();
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (Exception e) {
				CalendarUtil.logError();
			}
		}
	}
}
