/*
 * Turns screen requests into posts through ApiManager and reports back through LocationView.
 * ApiAnswer hands each callback either the parsed answer object or an error text. Each load sends
 * START_REQUEST, posts through the private post, and on answer or failure sends END_REQUEST,
 * carrying a failure's reason as its message. The related-objects load reports through its own
 * pair of view methods instead. Every Call is kept in calls by path so that cancel can stop them
 * all.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import okhttp3.Call;

/**
 * 位置服务: loads an object's live data, the 二押 points near a position and the objects related
 * to an object, framing each load with START_REQUEST and END_REQUEST (whose message, a failure's
 * reason, the screen toasts).
 */
public class LocationPresenter {

    private final Context context;
    private final LocationView view;
    private final Gson gson = new Gson();
    /**
     * Keyed by endpoint path: a repeat load of the same path replaces the earlier Call in the map,
     * and entries are not removed after they finish.
     */
    private final Map<String, Call> calls = new HashMap<>();

    public LocationPresenter(Context context, LocationView view) {
        this.context = context;
        this.view = view;
    }

    public void requestObjectData(int objectId) {
        view.showStatus(ViewStatus.START_REQUEST, "正在获取车辆位置...");
        post("api/GetObjectData", params("ObjectID", objectId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // END_REQUEST comes before the data, so the loader closes first; a null message
                // marks success.
                view.showStatus(ViewStatus.END_REQUEST, null);
                view.onObjectDataGeted(gson.fromJson(answer.get("result"), WeekInstallBean.ObjectData.class));
            }

            @Override
            public void onError(String err) {
                view.showStatus(ViewStatus.END_REQUEST, err);
            }
        });
    }

    /** Sites near a BD-09 position (the car's); a position that is null asks nothing. */
    public void requestDoublePoint(LatLng point) {
        if (point == null) {
            // No position means no request: the note goes out as SUCCESS_REQUEST with no
            // START_REQUEST before it, so no loader is opened.
            view.showStatus(ViewStatus.SUCCESS_REQUEST, "暂无车辆位置");
            return;
        }
        view.showStatus(ViewStatus.START_REQUEST, "正在获取二押点...");
        // Each coordinate is sent as the text of its double, for example 28.228 becomes "28.228",
        // under the keys Lat and Lng.
        Map<String, String> params = params("Lat", point.latitude);
        params.put("Lng", String.valueOf(point.longitude));
        post("api/GetDoublePoint", params, new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                List<LocationGetDoublePointResponseBean.ResultBean> points = gson.fromJson(answer.get("result"),
                        new TypeToken<List<LocationGetDoublePointResponseBean.ResultBean>>() { }.getType());
                view.showStatus(ViewStatus.END_REQUEST, null);
                view.showDoublePoint(points);
                // An empty list is still passed to showDoublePoint before this second status adds
                // the note.
                if (points.isEmpty()) {
                    view.showStatus(ViewStatus.SUCCESS_REQUEST, "附近暂无二押点");
                }
            }

            @Override
            public void onError(String err) {
                view.showStatus(ViewStatus.END_REQUEST, err);
            }
        });
    }

    public void getRelativeMachine(int objectId) {
        // Only START_REQUEST is sent for this load; its end reaches the view only through
        // onRelativeMachineGeted or onRelativeMachineError.
        view.showStatus(ViewStatus.START_REQUEST, "正在获取关联设备...");
        post("api/GetRelativeObjects", params("ObjectID", objectId), new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // The explicit type argument gives fromJson a compile-time result type, which the
                // Type overload cannot supply by itself.
                view.onRelativeMachineGeted(gson.<List<WeekInstallBean.ObjectData>>fromJson(answer.get("result"),
                        new TypeToken<List<WeekInstallBean.ObjectData>>() { }.getType()));
            }

            @Override
            public void onError(String err) {
                view.onRelativeMachineError(err);
            }
        });
    }

    /** Drops every load in flight: its answer is never reported. */
    public void cancel() {
        // The map is not cleared, so the calls stay listed after they are cancelled.
        for (Call call : calls.values()) {
            call.cancel();
        }
    }

    /**
     * Package-private so that CarTrackActivity builds the same one-entry map; String.valueOf turns
     * an int id of 42 into "42" and a null value into "null".
     */
    static Map<String, String> params(String name, Object value) {
        Map<String, String> params = new HashMap<>();
        params.put(name, String.valueOf(value));
        return params;
    }

    private void post(String path, Map<String, String> params, ApiAnswer answer) {
        // Stores the Call that ApiManager returns under its path, so that cancel can reach it.
        calls.put(path, ApiManager.getInstance().post(path, params, answer));
    }
}
