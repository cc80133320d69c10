package com.vivo.mobilead.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.VADLog;

public class DatabaseHelper extends SQLiteOpenHelper {


    public DatabaseHelper(Context context) {
        this(context.getApplicationContext(), Utf8XorDecoder.decode("", ""));
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        try {
            createTables(database);
        } catch (Exception e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + oldVersion + Utf8XorDecoder.decode("", "") + newVersion);
        if (newVersion < oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        VADLog.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + oldVersion + Utf8XorDecoder.decode("", "") + newVersion);
        if (newVersion > oldVersion) {
            dropTables(database);
            onCreate(database);
        }
    }
    private void dropTables(SQLiteDatabase database) {
        try {
            database.execSQL(Utf8XorDecoder.decode("", ""));
        } catch (Exception e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
        }
    }

    private void createTables(SQLiteDatabase database) {
        database.execSQL(Utf8XorDecoder.decode("", ""));
    }

}
