/*
 * Feeds OptionMenu's grid one icon-and-label cell per position, recycling cells through an
 * OptionMenuViewHolder stored as the view's tag.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class OptionMenuAdapter extends BaseAdapter {

	final OptionMenu menu;
	Context context;
	String[] labels;
	int[] icons;

	public OptionMenuAdapter(OptionMenu menu, Context context,
			String[] labels, int[] icons) {
		this.menu = menu;
		this.context = context;
		this.icons = icons;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// The icons array sets the cell count, and labels is read at the same index, so labels
		// must be at least as long.
		return this.icons.length;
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
	public View getView(int arg0, View convertView, ViewGroup parent) {
		OptionMenuViewHolder holder = null;
		// Only a new cell inflates the layout and looks up its views; a recycled cell takes them
		// back from its tag.
		if (convertView == null) {
			holder = new OptionMenuViewHolder(this.menu);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.menu_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.itemText);
			holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
			convertView.setTag(holder);
		} else {
			holder = (OptionMenuViewHolder) convertView.getTag();
		}
		holder.title.setText(this.labels[arg0]);
		holder.image.setImageResource(this.icons[arg0]);

		return convertView;
	}

}
