/*
 * Callbacks of HomeDataLoader: the parsed summary with the group-change flag, or an error message
 * with a flag that HomeDataLoader computes.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;

/**
 * 首页数据回调: the home summary loaded, or the reason it was not. The boolean is true when the
 * work group changed (the tabs are rebuilt, or emptied on failure).
 */
public interface FilterListener {

    void onDataLoaded(VLayoutResult result, boolean holdChanged);

    void onLoadError(String msg, boolean hasCachedData);
}
