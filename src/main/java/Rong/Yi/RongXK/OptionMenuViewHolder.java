/*
 * Holds one option cell's text and image views, so OptionMenuAdapter can rebind a recycled cell
 * without looking them up again.
 */
package Rong.Yi.RongXK;

import android.widget.ImageView;
import android.widget.TextView;

public final class OptionMenuViewHolder {

	public TextView title;
	public ImageView image;

	final OptionMenu menu;

	public OptionMenuViewHolder(OptionMenu menu) {
		this.menu = menu;
	}
}
