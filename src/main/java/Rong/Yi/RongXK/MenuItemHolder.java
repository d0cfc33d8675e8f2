/*
 * Caches the text and icon views of one inflated menu_item row, so MenuAdapter can refill the row
 * without calling findViewById again.
 */
package Rong.Yi.RongXK;

import android.widget.ImageView;
import android.widget.TextView;

public final class MenuItemHolder {

	public TextView text;
    public ImageView image;
    final MenuAdapter adapter;  
    public MenuItemHolder(MenuAdapter adapter) {
    	this.adapter=adapter;
    }
	
}
