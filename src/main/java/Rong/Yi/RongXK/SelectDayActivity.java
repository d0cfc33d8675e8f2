/*
 * Lets the user set a date range and, either for any palace or separately for palaces 1-9, five
 * values (year, month, day, hour, ke), then runs a search on a worker thread. selectedIndex picks
 * which entry of selections the five value boxes edit. onValueChanged writes each change into that
 * entry and keeps the any-palace entry and the nine palace entries from holding values together.
 * OnClickBegin checks that the current mode has a value, shows a progress dialog, writes the query
 * text through buildQuery, and only then starts findTask on a new thread.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SelectDayActivity extends Activity {
	AppState appState;
	Dialog progressDialog;
	TextView totalCountView;
	TextView findedCountView;
	Handler findHandler;
	Resources resources;
	Context context;
	Activity activity;
	View rootView;
	ScrollView mainScroll;
	ListBox gongSpinner;
	ListBox beginYearBox;
	ListBox beginMonthBox;
	ListBox beginDayBox;
	ListBox endYearBox;
	ListBox endMonthBox;
	ListBox endDayBox;
	ListBox yearBox;
	ListBox monthBox;
	ListBox dayBox;
	ListBox hourBox;
	ListBox keBox;
	ItemActionListener beginListener;
	ItemActionListener endListener;
	ItemActionListener slotListener;
	ArrayList<HistoryRecord> foundRecords;
	int selectedIndex;//选定的索引
	RadioGroup joinRadioGroup;
	/*0为任意宫,1-9为各宫*/
	SlotSelection selections[] = new SlotSelection[10];
	Button deselectButton;
	DateTime beginTime;
	DateTime endTime;
	/*查找计算线程*/
	private Thread worker = null;//查找运行中
	/**
	 * A one-element array allocated in onCreate; OnClickBegin clears its element before each
	 * search.
	 */
	boolean [] cancelFlag = null;//取消标志
	/**
	 * Built once during field initialization with this activity, so every search that OnClickBegin
	 * starts reuses this same Runnable on a fresh Thread.
	 */
	private Runnable findTask = new SearchRunnable(this);
	
	/**
	 * Fills all ten slots up front, so any slot's fields can be read without a null check.
	 */
	public SelectDayActivity(){
		for(int i=0;i<selections.length;i++)
			selections[i] = new SlotSelection();
	}
	
	/**
	 * Must run after onCreate has found every box and set resources and appState. Begin and end
	 * boxes start on the same date: the chart's year with today's month and day. That is the date
	 * beginTime and endTime get at the end of onCreate.
	 */
	private void initBoxes(){
		DateTime today = new DateTime();
		int maxYear = CalendarUtil.lastYear();
		// One row per year from 1900 through maxYear, so a year's row is year - 1900. With maxYear
		// 2100 that is 201 rows, and 2024 sits at row 124.
		String [] ay = new String[maxYear-1899];
		for(int i=1900;i<=maxYear;i++)
			ay[i-1900] = new StringBuilder().append(i).toString();
		beginYearBox.setItems(ay);
		endYearBox.setItems(ay);
		beginYearBox.setSelectedIndex(appState.input.zbTime.getYear()-1900);
		endYearBox.setSelectedIndex(appState.input.zbTime.getYear()-1900);
		
		ay = new String[12];
		String sMonth = new StringBuilder().append(resources.getString(R.string.cnmonth)).append(" ").toString();
		for(int i=0;i<12;i++){
			ay[i] = new StringBuilder().append(i+1).append(sMonth).toString();
		}
		beginMonthBox.setItems(ay);
		endMonthBox.setItems(ay);
		beginMonthBox.setSelectedIndex(today.getMonth()-1);
		endMonthBox.setSelectedIndex(today.getMonth()-1);
		
		// Type 2 fills the begin and end day boxes together, with the length taken from the
		// chart's year and today's month.
		fillDayOptions(appState.input.zbTime.getYear(),today.getMonth(),2);
		beginDayBox.setSelectedIndex(today.getDay()-1);
		endDayBox.setSelectedIndex(today.getDay()-1);
		
		yearBox.setItems(resources.getStringArray(R.array.findXingArray));
		monthBox.setItems(resources.getStringArray(R.array.findXingArray));
		dayBox.setItems(resources.getStringArray(R.array.findXingArray));
		hourBox.setItems(resources.getStringArray(R.array.findXingArray));
		keBox.setItems(resources.getStringArray(R.array.findXingArray));
		
		// Row 0 of each value box means no value: formatSlot skips zero fields, and onValueChanged
		// treats all five at 0 as inactive.
		yearBox.setSelectedIndex(0);
		monthBox.setSelectedIndex(0);
		dayBox.setSelectedIndex(0);
		hourBox.setSelectedIndex(0);
		keBox.setSelectedIndex(0);
	}
	
	/**
	 * Lists only the slot's nonzero fields, as label=value pairs in brackets. Example: yearXing 3
	 * and dayXing 5 give [Y=3,D=5] once the trailing comma is dropped. A slot with every field 0
	 * gives [], because its length of 1 skips the deletion.
	 */
	private String formatSlot(int index){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if(selections[index].yearXing!=0){
			String year = resources.getString(R.string.kyYearXing);
			sb.append(year).append("=").append(selections[index].yearXing).append(",");
		}
		if(selections[index].monthXing!=0){
			String month = resources.getString(R.string.kyMonthXing);
			sb.append(month).append("=").append(selections[index].monthXing).append(",");
		}
		if(selections[index].dayXing!=0){
			String day = resources.getString(R.string.kyDayXing);
			sb.append(day).append("=").append(selections[index].dayXing).append(",");
		}
		if(selections[index].hourXing!=0){
			String hour = resources.getString(R.string.kyHourXing);
			sb.append(hour).append("=").append(selections[index].hourXing).append(",");
		}
		if(selections[index].keXing!=0){
			String ke = resources.getString(R.string.kyMinuteXing);
			sb.append(ke).append("=").append(selections[index].keXing).append(",");
		}
		if(sb.length()>2)sb.deleteCharAt(sb.length()-1);
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Writes the query to appConfig.findConditions. With a palace row above 0 in the spinner, each
	 * active slot 1-9 becomes "{name+palace=[...]}" followed by the join word. With row 0, only
	 * slot 0 is written.
	 */
	private void buildQuery(){
		StringBuilder sb = new StringBuilder();
		if(gongSpinner.getSelectedIndex()>0){
			String join = "";
			// When no radio button is checked, or the third one is, the join stays empty.
			switch(joinRadioGroup.getCheckedRadioButtonId()){
			case R.id.findOr:
				join = "或";
				break;
			case R.id.findAnd:
				join = "与";
				break;
			case R.id.findWu:
				join = "";
				break;
			}
			// Slot i takes gong9Names[i-1], so slot 1 uses the first name.
			for(int i=1;i<10;i++){
				if(selections[i].active){
					String gong = String.format("{%s%s=", CalendarUtil.gong9Names[i-1],resources.getString(R.string.gong));
					sb.append(gong).append(formatSlot(i)).append("}").append(join);
				}
			}
			// Each join word is one char, so deleting one char removes the join after the last
			// palace; for example {A}或{B}或 becomes {A}或{B}. With the empty join nothing is removed
			// and the groups run together.
			if(sb.length()>1 && join.length()>0){
				sb.deleteCharAt(sb.length()-1);
			}
		}else{
			String query = String.format("{%s=", resources.getString(R.string.renyigong));
			sb.append(query).append(formatSlot(0)).append("}");
		}
		Ms.appConfig.findConditions = sb.toString();
	}
	
	/**
	 * Needs an active slot the search reads (0 for any palace, else 1-9). Otherwise only a toast is shown and no thread
	 * starts.
	 */
	public void OnClickBegin(View view){
		boolean hasselected = false;
		for(int i=0;i<selections.length;i++){
			// Example: slot 0 holding a value while the spinner is on row 3 does not count, since
			// (i == 0) is true but the spinner test is false.
			if(selections[i].active && (i == 0) == (gongSpinner.getSelectedIndex() == 0)){
				hasselected = true;
			}
		}
		if(hasselected){
			// Cleared before the thread starts, so a cancel left over from an earlier search does
			// not stop this one.
			cancelFlag[0] = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(resources.getString(R.string.finding_pan));
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.findpan, null);
			// The two count views go into fields rather than locals, so other members can reach
			// them after this method returns.
			totalCountView = (TextView)layout.findViewById(R.id.progressTextCount);
			findedCountView = (TextView)layout.findViewById(R.id.progressTextFindedCount);
			
			builder.setView(layout);
			// The cancel button and a back-press cancel each get their own SearchCancelListener.
			builder.setNegativeButton(resources.getString(R.string.cancel), new SearchCancelListener(this));
			builder.setOnCancelListener(new SearchCancelListener(this));
			progressDialog = builder.create();
			progressDialog.show();
			
			// The query is written before start(), so the new thread sees the conditions of this
			// click.
			this.buildQuery();
			worker = new Thread(findTask);
			worker.start();
		}else{
			Toast toast = Toast.makeText(this,resources.getString(R.string.no_selected_xing), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	/**
	 * Clears all ten slots and the value boxes; the palace spinner keeps its row.
	 */
	public void OnClickClearAll(View view){
		for(int i=0;i<10;i++){
			resetSlot(i,true);
		}
	}
	
	public void OnClickHistory(View view){
		// Works only once Ms.appConfig.foundRecords is non-null. FindedActivity gets this activity
		// and the flag through its static fields, which are set before startActivity.
		if(Ms.appConfig.foundRecords != null){
			FindedActivity.findingActivity = activity;
			FindedActivity.historyRead = true;
			Intent intent = new Intent();
			intent.setClass(this, FindedActivity.class);
			this.startActivity(intent);
		}else{
			Toast toast = Toast.makeText(this,resources.getString(R.string.find_no_history), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void OnClickReturn(View view){
		this.finish();
	}
	
	/**
	 * Makes slot the one the value boxes edit. An active slot shows its stored values. An inactive
	 * one is zeroed along with the boxes, so the newly shown slot never carries stale values.
	 */
	public final void selectSlot(int slot){
		selectedIndex = slot;
		selections[selectedIndex].slot = selectedIndex;
		if(selections[selectedIndex].active){
			yearBox.setSelectedIndex(selections[selectedIndex].yearXing);
			monthBox.setSelectedIndex(selections[selectedIndex].monthXing);
			dayBox.setSelectedIndex(selections[selectedIndex].dayXing);
			hourBox.setSelectedIndex(selections[selectedIndex].hourXing);
			keBox.setSelectedIndex(selections[selectedIndex].keXing);
		}else{
			selections[slot].yearXing = 0;
			selections[slot].monthXing = 0;
			selections[slot].dayXing = 0;
			selections[slot].hourXing = 0;
			selections[slot].keXing = 0;
			yearBox.setSelectedIndex(0);
			monthBox.setSelectedIndex(0);
			dayBox.setSelectedIndex(0);
			hourBox.setSelectedIndex(0);
			keBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * type picks the target: 0 the begin day box, 1 the end day box, 2 both. Any other value
	 * builds the list but sets nothing. Rows are day numbers minus one, e.g. 28 rows for February
	 * of a common year.
	 */
	public final void fillDayOptions(int year,int month,int type){
		int dayCount = CalendarUtil.daysInMonth(year,month);									
		String [] daysItems = new String[dayCount];
		String sDay = new StringBuilder().append(resources.getString(R.string.cnday)).append(" ").toString();
		for(int i=0;i<dayCount;i++){
			daysItems[i] = new StringBuilder().append(i+1).append(sDay).toString();
		}
		switch(type){
		case 0:
			beginDayBox.setItems(daysItems);
			break;
		case 1:
			endDayBox.setItems(daysItems);
			break;
		case 2:
			beginDayBox.setItems(daysItems);
			endDayBox.setItems(daysItems);
			break;
		}
	}
	
	/**
	 * Zeroes the slot and marks it inactive. boxs true also resets the five value boxes, for when
	 * the cleared slot is the one on screen. onValueChanged passes false because it clears slots
	 * other than the shown one.
	 */
	public final void resetSlot(int slot,boolean boxs){
		selections[slot].slot = slot;
		selections[slot].active = false;
		selections[slot].yearXing = 0;
		selections[slot].monthXing = 0;
		selections[slot].dayXing = 0;
		selections[slot].hourXing = 0;
		selections[slot].keXing = 0;
		if(boxs){
			yearBox.setSelectedIndex(0);
			monthBox.setSelectedIndex(0);
			dayBox.setSelectedIndex(0);
			hourBox.setSelectedIndex(0);
			keBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * ov, the new row of the box that fired, is stored in the matching field of the selected slot.
	 * Whether the slot is active is judged from the five boxes' rows, not from the stored fields.
	 */
	public final void onValueChanged(View view, int ov) {
		if(view == yearBox){
			selections[selectedIndex].yearXing = ov;
		}else if(view == monthBox){
			selections[selectedIndex].monthXing = ov;
		}else if(view == dayBox){
			selections[selectedIndex].dayXing = ov;
		}else if(view == hourBox){
			selections[selectedIndex].hourXing = ov;
		}else if(view == keBox){
			selections[selectedIndex].keXing = ov;
		}
		
		if(yearBox.getSelectedIndex()==0 && 
				monthBox.getSelectedIndex()==0 && 
				dayBox.getSelectedIndex()==0 && 
				hourBox.getSelectedIndex()==0 && 
				keBox.getSelectedIndex()==0){
			selections[selectedIndex].active = false;
		}else{
			selections[selectedIndex].active = true;
		}
		
		// Slot 0 and slots 1-9 never keep values together. Editing slot 0 clears the nine palaces,
		// and editing any palace clears slot 0, even when the edit leaves the edited slot
		// inactive.
		if(selectedIndex == 0){
			for(int i=1;i<10;i++){
				resetSlot(i,false);
			}
		}else{
			resetSlot(0,false);
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		rootView = layoutInflater.inflate(R.layout.selectday_activity,null);
		setContentView(rootView);
		
		// appState and resources come from the shared Ms statics; initBoxes below depends on both.
		appState =  Ms.qiPanChart;
		mainScroll = (ScrollView)rootView.findViewById(R.id.mainScroll);
		context = this;
		activity = this;
		resources = Ms.resources;
		cancelFlag = new boolean[1];
		cancelFlag[0] = false;
		
		foundRecords = new ArrayList<>();
		gongSpinner = (ListBox)rootView.findViewById(R.id.findGongSpinner);
		deselectButton = (Button)findViewById(R.id.btnDeSelect);
		beginYearBox = (ListBox)rootView.findViewById(R.id.findBeginYear);
		beginMonthBox = (ListBox)rootView.findViewById(R.id.findBeginMonth);
		beginDayBox = (ListBox)rootView.findViewById(R.id.findBeginDay);
		endYearBox = (ListBox)rootView.findViewById(R.id.findEndYear);
		endMonthBox = (ListBox)rootView.findViewById(R.id.findEndMonth);
		endDayBox = (ListBox)rootView.findViewById(R.id.findEndDay);
		yearBox = (ListBox)rootView.findViewById(R.id.spYear);
		monthBox = (ListBox)rootView.findViewById(R.id.spMonth);
		dayBox = (ListBox)rootView.findViewById(R.id.spDay);
		hourBox = (ListBox)rootView.findViewById(R.id.spHour);
		keBox = (ListBox)rootView.findViewById(R.id.spKe);
		joinRadioGroup = (RadioGroup)findViewById(R.id.findjuGroup);
		
		beginListener = new StartDateSelectListener(this);
		endListener = new EndDateSelectListener(this);
		beginYearBox.setListener(this.beginListener);
		beginMonthBox.setListener(this.beginListener);
		endYearBox.setListener(endListener);
		endMonthBox.setListener(endListener);
		
		gongSpinner.setItems(resources.getStringArray(R.array.findGongArray));
		gongSpinner.setSelectedIndex(0);
		gongSpinner.setListener(new SlotSelectListener(this));
		deselectButton.setOnClickListener(new DeselectClickListener(this));  

		slotListener = new SlotValueListener(this);
		yearBox.setListener(slotListener);
		monthBox.setListener(slotListener);
		dayBox.setListener(slotListener);
		hourBox.setListener(slotListener);
		keBox.setListener(slotListener);
		
		initBoxes();
		findHandler = new SearchResultHandler(this);
        
		// The default range covers one whole day, 00:00:00 to 23:59:59. It uses the chart's year
		// with today's month and day, the same date initBoxes selects.
		DateTime today = new DateTime();
		beginTime = new DateTime();
		beginTime.setDateTime(appState.input.zbTime.getYear(),today.getMonth(),today.getDay(),0,0,0);
		endTime = new DateTime();
		endTime.setDateTime(appState.input.zbTime.getYear(),today.getMonth(),today.getDay(),23,59,59);
	}
}
