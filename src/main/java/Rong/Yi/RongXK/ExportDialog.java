package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;

/**
 * 宿主窗口的提示框：建好不显示，按钮由 DialogDismissListener 关闭并记下 cancelled。
 */
final class ExportDialog {
	final Activity activity;
	final Resources resources;
	final AlertDialog dialog;
	boolean cancelled = false;

	ExportDialog(Activity activity, Resources resources) {
		this.activity = activity;
		this.resources = resources;
		this.dialog = new AlertDialog.Builder(activity)
				.setTitle(resources.getString(R.string.sys_msg_tip_title))
				.setNegativeButton(resources.getString(R.string.btnclose), new DialogDismissListener(this))
				.create();
	}
}
