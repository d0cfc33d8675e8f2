/*
 * Binds a notes cursor to list rows. Each getView moves the shared cursor to the requested
 * position and reads id, time, name and text from columns 0 to 3. It then fills a NoteViewHolder,
 * applies nightMode colours and attaches edit and delete listeners carrying that row's id.
 */
package Rong.Yi.RongXK;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class NoteCursorAdapter extends BaseAdapter {

	final NoteListFragment fragment;
	private Context context;
	/**
	 * Package-visible so NoteListFragment can close it before it swaps in a new adapter.
	 */
	Cursor cursor;
	
	public NoteCursorAdapter(NoteListFragment fragment,Context context,Cursor cursor)
	{
	    this.fragment=fragment;
	    this.context=context;
	    this.cursor=cursor;
	}
    
	@Override
	public final int getCount() {
    	return this.cursor.getCount();
	}
  
    @Override
    public final Object getItem(int item) {
            // Item and id are the list position, not the note's database id, which lives in the
            // holder's noteId.
            return Integer.valueOf(item);
    }
  
    @Override
    public final long getItemId(int id) {
            return id;
    }
  
    @Override
    public final View getView(int position,View convertView,ViewGroup parent) {
    	View view=convertView;
    	NoteViewHolder viewHolder;
    	long id;
        // getCount is zero for an empty cursor, so this branch only guards stray calls, which get
        // convertView back unchanged.
        if (cursor.getCount()>0) {
        	// All rows share one cursor, so it must be positioned before every read.
        	cursor.moveToPosition(position);
        	id=cursor.getLong(0);
            if (convertView==null) {
        		view = LayoutInflater.from(this.context).inflate(R.layout.note_list_item, null);
        		viewHolder=new NoteViewHolder(this.fragment);
        	    viewHolder.nameView=(TextView)view.findViewById(R.id.note_name);
        	    viewHolder.contentView=(TextView)view.findViewById(R.id.note_text);
        	    viewHolder.timeView=(TextView)view.findViewById(R.id.note_time);
        	    viewHolder.editButton=(ImageView)view.findViewById(R.id.note_edit);
        	    viewHolder.deleteButton=(ImageView)view.findViewById(R.id.note_del);
				view.setTag(viewHolder);
            } else {
    		    viewHolder=(NoteViewHolder)convertView.getTag();
    		    view=convertView;
            } 
            
            // Colours are set on every bind, so a recycled view is repainted after nightMode
            // changes.
            if (this.fragment.activity.nightMode) {
                viewHolder.nameView.setTextColor(this.fragment.resources.getColor(R.color.night_txtcolor)); 
                viewHolder.contentView.setTextColor(this.fragment.resources.getColor(R.color.night_txtcolor));
                viewHolder.timeView.setTextColor(this.fragment.resources.getColor(R.color.night_txtcolor));
            } else {
	            viewHolder.nameView.setTextColor(this.fragment.resources.getColor(R.color.day_txtcolor));
	            viewHolder.contentView.setTextColor(this.fragment.resources.getColor(R.color.day_txtcolor));
	            viewHolder.timeView.setTextColor(this.fragment.resources.getColor(R.color.day_txtcolor));
            }
            viewHolder.noteId=id;

            viewHolder.nameView.setText(cursor.getString(2));
            viewHolder.contentView.setText(cursor.getString(3));
        	// Column 1 is read as epoch milliseconds and shown in DateTime.format style.
        	DateTime noteTime=new DateTime(cursor.getLong(1));
            viewHolder.timeView.setText(noteTime.format());
           
            // New listeners replace those of a recycled view, so taps act on this row's id and not
            // on the previous occupant's.
            viewHolder.editButton.setOnClickListener(new NoteEditClickListener(this,position,id));
            viewHolder.deleteButton.setOnClickListener(new NoteDeleteClickListener(this,id));
         }
         return view;                
    }
}
