/*
 * Builds the parameter map of a teardown: each setter overwrites one fixed key, and getParams
 * returns the map itself for posting. Keys that were never set are left out, so only the fields
 * the caller filled are sent.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 拆机请求: the form fields of one teardown, kept under the names the server reads.
 */
public class TeardownRequest {

    private final Map<String, String> params = new HashMap<>();

    public void setReleaseReason(String releaseReason) {
        params.put("ReleaseReason", releaseReason);
    }

    public void setUninstallResult(String uninstallResult) {
        params.put("UninstallResult", uninstallResult);
    }

    public void setHoldID(String holdID) {
        params.put("HoldID", holdID);
    }

    public void setObjectID(String objectID) {
        params.put("ObjectID", objectID);
    }

    public void setLoginID(String loginID) {
        params.put("LoginID", loginID);
    }

    public void setLoginName(String loginName) {
        params.put("LoginName", loginName);
    }

    public void setVehicleID(String vehicleID) {
        params.put("VehicleID", vehicleID);
    }

    /**
     * Shared, not copied: setter calls made after this still change the map a caller holds.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
