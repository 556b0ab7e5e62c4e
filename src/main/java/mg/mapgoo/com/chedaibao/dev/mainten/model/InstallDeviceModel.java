/*
 * Thin wrappers that post form fields to the uninstall and installed-device endpoints through the
 * shared ApiManager. The raw response goes to the caller's callback untouched.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.model;

import com.http.request.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiManager;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;

/**
 * 拆机接口: removes a device from its vehicle, and reads what is installed on a vehicle.
 */
public class InstallDeviceModel {

    public void uninstallDevice(TeardownRequest request, ResponseCallback callback) {
        // The form comes wholly from TeardownRequest.getParams.
        ApiManager.getInstance().post("api/UninstallDevice", request.getParams(), callback);
    }

    public void queryInstallDevice(String objectId, String vehicleId, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ObjectID", objectId);
        params.put("VehicleID", vehicleId);
        ApiManager.getInstance().post("api/QueryInstallDevice", params, callback);
    }
}
