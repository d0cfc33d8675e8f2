/*
 * Shows one month of a calendar as a grid of cells in solar, lunar or ganzhi reckoning, with
 * spinners for the year, the month and a two-hour slot. Every view change reads the spinner
 * indices (year index = year - 1900) and goes through showMonth, showLunarMonth, showGanZhiMonth,
 * showYearFirstMonth or switchCalendarType. Each of those ends in displayMonth, which stores the
 * month's solar terms and grid layout, rebuilds gridCells through fillCells and notifies the
 * adapter. dateMode and previousMode tell these methods how to read the month index, since its
 * meaning changes with the reckoning. handleCommand moves through months and years, and
 * returnSelectedDate turns the picked cell offset into a DateTime that is returned as the
 * "DateTime" extra in milliseconds.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns all calendar state; the listener and adapter classes it builds receive this
 * instance and call back into its public methods.
 */
public class WnlCalendar extends Activity {
    /**
     * Built in onCreate and shared by onTouchEvent and the grid view, so swipes on either reach
     * the same gesture listener.
     */
    private GestureDetector gestureDetector;   

    /**
     * These values match the case numbers of showMonth, showYearFirstMonth and switchCalendarType,
     * so handleCommand can pass dateMode straight to showMonth.
     */
    final int MODE_SOLAR = 0;
    final int MODE_LUNAR = 1;
    final int MODE_GANZHI = 2;
    final int MODE_JIEQI = 3;
    int dateMode = MODE_SOLAR;
    /**
     * The reckoning the spinners still hold when a switch happens. showLunarMonth, showGanZhiMonth
     * and switchCalendarType read it to convert the old month index before they relist the months.
     */
    int previousMode = MODE_SOLAR; 
    /**
     * displayMonth sets monthStart and monthEnd, and fillCells moves them forward at each solar
     * month rollover. After a redraw they therefore hold the terms of the last solar month drawn,
     * not always the first.
     */
    DateTime monthStart; // first solar term of the shown month
    DateTime monthEnd; // second solar term of the shown month
    boolean active = true;
    /**
     * Set by displayMonth. firstWeekday is the number of blank cells before the first day, and
     * monthSpan is the number of day cells.
     */
    int firstWeekday;
    int monthSpan;
 
    ListBox yearSpinner;
    ListBox monthSpinner;     
    /**
     * Index i is the two-hour slot beginning at hour 2 * i. returnSelectedDate multiplies the
     * index back by 2.
     */
    ListBox hourSpinner;    
    DateTime currentDate; 
    /**
     * fillCells draws the cell whose solar year, month and day equal this date with a border and
     * black text; onCreate sets it with new DateTime().
     */
    DateTime selectedDate;
    /**
     * Offset from the first day of the shown month. returnSelectedDate adds it through
     * TimeSpan(curDay, 0, 0) to the start of the month in the current reckoning.
     */
    int selectedDay = 0;
 
    TextView firstTermLabel;    
    TextView secondTermLabel;    
    private RadioGroup radioGroup;
 
       
    /**
     * Holds CalendarCellHolder objects, built anew on each redraw by displayMonth through
     * fillCells. The adapter is notified after every rebuild.
     */
    List gridCells = null;
    CalendarAdapter adapter;    
    
 
    
    Button todayButton;
    Button backButton;
    
    Resources resources;
    
    Activity activity = this;
    
    /**
     * Pop-up list built from the wnlContextMenu string array; MenuItemClickListener handles its
     * item clicks.
     */
    ContextMenu contextMenu;
    
    GridViewTouch gridView;
    
