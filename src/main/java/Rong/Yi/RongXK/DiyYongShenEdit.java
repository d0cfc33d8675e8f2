/*
 * Edits one row of the custom table in an SQLite database under Ms.dataDir, keyed by the MarkData
 * extra. onCreate loads the row for that key if it exists and sets exists, which makes OnClickOk
 * choose between an insert and an update. A successful update puts the edited alias, text and
 * enable state on the launching intent and returns it with result code 1. A failed write shows a
 * toast and keeps the screen open. Import and export go to FileExplorer with request 1 and
 * SavePath with request 2, and onActivityResult reads or writes the text field at the returned
 * path.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class DiyYongShenEdit extends Activity {
	int markData ;
	int markData2;
	/**
	 * Read from the "ID" extra; -1 when it is absent.
	 */
	int  id = -1;
	CheckBox enableCheckBox ;
	EditText textEdit;
	EditText aliasEdit   ;
	/**
	 * Set by onCreate when a row with this markData was found; it decides between insert and
	 * update.
	 */
	boolean  exists = false;
	TextView   titleView ;
	Resources resources;
	DatabaseHelper dbHelper;
	public void OnClickCancel(View v) {
		finish(); 
	}

    public void OnClickOk(View v) {
    	 if(!exists)
    	 {
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
		    // The enable state is stored as 1 or 0.
		    int checked = enableCheckBox.isChecked() ? 1 : 0;
		    String text = textEdit.getText().toString();
		    String alias = aliasEdit.getText().toString();
		    // 创建插入SQL语句
		    String sql = "insert into " + DbConfig.xyTable + "  values(null,?,?,?,?,?)";
		    
		    try {
		   	   db.execSQL(sql, new Object[] { checked, markData, markData2, alias, text });
		       } catch (SQLiteException e) {
		      e.printStackTrace();
		      // 未存入：提示并留在本窗口
		      Toast.makeText(this, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
		      return;
		    }	
    	 }
    	 else
    	 {
    		// 更易原来的
				SQLiteDatabase  db = dbHelper.getWritableDatabase();
				
				// 创建修改语句
				try {
				int checked = enableCheckBox.isChecked() ? 1 : 0;
				    // Matches rows on markdata only and leaves markdata2 unchanged.
				    String sql = "update " + DbConfig.xyTable + "  set  enable=?,aliasname=?,xytext=?  where markdata=?"; 
						db.execSQL(sql, new Object[] { checked, aliasEdit.getText().toString(),
								textEdit.getText().toString(), markData });
				} 
				catch (SQLiteException e) 
				{
					// Update 失败：提示并留在本窗口，不返回结果
					e.printStackTrace();
					Toast.makeText(this, resources.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
					return;
				}
    		
    		
    		
				// Returns the launching intent with the edited values added. Only the update path
				// calls setResult; the insert path finishes without a result.
				Intent data =this.getIntent();
				data.putExtra("modiName", aliasEdit.getText().toString() );
				data. putExtra("modiText",textEdit.getText().toString() );
				data.putExtra("modiEnable", enableCheckBox.isChecked() );
				setResult(1, data);    	
    	 }
	    
	    // Set after either a successful insert or update; a failed write has already returned.
	    Ms. autoBakClsXY = true;
		// 关闭dbHelper
		if (dbHelper != null)
			dbHelper.close();
    finish(); // Closes the current activity
    }
  

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent rtnIntent) {
		// Request 1 is an import: the file's text replaces the edit field. Any exception is
		// ignored, leaving the field as it was.
		if( requestCode ==1 && resultCode==1)
		{
			try{
				 Bundle data = rtnIntent.getExtras();
				 String rtnPath = data.getString("ImportPath");
				  
				String str = AppHelper.readFileText(this, resources, rtnPath);
				textEdit.setText(str);
			}catch(Exception e)
			{}
		
	    }
		else if( requestCode ==2 && resultCode==1 ){
			// Request 2 is an export: the current text is written to the path SavePath returned.
			try{
				Bundle data = rtnIntent.getExtras();
				String rtnPath = data.getString("returnPath"); 
				String str = textEdit.getText().toString();
				AppHelper.writeFileText(this, resources, rtnPath,str);
			}catch(Exception e)
			{}
		}
	}

    public void onClickExport(View v)                        { // 导出自定义用神参数到文件中
    		Intent rtnIntent = new Intent();
    		// 传递参数初始文件名
    		rtnIntent.putExtra("ExtName", titleView.getText().toString() +".txt");
    	   rtnIntent.setClass(this, SavePath.class);
    	   startActivityForResult(rtnIntent, 2);
    }
    public void onClickImport(View v)   {
    	// 选择文件导入自定义用神文本
    	Intent rtnIntent = new Intent();
 	   rtnIntent.putExtra("SelectImport", 1);
 	   rtnIntent.setClass(this, FileExplorer.class);
 	   startActivityForResult(rtnIntent, 1);
 	  
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yongshenedit);
		  resources = Ms.resources;
		  String strDataBase = Ms.dataDir + "/" + DbConfig.xyDbName;

		// 定义默认数据库操作的帮助类
		dbHelper = new DatabaseHelper(strDataBase,
				DbConfig.xyCreateSql, DbConfig.xyTable);

		dbHelper.callback = new EditUpgradeCallback(this);
		 titleView  = (TextView) findViewById(R.id.yongshenEditTitle);
		enableCheckBox = (CheckBox) findViewById(R.id.qimenYongShenGanCheckBox);
		
		textEdit = (EditText)   findViewById(R.id.yongshenText);
		
		aliasEdit = (EditText)   findViewById(R.id.yongshenAlias);
		
		enableCheckBox.setChecked(true);
		 
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			id       = extras.getInt("ID", -1);
			markData = extras.getInt("MarkData", 0);
			markData2 = extras.getInt("MarkData2", 0);
			titleView.setText(AppHelper.formatMarkData(resources,markData )  );
			// 读取自定义用神表数据
				SQLiteDatabase executeDb = dbHelper.getWritableDatabase();
				// markData is an int, so %d puts it straight into the query as a number.
				String sqlString = String.format("select * from " + DbConfig.xyTable
						+ " where   markdata=%d", markData);
				Cursor cursor = null;
				exists = false;
				try {
					cursor = executeDb.rawQuery(sqlString, null);
					if (cursor != null && cursor.getCount() != 0) {
						cursor.moveToFirst();
						// Columns are read by index: 1 is the enable flag, 4 the alias and 5 the
						// text.
						aliasEdit.setText(cursor.getString(4));
		    			textEdit.setText(cursor.getString(5));
		    			enableCheckBox.setChecked( cursor.getInt(1) > 0 );
						exists = true;
						// Returns after a row is loaded; the finally block still closes the
						// cursor.
						return;
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
			
		}
  
    } 
    @Override
    public void onDestroy() {
		super.onDestroy();
		// 关闭dbHelper
		if (dbHelper != null)
			dbHelper.close();
	}
    	 
 
}
