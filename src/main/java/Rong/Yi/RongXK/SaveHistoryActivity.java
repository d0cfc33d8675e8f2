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
    DatabaseHelper database;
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
		resources = Ms.resources;
		
		StringBuilder createTableSql = new StringBuilder();
        createTableSql.append("create table ").append(tableName).append("(");
        createTableSql.append("_id integer primary key autoincrement,");
        createTableSql.append("xktime long,sx int,jx int,yun  int,yearzb long,nm long,xb int,qikou1 int,qikou2 int,");
        createTableSql.append("title nvarchar(50),");
        createTableSql.append("mem nvarchar(200))");
        database = new DatabaseHelper(Ms.dataDir+"/"+DbConfig.xkDbName,createTableSql.toString(),tableName);
        database.callback = new SaveHistoryCallback(this);
		Intent intent = getIntent();
		id = intent.getIntExtra("curID", -1);
		titleEdit = (EditText)findViewById(R.id.save_textTitle);
		memEdit = (EditText)findViewById(R.id.save_textMem);
		if (id != -1)
		{
		    SQLiteDatabase db = database.getWritableDatabase();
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
                SQLiteDatabase db = database.getWritableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(tableName).append(" values(null,");
                sb.append(Ms.qiPanChart.input.qiPanTime.getMillis()).append(',');
                sb.append(Ms.qiPanChart.input.shan).append(',');
                sb.append(Ms.qiPanChart.input.tiGua ? 1 : 0).append(',');
                sb.append(Ms.qiPanChart.input.yun).append(',');
                sb.append(Ms.qiPanChart.input.zbTime.getMillis()).append(',');
                sb.append(Ms.qiPanChart.input.nmTime.getMillis()).append(',');
                sb.append(Ms.qiPanChart.input.gender).append(',');
                sb.append(Ms.qiPanChart.input.rz1).append(',');
                sb.append(Ms.qiPanChart.input.rz2).append(",?,?)");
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
            SQLiteDatabase db = database.getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("update ").append(tableName).append(" set ");
            sb.append("title=?,");
            sb.append("mem=? ");
            sb.append(" where _id=").append(id);
            db.execSQL(sb.toString(), new Object[] { record.title, record.mem });
        }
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
        if (database != null)
        {
            database.close();
        }
    }
}
