/*
 * Keeps stats log lines in one table, logs, of a per-key SQLite database. init must run before the
 * other methods, which all use the helper it creates. Later init calls are ignored, even with a
 * different key. Every method is synchronized on the class, so inserts, paged reads and deletes
 * never run at the same time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored stats records, oldest first, in one SQLite table of the database named by the stats
 * key of the app.
 */
public class StatDbHelper {
    private static SQLiteOpenHelper helper;

    public static synchronized void init(Context context, String dbKey) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context, "stat_" + dbKey + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Ids are autoincrement, so ordering by id gives insertion order, which queryLogs
                // depends on.
                db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void insertLog(String log) {
        ContentValues values = new ContentValues();
        values.put("log", log);
        helper.getWritableDatabase().insert("logs", null, values);
    }

    /** Page 1 is the oldest pageSize records. */
    public static synchronized ArrayList<LogBean> queryLogs(int page, int pageSize) {
        ArrayList<LogBean> logs = new ArrayList<>();
        // The offset is (page - 1) * pageSize: page 3 with pageSize 50 skips 150 rows and returns
        // rows 151 to 200.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, log FROM logs ORDER BY id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf((page - 1) * pageSize)});
        try {
            while (cursor.moveToNext()) {
                logs.add(new LogBean(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    public static synchronized void deleteLogs(List<LogBean> logs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes one row per id, each in its own statement; an id no longer in the table simply
        // matches nothing.
        for (LogBean log : logs) {
            db.delete("logs", "id = ?", new String[]{String.valueOf(log.getId())});
        }
    }

    public static synchronized void clear() {
        helper.getWritableDatabase().delete("logs", null, null);
    }
}
