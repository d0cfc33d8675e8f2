/*
 * Shows saved chart records from the table named by DbConfig.xkTable in pages of 15, newest first,
 * and lets the user search, pick, delete, clear, import and export them. baseQuery holds the
 * current filter; reload or a search result recounts totalCount and pageCount from it, then
 * loadPage fetches one page into the shared cursor field and refreshPage binds that cursor to a
 * new adapter. Results of the search, export and import screens arrive in onActivityResult under
 * request codes 1, 2 and 3. Choosing a record returns its columns to the caller with result code 1
 * and finishes.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OpenHistory extends Activity {
	
	/**
	 * Holds either the count query or the current page; queryCount and loadPage each close the
	 * previous cursor before replacing it, and refreshPage hands it to the adapter, so it must
	 * stay open while the list shows it.
	 */
	private Cursor cursor;
	/**
	 * A select with an optional where clause but no order or limit; loadPage appends both, so any
	 * filter stored here must end with its where clause.
	 */
	private String baseQuery;
	private String dbPath = "";
	/**
	 * Static, and assigned as the last step of onCreate.
	 */
	public static Handler handler = null;
	View rootView;

	private final int modeNone = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	private final int modeFour = 4;
	private final int modeFive = 5;
	public AppState appState = null;
	
	private ListView listView;
	private Button prevButton;
	private Button nextButton;
	public Button qiPanButton;
	TextView detailText;

	/**
	 * Row skip for the limit clause, moved in steps of pageSize; currentPage is 1-based and is
	 * kept in step with it by the paging handlers.
	 */
	int offset = 0;
	int pageSize = 15;
	int totalCount = 0;
	/**
	 * Ceiling of totalCount / pageSize, and 0 when the table or filter has no rows.
	 */
	int pageCount = 0;
	int currentPage = 1;

	/**
	 * List position whose row handleMessage updates; -1 means no row, and the message is then
	 * ignored.
	 */
	int selectedPosition =-1;
	
	ContextMenu menuPopup;
	Resources resources;
	HistoryPopup historyPopup = null;
	Activity activity;
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	/**
	 * Keys are record _id values; OnClickQiPan and deleteSelected read only the key set.
	 */
	Map<Integer,Boolean> selected;
	
	//转义单引号，避免拼接到SQL中的查询文本破坏语句
	private static String escapeQuote(String value) {
		// For example O'Neil becomes O''Neil inside the quoted literal; a % or _ typed by the user
		// still acts as a LIKE wildcard.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==1){
			if(resultCode==1){
				Bundle bundle = data.getExtras();
				int findAll = bundle.getInt("findAll");
				// findAll 0 drops any filter and shows the whole table from page 1.
				if(findAll==0){
					reload();
					return;
				}
				int findWhere = -1;
				// Any exception while building or running the search is swallowed, so the list
				// keeps the page it showed before.
				try {
					findWhere = bundle.getInt("findWhere");
					String whereStr = "";
					// A findWhere outside 1 to 5 leaves baseQuery as it was, yet the count and
					// page 1 are still reloaded below.
					switch(findWhere){
						case 1:
							String findName = bundle.getString("findName");
							whereStr = " where  (name  like '%"+escapeQuote(findName)+"%')";
							baseQuery = "select * from " + DbConfig.xkTable+whereStr;
							break;
						case 2:
							int findYear = bundle.getInt("findYear");
							// The year is an int, so it goes into the clause without quotes or
							// escaping.
							whereStr = " where nm="+findYear;
							baseQuery = "select * from " + DbConfig.xkTable+whereStr;
							break;
						case 3:
							String findTitle = bundle.getString("findTitle");
							whereStr = " where  (title  like '%"+escapeQuote(findTitle)+"%')";
							baseQuery = "select * from " + DbConfig.xkTable+whereStr;
							break;
						case 4:
							String findText = bundle.getString("findText");
							whereStr = " where   (mem  like '%"+escapeQuote(findText)+"%')";
							baseQuery = "select * from " + DbConfig.xkTable+whereStr;
							break;
						case 5:
							DateTime dtFrom = new DateTime();
							DateTime dtTo = new DateTime();
							// The range runs from 00:00:00 of the start day to 23:59:59 of the end
							// day, and the upper bound on savetime is strict.
							dtFrom.setDateTime(bundle.getInt("findFromYear"),bundle.getInt("findFromMonth"),bundle.getInt("findFromDay"),0,0,0);
							dtTo.setDateTime(bundle.getInt("findToYear"),bundle.getInt("findToMonth"),bundle.getInt("findToDay"),23,59,59);
							whereStr ="  where  savetime>="+dtFrom.getMillis()+"  and savetime<"+dtTo.getMillis();
							baseQuery = "select * from " + DbConfig.xkTable+whereStr;
							break;
					}
					totalCount = queryCount();
					// Ceiling division, e.g. 31 rows: 31 / 15 = 2 with remainder 1, so 3 pages; 30
					// rows gives exactly 2.
					pageCount =totalCount/pageSize;
					int rem = totalCount%pageSize;
					pageCount += rem==0?0:1;
					currentPage = 1;
					offset = 0;
					loadPage();
					refreshPage();
					
				}catch(Exception e){
					
				}
			}
		}else if(requestCode==2){
			if(resultCode==1){
				Bundle bundle = data.getExtras();
				int select = bundle.getInt("ExportSelect");
				String path = bundle.getString("returnPath");
				// Choice 0 copies the raw database file to the chosen path; any other choice
				// writes the HTML report.
				if(select==0)AppHelper.copyFile(dbPath,path);
				else exportHtml(path);
			}
		}else if(requestCode==3){
			if(resultCode==1){
				Bundle bundle = data.getExtras();
				String path = bundle.getString("ImportPath");
				try{
					// The open handle is closed first so the copy does not overwrite a file the
					// connection is using; a close error is ignored and the copy goes ahead.
					if(database!=null)database.close();
				}catch(SQLiteException e){
					
				}
				// After the copy the database is reopened and the list reset to page 1 of the
				// unfiltered table.
				AppHelper.copyFile(path,dbPath);
				openDatabase();
				reload();
				updateButtons();
			}
		}
	}
	
	private void exportHtml(String path){
		// The export reads its own cursor, so the page cursor the list shows stays open.
		Cursor cursor = null;
		FileOutputStream fos = null;
		try{
			// With no open database there is nothing to export, as with an empty table.
			if (database == null || !database.isOpen()) return;
			// Records are exported in table order because there is no order by clause.
			cursor = database.rawQuery("select * from  " + DbConfig.xkTable,null);
			// When the table is empty, this returns before the output file is opened, so no file
			// is created. The finally block still closes the cursor and the file.
			if (cursor.getCount() <= 0){
				return;
			}
			// Built once and reused for every record; only its input fields are overwritten per
			// row, so each row sets all of them before the star computations.
			if(appState==null)appState = new AppState(this,resources,Ms.reminderSettings.keMinutes);
			DateTime input = new DateTime();
			fos=new FileOutputStream(path);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "GBK");
			BufferedWriter writer = new BufferedWriter(osw);
			writer.write("<html><head><META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=gb2312\">"+"<title>"+resources.getString(R.string.open_history_emport_read)+input.formatChinese(resources)+"</title></head><body>");
			int i = 1;
			writer.write("<br><br>" + "******************************************************************************************************************" + "<br><br>");
			String space = "<br>\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000";
			String strTmp;
			
			while (cursor.moveToNext()) {
				// Column layout used here and in OpenHistoryClick: 1 markData, 2 chart time in
				// millis, 3 zb time in millis, 4 nm year, 5 name, 6 title, 7 memo.
				int markData = cursor.getInt(1);
				appState.input.qiPanTime.setMillis(cursor.getLong(2));
				// Record layout packs six fields into markData: gender in bits 0-3, flyMonth
				// 4-7, flyYear 8-11, tiGua 12-15, shan 16-20, yuanYun 24-27. For example, 0x30A1231
				// gives yuanYun 3, shan 10, tiGua true, flyYear 2, flyMonth 3 and gender 1.
				appState.input.shan = (markData >> 16)&0x1f;
				appState.input.tiGua = ((markData >> 12)&0xf)==1;
				appState.input.yun =(markData >> 24)&0xf;
				long zb = cursor.getLong(3);
				appState.input.zbTime.setMillis(zb);
				int nm = cursor.getInt(4);
				// Only the year of nm is stored, so month, day and time are filled with fixed
				// values.
				appState.input.nmTime = new DateTime(nm, 6, 6, 6, 6, 6);
				appState.input.gender = markData&0xf;
				appState.input.rz1 = (markData >> 8)&0xf;
				appState.input.rz2 = (markData >> 4)&0xf;

				String title = cursor.getString(6);
				String mem = cursor.getString(7);
				// The input is applied before the star computations, which read the state it sets.
				appState.applyInput(appState.input);

				appState.computeTimeStars(appState.input.zbTime);

				appState.computeNianMingStars(appState.input.nmTime,appState.input.gender);

				// rz1 and rz2 of 0 mean no fly year or month was chosen; otherwise the stored
				// value is one more than the index passed on, e.g. 3 calls flyYearStars(2).
				if (appState.input.rz1 > 0)
				{
					appState.flyYearStars(appState.input.rz1 - 1);
				}

				if (appState.input.rz2 > 0)
				{
					appState.flyMonthStars(appState.input.rz2 - 1);
				}

				// Records are numbered from 1 in the order the cursor returns them.
				writer.write(String.format(space+"第%d个实例<br><br>",i));
				i++;

				// 24 shan values map onto 8 groups of three, e.g. shan 10 gives 10 / 3 = 3 and
				// palaceIndex[3]. In the grid below the palaces sit as 3 8 1 / 2 4 6 / 7 0 5, so 8
				// - shanIndex is the cell opposite through the centre, e.g. 3 and 5.
				int shanIndex = appState.palaceIndex[appState.input.shan / 3];
				String pattern = "";

				// The four cases are tried in order and the first match wins; when none holds the
				// pattern stays empty and the heading ends with the shan name.
				if ((appState.palaces[shanIndex].shanStar == appState.input.yun) && (appState.palaces[8 - shanIndex].xiangStar == appState.input.yun)) {
					pattern = resources.getString(R.string.xk_dsdx);
				} else if ((appState.palaces[8 - shanIndex].shanStar == appState.input.yun) && (appState.palaces[shanIndex].xiangStar == appState.input.yun)) {
					pattern = resources.getString(R.string.xk_ssxs);
				} else if ((appState.palaces[shanIndex].shanStar == appState.input.yun) && (appState.palaces[shanIndex].xiangStar == appState.input.yun)) {
					pattern = resources.getString(R.string.xk_sxdz);
				} else if ((appState.palaces[8 - shanIndex].shanStar == appState.input.yun) && (appState.palaces[8 - shanIndex].xiangStar == appState.input.yun)) {
					pattern = resources.getString(R.string.xk_sxdx);
				}

				String title2 = String.format("%s  %s %s  %s", AppState.yuanYunNames[appState.input.yun], (appState.input.tiGua ? resources.getString(R.string.xk_tigua) : resources.getString(R.string.xk_xiagua)),
						AppState.shan24Names[appState.input.shan], pattern);

				// An exception anywhere in this header block skips its remaining lines for this
				// record, but the grid, name, title and memo are still written.
				try {
					//公历时间
		            DateTime ndt = appState.input.qiPanTime;

					strTmp = resources.getString(R.string.gonglititle)+ ndt.formatChinese(resources) + "<br>";
					writer.write(strTmp);

					//农历
					ndt = CalendarUtil.toPillarBase(ndt);
		            LunarDate ld = CalendarUtil.toLunar(ndt);
					// Two-hour branch index with 23:00 to 00:59 as 0, e.g. hour 23 gives 24 / 2 =
					// 12, then 12 % 12 = 0; hour 13 gives 7.
					int sx = (ndt.getHour() + 1) / 2;
					sx %= 12;
					strTmp = resources.getString(R.string.nonglititle) + ld.formatChinese(resources) +CalendarUtil.branchNames[sx]+resources.getString(R.string.cnhour)+"<br>";
		            writer.write(strTmp);

		            //干支
					int yearGan = CalendarUtil.yearGanZhi(ndt);
					int monGan = CalendarUtil.monthGanZhi(ndt);
					int dayGan = CalendarUtil.dayGanZhi(ndt);
					int hourGan = CalendarUtil.hourGanZhi(ndt);
					strTmp = resources.getString(R.string.gztitle)+CalendarUtil.ganZhiName(yearGan) + "\u3000" + CalendarUtil.ganZhiName(monGan) + "\u3000" + CalendarUtil.ganZhiName(dayGan) + "\u3000" + CalendarUtil.ganZhiName(hourGan)+ "<br>";
					writer.write(strTmp);
		        

		            strTmp = title2+"<br>";
		            writer.write(strTmp);

					strTmp = resources.getString(R.string.zbtitle) + appState.input.zbTime.formatChinese(resources) + "<br>";
		            writer.write(strTmp);

		            strTmp = resources.getString(R.string.titleMingXing)+ appState.input.nmTime.getYear() +"\u3000\u3000"+ (appState.input.gender==1?resources.getString(R.string.xb_nan):resources.getString(R.string.xb_nv)) + "<br>";
					writer.write(strTmp);

               } catch(Exception ee) {
               }


					// Builds a three by three text table, one cell per palace in the order above;
					// each cell shows year and month stars, shan, xiang and rz1 stars, the nm
					// star, the yun and rz2 stars, then day, minute and hour stars. An rz1Star or
					// rz2Star of 0 prints padding instead of a name.
					GongPosition palaces[] = appState.palaces;

							StringBuilder sb = new StringBuilder();
							sb.append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000 \u3000\u3000\u3000\u3000\u3000\u3000%s \u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[3].yearStar],
									appState.xiaoXieNames[palaces[3].monthStar], 
									appState.xiaoXieNames[palaces[8].yearStar],
									appState.xiaoXieNames[palaces[8].monthStar],
									appState.xiaoXieNames[palaces[1].yearStar],
									appState.xiaoXieNames[palaces[1].monthStar] ))
							.append("\u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\u3000\u3000\u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502<BR>")
							.append(String.format("\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[3].shanStar],
									appState.daXieNames[palaces[3].xiangStar],
									(palaces[3].rz1Star > 0 ? appState.xiaoXieNames[palaces[3].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[8].shanStar],
									appState.daXieNames[palaces[8].xiangStar],
									(palaces[8].rz1Star > 0 ? appState.xiaoXieNames[palaces[8].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[1].shanStar],
									appState.daXieNames[palaces[1].xiangStar],
									(palaces[1].rz1Star > 0 ? appState.xiaoXieNames[palaces[1].rz1Star] : "\u3000") ))
							.append(String.format("\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[3].nmStar],
									appState.xiaoXieNames[palaces[8].nmStar], 
									appState.xiaoXieNames[palaces[1].nmStar]) )
							.append(String.format("\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[3].yunStar],
									(palaces[3].rz2Star > 0 ? appState.xiaoXieNames[palaces[3].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[8].yunStar],
									(palaces[8].rz2Star > 0 ? appState.xiaoXieNames[palaces[8].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[1].yunStar],
									(palaces[1].rz2Star > 0 ? appState.xiaoXieNames[palaces[1].rz2Star] : "\u3000") ))
							.append("\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[3].dayStar],
									appState.ymdhmNames[palaces[3].minuteStar],
									appState.xiaoXieNames[palaces[3].hourStar], 
									appState.xiaoXieNames[palaces[8].dayStar],
									appState.ymdhmNames[palaces[8].minuteStar],
									appState.xiaoXieNames[palaces[8].hourStar], 
									appState.xiaoXieNames[palaces[1].dayStar],
									appState.ymdhmNames[palaces[1].minuteStar],
									appState.xiaoXieNames[palaces[1].hourStar] ))
							.append("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000 \u3000\u3000\u3000\u3000\u3000\u3000%s \u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[2].yearStar],
									appState.xiaoXieNames[palaces[2].monthStar], 
									appState.xiaoXieNames[palaces[4].yearStar],
									appState.xiaoXieNames[palaces[4].monthStar],
									appState.xiaoXieNames[palaces[6].yearStar],
									appState.xiaoXieNames[palaces[6].monthStar]))
							.append("\u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502<BR>")
							.append(String.format("\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[2].shanStar],
									appState.daXieNames[palaces[2].xiangStar],
									(palaces[2].rz1Star > 0 ? appState.xiaoXieNames[palaces[2].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[4].shanStar],
									appState.daXieNames[palaces[4].xiangStar],
									(palaces[4].rz1Star > 0 ? appState.xiaoXieNames[palaces[4].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[6].shanStar],
									appState.daXieNames[palaces[6].xiangStar],
									(palaces[6].rz1Star > 0 ? appState.xiaoXieNames[palaces[6].rz1Star] : "\u3000") ))
							.append(String.format("\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[2].nmStar],
									appState.xiaoXieNames[palaces[4].nmStar],
									appState.xiaoXieNames[palaces[6].nmStar]))
							.append(String.format("\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[2].yunStar],
									(palaces[2].rz2Star > 0 ? appState.xiaoXieNames[palaces[2].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[4].yunStar],
									(palaces[4].rz2Star > 0 ? appState.xiaoXieNames[palaces[4].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[6].yunStar],
									(palaces[6].rz2Star > 0 ? appState.xiaoXieNames[palaces[6].rz2Star] : "\u3000") ))
							.append("\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[2].dayStar],
									appState.ymdhmNames[palaces[2].minuteStar],
									appState.xiaoXieNames[palaces[2].hourStar], 
									appState.xiaoXieNames[palaces[4].dayStar],
									appState.ymdhmNames[palaces[4].minuteStar],
									appState.xiaoXieNames[palaces[4].hourStar], 
									appState.xiaoXieNames[palaces[6].dayStar],
									appState.ymdhmNames[palaces[6].minuteStar],
									appState.xiaoXieNames[palaces[6].hourStar] ))
							.append("\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000 \u3000\u3000\u3000\u3000\u3000\u3000%s \u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[7].yearStar],
									appState.xiaoXieNames[palaces[7].monthStar], 
									appState.xiaoXieNames[palaces[0].yearStar],
									appState.xiaoXieNames[palaces[0].monthStar],
									appState.xiaoXieNames[palaces[5].yearStar],
									appState.xiaoXieNames[palaces[5].monthStar]))
							.append("\u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502\u3000\u3000\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510 \u3000  \u2502<BR>")
							.append(String.format("\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000%s\u3000\u3000\u3000\u3000\u3000%s\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[7].shanStar],
									appState.daXieNames[palaces[7].xiangStar],
									(palaces[7].rz1Star > 0 ? appState.xiaoXieNames[palaces[7].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[0].shanStar],
									appState.daXieNames[palaces[0].xiangStar],
									(palaces[0].rz1Star > 0 ? appState.xiaoXieNames[palaces[0].rz1Star] : "\u3000"),
									appState.daXieNames[palaces[5].shanStar],
									appState.daXieNames[palaces[5].xiangStar],
									(palaces[5].rz1Star > 0 ? appState.xiaoXieNames[palaces[5].rz1Star] : "\u3000") ))
							.append(String.format("\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502\u3000%s\u2502\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2502\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[7].nmStar],
									appState.xiaoXieNames[palaces[0].nmStar],
									appState.xiaoXieNames[palaces[5].nmStar]))
							.append(String.format("\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502\u3000\u3000\u2502\u3000\u3000\u3000\u3000%s \u3000 \u3000\u3000\u2502%s\u3000\u2502<BR>",
									appState.daXieNames[palaces[7].yunStar],
									(palaces[7].rz2Star > 0 ? appState.xiaoXieNames[palaces[7].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[0].yunStar],
									(palaces[0].rz2Star > 0 ? appState.xiaoXieNames[palaces[0].rz2Star] : "\u3000"),
									appState.daXieNames[palaces[5].yunStar],
									(palaces[5].rz2Star > 0 ? appState.xiaoXieNames[palaces[5].rz2Star] : "\u3000") ))
							.append("\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502\u3000\u3000\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\u3000\u3000\u2502<BR>")
							.append(String.format("\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u3000\u3000%s\u3000\u3000\u2502<BR>",
									appState.xiaoXieNames[palaces[7].dayStar],
									appState.ymdhmNames[palaces[7].minuteStar],
									appState.xiaoXieNames[palaces[7].hourStar], 
									appState.xiaoXieNames[palaces[0].dayStar],
									appState.ymdhmNames[palaces[0].minuteStar],
									appState.xiaoXieNames[palaces[0].hourStar], 
									appState.xiaoXieNames[palaces[5].dayStar],
									appState.ymdhmNames[palaces[5].minuteStar],
									appState.xiaoXieNames[palaces[5].hourStar] ))
							.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518<BR>");
							// A write error for the table is swallowed so the record's name, title
							// and memo still follow.
							try {
								strTmp = sb.toString();
								writer.write(strTmp);
							}catch(Exception ee){
							}
						
					// Name is read straight from column 5 here; title and memo were read before
					// the computations.
					writer.write("姓名："+cursor.getString(5)+"<br>"); //姓名
					writer.write("标题："+title+"<br>");//标题
					writer.write("内容："+mem+"<br>");//内容
					writer.write("<br><br>" + "******************************************************************************************************************" + "<br><br>");
			}
				// Written after the loop, so the file stays valid HTML even when some records
				// skipped header lines.
				writer.write("<br><br></body></html>");
			//关闭时的错误不提示
			try {
				// Writer is closed first so its buffered text reaches the file before the stream
				// under it closes.
				writer.close();
				osw.close();
				fos.close();
			}catch(IOException closeError){
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}catch(IOException io){
			Toast.makeText(this, resources.getString(R.string.file_create_error), Toast.LENGTH_SHORT).show();
		}finally{
			// Runs on every path, including the early returns, so the export cursor never outlives
			// this call.
			if(cursor!=null)cursor.close();
			try {
				if(fos!=null)fos.close();
			}catch(IOException closeError){
			}
		}
	}
	
	private void openDatabase(){
		// On failure database keeps its previous value, null on first open, which the isOpen
		// checks elsewhere turn into empty results.
		try{
			database = dbHelper.getWritableDatabase();
		}catch(SQLiteException e){
		}
	}

	private int queryCount() {
		int i = 0;
		try{
			if (cursor != null) {
				cursor.close();
			}
			// The full query stays open in the cursor field until the next loadPage closes and
			// replaces it. On a database error, or with no open database, the count is 0.
			if (database != null && database.isOpen()) {
				cursor = database.rawQuery(baseQuery, null);
				cursor.moveToFirst();
				i = cursor.getCount();
			}
		}catch(SQLiteException e){
			e.printStackTrace();
		}
		return i;
	}
	
	private void updateButtons(){
		//更新按扭状态
		if (currentPage > 1) {
			prevButton.setEnabled(true);
			prevButton.setTextColor(resources.getColor(R.color.day_txtcolor));
		} else {
			prevButton.setEnabled(false);
			prevButton.setTextColor(Color.GRAY);
		}
		if (currentPage >= pageCount) {
			nextButton.setEnabled(false);
			nextButton.setTextColor(Color.GRAY);
		} else {
			nextButton.setEnabled(true);
			nextButton.setTextColor(resources.getColor(R.color.day_txtcolor));
		}
	}
	
	//点击返回
	public void OnClickCancel(View v){
		this.finish();
	}
	//点击菜单按扭
	public void OnClickManager(View v){
		// Toggles the menu, so a second tap on the same button closes it.
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		} else {
			menuPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, v.getHeight()+25);
		}
	}
	
	//点击下一页
	public void OnClickNext(View v){
		// The page number is clamped to pageCount, but offset is not, so the button state from
		// updateButtons is what keeps offset in range.
		offset+=pageSize;
		currentPage++;
		currentPage = (currentPage>pageCount?pageCount:currentPage);
		int rn = loadPage();
		// When the new page has no rows the label and adapter are left as they were.
		if(rn>0)refreshPage();
	}
	
	//点击上一页
	public void OnClickPrev(View v){
		// Mirrors OnClickNext; the page number is floored at 0 here, and the disabled previous
		// button on page 1 keeps offset from going negative.
		offset -=pageSize;
		currentPage--;
		currentPage = (currentPage<0?0:currentPage);
		int rn = loadPage();
		if(rn>0)refreshPage();
	}
	
	//打开排盘
	public void OnClickQiPan(View v){
		// Uses only the first key of the map; with several selections which one is taken follows
		// HashMap iteration order.
		Set<Integer> ids = selected.keySet();
		Iterator<Integer> it = ids.iterator();
		String sql = "";
		int id = -1;
		Cursor c = null;
		if(it.hasNext()){
			id = it.next();
			// -1 marks no selection and returns without a message.
			if(id==-1)return;
			sql= "select * from " + DbConfig.xkTable + "  where   _id=" + id;
			c = database.rawQuery(sql,null);
			if(c==null||c.getCount()<=0){
				Toast.makeText(OpenHistory.this, resources.getString(R.string.open_history_record_empty), Toast.LENGTH_SHORT).show();
			}else{
				c.moveToFirst();
				// Reuses the intent that started this activity, so the result carries its original
				// extras plus the record's fields.
				Intent intent = getIntent();
				intent.putExtra("QiPanTime", c.getLong(2));
				intent.putExtra("markData", c.getInt(1));
				intent.putExtra("zb", c.getLong(3));
				intent.putExtra("nm", c.getInt(4));
				intent.putExtra("name", c.getString(5));
				intent.putExtra("title", c.getString(6));
				intent.putExtra("text", c.getString(7));
				// 将当前ID传回
				intent.putExtra("curID", id);
				setResult(1,intent);
				finish();
			}
			if(c!=null)c.close();
		}else{
			Toast.makeText(OpenHistory.this, resources.getString(R.string.open_history_record_qiju), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the number of rows on the fetched page, 0 with no open database or on a database
	 * error.
	 */
	protected final int loadPage() {
		int r = 0;
		try {
			if (cursor != null) {
				cursor.close();
			}
			// Runs before the query so the buttons reflect currentPage even when the query fails.
			updateButtons();
			// The two placeholders take offset and count, e.g. page 3 binds 30 and 15 and shows
			// rows 31 to 45 of the newest-first order.
			String sql = baseQuery + " order by savetime desc  limit ?,? ";
			if (database != null && database.isOpen()) {
				cursor = database.rawQuery(sql, new String[] {
						String.valueOf(offset), String.valueOf(pageSize) });
				cursor.moveToFirst();
				r = cursor.getCount();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Leaves paging state and the shown page unchanged; a database error is reported in a toast
	 * together with the exception text.
	 */
	protected final void deleteRecord(int id) {
			try {
				if (database != null && database.isOpen()) {
					database.execSQL("delete from " + DbConfig.xkTable
							+ " where _id=" + id);
				}
			} catch (SQLiteException e) {
				Toast.makeText(
						this,
						resources.getString(R.string.open_history_del_error)
								+ e.toString(), Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Message 1 carries a HistoryRecord2 and rewrites the texts of the row at selectedPosition;
	 * other message codes are ignored.
	 */
	protected final void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (selectedPosition == -1)return;
			// The list holds views only for visible rows, so the adapter position is shifted to a
			// child index; a row scrolled off screen gives a null view and nothing changes.
			int i = selectedPosition
					- listView.getFirstVisiblePosition();
			View view = listView.getChildAt(i);
			OpenHistoryViewHolder holder = null;
			HistoryRecord2 xk = (HistoryRecord2) msg.obj;
			if (view != null) {
				holder = (OpenHistoryViewHolder) view.getTag();
				if (holder != null) {
					// Gender 0 shows the xb_nv label, any other value xb_nan.
					String title = resources
							.getString(xk.gender == 0 ? R.string.xb_nv
									: R.string.xb_nan);
					String text = xk.name
							+ resources.getString(R.string.txtSpace) + title
							+ resources.getString(R.string.txtSpace) + xk.detail;
					// SaveHistoryActivity sends only title and memo; the name row stays then.
					if (xk.name != null)
					holder.nameText.setText(text);
					holder.titleText.setText(xk.title);
					holder.detailText.setText(xk.mem);
				}
			}
		}
	}

	protected final void reload(){
		// Drops any search filter; the page count is recomputed with the same ceiling division
		// used for a search.
		baseQuery = "select * from  " + DbConfig.xkTable;
		totalCount = queryCount();
		pageCount = totalCount / pageSize;
		int rem = totalCount % pageSize;
		pageCount += rem == 0 ? 0 : 1;
		currentPage = 1;
		offset = 0;
		loadPage();
		refreshPage();
	}
	
	/**
	 * Request code 1 routes FindHistory's result to the search branch of onActivityResult.
	 */
	protected final void openFind(){
		Intent intent = new Intent();
		intent.setClass(OpenHistory.this, FindHistory.class);
		startActivityForResult(intent, 1);
	}
	protected final void confirmClear(){
		// The clear itself happens in ClearHistoryListener when OK is pressed; cancel just closes
		// the dialog.
		DialogInterface.OnClickListener listener = new ClearHistoryListener(this);
		Builder alertDialog = new AlertDialog.Builder(this).setTitle(resources.getString(R.string.open_history_clear))
			.setMessage(resources.getString(R.string.open_history_clear_conf_tip))
				.setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(
						resources.getString(R.string.btncancel),null);
		alertDialog.show();
	}
	
	protected final void refreshPage(){
		// Label reads total records, page count, current page and page size, in that order.
		String str = String.format("总共%d条记录，共%d页，当前第%d页，每页%d条记录"
				, totalCount,pageCount,currentPage,pageSize);
		detailText.setText(str);
		if(cursor!=null){
			// A fresh adapter is built over the current cursor each time, since loadPage has
			// replaced the cursor the old adapter used.
			OpenHistoryAdapter adapter = new OpenHistoryAdapter(this,this, cursor);
			listView.setAdapter(adapter);
		}
	}
	
	protected final void selectAll(){
		// Only rows that currently have a view are visited, so rows of the page not on screen are
		// neither checked nor added to selected.
		for (int i = 0; i < listView.getChildCount(); i++) {
			LinearLayout linearLayout = (LinearLayout) listView
					.getChildAt(i);
			OpenHistoryViewHolder itemHolder = (OpenHistoryViewHolder) linearLayout
					.getTag();
			itemHolder.checkBox.setChecked(true);
			selected.put(itemHolder.itemId, true);
		}
		OpenHistoryAdapter adapter = (OpenHistoryAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
	}
	
	public final void deleteSelected(){
		// With nothing selected only a toast is shown; otherwise DeleteSelectedListener runs the
		// deletion when OK is pressed.
		if(selected.size()<=0){
			Toast.makeText(this,
					resources.getString(R.string.open_history_select_del),
					Toast.LENGTH_SHORT).show();
		}else{
			DialogInterface.OnClickListener listener = new DeleteSelectedListener(this);
			Builder alertDialog = new AlertDialog.Builder(this).setTitle(resources.getString(R.string.btnDel))
				.setMessage(resources.getString(R.string.open_history_del_conf_tip))
					.setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(
							resources.getString(R.string.btncancel),null);
			alertDialog.show();
		}
	}
	
	public final void confirmImport(){
		// The import proceeds only through ImportClickListener after OK.
		DialogInterface.OnClickListener listener = new ImportClickListener(this);
		Builder alertDialog = new AlertDialog.Builder(this).setTitle(resources.getString(R.string.alert_title))
				.setMessage(resources.getString(R.string.open_history_import_alert)).
				setPositiveButton(resources.getString(R.string.btnok), listener).setNegativeButton(resources.getString(R.string.btncancel),
						null);
		alertDialog.show();
	}
	
	public final void exportDialog(){
		// One listener receives both the list choice and the OK click; item 0 starts preselected.
		DialogInterface.OnClickListener listener = new ExportDialogListener(this);
		Builder alertDialog = new AlertDialog.Builder(this).setTitle(resources.getString(R.string.open_history_emport_select))
				.setSingleChoiceItems(R.array.export_select, 0,listener).setPositiveButton(resources.getString(R.string.btnok), listener)
				.setNegativeButton(resources.getString(R.string.btncancel),null);
		alertDialog.show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = LayoutInflater.from(this).inflate(R.layout.open_history,
				null);
		setContentView(rootView);
		activity = this;
		// resources and dataDir are taken from Ms, so it must have set them before this
		// activity starts.
		resources =Ms.resources;
		dbPath = Ms.dataDir+"/"+DbConfig.xkDbName;
		String createSql = DbConfig.xkCreateSql;
		// The helper is given the path, create statement and table name, and a callback bound to
		// this activity.
		dbHelper = new DatabaseHelper(dbPath, createSql,DbConfig.xkTable);
		dbHelper.callback	 = new OpenHistoryCallback(this);
		listView = (ListView) findViewById(R.id.open_history_listview);
		detailText = (TextView) findViewById(R.id.historyDetail);
		// Starts empty, so the chart button and delete have no selection until rows are picked.
		selected = new HashMap();
		baseQuery = "select * from  " + DbConfig.xkTable;
		prevButton = (Button)findViewById(R.id.historyPrevPage);
		nextButton = (Button)findViewById(R.id.historyNextPage);
		qiPanButton = (Button) findViewById(R.id.historyQiPan);
		// Disabled until another handler enables it; OnClickQiPan also checks for an empty
		// selection itself.
		qiPanButton.setEnabled(false);
		try {
			// A database error during the first load is printed and the screen still opens with an
			// empty list.
			openDatabase();
			reload();
			updateButtons();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		int windowsWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		// The menu is 45 pixels narrower than the screen; its entries come from the history_menu
		// array and are handled by HistoryMenuClickListener.
		int menuWidth = windowsWidth -45;
		menuPopup = new ContextMenu(this, menuWidth, -2f, resources.getStringArray(R.array.history_menu));
		menuPopup.setOutsideTouchable(true);
		menuPopup.setFocusable(true);
		menuPopup.setTouchable(true);
		menuPopup.listView.setOnItemClickListener(new HistoryMenuClickListener(this));
		// Set last, so messages sent before onCreate finishes cannot reach a half-built activity
		// through this field.
		handler = new HistoryHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the page cursor before the helper so no cursor is left on a closed database.
		if (cursor != null)cursor.close();
		if(dbHelper!=null)dbHelper.close();
	}

}
