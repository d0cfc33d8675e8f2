/*
 * Shows, for a chosen moment, the four pillars (stem, branch, nayin) and the hexagram data derived
 * from each pillar, together with a year-of-birth (年命) section, a 24-mountain section and stepping
 * through search results. updateLunarSpinners derives the lunar pickers from the solar ones, while
 * loadLunarMonths, loadLunarDays and selectLunarDay work from the lunar pickers back to the solar
 * ones. All of these paths end in showDate, which redraws the pillar table and stores currentDate.
 * showYearGua, showMonthGua, showDayGua and showHourGua recompute their pillar from currentDate,
 * and showNmGua recomputes from nianMingDate, so showDate or fillNmSection must have run first.
 * Results from the search screen (request 200) arrive through the static findResults list, and a
 * new year-of-birth date arrives through request 101.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Nearly all state is view fields bound by findViewById in onCreate. Every method that writes to a
 * TextView or ListBox field assumes onCreate has already bound it, so none of them may be called
 * before onCreate has run.
 */
public class XKDaGuaActivity extends Activity {

	//DateTime
	ListBox lunarYearSpinner;
	/**
	 * Lunar pickers keep these zero-based indexes: year index = lunar year − 1899. Month index
	 * depends on the year's leap month (see updateLunarSpinners). Day index = day − 1. Hour index
	 * = (pillar-base hour + 1) / 2 % 12.
	 */
	ListBox lunarMonthSpinner;
	ListBox lunarDaySpinner;
	ListBox lunarHourSpinner;
	/**
	 * Solar pickers keep these zero-based indexes: year index = year − 1900, month and day index =
	 * value − 1, and hour and minute index equal the value itself. Several methods rebuild a
	 * DateTime straight from these five indexes, so the lists must keep these layouts.
	 */
	ListBox yearSpinner;
	ListBox monthSpinner;
	ListBox daySpinner;
	ListBox hourSpinner;
	ListBox minuteSpinner;
	
	TextView nongLiTitle;
	TextView ganLiTitle;
	
	
	Resources resources;
	Context context;
	Activity activity;
	View rootView;
	
	TextView siZhuTitle;
	TextView siZhuYearGanLabel;
	TextView siZhuMonthGanLabel;
	TextView siZhuDayGanLabel;
	TextView siZhuTimeGanLabel;
	TextView ganTitle;
	TextView yearGan;
	TextView monthGan;
	TextView dayGan;
	TextView timeGan;
	TextView yearZhi;
	TextView monthZhi;
	TextView dayZhi;
	TextView timeZhi;
	TextView zhiTitle;
	TextView yearNaYin;
	TextView monthNaYin;
	TextView dayNaYin;
	TextView timeNaYin;
	TextView naYinTitle;
	
	//完全底盘信息
	TextView wuXingTitle;
	TextView yearWuXing;
	TextView monthWuXing;
	TextView dayWuXing;
	TextView timeWuXing;
	TextView guaNameTitle;
	TextView guaYunTitle;
	TextView yearGuaYun;
	TextView monthGuaYun;
	TextView dayGuaYun;
	TextView timeGuaYun;
	TextView guaShuTitle;
	TextView yearGuaShu;
	TextView monthGuaShu;
	TextView dayGuaShu;
	TextView timeGuaShu;
	TextView titleGongGua;
	TextView yearGongGua;
	TextView monthGongGua;
	TextView dayGongGua;
	TextView timeGongGua;
	TextView titleFuMuGua;
	TextView yearFuMuGua;
	TextView monthFuMuGua;
	TextView dayFuMuGua;
	TextView timeFuMuGua;
	//
	TextView titleSxGuaSpace;
	TextView titleSxGua3Space;
	TextView titleSxNaYin;
	TextView titleSxGuaName;
	TextView titleSxWuXing;
	TextView titleSxGuaShu;
	TextView titleSxGuaYun;
	TextView titleSxGongGua;
	TextView titleSxFuMuGua;
	//
	TextView sxGuaNaYinSpace;
	TextView sxGuaName;
	TextView sxGuaWuXing;
	TextView sxGuaShu;
	TextView sxGuaYun;
	TextView sxGongGua;
	TextView sxFuMuGua;
	//
	TextView nmGuaGan;
	TextView nmGuaZhi;
	TextView nmGuaNaYin;
	TextView nmGuaWuXing;
	TextView nmGuaShu;
	TextView nmGuaYun;
	TextView nmGongGua;
	TextView nmFuMuGua;
	TextView findSumText;

	ListBox yearGuaSpinner;
	ListBox monthGuaSpinner;
	ListBox dayGuaSpinner;
	ListBox hourGuaSpinner;

	Button nianMingButton;
	Button nextFindedButton;
	Button prevFindedButton;
	//查询结果
	public static ArrayList findResults;
	/**
	 * Holds one entry per element of findResults, in the same order, so a picker index is also an
	 * index into findResults and into findIndex.
	 */
	ListBox findResultSpinner;
	ListBox shengXiaoSpinner;
	ListBox shengXiaoGuaSpinner;
	ListBox nianGuaSpinner;
	//当前查询结果序号
	int findIndex = 0;
	
	/**
	 * Loaded in onCreate from R.array.findReadme. A result with count n is labelled with entry n −
	 * 1, so counts are taken to start at 1.
	 */
	String[] readmeTexts;
	
	/**
	 * One triple of flat hexagram indexes per mountain. The array position is the same index that
	 * shengXiaoSpinner reports for an entry of R.array.array24Shan, and selectShengXiaoGua and
	 * updateShengXiaoSection both index this array with it.
	 */
	GuaIndexSet[] guaIndexes = new GuaIndexSet[24];
	/**
	 * 构造函数
	 */
	public XKDaGuaActivity() {
		//每行为一山的三个卦序
		int[] indexes = new int[] {
				4,	63,	5,
				56,	57,	38,
				38,	42,	35,
				24,	37,	31,
				36,	46,	49,
				49,	43,	34,
				45,	16,	44,
				23,	58,	51,
				51,	41,	54,
				15,	52,	8,
				53,	59,	50,
				50,	62,	33,
				60,	7,	61,
				0,	1,	30,
				30,	18,	27,
				32,	29,	39,
				28,	22,	9,
				9,	19,	26,
				21,	40,	20,
				47,	2,	11,
				11,	17,	14,
				55,	12,	48,
				13,	3,	10,
				10,	6,	25, };
		// Row i of the table, that is the three ints starting at i*3, becomes guaIndexes[i]. The
		// loop runs 24 times, so the table must hold exactly 72 values, kept in mountain order.
		for (int i = 0; i < guaIndexes.length; ++i) {
			GuaIndexSet item = new GuaIndexSet(indexes[i*3+0], indexes[i*3+1], indexes[i*3+2]);
			guaIndexes[i] = item;
		}
	}
	
