/*
 * A focusable popup that lists the given strings one per row over a translucent grey background.
 * The rows come from ContextMenuAdapter, which reads the labels back through this menu's items
 * field.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Popup list of strings. The height is truncated to int.
 */
public final class ContextMenu extends PopupWindow {

	Context context;
	ListView listView;
	String[] items;

	public ContextMenu(Context context, int width, float height, String[] items) {
		super(context);
		this.context = context;
		View menuView = LayoutInflater.from(this.context).inflate(
				R.layout.pop_context_menu, null);
		// An alpha of 90 out of 255 keeps the grey partly see-through.
		menuView.setBackgroundColor(Color.argb(90, 144, 144, 150));
		this.setContentView(menuView);
		this.setWidth(width);
		this.setHeight((int) height);
		this.items = items;
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);

		this.listView = (ListView) menuView
				.findViewById(R.id.pop_context_menu_listview);
		this.listView.setAdapter(new ContextMenuAdapter(this, this.context,
				this.items));

	}
}
