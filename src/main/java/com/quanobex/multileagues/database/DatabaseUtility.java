package com.quanobex.multileagues.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanobex.multileagues.objects.APIObj;

/**
 * The cache of backend replies: one SQLite table api(api TEXT PRIMARY KEY, result TEXT), one row
 * per key string that ModelManager builds. Every value goes in as a bound parameter.
 */
public class DatabaseUtility {

    private static final String DB_NAME = "multileagues.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_API = "api";
    private static final String COL_API = "api";
    private static final String COL_RESULT = "result";

    private static DbHelper helper;
    private static Context helperContext;

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_API + " (" + COL_API
                    + " TEXT PRIMARY KEY, " + COL_RESULT + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }

    /**
     * One helper per application (made again when the application changes, as between tests).
     */
    private static synchronized SQLiteDatabase getDb(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (helper == null || helperContext != app) {
            helper = new DbHelper(app);
            helperContext = app;
        }
        return helper.getWritableDatabase();
    }

    /** True when a row is stored under this key. */
    public static boolean checkExistsApi(Context context, String api) {
        Cursor cursor = getDb(context).query(TABLE_API, new String[]{COL_API}, COL_API + " = ?",
                new String[]{api}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Adds a row (its result may be null). False when the key is already stored. */
    public static boolean insertApi(Context context, APIObj apiObj) {
        ContentValues values = new ContentValues();
        values.put(COL_API, apiObj.getmApi());
        values.put(COL_RESULT, apiObj.getmResult());
        return getDb(context).insertWithOnConflict(TABLE_API, null, values,
                SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /** Stores result in the row of this key. True when a row changed (false when it is absent). */
    public static boolean updateResult_Api(Context context, String result, String api) {
        ContentValues values = new ContentValues();
        values.put(COL_RESULT, result);
        return getDb(context).update(TABLE_API, values, COL_API + " = ?", new String[]{api}) > 0;
    }

    /** The row stored under this key, or null when there is none. */
    public static APIObj getResultFromApi(Context context, String api) {
        Cursor cursor = getDb(context).query(TABLE_API, new String[]{COL_API, COL_RESULT},
                COL_API + " = ?", new String[]{api}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            APIObj obj = new APIObj();
            obj.setmApi(cursor.getString(0));
            obj.setmResult(cursor.getString(1));
            return obj;
        } finally {
            cursor.close();
        }
    }
}
