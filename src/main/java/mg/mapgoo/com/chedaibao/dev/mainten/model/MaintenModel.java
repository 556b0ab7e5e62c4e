/*
 * Posts the three repair-order requests through ApiManager: the list by HoldID, the detail by
 * RecID, and the on-site submit. Parsing is left to the callbacks the presenters supply.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.model;

import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;

/**
 * 设备维护接口: the repair orders of a work group, one order's detail, and the on-site submission.
 */
public class MaintenModel {

    public void getMaintenList(String holdId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("HoldID", holdId);
        ApiManager.getInstance().post("api/MaintenList", params, callback);
    }

    public void getOrderDetail(String recId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("RecID", recId);
        ApiManager.getInstance().post("api/OrderDetail", params, callback);
    }

    public void submitScene(SceneRequest request, ResponseCallback callback) {
        // The submit form is built entirely by SceneRequest.getParams.
        ApiManager.getInstance().post("api/SceneSubmit", request.getParams(), callback);
    }
}
