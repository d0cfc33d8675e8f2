/*
 * Lists the notes table. onAttach requires the host to implement NoteListener, onCreate opens a
 * DatabaseHelper on the activity's savePath, and onCreateView inflates the list and loads it.
 * deleteNote removes a row by id and reloads, which also updates the activity's count.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class NoteListFragment extends Fragment {
    
	ListView listView;
	DatabaseHelper dbHelper;
	/**
	 * Copied from the static Ms.resources when the fragment is constructed, so a later change to
	 * that field is not seen here.
	 */
	Resources resources = Ms.resources;
	NoteCursorAdapter adapter;
	public NoteListener listener;
	public NoteActivity activity;
    
	/**
	 * Builds a new adapter from a fresh query on every call, newest notetime first, closes the old
	 * adapter's cursor and passes the row count to the activity. A failure is logged and
	 * leaves the old list in place.
	 */
	private void loadNotes() {
		try {
		   
	       Cursor cursor =dbHelper.getWritableDatabase().rawQuery("select * from " +DbConfig.noteTable +"  order by notetime desc",null);
	       if (cursor!=null) {
	          if (this.adapter!=null) this.adapter.cursor.close();
	          this.adapter=new NoteCursorAdapter(this,this.activity,cursor);	
	          this.listView.setAdapter(this.adapter);
	          this.activity.setCount(cursor.getCount());
	       }
		  
		} catch (Exception e) {
			 CalendarUtil.logError();
		}
	}
    
	@Override  
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
	    View view = inflater.inflate(R.layout.note_list, container, false); 
		this.listView = ((ListView)view.findViewById(R.id.note_list));

	    this.listView.setOnItemClickListener(new NoteItemClickListener(this));
		loadNotes();
	        	        
        return view;
    }	
	
    public final void refresh() {
		 // Rebinds rows from the existing cursor without a new query. This repaints colours after
		 // nightMode changes but does not show new or removed rows.
		 if (this.adapter!=null) this.adapter.notifyDataSetChanged();
	};
	
	public final void deleteNote(long noteId) {
    	 try {
    		 dbHelper.getWritableDatabase().execSQL("delete from " +DbConfig.noteTable +"  where _id="+noteId);
    	 	 // A missing id deletes nothing but still reloads the list.
    	 	 loadNotes();
    	 }catch (Exception e) {
		   	 CalendarUtil.logError();
		 }
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	   listener=(NoteListener)activity;
        } catch (ClassCastException e) {
               throw new ClassCastException(activity.toString() +"must implement NoteListener");
        }
    }
 	
 	@Override
	public final void onCreate(Bundle savedInstanceState) {
 		              super.onCreate(savedInstanceState);   
 		              // onAttach runs before this, so getActivity is set. A host that is not a
 		              // NoteActivity throws ClassCastException here.
 		              activity =(NoteActivity)getActivity();
 		              dbHelper=new DatabaseHelper(activity.savePath,DbConfig.noteCreateSql,DbConfig.noteTable);
  }
   
	
}
