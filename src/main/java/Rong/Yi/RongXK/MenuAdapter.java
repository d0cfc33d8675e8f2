/*
 * Supplies menu entries by pairing each icon in imageIds with the string at the same index of the
 * toolBarText array. Rows are recycled through MenuItemHolder tags, and both item and id are
 * simply the position.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MenuAdapter extends BaseAdapter {
    final Ms host;
	int[] imageIds;
	int textArrayId;
	Context context;
	
	public MenuAdapter(Ms host, Context context,int[] imageIds)
	  {
		this.host = host;
		this.context=context;
		this.textArrayId=R.array.toolBarText;
	    this.imageIds = imageIds;
	  }
     
     @Override
     public final int getCount() {
	   // The icon array sets the count, so toolBarText needs at least as many entries or getView
	   // throws ArrayIndexOutOfBoundsException.
	   return this.imageIds.length;
	 }
     
     @Override
     public final Object getItem(int item) {
       return item;
     }
     
     @Override
     public final long getItemId(int id) {
       return id;
     }
  
     @Override
     public final View getView(int position, View convertView, ViewGroup parent) {
    	  View view;  
    	  MenuItemHolder holder;
    	  if (convertView==null) {
    	      holder=new MenuItemHolder(this);
    		  
    		  view = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null);
    		  holder.text = (TextView)view.findViewById(R.id.itemText);
    	      holder.image = ((ImageView)view.findViewById(R.id.itemImage));
    	      view.setTag(holder);
    	      
    	  } else {
    		  holder = (MenuItemHolder)convertView.getTag();
    		  view=convertView;
    	  }
    	  
    	  // The whole string array is fetched from resources on every bind, recycled or not.
    	  holder.text.setText(this.context.getResources().getStringArray(textArrayId)[position]);
          holder.image.setImageResource(imageIds[position]);
          
          return view;
     }				
}
