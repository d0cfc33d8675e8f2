/*
 * Clears the table in two steps. The button click shows a dialog that uses this same object as its
 * positive-button listener, and only that button runs the delete.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.view.View;

/**
 * Empties the xkxy table after a confirmation, then re-queries the list.
 */
final class YongShenClearClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final YongShenListActivity activity;

	YongShenClearClickListener(YongShenListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(activity)
				.setTitle(activity.resources.getString(R.string.open_history_clear))
				.setMessage(activity.resources.getString(R.string.open_history_clear_conf_tip))
				.setPositiveButton(activity.resources.getString(R.string.btnok), this)
				.setNegativeButton(activity.resources.getString(R.string.cancel), null)
				.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other button stops here; the negative button has no listener of its own.
		if (which != DialogInterface.BUTTON_POSITIVE) {
			return;
		}
		try {
			// A single statement deletes every row of the table. If it throws SQLiteException, the
			// error is logged and the flag below stays unset.
			activity.dbHelper.getWritableDatabase().execSQL("delete from " + DbConfig.xyTable);
			// This flag is set only after the delete has succeeded.
			Ms.autoBakClsXY = true;
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
		// The list is queried again whether or not the delete failed.
		activity.applyFilter();
	}
}
