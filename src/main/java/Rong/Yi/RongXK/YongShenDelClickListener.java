/*
 * Deletes the checked rows in two steps. A click checks the current adapter's checked marks and
 * shows a confirmation dialog; its positive button calls back into this object. That callback
 * copies the marks and deletes each one through the activity.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the rows checked on the current page, after a confirmation.
 */
final class YongShenDelClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final YongShenListActivity activity;

	YongShenDelClickListener(YongShenListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The adapter is read from the list view on every call, because the list can swap in a new
	 * adapter between calls.
	 */
	private YongShenListAdapter adapter() {
		return (YongShenListAdapter) activity.listView.getAdapter();
	}

	@Override
	public final void onClick(View view) {
		YongShenListAdapter adapter = adapter();
		// When there is no adapter or nothing is checked, a short toast is shown instead of the
		// dialog.
		if (adapter == null || adapter.checkedMarks.isEmpty()) {
			Toast.makeText(activity, activity.resources.getString(R.string.open_history_select_del), Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(activity.resources.getString(R.string.btnDel))
				.setMessage(activity.resources.getString(R.string.open_history_del_conf_tip))
				.setPositiveButton(activity.resources.getString(R.string.btnok), this)
				.setNegativeButton(activity.resources.getString(R.string.cancel), null)
				.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The adapter is checked again here, since the dialog is answered some time after the
		// click.
		if (which != DialogInterface.BUTTON_POSITIVE || adapter() == null) {
			return;
		}
		// Copied first: each delete re-queries and replaces the adapter.
		List<Integer> marks = new ArrayList<Integer>(adapter().checkedMarks);
		for (Integer mark : marks) {
			// The marks are markdata values, so deleteByMark receives the combination code and not
			// the row id.
			activity.deleteByMark(mark.intValue());
		}
	}
}
