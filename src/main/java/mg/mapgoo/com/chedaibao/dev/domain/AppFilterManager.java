/*
 * Reads and writes the shortcut settings under one preference key, converting with Gson on every
 * call.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.utils.PrefUtils;

/**
 * 快捷入口存取: keeps the AppFilter in the preferences as JSON; every read gives a fresh copy
 * (never null), so a caller may change it without touching what is stored.
 */
public class AppFilterManager {

    private static final String KEY = "app_filter";
    private static final AppFilterManager instance = new AppFilterManager();
    private final Gson gson = new Gson();

    public static AppFilterManager getInstance() {
        return instance;
    }

    public AppFilter getAppFilter() {
        // With nothing stored, Gson turns the null string into null, and an empty AppFilter is
        // returned instead.
        AppFilter filter = gson.fromJson(PrefUtils.getString(KEY, null), AppFilter.class);
        return filter == null ? new AppFilter() : filter;
    }

    public void setAppFilter(AppFilter filter) {
        // Replaces the stored JSON as a whole; changes to a copy that was read persist only
        // through this call.
        PrefUtils.commitString(KEY, gson.toJson(filter));
    }
}
