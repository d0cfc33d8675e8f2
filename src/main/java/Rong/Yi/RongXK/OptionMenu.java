/*
 * A popup grid of eight option cells, pairing each drawable with the label at the same index in
 * option_array.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

public final class OptionMenu extends PopupWindow {

	public Context context;
	View menuView;
	public GridView grid;
	String[] labels;
	int[] icons;
	Resources resources;

	public OptionMenu(Context context, Resources resources, int width,
			int height) {
		super(context);
		this.context = context;
		this.resources = resources;

		this.setWidth(width);
		this.setHeight(height);

		this.menuView = LayoutInflater.from(this.context).inflate(
				R.layout.opmenu, null);
		this.setContentView(this.menuView);

		this.grid = (GridView) menuView.findViewById(R.id.optionmenu);
		this.labels = this.resources.getStringArray(R.array.option_array);
		// Icon order must match the order of option_array. The adapter counts icons, so the array
		// needs at least eight labels.
		this.icons = new int[] { R.drawable.myyun, R.drawable.settings, R.drawable.dispoption,
				R.drawable.diyxy, R.drawable.pass, R.drawable.mysoft,
				R.drawable.about, R.drawable.exit };

		this.grid.setAdapter(new OptionMenuAdapter(this, this.context,
				this.labels, this.icons));

	}
}
