/*
 * Adapts FindedActivity's records array to a list. The count and every row are read from
 * host.records at call time, and the highlight follows host.selectedPosition, so a
 * notifyDataSetChanged call after either changes redraws the list correctly.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 查找结果列表：每行为序号与该局的时间，选中的行加底色。records 每次现读，可为 null。
 */
final class FindedAdapter extends BaseAdapter {
	final FindedActivity host;
	private final Context context;
	/**
	 * Opaque light blue for the selected row; other rows get colour 0, which is fully transparent.
	 */
	private final int selectedColor = Color.argb(255, 0xCC, 0xDD, 0xFF);

	FindedAdapter(FindedActivity host, Context context) {
		this.host = host;
		this.context = context;
	}

	@Override
	public int getCount() {
		return host.records == null ? 0 : host.records.length;
	}

	@Override
	public Object getItem(int position) {
		return host.records[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as is; its number, time text and background are all overwritten
		// below, so no stale values show.
		if (row == null)
			row = LayoutInflater.from(context).inflate(R.layout.findeditem, parent, false);
		// Row 0 is labelled 1, so the numbers shown run from 1 to the record count.
		HistoryRecord r = host.records[position];
		((TextView) row.findViewById(R.id.findedItemNo)).setText((position + 1) + ".");
		((TextView) row.findViewById(R.id.findedItemTime)).setText(
				new DateTime(r.time).formatChinese(host.resources));
		row.setBackgroundColor(position == host.selectedPosition ? selectedColor : 0);
		return row;
	}
}