    /**
     * Creates the controls, the cell list and the adapter before initControls runs. initControls
     * reads currentDate, and the first showMonth fills gridCells and notifies the adapter, so all
     * of these must exist first.
     */
    @Override    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater factory = LayoutInflater.from(this);
     	final View rootView = factory.inflate(R.layout.wnl, null);
     	setContentView(rootView); 
     	 // Every later color, string and dimension lookup in this class goes through this field,
     	 // so it has to be assigned before the theme colors below.
     	 resources = Ms.resources;
     	 if(Ms.nightMode){
     	    	 rootView.setBackgroundColor(resources.getColor(R.color.night_bgcolor) );     	    
     	    	
     	    }else{
     	    	rootView.setBackgroundColor(resources.getColor(R.color.day_bgcolor) );
     	    }  
        gridCells = new ArrayList();
        firstTermLabel = (TextView) findViewById(R.id.wnlBottomJQ1);        
        secondTermLabel = (TextView) findViewById(R.id.wnlBottomJQ2);  
        gridView = (GridViewTouch)findViewById(R.id.gridViewWnl);        
        // The grid shows no tap highlight of its own; fillCells shows the selected day with a
        // border background.
        gridView.setSelector (new ColorDrawable(Color.TRANSPARENT));
		gridView.setCacheColorHint(Color.TRANSPARENT);
		gridView.setFocusable(true);
		adapter = new CalendarAdapter(this);
		gridView.setAdapter(adapter); 
	    
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this));

        // Starts the highlight on the current moment, so today's cell is bordered when its month
        // is shown.
        selectedDate = new DateTime();  
        // Starting year, month and hour for the spinners and the first drawn month.
        currentDate = Ms.qiPanChart.input.zbTime;  
     
		initControls(); 
		
		// The menu strings come from a resource array, so the number of menu entries follows that
		// array.
		String[] menuStrings = resources.getStringArray(R.array.wnlContextMenu);
		contextMenu = new ContextMenu(this, resources.getDimensionPixelSize(R.dimen.pop_wnlcontext_menu_width), resources.getDimensionPixelSize(R.dimen.pop_wnlcontext_menu_height), menuStrings);
		contextMenu.listView.setOnItemClickListener(new MenuItemClickListener(this));
								
								
		 Toast.makeText(this, resources.getString(R.string.wnl_long_menu), Toast.LENGTH_LONG).show();   

		
		// gestureListener is a field initializer, which runs when the object is constructed, so it
		// is already non-null here.
		gestureDetector = new GestureDetector(this, gestureListener);
		gridView.setGestureDetector(gestureDetector); 
			
    } 
    


    @Override
	public boolean onTouchEvent(MotionEvent event) {
        // Activity touches go only to the gesture detector; its return value decides whether the
        // event counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }
    
    
    
    /**
     * Finds the controls, applies the day or night theme, fills the three spinners, draws the
     * month of currentDate in solar mode and only then attaches the listeners. The initial
     * selections and the first drawing are therefore done before any change handler exists.
     */
    private void initControls() {
    
    	this.yearSpinner = (ListBox) findViewById(R.id.spWnlYear);    
    	this.monthSpinner = (ListBox) findViewById(R.id.spWnlMonth); 
    	this.hourSpinner = (ListBox) findViewById(R.id.spWnlHour); 
    	this.todayButton = (Button)findViewById(R.id.btnWnlCur);
    	this.radioGroup = (RadioGroup)findViewById(R.id.glnlGroup);   
    	 this.backButton = (Button)findViewById(R.id.btnWnlReturn);
    	// When Ms.nightMode is set, night drawables and text colors are used; otherwise the day
    	// ones are.
    	if(Ms.nightMode){
    		this.yearSpinner.setNightMode(); 
        	this.monthSpinner.setNightMode();           
        	this.hourSpinner.setNightMode();
        	this.todayButton.setBackgroundResource(R.drawable.click_button_night);
        	this.backButton.setBackgroundResource(R.drawable.click_button_night);
        	this.radioGroup.setBackgroundResource(R.drawable.group_border_night);  	
        	this.todayButton.setTextColor(resources.getColor(R.color.night_txtcolor)); 
   		this.backButton.setTextColor(resources.getColor(R.color.night_txtcolor));
   
   		((RadioButton) findViewById(R.id.radioWnlGL)).setTextColor(resources.getColor(R.color.night_txtcolor));
   		((RadioButton) findViewById(R.id.radioWnlNL)).setTextColor(resources.getColor(R.color.night_txtcolor));
   		((RadioButton) findViewById(R.id.radioWnlGZL)).setTextColor(resources.getColor(R.color.night_txtcolor));
   	 }else {
   		this.yearSpinner.setDayMode();
       	this.monthSpinner.setDayMode();     
       	this.hourSpinner.setDayMode();
  
       	this.todayButton.setBackgroundResource(R.drawable.click_button);
       	 this.backButton.setBackgroundResource(R.drawable.click_button);
       	 this.radioGroup.setBackgroundResource(R.drawable.group_border); 
       	this.todayButton.setTextColor(resources.getColor(R.color.day_txtcolor)); 
       	this.backButton.setTextColor(resources.getColor(R.color.day_txtcolor));
 
   		((RadioButton) findViewById(R.id.radioWnlGL)).setTextColor(resources.getColor(R.color.day_txtcolor));
   		((RadioButton) findViewById(R.id.radioWnlNL)).setTextColor(resources.getColor(R.color.day_txtcolor));
   		((RadioButton) findViewById(R.id.radioWnlGZL)).setTextColor(resources.getColor(R.color.day_txtcolor));
   	 }    	
    	
			
    
		// The year list runs from 1900 through lastYear() inclusive, so index = year - 1900 everywhere
		// the year spinner is read or set.
		int range =  CalendarUtil.lastYear() - 1900;
		// Example: if lastYear() is 2100, range is 200 and the array holds 201 entries, from
		// "1900" at index 0 to "2100" at index 200.
		String[] arr = new String[range + 1];
		for (int n = 1900; n <= 1900 + range; n++) {
			arr[n - 1900] = n + "";
		}
	    yearSpinner.setItems(arr);
		yearSpinner.setSelectedIndex(currentDate.getYear() - 1900);

		arr = new String[12];
		String cnMonth = resources.getString(R.string.cnmonth) + " ";
		String cnHour = resources.getString(R.string.cnhour);
		String[] hours = new String[12];
		for (int i = 0; i < 12; i++) {
			// Twelve slot names, one per branch name, each followed by the hour word; index i
			// covers hours 2i and 2i + 1.
			hours[i] = CalendarUtil.branchNames[i] + cnHour;
			arr[i] = (i + 1) + cnMonth;
		}
		
		monthSpinner.setItems(arr);				
		monthSpinner.setSelectedIndex(currentDate.getMonth() - 1);	
		
        hourSpinner.setItems(hours);
        // Integer division maps an hour to its slot. For example, hour 13 gives index 6 and hour 0
        // gives index 0.
        hourSpinner.setSelectedIndex(currentDate.getHour()/2); 
		
		// Mode 0 draws a solar month starting on day 1.
		showMonth(currentDate.getYear(), currentDate.getMonth(),0);				
				     
        
    
		yearSpinner.setListener(new YearChangeListener(this));

		monthSpinner.setListener(new CalendarMonthListener(this));
	
    
		todayButton.setOnClickListener(new CalendarNavClickListener(this));
	
	
		backButton.setOnClickListener(new CalendarDoneClickListener(this));
    
		  // The solar button is checked before the change listener is set, so this first check
		  // does not go through CalendarTypeChangeListener.
		  radioGroup.check(R.id.radioWnlGL);
	
	      radioGroup.setOnCheckedChangeListener(new CalendarTypeChangeListener(this));
	   	        
    }
    
    /**
     * Finds the lunar month that holds the spinner's current selection, relists the months of that
     * lunar year (13 entries when it has a leap month) and draws that lunar month. The lunar year
     * can differ from the spinner year, so the year spinner is set again from the lunar result.
     */
    private void showLunarMonth(int year, int month) {
    	DateTime d0 = new DateTime(year, month); 
    	// A ganzhi month index m is the month that begins at the first term of solar month m + 1.
    	// For example, index 12 maps to the first term of January of the next year, matching the
    	// ganzhi case of showMonth.
    	if(previousMode == MODE_GANZHI){
    		if (month == 12) {
    			month = 1;
    			year++;
    		} else {
    			month++;
    		}      		
    			
    		d0 = CalendarUtil.jieQiOfMonth(year, month, 1);
    	}
    	    	
    	// The lunar date of the converted day decides both the lunar year and the month to select.
    	LunarDate ld1 = CalendarUtil.toLunar(d0);
    	yearSpinner.setSelectedIndex(ld1.year - 1900);
    	// a year with a leap month lists 13 months, the leap one right after its regular month
    	int leap = CalendarUtil.leapMonth(ld1.year);
    	if (leap > 0) { 
    		// With leap = 4, indices 0 to 3 are months 1 to 4, index 4 is the leap fourth month,
    		// and indices 5 to 12 are months 5 to 12.
    		String[] arr = new String[13];
    		for (int i = 0; i < leap; i++) {
    			arr[i] = CalendarUtil.lunarMonthNames[i];
    		} 
    		arr[leap] = resources.getString(R.string.run) + CalendarUtil.lunarMonthNames[leap - 1];
    		for (int i = leap + 1; i < 13; i++) {
    			arr[i] = CalendarUtil.lunarMonthNames[i - 1];
    		} 
    		monthSpinner.setItems(arr); 				
    	
    		// Selection follows the same layout. With leap = 4, the leap month selects index 4,
    		// regular month 6 selects index 6, and regular month 3 selects index 2.
    		if (ld1.leap) {
    			monthSpinner.setSelectedIndex(leap);
    		} else {
    			if(ld1.month > leap){
        			monthSpinner.setSelectedIndex(ld1.month);   
    			}else{
    				monthSpinner.setSelectedIndex(ld1.month - 1);   
              	}
    			
    		}
    		
    	} else {
    		String[] arr = new String[12];
    		for (int i = 0; i < 12; i++) {
    			arr[i] = CalendarUtil.lunarMonthNames[i]; 				 
    		} 
    		monthSpinner.setItems(arr); 				
			monthSpinner.setSelectedIndex(ld1.month - 1); 
    	}
    		    	 	  	   	
    	// Rebuilt from year, month and leap flag only; its solar conversion gives the day where
    	// the grid starts.
    	LunarDate d1 = new LunarDate(ld1.year, ld1.month, ld1.leap);   		        	 	
    
 	    	 DateTime d2= CalendarUtil.toSolar(d1);
    	
 	    	 // The start day's weekday sets the number of leading blanks, and its cyclical index,
 	    	 // a 0 to 59 sexagenary position, seeds the day names in fillCells.
 	    	 int d2Weekday = CalendarUtil.weekdayOf(d2.getYear(), d2.getMonth(), d2.getDay());	 	    	 
 	    	 int d2MonthDays =  CalendarUtil.lunarMonthDays(d1.year, d1.month); 
 	    	 // A leap month takes its length from leapMonthDays, a regular month from lunarMonthDays. This length is
 	    	 // the number of day cells drawn.
 	    	 int d2days = d1.leap ? CalendarUtil.leapMonthDays(d1.year): d2MonthDays;
 	    	 int d2DayCyclical = CalendarUtil.dayCyclical(d2.getYear(), d2.getMonth(), d2.getDay());
 	    	
 	    	 displayMonth(d2.getYear(), d2.getMonth(), d2.getDay(), d2DayCyclical, d2Weekday, d2days);
    	    	
    }
 
    /**
     * Stores the layout values, fetches the two solar terms of solar month curMonth, writes them
     * to the bottom labels and rebuilds the grid. In lunar and ganzhi views curMonth is the solar
     * month of the start day, so the labels show that solar month's terms.
     */
    private void displayMonth(int curYear, int curMonth, int curDay, int dayCyclical, int firstWeekday, int days) {
    	monthSpan = days;    	
    	this.firstWeekday = firstWeekday;  
    	DateTime d1 = CalendarUtil.jieQiOfMonth(curYear, curMonth, 1);
    	DateTime d2 = CalendarUtil.jieQiOfMonth(curYear, curMonth, 2);
    	monthStart = d1;
    	monthEnd = d2;
    	
    	// The term names are read at index (curMonth - 1) * 2 and the next index. For example,
    	// curMonth 3 reads indices 4 and 5.
    	firstTermLabel.setText(CalendarUtil.jieQi24Names[(curMonth -1)*2] + " : " + String.format("%04d-%02d-%02d  %02d:%02d", d1.getYear(), d1.getMonth(), d1.getDay(), d1.getHour(), d1.getMinute()));    
    	secondTermLabel.setText(CalendarUtil.jieQi24Names[(curMonth -1)*2  + 1] +" : " + String.format("%04d-%02d-%02d  %02d:%02d", d2.getYear(), d2.getMonth(), d2.getDay(), d2.getHour(), d2.getMinute()) );

    	// The old cells are dropped first; fillCells only appends, so without this the new month
    	// would follow the previous one.
    	if(gridCells.size() != 0){
    		gridCells.clear();
    		
    	} fillCells(curYear, curMonth, curDay, dayCyclical, firstWeekday, days);
    	// The grid only redraws after the adapter is told its data changed.
    	adapter.notifyDataSetChanged();
    }
    

    /**
     * Relists the month spinner with twelve ganzhi month names and finds the first term of the
     * chosen month. It then sets the spinners to the ganzhi year and month and draws from that
     * term day for the length of its solar month.
     */
    private void showGanZhiMonth(int year, int month) {

		String[] arr = new String[12];
		String cnMonth = resources.getString(R.string.cnmonth) + " ";
		DateTime d0 = new DateTime(year, month); 
		
		// Converts a lunar spinner position back to a lunar month. With leap = 4, position 5 is
		// the leap fourth month, position 6 is regular month 5 and position 3 is regular month 3;
		// the result is then converted to solar.
		if(previousMode == MODE_LUNAR){
		int leap = CalendarUtil.leapMonth(year);
		LunarDate ld;
    	if (leap > 0) { 
    		if (month - 1 == leap) {
    			ld = new LunarDate(year, month - 1, true);  
    		} else if (month - 1 > leap) {
    			ld = new LunarDate(year, month - 1, false);     			
    		} else {
    			ld = new LunarDate(year, month, false); 
    		} 
    	} else {
    		 ld = new LunarDate(year, month, false); 
    	} 
    	d0 = CalendarUtil.toSolar(ld); 		
		}
		
		// The names start at the ganzhi month of term 2 of the spinner year (d0's year, the year
		// before in January) and run through 12 consecutive indices.
		int jqIndex = CalendarUtil.monthGanZhi(CalendarUtil.termDate(d0.getMonth() == 1 ? d0.getYear() - 1 : d0.getYear(), 2));
		for (int i = 0, jqi = jqIndex; i < 12; i++, jqi++) {
			arr[i] = CalendarUtil.ganZhiName(jqi) + cnMonth;
		}
		
		
		monthSpinner.setItems(arr); 
				
		  				
		// d1 is the first term of d0's solar month, which is where this ganzhi month's cells
		// start.
		DateTime d1 = CalendarUtil.jieQiOfMonth(d0.getYear(), d0.getMonth(), 1);
					 
		// The ganzhi index is the term's solar month minus 2. A term in February gives index 0 and
		// one in March gives index 1. A term in January gives -1, which becomes index 11 of the
		// year before.
		int month0 = d1.getMonth() - 2;
		month0 = month0 % 12;
		
					
		int year0 = d0.getYear();
		if (month0 < 0) {
			year0--;
			month0 = 11;
		}
		
		yearSpinner.setSelectedIndex(year0 - 1900);
		
		monthSpinner.setSelectedIndex(month0);
				

		int startWeekday = CalendarUtil.weekdayOf(d1.getYear(), d1.getMonth(), d1.getDay());
		// The cell count is the length of the term's solar month, not the distance to the next
		// month's first term.
		int monthDays = CalendarUtil.daysInMonth(d1.getYear(), d1.getMonth());	
		int curDayCyclical = CalendarUtil.dayCyclical(d1.getYear(), d1.getMonth(), d1.getDay());
		
		displayMonth(d1.getYear(), d1.getMonth(), d1.getDay(), curDayCyclical, startWeekday, monthDays);
			
    }
    
    /**
     * Appends firstWeekday blank cells, then one cell per day, then blanks up to 42 cells. The
     * trailing loop adds nothing once firstWeekday + days reaches 42. Day cells carry the solar
     * day, the ganzhi day name, a term or lunar label and a festival label; curYear, curMonth,
     * curDay and dayCyclical advance one day per cell.
     */
    private void fillCells(int curYear, int curMonth, int curDay, int dayCyclical, int firstWeekday, int days) {
        //add in blank days for before first 
        for (int i = 0; i < firstWeekday; i++) {
        	// Blank cells get only the theme background and empty texts, so they render as empty
        	// grid slots.
        	CalendarCellHolder calendarCellHolder = new CalendarCellHolder(this);
        	calendarCellHolder.rootView = LayoutInflater.from(this).inflate(R.layout.wnlitem, null); 
        	
        	calendarCellHolder.monthNumberText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth1);
        	calendarCellHolder.monthText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth2);
        	calendarCellHolder.dayText =(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGL);         	        	                      
        	calendarCellHolder.ganZhiText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGZ);
        	calendarCellHolder.lunarText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlNL);
        	calendarCellHolder.festivalText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlJJ);         	     	        	
            
        	if(Ms.nightMode){
           	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.night_bgcolor));
           	 
           }else{
           	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.day_bgcolor));
           	
           }     	        	
            
            calendarCellHolder.monthNumberText.setText("");
            calendarCellHolder.monthText.setText("");
            calendarCellHolder.dayText.setText("");
            calendarCellHolder.lunarText.setText("");
            calendarCellHolder.ganZhiText.setText("");
            calendarCellHolder.festivalText.setText("");
            
             gridCells.add(calendarCellHolder);
        }

        //add in real days
        for (int i = 0; i < days; i++) {
        	CalendarCellHolder calendarCellHolder = new CalendarCellHolder(this);
        	calendarCellHolder.rootView = LayoutInflater.from(this).inflate(R.layout.wnlitem, null); 
        	
        	calendarCellHolder.monthNumberText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth1);
        	calendarCellHolder.monthText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth2);
        	calendarCellHolder.dayText =(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGL);        	        	                      
        	calendarCellHolder.ganZhiText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGZ);
        	calendarCellHolder.lunarText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlNL);
        	calendarCellHolder.festivalText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlJJ); 
        	 
        	FontSettings.applyFont(calendarCellHolder.monthNumberText, 2, -5);
        	FontSettings.applyFont(calendarCellHolder.monthText, 2, -5);
        	FontSettings.applyFont(calendarCellHolder.dayText, 2, 0);
        	FontSettings.applyFont(calendarCellHolder.ganZhiText, 2, 0);
        	FontSettings.applyFont(calendarCellHolder.lunarText, 2, 0);
        	FontSettings.applyFont(calendarCellHolder.festivalText, 2, -4);
        	
        	
            
          if(Ms.nightMode){
        	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.night_bgcolor));
        	 
        }else{
        	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.day_bgcolor));
        	
        } 

            // first and last column (Sunday, Saturday) in red
            if (((i + firstWeekday) % 7 == 0) || ((i + firstWeekday + 1) % 7 == 0)) {
            	calendarCellHolder.dayText.setTextColor(Color.RED);
            } else {
            	if(Ms.nightMode){
            		calendarCellHolder.dayText.setTextColor(resources.getColor(R.color.night_txtcolor));       
            	 }else{
          	calendarCellHolder.dayText.setTextColor(resources.getColor(R.color.day_txtcolor));
            	}
            }
            
            
            
            // The month number appears on the first drawn day and on every solar day 1. A lunar or
            // ganzhi view that crosses into a new solar month therefore marks where that month
            // begins.
            if(curDay ==1 || i ==0 ){
            	if(Ms.nightMode){
            		calendarCellHolder.monthNumberText.setTextColor(resources.getColor(R.color.night_txtcolor));
                	calendarCellHolder.monthText.setTextColor(resources.getColor(R.color.night_txtcolor));
            		}
            		else{
                	calendarCellHolder.monthNumberText.setTextColor(resources.getColor(R.color.day_txtcolor));
            		calendarCellHolder.monthText.setTextColor(resources.getColor(R.color.day_txtcolor));
            		}            	
            	
            	calendarCellHolder.monthNumberText.setText("" + curMonth); 
            	
            	calendarCellHolder.monthText.setText(resources.getString(R.string.cnmonth));
            	                
            } else{
            	calendarCellHolder.monthNumberText.setText(""); 
            	calendarCellHolder.monthText.setText("");
            }
            
         
            
            calendarCellHolder.dayText.setText("" + curDay);            
            
            // Days whose cycle index is a multiple of 5 get purple ganzhi text; the others use the
            // theme color.
            if (dayCyclical % 10 == 0 || dayCyclical % 5 == 0){
            	calendarCellHolder.ganZhiText.setTextColor(Color.argb(255, 154, 50, 205));
            	
            	
            } else{
            	if(Ms.nightMode){
            		calendarCellHolder.ganZhiText.setTextColor(resources.getColor(R.color.night_txtcolor));       
            	 }else{
            		 calendarCellHolder.ganZhiText.setTextColor(resources.getColor(R.color.day_txtcolor));
            	}
            }             
            	
            // Stem is index % 10 and branch is index % 12; for example, index 13 gives stem 3 and
            // branch 1.
            calendarCellHolder.ganZhiText.setText(CalendarUtil.stemNames[dayCyclical % 10] + CalendarUtil.branchNames[dayCyclical % 12]);
            
            // Converted at noon of the solar day; this lunar date drives the lunar label and every
            // lunar festival check below.
            LunarDate d2 = CalendarUtil.toLunar(new DateTime(curYear, curMonth, curDay, 12, 0, 0));
            
            // Only the day number is compared with monthStart and monthEnd, the terms of curMonth;
            // fillCells moves them on when curMonth rolls over.
            if(monthStart.getDay() == curDay || monthEnd.getDay() == curDay){         	 
            	calendarCellHolder.lunarText.setTextColor(Color.RED);
            	
            	if(curDay == monthStart.getDay()){
            		// Uses the same name index as the first bottom label of curMonth, (curMonth -
            		// 1) * 2.
            		calendarCellHolder.lunarText.setText(CalendarUtil.jieQi24Names[curMonth *2 -2]); 
            		
            	}else {
            		calendarCellHolder.lunarText.setText(CalendarUtil.jieQi24Names[curMonth *2 -1]); 
            	} 
        					
            } else  if(d2.day != 1){            	
            		        	                    	
            	calendarCellHolder.lunarText.setText(CalendarUtil.lunarDayNames[d2.day - 1]); 
            	
            	if(Ms.nightMode){
            		calendarCellHolder.lunarText.setTextColor(resources.getColor(R.color.night_txtcolor));       
            	 }else{
            		 calendarCellHolder.lunarText.setTextColor(resources.getColor(R.color.day_txtcolor));
            	}           	
            	
            }else {
            	calendarCellHolder.lunarText.setTextColor(Color.RED);
            	if(d2.leap){
            		calendarCellHolder.lunarText.setText(resources.getString(R.string.run) + CalendarUtil.lunarMonthNames[d2.month - 1].substring(0, 1));
            		
            	} else{
            		calendarCellHolder.lunarText.setText(CalendarUtil.lunarMonthNames[d2.month - 1]);
            		
            	}
            } 
            
            
            // festivals
            
            DateTime d1 = monthStart;
            DateTime d2a = monthEnd; 
        	String s = "";
        	// The first matching rule wins. Solar fixed dates are tested on curMonth and curDay,
        	// lunar dates on d2, and three rules use terms: jr_hanshi on the day before April's
        	// first term, jr_qinming on that term, and jr_dongzhi on December's second term.
        	if (curMonth == 1 && curDay == 1) {
        		s = resources.getString(R.string.jr_yuandan);
        	} else if (d2.month == 1 && d2.day == 1) {
        		s = resources.getString(R.string.jr_chunjie);
        	} else if (d2.month == 1 && d2.day == 15) {
        		s = resources.getString(R.string.jr_yuanxiao);
        	} else if (d2.month == 3 && d2.day == 3) {
        		s = resources.getString(R.string.jr_shangshi);
        	} else if (curMonth == 4 && d1.getDay() - 1 == curDay) {
        		s = resources.getString(R.string.jr_hanshi);
        	} else if (curMonth == 4 && d1.getDay() == curDay) {
        		s = resources.getString(R.string.jr_qinming);
        	} else if (curMonth == 5 && curDay == 1) {
        		s = resources.getString(R.string.jr_laodong);
        	} else if (curMonth == 6 && curDay == 1) {
        		s = resources.getString(R.string.jr_ertong);
        	} else if (d2.month == 5 && d2.day == 5) {
        		s = resources.getString(R.string.jr_duanwu);
        	} else if (curMonth == 7 && curDay == 1) {
        		s = resources.getString(R.string.jr_jiandan);
        	} else if (curMonth == 8 && curDay == 1) {
        		s = resources.getString(R.string.jr_jianjun);
        	} else if (curMonth == 9 && curDay == 10) {
        		s = resources.getString(R.string.jr_jiaoshi);
        	} else if (curMonth == 10 && curDay == 1) {
        		s = resources.getString(R.string.jr_guoqin);
        	} else if (d2.month == 7 && d2.day == 7) {
        		s = resources.getString(R.string.jr_qixi);
        	} else if (d2.month == 7 && d2.day == 15) {
        		s = resources.getString(R.string.jr_zhongyuan);
        	} else if (d2.month == 8 && d2.day == 15) {
        		s = resources.getString(R.string.jr_zhongqiu);
        	} else if (d2.month == 9 && d2.day == 9) {
        		s = resources.getString(R.string.jr_chongyan);
        	} else if (d2.month == 10 && d2.day == 1) {
        		s = resources.getString(R.string.jr_hanyi);
        	} else if (d2.month == 10 && d2.day == 15) {
        		s = resources.getString(R.string.jr_xiayuan);
        	} else if (d2.month == 12 && d2.day == 8) {
        		s = resources.getString(R.string.jr_laba);
        	} else if (curMonth  == 12 && d2a.getDay()  == curDay) {
        		s = resources.getString(R.string.jr_dongzhi);
        	} else if (d2.month == 12 && d2.day == 23) {
        		s = resources.getString(R.string.jr_jizhao);
        	} else if (d2.month == 12) {
        		int t = CalendarUtil.lunarMonthDays(d2.year, d2.month);
        		if (t >= 30) {
        			if (d2.day == 30) {
        				s = resources.getString(R.string.jr_chuxi);
            		}
        		} else {
        			if (d2.day == 29) {
        				s = resources.getString(R.string.jr_chuxi);
        			}
        		}
        	}
        	
        	// An empty festival label is made transparent, and a non-empty one is red.
        	if (s.length() > 0) {
        		calendarCellHolder.festivalText.setTextColor(Color.RED);
        		
        	} else {    
        		calendarCellHolder.festivalText.setTextColor(Color.TRANSPARENT);
        	}
        	
        	calendarCellHolder.festivalText.setText(s);
        	
        	// The selected day overrides all colors set above with black text and a bordered
        	// background in the theme's style.
        	if (curYear == selectedDate.getYear() && curMonth == selectedDate.getMonth() && curDay == selectedDate.getDay() ) {   
        		
        		calendarCellHolder.dayText.setTextColor(Color.BLACK);
        		calendarCellHolder.lunarText.setTextColor(Color.BLACK);
        		calendarCellHolder.ganZhiText.setTextColor(Color.BLACK);
        		
        		calendarCellHolder.monthNumberText.setTextColor(Color.BLACK); 
            	calendarCellHolder.monthText.setTextColor(Color.BLACK);
            	calendarCellHolder.festivalText.setTextColor(Color.BLACK);
            	
            	if(Ms.nightMode){
                	 calendarCellHolder.rootView.setBackgroundResource(R.drawable.rect_border_night);    
                 }else{
                	 calendarCellHolder.rootView.setBackgroundResource(R.drawable.rect_border);
                 }
            	
        	}
        	
        	
        	
        	
            gridCells.add(calendarCellHolder);

        	curDay++;
            // The day rolls over after the month's last day (29 February in a leap year), and
            // December rolls into January of the next year.
            if (curDay > CalendarUtil.daysInMonth(curYear, curMonth)) {
    			curDay = 1;
    			curMonth++;
    			
    			if (curMonth > 12) {
    				curMonth = 1;
    				curYear++;    				
    			}        			
    			// The terms are moved to the new solar month so later term labels and the
    			// term-based festivals compare against the right month.
    			monthStart = CalendarUtil.jieQiOfMonth(curYear, curMonth, 1);
    			monthEnd = CalendarUtil.jieQiOfMonth(curYear, curMonth, 2);
            } 
    			
    		// Example: index 59 is followed by 0.
    		dayCyclical = (dayCyclical + 1) % 60;					
        }

        // add in blank days for after last   
        for (int i = firstWeekday + days; i < 42; i++) {
        	CalendarCellHolder calendarCellHolder = new CalendarCellHolder(this);
        	calendarCellHolder.rootView = LayoutInflater.from(this).inflate(R.layout.wnlitem, null);

        	calendarCellHolder.monthNumberText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth1);
        	calendarCellHolder.monthText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGLMonth2);
        	calendarCellHolder.dayText =(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGL);        	        	                      
        	calendarCellHolder.ganZhiText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlGZ);
        	calendarCellHolder.lunarText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlNL);
        	calendarCellHolder.festivalText=(TextView)calendarCellHolder.rootView.findViewById(R.id.textWnlJJ);        	        	
            
          if(Ms.nightMode){
        	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.night_bgcolor));
        	 
        }else{
        	calendarCellHolder.rootView.setBackgroundColor(resources.getColor(R.color.day_bgcolor));
        	
        }     	        	
            
        calendarCellHolder.monthNumberText.setText("");
       calendarCellHolder.monthText.setText("");
        calendarCellHolder.dayText.setText("");
        calendarCellHolder.lunarText.setText("");
        calendarCellHolder.ganZhiText.setText("");
        calendarCellHolder.festivalText.setText("");
        
        
         gridCells.add(calendarCellHolder);
        }    	
    }
  
    /**
     * Reads the spinners as they stand, in previousMode reckoning, and redraws in the given mode.
     * Modes 1 and 2 hand off to showLunarMonth and showGanZhiMonth; mode 0 converts inline.
     * dateMode is not changed here.
     */
    public final void switchCalendarType(int mode) {
		int year = yearSpinner.getSelectedIndex() + 1900;				
		int month = monthSpinner.getSelectedIndex() + 1;
		
		switch (mode) {
		case 0: // Gregorian

			String[] arr = new String[12];
			String cnMonth = resources.getString(R.string.cnmonth) + " ";
			DateTime d0 = new DateTime(year, month); 
			
			for (int i = 0; i < 12; i++) {
				arr[i] = (i + 1) + cnMonth;
			}
			
			monthSpinner.setItems(arr); 
			
			// Lunar positions convert with the same leap mapping as showMonth, and ganzhi
			// positions map to the first term of the next solar month. When previousMode is solar,
			// d0 stays the spinner's own year and month.
			if(previousMode == MODE_LUNAR){
			int leap = CalendarUtil.leapMonth(year);
			LunarDate ld;
	    	if (leap > 0) { 
	    		if (month - 1 == leap) {
	    			 			
	    			ld = new LunarDate(year, month - 1, true);  
	    		} else if (month - 1 > leap) {
	    			ld = new LunarDate(year, month - 1, false);     			
	    		} else {
	    			ld = new LunarDate(year, month, false); 
	    		} 
	    	} else {
	    		 ld = new LunarDate(year, month, false); 
	    	} 
	    	d0 = CalendarUtil.toSolar(ld); 		
			
			} else	if(previousMode == MODE_GANZHI){
				
					if (month == 12) {
						month = 1;
						year++;
					} else {
						month++;
					}      		
						
					d0 = CalendarUtil.jieQiOfMonth(year, month, 1);
				} 
					       			
			yearSpinner.setSelectedIndex(d0.getYear() - 1900); 				 
			monthSpinner.setSelectedIndex(d0.getMonth() - 1);
						
			// The solar grid always starts on day 1 of d0's month, whatever day d0 itself falls
			// on.
			int d1Weekday = CalendarUtil.weekdayOf(d0.getYear(), d0.getMonth(), 1);								
			int d1MonthDays =  CalendarUtil.daysInMonth(d0.getYear(), d0.getMonth()); 			
			int d1DayCyclical = CalendarUtil.dayCyclical(d0.getYear(), d0.getMonth(), 1);
 		
											
        	displayMonth(d0.getYear(), d0.getMonth(), 1, d1DayCyclical, d1Weekday, d1MonthDays);			
			break;
			
		case 1: // lunar
			    showLunarMonth(year, month);	         
				      
			break;

		case 2: // ganzhi
			  showGanZhiMonth(year, month);
			      	
			break;
		}
	}
    
    public final void turnPage(int direction) {
        // Direction 0 is the previous month and 1 is the next month; any other value does nothing.
        switch (direction) {
            case 0:
                handleCommand(0);
                break;
            case 1:
                handleCommand(1);
                break;
            default:
                break;
        }
    }
    
    // 0/1: previous/next month, 2/3: previous/next year, 4/5: return the picked date, 6: date calculator
    public final void handleCommand(int mode) {		
			
			// The last year index, because the list holds lastYear() - 1900 + 1 entries. Next month and
			// next year stop here.
			int maxYear = CalendarUtil.lastYear() - 1900;
			// Index of the last entry in a twelve-month list.
			int maxMonth = 11;			
			int curYear = yearSpinner.getSelectedIndex();
			int curMonth = monthSpinner.getSelectedIndex();
					
			if (mode == 0) { // prev
				curMonth--;
				
				// Going back from index 0 moves to the last month of the year before. The year
				// index clamps at 0, so at 1900 the month wraps to the last entry without leaving
				// 1900.
				if (curMonth < 0) {
					curYear--;
					
					if (curYear < 0) {
						curYear = 0;
					}
					
					curMonth = maxMonth;
					
					// In lunar mode a year with a leap month lists 13 entries, so its last index
					// is 12.
					if(dateMode == MODE_LUNAR){
					int leap = CalendarUtil.leapMonth(curYear + 1900);
					if (leap > 0) {
						curMonth = maxMonth + 1;
					}
					}
				}
			} else if (mode == 1) { // next
				curMonth++;
				if (dateMode == MODE_LUNAR && CalendarUtil.leapMonth(curYear + 1900) > 0) maxMonth = 12;
				
				// Past the last month index (12 for a 13th lunar entry) rolls into index 0 of the
				// next year.
				if (curMonth >= maxMonth + 1) {
					curYear++;
					
					// At the last year the selection stays on its last month instead of wrapping.
					if (curYear > maxYear) {
						curYear = maxYear;
						curMonth = maxMonth;
					} else {
						curMonth = 0;
					}
				}
			} else if (mode == 2) { // prev year
				curYear--;
				
				if (curYear < 0) {
					curYear = 0;
				}
			} else if (mode == 3) { // next year
				curYear++;
				
				// Next year clamps at the last index, so pressing it on the last year keeps that
				// year.
				if (curYear >= maxYear) {
					curYear = maxYear;
				}
				
			} else if (mode == 4) {
				returnSelectedDate(mode);
			} else if (mode == 5) {
				returnSelectedDate(mode);
			} else if (mode == 6) {
                // The calculator base is the picked day at the selected two-hour slot, read as
                // returnSelectedDate reads it in the solar, lunar or ganzhi view.
                DateTime d3 = returnSelectedDate(mode); 
			      
				final LinearLayout calLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wnl_calcdate, null);
           
                final TextView tvGl = (TextView)calLayout.findViewById(R.id.tvgl);
                final TextView tvNl = (TextView)calLayout.findViewById(R.id.tvnl);
                final TextView tvGzl = (TextView)calLayout.findViewById(R.id.tvgzl);
                
                                               
                final TextView tvCurgl = (TextView)calLayout.findViewById(R.id.tvCurgl);
                final TextView tvCurnl = (TextView)calLayout.findViewById(R.id.tvCurnl);
                final TextView tvCurgzl = (TextView)calLayout.findViewById(R.id.tvCurgzl);
                 
                 // d4 is what CalendarUtil.toPillarBase returns for d3; the lunar date and all
                 // four pillars are computed from d4, not from d3.
                 DateTime d4 = CalendarUtil.toPillarBase(d3);
                						
     			LunarDate ld1 = CalendarUtil.toLunar(d4);   
			
      int d4Y = CalendarUtil.yearGanZhi(d4);
	    		int d4M = CalendarUtil.monthGanZhi(d4);
	    		int d4D = CalendarUtil.dayGanZhi(d4);
	    		int d4H = CalendarUtil.hourGanZhi(d4);	
	    		
	    	// The pillars are joined as year, month, day and hour names separated by spaces, after
	    	// the gztitle string.
	    	String d4s = resources.getString(R.string.gztitle) + CalendarUtil.ganZhiName(d4Y) + " " + CalendarUtil.ganZhiName(d4M) + " "
	    	+ CalendarUtil.ganZhiName(d4D) + " " + CalendarUtil.ganZhiName(d4H);
      
	    	tvCurgl.setText(resources.getString(R.string.txtCur) + d3.format());
	    	tvCurgl.setText(resources.getString(R.string.gonglititle) + d3.format());                
		     tvCurnl.setText(resources.getString(R.string.nonglititle) + ld1.formatChinese(resources));
		     tvCurgzl.setText(d4s);
                 
                  ((EditText) calLayout.findViewById(R.id.wnlCalcDays))
                  .addTextChangedListener(new CalcTextWatcher(this, d3, tvGl, tvNl, tvGzl)); 
			      	
                  
                  // The dialog has only a close button with a null listener, so that button just
                  // dismisses it.
                  AlertDialog.Builder ad = new AlertDialog.Builder(this);
			      	ad.setTitle(resources.getString(R.string.wnl_calc_title)).setView(calLayout).setNegativeButton(resources.getString(R.string.btnclose),
			      			null);
			      	ad.show();
			   	                  }
			
              
				// d5 is midnight on the first of the target solar month (lunar index 12 is capped
				// to December by Math.min) moved back by TimeSpan(120, 0, 0). When
				// checkAndShowAlert returns true, nothing is redrawn and the spinners keep their
				// old selection.
				TimeSpan ts1 = new TimeSpan(120L, 0L, 0L);
				DateTime d5 = new DateTime(curYear + 1900, Math.min(curMonth, 11) + 1, 1, 0, 0, 0);
				d5 = d5.minus(ts1);
				
				if (! AppHelper.checkAndShowAlert(this, resources, d5)) {
					// A new year in the lunar or ganzhi view gets its own month list; previous/next
					// year keeps the lunar month number, whose row moves with the leap month.
					if (dateMode != MODE_SOLAR && curYear != yearSpinner.getSelectedIndex()) {
						int oldLeap = CalendarUtil.leapMonth(yearSpinner.getSelectedIndex() + 1900), newLeap = CalendarUtil.leapMonth(curYear + 1900);
						if (dateMode == MODE_LUNAR && (mode == 2 || mode == 3)) {
							// Example: old year leap 4 and index 6 give lunar month m = 6; a new
							// year without a leap month then selects index 5. Old year without a
							// leap month and index 2 give m = 3; a new year with leap 2 selects
							// index 3.
							int m = (oldLeap > 0 && curMonth >= oldLeap) ? curMonth : curMonth + 1;
							curMonth = (newLeap > 0 && m > newLeap) ? m : m - 1;
						}
						// This call relists the month spinner for the new year, with a 13th lunar
						// entry or new ganzhi names; showMonth below then draws the selected
						// month.
						showYearFirstMonth(curYear + 1900, 1, dateMode);
					}
					yearSpinner.setSelectedIndex(curYear);
					monthSpinner.setSelectedIndex(curMonth);
					
					curYear += 1900;
					// showMonth takes a 1-based month, so the index gets 1 added back.
					showMonth(curYear, curMonth + 1, dateMode);
				}
			} 
    
    /**
     * Draws a month of the given year and relists the month spinner for that year in lunar and
     * ganzhi modes. Lunar mode always selects and draws the first lunar month. Ganzhi mode lists
     * names from the ganzhi month of curYear's term 2, selects curMonth - 1 and draws from the
     * first term of solar month curMonth + 1.
     */
    public final void showYearFirstMonth(int curYear, int curMonth, int index) {
		
		switch (index) {
		case 0: // gregorian 
			
			int weekday = CalendarUtil.weekdayOf(curYear, curMonth, 1);								
			int monthDays =  CalendarUtil.daysInMonth(curYear, curMonth); 
			displayMonth(curYear, curMonth, 1, CalendarUtil.dayCyclical(curYear, curMonth, 1), weekday, monthDays); 			
			break;

		case 1: // lunar, starting at the first month of the year
			int leap = CalendarUtil.leapMonth(curYear);
			if (leap > 0) { 
	    		String[] arr = new String[13];
	    		for (int i = 0; i < leap; i++) {
	    			arr[i] = CalendarUtil.lunarMonthNames[i];
	    		} 
	    		arr[leap] = resources.getString(R.string.run) + CalendarUtil.lunarMonthNames[leap - 1];
	    		for (int i = leap + 1; i < 13; i++) {
	    			arr[i] = CalendarUtil.lunarMonthNames[i - 1];
	    		} 
	    		monthSpinner.setItems(arr); 				
	    	} else {
	    		String[] arr = new String[12];
	    		for (int i = 0; i < 12; i++) {
	    			arr[i] = CalendarUtil.lunarMonthNames[i]; 				 
	    		} 
	    		monthSpinner.setItems(arr); 				
	    	}
			monthSpinner.setSelectedIndex(0);
			// Regular month 1 of the lunar year; the first month of a lunar year is not a leap
			// month here, so the leap length branch is not taken.
			LunarDate d1 = new LunarDate(curYear, 1, false);
			DateTime d1Solar = CalendarUtil.toSolar(d1);
			      int d1Weekday = CalendarUtil.weekdayOf(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay());
			      int d1MonthDays =  CalendarUtil.lunarMonthDays(d1.year, d1.month);	
			      int d1SpanDays = d1.leap ? CalendarUtil.leapMonthDays(d1.year):d1MonthDays;
			      int d1DayCyclical = CalendarUtil.dayCyclical(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay()); 
			
	    	displayMonth(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay(), d1DayCyclical, d1Weekday, d1SpanDays);
			
			break;

		case 2: // ganzhi
					
			int d3Year = curYear;		    
	    	int d3Month = curMonth;
	    	DateTime d3;
	    	
			// December moves to the first term of January of the next year, as in showMonth.
			if (curMonth == 12) {
				d3Month = 1;
				d3Year++;
				
			} else {
				d3Month++;
				
			}      		
				
			d3 = CalendarUtil.jieQiOfMonth(d3Year, d3Month, 1);
			// The month list names the ganzhi months of curYear, from its 立春.
			String[] gzNames = new String[12];
			for (int i = 0, jq = CalendarUtil.monthGanZhi(CalendarUtil.termDate(curYear, 2)); i < 12; i++) {
				gzNames[i] = CalendarUtil.ganZhiName(jq + i) + resources.getString(R.string.cnmonth) + " ";
			}
			monthSpinner.setItems(gzNames);
			monthSpinner.setSelectedIndex(curMonth - 1);
							
			      int d3Weekday = CalendarUtil.weekdayOf(d3.getYear(), d3.getMonth(), d3.getDay());								
			      int d3MonthDays =  CalendarUtil.daysInMonth(d3.getYear(), d3.getMonth()); 			
			      int d3DayCyclical = CalendarUtil.dayCyclical(d3.getYear(), d3.getMonth(), d3.getDay());
					
        	displayMonth(d3.getYear(), d3.getMonth(), d3.getDay(), d3DayCyclical, d3Weekday, d3MonthDays);	
										
			break;
		}
	}
    
    /**
     * Draws the given year and 1-based spinner month in the reckoning given by index, without
     * changing the spinner items. Callers must list the months for that year first.
     */
    public final void showMonth(int curYear, int curMonth, int index) {
		
		switch (index) {
		case 0: // gregorian 
			
			int weekday = CalendarUtil.weekdayOf(curYear, curMonth, 1);								
			int monthDays =  CalendarUtil.daysInMonth(curYear, curMonth); 
			displayMonth(curYear, curMonth, 1, CalendarUtil.dayCyclical(curYear, curMonth, 1), weekday, monthDays); 			
			break;

		case 1: // lunar
			int leap = CalendarUtil.leapMonth(curYear);
			LunarDate d1 = null;
			// Example with leap = 6: position 7 is the leap sixth month, position 8 is regular
			// month 7 and position 5 is regular month 5.
			if (leap > 0) {
				if (curMonth - 1 == leap) {
					d1 = new LunarDate(curYear, curMonth - 1, true);
				} else if (curMonth - 1 > leap) {
					d1 = new LunarDate(curYear, curMonth - 1, false);
				} else { // curMonth - 1 < leap
					d1 = new LunarDate(curYear, curMonth, false);
				}
			} else {
	            d1 = new LunarDate(curYear, curMonth, false);				
			}
			      DateTime d1Solar = CalendarUtil.toSolar(d1);
			      int d1Weekday = CalendarUtil.weekdayOf(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay());
			    			   
			      int d1MonthDays =  CalendarUtil.lunarMonthDays(d1.year, d1.month);	
			      int d1SpanDays = d1.leap ? CalendarUtil.leapMonthDays(d1.year):d1MonthDays;
			      int d1DayCyclical = CalendarUtil.dayCyclical(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay()); 
 	  		
			
	    	displayMonth(d1Solar.getYear(), d1Solar.getMonth(), d1Solar.getDay(), d1DayCyclical, d1Weekday, d1SpanDays);
			
			break;

		case 2: // ganzhi
					
			int d3Year = curYear;		    
	    	int d3Month = curMonth;
	    	DateTime d3;
	    	
			// Ganzhi month m starts at the first term of solar month m + 1. For example, month 1
			// starts at February's first term and month 12 at January's first term of the next
			// year.
			if (curMonth == 12) {
				d3Month = 1;
				d3Year++;
				
			} else {
				d3Month++;
				
			}      		
				
			d3 = CalendarUtil.jieQiOfMonth(d3Year, d3Month, 1);
							
			      int d3Weekday = CalendarUtil.weekdayOf(d3.getYear(), d3.getMonth(), d3.getDay());								
			      int d3MonthDays =  CalendarUtil.daysInMonth(d3.getYear(), d3.getMonth()); 			
			      int d3DayCyclical = CalendarUtil.dayCyclical(d3.getYear(), d3.getMonth(), d3.getDay());
					
        	displayMonth(d3.getYear(), d3.getMonth(), d3.getDay(), d3DayCyclical, d3Weekday, d3MonthDays);	
										
			break;
		}
	}
  	    
	/**
	 * Builds the picked date from the spinners, selectedDay and the hour slot in the current
	 * reckoning, and returns it. Modes 4 and 5 also put its milliseconds in the "DateTime" extra
	 * and finish with the mode as the result code; mode 4 first runs a registration check.
	 */
	private DateTime returnSelectedDate(int mode) {	
        int curYear = yearSpinner.getSelectedIndex() + 1900;
		int curMonth = monthSpinner.getSelectedIndex();	
		int curDay = selectedDay;
		// This value survives only when dateMode matches none of the three branches below.
		DateTime date = new DateTime(curYear, curMonth + 1, curDay, hourSpinner.getSelectedIndex() * 2, 0, 0);
				
		if(dateMode == MODE_SOLAR){
			// Starts at day 1 of the solar month at the slot's hour and adds selectedDay through
			// TimeSpan(curDay, 0, 0).
			date = new DateTime(curYear, curMonth + 1, 1, hourSpinner.getSelectedIndex() * 2, 0, 0);
            date=date.plus(new TimeSpan(curDay, 0L, 0L));
                               
		}else if(dateMode == MODE_LUNAR){
		int leap = CalendarUtil.leapMonth(curYear);
    	LunarDate ld;	
    	
    	// Maps a 0-based lunar index to a lunar month. With leap = 4, index 4 is the leap fourth
    	// month, index 5 is regular month 5 and index 3 is regular month 4.
    	if (leap > 0) {
			if (curMonth == leap) {
				ld = new LunarDate(curYear, curMonth, true); 
			} else if (curMonth > leap) {
				ld = new LunarDate(curYear, curMonth, false);
			} else { // curMonth < leap
				ld = new LunarDate(curYear, curMonth + 1, false);
			}
		} else {
			   ld = new LunarDate(curYear, curMonth + 1, false);			
		}
						
	     DateTime d0 = CalendarUtil.toSolar(ld);
	     
         date=d0.plus(new TimeSpan(curDay, 0L, 0L));	
	     
	     // Rebuilt so the result carries the selected slot hour with zero minutes and seconds,
	     // whatever time of day the conversion produced.
	     date = new DateTime(date.getYear(), date.getMonth(), date.getDay(), hourSpinner.getSelectedIndex() * 2, 0, 0);
	}else if(dateMode == MODE_GANZHI){
		  			
		// Ganzhi index i maps to term 2i+2, and past 23 it wraps to term 0 of the next year. For
		// example, index 0 gives term 2, index 5 gives term 12, and index 11 gives term 0 of
		// year+1.
		int d4M = curMonth * 2 + 2;
		int d4Y = curYear;
		if (d4M > 23) {
			d4M = 0;
			d4Y++;
		} 
        				
		// The month starts at the term date and is offset by selectedDay, then the hour is reset
		// to the slot.
		date = CalendarUtil.termDate(d4Y, d4M);
		date=date.plus(new TimeSpan(curDay, 0L, 0L));	
		
		date = new DateTime(date.getYear(), date.getMonth(), date.getDay(), hourSpinner.getSelectedIndex() * 2, 0, 0);
		
		
	}
 	if (mode == 4) { 

		 // When the registration record has regType 1 and the date is after its expireTime, an
		 // alert is shown and the activity stays open without a result.
		 if(CalendarUtil.getRegRecord().regType == 1 && date.isAfter(CalendarUtil.getRegRecord().expireTime)){
			 new AlertDialog.Builder(this).setTitle("").setMessage(resources.getString(R.string.reg_findju_alert)).setPositiveButton(resources.getString(R.string.btnclose), null).show();
		 
		 }else {
					Intent intent = getIntent();
					intent.putExtra("DateTime", date.getMillis());
					// The result code equals the mode, so the caller can tell a mode 4 return from
					// a mode 5 return.
					setResult(mode, intent);
					finish();
		}
	} else if (mode == 5) {
			Intent intent = getIntent();
			intent.putExtra("DateTime", date.getMillis());
			setResult(mode, intent);
			finish();
		}
		return date;
	}
  	
    
	/**
	 * Initialized at construction, which happens before onCreate passes it to the GestureDetector.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
}
