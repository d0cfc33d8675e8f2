/*
 * Edits the title and memo of a saved chart record in the xkpan table. onCreate opens a
 * DatabaseHelper with the table's create SQL. If the curID extra names a row, its title and memo
 * are loaded. OK either inserts a new record built from Ms.qiPanChart.input through
 * AppHelper.insertHistory, or updates title and memo of the existing row. It then flags
 * Ms.autoBakHistory, posts the record to OpenHistory.handler with what 1 and finishes.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

public class SaveHistoryActivity extends Activity
{
	EditText titleEdit;
    EditText memEdit;
    DatabaseHelper dbHelper;
    Resources resources;
    /**
     * The spaces around the name keep concatenations apart, so "create table " + " xkpan " + "("
     * forms valid SQL.
     */
    private String tableName = " xkpan ";
    /**
     * -1 means a new record; anything else is the _id of the row being edited.
     */
    long id = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
	    View view  = inflater.inflate(R.layout.save_getdata, null);
		setContentView(view);
		resources = Ms.resources;
		
		StringBuilder createTableSql = new StringBuilder();
        createTableSql.append("create table ").append(tableName).append("(");
        createTableSql.append("_id integer primary key autoincrement,");
        createTableSql.append("markData int,savetime long,zb long,nm int,name nvarchar(16),");
        createTableSql.append("title nvarchar(50),");
        createTableSql.append("mem nvarchar(200))");
        dbHelper = new DatabaseHelper(Ms.dataDir+"/"+DbConfig.xkDbName,createTableSql.toString(),tableName);
        dbHelper.callback = new SaveHistoryCallback(this);
		Intent intent = getIntent();
		// With no curID extra, id stays -1 and the screen creates a new record.
		id = intent.getIntExtra("curID", -1);
		titleEdit = (EditText)findViewById(R.id.save_textTitle);
		memEdit = (EditText)findViewById(R.id.save_textMem);
		if (id != -1)
		{
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
            // id is a number, so only digits are joined into the query.
            Cursor cursor = db.rawQuery("select title,mem from "+tableName+" where _id=" + id,null);
            // If no row matches, both fields stay empty.
            if (cursor.moveToFirst())
            {
                titleEdit.setText(cursor.getString(cursor.getColumnIndex("title")));
                memEdit.setText(cursor.getString(cursor.getColumnIndex("mem")));
            }
            cursor.close();
		}
	}
	
	public void OnClickSaveCancel(View view)
	{
		finish();
	}
	
	public void OnClickSaveOk(View view)
	{
        HistoryRecord2 record = new HistoryRecord2();
        record.id = id;
        // Title and memo are trimmed before they are stored or sent on.
        record.title = titleEdit.getText().toString().trim();
        record.mem = memEdit.getText().toString().trim();
        if (id == -1)
        {
            try
            {
                // The row layout of DbConfig.xkCreateSql that the list, the popup and the export read,
                // written by AppHelper.insertHistory: the chart time as the save time, an empty name.
                ChartInput input = Ms.qiPanChart.input;
                record.name = "";
                record.yun = input.yun;
                record.shan = input.shan;
                record.tiGua = input.tiGua;
                record.rz1 = input.rz1;
                record.rz2 = input.rz2;
                record.gender = input.gender;
                record.saveTime = input.qiPanTime;
                record.zbTime = input.zbTime;
                record.nianMing = input.nmTime.getYear();
                AppHelper.insertHistory(dbHelper.getWritableDatabase(), record);
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append(tableName).append(" set ");
            sb.append("title=?,");
            sb.append("mem=? ");
            sb.append(" where _id=").append(id);
            // Title and memo are bound as arguments; only the numeric id is concatenated into the
            // SQL.
            db.execSQL(sb.toString(), new Object[] { record.title, record.mem });
        }
        // Runs after both insert and update.
        Ms.autoBakHistory = true;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = record;
        OpenHistory.handler.sendMessage(msg);
		finish();
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
        // dbHelper is null only if onCreate did not get as far as creating it.
        if (dbHelper != null)
        {
            dbHelper.close();
        }
    }
}
