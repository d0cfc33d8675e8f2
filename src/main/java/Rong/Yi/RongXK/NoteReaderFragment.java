/*
 * Shows one note's title and content for reading or editing and writes them back. onAttach stores
 * the NoteActivity, and onCreate opens a DatabaseHelper on its savePath. onCreateView reads the id
 * and isRead arguments, locks both fields when reading, and loads the row unless the id is -1.
 * save inserts when noteId is -1 and updates otherwise.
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public final class NoteReaderFragment extends Fragment {
  
    View rootView;
    EditText titleEdit;
    EditText contentEdit;
    ScrollView scrollView;
    
    /**
     * Set from the id argument in onCreateView; -1 means a note that is not yet in the table.
     */
    long noteId=-1;
        
    public NoteActivity activity;
    DatabaseHelper dbHelper;
    Resources resources = Ms.resources;
    
    
    @Override  
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
	    this.rootView = inflater.inflate(R.layout.note_reader, container, false);
	    this.titleEdit =(EditText)this.rootView.findViewById(R.id.note_title_content);
		this.contentEdit =((EditText)rootView.findViewById(R.id.note_mem_content)); 
	    this.scrollView=(ScrollView)this.rootView.findViewById(R.id.note_scrollview);
	        
	    // Must come after the findViewById calls, because applyTheme touches those views.
	    applyTheme(activity.nightMode);
		
	    // getArguments must be non-null. A missing id key reads as 0, not -1, so the fragment then
	    // looks up row 0.
	    noteId=this.getArguments().getLong("id");
	    
	    // Reading mode removes the cursor and focus from both fields, so no keyboard opens; edit
	    // mode leaves them as inflated.
	    if (this.getArguments().getBoolean("isRead")) {
	    	   this.activity.updateStatus(resources.getString(R.string.readstatus));
	    	   if ((this.titleEdit instanceof EditText))
		       {
		           titleEdit.setCursorVisible(false);
		           titleEdit.setFocusable(false);
		           titleEdit.setFocusableInTouchMode(false);
		        }
		       if ((this.contentEdit instanceof EditText))
		       {
			       contentEdit.setCursorVisible(false);
			       contentEdit.setFocusable(false);
		           contentEdit.setFocusableInTouchMode(false);
		       }
		} else {
			 this.activity.updateStatus(resources.getString(R.string.editstatus));
		}
		
		
	    if (noteId!=-1) {
	      // Columns are read by index, with 2 as the title and 3 as the content, matching
	      // NoteCursorAdapter.
	      Cursor cursor =dbHelper.getWritableDatabase().rawQuery("select * from " +DbConfig.noteTable +"  where _id="+noteId,null);
	      if (cursor!=null) {
	        cursor.moveToFirst();	            
	        titleEdit.setText(cursor.getString(2));
	        contentEdit.setText(cursor.getString(3));
	        cursor.close();
	      }
	    }

	    // Closing releases the helper. Later getWritableDatabase calls in save open it again.
	    if (dbHelper!=null) dbHelper.close();

        return this.rootView;
    }
    
    /**
     * Repaints the two fields, their labels and the scroll background for day or night. It needs
     * rootView and the views from onCreateView, so calling it earlier throws.
     */
    public final void applyTheme(boolean nightMode) {

        if (nightMode) {
	        this.titleEdit.setTextColor(this.resources.getColor(R.color.night_txtcolor));
            this.titleEdit.setBackgroundResource(R.drawable.group_border_night);
	        this.contentEdit.setTextColor(this.resources.getColor(R.color.night_txtcolor));
            this.contentEdit.setBackgroundResource(R.drawable.group_border_night);
            ((TextView)this.rootView.findViewById(R.id.ju_title)).setTextColor(this.resources.getColor(R.color.night_txtcolor));
    	    ((TextView)this.rootView.findViewById(R.id.ju_mem_title)).setTextColor(this.resources.getColor(R.color.night_txtcolor));
            this.scrollView.setBackgroundColor(this.resources.getColor(R.color.night_bgcolor));
        } else {
            this.titleEdit.setTextColor(this.resources.getColor(R.color.day_txtcolor));
            this.titleEdit.setBackgroundResource(R.drawable.group_border);  
            this.contentEdit.setTextColor(this.resources.getColor(R.color.day_txtcolor));
            this.contentEdit.setBackgroundResource(R.drawable.group_border);
            ((TextView)this.rootView.findViewById(R.id.ju_title)).setTextColor(this.resources.getColor(R.color.day_txtcolor));
            ((TextView)this.rootView.findViewById(R.id.ju_mem_title)).setTextColor(this.resources.getColor(R.color.day_txtcolor));
            this.scrollView.setBackgroundColor(this.resources.getColor(R.color.day_bgcolor));
        }        	
    }
	
    @Override
	public final void onAttach(Activity activity)
	{
	    super.onAttach(activity);
		// Stored here because onCreate reads activity.savePath. A host of another type throws
		// ClassCastException.
		this.activity = ((NoteActivity)activity);
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	          super.onCreate(savedInstanceState); 
    	          dbHelper=new DatabaseHelper(this.activity.savePath,DbConfig.noteCreateSql,DbConfig.noteTable);
   
    } 
    
    /**
     * Returns false only when the trimmed title or content is empty. Database errors go to
     * CalendarUtil.logError and the method still returns true.
     */
    public final boolean save() {
           boolean saveSuccess=true;
           String title =titleEdit.getText().toString().trim();
	       String content=contentEdit.getText().toString().trim();

	       if ((title.length()>0) && (content.length()>0)) {
              // Only the insert uses now, as the note time, so an update keeps the original
              // notetime.
              DateTime now=new DateTime();
              String sql;
              // Title and content are bound as ? arguments, so quotes in the text need no
              // escaping. The time and id are written into the SQL as numbers.
              Object[] args=new Object[] {title,content};
              
        	  if (this.noteId==-1) {
        		  // A null _id lets SQLite assign the row id; the assumed column order is id,
        		  // time, name, text.
        		  sql= "insert into " + DbConfig.noteTable +" values(null," + now.getMillis()  + ",?,?)";
        		  try {
                       dbHelper.getWritableDatabase().execSQL(sql,args);
        		  } catch (Exception e1) {
        				// If the insert fails, run the create SQL when the table is missing, then
        				// retry the insert once. The saved notes are kept.
        				try {
        					boolean isHaveTable=AppHelper.tableExists(dbHelper.getWritableDatabase(),DbConfig.noteTable);
        	    			if (!isHaveTable) dbHelper.getWritableDatabase().execSQL(DbConfig.noteCreateSql);
        	    			dbHelper.getWritableDatabase().execSQL(sql,args);
        	    			
        	         	} catch (Exception e2) {
        	         		CalendarUtil.logError();
        	    		}
        	    		// The first failure is logged whether or not the retry succeeds.
        	    		CalendarUtil.logError();
        		  }
		        
        	  } else {
        		  // Only the name and text change, on the row whose id came from the arguments.
        		  sql="update  " + DbConfig.noteTable +" set notename=?,notetext=?  where _id=" + noteId;
        		  try {
		        	  dbHelper.getWritableDatabase().execSQL(sql,args);
        		  }catch (Exception e) {
        		      CalendarUtil.logError();
        		  } 
        	   }

	       } else {
	           	Toast.makeText(this.activity, this.resources.getString(R.string.save_empty_alert),Toast.LENGTH_LONG).show();
	           	saveSuccess=false;
		   }
        
      return saveSuccess;
 }
}
