/*
 * A singleton SQLiteOpenHelper over one table whose rows are keyed by user name and object id
 * together. Reads open the readable database and map each row to a SearchBean; writes go through
 * parameterised execSQL on the writable one. deleteAll takes the user name from SessionManager, so
 * it needs a signed-in session, while the other methods take the name from the caller.
 */
package mg.mapgoo.com.chedaibao.pub.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.SessionManager;

/**
 * 监控目标库: each user's monitored targets, kept on the device in SQLite in the order added.
 * The Application calls {@link #init} once.
 */
public class MonitorDao extends SQLiteOpenHelper {

    private static MonitorDao instance;

    private MonitorDao(Context context) {
        super(context, "monitor.db", null, 1);
    }

    public static void init(Context context) {
        // Each call replaces the instance; getInstance returns null until this has run.
        instance = new MonitorDao(context);
    }

    public static MonitorDao getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key stops one user from adding the same object twice, while
        // different users can each hold it.
        db.execSQL("CREATE TABLE monitor (username TEXT, objectid INTEGER, objectname TEXT, PRIMARY KEY (username, objectid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The user's targets; empty when none. */
    public List<SearchBean> getMonitorList(String username) {
        List<SearchBean> list = new ArrayList<>();
        // ORDER BY rowid returns rows in insertion order; try-with-resources closes the cursor
        // even when reading fails.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT objectid, objectname FROM monitor WHERE username = ? ORDER BY rowid",
                new String[]{username})) {
            while (c.moveToNext()) {
                list.add(new SearchBean(c.getInt(0), c.getString(1)));
            }
        }
        return list;
    }

    public void add(String username, SearchBean target) {
        // OR IGNORE turns a repeated add for the same user and object into a no-op, keeping the
        // first name and position.
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO monitor VALUES (?, ?, ?)",
                new Object[]{username, target.getObjectId(), target.getObjectName()});
    }

    public void delete(String username, int objectId) {
        getWritableDatabase().execSQL("DELETE FROM monitor WHERE username = ? AND objectid = ?", new Object[]{username, objectId});
    }

    /** Clears the signed-in user's targets. */
    public void deleteAll() {
        getWritableDatabase().execSQL("DELETE FROM monitor WHERE username = ?",
                new Object[]{SessionManager.getInstance().getUser().getUsername()});
    }
}
