/*
 * Feeds a ListBox's items array to its dropdown list as one simple_list_item_1 text row per item,
 * recoloured on each bind from the box's nightMode flag.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * ListBox 下拉列表的适配器，每行一个文字项，颜色随日夜模式。
 */
final class ListBoxAdapter extends BaseAdapter {

	final ListBox box;
	final Context context;

	ListBoxAdapter(ListBox box, Context context) {
		this.box = box;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null items array gives a count of 0, so the list does not call getItem or getView.
		return box.items == null ? 0 : box.items.length;
	}

	@Override
	public final Object getItem(int position) {
		return box.items[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. The colour is set on every bind, so a change of
		// nightMode shows on the next redraw.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		text.setText(box.items[position]);
		text.setTextColor(context.getResources().getColor(box.nightMode ? R.color.night_txtcolor : R.color.day_txtcolor));
		return text;
	}
}
