/*
 * Posts one request per loadData call and parses the raw response body itself. An answer whose
 * error is 0 is mapped from its result member into VLayoutResult. Any other answer goes through
 * onError with the server's reason, and a parse failure goes to handleException.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;
import mg.mapgoo.com.chedaibao.utils.DataCache;
import okhttp3.ResponseBody;

/**
 * 首页数据加载: posts for the alarm summary of a work group and reports it, on the main thread,
 * to the FilterListener.
 */
public class HomeDataLoader {

    private final Context context;
    private final FilterListener listener;

    public HomeDataLoader(Context context, FilterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * autoLoad (a first or event-driven load) changes nothing here; holdChanged is handed back as
     * both callbacks' flag, on failure only once home data has been shown (cached), since the
     * list can be emptied only after it was filled.
     */
    public void loadData(String holdId, boolean autoLoad, final boolean holdChanged) {
        Map<String, String> params = new HashMap<>();
        params.put("HoldID", holdId);
        ApiManager.getInstance().post("api/HomeSummary", params, new ResponseCallback(context) {
            @Override
            public void onResponse(Object o) {
                try {
                    // The body is read as text and parsed. A body that is not an object, or one
                    // without an error member, throws and lands in the catch.
                    JsonObject answer = JsonParser.parseString(((ResponseBody) o).string()).getAsJsonObject();
                    if (answer.get("error").getAsInt() == 0) {
                        listener.onDataLoaded(new Gson().fromJson(answer.get("result"), VLayoutResult.class), holdChanged);
                    } else {
                        // A refusal reuses onError, so it is reported with the same flag logic as
                        // a network failure.
                        onError(answer.get("reason").getAsString());
                    }
                } catch (Exception e) {
                    handleException(e);
                }
            }

            @Override
            public void onError(String err) {
                // The flag is true only when the group changed and the home_list_data cache entry
                // exists. For example, a failed load right after a group change, with nothing
                // cached yet, reports false.
                listener.onLoadError(err, holdChanged && DataCache.getInstance().get("home_list_data") != null);
            }
        });
    }
}
