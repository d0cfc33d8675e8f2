/*
 * Runs the main chart screen. It turns the solar and lunar date pickers, the compass angle and the
 * list choices into a ChartInput, recomputes the shared AppState chart, and draws the nine-palace
 * grid, the mountain markers and the reading text. Date edits pass through refreshDatePickers or
 * the lunar listeners into onDateSet, which calls updateLunarDisplay and then refreshChart;
 * refreshChart ends in showQiPanDetail. Most state sits in static fields that other classes can
 * read, and onCreate fills them in a fixed order. Settings, preferences and the chart come first.
 * initSpinners and rebuildChart(false) follow, and qiPanAdapter is created only after them, so a
 * path that touches the adapter must not run earlier. At startup the screen also shows
 * registration notices, counts launches, starts the backup threads and places a launcher shortcut;
 * preferences are written back on destroy and on the double-back exit.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Ms extends Activity {
	/**
	 * Loaded from the "AutoBakHistory" preference. uploadFiles clears it when its first entry
	 * uploads, and savePreferences stores it, so a failed upload leaves it true and onCreate tries
	 * again on a later launch.
	 */
	public static boolean autoBakHistory = false;
	/**
	 * Works like autoBakHistory but is tied to the second entry that uploadFiles receives.
	 */
	public static boolean autoBakClsXY = false;

	/**
	 * Gets a MainHandler in onCreate and stays null until then.
	 */
	public static Handler handler = null;
	public static boolean nightMode = false;
	/* 九宫排列 */
	static int[] gongOrder = { 3, 8, 1, 2, 4, 6, 7, 0, 5 };
	/**
	 * Read by showGongImages. For a value k that findStarPair fills in, entry k gives a block b,
	 * and image slots 3b to 3b+2 of the 24 mountain images are the candidates. For example, k = 1
	 * gives 5, which means slots 15 to 17.
	 */
	public static int[] gongPosition = { 0, 5, 2, 3, 0, 7, 6, 1, 4 };

	private ListBox yearListBox;
	ListBox yunListBox;
	private ListBox sxListBox;
	public static GridViewTouch gongGridView;
	OptionMenu optionPopup;
	ContextMenu toolMenuPopup;
	TextView zbSelectToggle, qiPanToggle, saveJuToggle, keyinToggle, jujieToggle;
	LinearLayout zbSelectLayout, qiPanLayout, saveJuLayout, keyinLayout;
	SubScrollView jujieScroll;

	/**
	 * 构造成员变量，用于接受界面上，所有控件及按钮
	 * */
	private TextView curZbGlText, curZbNlText, curZbGzText, jujieText;
	private ListBox nianMingListBox;
	private ListBox fuWeiListBox;
	private CheckBox jianXiangCheck;
	private RadioGroup mxbGroup;
	public View rootView; // 主界面窗口
	public ScrollView mainScroll;
	ListBox rz1ListBox;
	ListBox rz2ListBox;
	ListBox gongListBox;
	WaterMouthPopup miniLuopanDialog;

	ListBox solarYearBox;
	ListBox solarMonthBox;
	ListBox solarDayBox;
	ListBox solarHourBox;
	ListBox solarMinuteBox;
	/**
	 * This year sits at index 0 of yearListBox, so index = year − 1700, and the 400 entries reach
	 * 2099.
	 */
	int baseYear = 1700;
	ListBox lunarYearBox;
	ListBox lunarMonthBox;
	ListBox lunarDayBox;
	ListBox lunarHourBox;
	ListBox lunarKeBox;

	private String tagText = " xkpan ";

	/**
	 * 两个应用全局对象
	 * */
	public static Resources resources;
	public static Context appContext;

	/**
	 * 星盘对象
	 * */
	public static AppState qiPanChart;

	/**
	 * Holds −1 when rebuildChart casts a fresh chart and the record id when onActivityResult opens
	 * a saved one. OnClickSaveOk passes it to AppHelper.saveHistory.
	 */
	public static int selectedId = -1;
	public static SolarTermEntry reminderSettings;
	public static DisplaySettings displaySettings;
	public static Crypto siteInfo;
	public static ConfigHolder sysInfo = null;

	private final int defaultSize = 100;
	public static BackupConfig userProfile = null;
	public static SysSettings sysSettings = new SysSettings();
	public static String appDataDir, dataDir, pathCache;
	public static int dataBaseSelect;
	/**
	 * Indexes 0–5 follow the show flags read in loadPreferences, and refreshChart switches indexes
	 * 6 and 7 for rz1 and rz2. The values 0 and 4 are View.VISIBLE and View.INVISIBLE, so the last
	 * two rows start hidden.
	 */
	public static int[] visibilityFlags = { 0, 0, 0, 0, 0, 0, 4, 4 };
	public static AppConfig appConfig = new AppConfig();
	public static String hardInfo = "RongXK", extraInfo = "";

	/**
	 * 棋盘数据的适配
	 * */
	DaGuaGridAdapter qiPanAdapter = null;

	/**
	 * Fills every picker and list once during onCreate and selects the starting entries. It reads
	 * zbTime, baseTime and nmTime from qiPanChart.input, so those must be set first.
	 * reminderSettings.keMinutes must already be loaded and nonzero, because it divides 120 below.
	 */
	private void initSpinners() {
		DateTime now = new DateTime();

		// 阳历年、月、日
		int maxYear = CalendarUtil.lastYear();
		// One entry per year from 1900 through CalendarUtil.lastYear(). Every read or write of the
		// solar year box therefore uses index = year − 1900.
		String[] baseArray = new String[maxYear - 1900 + 1];
		for (int i = 1900; i <= maxYear; i++) {
			baseArray[i - 1900] = new StringBuilder(String.valueOf(i)).toString();
		}
		solarYearBox.setItems(baseArray);
		// The year comes from the chart time, while the month and day below come from the current
		// date.
		solarYearBox.setSelectedIndex(qiPanChart.input.zbTime.getYear() - 1900);// 定位年
		String[] arraySM = new String[12];
		String strYearPad = new StringBuilder(String.valueOf(resources.getString(R.string.cnmonth))).append(" ").toString();
		for (int i = 0; i < 12; i++) {
			arraySM[i] = new StringBuilder(String.valueOf(i + 1)).append(strYearPad).toString();
		}
		solarMonthBox.setItems(arraySM);
		solarMonthBox.setSelectedIndex(now.getMonth() - 1);

		int currentYear = now.getYear();
		int currentMonth = now.getMonth();
		int currentDay = now.getDay();
		// The day list is sized for the current month. If today's day number is past that length,
		// the first day is selected instead.
		fillDays(currentYear, currentMonth);

		int daysInMonth = CalendarUtil.daysInMonth(currentYear, currentMonth);
		if (currentDay <= daysInMonth) {
			solarDayBox.setSelectedIndex(currentDay - 1);
		}
		else {
			solarDayBox.setSelectedIndex(0);
		}

		String[] arrayHour = new String[24];
		for (int i = 0; i < 24; i++) {
			arrayHour[i] = "" + i;
		}
		solarHourBox.setItems(arrayHour);
		solarHourBox.setSelectedIndex(now.getHour());

		String[] arrayMinute = new String[60];
		for (int i = 0; i < 60; i++) {
			arrayMinute[i] = "" + i;
		}
		solarMinuteBox.setItems(arrayMinute);
		solarMinuteBox.setSelectedIndex(now.getMinute());

		// 农历年
		String[] lunarBaseArray = new String[maxYear - 1899 + 1];
		for (int i = 1899; i <= maxYear; i++) {
			lunarBaseArray[i - 1899] = new StringBuilder(String.valueOf(i)).toString();
		}
		lunarYearBox.setItems(lunarBaseArray);

		lunarHourBox.setItems(resources.getStringArray(R.array.arrayShiChen));

		// Number of ke in one two-hour period. With the default 15 minutes this is 120 / 15 = 8
		// entries, labelled from 1.
		int keCount = 120 / reminderSettings.keMinutes;
		String[] arrayKe = new String[keCount];
		for (int i = 0; i < keCount; i++) {
			arrayKe[i] = new StringBuilder(String.valueOf(i + 1)).append(resources.getString(R.string.cnke)).toString();
		}
		lunarKeBox.setItems(arrayKe);

		// Passing false stops this call from reaching onDateSet, which would use qiPanAdapter
		// before onCreate creates it.
		refreshDatePickers(false);

		// 年份列表
		String[] arrayYear = new String[400];
		int nIndex = baseYear;
		for (int i = 0; i < 400; i++) {
			arrayYear[i] = "" + nIndex++;
		}
		yearListBox.setItems(arrayYear);

		// 元运列表
		yunListBox.setItems(AppState.yuanYunNames);

		// When registered, the list shows the year of baseTime, which onCreate sets from the
		// current date. Otherwise baseTime is first replaced by a fixed date.
		if (CalendarUtil.isRegistered()) {
			// 取出原始年份的年份数
			yearListBox.setSelectedIndex(qiPanChart.input.baseTime.getYear() - baseYear);
		}
		else
		// 未注册时，取固定日期的数值
		{
			qiPanChart.input.baseTime = new DateTime(1964, 6, 6, 6, 6, 6);
			yearListBox.setSelectedIndex(qiPanChart.input.baseTime.getYear() - baseYear);
		}

		// 根据年份计算元运
		int iy = qiPanChart.input.baseTime.getYear();
		int ny = 6;
		if (iy >= 4) {
			iy -= 4;
			int tt = iy / 20;
			tt += 6;
			ny = tt % 9;
		}
		yunListBox.setSelectedIndex(ny);

		// 二十四山列表
		sxListBox.setItems(AppState.shan24Names);
		sxListBox.setSelectedIndex(0);

		rz1ListBox.setItems(resources.getStringArray(R.array.arrayDiyXing));
		rz1ListBox.setSelectedIndex(0);
		rz2ListBox.setItems(resources.getStringArray(R.array.arrayDiyXing));
		rz2ListBox.setSelectedIndex(0);

		// 宫位列表
		gongListBox.setItems(resources.getStringArray(R.array.xyGong));
		gongListBox.setSelectedIndex(0);

		// 八宅列表
		fuWeiListBox.setItems(resources.getStringArray(R.array.arrayBaZhaiGong));
		fuWeiListBox.setSelectedIndex(0);

		// 201 birth years from 1900 through 2100, with index = year − 1900; OnClickSaveOk and
		// onActivityResult use the same offset.
		String[] arrayNianMing = new String[201];
		for (int i = 1900; i <= 2100; i++) {
			arrayNianMing[i - 1900] = new StringBuilder(String.valueOf(i)).toString();
		}
		nianMingListBox.setItems(arrayNianMing);
		nianMingListBox.setSelectedIndex(qiPanChart.input.nmTime.getYear() - 1900);

		// These two listeners are attached only after both lists have their items and selections.
		nianMingListBox.setListener(new YearSelectListener(this));
		fuWeiListBox.setListener(new IndexSelectListener(this));

	}

	/**
	 * Asks for confirmation first. ClearFieldsListener runs only on the positive button, and
	 * cancel leaves the form as it is.
	 */
	public void OnClickSaveClear(View v) {
		ClearFieldsListener listener = new ClearFieldsListener(this);

		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		customBuilder.setTitle(resources.getString(R.string.clearAllcontent)).setMessage(resources.getString(R.string.saveClearAlert)).setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(resources.getString(R.string.cancel), null);

		customBuilder.show();
	}

	/**
	 * 存档局
	 * */
	public void OnClickSaveOk(View v) {
		// Builds a HistoryRecord2 from the save form and the current ChartInput and passes it to
		// AppHelper.saveHistory with selectedId. Title and memo must both be non-empty after
		// trimming, or only a toast appears; the name may be empty.
		EditText editTitle = (EditText) saveJuLayout.findViewById(R.id.ju_title_content);
		EditText editMem = (EditText) saveJuLayout.findViewById(R.id.ju_mem_content);
		EditText editName = (EditText) saveJuLayout.findViewById(R.id.ju_name_title_content);
		String sTitle = editTitle.getText().toString().trim();
		String sMem = editMem.getText().toString().trim();
		if (sTitle.length() > 0 && sMem.length() > 0) {

			RadioGroup radGroup = (RadioGroup) saveJuLayout.findViewById(R.id.mxbGroup);
			radGroup.getCheckedRadioButtonId();
			// Birth year taken from the list index, using the 1900 offset that initSpinners set
			// up.
			int nNM = nianMingListBox.getSelectedIndex() + 1900;
			HistoryRecord2 his = new HistoryRecord2();
			his.title = editTitle.getText().toString().trim();
			his.mem = editMem.getText().toString().trim();
			his.name = editName.getText().toString().trim();
			his.yun = qiPanChart.input.yun;
			his.shan = qiPanChart.input.shan;
			his.tiGua = qiPanChart.input.tiGua;
			his.rz1 = qiPanChart.input.rz1;
			his.rz2 = qiPanChart.input.rz2;
			his.gender = qiPanChart.input.gender;
			// Stores a reference to the same DateTime the chart holds, not a new one.
			his.zbTime = qiPanChart.input.zbTime;
			his.saveTime = new DateTime();
			his.nianMing = nNM;
			// selectedId is −1 for a freshly cast chart and the record id for a chart opened from
			// history.
			AppHelper.saveHistory(this, selectedId, his);
		}
		else {
			Toast.makeText(this, resources.getString(R.string.save_empty_alert), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 开启关闭袖珍罗盘模式
	 * **/
	final void toggleMiniLuopan() {
		// A second call closes the popup. When opening, the popup is sized to the full screen
		// width and to the screen height minus the status bar, and is shown offset by the status
		// bar height so it starts below the bar.
		if (miniLuopanDialog.isShowing()) {
			miniLuopanDialog.dismiss();
		}
		else {
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
			int statusBarHeight = getStatusBarHeight();
			miniLuopanDialog.setWidth(screenWidth);
			miniLuopanDialog.setHeight(screenHeight - statusBarHeight);
			miniLuopanDialog.show(rootView, statusBarHeight);
		}
	}

	/**
	 * Turns a compass angle into one of the 24 mountains, decides tiGua from jianXiangDegrees,
	 * updates the list and checkbox to match, then recomputes and redraws the chart.
	 */
	public final void onCompassRotated(float newAngle) {
		// Turns the reading around by 180 degrees and wraps it back into range; for example, 200
		// becomes 380 and then 20. This flipped value n is what gets stored as input.angle.
		float o = newAngle + 180.0f;
		if (o > 360.0) {
			o -= 360.0;
		}
		float n = o;

		// Shifts the angle so 337.5 maps to 0; each 15-degree slice after that is one mountain.
		// Example: newAngle 0 gives o = 180, plus 360 is 540, minus 337.5 is 202.5, and 202.5 / 15
		// truncates to mountain 13. newAngle 170 gives 350, minus 337.5 is 12.5, which is mountain
		// 0.
		if (o < 337.5f) {
			o += 360.0f;
		}

		o -= 337.5f;

		qiPanChart.input.angle = n;// 保存当前的角度
		qiPanChart.input.shan = ((int) (o / 15f)) % 24;
		sxListBox.setSelectedIndex(qiPanChart.input.shan);

		ChartInput input = qiPanChart.input;
		int gi = qiPanChart.input.shan;
		// Half the tolerance band; the default of 9 degrees gives v = 4.5. A reading within ±v of
		// compassAngles[gi] leaves tiGua false, and anything further out sets it.
		float v = reminderSettings.jianXiangDegrees / 2.0f;
		float shan24GongStartDegree = AppState.compassAngles[gi] - v;
		float shan24GongEndDegree = AppState.compassAngles[gi] + v;
		switch (gi) {
		// Mountain 1 covers 352.5 to 7.5 degrees and so crosses 0, so its band is tested in two
		// parts: tiGua is true for 352.5 < n < 360 − v or for v < n ≤ 7.5. With v = 4.5, n = 354
		// or n = 6 sets it and n = 2 does not.
		case 1:
			input.tiGua = n > 352.5f && n < (360.0f - v) || (n > v && n <= 7.5);
			break;
		default:
			input.tiGua = n < shan24GongStartDegree || n > shan24GongEndDegree;
			break;
		}
		jianXiangCheck.setChecked(qiPanChart.input.tiGua);
		// Recomputes with the rz entries currently selected, then tells the adapter to redraw.
		refreshChart(qiPanChart.input, rz1ListBox.getSelectedIndex(), rz2ListBox.getSelectedIndex());
		qiPanAdapter.notifyDataSetChanged();
	}

	/**
	 * An unregistered user only gets a toast and the list reset to the first entry. Entry 5 is
	 * treated like entry 0. The stored fuWei is the index minus one, so entries 0 and 5 give −1,
	 * entry 1 gives 0 and entry 4 gives 3. setRingValues then applies it and the grid is redrawn.
	 */
	public final void onFuWeiSelected(int index) {
		if (CalendarUtil.isRegistered() == false) {
			Toast.makeText(this, resources.getString(R.string.reg_readcontent), Toast.LENGTH_LONG).show();
			fuWeiListBox.setSelectedIndex(0);
			return;
		}
		if (index == 5) {
			fuWeiListBox.setSelectedIndex(0);
			index = 0;
		}
		index -= 1;
		qiPanChart.input.fuWei = index;
		qiPanChart.setRingValues(qiPanChart.input.fuWei);
		qiPanAdapter.notifyDataSetChanged();
	}

	/**
	 * One entry per day of that month, so solarDayBox indexes are day − 1. Before selecting a day
	 * in a different month, callers refill this list, as showSolarTime and onLunarDayChanged do.
	 */
	public final void fillDays(int year, int month) {
		int days = CalendarUtil.daysInMonth(year, month);
		String[] arrayDays = new String[days];
		String strDayPad = new StringBuilder(String.valueOf(resources.getString(R.string.cnday))).append(" ").toString();
		for (int i = 0; i < days; i++) {
			arrayDays[i] = new StringBuilder(String.valueOf(i + 1)).append(strDayPad).toString();
		}
		solarDayBox.setItems(arrayDays);
	}

	/** 阳历列表显示 dt（日列表按它的年月重填），不重排 */
	final void showSolarTime(DateTime dt) {
		fillDays(dt.getYear(), dt.getMonth());
		solarYearBox.setSelectedIndex(dt.getYear() - 1900);
		solarMonthBox.setSelectedIndex(dt.getMonth() - 1);
		solarDayBox.setSelectedIndex(dt.getDay() - 1);
		solarHourBox.setSelectedIndex(dt.getHour());
		solarMinuteBox.setSelectedIndex(dt.getMinute());
	}

	/**
	 * With −1 the save layout's visibility is left unchanged. With an id, the layout is shown and
	 * its title and memo fields get the font and the passed text.
	 */
	public final void showJuSave(int curId, String sTitle, String sContent) {
		// 如果传入的ID不为-1,说明当前载入的是保存的局，注意显示的标题和内容
		if (curId != -1) {
			saveJuLayout.setVisibility(View.VISIBLE);
			TextView txtTitle = (TextView) saveJuLayout.findViewById(R.id.ju_title_content);
			TextView txtMem = (TextView) saveJuLayout.findViewById(R.id.ju_mem_content);
			FontSettings.applyFont(txtTitle, 0, 0);
			FontSettings.applyFont(txtMem, 0, 0);
			txtTitle.setText(sTitle);
			txtMem.setText(sContent);
		}
	}

	/**
	 * Stores the new birth date, reruns refreshChart with the current rz selections, then restores
	 * the highlight and redraws the grid.
	 */
	public final void onNianMingChanged(DateTime newDate) {
		qiPanChart.input.nmTime = newDate;
		refreshChart(qiPanChart.input, rz1ListBox.getSelectedIndex(), rz2ListBox.getSelectedIndex());
		qiPanAdapter.setHighlightIndex(qiPanChart.input.yun);
		qiPanAdapter.notifyDataSetChanged();
	}

	/**
	 * The central recompute. It applies the input, works out the time stars from zbTime and the
	 * birth stars from nmTime and gender, adds the optional fly-ins, and finally calls
	 * showQiPanDetail. Callers notify qiPanAdapter themselves afterwards.
	 */
	public final void refreshChart(ChartInput input, int rz1, int rz2) {
		qiPanChart.input = input;
		input.rz1 = rz1; // 存档读 input 的飞入星：与所排的一致
		input.rz2 = rz2;
		qiPanChart.applyInput(input);
		qiPanChart.computeTimeStars(qiPanChart.input.zbTime);
		qiPanChart.computeNianMingStars(qiPanChart.input.nmTime, qiPanChart.input.gender);
		// rz value 0 means none: the row is hidden and nothing is flown in. Any other value goes
		// to the fly method minus one, so rz1 = 3 calls flyYearStars(2).
		if (rz1 == 0) {
			visibilityFlags[6] = View.INVISIBLE;
		}
		else {
			qiPanChart.flyYearStars(rz1 - 1);
			visibilityFlags[6] = View.VISIBLE;
		}
		if (rz2 == 0) {
			visibilityFlags[7] = View.INVISIBLE;
		}
		else {
			qiPanChart.flyMonthStars(rz2 - 1);
			visibilityFlags[7] = View.VISIBLE;
		}
		// Always draws into this activity's rootView, using the main chart.
		showQiPanDetail(resources, rootView, qiPanChart);
	}

	/**
	 * Static so that it can render any AppState into any root view. It reads Ms.resources as well
	 * as the passed resources, so onCreate must already have set that field.
	 */
	public static void fillQiPanText(Resources resources, View rootView, AppState msp1) {
		AppState qiPanChart = msp1; // 排传入的盘（历史局弹窗传它自己的），不是主盘

		// Each run of three mountains shares one palaceIndex entry, and the opposite palace is 8
		// minus that index, so 0 pairs with 8 and 4 pairs with itself. Example: shan 13 reads
		// palaceIndex[4].
		int shangIndex = AppState.palaceIndex[(qiPanChart.input.shan) / 3];
		int xiaIndex = 8 - shangIndex;
		int yun = qiPanChart.input.yun;
		// The tests are tried in order and the first match picks the label; if none match, the
		// label is empty.
		String sDSDX = msp1.palaces[shangIndex].shanStar == yun && msp1.palaces[xiaIndex].xiangStar == yun ? resources.getString(R.string.xk_dsdx)
				: msp1.palaces[xiaIndex].shanStar == yun && msp1.palaces[shangIndex].xiangStar == yun ? resources.getString(R.string.xk_ssxs)
				: msp1.palaces[shangIndex].shanStar == yun && msp1.palaces[shangIndex].xiangStar == yun ? resources.getString(R.string.xk_sxdz)
				: msp1.palaces[xiaIndex].shanStar == yun && msp1.palaces[xiaIndex].xiangStar == yun ? resources.getString(R.string.xk_sxdx) : "";

		TextView title1 = (TextView) rootView.findViewById(R.id.xkTitleYunSX);
		TextView title2 = (TextView) rootView.findViewById(R.id.xkTitleZB);
		TextView title3 = (TextView) rootView.findViewById(R.id.xkTitleNM);
		TextView title4 = (TextView) rootView.findViewById(R.id.xkTitleGL);
		TextView title5 = (TextView) rootView.findViewById(R.id.xkTitleNL);
		TextView title6 = (TextView) rootView.findViewById(R.id.xkTitleGZ);

		TextView t1 = (TextView) rootView.findViewById(R.id.xkYunSX);
		TextView t2 = (TextView) rootView.findViewById(R.id.xkZB);
		TextView t3 = (TextView) rootView.findViewById(R.id.xkNM);
		TextView t4 = (TextView) rootView.findViewById(R.id.xkGL);
		TextView t5 = (TextView) rootView.findViewById(R.id.xkNL);
		TextView t6 = (TextView) rootView.findViewById(R.id.xkGZ);

		String s = String.format("%s%s%s%s%s%s%s", AppState.yuanYunNames[msp1.input.yun], Ms.resources.getString(R.string.txtSpace),
				msp1.input.tiGua ? Ms.resources.getString(R.string.xk_tigua) : Ms.resources.getString(R.string.xk_xiagua), Ms.resources.getString(R.string.txtSpace), AppState.shan24Names[msp1.input.shan], Ms.resources.getString(R.string.txtSpace), sDSDX);
		t1.setTextColor(Color.BLUE);
		t1.setText(s);

		// 显示当前阳历时间
		DateTime dt = new DateTime();
		// The current time, with its year passed through CalendarUtil.F12 in the same way as in
		// onCreate and rebuildChart.
		DateTime dtNow = new DateTime(CalendarUtil.F12(dt.getYear()), dt.getMonth(), dt.getDay(), dt.getHour(), dt.getMinute(), dt.getSecond());
		s = dtNow.formatChinese(resources);
		s += new StringBuilder(Ms.resources.getString(R.string.txtSpace)).append(Ms.resources.getString(R.string.app_name)).toString();
		t4.setText(s);

		// 显示当前农历时间
		DateTime timeTmp = CalendarUtil.toPillarBase(dtNow);
		LunarDate dat = CalendarUtil.toLunar(timeTmp);// 得到农历日期类
		// Index of the two-hour branch: (hour + 1) / 2 % 12. Hours 23 and 0 give 0, hours 1 and 2
		// give 1, and hour 13 gives 7.
		int curHour = (timeTmp.getHour() + 1) / 2 % 12;
		s = "";

		s += dat.formatChinese(resources);
		s += CalendarUtil.branchNames[curHour];
		s += resources.getString(R.string.cnhour);
		t5.setText(s);

		int nYGZ, nMGZ, nDGZ, nHGZ;
		nYGZ = CalendarUtil.yearGanZhi(timeTmp);
		nMGZ = CalendarUtil.monthGanZhi(timeTmp);
		nDGZ = CalendarUtil.dayGanZhi(timeTmp);
		nHGZ = CalendarUtil.hourGanZhi(timeTmp);

		// 显示当前干支时间
		s = resources.getString(R.string.gztitle);
		s += CalendarUtil.ganZhiName(nYGZ);
		s += Ms.resources.getString(R.string.txtSpace);
		s += CalendarUtil.ganZhiName(nMGZ);
		s += Ms.resources.getString(R.string.txtSpace);
		s += CalendarUtil.ganZhiName(nDGZ);
		s += Ms.resources.getString(R.string.txtSpace);
		s += CalendarUtil.ganZhiName(nHGZ);
		t6.setText(s);

		// 显示星盘时间
		s = msp1.input.zbTime.formatChinese(Ms.resources);
		t2.setText(s);
		t2.setTextColor(Color.BLUE);

		// 显示年命
		s = "";
		s += msp1.input.nmTime.getYear();
		s += Ms.resources.getString(R.string.txtSpace2);
		s += CalendarUtil.ganZhiName(CalendarUtil.yearGanZhi(msp1.input.nmTime));
		s += Ms.resources.getString(R.string.txtSpace2);
		// Gender 1 picks xb_nan; any other value picks xb_nv.
		s += msp1.input.gender == 1 ? resources.getString(R.string.xb_nan) : resources.getString(R.string.xb_nv);

		t3.setText(s);
		t3.setTextColor(Color.BLUE);

		TextView[] allTxtView = {title1,title2,title3,title4,title5,title6,t1,t2,t3,t4,t5,t6};
		for(int i=0;i<allTxtView.length;i++)
		{
			FontSettings.applyFont(allTxtView[i], 0, 0);
		}
	}

	/**
	 * 上传备份文件，上传成功后清除对应的自动备份标志
	 * */
	public static void uploadFiles(String server, String remoteLoginUser, String remoteLoginPwd, String remoteDir, String[] uploadNames) {
		// Connects to the server and logs in, and returns at once if the login or reply code
		// fails. Any exception is only logged, and the finally block disconnects whatever
		// happened.
		org.apache.commons.net.ftp.FTPClient ftpClient = new org.apache.commons.net.ftp.FTPClient();
		try {
			ftpClient.connect(InetAddress.getByName(server));
			boolean loginSuccess = ftpClient.login(remoteLoginUser, remoteLoginPwd);
			int reply = ftpClient.getReplyCode();
			if (!loginSuccess || !org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply)) {
				return;
			}
			// Passive mode, binary type, UTF-8 control encoding and stream mode apply to every
			// transfer that follows.
			ftpClient.enterLocalPassiveMode();
			ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
			ftpClient.setControlEncoding("UTF-8");
			ftpClient.setFileTransferMode(org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE);
			// If the directory change fails, no file is sent and both flags stay as they were.
			boolean cdFlag = ftpClient.changeWorkingDirectory(remoteDir);
			if (cdFlag) {
				// Position carries meaning here. A success at index 0 clears autoBakHistory and a
				// success at index 1 clears autoBakClsXY, matching the order onCreate uses when it
				// builds the array. Any further index uploads without touching a flag.
				for (int i = 0; i < uploadNames.length; i++) {
					if (!uploadNames[i].isEmpty() && uploadNames[i].length() != 0) {
						// The remote name is the part after the last slash. Without a slash,
						// lastIndexOf returns −1 and the whole string is used.
						int idx = uploadNames[i].lastIndexOf("/");
						String sourceFile = uploadNames[i];
						String destName = uploadNames[i].substring(idx + 1);

						File localFile = new File(sourceFile);
						// A local file that does not exist is skipped without notice, and its flag
						// stays set.
						if (localFile.exists()) {
							boolean b;
							// try-with-resources closes the stream whether storeFile returns or
							// throws.
							try (InputStream input = new FileInputStream(localFile)) {
								b = ftpClient.storeFile(destName, input);
							}
							if (b) {
								if (i == 0) {
									autoBakHistory = false;
								}
								if (i == 1) {
									autoBakClsXY = false;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CalendarUtil.logError();
		} finally {
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				CalendarUtil.logError();
			}
		}
	}

	/**
	 * Reads the "rongxk" preferences into reminderSettings, displaySettings, FontSettings,
	 * sysSettings and the backup flags. reminderSettings and displaySettings must already exist,
	 * which onCreate ensures. Key names must match those in savePreferences.
	 */
	public static void loadPreferences(Context inContext) {
		SharedPreferences sp = inContext.getSharedPreferences("rongxk", Context.MODE_PRIVATE);
		// Defaults are a 9-degree tolerance and 15-minute ke.
		reminderSettings.jianXiangDegrees = sp.getFloat("TiXingDuShu", 9f);
		reminderSettings.keMinutes = sp.getInt("KeMinutes", 15);

		displaySettings.showYear = sp.getBoolean("ShowYear", true);
		displaySettings.showMonth = sp.getBoolean("ShowMonth", true);
		displaySettings.showDay = sp.getBoolean("ShowDay", true);
		displaySettings.showHour = sp.getBoolean("ShowHour", true);
		displaySettings.showMinute = sp.getBoolean("ShowMinute", true);
		displaySettings.showNm = sp.getBoolean("ShowNM", true);
		displaySettings.showBaZhai = sp.getBoolean("ShowBaZhai", false);
		displaySettings.showBackMark = sp.getBoolean("ShowMark", true);
		displaySettings.daxieSx = sp.getBoolean("ShowSXDaXie", false);
		displaySettings.showSxImg = sp.getBoolean("ShowSXImg", true);
		displaySettings.showCmImg = sp.getBoolean("ShowCMImg", true);
		displaySettings.showXy = sp.getBoolean("ShowXY", true);
		// visibilityFlags 0–5 are rebuilt from these flags on every load and are not stored
		// themselves.
		visibilityFlags[0] = displaySettings.showYear ? View.VISIBLE : View.INVISIBLE;
		visibilityFlags[1] = displaySettings.showMonth ? View.VISIBLE : View.INVISIBLE;
		visibilityFlags[2] = displaySettings.showDay ? View.VISIBLE : View.INVISIBLE;
		visibilityFlags[3] = displaySettings.showHour ? View.VISIBLE : View.INVISIBLE;
		visibilityFlags[4] = displaySettings.showMinute ? View.VISIBLE : View.INVISIBLE;
		visibilityFlags[5] = displaySettings.showNm ? View.VISIBLE : View.INVISIBLE;

		dataBaseSelect = sp.getInt("DataBaseSelect", 0);
		// Selection 1 stores data in AppHelper.getAppDir(). If that returns null, the internal
		// files directory is used and the selection is reset to 0, so the next save writes 0.
		if (dataBaseSelect == 1) {
			dataDir = AppHelper.getAppDir();
			if (dataDir == null) {
				dataDir = inContext.getFilesDir().toString();
				dataBaseSelect = 0;
			}
		}
		else {
			dataDir = inContext.getFilesDir().toString();
		}

		FontSettings.panFont = sp.getInt("Font_PP", 0);
		FontSettings.panFontBold = sp.getBoolean("Font_PPBold", false);
		FontSettings.keYingFont = sp.getInt("Font_KeYing", 0);
		FontSettings.keYingFontBold = sp.getBoolean("Font_KeYingBold", false);
		FontSettings.wnlFont = sp.getInt("Font_Wnl", 0);
		FontSettings.wnlFontBold = sp.getBoolean("Font_WnlBold", false);
		FontSettings.docTextFont = sp.getInt("Font_DocText", 2);
		FontSettings.docTitleFont = sp.getInt("Font_DocTitle", 0);

		sysSettings.autoCheck = sp.getBoolean("Sys_AutoUpdate", true);
		sysSettings.languageSelect = sp.getInt("Sys_LanguageSelect", 0);
		sysSettings.suspendLp = sp.getBoolean("", false);
		sysSettings.lpImagePath = sp.getString("Sys_DiyLpPath", "");
		sysSettings.firstRun = sp.getBoolean("FirstRun", true);
		sysSettings.regFirstRun = sp.getBoolean("RegFirstRun", true);
		sysSettings.autoBak = sp.getBoolean("AutoBak", true);

		autoBakHistory = sp.getBoolean("AutoBakHistory", false);
		autoBakClsXY = sp.getBoolean("AutoBakClsXY", false);
		CalendarUtil.loadLogin(sp);
	}

	/**
	 * Writes back the keys that loadPreferences reads; visibilityFlags is skipped because it is
	 * rebuilt on load. commit writes synchronously. onDestroy and the back-key exit call this, so
	 * a cleared firstRun or backup flag is stored there.
	 */
	public static void savePreferences(Context inContext) {
		SharedPreferences sp = inContext.getSharedPreferences("rongxk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putFloat("TiXingDuShu", reminderSettings.jianXiangDegrees);
		editor.putInt("KeMinutes", reminderSettings.keMinutes);

		editor.putBoolean("ShowYear", displaySettings.showYear);
		editor.putBoolean("ShowMonth", displaySettings.showMonth);
		editor.putBoolean("ShowDay", displaySettings.showDay);
		editor.putBoolean("ShowHour", displaySettings.showHour);
		editor.putBoolean("ShowMinute", displaySettings.showMinute);
		editor.putBoolean("ShowNM", displaySettings.showNm);
		editor.putBoolean("ShowBaZhai", displaySettings.showBaZhai);
		editor.putBoolean("ShowMark", displaySettings.showBackMark);
		editor.putBoolean("ShowSXDaXie", displaySettings.daxieSx);
		editor.putBoolean("ShowSXImg", displaySettings.showSxImg);
		editor.putBoolean("ShowCMImg", displaySettings.showCmImg);
		editor.putBoolean("ShowXY", displaySettings.showXy);

		editor.putInt("DataBaseSelect", dataBaseSelect);

		editor.putInt("Font_PP", FontSettings.panFont);
		editor.putBoolean("Font_PPBold", FontSettings.panFontBold);
		editor.putInt("Font_KeYing", FontSettings.keYingFont);
		editor.putBoolean("Font_KeYingBold", FontSettings.keYingFontBold);
		editor.putInt("Font_DocTitle", FontSettings.docTitleFont);
		editor.putInt("Font_DocText", FontSettings.docTextFont);
		editor.putInt("Font_Wnl", FontSettings.wnlFont);
		editor.putBoolean("Font_WnlBold", FontSettings.wnlFontBold);

		editor.putBoolean("Sys_AutoUpdate", sysSettings.autoCheck);
		editor.putInt("Sys_LanguageSelect", sysSettings.languageSelect);
		editor.putBoolean("", sysSettings.suspendLp);
		editor.putString("Sys_DiyLpPath", sysSettings.lpImagePath);
		editor.putBoolean("FirstRun", sysSettings.firstRun);
		editor.putBoolean("RegFirstRun", sysSettings.regFirstRun);
		editor.putBoolean("AutoBak", sysSettings.autoBak);

		editor.putBoolean("AutoBakHistory", autoBakHistory);
		editor.putBoolean("AutoBakClsXY", autoBakClsXY);

		editor.commit(); // 提交修改
	}

	/**
	 * First blanks all 24 mountain images with a transparent ColorDrawable, then draws the markers
	 * that are switched on. Ids with no view in rootView are skipped.
	 */
	public static void showGongImages(Resources r,View rootView,AppState msp) {
		int[] resIDs = { R.id.imgShan0, R.id.imgShan1, R.id.imgShan2, R.id.imgShan3, R.id.imgShan4, R.id.imgShan5, R.id.imgShan6, R.id.imgShan7, R.id.imgShan8, R.id.imgShan9, R.id.imgShan10, R.id.imgShan11, R.id.imgShan12, R.id.imgShan13, R.id.imgShan14, R.id.imgShan15, R.id.imgShan16, R.id.imgShan17, R.id.imgShan18, R.id.imgShan19, R.id.imgShan20, R.id.imgShan21, R.id.imgShan22, R.id.imgShan23 };
		ColorDrawable ColorDraw = new ColorDrawable(0x00000);

		int gi = msp.input.shan;
		for (int i = 0; i < resIDs.length; i++) {
			ImageView nImage = (ImageView) rootView.findViewById(resIDs[i]);
			if (nImage != null){
				nImage.setImageDrawable(ColorDraw);
			}
		}

		// The sitting marker goes at slot gi and the facing marker at the opposite slot (gi + 12)
		// % 24; for example, gi 5 pairs with 17. Both are turned by (gi − 1) × 15 degrees about
		// their centre, so gi 0 gives −15 and gi 13 gives 180.
		if (displaySettings.showSxImg) {
			ImageView shangDraw = (ImageView) rootView.findViewById(resIDs[gi]);
			if (shangDraw != null) {
				shangDraw.setImageDrawable(r.getDrawable(R.drawable.shang));
				RotateAnimation animation = new RotateAnimation(0, (gi-1)*15f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				// Zero duration with fillAfter applies the rotation at once and keeps it after the
				// animation ends.
				animation.setDuration(0);
				animation.setFillAfter(true);
				shangDraw.startAnimation(animation);
			}
			shangDraw = (ImageView) rootView.findViewById(resIDs[(gi + 12) % 24]);
			if (shangDraw != null) {
				shangDraw.setImageDrawable(r.getDrawable(R.drawable.xiang));
				RotateAnimation animation = new RotateAnimation(0, (gi-1)*15f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animation.setDuration(0);
				animation.setFillAfter(true);
				shangDraw.startAnimation(animation);
			}
		}
		// findStarPair fills gs with two values, −1 meaning none. Slot = gongPosition[g] × 3 + gi
		// % 3, which takes the same position within the block that the sitting mountain has in its
		// own group of three. Example: g = 1 and gi = 13 give 5 × 3 + 1 = 16.
		if (displaySettings.showCmImg) {
			int[] gs = new int[2];
			msp.findStarPair(gs);
			if (gs[0] != -1) {
				ImageView shangDraw = (ImageView) rootView.findViewById(resIDs[gongPosition[gs[0]] * 3 + gi % 3]);
				if (shangDraw != null) {
					shangDraw.setImageDrawable(r.getDrawable(R.drawable.chengmen));
					// A zero-degree rotation replaces any rotation left on this view by an earlier
					// call, so the mark is drawn upright.
					RotateAnimation animation = new RotateAnimation(0, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(0);
					animation.setFillAfter(true);
					shangDraw.startAnimation(animation);
				}
			}
			if (gs[1] != -1) {
				ImageView shangDraw = (ImageView) rootView.findViewById(resIDs[gongPosition[gs[1]] * 3 + gi % 3]);
				if (shangDraw != null) {
					shangDraw.setImageDrawable(r.getDrawable(R.drawable.chengmen));
					RotateAnimation animation = new RotateAnimation(0, 0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(0);
					animation.setFillAfter(true);
					shangDraw.startAnimation(animation);
				}
			}
		}
	}

	/**
	 * Shows dt as a solar date, as a lunar date with its two-hour branch and ke, and as five
	 * stem-branch pairs. At the end it writes dt into zbTime, so the refreshChart that onDateSet
	 * runs next uses this time.
	 */
	private void updateLunarDisplay(DateTime dt) {
		// 显示当前阳历时间
		curZbGlText.setText(dt.formatChinese(resources));

		// 显示当前农历时间
		DateTime dtTmp = CalendarUtil.toPillarBase(dt);
		LunarDate dat = CalendarUtil.toLunar(dtTmp);
		int curHour = (dtTmp.getHour() + 1) / 2 % 12;
		int curMin = dt.getMinute();
		// Ke number counted from 1 within a two-hour period that starts on an odd hour, so even
		// hours add 60 minutes. With 15-minute ke: 00:10 gives 70 / 15 + 1 = 5, 01:10 gives 1, and
		// 02:45 gives 105 / 15 + 1 = 8.
		int curKe = dt.getHour() % 2 == 0 ? (curMin + 60) / reminderSettings.keMinutes + 1 : curMin / reminderSettings.keMinutes + 1;

		String s = "";
		s += dat.formatChinese(resources);
		s += CalendarUtil.branchNames[curHour];
		s += resources.getString(R.string.cnhour);
		s += curKe;
		s += resources.getString(R.string.cnke);
		curZbNlText.setText(s);

		// 显示当前干支时间
		int nYGZ, nMGZ, nDGZ, nHGZ, nKGZ;
		nYGZ = CalendarUtil.yearGanZhi(dtTmp);
		nMGZ = CalendarUtil.monthGanZhi(dtTmp);
		nDGZ = CalendarUtil.dayGanZhi(dtTmp);
		nHGZ = CalendarUtil.hourGanZhi(dtTmp);
		// The ke pair is worked out from dt itself, not from the toPillarBase result used above.
		nKGZ = CalendarUtil.keGanZhi(dt, reminderSettings.keMinutes);

		s = "";
		s += CalendarUtil.ganZhiName(nYGZ);
		s += "\u3000";
		s += CalendarUtil.ganZhiName(nMGZ);
		s += "\u3000";
		s += CalendarUtil.ganZhiName(nDGZ);
		s += "\u3000";
		s += CalendarUtil.ganZhiName(nHGZ);
		s += "\u3000";
		s += CalendarUtil.ganZhiName(nKGZ);
		curZbGzText.setText(s);
		qiPanChart.input.zbTime = dt;
	}

	/**
	 * Redraws the markers and header text, then builds the reading into tvjujie of the passed
	 * rootView from the passed chart.
	 */
	public static void showQiPanDetail(Resources resources,View rootView,AppState msp1) {
		showGongImages(resources,rootView,msp1);
		fillQiPanText(resources,rootView,msp1);
		AppState qiPanChart = msp1; // 同上：局解按传入的盘
		// 求得上下的宫位
		int shangGongIndex = AppState.palaceIndex[(qiPanChart.input.shan) / 3];
		int xiaGongIndex = 8 - shangGongIndex;
		int yun = qiPanChart.input.yun;

		String sDSDX;
		// Same four tests in the same first-match order as fillQiPanText, but here they pick the
		// longer read_ strings.
		if (qiPanChart.palaces[shangGongIndex].shanStar == yun && qiPanChart.palaces[xiaGongIndex].xiangStar == yun) {
			Ms.resources.getString(R.string.xk_dsdx);
			sDSDX = Ms.resources.getString(R.string.read_dsdx);
		}
		else if (qiPanChart.palaces[xiaGongIndex].shanStar == yun && qiPanChart.palaces[shangGongIndex].xiangStar == yun) {
			Ms.resources.getString(R.string.xk_ssxs);
			sDSDX = Ms.resources.getString(R.string.read_ssxs);
		}
		else if (qiPanChart.palaces[shangGongIndex].shanStar == yun && qiPanChart.palaces[shangGongIndex].xiangStar == yun) {
			Ms.resources.getString(R.string.xk_sxdz);
			sDSDX = Ms.resources.getString(R.string.read_sxdz);
		}
		else if (qiPanChart.palaces[xiaGongIndex].shanStar == yun && qiPanChart.palaces[xiaGongIndex].xiangStar == yun) {
			Ms.resources.getString(R.string.xk_sxdx);
			sDSDX = Ms.resources.getString(R.string.read_sxdx);
		}
		else {
			sDSDX = "";
		}

		TextView tvJuJie = (TextView) rootView.findViewById(R.id.tvjujie);
		FontSettings.applyFont(tvJuJie, 0, 0);

		GongPosition gps[] = qiPanChart.palaces;
		StringBuilder sb = new StringBuilder();

		sb.append("\n" + Ms.resources.getString(R.string.read_cktitle));
		// Year figure: ((9 + centre xiangStar − centre yunStar) % 9) × 20, where adding 9 keeps
		// the result non-negative. Example: xiangStar 2 and yunStar 8 give (9 + 2 − 8) % 9 = 3,
		// and 3 × 20 = 60.
		sb.append(String.format("\uff0c%s%d%s", Ms.resources.getString(R.string.read_bjdytitle), ((9 + qiPanChart.palaces[4].xiangStar - qiPanChart.palaces[4].yunStar) % 9) * 20, Ms.resources.getString(R.string.cnyear)));
		sb.append("," + sDSDX);

		// For each palace, every matching test adds its own line, so one palace may add several
		// lines or none. Star values and yun are compared as indexes 0–8.
		for (int i = 0; i < 9; i++) {
			if (gps[i].xiangStar == i) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gxxfy));
			}
			if (gps[i].shanStar == i) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gsxfy));
			}
			if (gps[i].xiangStar == qiPanChart.input.yun) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gdyxx_ly));
			}
			// (yun + 1) % 9 wraps around, so yun 8 compares against 0.
			if (gps[i].xiangStar == (qiPanChart.input.yun + 1) % 9) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gcqxx_ly));
			}
			if (gps[i].shanStar == qiPanChart.input.yun) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gdysx_ly));
			}
			if (gps[i].shanStar == (qiPanChart.input.yun + 1) % 9) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gcqsx_ly));
			}
			// Counts how far the star is ahead of yun, modulo 9, and adds a line when that is 3 or
			// more. Example with yun 8: star 0 gives 1, so no line; star 5 gives 6, so a line is
			// added.
			if (((gps[i].shanStar + 9 - qiPanChart.input.yun) % 9) >= 3) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gsx_gq));
			}
			if (((gps[i].xiangStar + 9 - qiPanChart.input.yun) % 9) >= 3) {
				sb.append("\n\u3000\u3000");
				sb.append(CalendarUtil.gong9Names[i]);
				sb.append(Ms.resources.getString(R.string.read_gxx_gq));
			}
		}
		tvJuJie.setText(sb.toString());
	}

	/**
	 * Setup runs in dependency order. Static context and resources come first, then the settings
	 * objects, then the views and listeners, then preferences. After those come the chart, the
	 * first cast, the adapter, and finally the notices and background work.
	 */
	@Override
	protected void onCreate(Bundle inBundle) {
		super.onCreate(inBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		rootView = LayoutInflater.from(this).inflate(R.layout.xk_activity, null);
		setContentView(rootView);
		mainScroll = (ScrollView) rootView.findViewById(R.id.mainScroll);
		/**
		 * 加入公共缓存的变量
		 * */
		appContext = this;
		SysApp.getInstance().addActivity(this);
		resources = getResources();
		// Both objects must exist before loadPreferences writes into them further down.
		displaySettings = new DisplaySettings();
		reminderSettings = new SolarTermEntry();
		AppHelper.applyLanguage(this, resources);

		appDataDir = getFilesDir().getParent();
		dataDir = getFilesDir().toString();
		hardInfo = CalendarUtil.getHardInfo(this, resources, appDataDir);
		ResourceTexts.load(resources);
		AppState.loadNames(resources);
		Ms.handler = new MainHandler(this);
		/**
		 * 构造变量实例的区域
		 * */

		yearListBox = (ListBox) findViewById(R.id.listYear);

		yunListBox = (ListBox) findViewById(R.id.listYun);
		sxListBox = (ListBox) findViewById(R.id.listSX);
		jianXiangCheck = (CheckBox) findViewById(R.id.chkJianXiang);
		curZbGlText = (TextView) findViewById(R.id.textCurZBGL);
		curZbNlText = (TextView) findViewById(R.id.textCurZBNL);
		curZbGzText = (TextView) findViewById(R.id.textCurZBGZ);
		mxbGroup = (RadioGroup) findViewById(R.id.mxbGroup);
		rz1ListBox = (ListBox) findViewById(R.id.mlistRZ1);
		rz2ListBox = (ListBox) findViewById(R.id.mlistRZ2);
		fuWeiListBox = (ListBox) findViewById(R.id.listFuWei);
		lunarYearBox = (ListBox) findViewById(R.id.spLunarYear);
		lunarMonthBox = (ListBox) findViewById(R.id.spLunarMonth);
		lunarDayBox = (ListBox) findViewById(R.id.spLunarDay);
		lunarHourBox = (ListBox) findViewById(R.id.spLunarHour);
		lunarKeBox = (ListBox) findViewById(R.id.spLunarKe);
		solarYearBox = (ListBox) findViewById(R.id.spYear);
		solarMonthBox = (ListBox) findViewById(R.id.spMonth);
		solarDayBox = (ListBox) findViewById(R.id.spDay);
		solarHourBox = (ListBox) findViewById(R.id.spHour);
		solarMinuteBox = (ListBox) findViewById(R.id.spMinute);
		gongListBox = (ListBox) findViewById(R.id.listGong);

		gongGridView = (GridViewTouch) findViewById(R.id.gridView9Gong);
		gongGridView.setOnItemClickListener(new GongClickListener(this));

		float density = resources.getDisplayMetrics().density;
		// Popup height is density × 138 + 0.5 plus scaledDensity × (2 × option_menu_item_fontsize)
		// + 0.5, cast to int. Example: density 2, scaledDensity 2 and a 16 px dimension give 276.5
		// + 64.5 = 341. The width is the screen width minus 15.
		float textSize = resources.getDimension(R.dimen.option_menu_item_fontsize) * 2.0f;
		float scaledDensity = resources.getDisplayMetrics().scaledDensity;
		int dialogWidth = getWindowManager().getDefaultDisplay().getWidth() - 15;
		optionPopup = new OptionMenu(this, resources, dialogWidth, (int) ((float) (density * 138f + 0.5) + (float) (scaledDensity * textSize + 0.5)));
		optionPopup.setOutsideTouchable(true);
		optionPopup.setFocusable(true);
		optionPopup.setTouchable(true);
		optionPopup.grid.setOnItemClickListener(new MainMenuListener(this));

		yearListBox.setListener(new ShiftIndexListener(this));
		yunListBox.setListener(new RefreshListener(this));
		sxListBox.setListener(new RefreshListener(this));
		jianXiangCheck.setOnCheckedChangeListener(new CheckedChangeListener(this));
		rz1ListBox.setListener(new FlagSelectListener(this));
		rz2ListBox.setListener(new FlagSelectAltListener(this));
		mxbGroup.check(R.id.mradioXBNan);
		mxbGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
		gongListBox.setListener(new GongSelectListener(this));
		solarYearBox.setListener(new SolarYearListener(this));
		solarMonthBox.setListener(new SolarYearListener(this));
		solarDayBox.setListener(new SolarDayListener(this));
		solarHourBox.setListener(new SolarDayListener(this));
		solarMinuteBox.setListener(new SolarDayListener(this));
		lunarYearBox.setListener(new YearPickListener(this));
		lunarMonthBox.setListener(new MonthPickListener(this));
		lunarDayBox.setListener(new DayPickListener(this));
		lunarHourBox.setListener(new ApplyDateListener(this));
		lunarKeBox.setListener(new ApplyDateListener(this));
		toolGridView = (GridView) findViewById(R.id.toolGridView);
		int[] ResImages = { R.drawable.luopan, R.drawable.pailong, R.drawable.history, R.drawable.option, R.drawable.calendar, R.drawable.note, R.drawable.calendar };
		toolGridView.setAdapter(new MenuAdapter(this, this, ResImages));
		toolGridView.setOnItemClickListener(new BottomMenuListener(this));

		luopanDialog = new LuoPanPopup(this, resources);
		miniLuopanDialog = new WaterMouthPopup(this, resources);
		luopanDialog.setListener(new ValueChangeListener(this));
		// Preferences must be loaded before AppState is built with keMinutes and before
		// initSpinners divides by it.
		loadPreferences(this);

		qiPanChart = new AppState(this, resources, reminderSettings.keMinutes);
		siteInfo = new Crypto(CalendarUtil.F22(0));
		ConfigHolder regMg = new ConfigHolder(this);
		sysInfo = regMg;
		regMg.url = new StringBuilder(String.valueOf(CalendarUtil.regFormDate)).append("RongYi").toString();
		regMg.hardInfo = Ms.hardInfo;
		regMg.dataPath = Ms.appDataDir;
		userProfile = new BackupConfig(this, resources);
		userProfile.baseUrl = CalendarUtil.regFormDate;

		zbSelectLayout = (LinearLayout) rootView.findViewById(R.id.showZBSelectLayout);
		qiPanLayout = (LinearLayout) rootView.findViewById(R.id.showQiPanLayout);
		saveJuLayout = (LinearLayout) rootView.findViewById(R.id.saveJuLineary);
		nianMingListBox = (ListBox) rootView.findViewById(R.id.listNianMing);
		keyinLayout = (LinearLayout) rootView.findViewById(R.id.keyinLayout);
		scrollLayout = (SubScrollView) rootView.findViewById(R.id.scrollLayout);
		scrollLayout.parentScrollView = mainScroll;
		jujieScroll = (SubScrollView) rootView.findViewById(R.id.tvJuJieScroll);
		jujieScroll.parentScrollView = mainScroll;
		jujieText = (TextView) rootView.findViewById(R.id.tvjujie);
		zbSelectToggle = (TextView) rootView.findViewById(R.id.isshow_zbselect_layout);
		qiPanToggle = (TextView) rootView.findViewById(R.id.isshow_qipan_layout);
		saveJuToggle = (TextView) rootView.findViewById(R.id.isshow_saveju_layout);
		keyinToggle = (TextView) rootView.findViewById(R.id.isshow_keyin_layout);
		jujieToggle = (TextView) rootView.findViewById(R.id.isshow_jujie_layout);

		zbSelectToggle.setOnClickListener(new ZibaiToggleListener(this));
		qiPanToggle.setOnClickListener(new QipanToggleListener(this));
		saveJuToggle.setOnClickListener(new SaveToggleListener(this));
		keyinToggle.setOnClickListener(new KeyinToggleListener(this));
		jujieToggle.setOnClickListener(new JujieToggleListener(this));

		DateTime dtNow = new DateTime();
		// baseTime and zbTime point at the same object. nmTime uses the year 1980 with today's
		// month, day and time. All three must be set before initSpinners reads their years.
		qiPanChart.input.baseTime = new DateTime(CalendarUtil.F12(dtNow.getYear()), dtNow.getMonth(), dtNow.getDay(), dtNow.getHour(), dtNow.getMinute(), dtNow.getSecond());
		qiPanChart.input.zbTime = qiPanChart.input.baseTime;
		qiPanChart.input.nmTime = new DateTime(1980, dtNow.getMonth(), dtNow.getDay(), dtNow.getHour(), dtNow.getMinute(), dtNow.getSecond());
		initSpinners();
		// false, because qiPanAdapter does not exist yet; it takes the highlight when it is
		// created below.
		rebuildChart(false);
		this.getWindow().setBackgroundDrawable(null);

		DateTime regExpired = qiPanChart.input.qiPanTime;
		DateTime dtRNow = new DateTime();
		String sRegMsg = new StringBuilder(String.valueOf(resources.getString(R.string.reg_xufei_login_msg))).append("\r\n").append(CalendarUtil.regFormMonth).append(resources.getString(R.string.reg_xufei_login_regxufei)).toString();

		// Registration type 1 has an expiry time. Once past it, onRegExpired runs and a dialog
		// appears whose only button runs ExitAppListener. Otherwise, when 72 or fewer hours remain
		// and the "Reg_End_Tip" preference is true, a reminder dialog appears and
		// RegEndTipListener receives its inflated view.
		if (CalendarUtil.getRegRecord().regType == 1) {
			if (dtRNow.isAfter(CalendarUtil.getRegRecord().expireTime)) {
				CalendarUtil.onRegExpired();
				String sMsg = new StringBuilder(String.valueOf(resources.getString(R.string.reg_select_end_alert2))).append(CalendarUtil.getRegRecord().expireTime.format()).append(resources.getString(R.string.reg_select_end_alert3)).append(sRegMsg).toString();
				new AlertDialog.Builder(this).setTitle(resources.getString(R.string.reg_select_end_alert1)).setMessage(sMsg).setPositiveButton(resources.getString(R.string.btnclose), new ExitAppListener(this)).show();
			}
			else {
				TimeSpan ts = CalendarUtil.getRegRecord().expireTime.durationSince(dtRNow);
				long lDate = ts.getTotalHours();
				SharedPreferences sp = getSharedPreferences("rongxk", Context.MODE_PRIVATE);
				boolean b = sp.getBoolean("Reg_End_Tip", true);
				if (lDate <= 72 && b) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View view = inflater.inflate(R.layout.reg_end_tip, null);

					String sMsg = new StringBuilder(String.valueOf(resources.getString(R.string.reg_selcet_3day_end))).append(lDate).append(resources.getString(R.string.reg_selcet_3day_tian)).append(resources.getString(R.string.reg_selcet_3day_msg)).append(sRegMsg).toString();
					new AlertDialog.Builder(this).setView(view).setTitle(resources.getString(R.string.reg_select_end_alert1)).setMessage(sMsg).setPositiveButton(resources.getString(R.string.btnclose), new RegEndTipListener(this, view)).show();
				}
			}
		}

		// Created only after the first chart has been computed; it receives the chart's palaces
		// and the visibilityFlags array.
		qiPanAdapter = new DaGuaGridAdapter(this,resources,qiPanChart.palaces, visibilityFlags, false);
		qiPanAdapter.setHighlightIndex(qiPanChart.input.yun);
		gongGridView.setAdapter(qiPanAdapter);
		// Context menu
		String[] popItems = resources.getStringArray(R.array.toolMenu);
		toolMenuPopup = new ContextMenu(this, resources.getDimensionPixelSize(R.dimen.pop_wnlcontext_menu_width), -2.0F, popItems);
		toolMenuPopup.listView.setOnItemClickListener(new PopupItemListener(this));

		TextView tvSiteName = (TextView) rootView.findViewById(R.id.tvSiteName);
		tvSiteName.setText(siteInfo.decode(""));
		TextView tvAddr = (TextView) rootView.findViewById(R.id.tvAddress);
		tvAddr.setText(siteInfo.decode(""));
		TextView tvQQ = (TextView) rootView.findViewById(R.id.tvQQ);
		tvQQ.setText(siteInfo.decode(""));
		TextView tvWX = (TextView) rootView.findViewById(R.id.tvWX);
		tvWX.setText(siteInfo.decode(""));
		TextView tvEmail = (TextView) rootView.findViewById(R.id.tvEmail);
		tvEmail.setText(siteInfo.decode(""));

		// When unregistered, shows a readme dialog with the version name and hardInfo. If the
		// package lookup throws, the fallback version string set above is kept.
		if (!CalendarUtil.isRegistered()) {
			CalendarUtil.onUnregistered();
			LinearLayout readmeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.xkreadme, null);
			TextView tvREadmeTitle = (TextView) readmeLayout.findViewById(R.id.tvReadmeTitle);
			TextView tvREadmeVer = (TextView) readmeLayout.findViewById(R.id.tvReadmeVer);
			TextView tvREadmeText = (TextView) readmeLayout.findViewById(R.id.tvReadme);
			TextView tvREadmeSN = (TextView) readmeLayout.findViewById(R.id.tvReadmeSN);
			String sReadMe = "";
			String strVersion = "7.2";
			PackageInfo packageInfo;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				strVersion = packageInfo.versionName;
			} catch (Exception e) {
				CalendarUtil.logError();
			}
			sReadMe = new StringBuilder(String.valueOf(resources.getString(R.string.softregreadme1))).append("").append(resources.getString(R.string.softregreadme2)).toString();
			tvREadmeTitle.setText(resources.getString(R.string.myxkandroid));
			tvREadmeVer.setText(new StringBuilder(String.valueOf(resources.getString(R.string.versionstr))).append(strVersion).toString());
			tvREadmeSN.setText(new StringBuilder(String.valueOf(resources.getString(R.string.sn_title))).append(Ms.hardInfo).toString());
			tvREadmeText.setText(Html.fromHtml(sReadMe));
			AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
			customBuilder.setTitle(resources.getString(R.string.myxkreadme)).setView(readmeLayout).setNegativeButton(resources.getString(R.string.btnclose), null).setPositiveButton(resources.getString(R.string.reg_now), new CancelFalseListener(this));
			customBuilder.show();
		}

		// Both threads are only started here; a failure to start is just logged.
		try {
			new ConfigThread(sysInfo).start();
		} catch (Exception e) {
			CalendarUtil.logError();
		}
		try {
			new UsageReportThread().start();
		} catch (Exception e) {
			CalendarUtil.logError();
		}

		try {
			// Launch counter for unregistered use. Below 68 the count goes up by one and is saved;
			// at 68 or above a dialog offers exit or registration. Example: a stored 67 becomes 68
			// and the app runs normally, and the next launch sees 68 and gets the dialog.
			if (!CalendarUtil.isRegistered()) {
				int nRunCount = AppHelper.getRunCount(this);
				if (nRunCount < 68) {
					nRunCount++;
					AppHelper.saveRunCount(this, nRunCount);
				}
				else {
					new AlertDialog.Builder(this).setTitle(resources.getString(R.string.reg_testrunalert)).setMessage(resources.getString(R.string.reg_testruncount)).setNegativeButton(resources.getString(R.string.btnclose), new ExitAppListener(this)).setPositiveButton(resources.getString(R.string.reg_now), new ConfirmTrueListener(this)).show();
				}
			}
		} catch (Exception e) {
			try {
				CalendarUtil.logError();
			} catch (Exception e1) {
				CalendarUtil.logError();
			}
		}
		/**
		 * 上传bak
		 * */
		try {
			if (CalendarUtil.isRegistered()) {
				if (sysSettings.autoBak) {
					// Runs only when registered, with autoBak on and at least one flag set. Index
					// 0 receives the history database path and index 1 the xy database path, the
					// order uploadFiles relies on when it clears flags. An entry whose flag is off
					// keeps its initial value.
					if (autoBakHistory || autoBakClsXY) {
						String[] names = { "", "" };
						String filesPath = Ms.dataDir;
						if (autoBakHistory)
							names[0] = new StringBuilder(String.valueOf(filesPath)).append("/").append(DbConfig.xkDbName).toString();
						if (autoBakClsXY)
							names[1] = new StringBuilder(String.valueOf(filesPath)).append("/").append(DbConfig.xyDbName).toString();
						String AutoUrl = new StringBuilder(String.valueOf(CalendarUtil.regFormDate)).append("RongYi/PrepAutoBak").toString();

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("device", "android"));
						params.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
						params.add(new BasicNameValuePair("user", CalendarUtil.basePath));
						params.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
						params.add(new BasicNameValuePair("ver", "" + CalendarUtil.regSettings));

						new ReadyCheckThread(this, AutoUrl, params, names).start();
					}
				}
			}
		} catch (Exception e) {
			CalendarUtil.logError();
		}

		try {
			if (CalendarUtil.isRegistered()) {
				if (sysSettings.regFirstRun) {
					if (sysSettings.autoBak) {
						// Runs when registered with regFirstRun and autoBak both on, and sends the
						// device model, SDK and release joined by commas along with the other
						// parameters.
						String autoUrl = new StringBuilder(String.valueOf(CalendarUtil.regFormDate)).append("RongYi/GetAutoBakList").toString();
						String s = new StringBuilder(String.valueOf(Build.MODEL)).append(",").append(Build.VERSION.SDK).append(",").append(Build.VERSION.RELEASE).toString();

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("device", "android"));
						params.add(new BasicNameValuePair("sysver", s));
						params.add(new BasicNameValuePair("hardinfo", Ms.hardInfo));
						params.add(new BasicNameValuePair("soft", CalendarUtil.xkTag));
						params.add(new BasicNameValuePair("ver", "" + CalendarUtil.regSettings));

						new AutoBackupCheckThread(this, autoUrl, params).start();
					}
				}

			}
		} catch (Exception e) {
			CalendarUtil.logError();
		}
		// On first run, removes and then re-adds the launcher shortcut, with "duplicate" set to
		// false. The cleared firstRun is stored at the next savePreferences.
		if (sysSettings.firstRun) {
			Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
			Intent comp = new Intent(this, Ms.class);
			comp.setAction(Intent.ACTION_MAIN);
			comp.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, comp);
			sendBroadcast(intent);
			intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			String title = resources.getString(R.string.app_name);
			Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.xk);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			Intent localIntent = new Intent(this, Ms.class);
			localIntent.setAction(Intent.ACTION_MAIN);
			localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, localIntent);
			sendBroadcast(intent);
			sysSettings.firstRun = false;
		}
	}

	/**
	 * Saves preferences here so that settings survive even when the activity ends without the
	 * back-key exit.
	 */
	@Override
	public void onDestroy() {
		savePreferences(this);
		super.onDestroy();
	}

	GridView toolGridView;
	LuoPanPopup luopanDialog;
	private SubScrollView scrollLayout;

	/**
	 * Request code 100 comes from onToolClicked position 1 and 2 from startWithPassword with
	 * startId 0. Other request codes, and result codes not listed, are ignored. data is read
	 * without a null check when the result matches.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == 1) {
				Bundle b = data.getExtras();
				String fp = b.getString("returnPath");
				AppHelper.saveScreenshot(this, rootView, fp);
			}
			break;
		case 2:
			if (resultCode == 1) {
				Bundle b = data.getExtras();
				// markId packs the chart. Bits 24–27 hold yun, 16–20 shan, 12–15 tiGua, 8–11 rz1,
				// 4–7 rz2 and 0–3 gender. Example: 0x070D1201 gives yun 7, shan 13, tiGua true,
				// rz1 2, rz2 0 and gender 1.
				int markId = b.getInt("markData", 0);
				// 替卦勾选有变时其监听器按起盘栏重排一次：先勾选，下面各项再照存档赋值
				jianXiangCheck.setChecked(((markId >> 12) & 0xf) == 1);

				qiPanChart.input.yun = (markId >> 24) & 0xf;
				qiPanChart.input.shan = (markId >> 16) & 0x1f;
				qiPanChart.input.tiGua = ((markId >> 12) & 0xf) == 1;
				qiPanChart.input.rz1 = (markId >> 8) & 0xf;
				qiPanChart.input.rz2 = (markId >> 4) & 0xf;
				qiPanChart.input.gender = markId & 0xf;
				// 起盘栏也显示所开的局（同 MainHandler 消息 3）
				DateTime zb = new DateTime(b.getLong("zb", 0));
				yunListBox.setSelectedIndex(qiPanChart.input.yun);
				sxListBox.setSelectedIndex(qiPanChart.input.shan);
				rz1ListBox.setSelectedIndex(qiPanChart.input.rz1);
				rz2ListBox.setSelectedIndex(qiPanChart.input.rz2);
				showSolarTime(zb);
				// This goes through onDateSet, which sets zbTime to the picker time with seconds 0
				// and recomputes with the old nmTime. The lines below then overwrite zbTime with
				// the exact saved milliseconds and set nmTime, and the final refreshChart
				// recomputes with everything restored.
				refreshDatePickers(true);
				// Only the year is stored, so month, day and time are fixed at 6/6 06:06:06; a
				// missing "nm" gives 1980.
				qiPanChart.input.nmTime = new DateTime(b.getInt("nm", 1980), 6, 6, 6, 6, 6);
				qiPanChart.input.zbTime = new DateTime(b.getLong("zb", 0));
				qiPanChart.input.qiPanTime = new DateTime(b.getLong("QiPanTime", 0));
				// Keeping the record id means a later OnClickSaveOk passes this id instead of −1.
				selectedId = b.getInt("curID");
				RadioGroup radGroup = (RadioGroup) this.findViewById(R.id.mxbGroup);
				if (qiPanChart.input.gender == 1) {
					radGroup.check(R.id.mradioXBNan);
				}
				else {
					radGroup.check(R.id.mradioXBNv);
				}

				String t = b.getString("title");
				String sMem = b.getString("text");
				String sName = b.getString("name");

				nianMingListBox.setSelectedIndex(qiPanChart.input.nmTime.getYear() - 1900);
				EditText editName = (EditText) saveJuLayout.findViewById(R.id.ju_name_title_content);
				editName.setText(sName);

				refreshChart(qiPanChart.input, qiPanChart.input.rz1, qiPanChart.input.rz2);
				qiPanAdapter.setHighlightIndex(qiPanChart.input.yun);
				qiPanAdapter.notifyDataSetChanged();
				showJuSave(selectedId, t, sMem);
			}
			break;
		case 4:
			if (resultCode == 4 || resultCode == 5) {
				Bundle b = data.getExtras();
				// Result 4 carries a new chart time and result 5 a new birth date, both as
				// milliseconds under "DateTime".
				DateTime dt = new DateTime(b.getLong("DateTime", 0));
				switch (resultCode) {
				case 4:
					qiPanChart.computeTimeStars(dt);
					fillDays(dt.getYear(), dt.getMonth());
					solarYearBox.setSelectedIndex(dt.getYear() - 1900);
					solarMonthBox.setSelectedIndex(dt.getMonth() - 1);
					solarDayBox.setSelectedIndex(dt.getDay() - 1);
					solarHourBox.setSelectedIndex(dt.getHour());
					solarMinuteBox.setSelectedIndex(dt.getMinute());

					// true makes the lunar pickers follow and recomputes the chart through
					// onDateSet.
					refreshDatePickers(true);

					break;
				case 5:
					qiPanChart.computeNianMingStars(dt, qiPanChart.input.gender);
					nianMingListBox.setSelectedIndex(dt.getYear() - 1900);
					onNianMingChanged(dt);
					break;
				}
				// Both results end by refreshing the header text and the grid.
				fillQiPanText(resources,rootView, qiPanChart);
				qiPanAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	// 记录上一次按下“返回键”时的时间
	private long lastBackPressTime = 0;

	/**
	 * Two back presses within 2000 ms exit. The first shows a toast and records the time; the
	 * second saves preferences and finishes. Example: a press at 0 ms shows the toast, one at 1500
	 * ms exits, one at 2500 ms shows the toast again. Because lastBackPressTime starts at 0, the
	 * first press always shows the toast. Returning true consumes the key, and other keys go to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if ((System.currentTimeMillis() - lastBackPressTime) > (2000)) {

				Toast.makeText(getApplicationContext(), resources.getString(R.string.ms_exit), Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			else {
				savePreferences(Ms.appContext);
				finish();
			}
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * When the history database file does not exist yet, the old-password field is disabled and
	 * focus moves to the new-password field. PasswordChangeListener receives all three fields;
	 * cancel does nothing.
	 */
	public final void showPasswordSetup(Context context) {
		LinearLayout passLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.manpass, null);
		EditText editOldPassword = (EditText) passLayout.findViewById(R.id.oldPass);
		EditText editNewPassword = (EditText) passLayout.findViewById(R.id.manPass);
		EditText editConfPassword = (EditText) passLayout.findViewById(R.id.manConfPass);

		String fileName = new StringBuilder(String.valueOf(Ms.dataDir)).append("/").append(DbConfig.xkDbName).toString();
		File file = new File(fileName);
		if (!file.exists()) {
			editOldPassword.setEnabled(false);
			editOldPassword.setFocusable(false);
			editNewPassword.setFocusable(true);
			editNewPassword.requestFocus();
		}

		PasswordChangeListener listenerOK = new PasswordChangeListener(this, editOldPassword, context, editNewPassword, editConfPassword);

		AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
		customBuilder.setTitle(resources.getString(R.string.pass_setup)).setView(passLayout).setPositiveButton(resources.getString(R.string.btnok), listenerOK).setNegativeButton(resources.getString(R.string.cancel), null);

		customBuilder.show();
	}

	/**
	 * 根据选定的阳历年，月，日，时，分，刷新农历相关列表
	 * */
	protected final void refreshDatePickers(boolean bGotoST) {
		// Builds a time from the solar pickers with seconds 0, converts it with toPillarBase and
		// toLunar, then rebuilds the lunar month and day lists and selects the date, branch and
		// ke. true goes on to onDateSet and recomputes; false updates only the pickers.
		int year = solarYearBox.getSelectedIndex() + 1900;
		int month = solarMonthBox.getSelectedIndex() + 1;
		int day = solarDayBox.getSelectedIndex() + 1;
		int hour = solarHourBox.getSelectedIndex();
		int minute = solarMinuteBox.getSelectedIndex();
		DateTime time1 = new DateTime(year, month, day, hour, minute, 0);
		DateTime timeTmp = CalendarUtil.toPillarBase(time1);
		LunarDate dat = CalendarUtil.toLunar(timeTmp);
		lunarYearBox.setSelectedIndex(dat.year - 1899);

		// 根据返回的农历年份，重新设置下月份数
		int iMonth = CalendarUtil.leapMonth(dat.year);
		if (iMonth > 0) {
			String[] arrayNM = new String[13];
			for (int i = 0; i < iMonth; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i];
			}
			arrayNM[iMonth] = new StringBuilder(String.valueOf(resources.getString(R.string.run))).append(CalendarUtil.lunarMonthNames[iMonth - 1]).toString();
			for (int i = iMonth + 1; i < 13; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i - 1];
			}
			lunarMonthBox.setItems(arrayNM);
		}
		else {
			String[] arrayNM = new String[12];
			for (int i = 0; i < 12; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i];
			}
			lunarMonthBox.setItems(arrayNM);
		}

		// 设置月份的值
		if (iMonth > 0) {
			// With leap month 4: the leap fourth month selects index 4, month 6 selects index 6,
			// and month 3 selects index 2.
			if (dat.leap == true && dat.month == iMonth) {
				lunarMonthBox.setSelectedIndex(dat.month);
			}
			else {
				if (dat.month > iMonth) {
					lunarMonthBox.setSelectedIndex(dat.month);
				}
				else {
					lunarMonthBox.setSelectedIndex(dat.month - 1);
				}
			}
		}
		else {
			lunarMonthBox.setSelectedIndex(dat.month - 1);
		}

		// 设置农历日期的值
		int iDays;
		// A leap month takes its day count from leapMonthDays and any other month from
		// lunarMonthDays.
		if (dat.leap) {
			iDays = CalendarUtil.leapMonthDays(dat.year);
		}
		else {
			iDays = CalendarUtil.lunarMonthDays(dat.year, dat.month);
		}
		// 得到农历天的数组
		String[] arrayDays = new String[iDays];
		for (int i = 0; i < iDays; i++) {
			arrayDays[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDayBox.setItems(arrayDays);
		lunarDayBox.setSelectedIndex(dat.day - 1);
		// 当前时刻对应的时辰，共12个
		int shichen = (timeTmp.getHour() + 1) / 2 % 12;
		// 设置时刻值
		lunarHourBox.setSelectedIndex(shichen);

		// 设置刻
		if (time1.getHour() % 2 == 0) {
			lunarKeBox.setSelectedIndex((timeTmp.getMinute() + 60) / reminderSettings.keMinutes);
		}
		else {
			lunarKeBox.setSelectedIndex(timeTmp.getMinute() / reminderSettings.keMinutes);
		}

		if (bGotoST)
			onDateSet(time1);
	}

	/**
	 * 获取当前状态栏的高度
	 * **/
	public final int getStatusBarHeight() {
		// Returns 0 when the platform dimen is missing, and callers subtract the result from the
		// screen height.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 显示选定宫位的克应内容
	 * **/
	public final void showGongInfo(int gongIndex) {
		// A negative index hides the panel. rebuildChart passes the list index minus one, so the
		// first list entry hides it.
		if (gongIndex >= 0) {
			keyinLayout.setVisibility(View.VISIBLE);
			KeYing.fillTexts(resources,keyinLayout, qiPanChart.palaces[gongIndex]);
		}
		else {
			keyinLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 打开 KeYing 界面
	 * */
	public final void openKeYing(int index) {
		// gongOrder turns the grid cell index into a palace index; for example, 0 gives 3 and 4
		// gives 4. Both indexes and yun are passed to KeYing.
		int gongIndex = gongOrder[index];
		int yun = qiPanChart.input.yun;

		Intent intent = new Intent();
		intent.putExtra("Gong", gongIndex);
		intent.putExtra("Position", index);
		intent.putExtra("Yun", yun);
		intent.setClass(this, KeYing.class);
		this.startActivity(intent);
	}

	/**
	 * When getRegInfo returns a string of length zero, the noregver text is sent instead. bTestRun
	 * is passed through as "TestRun".
	 */
	final public void openAbout(boolean bTestRun) {
		Intent intent = new Intent();
		String strRegInfo = CalendarUtil.getRegInfo();
		intent.putExtra("XKKey", new StringBuilder(String.valueOf(resources.getString(R.string.sn_title))).append(Ms.hardInfo).toString());
		intent.putExtra("RegInfo", strRegInfo.length() == 0 ? resources.getString(R.string.noregver) : strRegInfo);
		intent.putExtra("TestRun", bTestRun);
		intent.setClass(Ms.this, AboutActivity.class);
		Ms.this.startActivity(intent);
	}

	/**
	 * updateLunarDisplay writes dt into zbTime before refreshChart runs, so the recompute uses dt.
	 * qiPanAdapter must already exist.
	 */
	public final void onDateSet(DateTime dt) {
		updateLunarDisplay(dt);
		refreshChart(qiPanChart.input, rz1ListBox.getSelectedIndex(), rz2ListBox.getSelectedIndex());
		qiPanAdapter.setHighlightIndex(qiPanChart.input.yun);
		qiPanAdapter.notifyDataSetChanged();
	}

	/**
	 * 这里是排盘的区域
	 * */
	public final void rebuildChart(boolean bShowDate) {
		// Reads every chart control into the input, stamps the cast time, clears selectedId and
		// recomputes.
		int ny = yunListBox.getSelectedIndex();
		// Without registration, the period index is capped at 5; a toast is shown and the list is
		// reset to that entry.
		if ((ny >= 6) && (CalendarUtil.isRegistered() == false)) {
			Toast.makeText(this, resources.getString(R.string.reg_qipanalert), Toast.LENGTH_SHORT).show();
			ny = 5;
			yunListBox.setSelectedIndex(ny);
		}
		qiPanChart.input.yun = ny + CalendarUtil.F28();
		qiPanChart.input.shan = sxListBox.getSelectedIndex() + CalendarUtil.F28();
		int n1 = rz1ListBox.getSelectedIndex();
		int n2 = rz2ListBox.getSelectedIndex();

		qiPanChart.input.tiGua = jianXiangCheck.isChecked();
		// Redisplays the current zbTime, which also writes it back into the input.
		updateLunarDisplay(qiPanChart.input.zbTime);

		DateTime dt = new DateTime();
		DateTime timeTmp = new DateTime(CalendarUtil.F12(dt.getYear()), dt.getMonth(), dt.getDay(), dt.getHour(), dt.getMinute(), dt.getSecond());

		// A fresh cast gets the current time and is not tied to any saved record.
		qiPanChart.input.qiPanTime = timeTmp;
		selectedId = -1;

		refreshChart(qiPanChart.input, n1, n2);
		// false skips the adapter; only onCreate passes false, before the adapter exists.
		if (bShowDate) {
			qiPanAdapter.setHighlightIndex(qiPanChart.input.yun);
			qiPanAdapter.notifyDataSetChanged();
		}
		showJuSave(-1, "", "");
		showGongInfo(gongListBox.getSelectedIndex() - 1);
	}

	protected final void exitApp() {
		this.finish();
	}

	/**
	 * 检测是否已经注册，未注册时给出提示
	 * */
	public final boolean checkRegistered() {
		// Returns false and shows a toast when not registered.
		boolean retValue = true;
		if (!CalendarUtil.isRegistered()) {
			Toast.makeText(this, resources.getString(R.string.reg_alert), Toast.LENGTH_SHORT).show();
			retValue = false;
		}
		return retValue;
	}

	/**
	 * 根据阳历的日期，提取当天对应的落候日等信息
	 * */
	public final void showLuoHouAlert() {
		// Checks the current time against four rules and stores the hits in pairs: p[0–1] year,
		// p[2–3] season, p[4–5] month and p[6–8] the two-hour rule, with −1 meaning no hit. Any
		// hit shows a dialog listing them; otherwise the compass popup is toggled.
		int[] p = { -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		String sAlert = "";
		// 得到当前的日，相关参数
		DateTime now = new DateTime();
		DateTime curdt = new DateTime(CalendarUtil.F12(now.getYear()), now.getMonth(), now.getDay(), now.getHour(), now.getMinute(), now.getSecond());
		// Unlike the header display, curdt goes to toLunar without toPillarBase.
		LunarDate dat = CalendarUtil.toLunar(curdt);
		int nYGZ = CalendarUtil.yearGanZhi(curdt);
		int nDGZ = CalendarUtil.dayGanZhi(curdt);
		int nHGZ = CalendarUtil.hourGanZhi(curdt);
		/**
		 * 年落候日
		 * */
		int nDZIndex = nYGZ % 12;
		p[0] = -1;
		p[1] = -1;
		// 按年地支推算
		switch (nDZIndex) {
		case 0: // 子
			if (nDGZ == 9) {
				p[0] = nDZIndex;
				p[1] = 9;
			}
			break;
		case 1: // 丑
			if (nDGZ == 10) {
				p[0] = nDZIndex;
				p[1] = 10;
			}
			break;
		case 2: // 寅
			if (nDGZ == 23) {
				p[0] = nDZIndex;
				p[1] = 23;
			}
			break;
		case 3: // 卯
			if (nDGZ == 0) {
				p[0] = nDZIndex;
				p[1] = 0;
			}
			break;
		case 4: // 辰
			if (nDGZ == 1) {
				p[0] = nDZIndex;
				p[1] = 1;
			}
			break;
		case 5: // 巳
			if (nDGZ == 50) {
				p[0] = nDZIndex;
				p[1] = 50;
			}
			break;
		case 6: // 午
			if (nDGZ == 3) {
				p[0] = nDZIndex;
				p[1] = 3;
			}
			break;
		case 7: // 未
			if (nDGZ == 40) {
				p[0] = nDZIndex;
				p[1] = 40;
			}
			break;
		case 8: // 申
			if (nDGZ == 5) {
				p[0] = nDZIndex;
				p[1] = 5;
			}
			break;
		case 9: // 酉
			if (nDGZ == 30) {
				p[0] = nDZIndex;
				p[1] = 30;
			}
			break;
		case 10: // 戌
			if (nDGZ == 43) {
				p[0] = nDZIndex;
				p[1] = 43;
			}
			break;
		case 11: // 亥
			if (nDGZ == 20) {
				p[0] = nDZIndex;
				p[1] = 20;
			}
			break;
		}

		/**
		 * 季落候日
		 * */
		DateTime dt2 = CalendarUtil.termDate(curdt.getYear(), 2);
		DateTime dt8 = CalendarUtil.termDate(curdt.getYear(), 8);
		DateTime dt14 = CalendarUtil.termDate(curdt.getYear(), 14);
		DateTime dt20 = CalendarUtil.termDate(curdt.getYear(), 20);
		p[2] = -1;
		p[3] = -1;
		if (curdt.isAfter(dt20)) {
			if (nDGZ == 57) {
				p[2] = 3;
				p[3] = 57;
			}
		}
		else if (curdt.isAfter(dt14)) {
			if (nDGZ == 56) {
				p[2] = 2;
				p[3] = 56;
			}
		}
		else if (curdt.isAfter(dt8)) {
			if (nDGZ == 42) {
				p[2] = 1;
				p[3] = 42;
			}
		}
		else if (curdt.isAfter(dt2)) {
			if (nDGZ == 51) {
				p[2] = 0;
				p[3] = 51;
			}
		}
		else {
			if (nDGZ == 57) {
				p[2] = 3;
				p[3] = 57;
			}
		}

		/**
		 * 月落候日，按农历月份与日地支推算
		 * */
		int nDayZhiIndex = nDGZ % 12;
		p[4] = -1;
		p[5] = -1;
		switch (dat.month) {
		case 1:
			if (nDayZhiIndex == 11) {
				p[4] = 0;
				p[5] = 11;
			}
			break;
		case 2:
			if (nDayZhiIndex == 0) {
				p[4] = 1;
				p[5] = 0;
			}
			break;
		case 3:
			if (nDayZhiIndex == 1) {
				p[4] = 2;
				p[5] = 1;
			}
			break;
		case 4:
			if (nDayZhiIndex == 2) {
				p[4] = 3;
				p[5] = 2;
			}
			break;
		case 5:
			if (nDayZhiIndex == 3) {
				p[4] = 4;
				p[5] = 3;
			}
			break;
		case 6:
			if (nDayZhiIndex == 4) {
				p[4] = 5;
				p[5] = 4;
			}
			break;
		case 7:
			if (nDayZhiIndex == 5) {
				p[4] = 6;
				p[5] = 5;
			}
			break;
		case 8:
			if (nDayZhiIndex == 6) {
				p[4] = 7;
				p[5] = 6;
			}
			break;
		case 9:
			if (nDayZhiIndex == 7) {
				p[4] = 8;
				p[5] = 7;
			}
			break;
		case 10:
			if (nDayZhiIndex == 8) {
				p[4] = 9;
				p[5] = 8;
			}
			break;
		case 11:
			if (nDayZhiIndex == 9) {
				p[4] = 10;
				p[5] = 9;
			}
			break;
		case 12:
			if (nDayZhiIndex == 10) {
				p[4] = 11;
				p[5] = 10;
			}
			break;
		}
		int nHZIndex = nHGZ % 12;

		p[6] = -1;
		p[7] = -1;
		p[8] = -1;
		// 按日地支推算杀师时
		switch (nDayZhiIndex) {
		case 0: // 子
			if (nHZIndex == 1 || nHZIndex == 6) {
				p[6] = 0;
				p[7] = 1;
				p[8] = 6;
			}
			break;
		case 1: // 丑
			if (nHZIndex == 5 || nHZIndex == 11) {
				p[6] = 1;
				p[7] = 5;
				p[8] = 11;
			}
			break;
		case 2: // 寅
			if (nHZIndex == 2 || nHZIndex == 6) {
				p[6] = 2;
				p[7] = 2;
				p[8] = 6;
			}
			break;
		case 3: // 卯
			if (nHZIndex == 4 || nHZIndex == 10) {
				p[6] = 3;
				p[7] = 4;
				p[8] = 10;
			}
			break;
		case 4: // 辰
			if (nHZIndex == 5 || nHZIndex == 1) {
				p[6] = 4;
				p[7] = 1;
				p[8] = 5;
			}
			break;
		case 5: // 巳
			if (nHZIndex == 4 || nHZIndex == 10) {
				p[6] = 5;
				p[7] = 4;
				p[8] = 10;
			}
			break;
		case 6: // 午
			if (nHZIndex == 3 || nHZIndex == 8) {
				p[6] = 6;
				p[7] = 3;
				p[8] = 8;
			}
			break;
		case 7: // 未
			if (nHZIndex == 6 || nHZIndex == 4) {
				p[6] = 7;
				p[7] = 4;
				p[8] = 6;
			}
			break;
		case 8: // 申
			if (nHZIndex == 1 || nHZIndex == 10) {
				p[6] = 8;
				p[7] = 1;
				p[8] = 10;
			}
			break;
		case 9: // 酉
			if (nHZIndex == 0 || nHZIndex == 6) {
				p[6] = 9;
				p[7] = 0;
				p[8] = 6;
			}
			break;
		case 10: // 戌
			if (nHZIndex == 3 || nHZIndex == 6) {
				p[6] = 10;
				p[7] = 3;
				p[8] = 6;
			}
			break;
		case 11: // 亥
			if (nHZIndex == 3 || nHZIndex == 4) {
				p[6] = 11;
				p[7] = 3;
				p[8] = 4;
			}
			break;
		}

		/**
		 * 判断是否存在有的选项，如果全无，就直接打开罗盘界面
		 * */
		nYGZ = p[0] + p[1] + p[2] + p[3] + p[4] + p[5] + p[6] + p[7] + p[8];
		if (nYGZ != -9) {
			if (p[0] != -1 && p[1] != -1) {
				sAlert += "\n" + resources.getString(R.string.cnyear) + resources.getString(R.string.lp_luohouri) + ":\n" + CalendarUtil.branchNames[p[0]] + resources.getString(R.string.cnyear) + CalendarUtil.ganZhiName(p[1]) + resources.getString(R.string.cnday);
			}
			if (p[2] != -1 && p[3] != -1) {
				String[] arrayStr = { resources.getString(R.string.jijie_chun), resources.getString(R.string.jijie_xia), resources.getString(R.string.jijie_qiu), resources.getString(R.string.jijie_dong) };
				sAlert += "\n" + resources.getString(R.string.cnji) + resources.getString(R.string.lp_luohouri) + ":\n" + arrayStr[p[2]] + CalendarUtil.ganZhiName(p[3]) + resources.getString(R.string.cnday);
			}
			if (p[4] != -1 && p[5] != -1)
				sAlert += "\n" + resources.getString(R.string.cnmonth) + resources.getString(R.string.lp_luohouri) + ":\n" + CalendarUtil.lunarMonthNames[p[4]] + CalendarUtil.branchNames[p[5]] + resources.getString(R.string.cnday);
			if (p[6] != -1 && p[7] != -1 && p[8] != -1)
				sAlert += "\n" + resources.getString(R.string.lp_shashishi) + ":\n" + CalendarUtil.branchNames[p[6]] + resources.getString(R.string.cnday) + CalendarUtil.branchNames[p[7]] + CalendarUtil.branchNames[p[8]] + resources.getString(R.string.cnhour);
			LayoutInflater li = LayoutInflater.from(this);
			LinearLayout alertLayout = (LinearLayout) li.inflate(R.layout.lp_alert, null);
			final TextView alertTitle = (TextView) alertLayout.findViewById(R.id.lp_alert_msg);
			final CheckBox chkOpenLP = (CheckBox) alertLayout.findViewById(R.id.lp_alert_chkopenlp);
			alertTitle.setText(sAlert);
			// 初始化用户通知的处理
			final FullWindowListener yesListener = new FullWindowListener(this, chkOpenLP);

			AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
			customBuilder.setTitle(resources.getString(R.string.dlg_alert_title)).setView(alertLayout).setPositiveButton(resources.getString(R.string.btnok), yesListener).setNegativeButton(resources.getString(R.string.cancel), null);
			customBuilder.show();
		}
		else {
			// With no hit, the large compass popup is toggled, sized the same way toggleMiniLuopan
			// sizes its popup.
			if (luopanDialog.isShowing()) {
				luopanDialog.dismiss();
			}
			else {
				int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				int statusBarHeight = getStatusBarHeight();
				luopanDialog.setWidth(screenWidth);
				luopanDialog.setHeight(screenHeight - statusBarHeight);
				luopanDialog.show(rootView, statusBarHeight);
			}
		}
	}

	/**
	 * 农历年改变时，重建农历月份列表并复位月、日
	 */
	protected final void onLunarYearChanged(int currentYear) {

		// Rebuilds the month list with the same leap layout refreshDatePickers uses, resets month
		// and day to their first entries, then cascades into onLunarMonthChanged(0) and
		// onLunarDayChanged(0). Changing the lunar year therefore jumps to the first day of the
		// first month and recasts the chart.
		int iMonth = CalendarUtil.leapMonth(currentYear);
		if (iMonth > 0) {
			// 有闰月
			String[] arrayNM = new String[13];
			for (int i = 0; i < iMonth; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i];
			}
			arrayNM[iMonth] = new StringBuilder(String.valueOf(resources.getString(R.string.run))).append(CalendarUtil.lunarMonthNames[iMonth - 1]).toString();
			for (int i = iMonth + 1; i < 13; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i - 1];
			}
			lunarMonthBox.setItems(arrayNM);
		}
		else {
			// 无闰月
			String[] arrayNM = new String[12];
			for (int i = 0; i < 12; i++) {
				arrayNM[i] = CalendarUtil.lunarMonthNames[i];
			}
			lunarMonthBox.setItems(arrayNM);
		}
		lunarMonthBox.setSelectedIndex(0);

		lunarDayBox.setSelectedIndex(0);
		onLunarMonthChanged(0);

	}

	/**
	 * 农历月改变时，重建农历日列表并复位日
	 */
	protected final void onLunarMonthChanged(int lunarMonth) {
		// lunarMonth is a list index. With leap month 4, index 4 takes leap-month days, and index
		// 6 gives dat.month 7, which is lowered to regular month 6. The day list is then refilled,
		// its first day selected, and the cascade continues.
		LunarDate dat = new LunarDate();
		dat.year = lunarYearBox.getSelectedIndex() + 1899;
		dat.month = lunarMonth + 1;

		int iDays;
		// 计算出闰月
		int iMonth = CalendarUtil.leapMonth(dat.year);
		if (iMonth > 0 && dat.month - 1 == iMonth) {
			iDays = CalendarUtil.leapMonthDays(dat.year);
		}
		else {
			// 闰月之后的月份，序号减一
			if (iMonth > 0 && dat.month - 1 > iMonth) {
				dat.month = dat.month - 1;
			}
			iDays = CalendarUtil.lunarMonthDays(dat.year, dat.month);
		}
		// 得到农历天的数组
		String[] arrayDays = new String[iDays];
		for (int i = 0; i < iDays; i++) {
			arrayDays[i] = CalendarUtil.lunarDayNames[i];
		}
		lunarDayBox.setItems(arrayDays);
		lunarDayBox.setSelectedIndex(0);
		onLunarDayChanged(0);

	}

	/**
	 * 农历日改变时，换算为阳历并刷新阳历列表
	 */
	protected final void onLunarDayChanged(int lunarDay) {
		// Decodes the month index: it is the leap month when the index equals the leap number, and
		// the month number drops by one for that index and every later one. With leap month 4,
		// index 4 is the leap fourth month and index 5 is month 5. After toSolar, the solar
		// pickers are set and onDateSet uses the hour and minute from the solar boxes.
		LunarDate dat = new LunarDate();
		dat.year = lunarYearBox.getSelectedIndex() + 1899;
		dat.month = lunarMonthBox.getSelectedIndex() + 1;
		dat.day = lunarDay + 1;
		dat.leap = false;
		// 计算出闰月
		int iI = CalendarUtil.leapMonth(dat.year);
		if (iI > 0 && dat.month - 1 == iI) {
			dat.leap = true;
		}
		if (iI > 0 && dat.month - 1 >= iI) {
			dat.month--;
		}
		// 转换为阳历时间
		DateTime dt = CalendarUtil.toSolar(dat);
		if (dt.getYear() < 1900 || dt.getYear() > CalendarUtil.lastYear()) {
			refreshDatePickers(false); // 阳历年表之外（农历 1899 年正月等）：农历列表退回阳历所示日期
			return;
		}
		fillDays(dt.getYear(), dt.getMonth());

		solarYearBox.setSelectedIndex(dt.getYear() - 1900);
		solarMonthBox.setSelectedIndex(dt.getMonth() - 1);
		solarDayBox.setSelectedIndex(dt.getDay() - 1);

		onDateSet(new DateTime(solarYearBox.getSelectedIndex() + 1900, solarMonthBox.getSelectedIndex() + 1, solarDayBox.getSelectedIndex() + 1, solarHourBox.getSelectedIndex(), solarMinuteBox.getSelectedIndex(), 0));
	}

	/**
	 * 读取选择的农历日期与时刻，转换成阳历时间
	 */
	protected final DateTime readDateFromPickers() {
		// Decodes the lunar month like onLunarDayChanged. The hour is the branch index × 2 and the
		// ke adds index × keMinutes; a ke under 60 minutes falls in the hour before. Example with
		// 15-minute ke: branch 1 with ke index 1 gives 02:00 − 1 h + 15 = 01:15, and ke index 5
		// gives 02:15.
		LunarDate dat = new LunarDate();
		dat.year = lunarYearBox.getSelectedIndex() + 1899;
		dat.month = lunarMonthBox.getSelectedIndex() + 1;
		dat.day = lunarDayBox.getSelectedIndex() + 1;
		dat.leap = false;

		// 计算出闰月
		int iI = CalendarUtil.leapMonth(dat.year);
		if (iI > 0 && dat.month - 1 == iI) {
			dat.leap = true;
		}
		if (iI > 0 && dat.month - 1 >= iI) {
			dat.month--;
		}
		int sc = lunarHourBox.getSelectedIndex() * 2;
		int nk = lunarKeBox.getSelectedIndex() * reminderSettings.keMinutes;
		// 转换为阳历时间
		DateTime dtNew = CalendarUtil.toSolar(dat);
		DateTime dt = new DateTime(dtNew.getYear(), dtNew.getMonth(), dtNew.getDay(), sc, 0, 0);
		// 前一小时内的刻，先退回一小时
		if (nk < 60) {
			dt.subtractDuration(new TimeSpan(0l, 1l, 0l));
			dt.addDuration(new TimeSpan(0l, 0l, nk));
		}
		else {
			dt.addDuration(new TimeSpan(0l, 0l, nk - 60));
		}
		return dt;
	}

	/**
	 * 进入密码验证界面
	 */
	public final void startWithPassword(Intent tarIntent, int startId) {
		// When CalendarUtil.getPasswordState returns 0, no prompt is shown: startId 0 opens for
		// result with code 2, which onActivityResult handles as loading a saved chart, and startId
		// 1 opens plainly. Otherwise PasswordCheckListener receives the field, startId and intent.
		// Any other startId with no password does nothing.
		if (CalendarUtil.getPasswordState("") == 0) {
			if (startId == 0) {
				startActivityForResult(tarIntent, 2);
			}
			else if (startId == 1) {
				startActivity(tarIntent);
			}
		}
		else {
			LayoutInflater inflater = LayoutInflater.from(Ms.this);
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.enterpass, null);
			EditText editPass = (EditText) view.findViewById(R.id.enterPass);

			final PasswordCheckListener listenerOK = new PasswordCheckListener(Ms.this, editPass, startId, tarIntent);

			AlertDialog.Builder customBuilder = new AlertDialog.Builder(Ms.this);
			customBuilder.setTitle(resources.getString(R.string.pass_enter)).setView(view).setPositiveButton(resources.getString(R.string.btnok), listenerOK).setNegativeButton(resources.getString(R.string.btncancel), null);
			customBuilder.show();
		}
	}

	/**
	 * 工具菜单各项的统一处理
	 */
	public final void onToolClicked(int position) {
		// Position 1 saves a screenshot through SavePath with request 100, 0 shares an image, 2
		// and 3 open activities, and any other position does nothing.
		Intent intent = new Intent();
		switch (position) {
		case 1: {
			DateTime dt = new DateTime();
			// Date parts are appended without padding, so different times can produce the same
			// name.
			String filename = new StringBuilder("RongQM").append(dt.getYear()).append(dt.getMonth()).append(dt.getDay()).append(dt.getHour()).append(dt.getMinute()).append(dt.getSecond()).append(".png").toString();
			intent.putExtra("ExtName", filename);
			intent.setClass(this, SavePath.class);
			startActivityForResult(intent, 100);
			break;
		}
		case 0: {
			try {
				DateTime dt = new DateTime();
				String filename = new StringBuilder("r").append(dt.getMillis()).append(".png").toString();
				AppHelper.shareImage(this, rootView, resources, filename);
			} catch (Exception th) {
				CalendarUtil.logError();
			}
			break;
		}
		case 2: {
			intent.setClass(this, XKDaGuaActivity.class);
			startActivity(intent);
			break;
		}
		case 3: {
			intent.setClass(this, SelectDayActivity.class);
			startActivity(intent);
			break;
		}
		}
	}
}
