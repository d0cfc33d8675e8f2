/*
 * Pairs a Dialog built on the given activity with a cancelled flag that starts false.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;

/**
 * 宿主窗口的提示框：不显示；DialogDismissListener 关闭它并记下 cancelled。
 */
final class ExportDialog {
	final Dialog dialog;
	boolean cancelled = false;

	ExportDialog(Activity activity, Resources resources) {
		this.dialog = new Dialog(activity);
	}
}
