/*
 * Binds a page of saved history rows from a cursor to list rows. Each row shows a running number
 * and summary labels decoded from the packed int, plus a check box and edit and pan buttons. Row
 * views are recycled through OpenHistoryViewHolder. Each bind attaches fresh listeners that carry
 * the row's id, so OpenHistory.selected, the edit screen and the popup all work by database id.
 * The cursor comes from the caller; this class reads it and moves its position but never closes
 * it.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class OpenHistoryAdapter extends BaseAdapter {

	final OpenHistory history;
	private Cursor cursor;
	private Context context;

	public OpenHistoryAdapter(OpenHistory openHistory, Context context,
			Cursor cursor) {
		this.history = openHistory;
		this.context = context;
		this.cursor = cursor;
	}

	@Override
	public int getCount() {
		return this.cursor.getCount();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty cursor or a negative position, nothing is bound and convertView is
		// returned as given.
		if (this.cursor.getCount() > 0 && position >= 0) {
			// The cursor is shared across all rows, so every read below depends on this move to
			// the row's position.
			cursor.moveToPosition(position);
			OpenHistoryViewHolder holder = null;
			// The row id, not the list position, keys history.selected and goes to the listeners.
			int id = cursor.getInt(0);
			if (convertView == null) {
				holder = new OpenHistoryViewHolder(this.history);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.open_history_item, null);
				holder.numText = (TextView) convertView
						.findViewById(R.id.open_history_num);
				holder.sxText = (TextView) convertView
						.findViewById(R.id.open_history_item_sx);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.open_history_item_name);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.open_history_item_title);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.open_history_item_detail);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.open_history_item_time);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.open_history_item_chkbox);

				holder.editButton = (ImageView) convertView
						.findViewById(R.id.openHistoryEdit);
				holder.panButton = (ImageView) convertView
						.findViewById(R.id.openHistoryPan);
				convertView.setTag(holder);
			} else {
				holder = (OpenHistoryViewHolder) convertView.getTag();
			}
			DateTime dt = new DateTime();
			dt.setMillis(cursor.getLong(2));
			// Column 6 holds the title, column 7 mem and column 2 the save time in millis,
			// matching insertHistory's column order.
			holder.titleText.setText(cursor.getString(6));
			holder.detailText.setText(cursor.getString(7));
			holder.timeText.setText(dt.toString());

			// Column 1 is the packed int built by AppHelper.insertHistory. A low nibble of 0
			// selects xb_nv. Bits 24-27 index yuanYunNames, bits 16-20 index shan24Names, and a
			// nibble at 12-15 equal to 1 adds the jianxiang label.
			int markData = cursor.getInt(1);
			String gender = (markData & 0x0f) == 0 ? this.history.resources
					.getString(R.string.xb_nv) : this.history.resources
					.getString(R.string.xb_nan);
			// The number counts across pages: on page 2 with pageSize 10, position 3 shows 14.
			holder.numText.setText(String.format("%d", new Object[] { (this.history.currentPage - 1)
					* this.history.pageSize + position + 1 }));
			int yuanyun = (markData >> 24) & 0xf;
			int shan24 = (markData >> 16) & 0x1f;
			int jianxiang = (markData >> 12) & 0xf;

			holder.sxText
					.setText(AppState.yuanYunNames[yuanyun]
							+ " "
							+ AppState.shan24Names[shan24]
							+ " "
							+ (jianxiang == 1 ? this.history.resources
									.getString(R.string.jianxiang) : ""));
			// Column 5 is the name and column 4 nianMing, separated by full-width spaces.
			holder.nameText.setText(cursor.getString(5) + "　" + gender + "　"
					+ cursor.getInt(4));

			holder.itemId = id;
			// The new listener replaces the recycled row's old one before setChecked runs.
			// Otherwise the old listener, tied to another id, could change that other id's
			// selection.
			holder.checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this,id));

			holder.editButton.setOnClickListener(new HistoryEditListener(this,
					position, id));

			holder.panButton.setOnClickListener(new HistoryPanListener(this,
					position, id));

			// An id missing from selected, or any failure reading it, leaves the box unchecked.
			boolean isChecked = false;
			try {
				isChecked = this.history.selected.get(id);
			} catch (Exception ex) {

			}
			// This may fire the listener that was just attached. It writes the same state back for
			// this id, so history.selected stays consistent.
			holder.checkBox.setChecked(isChecked);
		}
		return convertView;

	}

}
