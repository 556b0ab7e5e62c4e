/*
 * Tracks every live activity through lifecycle callbacks registered on itself, and sets up the
 * app-wide helpers once when the process starts. onActivityCreated adds a screen to the list and
 * onActivityDestroyed removes it, so finishActivity sees only screens that are not yet destroyed.
 * Application.onCreate runs before any activity is created, so every screen can rely on the
 * helpers being initialized with the application object.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.pub.dao.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.DataCache;
import mg.mapgoo.com.chedaibao.utils.PrefUtils;

/**
 * 应用入口: keeps the open activities so that a screen can close others by class.
 */
public class CDBApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds screens from onActivityCreated until onActivityDestroyed; a screen that has called
     * finish stays here until it is actually destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the helpers are set up so that every activity created afterwards is
        // tracked.
        registerActivityLifecycleCallbacks(this);
        PrefUtils.init(this);
        DataCache.init(this);
        MonitorDao.init(this);
        ApiManager.init(this);
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so that list changes made during the loop cannot break the iteration.
        // The match is exact, so subclasses of cls stay open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
