/*
 * Runs a notes screen that swaps a list fragment and a reader/editor fragment inside the
 * noteContiner view. listMode records which one is showing. It also decides whether the add button
 * reads "add" or "save", and whether return closes the activity or goes back to the list. Opening
 * a note (openNote) or adding one replaces the list with a NoteReaderFragment on the back stack,
 * and a successful save or a return pops it. OnDayNight toggles nightMode and applyTheme recolours
 * the bars, buttons and both fragments. The status line shows the item count given through
 * setCount.
 */
package Rong.Yi.RongXK;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class NoteActivity extends FragmentActivity implements NoteListener 
{
	android.support.v4.app.FragmentManager fragmentManager;
    android.support.v4.app.FragmentTransaction fragmentTransaction;
    View rootView;
	NoteListFragment listFragment;
	NoteReaderFragment detailFragment;
	Button addButton;
	TextView statusText;
	boolean nightMode;
	/**
	 * True while the list is showing; false while a note is open for reading or editing.
	 */
	boolean listMode = true;
	Resources resources;
	/**
	 * Shown by updateStatus whenever it is passed an empty string.
	 */
	int count = 0;
	
	
	/**
	 * Built from Ms.dataDir when the object is constructed.
	 */
	public String savePath = Ms.dataDir+"/"+DbConfig.noteDbName;
	
	public NoteActivity()
	{
		// The starting theme is copied from the global flag. Later toggles change only this
		// activity's copy.
		nightMode = Ms.nightMode;
		resources = Ms.resources;
	}

	/**
	 * Needs rootView, addButton and statusText to be bound first, which onCreate does before
	 * calling it. The day/night button is labelled with the mode it switches to, so night mode
	 * shows the day label.
	 */
	private void applyTheme()
	{
		if (nightMode)
		{
		    rootView.setBackgroundColor(resources.getColor(R.color.night_bgcolor));
		    rootView.findViewById(R.id.noteBottomButton).setBackgroundColor(Color.argb(255, 48, 48, 48));
		    rootView.findViewById(R.id.noteContiner).setBackgroundColor(resources.getColor(R.color.night_bgcolor));
		    
		    Button btnBack = (Button) rootView.findViewById(R.id.btnDocReturn);
		    btnBack.setBackgroundColor(Color.TRANSPARENT);
		    btnBack.setTextColor(resources.getColor(R.color.night_txtcolor));
		    
		    addButton.setBackgroundColor(Color.TRANSPARENT);
		    addButton.setTextColor(resources.getColor(R.color.night_txtcolor));
		    
	        Button btnNight = (Button)rootView.findViewById(R.id.btnDocDayNight);
	        btnNight.setBackgroundColor(Color.TRANSPARENT);
	        btnNight.setTextColor(resources.getColor(R.color.night_txtcolor));
		    btnNight.setText(R.string.day_select);
		    
		    statusText.setBackgroundColor(Color.argb(255, 48, 48, 48));
		    statusText.setTextColor(resources.getColor(R.color.night_txtcolor));
		    
		    // Each fragment that exists is told about the change so its own views follow the
		    // theme.
		    if (listFragment != null)
		    {   
		        listFragment.refresh();
		    }
		    if (detailFragment != null)
		    {
		        detailFragment.applyTheme(true);
		    }
		    
		}
		else
		{
		    rootView.setBackgroundColor(resources.getColor(R.color.day_bgcolor));
		    rootView.findViewById(R.id.noteBottomButton).setBackgroundResource(R.drawable.select_bottom_normal_bg);
		    rootView.findViewById(R.id.noteContiner).setBackgroundColor(resources.getColor(R.color.day_bgcolor));
		    
            Button btnBack = (Button) rootView.findViewById(R.id.btnDocReturn);
            btnBack.setBackgroundResource(R.drawable.select_button);
            btnBack.setTextColor(resources.getColor(R.color.day_txtcolor));
            
            addButton.setBackgroundResource(R.drawable.select_button);
            addButton.setTextColor(resources.getColor(R.color.day_txtcolor));

	        Button btnDay = (Button)rootView.findViewById(R.id.btnDocDayNight);
	        btnDay.setBackgroundResource(R.drawable.select_button);
	        btnDay.setTextColor(resources.getColor(R.color.day_txtcolor));
	        btnDay.setText(R.string.night_select);
	        
	        statusText.setBackgroundResource(R.drawable.select_bottom_normal_bg);
	        statusText.setTextColor(resources.getColor(R.color.day_txtcolor));
	        if (listFragment != null)
	        {   
	            listFragment.refresh();
	        }
	        if (detailFragment != null)
	        {
	            detailFragment.applyTheme(false);
	        }
		}
	}
	
	/**
	 * In list mode this opens an empty editor (id -1, isRead false) and relabels the button as
	 * save. Otherwise it asks the editor to save and returns to the list only when save() returns
	 * true. On false the editor stays open.
	 */
	public void OnClickAdd(View view)
	{
		if (listMode)
		{
			listMode = false;
			addButton.setText(resources.getString(R.string.save));
            detailFragment = new NoteReaderFragment();
            Bundle args = new Bundle();
            args.putLong("id", -1);
            args.putBoolean("isRead",false);
            detailFragment.setArguments(args);
            fragmentTransaction = fragmentManager.beginTransaction();
        	fragmentTransaction.replace(R.id.noteContiner, detailFragment);
        	// The back stack entry is what lets popBackStack bring the list back.
        	fragmentTransaction.addToBackStack(null);
        	fragmentTransaction.commit();
		}
		else
		{
			if (detailFragment != null)
			{
				boolean refresh = detailFragment.save();
				if (refresh)
				{
					listMode = true;
					addButton.setText(resources.getString(R.string.btnAdd));
					fragmentManager.popBackStack();
					if (listFragment != null)
					{
						listFragment.refresh();
					}
					updateStatus("");
				}
			}
		}
	}

	/**
	 * Outside list mode this drops the editor without calling save().
	 */
	public void OnClickReturn(View view)
	{
		if (listMode)
		{
			finish();
		}
		else
		{
			fragmentManager.popBackStack();
			listMode = true;
			updateStatus("");
			addButton.setText(resources.getString(R.string.btnAdd));
		}		
	}
	
	/** The back key goes the way of the return button, so listMode and the button follow it. */
	@Override
	public void onBackPressed()
	{
		OnClickReturn(null);
	}
	
	public void OnDayNight(View view)
	{
		nightMode = !nightMode;
		applyTheme();
	}
	
	public final void setCount(int count)
    {
	    this.count = count;
        this.updateStatus("");
    }
	
	public final void updateStatus(String s)
    {
        if (s.isEmpty())
        {
            statusText.setText(String.format("共：%d　个条目", this.count));
        }
        else
        {
            statusText.setText(s);
        }
    }
	
	/**
	 * Same transaction as adding a note, but with the given id and read flag.
	 */
	@Override
	public final void openNote(long id,boolean isRead)
	{
		detailFragment = new NoteReaderFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        args.putBoolean("isRead", isRead);
        detailFragment.setArguments(args);
        
        listMode = false;
		addButton.setText(resources.getString(R.string.save));

        fragmentTransaction = fragmentManager.beginTransaction();
    	fragmentTransaction.replace(R.id.noteContiner, detailFragment);
    	fragmentTransaction.addToBackStack(null);
    	fragmentTransaction.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = LayoutInflater.from(this);
	    rootView  = inflater.inflate(R.layout.activity_note, null);
		setContentView(rootView);
	    statusText = (TextView) findViewById(R.id.note_status);
		
		addButton = (Button)rootView.findViewById(R.id.btnAdd);
		fragmentManager = getSupportFragmentManager();
		// Only add the list when the layout has the note container
		if (findViewById(R.id.noteContiner) != null)
		{
			// However, if we're being restored from a previous state, the fragments come back by
			// themselves: find them again and return, or else we could end up with overlapping
			// fragments. A note that was open stays open, so the button saves it; its fragment
			// has no views yet and sets its own colours when it makes them.
			if (savedInstanceState != null)
			{
				// The tag "list" matches the one given when the list is first added.
				listFragment = (NoteListFragment) fragmentManager.findFragmentByTag("list");
				applyTheme();
				if (fragmentManager.getBackStackEntryCount() > 0)
				{
					listMode = false;
					// The fragment now in the container is the restored reader on top of the back
					// stack.
					detailFragment = (NoteReaderFragment) fragmentManager.findFragmentById(R.id.noteContiner);
					addButton.setText(resources.getString(R.string.save));
				}
				return;
			}
			
			// Create a new Fragment to be placed in the activity layout
			listFragment = new NoteListFragment();
			

			// The "list" tag is what a restore looks up above.
			fragmentManager.beginTransaction().add(R.id.noteContiner, listFragment, "list").commit();
		}
		
		// At this point listFragment is set whenever the container exists.
		applyTheme();
	}
	

}
