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
    DbHelper database;
    Resources resources;
    private String tableName = " xkpan ";
    long id = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
	    View view  = inflater.inflate(R.layout.save_getdata, null);
		setContentView(view);
		resources = MainActivity.resources;
		
		StringBuilder createTableSql = new StringBuilder();
        createTableSql.append("create table ").append(tableName).append("(");
        createTableSql.append("_id integer primary key autoincrement,");
        createTableSql.append("xktime long,sx int,jx int,yun  int,yearzb long,nm long,xb int,qikou1 int,qikou2 int,");
        createTableSql.append("title nvarchar(50),");
        createTableSql.append("mem nvarchar(200))");
        database = new DbHelper(MainActivity.dataDir+"/"+DbConfig.xkDbName,createTableSql.toString(),tableName);
        database.callback = new SaveHistoryCallback(this);
		Intent intent = getIntent();
		id = intent.getIntExtra("curID", -1);
		titleEdit = (EditText)findViewById(R.id.save_textTitle);
		memEdit = (EditText)findViewById(R.id.save_textMem);
		if (id != -1)
		{
		    SQLiteDatabase db = database.getDatabase();
            Cursor cursor = db.rawQuery("select title,mem from "+tableName+" where _id=" + id,null);
            if (cursor.moveToFirst())
            {
                titleEdit.setText(cursor.getString(cursor.getColumnIndex("title")));
                memEdit.setText(cursor.getString(cursor.getColumnIndex("mem")));
                cursor.close();
            }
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
        record.title = titleEdit.getText().toString().trim();
        record.mem = memEdit.getText().toString().trim();
        if (id == -1)
        {
            try
            {
                SQLiteDatabase db = database.getDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(tableName).append(" values(null,");
                sb.append(MainActivity.qiPanChart.dateInfo.xkTime.getMillis()).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.sx).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.yun ? 1 : 0).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.jx).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.yearZb.getMillis()).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.nm.getMillis()).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.xb).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.qikou1).append(',');
                sb.append(MainActivity.qiPanChart.dateInfo.qikou2).append(",?,?)");
                // title and mem are bound as parameters
                db.execSQL(sb.toString(), new Object[] { record.title, record.mem });
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            SQLiteDatabase db = database.getDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append(tableName).append(" set ");
            sb.append("title=?,");
            sb.append("mem=? ");
            sb.append(" where _id=").append(id);
            db.execSQL(sb.toString(), new Object[] { record.title, record.mem });
        }
        MainActivity.autoBakHistory = true;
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
        if (database != null)
        {
            database.close();
        }
    }
}
