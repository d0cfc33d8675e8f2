/*
 * Supplies one text row per string for ContextMenu's list; getItem and getItemId just echo the
 * position.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class ContextMenuAdapter extends BaseAdapter {

	final ContextMenu menu;
	private Context context;

	public ContextMenuAdapter(ContextMenu menu, Context context, String[] items) {
		this.menu = menu;
		this.context = context;
		this.items = items;
	}

	private String[] items;

	@Override
	public int getCount() {
		return items.length;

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
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A fresh row is inflated on every call and convertView is not reused. The text comes from
		// menu.items, the same array that getCount counts.
		arg1 = LayoutInflater.from(context).inflate(R.layout.pop_context_menu_item, null);
		TextView tv = (TextView) arg1.findViewById(R.id.popContextMenuTv);
		tv.setText(this.menu.items[arg0]);
		return arg1;
	}

}