	/**
	 * 填充年命卦模块
	 */
	void fillNmSection(DateTime date) {
		//我们先得到年柱
		int guaYear = CalendarUtil.yearGanZhi(CalendarUtil.toPillarBase(date));
		//天干
		nmGuaGan.setText(CalendarUtil.stemNames[guaYear % 10]);
		//地支
		nmGuaZhi.setText(CalendarUtil.branchNames[guaYear % 12]);
		//纳音
		nmGuaNaYin.setText(CalendarUtil.nayin60Names[guaYear / 2]);
		//对应的卦序
		GuaCell cell = new GuaCell();
		// The code treats result[1] == −1 as "no second hexagram". result[0] is always used as the
		// primary flat index.
		int[] result = new int[2];
		cell.fillSequenceAt(guaYear, result);
		
		int yearGuaIndex = result[0];
		int secondIndex  = result[1];
		String[] items = null;
		// With a second candidate the year-of-birth name picker gets two names, otherwise one. It
		// is reset to entry 0 in both cases, and every detail row below describes result[0], so
		// the rows match the selected entry.
		if (secondIndex != -1) {
			items = new String[2];
			// A flat index is split into row index / 8 and column index % 8 of the name and cell
			// tables. For example, 42 reads [5][2].
			items[0] = GuaCell.xianTianGua64Names[yearGuaIndex/8][yearGuaIndex%8];
			items[1] = GuaCell.xianTianGua64Names[secondIndex/8][secondIndex%8];
		}
		else {
			items = new String[1];
			items[0] = GuaCell.xianTianGua64Names[yearGuaIndex/8][yearGuaIndex%8];
		}
		nianGuaSpinner.setItems(items);
		nianGuaSpinner.setSelectedIndex(0);
		//五行
		nmGuaWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[yearGuaIndex/8][yearGuaIndex%8].upperTrigram.wuXingIndex]);
		//卦运
		nmGuaYun.setText(GuaCell.yunNames[GuaCell.cells[yearGuaIndex/8][yearGuaIndex%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[yearGuaIndex/8][yearGuaIndex%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[yearGuaIndex/8][yearGuaIndex%8].lowerTrigram.number+1;  //序号从1起
		// This is string concatenation, not addition. An upper number of 2 and a lower number of 5
		// become 3 and 6 after the +1, giving the text "36", not 9.
		nmGuaShu.setText("" + upperNumber + downNumber);
		//宫卦名称=宫名+位数
		int licheng = GuaCell.cells[yearGuaIndex/8][yearGuaIndex%8].row;
		int ganweisu = yearGuaIndex%8;
		//依据离程求宫名
		nmGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int [] lineBits = GuaCell.getFuMuGua(yearGuaIndex);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "、";
			}
		}
		// Removes the trailing 、 so that two names A and B read "A、B" and a single name A reads
		// "A".
		nmFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	
	/**
	 * Create Spinners for DateTime of pick
	 */
	void initSpinners() {
		// now supplies the default month, day, hour and minute. Only the default year comes from
		// the chart input zbTime.
		DateTime now = new DateTime();
		int maxYear = CalendarUtil.lastYear();
		// year	
		String[] years = new String[maxYear - 1900 + 1];
		for (int i = 1900; i <= maxYear; i++) {
			years[i - 1900] = Integer.toString(i);
		}
		yearSpinner.setItems(years);
		//load default year
		int nyear = Ms.qiPanChart.input.zbTime.getYear() - 1900;
		yearSpinner.setSelectedIndex(nyear);
		
		//month
		String[] months = new String[12];
		// Each label is the month number, the month suffix from resources and a space.
		String cnmonth = resources.getString(R.string.cnmonth)+" ";
		for (int i = 0; i < 12; i++) {
			months[i] = Integer.toString(i+1) + cnmonth;
		}
		monthSpinner.setItems(months);
		
		monthSpinner.setSelectedIndex(now.getMonth() - 1);
		// The day list is loaded for the selected month before its index is set, so the number of
		// entries matches that month. Index 0 selects day 1.
		loadDaysInMonth(now.getYear(), now.getMonth());
		daySpinner.setSelectedIndex(0);
		//hour
		String[] hours = new String[24];
		for (int i = 0; i < 24; i++) {
			hours[i] = Integer.toString(i);
		}
		hourSpinner.setItems(hours);
		// Hour and minute indexes equal the values themselves (0..23 and 0..59) because both lists
		// start at 0.
		hourSpinner.setSelectedIndex(now.getHour());
		//minute
		String[] minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = Integer.toString(i);
		}
		minuteSpinner.setItems(minutes);
		minuteSpinner.setSelectedIndex(now.getMinute());

		//农历年
		String[] lunarYears = new String[maxYear - 1899 + 1];
		for (int i = 1899; i <= maxYear; i++) {
			lunarYears[i - 1899] = Integer.toString(i);
		}
		lunarYearSpinner.setItems(lunarYears);
		//农历时
		lunarHourSpinner.setItems(resources.getStringArray(R.array.arrayShiChen));
		//农历与阳历联动
		updateLunarSpinners();
		
		//二十四山选择
		String sxName[] = resources.getStringArray(R.array.array24Shan);
		// Setting the mountain selection does not refill shengXiaoGuaSpinner. onCreate calls
		// selectShengXiaoGua for the selected mountain afterwards for that.
		shengXiaoSpinner.setItems(sxName);
		//参数为当前生山
		int sxSheng = Ms.qiPanChart.input.shan;
		// Ms.qiPanChart.input.shan is used directly as a picker index, so it must lie in
		// 0..23.
		shengXiaoSpinner.setSelectedIndex(sxSheng);
	}
	
	/**
	 * 更新24山星象卦
	 */
	private void updateShengXiaoSection() {
		//24山下标
		int xiang = shengXiaoSpinner.getSelectedIndex();
		// The gua picker is filled by selectShengXiaoGua with three entries, so its index is 0, 1
		// or 2. For example, mountain 2 with entry 1 reads guaIndexes[2].second, which is 42.
		int guaIndex = shengXiaoGuaSpinner.getSelectedIndex();
		GuaIndexSet guaIndexSet = guaIndexes[xiang];
		//根据当前卦序获取
		int cellIndex = 0;
		// Any other picker index falls through the switch and leaves cellIndex at 0.
		switch (guaIndex) {
		case 0:
			cellIndex = guaIndexSet.first;
			break;
		case 1:
			cellIndex = guaIndexSet.second;
			break;
		case 2:
			cellIndex = guaIndexSet.third;
			break;
		}
		//卦名
		sxGuaName.setText(GuaCell.xianTianGua64Names[cellIndex/8][cellIndex%8]);
		//五行
		sxGuaWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[cellIndex/8][cellIndex%8].upperTrigram.wuXingIndex]);
		//卦运
		sxGuaYun.setText(GuaCell.yunNames[GuaCell.cells[cellIndex/8][cellIndex%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[cellIndex/8][cellIndex%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[cellIndex/8][cellIndex%8].lowerTrigram.number+1;  //序号从1起
		// Uses the same two-digit text as the other sections, for example upper 0 and lower 7 give
		// "18".
		sxGuaShu.setText("" + upperNumber + downNumber);
		
		//离程
		int licheng = GuaCell.cells[cellIndex/8][cellIndex%8].row;
		int ganweisu = cellIndex%8;
		//依据离程求宫名
		sxGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(cellIndex);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "、";
			}
		}
		// Parent names here are joined with 、, matching the year-of-birth section rather than the
		// four-pillar rows.
		sxFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	
	/**
	 * 打开大卦查询
	 */
	public void OnClickFindJK(View v) {
		Intent nIntent = new Intent();
		// Request code 200 makes the search screen's outcome arrive in the 200 branch of
		// onActivityResult.
		nIntent.setClass(this.context, DaGuaFindActivity.class);
		startActivityForResult(nIntent, 200);
		// Old results are cleared right after the launch, so the list starts empty while the
		// search screen runs. onActivityResult then rebuilds the picker from whatever findResults
		// holds when control returns.
		findResultSpinner.clearItems();
		findResults.clear();
	}
	
	public void OnClickReturn(View v) {
        this.finish();
    }
	
	public void OnNextFinded(View v) {
		// Advances first and clamps afterwards. With 3 results at index 2, findIndex becomes 3, is
		// put back to 2, and a toast says this is the last one, with no redraw.
		findIndex++;
		if (findIndex >= findResults.size()) {
			findIndex = findResults.size() - 1;
			Toast.makeText(activity, "已经是最后一个了", Toast.LENGTH_SHORT).show();
			return;
		}
		int findSum = findResults.size();
		if (findSum > 0) {
			// The counter is one-based: index 1 of 3 results shows "2/3".
			findSumText.setText(String.format("%d/%d", findIndex + 1, findSum));
			findResultSpinner.setSelectedIndex(findIndex);
			TimedCount timedCount = (TimedCount)findResults.get(findIndex);
			// Each result's timestamp is turned back into a DateTime and the whole table is
			// redrawn through showDate, which also updates currentDate.
			DateTime dateTime = new DateTime(timedCount.timestamp);
			showDate(dateTime);
		}
	}
	
	public void OnPrevFinded(View v) {
		// Mirrors OnNextFinded. Stepping below 0 restores 0 and shows a toast instead of
		// redrawing; otherwise the counter, picker and table follow the new index.
		findIndex--;
		if (findIndex < 0) {
			findIndex = 0;
			Toast.makeText(activity, "已经是第一个了", Toast.LENGTH_SHORT).show();
			return;
		}
		int findSum = findResults.size();
		if (findSum > 0) {
			findSumText.setText(String.format("%d/%d", findIndex + 1, findSum));
			findResultSpinner.setSelectedIndex(findIndex);
			TimedCount timedCount = (TimedCount)findResults.get(findIndex);
			DateTime dateTime = new DateTime(timedCount.timestamp);
			showDate(dateTime);
		}
	}

	/**
	 *	农历时间联动
	 */
	protected final void updateLunarSpinners() {
		// 阳历时间
		DateTime dateTime = new DateTime(yearSpinner.getSelectedIndex() + 1900, monthSpinner.getSelectedIndex() + 1, daySpinner.getSelectedIndex() + 1, hourSpinner.getSelectedIndex(), minuteSpinner.getSelectedIndex(), 0);
		// The solar date is rebuilt from the five picker indexes with seconds 0. toPillarBase
		// gives the time used for the lunar date and the hour picker, while showDate receives the
		// unshifted dateTime.
		DateTime dateTime1 = CalendarUtil.toPillarBase(dateTime);
		// 农历日期
		LunarDate lunarDate = CalendarUtil.toLunar(dateTime1);
		// 年
		lunarYearSpinner.setSelectedIndex(lunarDate.year - 1899);
		// 月
		int leap = CalendarUtil.leapMonth(lunarDate.year);
		// When leapMonth gives a positive value the list has 13 entries, with an extra entry inserted
		// right after that month. For 4: entries 0..3 are months 1..4, entry 4 is the extra "run"
		// + month 4, and entries 5..12 are months 5..12.
		if (leap > 0) {
			String[] months = new String[13];
			for (int i = 0; i < leap; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i];
			}
			// The inserted entry at index leap is labelled with the run prefix and the name of
			// month leap, which is lunarMonthNames[leap − 1].
			months[leap] = resources.getString(R.string.run)+ CalendarUtil.lunarMonthNames[leap - 1];
			for (int i = leap + 1; i < 13; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i - 1];
			}
			lunarMonthSpinner.setItems(months);
		} else {
			String[] months = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i];
			}
			lunarMonthSpinner.setItems(months);
		}
		// 带闰的月份
		if (leap > 0) {
			// Examples for leap month 4. The leap month 4 itself selects index 4. Ordinary month 6
			// selects index 6, because every month after the inserted entry moves up one. Ordinary
			// month 3 selects index 2.
			if (lunarDate.leap && lunarDate.month == leap) {
				lunarMonthSpinner.setSelectedIndex(lunarDate.month);
			} else if (lunarDate.month > leap) {
				lunarMonthSpinner.setSelectedIndex(lunarDate.month);
			} else {
				lunarMonthSpinner.setSelectedIndex(lunarDate.month - 1);
			}
		} else {
			lunarMonthSpinner.setSelectedIndex(lunarDate.month - 1);
		}
		// 月总天数
		int daysPerMonth = 0;
		// A leap month takes its length from leapMonthDays(year). Ordinary months take theirs from lunarMonthDays(year,
		// month).
		if (lunarDate.leap) {
			daysPerMonth = CalendarUtil.leapMonthDays(lunarDate.year);
		} else {
			daysPerMonth = CalendarUtil.lunarMonthDays(lunarDate.year, lunarDate.month);
		}

		// The day list has exactly as many entries as the month has days, so lunarDayNames must
		// hold at least that many. A 30-day month reads names 0..29.
		String[] days = new String[daysPerMonth];
		for (int i = 0; i < daysPerMonth; i++) {
			days[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDaySpinner.setItems(days);
		// Day index = day − 1. The hour picker below maps the pillar-base hour with (hour + 1) / 2
		// % 12: hour 23 gives 0, hour 0 gives 0, hour 1 gives 1 and hour 13 gives 7.
		lunarDaySpinner.setSelectedIndex(lunarDate.day - 1);
		// 时
		lunarHourSpinner.setSelectedIndex((dateTime1.getHour() + 1) / 2 % 12);

		// 显示
		showDate(dateTime);
	}

	/**
	 * 装载农历月 
	 * @param year 年
	 */
	protected final void loadLunarMonths(int year) {
		// Only year is set on this object, and only to compute the value from leapMonth.
		LunarDate date = new LunarDate();
		date.year = year;

		int leap = CalendarUtil.leapMonth(date.year);
		if (leap > 0) {
			String[] months = new String[13];
			for (int i = 0; i < leap; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i];
			}
			months[leap] = resources.getString(R.string.run) + CalendarUtil.lunarMonthNames[leap - 1];
			for (int i = leap + 1; i < 13; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i - 1];
			}
			lunarMonthSpinner.setItems(months);
		} else {
			String[] months = new String[12];
			for (int i = 0; i < 12; i++) {
				months[i] = CalendarUtil.lunarMonthNames[i];
			}
			lunarMonthSpinner.setItems(months);
		}
		//
		lunarMonthSpinner.setSelectedIndex(0);
		// The month picker has just been reset to month 1. loadLunarDays repeats the day reset
		// after rebuilding the day list for that month, and then converts the date to solar.
		lunarDaySpinner.setSelectedIndex(0);
		// Index 0 is never the inserted entry, because the value from leapMonth must be positive to
		// insert one.
		loadLunarDays(0);
	}

	/**
	 * 装载农历日 
	 */
	protected final void loadLunarDays(int index) {
		LunarDate date = new LunarDate();
		// The year is read from the lunar year picker, not passed in, so that picker must already
		// hold the intended year.
		date.year = lunarYearSpinner.getSelectedIndex() + 1899;
		date.month = index + 1;
		int leap = CalendarUtil.leapMonth(date.year);
		int daysPerMonth = 0;
		// List index equal to the value from leapMonth is the inserted leap entry. With 4, index 4 gives
		// month 5 and 5 - 1 == 4, so leapMonthDays is used.
		if (leap > 0 && date.month - 1 == leap) {
			daysPerMonth = CalendarUtil.leapMonthDays(date.year);
		} else {
			// Indexes after the inserted entry are one above their month. With leap 4, index 6
			// gives month 7, which is decremented to 6 before lunarMonthDays is called.
			if (leap > 0 && date.month - 1 > leap) {
				date.month--;
			}
			daysPerMonth = CalendarUtil.lunarMonthDays(date.year, date.month);
		}
		//
		String[] days = new String[daysPerMonth];
		for (int i = 0; i < daysPerMonth; i++) {
			days[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDaySpinner.setItems(days);
		// Always restarts at the first day and pushes that date to the solar pickers through
		// selectLunarDay(0).
		lunarDaySpinner.setSelectedIndex(0);
		selectLunarDay(0);
	}

	/**
	 * 选择农历日
	 */
	protected final void selectLunarDay(int index) {
		LunarDate date = new LunarDate();
		date.year = lunarYearSpinner.getSelectedIndex() + 1899;
		// The month comes from the month picker's current index rather than a parameter, so the
		// month list must already match the selected lunar year.
		date.month = lunarMonthSpinner.getSelectedIndex() + 1;
		date.day = index + 1;
		date.leap = false;
		int leap = CalendarUtil.leapMonth(date.year);
		// With leap 4: index 4 gives month 5, which becomes leap month 4. Index 6 gives month 7,
		// which becomes ordinary month 6. Index 2 gives month 3, unchanged.
		if (leap > 0 && date.month - 1 == leap) {
			date.leap = true;
		}
		if (leap > 0 && date.month - 1 >= leap) {
			date.month--;
		}
		//
		DateTime solar = CalendarUtil.toSolar(date);
		// The solar day list is rebuilt for the converted month before the day index is set, so
		// for example day 31 has an entry only when that month has 31 days.
		loadDaysInMonth(solar.getYear(), solar.getMonth());
		// The converted solar year must lie in 1900..maxYear for this index to exist in the year
		// list.
		yearSpinner.setSelectedIndex(solar.getYear() - 1900);
		monthSpinner.setSelectedIndex(solar.getMonth() - 1);
		daySpinner.setSelectedIndex(solar.getDay() - 1);
		//
		DateTime dateTime = new DateTime(yearSpinner.getSelectedIndex() + 1900, monthSpinner.getSelectedIndex() + 1, daySpinner.getSelectedIndex() + 1, hourSpinner.getSelectedIndex(), minuteSpinner.getSelectedIndex(), 0);
		// The date shown is rebuilt from the solar pickers, so hour and minute keep their solar
		// picker values. The lunar hour picker is not consulted on this path.
		showDate(dateTime);
	}
	
	/**
	 * 装载阳历月天数
	 * @param year
	 * @param month
	 */
	public final void loadDaysInMonth(int year, int month) {
		// Only replaces the day list and does not set a selection; every caller sets the day index
		// afterwards. Labels are the day number, the day suffix from resources and a space.
		int daysInMonth = CalendarUtil.daysInMonth(year, month);
		String[] days = new String[daysInMonth];
		String cnmonth = resources.getString(R.string.cnday)+" ";
		for (int i = 0; i < daysInMonth; i++) {
			days[i] = Integer.toString(i + 1) + cnmonth;
		}
		daySpinner.setItems(days);
	}

	/**
	 * The year-of-birth date used by fillNmSection and showNmGua. It starts from
	 * Ms.qiPanChart.input.nmTime and is replaced by request 101's result.
	 */
	DateTime nianMingDate;
	/**
	 * Holds the last date passed to showDate. showYearGua, showMonthGua, showDayGua and
	 * showHourGua recompute their pillar from it, so it must be set before any of them runs.
	 */
	DateTime currentDate;
	
	/**
	 * 显示指定日期的四柱与卦象
	 */
	public final void showDate(DateTime dateTime) {
		//当前日期，dateTime 记录的是当前排盘的时间
		currentDate = dateTime;
		//阳历
		ganLiTitle.setText(resources.getString(R.string.gonglititle) + dateTime.formatChinese(resources));
		// Pillars, lunar date and branch index all come from this pillar-base time, while the
		// solar title above uses the given dateTime unchanged.
		DateTime result = CalendarUtil.toPillarBase(dateTime);
		//阴历日期
		LunarDate lunarDate = CalendarUtil.toLunar(result);
		// For example, pillar-base hour 23 gives (24 / 2) % 12 = 0, and hour 7 gives 4.
		int branchIndex = (result.getHour() + 1) / 2 % 12;
		nongLiTitle.setText(resources.getString(R.string.nonglititle) + lunarDate.formatChinese(resources)+CalendarUtil.branchNames[branchIndex] + resources.getString(R.string.cnhour));
		//得到 年|月|日|时 干支号
		int pillarYear = CalendarUtil.yearGanZhi(result);
		int pillarMonth = CalendarUtil.monthGanZhi(result);
		int pillarDay = CalendarUtil.dayGanZhi(result);
		int pillarHour = CalendarUtil.hourGanZhi(result);
		//天干
		yearGan.setText(CalendarUtil.stemNames[pillarYear % 10]);
		monthGan.setText(CalendarUtil.stemNames[pillarMonth % 10]);
		dayGan.setText(CalendarUtil.stemNames[pillarDay % 10]);
		timeGan.setText(CalendarUtil.stemNames[pillarHour % 10]);
		//地支
		yearZhi.setText(CalendarUtil.branchNames[pillarYear % 12]);
		monthZhi.setText(CalendarUtil.branchNames[pillarMonth % 12]);
		dayZhi.setText(CalendarUtil.branchNames[pillarDay % 12]);
		timeZhi.setText(CalendarUtil.branchNames[pillarHour % 12]);
		//纳音
		yearNaYin.setText(CalendarUtil.nayin60Names[pillarYear / 2]);
		monthNaYin.setText(CalendarUtil.nayin60Names[pillarMonth / 2]);
		dayNaYin.setText(CalendarUtil.nayin60Names[pillarDay / 2]);
		timeNaYin.setText(CalendarUtil.nayin60Names[pillarHour / 2]);
		//对应的卦序
		GuaCell cell = new GuaCell();
		int[] yearGuaIndex = new int[2];
		int[] monthGuaIndex = new int[2];
		int[] dayGuaIndex = new int[2];
		int[] timeGuaIndex = new int[2];
		// Four independent lookups, one per pillar, each writing into its own two-slot array, so
		// one pillar's second candidate never leaks into another's.
		cell.fillSequenceAt(pillarYear, yearGuaIndex);
		cell.fillSequenceAt(pillarMonth, monthGuaIndex);
		cell.fillSequenceAt(pillarDay, dayGuaIndex);
		cell.fillSequenceAt(pillarHour, timeGuaIndex);
		int yearGuaIndex1;
		int monthGuaIndex1;
		int dayGuaIndex1;
		int timeGuaIndex1;
		yearGuaIndex1 = yearGuaIndex[0];
		monthGuaIndex1 = monthGuaIndex[0];
		dayGuaIndex1 = dayGuaIndex[0];
		timeGuaIndex1 = timeGuaIndex[0];
		
		//卦名选择框
		String[] items = null;
		// Each name picker gets one or two entries and is reset to entry 0. The rows below all use
		// slot 0, so they describe the selected entry when this method returns.
		if (yearGuaIndex[1] != -1) {
			items = new String[2];
			items[0] = GuaCell.xianTianGua64Names[yearGuaIndex1/8][yearGuaIndex1%8];
			items[1] = GuaCell.xianTianGua64Names[yearGuaIndex[1]/8][yearGuaIndex[1]%8];
		}
		else {
			items = new String[1];
			items[0] = GuaCell.xianTianGua64Names[yearGuaIndex1/8][yearGuaIndex1%8];
		}
		yearGuaSpinner.setItems(items);
		yearGuaSpinner.setSelectedIndex(0);
		if (monthGuaIndex[1] != -1) {
			items = new String[2];
			items[0] = GuaCell.xianTianGua64Names[monthGuaIndex1/8][monthGuaIndex1%8];
			items[1] = GuaCell.xianTianGua64Names[monthGuaIndex[1]/8][monthGuaIndex[1]%8];
		}
		else {
			items = new String[1];
			items[0] = GuaCell.xianTianGua64Names[monthGuaIndex1/8][monthGuaIndex1%8];
		}
		monthGuaSpinner.setItems(items);
		monthGuaSpinner.setSelectedIndex(0);
		if (dayGuaIndex[1] != -1) {
			items = new String[2];
			items[0] = GuaCell.xianTianGua64Names[dayGuaIndex1/8][dayGuaIndex1%8];
			items[1] = GuaCell.xianTianGua64Names[dayGuaIndex[1]/8][dayGuaIndex[1]%8];
		}
		else {
			items = new String[1];
			items[0] = GuaCell.xianTianGua64Names[dayGuaIndex1/8][dayGuaIndex1%8];
		}
		dayGuaSpinner.setItems(items);
		dayGuaSpinner.setSelectedIndex(0);
		if (timeGuaIndex[1] != -1) {
			items = new String[2];
			items[0] = GuaCell.xianTianGua64Names[timeGuaIndex1/8][timeGuaIndex1%8];
			items[1] = GuaCell.xianTianGua64Names[timeGuaIndex[1]/8][timeGuaIndex[1]%8];
		}
		else {
			items = new String[1];
			items[0] = GuaCell.xianTianGua64Names[timeGuaIndex1/8][timeGuaIndex1%8];
		}
		hourGuaSpinner.setItems(items);
		hourGuaSpinner.setSelectedIndex(0);
		
		//五行
		yearWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[yearGuaIndex1/8][yearGuaIndex1%8].upperTrigram.wuXingIndex]);
		monthWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[monthGuaIndex1/8][monthGuaIndex1%8].upperTrigram.wuXingIndex]);
		dayWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[dayGuaIndex1/8][dayGuaIndex1%8].upperTrigram.wuXingIndex]);
		timeWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[timeGuaIndex1/8][timeGuaIndex1%8].upperTrigram.wuXingIndex]);

		//卦运
		yearGuaYun.setText(GuaCell.yunNames[GuaCell.cells[yearGuaIndex1/8][yearGuaIndex1%8].relation]);
		monthGuaYun.setText(GuaCell.yunNames[GuaCell.cells[monthGuaIndex1/8][monthGuaIndex1%8].relation]);
		dayGuaYun.setText(GuaCell.yunNames[GuaCell.cells[dayGuaIndex1/8][dayGuaIndex1%8].relation]);
		timeGuaYun.setText(GuaCell.yunNames[GuaCell.cells[timeGuaIndex1/8][timeGuaIndex1%8].relation]);

		//卦数
		int upperNumber = GuaCell.cells[yearGuaIndex1/8][yearGuaIndex1%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[yearGuaIndex1/8][yearGuaIndex1%8].lowerTrigram.number+1;  //序号从1起
		yearGuaShu.setText("" + upperNumber + downNumber);
		// Month, day and hour build the same two-digit text inline, for example upper 4 and lower
		// 1 give "52".
		monthGuaShu.setText("" + (GuaCell.cells[monthGuaIndex1/8][monthGuaIndex1%8].upperTrigram.number+1) + (GuaCell.cells[monthGuaIndex1/8][monthGuaIndex1%8].lowerTrigram.number+1));
		dayGuaShu.setText("" + (GuaCell.cells[dayGuaIndex1/8][dayGuaIndex1%8].upperTrigram.number+1) + (GuaCell.cells[dayGuaIndex1/8][dayGuaIndex1%8].lowerTrigram.number+1));
		timeGuaShu.setText("" + (GuaCell.cells[timeGuaIndex1/8][timeGuaIndex1%8].upperTrigram.number+1) + (GuaCell.cells[timeGuaIndex1/8][timeGuaIndex1%8].lowerTrigram.number+1));
		
		//宫卦名称=宫名+位数
		int licheng = GuaCell.cells[yearGuaIndex1/8][yearGuaIndex1%8].row;
		int ganweisu = yearGuaIndex1%8;
		//依据离程求宫名
		yearGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		licheng = GuaCell.cells[monthGuaIndex1/8][monthGuaIndex1%8].row;
		ganweisu = monthGuaIndex1%8;
		//依据离程求宫名
		monthGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		licheng = GuaCell.cells[dayGuaIndex1/8][dayGuaIndex1%8].row;
		ganweisu = dayGuaIndex1%8;
		//依据离程求宫名
		dayGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		licheng = GuaCell.cells[timeGuaIndex1/8][timeGuaIndex1%8].row;
		ganweisu = timeGuaIndex1%8;
		//依据离程求宫名
		timeGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		

		//年父母卦
		int[] lineBits = GuaCell.getFuMuGua(yearGuaIndex1);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		yearFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
		//月父母卦
		lineBits = GuaCell.getFuMuGua(monthGuaIndex1);
		tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		monthFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
		//日父母卦
		lineBits = GuaCell.getFuMuGua(dayGuaIndex1);
		tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		dayFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
		//时父母卦
		lineBits = GuaCell.getFuMuGua(timeGuaIndex1);
		tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		timeFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	
	
	/**
	 * 刷新生肖卦信息
	 */
	public final void refreshShengXiaoGua() {
		//24山星象卦
		updateShengXiaoSection();
	}
	
	/**
	 * 选择二十四山起卦
	 * @param index 山序号
	 */
	public final void selectShengXiaoGua(int index) {
		// index must be 0..23. For example, 2 lists the names of guaIndexes[2], which are 38, 42
		// and 35.
		int first = guaIndexes[index].first;
		int second = guaIndexes[index].second;
		int third = guaIndexes[index].third;
		String[] items = {
				GuaCell.xianTianGua64Names[first/8][first%8],
				GuaCell.xianTianGua64Names[second/8][second%8],
				GuaCell.xianTianGua64Names[third/8][third%8],};
		shengXiaoGuaSpinner.setItems(items);
		// The middle entry is selected by default, so updateShengXiaoSection first shows the
		// triple's second index.
		shengXiaoGuaSpinner.setSelectedIndex(1);
		//更新
		updateShengXiaoSection();
	}
	
	/**
	 * 显示查询结果
	 */
	public final void showFindResult(int index) {
		// Keeps findIndex in step with a picked entry so that next and previous continue from it.
		// Unlike OnNextFinded, it does not update findSumText or the picker selection.
		findIndex = index;
		TimedCount timedCount = (TimedCount)findResults.get(findIndex);
		DateTime dateTime = new DateTime(timedCount.timestamp);
		showDate(dateTime);
	}
	
	/**
	 * 切换年卦: 0=第一卦，其余为第二卦(若有)
	 */
	public final void showYearGua(int guaIndex) {
		//得到年干支号
		int pillarYear = CalendarUtil.yearGanZhi(CalendarUtil.toPillarBase(currentDate));
		GuaCell cell = new GuaCell();
		int[] guaResult = new int[2];
		cell.fillSequenceAt(pillarYear, guaResult);
		int placeGua = guaResult[0];
		// A guaIndex of 0 picks slot 0. Any other value picks slot 1 when it exists and falls back
		// to slot 0 when it does not.
		if (guaIndex != 0 && guaResult[1] != -1) {
			placeGua = guaResult[1];
		}
		//五行
		yearWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.wuXingIndex]);
		//卦运
		yearGuaYun.setText(GuaCell.yunNames[GuaCell.cells[placeGua/8][placeGua%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[placeGua/8][placeGua%8].lowerTrigram.number+1;  //序号从1起
		yearGuaShu.setText("" + upperNumber + downNumber);
		//离程
		int licheng = GuaCell.cells[placeGua/8][placeGua%8].row;
		int ganweisu = placeGua%8;
		//依据离程求宫名
		yearGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(placeGua);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		// Only the detail rows change. The name picker and the stem, branch and nayin rows stay as
		// showDate set them.
		yearFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	/**
	 * Same flow as showYearGua, but for the month pillar of currentDate and the month row of
	 * views.
	 */
	public final void showMonthGua(int guaIndex) {
		//得到月干支号
		int pillarMonth = CalendarUtil.monthGanZhi(CalendarUtil.toPillarBase(currentDate));
		GuaCell cell = new GuaCell();
		int[] guaResult = new int[2];
		cell.fillSequenceAt(pillarMonth, guaResult);
		int placeGua = guaResult[0];
		if (guaIndex != 0 && guaResult[1] != -1) {
			placeGua = guaResult[1];
		}
		//五行
		monthWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.wuXingIndex]);
		//卦运
		monthGuaYun.setText(GuaCell.yunNames[GuaCell.cells[placeGua/8][placeGua%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[placeGua/8][placeGua%8].lowerTrigram.number+1;  //序号从1起
		monthGuaShu.setText("" + upperNumber + downNumber);
		//离程
		int licheng = GuaCell.cells[placeGua/8][placeGua%8].row;
		int ganweisu = placeGua%8;
		//依据离程求宫名
		monthGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(placeGua);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		monthFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	/**
	 * Same flow as showYearGua, but for the day pillar of currentDate and the day row of views.
	 */
	public final void showDayGua(int guaIndex) {
		//得到日干支号
		int pillarDay = CalendarUtil.dayGanZhi(CalendarUtil.toPillarBase(currentDate));
		GuaCell cell = new GuaCell();
		int[] guaResult = new int[2];
		cell.fillSequenceAt(pillarDay, guaResult);
		int placeGua = guaResult[0];
		if (guaIndex != 0 && guaResult[1] != -1) {
			placeGua = guaResult[1];
		}
		//五行
		dayWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.wuXingIndex]);
		//卦运
		dayGuaYun.setText(GuaCell.yunNames[GuaCell.cells[placeGua/8][placeGua%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[placeGua/8][placeGua%8].lowerTrigram.number+1;  //序号从1起
		dayGuaShu.setText("" + upperNumber + downNumber);
		//离程
		int licheng = GuaCell.cells[placeGua/8][placeGua%8].row;
		int ganweisu = placeGua%8;
		//依据离程求宫名
		dayGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(placeGua);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		dayFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	/**
	 * Same flow as showYearGua, but for the hour pillar of currentDate and the hour row of views.
	 */
	public final void showHourGua(int guaIndex) {
		//得到时干支号
		int pillarHour = CalendarUtil.hourGanZhi(CalendarUtil.toPillarBase(currentDate));
		GuaCell cell = new GuaCell();
		int[] guaResult = new int[2];
		cell.fillSequenceAt(pillarHour, guaResult);
		int placeGua = guaResult[0];
		if (guaIndex != 0 && guaResult[1] != -1) {
			placeGua = guaResult[1];
		}
		//五行
		timeWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.wuXingIndex]);
		//卦运
		timeGuaYun.setText(GuaCell.yunNames[GuaCell.cells[placeGua/8][placeGua%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[placeGua/8][placeGua%8].lowerTrigram.number+1;  //序号从1起
		timeGuaShu.setText("" + upperNumber + downNumber);
		//离程
		int licheng = GuaCell.cells[placeGua/8][placeGua%8].row;
		int ganweisu = placeGua%8;
		//依据离程求宫名
		timeGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(placeGua);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "\n";
			}
		}
		timeFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	
	/**
	 * 切换年命卦
	 */
	public final void showNmGua(int guaIndex) {
		//我们先得到年命的年柱
		int guaYear = CalendarUtil.yearGanZhi(CalendarUtil.toPillarBase(nianMingDate));
		//天干
		nmGuaGan.setText(CalendarUtil.stemNames[guaYear % 10]);
		//地支
		nmGuaZhi.setText(CalendarUtil.branchNames[guaYear % 12]);
		//纳音
		nmGuaNaYin.setText(CalendarUtil.nayin60Names[guaYear / 2]);
		//对应的卦序
		GuaCell cell = new GuaCell();
		int[] result = new int[2];
		cell.fillSequenceAt(guaYear, result);
		
		// Unlike fillNmSection, this leaves nianGuaSpinner's entries untouched. It rewrites stem,
		// branch and nayin, then switches the detail rows to slot 1 only when a non-zero guaIndex
		// asks for it and slot 1 exists.
		int placeGua = result[0];
		if (guaIndex != 0 && result[1] != -1) {
			placeGua = result[1];
		}
		//五行
		nmGuaWuXing.setText(GuaCell.wuXingNames[GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.wuXingIndex]);
		//卦运
		nmGuaYun.setText(GuaCell.yunNames[GuaCell.cells[placeGua/8][placeGua%8].relation]);
		//卦数
		int upperNumber = GuaCell.cells[placeGua/8][placeGua%8].upperTrigram.number+1; //序号从1起
		int downNumber = GuaCell.cells[placeGua/8][placeGua%8].lowerTrigram.number+1;  //序号从1起
		nmGuaShu.setText("" + upperNumber + downNumber);
		//离程
		int licheng = GuaCell.cells[placeGua/8][placeGua%8].row;
		int ganweisu = placeGua%8;
		//依据离程求宫名
		nmGongGua.setText(GuaCell.xianTianNames[licheng]+Integer.toString(ganweisu+1));
		//父母卦
		int[] lineBits = GuaCell.getFuMuGua(placeGua);
		String tipString = "";
		for (int i = 0; i < 2; ++i) {
			if (lineBits[i] != -1) {
				tipString += GuaCell.xianTianGua64Names[lineBits[i]/8][lineBits[i]%8] + "、";
			}
		}
		nmFuMuGua.setText(tipString.substring(0,tipString.length() - 1));
	}
	/**
	 *  处理返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DateTime result;
		switch (requestCode) {
		case 101:
			// Request 101 is accepted only with result code 1. The five extras form a whole date
			// with seconds fixed at 0, and the new date replaces nianMingDate before the section
			// is refilled.
			if (resultCode == 1) {
				Bundle bundle = data.getExtras();
				int year = bundle.getInt("TimeYear");
				int month = bundle.getInt("TimeMonth");
				int day = bundle.getInt("TimeDay");
				int hour = bundle.getInt("TimeHour");
				int minute = bundle.getInt("TimeMinute");
				result = new DateTime(year, month, day, hour, minute, 0);
				nianMingDate = result;
				// The button shows just the year of the new date, matching how onCreate first
				// labels it.
				nianMingButton.setText(""+nianMingDate.getYear());
				fillNmSection(nianMingDate);
			}
			break;
		case 200://大卦查询结果
			// This case does not check resultCode and does not read data; it uses the static
			// findResults list as it stands now.
			int findSum = findResults.size();
			String[] items = new String[findSum];
			for (int i = 0; i < findSum; i++) {
				TimedCount timedCount = (TimedCount)findResults.get(i);
				DateTime dateTime = new DateTime(timedCount.timestamp);
				// Each entry's text is the formatted date, a space, then readmeTexts[count − 1]. A
				// count of 1 uses the first text.
				String text = dateTime.format()+" "+this.readmeTexts[timedCount.count-1];
				items[i] = text;
			}
			findResultSpinner.setItems(items);
			// Navigation restarts at the first result each time a search returns.
			findIndex = 0;
			if (findSum > 0) {
				findSumText.setText(String.format("%d/%d", findIndex+1, findSum));
				TimedCount timedCount = (TimedCount)findResults.get(findIndex);
				DateTime dateTime = new DateTime(timedCount.timestamp);
				findResultSpinner.setSelectedIndex(findIndex);
				showDate(dateTime);
				// Both buttons are enabled and drawn black only when there is at least one result
				// to step through.
				nextFindedButton.setEnabled(true);
				prevFindedButton.setEnabled(true);
				nextFindedButton.setTextColor(Color.BLACK);
				prevFindedButton.setTextColor(Color.BLACK);
			}
			else {
				nextFindedButton.setEnabled(false);
				prevFindedButton.setEnabled(false);
				nextFindedButton.setTextColor(Color.GRAY);
				prevFindedButton.setTextColor(Color.GRAY);
				// With no results the counter reads "0/0" and both buttons are disabled and drawn
				// grey.
				findSumText.setText(String.format("%d/%d", findIndex, findSum));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView for the missing title bar to
		// take effect.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = LayoutInflater.from(this).inflate(R.layout.xkdagua_activity, null);
		setContentView(rootView);
		// Resources and both default dates come from Ms and Ms.qiPanChart. These fields must be
		// set before initSpinners, fillNmSection and showDate read them further down.
		resources = Ms.resources;
		context = this;
		activity = this;
		nianMingDate = Ms.qiPanChart.input.nmTime;
		this.readmeTexts = resources.getStringArray(R.array.findReadme);
		// A new list replaces the static field each time the screen is created, before any picker
		// listener is attached.
		findResults = new ArrayList();
		findResultSpinner = (ListBox) findViewById(R.id.spFindResult);
		findResultSpinner.setListener(new DaGuaPickListener(this));
		//二十四山选择框
		shengXiaoSpinner = (ListBox) findViewById(R.id.spSX);
		shengXiaoGuaSpinner = (ListBox) findViewById(R.id.spSXGua);
		shengXiaoSpinner.setListener(new DaGuaShanListener(this));
		shengXiaoGuaSpinner.setListener(new DaGuaShanGuaListener(this));
		
		/**< 农历 {{ */
		lunarYearSpinner = (ListBox) findViewById(R.id.spLunarYear);
		lunarMonthSpinner = (ListBox) findViewById(R.id.spLunarMonth);
		lunarDaySpinner = (ListBox) findViewById(R.id.spLunarDay);
		lunarHourSpinner = (ListBox) findViewById(R.id.spLunarHour);
		/**< }} 农历 */
		/**< 阳历 {{ */
		yearSpinner = (ListBox) findViewById(R.id.spYear);
		monthSpinner = (ListBox) findViewById(R.id.spMonth);
		daySpinner = (ListBox) findViewById(R.id.spDay);
		hourSpinner = (ListBox) findViewById(R.id.spHour);
		minuteSpinner = (ListBox) findViewById(R.id.spMinute);
		/**< }} 阳历 */
		yearSpinner.setListener(new DaGuaYearListener(this));
		monthSpinner.setListener(new DaGuaMonthListener(this));
		daySpinner.setListener(new DaGuaSolarDayListener(this));
		hourSpinner.setListener(new DaGuaSolarHourListener(this));
		minuteSpinner.setListener(new DaGuaSolarMinuteListener(this));
		lunarYearSpinner.setListener(new DaGuaLunarYearListener(this));
		lunarMonthSpinner.setListener(new DaGuaLunarMonthListener(this));
		lunarDaySpinner.setListener(new DaGuaLunarDayListener(this));
		//农历时辰联动以影响阳历
		lunarHourSpinner.setListener(new DaGuaTimeConfirmListener(this));
		/**< 底盘 */
		findSumText = (TextView)findViewById(R.id.tvFindSum);
		ganLiTitle = (TextView)findViewById(R.id.titleGL);
		nongLiTitle = (TextView)findViewById(R.id.titleNL);
		siZhuTitle = (TextView)findViewById(R.id.titleSiZhu);
		siZhuYearGanLabel = (TextView)findViewById(R.id.titleSiZhuYearGan);
		siZhuMonthGanLabel = (TextView)findViewById(R.id.titleSiZhuMonthGan);
		siZhuDayGanLabel = (TextView)findViewById(R.id.titleSiZhuDayGan);
		siZhuTimeGanLabel = (TextView)findViewById(R.id.titleSiZhuTimeGan);
		ganTitle = (TextView)findViewById(R.id.titleGan);
		yearGan = (TextView)findViewById(R.id.tvYearGan);
		monthGan = (TextView)findViewById(R.id.tvMonthGan);
		dayGan = (TextView)findViewById(R.id.tvDayGan);
		timeGan = (TextView)findViewById(R.id.tvTimeGan);
		zhiTitle = (TextView)findViewById(R.id.titleZhi);
		yearZhi = (TextView)findViewById(R.id.tvYearZhi);
		monthZhi = (TextView)findViewById(R.id.tvMonthZhi);
		dayZhi = (TextView)findViewById(R.id.tvDayZhi);
		timeZhi = (TextView)findViewById(R.id.tvTimeZhi);
		naYinTitle = (TextView)findViewById(R.id.titleNY);
		yearNaYin = (TextView)findViewById(R.id.tvYearNY);
		monthNaYin = (TextView)findViewById(R.id.tvMonthNY);
		dayNaYin = (TextView)findViewById(R.id.tvDayNY);
		timeNaYin = (TextView)findViewById(R.id.tvTimeNY);
		//综合卦信息
		guaNameTitle = (TextView)findViewById(R.id.titleGuaName);
		yearGuaSpinner = (ListBox) findViewById(R.id.spYearGua);
		monthGuaSpinner = (ListBox) findViewById(R.id.spMonthGua);
		dayGuaSpinner = (ListBox) findViewById(R.id.spDayGua);
		hourGuaSpinner = (ListBox) findViewById(R.id.spHourGua);
		nianGuaSpinner = (ListBox) findViewById(R.id.spNianGua);
		
		yearGuaSpinner.setListener(new DaGuaYearGuaListener(this));
		monthGuaSpinner.setListener(new DaGuaMonthGuaListener(this));
		dayGuaSpinner.setListener(new DaGuaDayGuaListener(this));
		hourGuaSpinner.setListener(new DaGuaHourGuaListener(this));
		nianGuaSpinner.setListener(new DaGuaNianMingGuaListener(this));
		
		//五行
		wuXingTitle = (TextView)findViewById(R.id.titleWuXing);
		yearWuXing = (TextView)findViewById(R.id.tvYearWuXing);
		monthWuXing = (TextView)findViewById(R.id.tvMonthWuXing);
		dayWuXing = (TextView)findViewById(R.id.tvDayWuXing);
		timeWuXing = (TextView)findViewById(R.id.tvTimeWuXing);
		//卦运
		guaYunTitle = (TextView)findViewById(R.id.titleGuaYun);
		yearGuaYun = (TextView)findViewById(R.id.tvYearYun);
		monthGuaYun = (TextView)findViewById(R.id.tvMonthYun);
		dayGuaYun = (TextView)findViewById(R.id.tvDayYun);
		timeGuaYun = (TextView)findViewById(R.id.tvTimeYun);
		//卦数
		guaShuTitle = (TextView)findViewById(R.id.titleGuaShu);
		yearGuaShu = (TextView)findViewById(R.id.tvYearGuaShu);
		monthGuaShu = (TextView)findViewById(R.id.tvMonthGuaShu);
		dayGuaShu = (TextView)findViewById(R.id.tvDayGuaShu);
		timeGuaShu = (TextView)findViewById(R.id.tvTimeGuaShu);
		//
		titleSxGuaSpace = (TextView)findViewById(R.id.titleSxGuaSXSpace);
		titleSxGua3Space = (TextView)findViewById(R.id.titleSxGua3GuaSpace);
		titleSxNaYin = (TextView)findViewById(R.id.titleSxNmNY);
		titleSxGuaName = (TextView)findViewById(R.id.titleSxNmGuaName);
		titleSxWuXing = (TextView)findViewById(R.id.titleSxNmWuXing);
		titleSxGuaShu = (TextView)findViewById(R.id.titleSxNmGuaShu);
		titleSxGuaYun = (TextView)findViewById(R.id.titleSxNmGuaYun);
		titleSxGongGua = (TextView)findViewById(R.id.titleSxNmGongGua);
		titleSxFuMuGua = (TextView)findViewById(R.id.titleSxNmFuMuGua);
		//
		sxGuaNaYinSpace = (TextView)findViewById(R.id.sxGuaNYSpace);
		sxGuaName = (TextView)findViewById(R.id.sxGuaName);
		sxGuaWuXing = (TextView)findViewById(R.id.sxGuaWuXing);
		sxGuaShu = (TextView)findViewById(R.id.sxGuaShu);
		sxGuaYun = (TextView)findViewById(R.id.sxGuaYun);
		sxGongGua = (TextView)findViewById(R.id.sxGongGua);
		sxFuMuGua = (TextView)findViewById(R.id.sxFuMuGua);
		//
		nmGuaGan = (TextView)findViewById(R.id.nmGuaGan);
		nmGuaZhi = (TextView)findViewById(R.id.nmGuaZhi);
		nmGuaNaYin = (TextView)findViewById(R.id.nmGuaNY);
		nmGuaWuXing = (TextView)findViewById(R.id.nmGuaWuXing);
		nmGuaShu = (TextView)findViewById(R.id.nmGuaShu);
		nmGuaYun = (TextView)findViewById(R.id.nmGuaYun);
		nmGongGua = (TextView)findViewById(R.id.nmGongGua);
		nmFuMuGua = (TextView)findViewById(R.id.nmFuMuGua);
		
		//显示信息-宫卦信息
		titleGongGua = (TextView)findViewById(R.id.titleGongGua);
		yearGongGua = (TextView)findViewById(R.id.tvYearGongGua);
		monthGongGua = (TextView)findViewById(R.id.tvMonthGongGua);
		dayGongGua = (TextView)findViewById(R.id.tvDayGongGua);
		timeGongGua = (TextView)findViewById(R.id.tvTimeGongGua);
		//显示信息-父母卦信息
		titleFuMuGua = (TextView)findViewById(R.id.titleFuMuGua);
		yearFuMuGua = (TextView)findViewById(R.id.tvYearFuMuGua);
		monthFuMuGua = (TextView)findViewById(R.id.tvMonthFuMuGua);
		dayFuMuGua = (TextView)findViewById(R.id.tvDayFuMuGua);
		timeFuMuGua = (TextView)findViewById(R.id.tvTimeFuMuGua);
		
		// Both arrays receive the same FontSettings.applyFont(view, 0, 0) call in the loops below.
		TextView[] textViews1 = {ganLiTitle,nongLiTitle,siZhuTitle,siZhuYearGanLabel,siZhuMonthGanLabel,siZhuDayGanLabel,siZhuTimeGanLabel,ganTitle,
				yearGan,monthGan,dayGan,timeGan,zhiTitle,yearZhi,monthZhi,dayZhi,timeZhi,wuXingTitle,yearWuXing,monthWuXing,dayWuXing,timeWuXing,
				naYinTitle,guaNameTitle,guaYunTitle,titleGongGua,titleFuMuGua,
				titleSxNaYin,titleSxGuaName,titleSxWuXing,titleSxGuaShu,titleSxGuaYun,titleSxGongGua,titleSxFuMuGua,};
		
		TextView[] textViews2 = {yearNaYin,monthNaYin,dayNaYin,timeNaYin,//NaYin 4
				guaYunTitle,yearGuaYun,monthGuaYun,dayGuaYun,timeGuaYun,
				guaShuTitle,yearGuaShu,monthGuaShu,dayGuaShu,timeGuaShu,
				yearGongGua,monthGongGua,dayGongGua,timeGongGua,
				yearFuMuGua,monthFuMuGua,dayFuMuGua,timeFuMuGua,
				sxGuaNaYinSpace,sxGuaName,sxGuaWuXing,sxGuaShu,sxGuaYun,sxGongGua,sxFuMuGua,
				nmGuaGan,nmGuaZhi,nmGuaNaYin,nmGuaWuXing,nmGuaShu,nmGuaYun,nmGongGua,nmFuMuGua,};
		//设置四柱的颜色
		yearGan.setTextColor(Color.BLUE);
		monthGan.setTextColor(Color.BLUE);
		dayGan.setTextColor(Color.BLUE);
		timeGan.setTextColor(Color.BLUE);
		yearZhi.setTextColor(Color.BLUE);
		monthZhi.setTextColor(Color.BLUE);
		dayZhi.setTextColor(Color.BLUE);
		timeZhi.setTextColor(Color.BLUE);
		nmGuaGan.setTextColor(Color.BLUE);
		nmGuaZhi.setTextColor(Color.BLUE);
		//块上显示项目
		for(int i=0;i<textViews1.length;i++){
			FontSettings.applyFont(textViews1[i], 0, 0);
		}
		for(int i=0;i<textViews2.length;i++){
			FontSettings.applyFont(textViews2[i], 0, 0);
		}
		//搜索导航按钮
		prevFindedButton = (Button)findViewById(R.id.btnPrevFinded);
		nextFindedButton = (Button)findViewById(R.id.btnNextFinded);
		nianMingButton = (Button)findViewById(R.id.btnNianMing);
		nianMingButton.setOnClickListener(new DaGuaSelectTimeClickListener(this));
		//年命日期
		nianMingButton.setText("" + nianMingDate.getYear());

		//初始化picker控件
		initSpinners();
		//24山默认选当前山
		int index = shengXiaoSpinner.getSelectedIndex();
		// initSpinners has selected the chart's mountain but left its gua picker empty, so its
		// three entries are built here. Its updateLunarSpinners step already ran showDate for the
		// picker time, and the final showDate call below replaces that view with zbTime, so the
		// screen ends on the chart time.
		selectShengXiaoGua(index);
		//年命卦
		fillNmSection(nianMingDate);
		//显示当前日期
		showDate(Ms.qiPanChart.input.zbTime);
	}
	
	

}
