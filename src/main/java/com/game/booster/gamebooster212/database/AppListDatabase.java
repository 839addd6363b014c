/*
 * Keeps a list of apps in one SQLite table keyed by package name, turning AppInfo objects into
 * rows and back. insert and update copy the same five AppInfo fields into ContentValues. getAll
 * reads every row back by column index, so its index order must match the column order in the
 * CREATE TABLE statement. Each call opens the database through getWritableDatabase, and insert and
 * getAll close it again before returning.
 */
package com.game.booster.gamebooster212.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.booster.gamebooster212.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListDatabase extends SQLiteOpenHelper {
    private static final String databaseFileName = "ListAppMainSqlite_manager";
    private static final String tableName = "ListAppMainSqlite";
    private static final String columnName = "Name";
    private static final String columnPackageName = "PackageName";
    private static final String columnDate = "Date";
    private static final String columnSize = "Size";
    private static final String columnIdMode = "IdMode";

    /**
     * Column order here (package name, name, size, date, mode id) is the order getAll depends on
     * when it reads cursor columns 0 to 4. Because package name is the primary key, a second
     * insert for the same package does not add a row; SQLiteDatabase.insert returns -1 and the
     * stored row stays as it was.
     */
    private String createTableSql = "CREATE TABLE " + tableName + " (" + columnPackageName + " TEXT primary key, " + columnName + " TEXT, " + columnSize + " TEXT, " + columnDate + " TEXT, " + columnIdMode + " TEXT)";
    private static final int version = 1;

    public AppListDatabase(Context context) {
        super(context, databaseFileName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(createTableSql);
    }

    /**
     * Version is fixed at 1, so this method is never reached; raising the version would call it
     * and leave the existing table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i1) {

    }

    public void insert(AppInfo appInfo)
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnPackageName, appInfo.getPackageName());
        values.put(columnName, appInfo.getName());
        values.put(columnSize, appInfo.getSize());
        values.put(columnDate, appInfo.getDate());
        // The int mode id goes into a TEXT column; getAll reads it back with getInt, which
        // converts the stored text to a number.
        values.put(columnIdMode, appInfo.getIdMode());

        database.insert(tableName, null, values);
        database.close();
    }

    public List<AppInfo> getAll(){

        List<AppInfo> list = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + tableName, null);
        // An empty table makes moveToFirst return false, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(cursor.getString(0));
                appInfo.setName(cursor.getString(1));
                appInfo.setSize(cursor.getString(2));
                appInfo.setDate(cursor.getString(3));
                appInfo.setIdMode(cursor.getInt(4));
                list.add(appInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return list;

    }

    public void deleteApp(String packageName){
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes the row whose package name matches; a package that has no row deletes nothing.
        database.delete(tableName, columnPackageName+"=?", new String[] { packageName});
    }

    public void update(AppInfo  appInfo, String packageName)
    {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnPackageName, appInfo.getPackageName());
        values.put(columnName, appInfo.getName());
        values.put(columnSize, appInfo.getSize());
        values.put(columnDate, appInfo.getDate());
        values.put(columnIdMode, appInfo.getIdMode());

        // The row is matched by the packageName argument, not by appInfo's own package name, so
        // passing the old name lets the key column itself change to appInfo.getPackageName().
        database.update(tableName, values, columnPackageName + "=?", new String[]{packageName});
    }

}
