/*
 * Static helpers used across the app: external-storage paths, GBK text files, screenshots shared
 * through a chooser, a run counter kept in a small SQLite file, saving history rows, turning
 * packed marker ints into labels, switching locale and an expiry alert. History rows are written
 * by saveHistory through insertHistory. The packed int and column order that insertHistory writes
 * are what OpenHistoryAdapter reads back. The run counter lives in one softrun table in the file
 * that getDbPath locates: saveRunCount creates the table on demand and getRunCount reads it. Many
 * failures are caught and then logged, shown as a toast or ignored, so callers get default values
 * instead of exceptions.
 */
package Rong.Yi.RongXK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

public final class AppHelper {

	public static String appPrefix = "rxk";

	/**
	 * Returns the installed versionCode of this app's own package, or 0 if the package manager
	 * cannot find it.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns the RongXK folder path on external storage, creating the folder when it is missing,
	 * or null when storage is not mounted. The path is assigned before mkdir, so it is returned
	 * even if creating the folder fails or throws.
	 */
	public static String getAppDir() {
		String appDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			try {
				appDir = new StringBuilder(String.valueOf(
						Environment.getExternalStorageDirectory().toString()))
						.append("/RongXK").toString();
				File f = new File(appDir);
				if (!f.exists()) {
					f.mkdir();
				}
			} catch (Exception e) {

			}
		}
		return appDir;
	}
	/**
	 * Reads the whole file as GBK text and appends CRLF after every line, the last one included,
	 * so a two-line file yields "a\r\nb\r\n". A missing path or a directory gives an empty string.
	 * An IOException shows a toast and returns whatever was read before it.
	 */
	public static String readFileText(Context context,Resources resources,String fileName){
		StringBuffer sb = new StringBuffer();
		try {
			File f = new File(fileName);		
			if (f.isFile() && f.exists()) {
				InputStreamReader read = new InputStreamReader(new FileInputStream(f), "GBK");
				BufferedReader bufReader = new BufferedReader(read);
				String line = "";
				while ((line = bufReader.readLine()) != null){
					sb.append(line+"\r\n");
				}
				bufReader.close();
				read.close();
			}
		} catch (IOException e) {
			Toast.makeText(context,resources.getString(R.string.file_open_error), Toast.LENGTH_SHORT).show();
		}
		return sb.toString();
	}
	/**
	 * Turns a packed marker int into a label. A top nibble of 13 or 14 means one or two names
	 * taken from the low nibbles. Any other value is read as eight nibbles, and each non-zero
	 * nibble n adds a unit label plus daXieNames[n-1]. Nibble values are therefore 1-based, and 0
	 * means the part is absent.
	 */
	public static String formatMarkData(Resources resources,int date) {
		// The arithmetic shift copies the sign bit, so the trailing & 0xf is what keeps type in
		// 0-15; for 0xD0000003, type is 13 and the result is daXieNames[2].
		int type = ((date & 0xf0000000) >> 28) & 0xf;
		StringBuilder sb = new StringBuilder();
		String strDate = "";
		if (type == 13) {// 单个名称
			int keying = date & 0xf;
			strDate = sb.append(
					String.format("%s",
							AppState.daXieNames[(keying - 1)]))
					.toString();
		} else {
			if (type == 14) {// 两个名称
				// Type 14 reads the second-lowest nibble as the first name; 0xE0000025 gives
				// daXieNames[1]+daXieNames[4].
				int first = (date >> 4) & 0xf;
				int keying = date & 0xf;
				strDate = sb.append(
						String.format("%s+%s",
								AppState.daXieNames[(first - 1)],
								AppState.daXieNames[(keying - 1)]))
						.toString();
			} else {// 每四位一项
				// Here yun is the same top nibble as type, so in this branch it can only be 0-12
				// or 15.
				int yun = (date >> 28) & 0xf;
				int shang = (date >> 24) & 0xf;
				int xiang = (date >> 20) & 0xf;
				int year = (date >> 16) & 0xf;
				int month = (date >> 12) & 0xf;
				int day = (date >> 8) & 0xf;
				int hour = (date >> 4) & 0xf;
				int minute = date & 0xf;
				if (yun != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.yun), AppState.daXieNames[(yun - 1)]));
				}
				if (shang != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.shang), AppState.daXieNames[(shang - 1)]));
				}
				if (xiang != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.xiang), AppState.daXieNames[(xiang - 1)]));
				}
				if (year != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.cnyear), AppState.daXieNames[(year - 1)]));
				}
				if (month != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.cnmonth), AppState.daXieNames[(month - 1)]));
				}
				if (day != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.cnday),
							AppState.daXieNames[(day - 1)]));
				}
				if (hour != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.cnhour),
							AppState.daXieNames[(hour - 1)]));
				}
				if (minute != 0) {
					sb.append(String.format("%s%s+", resources.getString(R.string.cnminute),
							AppState.daXieNames[(minute - 1)]));
				}
				// Each part ends with '+', so the last character is cut. For 0x00000312 the result
				// is cnday+daXieNames[2], then cnhour+daXieNames[0], then cnminute+daXieNames[1],
				// joined by '+'; an input of 0 gives an empty string.
				strDate = sb.toString();
				if (strDate.length() > 0) {
					strDate = strDate.substring(0, strDate.length() - 1);
				}
			}
		}
		return strDate;
}


	/**
	 * Writes a PNG of dialogView into the cjqmtmp subfolder of getAppDir and offers it to other
	 * apps through a send chooser titled with the activity title. Files already in that folder are
	 * deleted first, so earlier shared images are removed. Any exception is swallowed.
	 */
	public static void shareImage(Activity activity,View dialogView,Resources resources,String fileName) {
		try {
			String dir = getAppDir() + "/cjqmtmp";
			File folder = new File(dir);
			if (folder.exists()) {
				File[] gif = folder.listFiles();
				for (int i = 0; i < gif.length; i++) {
					if (gif[i].exists()) {
						gif[i].delete();
					}
				}
			} else {
				folder.mkdir();
			}
			String fs= dir + "/" + fileName;
			File file = new File(fs);
	        AppHelper.saveScreenshot(activity, dialogView, file.getAbsolutePath());
	        Intent share=new Intent(Intent.ACTION_SEND);
	        share.setType("image/*");	       
			share.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.myxkandroid));
			share.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.app_name));
	        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
	        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        activity.startActivity(Intent.createChooser(share, activity.getTitle()));
		} catch (Exception ex) {

		}
	}

	/**
	 * The bitmap takes the whole window's size, but only dialogView is drawn into it at its own
	 * origin, so any area beyond that view stays transparent in the saved PNG.
	 */
	public static void saveScreenshot(Activity activity,View dialogView,String fileName) {
		Bitmap bitmap = Bitmap.createBitmap(activity.getWindow().getDecorView().getRootView().getWidth(), activity.getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
		dialogView.setDrawingCacheEnabled(true);
		Canvas canvas = new Canvas(bitmap);
		dialogView.draw(canvas);
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			CalendarUtil.logError();
		}
	}
	/**
	 * Stores size into the softrun row of the database at getDbPath. If the update throws, a row
	 * with count 1 is inserted. If that also throws, the table is created and the row inserted.
	 * Those fallback paths store 1, not size, and only an exception triggers them; an update that
	 * matches no rows does not.
	 */
	public static void saveRunCount(Context context,int size){
		String db = getDbPath(context);
		if (db != null) {
			SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(db, null);
			try {
			sqlite.execSQL("update softrun set  qcount="+size);
			} catch (android.database.sqlite.SQLiteException ex) {
				try {
					sqlite.execSQL("insert into softrun values(null,1)");
				} catch (SQLiteException ex2) {
					sqlite.execSQL("create table softrun(_id integer primary key autoincrement,qcount integer)");
					sqlite.execSQL("insert into softrun values(null,1)");
				}
			}
			if(sqlite!=null){
				sqlite.close();
			}
		}
	}
	/**
	 * Inserts hr as a new row when curID is -1; otherwise updates only the name, title and mem of
	 * row curID, so the packed fields and times are written only on insert. A failed insert runs
	 * the create SQL and retries once. Either branch shows a toast and sets Ms.autoBakHistory.
	 */
	public static void saveHistory(Context context,long curID,HistoryRecord2 hr){		
		DatabaseHelper dbHelper = new DatabaseHelper(Ms.dataDir + "/"
				+ DbConfig.xkDbName, DbConfig.xkCreateSql,
				DbConfig.xkTable);
		dbHelper.callback=new EmptyCallback();
			
		if (curID == -1) {
			try {
				insertHistory(dbHelper.getWritableDatabase(), hr);
			} catch (SQLiteException e) {

				try {
					dbHelper.getWritableDatabase().execSQL(DbConfig.xkCreateSql);
					insertHistory(dbHelper.getWritableDatabase(), hr);
				} catch (SQLiteException ex) {
					CalendarUtil.logError();
				}
				CalendarUtil.logError();
			}

			Toast.makeText(context,
					context.getResources().getString(R.string.save_ju_ok),
					Toast.LENGTH_SHORT).show();
		} else {

			// curID is concatenated into the SQL, while the three text fields are bound as
			// parameters.
			dbHelper.getWritableDatabase().execSQL(
					"update " + DbConfig.xkTable + " set name=?,"
							+ "title=?,mem=?  where _id="
							+ curID,
					new Object[] { String.valueOf(hr.name),
							String.valueOf(hr.title), String.valueOf(hr.mem) });

			Toast.makeText(
					context,
					context.getResources().getString(R.string.update_ju_ok),
					Toast.LENGTH_SHORT).show();
		}
		Ms.autoBakHistory = true;
		
		dbHelper.close();

	}

	/**
	 * Field layout: keyingIdx in bits 0-3, daXieIdx 4-7, xiaoXieIdx 8-11, jianXiang bit 12,
	 * shan 16-20 (five bits, 24 mountains), yun 24-27. For example 1, 2, 3, true, 5,
	 * 8 packs to 0x8051321.
	 */
	static void insertHistory(SQLiteDatabase db,HistoryRecord2 hr) {
		// Each step ORs one more field onto the previous value, so yuan ends up holding all six.
		int shi = hr.gender;
		int zhi = shi | (hr.rz2 << 4);
		int yue = zhi | (hr.rz1 << 8);
		int xiang = yue | (hr.tiGua ? 1 << 12 : 0);
		int yun = xiang | (hr.shan << 16);
		int yuan = yun | (hr.yun << 24);
		// Column order is id, packed int, saveTime millis, zbTime millis, nianMing, name, title,
		// mem. OpenHistoryAdapter reads columns 1, 2, 4, 5, 6 and 7 by these positions.
		db.execSQL("insert into " + DbConfig.xkTable
				+ " values(null," + yuan + ","
				+ hr.saveTime.getMillis() + ","
				+ hr.zbTime.getMillis() + "," + hr.nianMing
				+ ",?,?,?" + ")",
				new Object[] { String.valueOf(hr.name),
						String.valueOf(hr.title), String.valueOf(hr.mem) });

	}
	
	
	/**
	 * Replaces filename with the full contents of is, copying 1024 bytes at a time. Closing the
	 * BufferedInputStream also closes is. Errors are printed, and the copy may then be left
	 * partial.
	 */
	private static void copyStream(InputStream is, String filename) {
		try {
			File f = new File(filename);
			if (f.exists()) {
				f.delete();
			}
			byte[] buffer = new byte[1024];
			int count = 0;
			BufferedInputStream bf = new BufferedInputStream(is);
			FileOutputStream fos = new FileOutputStream(filename);
			while ((count = bf.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			bf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Copies oldfilename over newfilename; nothing happens when the source does not exist.
	 */
	public static void copyFile(String oldfilename, String newfilename) {
		try {
			File f = new File(oldfilename);
			if (f.exists()) {
				InputStream is = new FileInputStream(oldfilename);
				copyStream(is, newfilename);
				is.close();
			}
		} catch (Exception e) {
			CalendarUtil.logError();
		}

	}
	/**
	 * Shows a one-button alert and returns true only when the registration record has regType 1
	 * and now is past its expireTime; otherwise it returns false without showing anything.
	 */
	public static boolean checkAndShowAlert(Context context, Resources resources,DateTime now) {
		boolean hasAlert = false;
		if (CalendarUtil.getRegRecord().regType == 1 && now.isAfter(CalendarUtil.getRegRecord().expireTime)) {
			new AlertDialog.Builder(context)
					.setTitle("")
					.setMessage(resources.getString(R.string.reg_findju_alert))
					.setPositiveButton(resources.getString(R.string.btnclose), null).show();
			hasAlert = true;
		}
		return hasAlert;
	}
	
	/**
	 * The Sys_LanguageSelect preference picks the locale. A value of 0 leaves the configuration
	 * alone, 1 and 2 force simplified or traditional Chinese, and any other value re-applies the
	 * current configuration unchanged.
	 */
	public static void applyLanguage(Context context, Resources resources) {
		int language = context.getSharedPreferences(DbConfig.prefsName, 0).getInt("Sys_LanguageSelect", 0);
		if (language != 0) {
			Configuration config = resources.getConfiguration();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			switch (language) {
			case 1:// 简体中文
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 2:// 繁体中文
				config.locale = Locale.TRADITIONAL_CHINESE;
				break;
			}
			resources.updateConfiguration(config, metrics);
		}
	}
	
	
	/**
	 * Counts sqlite_master rows of type table that have the trimmed name. Returns false for a null
	 * name, for no match, or for any error, which is logged.
	 */
	public static boolean tableExists(SQLiteDatabase db,
			String tableName) {
		boolean tableExists = false;
		if (tableName != null) {
			try {
				Cursor cursor = db.rawQuery(
						"select count(*) as c from " + "Sqlite_master  where type='table' "
								 + " and name='"
								+ tableName.trim() + "' ", null);
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						tableExists = true;
					}
				}
				cursor.close();
			} catch (Exception e) {
				CalendarUtil.logError();
			}
		}
		return tableExists;
	}
	
	
	/**
	 * Writes fileText as GBK, replacing the file. The writers are closed outermost first, so
	 * BufferedWriter flushes its buffer into the encoder before the file stream closes. A write
	 * failure shows a toast, and the close step still runs.
	 */
	public static void writeFileText(Context context,Resources resources,String fileName,String fileText){
		BufferedWriter bufWriter = null;
		OutputStreamWriter write = null;
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(fileName);
			write = new OutputStreamWriter(outStream, "GBK");
			bufWriter = new BufferedWriter(write);
			bufWriter.write(fileText);
			
		} catch (IOException e) {
			Toast.makeText(
					context,
					resources.getString(R.string.file_write_error),
					Toast.LENGTH_SHORT).show();
		}
		
		try {
			if (bufWriter != null) {
				bufWriter.close();
			}
			if (write != null) {
				write.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		} catch (IOException e) {
			CalendarUtil.logError();
		}
	}
	
	/**
	 * Returns column 1 (qcount) of the first softrun row, or 1 when opening or querying the
	 * database throws an SQLiteException.
	 */
	public static int getRunCount(Context context) {
		int size = 1;
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
					getDbPath(context), null);
			Cursor c = db.rawQuery("select * from softrun ", null);
			if (c != null) {
				c.moveToFirst();
				size = c.getInt(1);
				c.close();
			}
			if (db != null) {
				db.close();
			}
		} catch (SQLiteException ex) {
			CalendarUtil.logError();
		}
		return size;
	}
	/**
	 * Locates the database shared by saveRunCount and getRunCount. When external storage is
	 * mounted, it is .appxsoft.db in a hidden .appxsoft folder there, with chmod 766 run on the
	 * file. Otherwise it is .appxsoft.db in the parent of the app's files directory. Returns null
	 * only if an exception happens before the path is assigned.
	 */
	private static String getDbPath(Context context) {
		String db = null;
		boolean sdCardExist = Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED);
		try {
			if (sdCardExist) {
				String backDir = new StringBuilder(String.valueOf(
						Environment.getExternalStorageDirectory().toString()))
						.append("/" + ".appxsoft").toString();
				File f = new File(backDir);
				if (!f.exists()) {
					f.mkdir();
				}
				db = backDir + "/.appxsoft.db";
				Runtime.getRuntime().exec("chmod  766  " + db);
			} else {
				db = new StringBuilder(String.valueOf(context.getFilesDir().getParent()))
						.append("/.appxsoft.db").toString();
			}
		} catch (Exception e) {

		}
		return db;

	}
}
