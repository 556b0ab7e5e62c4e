/*
 * get checks the in-memory map first and falls back to the key's file, loading the value into the
 * map when the read succeeds. put updates the map and, for Serializable values, rewrites the file.
 * Both methods are synchronized on the instance, so within this process a read never meets a
 * half-written file. Values that are not Serializable live only in memory and are lost when the
 * process ends.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.pub.LogUtil;

/**
 * 数据缓存: a memory map whose Serializable values are also written to a file under the app's
 * cache dir (one file a key), so the next run reads them back. The Application calls
 * {@link #init} once.
 */
public class DataCache {

    private static DataCache instance;
    private final File dir;
    private final Map<String, Object> map = new HashMap<>();

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static void init(Context context) {
        // getInstance returns null until this runs.
        instance = new DataCache(new File(context.getCacheDir(), "data_cache"));
    }

    public static DataCache getInstance() {
        return instance;
    }

    /** The value put under the key, in this run or an earlier one; null if none. */
    public synchronized Object get(String key) {
        Object value = map.get(key);
        File file = new File(dir, key);
        // A value already in memory wins over the file, so after a successful read the disk is not
        // touched again for that key in this run.
        if (value == null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                value = in.readObject();
                map.put(key, value);
            } catch (Exception e) {
                LogUtil.e("DataCache", "read " + key + ": " + e);
            }
        }
        return value;
    }

    public synchronized void put(String key, Object value) {
        map.put(key, value);
        if (value instanceof Serializable) {
            // Creates the directory on demand; its result is ignored, and a failure shows up as an
            // exception from the stream below.
            dir.mkdirs();
            // The key is used as the file name, so keys must be valid file names.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeObject(value);
            } catch (Exception e) {
                LogUtil.e("DataCache", "write " + key + ": " + e);
            }
        }
    }
}
