/*
 * Names, CREATE TABLE statements and the preferences location for the app's three SQLite
 * databases; each database has a file name, a table name and a create statement of the kind
 * DatabaseHelper takes.
 */
package Rong.Yi.RongXK;

public final class DbConfig {
	public static String xkDbName = "rongyixk.db";
	public static String xkTable = "xkpan";
	/**
	 * The table name xkpan is written literally here rather than taken from xkTable, so the two
	 * must be changed together.
	 */
	public static String xkCreateSql = "create table xkpan"
			+ " (_id integer primary key autoincrement,markData int,savetime long,zb long,nm int,name nvarchar(16),title nvarchar(50),mem nvarchar(200))";
	public static String xyDbName = "rongxkxy.db";
	public static String xyTable = "xkxy";
	public static String xyCreateSql = "create table  " + xyTable
			+ "(_id integer primary key autoincrement,enable integer,\tmarkdata  integer,markdata2  integer,aliasname  nvarchar(30),xytext text)";
	/**
	 * prefsPath and prefsName refer to the same preferences file, one as a relative path and one
	 * by name.
	 */
	public static String prefsPath = "shared_prefs/rongxk.xml";
	public static String prefsName = "rongxk";
	public static String noteDbName = "note.db";
	public static String noteTable = "note";
	public static String noteCreateSql = "create table  " + noteTable
			+ "(_id integer primary key autoincrement,notetime long,notename  nvarchar(20),notetext text)";
}
