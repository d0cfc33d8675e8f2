/*
 * Lets the user pick a date range and one or more search criteria by check box, then runs a
 * DaGuaFindTask on a background thread while a dialog shows two counters. OnClickBegin will not
 * start unless at least one box is checked. It clears the shared cancel flag, builds the dialog
 * that owns countView and findedCountView, copies the box states into checkedFlags, and then
 * starts the thread. cancelFlag and checkedFlags are arrays so that the task, handler and listener
 * objects, each given this activity, share them by reference. fillDays rebuilds the day lists to
 * fit a chosen year and month.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class DaGuaFindActivity extends Activity {
	 View rootView = null;
	 ScrollView mainScroll =null;
    // 查找大卦的线程
    private Thread searchThread = null;
    
    // 查找的取消标志
    boolean[] cancelFlag = null;
    Context   context;
    Activity  activity;
    // 提示对象
    Dialog progressDialog;
    // 已查找的数量
    TextView countView;
    // 找到大卦的数量
    TextView findedCountView;
    /**
     * A ResultHandler made in onCreate and given this activity.
     */
    Handler handler;
    Resources resources ;
    /**
     * Allocated with eight slots in onCreate. OnClickBegin writes indexes 0 to 6, one for each
     * box, in the order guayun, wuxin, heshengchen, heshiwu, fumu, xianhoutian, hunhe.
     */
    boolean checkedFlags[] ;
    // 年月日开始和结束
    ListBox beginYear, beginMonth, beginDay, endYear, endMonth, endDay;
    // listbox选择项目改变
    ItemActionListener beginListener, endListener;
    // 找大卦查找的内容
    CheckBox guayunBox, wuxinBox, heshengchenBox, heshiwuBox,
             fumuBox, xianhoutianBox, hunheBox;
    // 大卦选择项目改变
    CompoundButton.OnCheckedChangeListener checkListener;
    // 查找的开始和结束日期
    DateTime beginTime, endTime;
   
 // 查找大卦的线程体
	private Runnable searchTask = new DaGuaFindTask(this) ;
	
	/**
	 * Starts a search from the button. It returns with a toast if no box is checked; otherwise it
	 * opens the progress dialog and starts a new thread on searchTask.
	 */
	public void OnClickBegin(View v) {
		CheckBox[] boxs = { guayunBox, wuxinBox, heshengchenBox, heshiwuBox,
				fumuBox, xianhoutianBox, hunheBox };
		boolean haveChecked = false;
		// Stops at the first checked box; a single checked box is enough.
		for (CheckBox b : boxs) {
			if (b.isChecked()) {
				haveChecked = true;
				break;
			}
		}
		if (!haveChecked) {
			 
	    	Toast.makeText(this, resources.getString(R.string.no_selected_xing),Toast.LENGTH_SHORT).show();  
	    	return;
		}
		// Cleared before each run so that a cancel from an earlier search does not stop this one
		// at once.
		cancelFlag[0] = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(resources.getString(R.string.finding_pan));
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.findpan, null);
		countView = (TextView) contentView.findViewById(R.id.progressTextCount);
		findedCountView = (TextView) contentView
				.findViewById(R.id.progressTextFindedCount);
		builder.setView(contentView);
		// Both the Cancel button and a back-key cancel go through DismissDialogListener.
		builder.setNegativeButton(resources.getString(R.string.cancel),
				new DismissDialogListener(this));
		builder.setOnCancelListener(new DismissDialogListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		// 保存用户选中的大卦的判断方法
		checkedFlags[0] = guayunBox.isChecked();
		checkedFlags[1] = wuxinBox.isChecked();
		checkedFlags[2] = heshengchenBox.isChecked();
		checkedFlags[3] = heshiwuBox.isChecked();
		checkedFlags[4] = fumuBox.isChecked();
		checkedFlags[5] = xianhoutianBox.isChecked();
		checkedFlags[6] = hunheBox.isChecked();
		// Each click makes a new Thread on the same searchTask object.
		searchThread = new Thread(searchTask);
		searchThread.start();
	}
	/*
	 * Method to close the current Activity
	 */
	public void OnClickReturn(View v) {
		// Creates a GuaCell and calls its static warmUp before closing the screen.
		new GuaCell();
		GuaCell.warmUp();
		finish(); // Closes the current activity
	}

	/*
	 * fill day(s) at beginDay,endDay
	 */
	public final void fillDays(int year, int month, int mode) {
		// Builds one label per day, e.g. a 30-day month gives 30 items, from "1" to "30", each
		// followed by the cnday string and a space. Mode 0 fills beginDay, 1 fills endDay and 2
		// fills both; any other mode changes nothing.
		int maxDays = CalendarUtil.daysInMonth(year, month);
		String[] days = new String[maxDays];
		String strTmp = resources.getString(R.string.cnday) + " ";
		for (int i = 0; i < maxDays; i++) {
			days[i] = (i + 1) + strTmp;
		}

		switch (mode) {
		case 0:
			beginDay.setItems(days);
			break;
		case 1:
			endDay.setItems(days);
			break;
		case 2:

			beginDay.setItems(days);
			endDay.setItems(days);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.finddagua_activity, null);
		setContentView(rootView);
		mainScroll  = (ScrollView)rootView.findViewById(R.id.mainScroll);
		

		context  = this;
		activity = this;
		resources = Ms.resources;
		// A one-element array works as a mutable flag that other objects can share and change.
		cancelFlag = new boolean[1];
		cancelFlag[0] = false;
		checkedFlags = new boolean[8];
		// 选择日期的时间组件
		beginYear = (ListBox) rootView.findViewById(R.id.findBeginYear);
		beginMonth = (ListBox) rootView.findViewById(R.id.findBeginMonth);
		beginDay = (ListBox) rootView.findViewById(R.id.findBeginDay);
		endYear = (ListBox) rootView.findViewById(R.id.findEndYear);
		endMonth = (ListBox) rootView.findViewById(R.id.findEndMonth);
		endDay = (ListBox) rootView.findViewById(R.id.findEndDay);

		// 年月选择改变的监听
		beginListener = new BeginSelectListener(this);
		endListener = new EndSelectListener(this);
		beginYear.setListener(beginListener);
		beginMonth.setListener(beginListener);
		endYear.setListener(endListener);
		endMonth.setListener(endListener);
		
		DateTime timeNow = new DateTime();
		int maxYears = CalendarUtil.lastYear();
		// Covers 1900 through CalendarUtil.lastYear() inclusive, so index = year - 1900; e.g. a
		// last year of 2100 gives 201 items.
		String[] years = new String[maxYears - 1900 + 1];
		for (int i = 1900; i <= maxYears; i++) {
			years[i - 1900] = i + "";
		}
		beginYear.setItems(years);
		endYear.setItems(years);

		// The year comes from the chart's zbTime, while the month and day come from today's date.
		beginYear.setSelectedIndex(Ms.qiPanChart.input.zbTime.getYear() - 1900);
		endYear.setSelectedIndex(Ms.qiPanChart.input.zbTime.getYear() - 1900);
  

		String[] months = new String[12];
		String strTmp = resources.getString(R.string.cnmonth) + " ";
		for (int i = 0; i < 12; i++) {
			months[i] = (i + 1) + strTmp;
		}
		beginMonth.setItems(months);
		endMonth.setItems(months);
		// Month items start at 1, so the index is month - 1.
		beginMonth.setSelectedIndex(timeNow.getMonth() - 1);
		endMonth.setSelectedIndex(timeNow.getMonth() - 1);
		
		// Mode 2 fills both day lists for the chart year and the current month before the day
		// indexes are set.
		fillDays(Ms.qiPanChart.input.zbTime.getYear(), timeNow.getMonth(), 2);
		beginDay.setSelectedIndex(timeNow.getDay() - 1);
		endDay.setSelectedIndex(timeNow.getDay() - 1);

		handler = new ResultHandler(this);

		// The default range is one whole day: beginTime at 00:00:00 and endTime at 23:59:59 of the
		// same date.
		timeNow = new DateTime();
		beginTime = new DateTime();
		beginTime
				.setDateTime(Ms.qiPanChart.input.zbTime.getYear(), timeNow.getMonth(),
						timeNow.getDay(), 0, 0, 0);

		endTime = new DateTime();
		endTime.setDateTime(Ms.qiPanChart.input.zbTime.getYear(),timeNow.getMonth(),
				timeNow.getDay(), 23, 59, 59);

 

		guayunBox = (CheckBox) rootView.findViewById(R.id.chk_find_guayun);
		wuxinBox = (CheckBox) rootView.findViewById(R.id.chk_find_wuxin);
		heshengchenBox = (CheckBox) rootView
				.findViewById(R.id.chk_find_heshengchen);
		heshiwuBox = (CheckBox) rootView.findViewById(R.id.chk_find_heshiwu);
		fumuBox = (CheckBox) rootView.findViewById(R.id.chk_find_fumu);
		xianhoutianBox = (CheckBox) rootView
				.findViewById(R.id.chk_find_xianhoutian);
		hunheBox = (CheckBox) rootView.findViewById(R.id.chk_find_hunhe);
		// 查找方法选择改变的监听
		checkListener = new ExclusiveCheckListener(this);
		guayunBox.setOnCheckedChangeListener(checkListener);
		wuxinBox.setOnCheckedChangeListener(checkListener);
		heshengchenBox.setOnCheckedChangeListener(checkListener);
		heshiwuBox.setOnCheckedChangeListener(checkListener);
		fumuBox.setOnCheckedChangeListener(checkListener);
		xianhoutianBox.setOnCheckedChangeListener(checkListener);
		hunheBox.setOnCheckedChangeListener(new ExclusiveGroupListener(this));
	}

}
