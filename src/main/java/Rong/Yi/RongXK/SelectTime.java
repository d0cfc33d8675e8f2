/*
 * Picks a date and time through three linked views: solar year, month, day, hour and minute; lunar
 * year, month, day and shichen; and ganzhi year, month, day and shichen. The fill and sync methods
 * convert one view with CalendarUtil and rewrite the others. refresh derives the lunar view (and
 * optionally ganzhi) from the solar boxes, onLunarDaySelected derives solar and ganzhi from the
 * lunar boxes, and syncTimeFields derives solar and lunar from the ganzhi rows. yearBase and
 * dayOffset tie ganzhi rows to dates: fillGzBoxes sets yearBase and fillGzDays sets dayOffset,
 * while fillGzDays, fillGzHours and syncTimeFields read them. OK returns the solar selection in
 * the intent with result 1, and cancel returns -1.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.util.ArrayList;

public class SelectTime extends Activity
{
	ListBox yearBox;
	ListBox monthBox;
	ListBox dayBox;
	ListBox hourBox;
	ListBox minuteBox;
	ListBox lunarYearBox;
	ListBox lunarMonthBox;
	ListBox lunarDayBox;
	ListBox lunarShiChenBox;
	ListBox gzYearBox;
	ListBox gzMonthBox;
	ListBox gzDayBox;
	ListBox gzShiChenBox;
	Button nowButton;
	Resources resources;
	
	/**
	 * Year in which the current ganzhi year's first month starts. It is one less than the calendar
	 * year for dates before termDate(year, 2).
	 */
	int yearBase = 0;
	/**
	 * Cycle index (0-59) of gzDayBox's first row, set by fillGzDays; row r stands for cycle index
	 * (dayOffset + r) % 60.
	 */
	int dayOffset = 0;
	int yearGz = 0;
	
	/**
	 * Rebuilds the four ganzhi boxes for time and records yearBase. An exception leaves the boxes
	 * as far as they had been filled.
	 */
	private void fillGzBoxes(DateTime time) {
		try {
			DateTime c = CalendarUtil.toPillarBase(time);
			int gzYearIndex = CalendarUtil.yearGanZhi(c);
			int gzMonthIndex = CalendarUtil.monthGanZhi(c);
			int gzDayIndex = CalendarUtil.dayGanZhi(c);
			int gzHourIndex = CalendarUtil.hourGanZhi(c);
			gzYearBox.setSelectedIndex(gzYearIndex);
			yearGz = gzYearIndex;
			yearBase = c.getYear();
			if (c.isBefore(CalendarUtil.termDate(c.getYear(), 2))) {
				yearBase = c.getYear() - 1;
			}
			// Month rows start at branch 2, so the month's branch minus 2, wrapped into 0-11,
			// gives its row. Branch 2 gives row 0, and branch 1 gives (1 - 2 + 12) % 12 = 11.
			int startIndex = (gzMonthIndex % 12 - 2 + 12) % 12;
			fillGzMonths(startIndex);
			fillGzDays(gzDayIndex);
			// fillGzDays takes index 0 (甲子) for "no day", so the row is set here.
			gzDayBox.setSelectedIndex((gzDayIndex + 60 - dayOffset) % 60);
			// Passes the hour's index mod 12 as the row to select.
			fillGzHours(gzHourIndex % 12);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Result code -1 with the launching intent as it came; no extras are added.
	 */
	public void OnClickCancel(View view)
	{
		Intent backIntent = this.getIntent();
		this.setResult(-1,backIntent);
		finish();
	}
	
	/**
	 * Rows map back to values: the year row plus 1900, the month and day rows plus 1, and the hour
	 * and minute rows as they are. Example: rows 124, 0, 14, 9, 30 return 2024-01-15 09:30.
	 */
	public void OnClickOk(View view)
	{
		Intent backIntent = this.getIntent();
		backIntent.putExtra("TimeYear",yearBox.getSelectedIndex()+1900);
		backIntent.putExtra("TimeMonth",monthBox.getSelectedIndex()+1);
		backIntent.putExtra("TimeDay",dayBox.getSelectedIndex()+1);
		backIntent.putExtra("TimeHour",hourBox.getSelectedIndex());
		backIntent.putExtra("TimeMinute",minuteBox.getSelectedIndex());
		this.setResult(1,backIntent);
		finish();
	}
	
	/**
	 * Offers the years up to 2100 whose ganzhi is the selected row, 60 apart. Row 0 starts at 0 +
	 * 24 + 1900 = 1924, giving 1924, 1984 and 2044 (2104 is dropped). Rows 36 and up start at row
	 * + 1864, so row 36 gives 1900.
	 */
	protected final void showYearPicker()
	{
		int index = gzYearBox.getSelectedIndex();
		int []years = new int[4];
		years[0] = index+24+1900;
		if(index>=36){
			years[0] = index+1900-36;
		}
		for(int i=1;i<4;i++){
			years[i] = years[i-1]+60;
		}
		ArrayList yarray = new ArrayList();
		for(int i=0;i<4;i++){
			if(years[i]<2101)
				yarray.add(String.format("%d",years[i]));
		}
		String[] years_str =(String[])yarray.toArray(new String[0]);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(SelectTime.this);
		builder.setTitle(R.string.gzyearselect);
		// The listener gets the full years array. Dropped years are only at its end, so the shown
		// positions still match its entries.
		builder.setItems(years_str,new YearItemClickListener(this,years));
		builder.setOnCancelListener(new CancelDialogListener(this));
		builder.create().show();
	}

	/**
	 * With leap month rm there are 13 rows: months 1..rm at rows 0..rm-1, the leap month at row
	 * rm, and months rm+1..12 at rows rm+1..12. Example rm 4: row 4 is the leap fourth month and
	 * row 5 the fifth. Selecting the first month and then running fillLunarDays(0) also moves the
	 * solar and ganzhi boxes.
	 */
	protected final void fillLunarMonths(int y){
		LunarDate ld = new LunarDate();
		ld.year = y;
		int runMonth = CalendarUtil.leapMonth(ld.year);
		if(runMonth>0){
			String sls[] = new String[13];
			for(int i=0;i<runMonth;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i];
			}
			sls[runMonth] = new StringBuilder().append(resources.getString(R.string.run)).append(CalendarUtil.lunarMonthNames[runMonth-1]).toString();
			for(int i=runMonth+1;i<13;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i-1];
			}
			this.lunarMonthBox.setItems(sls);
		}else{
			String sls[] = new String[12];
			for(int i=0;i<12;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i];
			}
			this.lunarMonthBox.setItems(sls);
		}
		this.lunarMonthBox.setSelectedIndex(0);
		this.lunarDayBox.setSelectedIndex(0);
		fillLunarDays(0);
	}
	
	/**
	 * Replaces the solar day list with daysInMonth rows; callers then select the day as row day -
	 * 1.
	 */
	protected final void fillDays(int y,int m){
		int dayCount = CalendarUtil.daysInMonth(y,m);
		String [] days = new String[dayCount];
		String sday = new StringBuilder().append(resources.getString(R.string.cnday)).append(" ").toString();
		for(int i=0;i<dayCount;i++){
			days[i] = new StringBuilder().append(i+1).append(sday).toString();
		}
		dayBox.setItems(days);
	}
	
	/**
	 * Fills every solar box from dt, plus the lunar year and shichen lists. refresh(true) then
	 * derives the lunar and ganzhi selections from the solar ones.
	 */
	protected final void fillAllBoxes(DateTime dt){
		int minYear = 1900,maxYear = CalendarUtil.lastYear();
		int curYear = CalendarUtil.F12(dt.getYear())-minYear;
		String [] al = new String[maxYear-minYear+1];
		for(int i=minYear;i<=maxYear;i++){
			al[i-minYear] = new StringBuilder().append(i).toString();
		}
		yearBox.setItems(al);
		yearBox.setSelectedIndex(curYear);
		
		al = new String[12];
		String smonth = new StringBuilder().append(resources.getString(R.string.cnmonth)).append(" ").toString();
		for(int i=0;i<12;i++){
			al[i] = new StringBuilder().append(i+1).append(smonth).toString();
		}
		monthBox.setItems(al);
		monthBox.setSelectedIndex(dt.getMonth()-1);
		
		fillDays(dt.getYear(),dt.getMonth());
		dayBox.setSelectedIndex(dt.getDay()-1);
		
		al = new String[24];
		for(int i=0;i<24;i++){
			al[i] = new StringBuilder().append(i).append("　").toString();
		}
		String al1[] = new String[60];
		for(int i=0;i<60;i++){
			al1[i] = new StringBuilder().append(i).append("　").toString();
		}
		hourBox.setItems(al);
		hourBox.setSelectedIndex(dt.getHour());
		minuteBox.setItems(al1);
		minuteBox.setSelectedIndex(dt.getMinute());
		
		// Lunar years start at 1899, one before the solar list, so lunar year y sits at row y -
		// 1899.
		al = new String[maxYear-1899+1];
		for(int i=1899;i<=maxYear;i++){
			al[i-1899] = new StringBuilder().append(i).toString();
		}
		lunarYearBox.setItems(al);
		lunarShiChenBox.setItems(resources.getStringArray(R.array.arrayShiChen));
		refresh(true);
	}
	
	/**
	 * Rebuilds the lunar view from the solar boxes; withGz true also rebuilds the ganzhi
	 * boxes. syncTimeFields passes false so the ganzhi rows it started from stay as they are.
	 */
	protected final void refresh(boolean withGz){
		// The solar boxes are read back as rows: year row + 1900, month and day row + 1.
		DateTime tm = new DateTime(yearBox.getSelectedIndex()+1900,monthBox.getSelectedIndex()+1,dayBox.getSelectedIndex()+1,hourBox.getSelectedIndex(),minuteBox.getSelectedIndex(),0);
		DateTime d = CalendarUtil.toPillarBase(tm);
		LunarDate ld = CalendarUtil.toLunar(d);
		lunarYearBox.setSelectedIndex(ld.year-1899);
		int rm = CalendarUtil.leapMonth(ld.year);
		if(rm>0){
			String sls[] = new String[13];
			for(int i=0;i<rm;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i];
			}
			sls[rm] = new StringBuilder().append(resources.getString(R.string.run)).append(CalendarUtil.lunarMonthNames[rm-1]).toString();
			for(int i=rm+1;i<13;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i-1];
			}
			this.lunarMonthBox.setItems(sls);
		}else{
			String sls[] = new String[12];
			for(int i=0;i<12;i++){
				sls[i] = CalendarUtil.lunarMonthNames[i];
			}
			this.lunarMonthBox.setItems(sls);
		}
		// The leap month and the months after it take row = month number; other months take row =
		// month - 1. Example rm 4: the leap fourth month is row 4, the sixth month row 6, and the
		// ordinary fourth month row 3.
		if(rm>0){
			if(ld.leap && ld.month == rm){
				lunarMonthBox.setSelectedIndex(ld.month);
			}else if(ld.month>rm){
				lunarMonthBox.setSelectedIndex(ld.month);
			}else{
				lunarMonthBox.setSelectedIndex(ld.month-1);
			}
		}else{
			lunarMonthBox.setSelectedIndex(ld.month-1);
		}
		int dayCount;
		if(ld.leap){
			dayCount = CalendarUtil.leapMonthDays(ld.year);
		}else{
			dayCount = CalendarUtil.lunarMonthDays(ld.year,ld.month);
		}
		String [] days = new String[dayCount];
		for(int i=0;i<dayCount;i++){
			days[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDayBox.setItems(days);
		lunarDayBox.setSelectedIndex(ld.day-1);
		// (hour + 1) / 2 % 12 gives the shichen row: 23:00 and 0:00 both give row 0, 1:00 gives 1
		// and 22:00 gives 11.
		lunarShiChenBox.setSelectedIndex((d.getHour()+1)/2%12);
		if(withGz) fillGzBoxes(tm);
	}
	
	/**
	 * Rebuilds the day list on its first row and the hour list on the shichen of the month's start
	 * time, and moves the solar and lunar boxes there. It then sets the solar hour to that start
	 * time's hour in place of the even hour syncTimeFields chose.
	 */
	protected final void syncGzFromSelection(){
		DateTime c = this.fillGzDays(0);
		this.fillGzHours((c.getHour()+1)/2%12);
		syncTimeFields();
		
		hourBox.setSelectedIndex(c.getHour());
	}
	
	/**
	 * type is a lunarMonthBox row. With leap month rm, row rm takes leapMonthDays, later rows
	 * stand for month number row, and earlier rows for row + 1. Example rm 4: row 5 gets the fifth
	 * month's length. It ends by selecting day 0 and running onLunarDaySelected(0).
	 */
	protected final void fillLunarDays(int type){
		LunarDate ld = new LunarDate();
		ld.year = lunarYearBox.getSelectedIndex()+1899;
		ld.month = type+1;
		int runMonth = CalendarUtil.leapMonth(ld.year);
		int dayCount;
		if(runMonth>0 && (ld.month-1) == runMonth){
			dayCount = CalendarUtil.leapMonthDays(ld.year);
		}else{
			if(runMonth>0 && (ld.month-1)>runMonth){
				ld.month--;
			}
			dayCount = CalendarUtil.lunarMonthDays(ld.year,ld.month);
		}
		String [] days = new String[dayCount];
		for(int i=0;i<dayCount;i++){
			days[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDayBox.setItems(days);
		lunarDayBox.setSelectedIndex(0);
		onLunarDaySelected(0);
	}
	
	/**
	 * Puts the ganzhi shichen on row 0 and moves the solar and lunar boxes to match.
	 */
	protected final void resetGzDefaults(){
		fillGzHours(0);
		syncTimeFields();
	}
	
	/**
	 * type is the lunar day row. The month row from lunarMonthBox maps as in fillLunarDays: with
	 * rm 4, row 4 is the leap fourth month and row 5 the fifth month.
	 */
	protected final void onLunarDaySelected(int type){
		LunarDate ld = new LunarDate();
		ld.year = lunarYearBox.getSelectedIndex()+1899;
		ld.month = lunarMonthBox.getSelectedIndex()+1;
		ld.day = type+1;
		ld.leap = false;
		int runMonth = CalendarUtil.leapMonth(ld.year);
		//计算润月
		if( runMonth>0 && (ld.month-1) == runMonth){
			ld.leap = true;
		}
		// The >= also catches the leap row itself, bringing its month number back to rm.
		if(runMonth>0 && (ld.month-1)>=runMonth){
			ld.month--;
		}
		DateTime c = CalendarUtil.toSolar(ld);
		// Lunar 1899 before its 腊月 lies before the solar list (1900): show its first day instead.
		if (c.getYear() < 1900) { fillAllBoxes(new DateTime(1900, 1, 1, 0, 0, 0)); return; }
		// The day list comes first, so the new day's row exists when it is selected.
		fillDays(c.getYear(),c.getMonth());
		yearBox.setSelectedIndex(c.getYear()-1900);
		monthBox.setSelectedIndex(c.getMonth()-1);
		dayBox.setSelectedIndex(c.getDay()-1);
		// The ganzhi boxes use the converted date with the hour and minute already on screen.
		fillGzBoxes(new DateTime(yearBox.getSelectedIndex()+1900,monthBox.getSelectedIndex()+1,dayBox.getSelectedIndex()+1,hourBox.getSelectedIndex(),minuteBox.getSelectedIndex(),0));
	}
	
	protected final void refreshTimeBoxes(){
		syncTimeFields();
	}
	
	/**
	 * Lists twelve month pillars for the selected ganzhi year, with stem and branch each rising by
	 * one per row. The year's stem (row mod 10) sets the seed stem: 0 and 5 give 2, 1 and 6 give
	 * 4, 2 and 7 give 6, 3 and 8 give 8, and 4 and 9 give 0. ganZhiIndex gets that stem with
	 * branch 2. startIndex picks the row, or row 0 when it is not positive.
	 */
	protected final void fillGzMonths(int startIndex){
		int monthStartSeed;
		switch(this.gzYearBox.getSelectedIndex()%10){
		case 0:// 甲
		case 5:// 己
			monthStartSeed = 2;
			break;
		case 1:// 乙
		case 6:// 庚
			monthStartSeed = 4;
			break;
		case 2:// //丙
		case 7:// 辛
			monthStartSeed = 6;
			break;
		case 3:// 丁
		case 8:// 壬
			monthStartSeed = 8;
			break;
		case 4:// 戊
		case 9:// 癸
			monthStartSeed = 0;
			break;
		default:
			monthStartSeed = 0;
		}
		int gzMonth = CalendarUtil.ganZhiIndex(monthStartSeed, 2);
		String []gzMonths = new String[12];
		for (int i = 0; i < 12; i++) {
			gzMonths[i] = String.format("%s%s",
					CalendarUtil.stemNames[gzMonth % 10],
					CalendarUtil.branchNames[gzMonth % 12]);
			gzMonth++;
		}
		gzMonthBox.setItems(gzMonths);
		if(startIndex>0){
			gzMonthBox.setSelectedIndex(startIndex);
		} else {
			gzMonthBox.setSelectedIndex(0);
		}
	}

	/**
	 * Month row r starts at termDate(base, 2r + 2) and ends at the next even term; term 24
	 * wraps to term 0 of the next year. So row 10 runs from term 22 to term 0 of the following
	 * year, and row 11 starts there. Returns the adjusted start time.
	 */
	protected final DateTime fillGzDays(int curIndex){
		int gzBase = yearBase;
		int startHour = gzMonthBox.getSelectedIndex() * 2 + 2;
		if (startHour >= 24) {
			gzBase++;
			startHour = 0;
		}
		DateTime dt = CalendarUtil.termDate(gzBase, startHour);
		DateTime dt1 = CalendarUtil.toPillarBase(dt);
		int nextHour = startHour + 2;
		int nextYear = gzBase;
		if (nextHour >= 24) {
			nextYear++;
			nextHour = 0;
		}
		DateTime dt2 = CalendarUtil.termDate(nextYear, nextHour);
		// Both ends are counted: terms 30 days apart give 31 rows.
		int dayCount = (int) dt2.durationSince(dt).days + 1;
		String [] gzDays = new String[dayCount];
		int gzDay = CalendarUtil.dayGanZhi(dt1);
		// Kept so that fillGzHours and fillGzBoxes can turn rows back into cycle indices.
		dayOffset = gzDay;
		for (int i = 0; i < dayCount; i++) {
			gzDays[i] = String.format("%s%s",
					CalendarUtil.stemNames[(gzDay + i) % 10],
					CalendarUtil.branchNames[(gzDay + i) % 12]);
		}
		gzDayBox.setItems(gzDays);
		// A positive curIndex selects that cycle day: with gzDay 58, curIndex 3 selects row (3 +
		// 60 - 58) % 60 = 5. curIndex 0 always selects row 0.
		if(curIndex>0){
			gzDayBox.setSelectedIndex(((curIndex+60-gzDay)%60));
		} else {
			gzDayBox.setSelectedIndex(0);
		}
		return dt1;
	}
	
	/**
	 * The day's stem, (row + dayOffset) % 10, sets the first shichen's stem: 0 and 5 give 0, 1 and
	 * 6 give 2, 2 and 7 give 4, 3 and 8 give 6, and 4 and 9 give 8. ganZhiIndex gets that stem
	 * with branch 0. The twelve rows then step stem and branch together, and curIndex picks the
	 * row.
	 */
	protected final void fillGzHours(int curIndex){
		int gzHourOffset;
		switch((gzDayBox.getSelectedIndex()+dayOffset)%10){
		case 0:
		case 5:
			gzHourOffset = 0;
			break;
		case 1:
		case 6:
			gzHourOffset = 2;
			break;
		case 2:
		case 7:
			gzHourOffset = 4;
			break;
		case 3:
		case 8:
			gzHourOffset = 6;
			break;
		case 4:
		case 9:
			gzHourOffset = 8;
			break;
		default:
			gzHourOffset = 0;
		}
		int gzHour = CalendarUtil.ganZhiIndex(gzHourOffset, 0);
		String [] gzHours = new String[12];
		for (int i = 0; i < 12; i++) {
			gzHours[i] = String.format("%s%s",
					CalendarUtil.stemNames[gzHour % 10],
					CalendarUtil.branchNames[gzHour % 12]);
			gzHour++;
		}
		gzShiChenBox.setItems(gzHours);
		gzShiChenBox.setSelectedIndex(curIndex);
	}

	
	/**
	 * Turns the ganzhi month, day and shichen rows back into a solar time: the month's starting
	 * term plus the day row in days.
	 */
	protected final void syncTimeFields(){
		int gzBase = yearBase;
		int index1 = gzMonthBox.getSelectedIndex();
		int day1 = gzDayBox.getSelectedIndex();
		int index2 = gzShiChenBox.getSelectedIndex();
		int startHour = index1 * 2 + 2;
		if (startHour >= 24) {
			gzBase++;
			startHour = 0;
		}
		DateTime dt = CalendarUtil.termDate(gzBase, startHour);
		int h = dt.getHour();
		// Row 0 of the day list is the pillar day of the term's start. For a term at 23:00 or
		// later that is the next calendar day, so one more day is added.
		if (h >= 23) {
			day1++;
		}
		dt.addDays(day1);
		// The day list of the new month, so that a day past the old month's length has a row.
		fillDays(dt.getYear(), dt.getMonth());
		yearBox.setSelectedIndex(dt.getYear()-1900);
		monthBox.setSelectedIndex(dt.getMonth()-1);
		dayBox.setSelectedIndex(dt.getDay()-1);
		// The shichen row sets an even hour: row 1 gives 2:00, which refresh maps back to row (2 +
		// 1) / 2 = 1. Minutes come from the term's start.
		hourBox.setSelectedIndex(index2*2);
		minuteBox.setSelectedIndex(dt.getMinute());
		lunarShiChenBox.setSelectedIndex(index2);
		refresh(false);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selecttime);
        resources = Ms.resources;
        DateTime startTime;
        // SelectSrc picks the start time: 0 the chart's zbTime, 1 its nmTime, any other value the
        // current time.
        switch(this.getIntent().getIntExtra("SelectSrc", 0)){
        case 0:
        	startTime = Ms.qiPanChart.input.zbTime;
        	break;
        case 1:
        	startTime = Ms.qiPanChart.input.nmTime;
        	break;
        default:
        	startTime = new DateTime();
        	break;
        }
        yearBox = (ListBox)findViewById(R.id.listboxYear);
        monthBox = (ListBox)findViewById(R.id.listboxMonth);
        dayBox = (ListBox)findViewById(R.id.listboxDay);
        hourBox = (ListBox)findViewById(R.id.listboxHour);
        minuteBox = (ListBox)findViewById(R.id.listboxMinute);
        nowButton = (Button)findViewById(R.id.selectTimeCur);
        lunarYearBox = (ListBox)findViewById(R.id.listboxLunarYear);
        lunarMonthBox = (ListBox)findViewById(R.id.listboxLunarMonth);
        lunarDayBox = (ListBox)findViewById(R.id.listboxLunarDay);
        lunarShiChenBox = (ListBox)findViewById(R.id.listboxLunarShiChen);
        gzYearBox = (ListBox)findViewById(R.id.listboxGZYear);
        gzMonthBox = (ListBox)findViewById(R.id.listboxGZMonth);
        gzDayBox = (ListBox)findViewById(R.id.listboxGZDay);
        gzShiChenBox = (ListBox)findViewById(R.id.listboxGZShiChen);
        //60甲子
        String [] az = new String[60];
        // Row i is stem i mod 10 with branch i mod 12, so row 12 is stem 2, branch 0. It is filled
        // before fillAllBoxes because fillGzBoxes selects a row here and fillGzMonths reads it.
        for(int i=0;i<60;i++){
        	az[i] = String.format("%s%s",CalendarUtil.stemNames[i%10],CalendarUtil.branchNames[i%12]);
        }
        gzYearBox.setItems(az);
        // Every box is filled before any listener is attached below.
        fillAllBoxes(startTime);
		yearBox.setListener(new SolarYearSelectListener(this));
		monthBox.setListener(new MonthSelectListener(this));
		dayBox.setListener(new DayRefreshListener(this));
		hourBox.setListener(new HourRefreshListener(this));
		minuteBox.setListener(new MinuteRefreshListener(this));
		lunarYearBox.setListener(new LunarYearSelectListener(this));
		lunarMonthBox.setListener(new LunarMonthSelectListener(this));
		lunarDayBox.setListener(new LunarDaySelectListener(this));
		lunarShiChenBox.setListener(new ShiChenSelectListener(this));
		gzYearBox.setListener(new GzYearSelectListener(this));
		gzMonthBox.setListener(new GzMonthSelectListener(this));
		gzDayBox.setListener(new GzDaySelectListener(this));
		gzShiChenBox.setListener(new GzShiChenSelectListener(this));
		nowButton.setOnClickListener(new NowClickListener(this));  
    }
}
