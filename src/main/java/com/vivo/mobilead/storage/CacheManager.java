package com.vivo.mobilead.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheManager {

    private Handler handler;
    private HandlerThread handlerThread;

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private AtomicInteger refCount = new AtomicInteger();

    private volatile static CacheManager instance = null;

    private Cursor queryEntries(SQLiteDatabase database) {
        StringBuffer select = new StringBuffer();
        select.append(Utf8XorDecoder.decode("", ""))
                .append(Utf8XorDecoder.decode("", ""));
        return database.query(Utf8XorDecoder.decode("", ""), null, select.toString(), null,
                null, null, null);
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            return null;
        }
        int ref = refCount.incrementAndGet();
        if (ref == 1) {
            // Opening new database
            database = helper.getWritableDatabase();
        }
        return database;
    }
    private ContentValues toContentValues(CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put(Utf8XorDecoder.decode("", ""), entry.getSourceUrl());
        values.put(Utf8XorDecoder.decode("", ""), entry.getType());
        values.put(Utf8XorDecoder.decode("", ""), entry.getTimestamp());
        values.put(Utf8XorDecoder.decode("", ""), entry.getState());
        values.put(Utf8XorDecoder.decode("", ""), entry.getTitle());
        values.put(Utf8XorDecoder.decode("", ""), entry.getExtraA());
        values.put(Utf8XorDecoder.decode("", ""), entry.getExtraB());
        values.put(Utf8XorDecoder.decode("", ""), entry.getCount());
        values.put(Utf8XorDecoder.decode("", ""), entry.getRetries());
        if (!TextUtils.isEmpty(entry.getExtraC())) {
            values.put(Utf8XorDecoder.decode("", ""), entry.getExtraC());
        }
        return values;
    }
    private synchronized void closeDatabase() {
        if (helper == null) {
            VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            return;
        }
        if (database == null) {
            VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            return;
        }
        int ref = refCount.decrementAndGet();
        if (ref == 0) {
            database.close();
            database = null;
        }
    }
    public synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        helper = new DatabaseHelper(appContext);
        handlerThread = new HandlerThread(Utf8XorDecoder.decode("", ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void insert(final CacheEntry entry) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + System.currentTimeMillis());
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entry.getSourceUrl() + Utf8XorDecoder.decode("", "")
                            + entry.getTitle() + Utf8XorDecoder.decode("", "") + entry.getExtraC());
                    SQLiteDatabase database = openDatabase();
                    long rowId = database.insert(Utf8XorDecoder.decode("", ""), null, toContentValues(entry));
                    entry.setRowId(rowId);
                    VADLog.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + System.currentTimeMillis());

                } catch (Exception e) {
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    public List<CacheEntry> queryAll() {
        List<CacheEntry> entries = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryEntries(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int state = cursor.getInt(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));

                    if (state < 0) {
                        state = 5;
                    }
                    int newState = state + 1;
                    long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    String sourceUrl = cursor.getString(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    long timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    String extraA = cursor.getString(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    String extraB = cursor.getString(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    String extraC = cursor.getString(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    int count = cursor.getInt(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));
                    int retries = cursor.getInt(cursor.getColumnIndexOrThrow(Utf8XorDecoder.decode("", "")));

                    CacheEntry entry = new CacheEntry(sourceUrl, title, timestamp, type, newState, rowId);
                    entry.setExtraA(extraA);
                    entry.setExtraB(extraB);
                    entry.setExtraC(extraC);
                    entry.setCount(count);
                    entry.setRetries(retries);

                    entries.add(entry);
                }
            } else {
                VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            }
        } catch (Exception e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            }
            closeDatabase();
        }
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entries.size());
        return entries;
    }

    public void update(final CacheEntry entry) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entry.getSourceUrl() + Utf8XorDecoder.decode("", "") + entry.getTitle()
                            + Utf8XorDecoder.decode("", "") + entry.getRowId() + Utf8XorDecoder.decode("", "") + entry.getState());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(Utf8XorDecoder.decode("", ""), entry.getState());
                    String whereClause = Utf8XorDecoder.decode("", "") + entry.getRowId();
                    int row = database.update(Utf8XorDecoder.decode("", ""), values, whereClause, null);
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entry.getRowId() + Utf8XorDecoder.decode("", "") + (row > 0));
                } catch (Exception e) {
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }

    public void delete(final CacheEntry entry) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (entry == null) {
                    return;
                }
                try {
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entry.getSourceUrl() + Utf8XorDecoder.decode("", "")
                            + entry.getTitle() + Utf8XorDecoder.decode("", "") + entry.getRowId() + Utf8XorDecoder.decode("", "") + entry.getState());
                    SQLiteDatabase database = openDatabase();
                    ContentValues values = new ContentValues();
                    values.put(Utf8XorDecoder.decode("", ""), 2);
                    String whereClause = Utf8XorDecoder.decode("", "") + entry.getRowId();
                    int row = database.delete(Utf8XorDecoder.decode("", ""), whereClause, null);
                    VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + entry.getRowId() + Utf8XorDecoder.decode("", "") + (row > 0));
                } catch (Exception e) {
                    VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });
    }
}
