/*
 * A LinearLayout that acts as a drop-down: a button shows the chosen item, and an AlertDialog
 * holds a ListView of the items fed by ListBoxAdapter. init wires the button to
 * ShowListClickListener and the list rows to ListItemClickListener, each given this box. Callers
 * then set the items, the selected index and an ItemActionListener, and may switch between day and
 * night colours.
 */
package Rong.Yi.RongXK;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ListBox extends LinearLayout {

    String[] items;
    Context context;
    Button button;
    View dropdownView;
    ListView listView;
    AlertDialog dialog;
    private String title;
    private Button.OnClickListener clickListener;
    private ListBoxAdapter listAdapter;
    /**
     * -1 means nothing is chosen; it is set by init and by setSelectedIndex.
     */
    int selectedIndex;
    /**
     * This box itself, assigned in each constructor before init runs.
     */
    ListBox self;
    ItemActionListener listener;
    private LinearLayout backList;
    
    boolean nightMode = false ;

    public ListBox(Context context) {
        super(context);
        self = this;
        this.context = context;
        init();
    }

    public ListBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        self = this;
        this.context = context;
        init();
    }

    /**
     * Both constructors run this. It inflates the button layout into this box, and inflates the
     * list layout without a parent for use in the dialog; it ends in day mode.
     */
    private void init() {
        selectedIndex = -1;

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.listbox, this, true);
        button = (Button) rootView.findViewById(R.id.listbox_text);

        dialog = new AlertDialog.Builder(this.context).create();
        dialog.setTitle(title);
        listAdapter = new ListBoxAdapter(this, context);
 
        dropdownView = LayoutInflater.from(context).inflate(
                R.layout.listbox_listview, null);
        // Asks the dialog for no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
        backList = (LinearLayout)dropdownView.findViewById(R.id.backList) ;

        listView = (ListView) dropdownView.findViewById(R.id.listbox_id_listview);
        listView.setAdapter(listAdapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(new ListItemClickListener(this));

        clickListener = new ShowListClickListener(this);
        
        setDayMode() ;

        button.setOnClickListener(clickListener);
    }
    
    /**
     * Night colours: the night button drawable and text colour, and the night background for
     * backList, which holds the dialog's list.
     */
    public final void  setNightMode() {
    	nightMode = true ;
    	button.setBackgroundResource(R.drawable.drop_button_night) ;
    	button.setTextColor(context.getResources().getColor(R.color.night_txtcolor)) ;
    	backList.setBackgroundColor(context.getResources().getColor(R.color.night_bgcolor)) ;
    }

    /**
     * items must already be set and index must be non-negative. An index at or past the end is
     * ignored, leaving the selection and button text unchanged.
     */
    public final void setSelectedIndex(int index) {
        if (index < items.length) {
            selectedIndex = index;
            button.setText(items[index]);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty array is ignored, so the previous items stay; after a change, the adapter is
     * told to refresh.
     */
    public final void setItems(String[] items) {
        if (items != null && items.length > 0) {
            this.items = items;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the items and the button text, while selectedIndex keeps its old value.
     */
    public final void clearItems() {
        this.items = null;
        listAdapter.notifyDataSetChanged();
        button.setText("");
    }

    /**
     * Reads the button text, which setSelectedIndex sets to the chosen item and clearItems
     * empties.
     */
    public final String getSelectedText() {
        return button.getText().toString();
    }

	/**
	 * Day colours, the counterpart of setNightMode; init calls this, so a new box starts in day
	 * mode.
	 */
	public final void  setDayMode() {
		nightMode = false ;
		button.setBackgroundResource(R.drawable.drop_button) ;
		button.setTextColor(context.getResources().getColor(R.color.day_txtcolor)) ;
		backList.setBackgroundColor(context.getResources().getColor(R.color.day_bgcolor)) ;
	}
}
