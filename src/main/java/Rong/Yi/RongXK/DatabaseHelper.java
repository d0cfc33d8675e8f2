/*
 * Opens one SQLite database at a file path, or an in-memory one when the path is null, and creates
 * its table on first use. getWritableDatabase reuses the cached handle while it is open; otherwise
 * it opens a new one, compares the stored user version with the expected version 1 and, for a
 * fresh file at version 0, runs createSql in a transaction unless the named table already exists.
 * close shuts the cached handle. The methods share the database field, and the inGetDatabase flag
 * guards the open path against re-entry.
 */
package Rong.Yi.RongXK;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class DatabaseHelper {
    int version;
    UpgradeCallback callback;
    String tableName;
    /**
     * True only while getWritableDatabase is opening a handle; a nested call in that window throws
     * IllegalStateException.
     */
    boolean inGetDatabase;
    SQLiteDatabase database;
    String createSql;
    String path;

    /**
     * Version is fixed at 1, so a brand-new file, whose user version is 0, gets its table created
     * and its version stamped to 1.
     */
    public DatabaseHelper(String databasePath, String createSql, String tableName) {
        this.inGetDatabase = false;
        this.callback = null;
        this.createSql = "";
        this.path = "";
        this.tableName = "";
        this.path = databasePath;
        this.createSql = createSql;
        this.tableName = tableName;
        this.version = 1;
    }

    public final synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        if (this.database == null
                || !this.database.isOpen()) {
            if (!this.inGetDatabase) {
                try {
                    this.inGetDatabase = true;
                    // SQLiteDatabase.create(null) gives an in-memory database that is lost once it
                    // is closed.
                    if (this.path == null) {
                        db = SQLiteDatabase.create(null);
                    } else {
                        db = SQLiteDatabase.openOrCreateDatabase(this.path, null);
                    }
                    int version = db.getVersion();
                    // A file already at version 1 skips the whole block; version 0 or any other
                    // value enters the transaction.
                    if (version != this.version) {
                        db.beginTransaction();
                        try {
                            UpgradeCallback cb;
                            if (version == 0) {
                                version = this.version;
                                // A createSql of 5 characters or fewer counts as absent, so
                                // nothing is created and the version stays 0.
                                if (this.createSql != null
                                        && this.createSql.length() > 5) {
                                    // If the table already exists the version is not written, so
                                    // this check runs again on every later open.
                                    if (tableExists(db, this.tableName)) {
                                        if (this.callback != null) {
                                            cb = this.callback;
                                        }
                                    } else {
                                        try {
                                            db.execSQL(this.createSql);
                                            db.setVersion(version);
                                        } catch (SQLiteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // For any other non-matching version nothing is executed and the
                                // stored version is not rewritten.
                                version = this.version;
                                if (this.callback != null) {
                                    cb = this.callback;
                                }
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                    this.inGetDatabase = false;
                    // A cached handle that was closed, or is being replaced, is closed before the
                    // new one is stored.
                    if (this.database != null) {
                        try {
                            this.database.close();
                        } catch (Exception e2) {
                        }
                    }
                    this.database = db;
                } catch (Throwable th) {
                    // On any failure the flag is cleared, both handles are closed and the
                    // throwable is rethrown; the field still holds a closed handle, so the next
                    // call tries to open again.
                    this.inGetDatabase = false;
                    if (this.database != null) {
                        try {
                            this.database.close();
                        } catch (Exception e21) {
                        }
                    }
                    if (db != null) {
                        db.close();
                    }
                    throw th;
                }
            } else {
                throw new IllegalStateException("getReadableDatabase called recursively");
            }
        } else {
            db = this.database;
        }

        return db;
    }

    /**
     * An SQLiteException while closing goes to CalendarUtil.logError; the field is kept, and
     * getWritableDatabase reopens once it sees the handle is closed.
     */
    public final void close() {
        try {
            if (this.database != null) {
                if (this.database.isOpen()) {
                    this.database.close();
                }
            }
        } catch (SQLiteException e) {
            CalendarUtil.logError();
        }
    }

    /**
     * Counts sqlite_master rows of type table with the trimmed name; a null or empty name, or any
     * query error, yields false.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean isExist = false;
        if (tableName != null
                && tableName.length() > 0) {
            try {
                Cursor cursor = db.rawQuery("select count(*) as c from sqlite_master where type='table'  and name=? ",
                        new String[] { tableName.trim() });
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        isExist = true;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isExist;
    }
}
