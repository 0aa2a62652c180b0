/*
 * An SQLiteOpenHelper for one plugins table with three text path columns, created the first time
 * the database is opened. The caller chooses the file name, cursor factory and version. onUpgrade
 * does nothing, so raising the version leaves the existing table untouched.
 */
package com.quanovex.uni_quanovex_openfile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * tbs插件数据库 tes_db, whose plugins table deleteswitch updates
 */
public class TsbSQLDatabase extends SQLiteOpenHelper {

    public TsbSQLDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS plugins (downPath TEXT, installPath TEXT, unzipPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
