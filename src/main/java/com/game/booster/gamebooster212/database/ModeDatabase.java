/*
 * Stores user-defined modes in one SQLite table, one row per ModeItem, with an autoincrement id
 * and nine TEXT columns. insert and update write the same nine ModeItem fields through
 * ContentValues. getAll rebuilds ModeItem objects by reading cursor columns 0 to 9 in CREATE TABLE
 * order, and deleteByName and count work on the same table. On a version change the table is
 * dropped and recreated, so any stored modes are lost.
 */
package com.game.booster.gamebooster212.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.booster.gamebooster212.model.ModeItem;

import java.util.ArrayList;

public class ModeDatabase extends SQLiteOpenHelper {

    /**
     * The same string names both the database file and its only table; every query, insert, update
     * and delete below uses it as the table name.
     */
    private static final String databaseName = "Setting_mode";

    // Tên cột trong bảng
    private static final String columnId = "Id";
    private static final String columnNameMode = "Name_mode";
    private static final String columnTitle = "Title";
    private static final String columnPostion = "Postion";
    private static final String columnMobidata = "Mobidata";
    private static final String columnBluetooth = "Bluetooth";
    private static final String columnBrightness = "Brighy";
    private static final String columnRotation = "Rotation";
    private static final String columnBackUp = "Back_up";
    private static final String columnSound = "Sound";

    private static final int version = 1;

    public ModeDatabase(Context context) {
        super(context, databaseName, null, version);
    }

    // Tạo bảng trong cơ sở dữ liệu khi cơ sở dữ liệu được tạo
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Lệnh SQL tạo bảng
        String createTableQuery = "CREATE TABLE " + databaseName + " (" +
                " " + columnId + " INTEGER PRIMARY KEY AUTOINCREMENT " +
                "," + columnNameMode + " TEXT " +
                "," + columnTitle + " TEXT " +
                "," + columnPostion + " TEXT " +
                "," + columnMobidata + " TEXT " +
                "," + columnBluetooth + " TEXT " +
                "," + columnBrightness + " TEXT " +
                "," + columnRotation + " TEXT " +
                "," + columnBackUp + " TEXT " +
                "," + columnSound + " TEXT " + ") ";
        // Column order fixes the cursor indexes that getAll reads: 0 id, 1 name, 2 title, 3
        // position, then mobidata, bluetooth, brightness, rotation, back-up and sound at 4 to 9.
        db.execSQL(createTableQuery);
    }

    // Nâng cấp cơ sở dữ liệu khi có sự thay đổi phiên bản
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Xóa bảng cũ nếu tồn tại
        db.execSQL("DROP TABLE IF EXISTS " + databaseName);
        // Tạo bảng mới
        onCreate(db);
    }

    /*
     * Lấy đối tượng SQLiteDatabase cho việc truy vấn
     */
    public SQLiteDatabase getDatabase() {
        return this.getWritableDatabase();
    }

    public ArrayList<ModeItem> getAll() {
        ArrayList<ModeItem> modes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + databaseName, null);

        // With no rows, moveToFirst is false and an empty list comes back.
        if (cursor.moveToFirst()) {
            do {
                ModeItem mode = new ModeItem();
                mode.id = cursor.getInt(0);
                mode.nameMode = cursor.getString(1);
                mode.title = cursor.getString(2);
                // Position is written as an int but stored in a TEXT column, so it comes back as
                // text and is parsed here; a null or non-numeric value throws
                // NumberFormatException.
                mode.position = Integer.parseInt(cursor.getString(3));
                mode.mobidata = cursor.getString(4);
                mode.bluetooth = cursor.getString(5);
                mode.brightness = cursor.getString(6);
                mode.rotation = cursor.getString(7);
                mode.backUp = cursor.getString(8);
                mode.sound = cursor.getString(9);

                modes.add(mode);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return modes;
    }

    /*
     * Chèn một mục mới vào cơ sở dữ liệu
     */
    public boolean insert(ModeItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnNameMode, item.nameMode);
        values.put(columnTitle, item.title);
        values.put(columnPostion, item.position);
        values.put(columnMobidata, item.mobidata);
        values.put(columnBluetooth, item.bluetooth);
        values.put(columnBrightness, item.brightness);
        values.put(columnRotation, item.rotation);
        values.put(columnBackUp, item.backUp);
        values.put(columnSound, item.sound);

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
        // added; the new id is not copied back into item, and only getAll supplies it.
        long result = db.insert(databaseName, null, values);

        return result != -1;
    }

    public boolean update(ModeItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(columnNameMode, item.nameMode);
        values.put(columnTitle, item.title);
        values.put(columnPostion, item.position);
        values.put(columnMobidata, item.mobidata);
        values.put(columnBluetooth, item.bluetooth);
        values.put(columnBrightness, item.brightness);
        values.put(columnRotation, item.rotation);
        values.put(columnBackUp, item.backUp);
        values.put(columnSound, item.sound);

        // Rows are matched by item.id, so the item must carry the stored id, for example one read
        // through getAll. The return value counts changed rows and is false when no row has that
        // id.
        long result = db.update(databaseName, values, columnId + " = ?", new String[]{String.valueOf(item.id)});
        return result != 0;
    }

    public void deleteByName(String nameMode){
        SQLiteDatabase database = this.getWritableDatabase();
        // The name column is not unique, so every row with a matching name is deleted, duplicates
        // included.
        database.delete(databaseName, columnNameMode+"=?", new String[] { nameMode});
    }

    public int count(){
        SQLiteDatabase db = getReadableDatabase();
        // Counts by loading all rows into a cursor and taking its row count; an empty table gives
        // 0.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + databaseName, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
