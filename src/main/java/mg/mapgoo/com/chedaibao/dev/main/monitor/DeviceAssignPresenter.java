/*
 * Posts the work-group search and the device transfer to the API, and turns each answer into
 * exactly one view callback. The search call is kept in searchCall so that cancelSearch can drop
 * it; the transfer call is not kept. Both requests go through ApiAnswer, whose onResult receives
 * the parsed JSON answer and whose onError receives the message text.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiAnswer;
import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;
import okhttp3.Call;

/**
 * 设备分配: searches the work groups a device can go to and moves the device to one of them,
 * reporting to the view; a refusal reports the server's reason.
 */
public class DeviceAssignPresenter {

    private final Context context;
    private final DeviceAssignView view;
    /**
     * Holds the most recent search call, which every searchHoldList replaces; cancelSearch acts
     * only on this one.
     */
    private Call searchCall;

    public DeviceAssignPresenter(Context context, DeviceAssignView view) {
        this.context = context;
        this.view = view;
    }

    /** Drops the search in flight, so that its answer is never shown. */
    public void cancelSearch() {
        if (searchCall != null) {
            searchCall.cancel();
        }
    }

    public void searchHoldList(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("Keyword", keyword);
        searchCall = ApiManager.getInstance().post("api/SearchHoldList", params, new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // The whole answer object, not a nested member, is mapped onto DeviceAlloBean.
                view.onSearchHoldListSuccess(new Gson().fromJson(answer, DeviceAlloBean.class));
            }

            @Override
            public void onError(String err) {
                view.onSearchHoldListErrror(err);
            }
        });
    }

    public void transferDevice(String holdId, String objectId) {
        Map<String, String> params = new HashMap<>();
        params.put("HoldID", holdId);
        params.put("ObjectID", objectId);
        ApiManager.getInstance().post("api/TransferDevice", params, new ApiAnswer(context) {
            @Override
            public void onResult(JsonObject answer) {
                // Success carries nothing to the view beyond the signal itself, because the answer
                // body is ignored.
                view.onDeviceTransferSuccess();
            }

            @Override
            public void onError(String err) {
                view.onDeviceTransferError(err);
            }
        });
    }
}
