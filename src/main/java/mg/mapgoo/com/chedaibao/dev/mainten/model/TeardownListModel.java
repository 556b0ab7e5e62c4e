/*
 * Posts UserID and VehicleID as string form fields to api/GetVehicleDevices and passes the raw
 * response to the given callback.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.model;

import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;

/**
 * 拆除列表接口: the devices still installed on a vehicle.
 */
public class TeardownListModel {

    public void getTeardownList(String userId, String vehicleId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        params.put("VehicleID", vehicleId);
        ApiManager.getInstance().post("api/GetVehicleDevices", params, callback);
    }
}
