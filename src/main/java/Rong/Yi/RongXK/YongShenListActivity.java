/*
 * Pages through rows of DbConfig.xyTable in the database file at Ms.dataDir plus
 * DbConfig.xyDbName, fifteen at a time, with a list box that picks a filter. query holds the
 * current statement without paging. reloadPages counts its rows, resets to page 1 and calls
 * queryPage, which appends a limit of offset and pageSize and replaces the shared cursor;
 * updateView then wraps that cursor in a new adapter. Opening the database, filtering and deleting
 * all end in reloadPages. The helper and cursor are closed in onDestroy.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class YongShenListActivity extends Activity {
			
	public void OnClickReturn(View v) {
		finish();
	}
	
	public void OnNextPage(View v) {
		// offset is the index of the first row on the page: starting from 0, Next gives 15 and
		// page 2. The list and status are redrawn only when the new page has rows.
		offset += pageSize;
		currentPage++;
		if (currentPage > pageCount) {
			currentPage = pageCount;
		}
		if (queryPage() > 0) {
			updateView();
		}
	}

	public void OnPrevPage(View v) {
		offset -= pageSize;
		currentPage--;
		if (currentPage < 0) {
			currentPage = 1;
		}
		if (queryPage() > 0) {
			updateView();
		}
	}

	public final void applyFilter() {
		int i = xySelectList.getSelectedIndex();
		
		// Index 0 shows all rows, index 1 shows rows with markdata2 = 1, and any other index shows
		// rows with markdata2 equal to 2 or 3.
		if (i == 0) {
			query = "select * from  " + DbConfig.xyTable;
		}  else if (i == 1) {
			query = "select * from  " + DbConfig.xyTable + "  where markdata2=1";
		} else {
			query = "select * from  " + DbConfig.xyTable + "  where (markdata2=2   or  markdata2=3)";
		}
		reloadPages();
	}
	
	/**
	 * Deletes rows whose markdata equals mark and sets autoBakClsXY. It then closes and reopens the
	 * database and recounts, because the page count may shrink.
	 */
	public final void deleteByMark(int mark) {
		try {
			SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
			sqlitedatabase.execSQL("delete from " + DbConfig.xyTable + "  where markdata=" + mark);
			Ms.autoBakClsXY = true;
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
		// The helper is closed and a new one opened even when the delete failed, so db and
		// dbHelper move to a fresh connection before the recount.
		dbHelper.close();
		openDatabase();
		reloadPages();
	}
	
	protected final void updateView() {
		// The status shows the total rows, the current page over the page count, and the rows per
		// page. For example, 31 rows on page 3 shows 31, 3/3 and 15.
		String status = String.format("总共%d条记录，%d/%d页，每页%d条记录",
				new Object[] { 
			Integer.valueOf(totalCount),
			Integer.valueOf(currentPage),
			Integer.valueOf(pageCount),
			Integer.valueOf(pageSize)
				});
		statusText.setText(status);
		if (cursor != null) {
			YongShenListAdapter adapter = new YongShenListAdapter(this, this, cursor);
			listView.setAdapter(adapter);
		}
	}
	
	private void updatePageButtons() {
		// With 31 rows and offset 30, Previous is enabled (30 >= 15) and Next is disabled (30 + 15
		// >= 31).
		if (offset >= pageSize) {
			prevPageButton.setEnabled(true);
		} else {
			prevPageButton.setEnabled(false);
		}
		if (offset + pageSize >= totalCount) {
			nextPageButton.setEnabled(false);
		} else {
			nextPageButton.setEnabled(true);
		}
	}
	
	protected final int queryPage() {
		int count = 0;
		try {
			if (cursor != null) {
				cursor.close();
			}
			// The buttons are set from offset and totalCount before the query runs, so callers
			// must update those two values first.
			updatePageButtons();
			
			// The two ? placeholders in limit bind to offset and then to page size, so the query
			// skips offset rows and returns at most pageSize.
			String sqlwithlimit = query + "  limit ?,? ";
			if (db != null && db.isOpen()) {
				cursor = db.rawQuery(sqlwithlimit, new String[] { String.valueOf(offset),
						String.valueOf(pageSize) });
				cursor.moveToFirst();
				count = cursor.getCount();
			}
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
		return count;
	}

	private int queryCount() {
		int count = 0;
		try {
			if (cursor != null) {
				cursor.close();
			}

			// Counts by running the full query and taking the cursor's row count. That cursor
			// stays the shared one until queryPage closes it.
			cursor = db.rawQuery(query, null);
			cursor.moveToFirst();
			count = cursor.getCount();
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
		return count;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yongshenlist);
		context = this;
		resources = Ms.resources;
		dbPath = Ms.dataDir + "/" + DbConfig.xyDbName;
		listView = (ListView)findViewById(R.id.yongshenZuHeList);
		xySelectList = (ListBox)findViewById(R.id.xySelectXY);
		statusText = (TextView)findViewById(R.id.xylist_status);
		delButton = (Button)findViewById(R.id.yongshenZuHeDel);
		clearButton = (Button)findViewById(R.id.yongshenZuHeClear);
		prevPageButton = (Button)findViewById(R.id.yongshenPrevPage);
		nextPageButton = (Button)findViewById(R.id.yongshenNextPage);
		try {
			openDatabase();
			reloadPages();
			updatePageButtons();
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
		listView.setOnItemClickListener( new YongShenItemClickListener(this) );
		delButton.setOnClickListener( new YongShenDelClickListener(this) );
		clearButton.setOnClickListener( new YongShenClearClickListener(this) );
		String[] a = resources.getStringArray(R.array.arrayXYSelectXY);
		xySelectList.setItems( a );
		xySelectList.setSelectedIndex(0);
		xySelectList.setListener( new XyFilterSelectListener(this) );
	}
		
	private void openDatabase() {
		try {
			dbHelper = new DatabaseHelper(dbPath, DbConfig.xyCreateSql, DbConfig.xyTable);
			dbHelper.callback = new YongShenDbCallback(this);
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			CalendarUtil.logError();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
	
	/**
	 * DiyYongShenEdit returns 1 after saving a row opened by YongShenItemClickListener: the page
	 * is read again to show the new alias, text and state.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == 1) {
			queryPage();
			updateView();
		}
	}

	private void reloadPages() {
		totalCount = queryCount();
		// pageCount is the ceiling of totalCount / pageSize: 31 rows gives 2 full pages plus 1, so
		// 3, while 0 rows gives 0.
		pageCount = totalCount / pageSize;
		pageCount += (totalCount % pageSize == 0 ? 0 : 1);
		currentPage = 1;
		offset = 0;
		queryPage();
		updateView();
	}
	
	Context context;
	Resources resources;
	String dbPath = "";
	DatabaseHelper dbHelper;
	ListView listView;
	ListBox xySelectList;
	TextView statusText;
	Button prevPageButton, nextPageButton, delButton, clearButton;
	SQLiteDatabase db;
	private Cursor cursor;
	int count = 0;
	YongShenListAdapter adapter = null;
	int offset = 0;
	private int pageSize = 15;
	int totalCount = 0;
	private int pageCount = 0;
	private int currentPage = 1;
	private String query = "select * from  " + DbConfig.xyTable;
}
