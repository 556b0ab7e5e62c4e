/*
 * Collects the fields of a submission in one map of key to text: each setter stores its argument
 * under a fixed key, and getParams hands out that same map to be posted. Setters can run in any
 * order. Calling one twice keeps only the last value, and a field that was never set is absent
 * from the map.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 现场处理提交: the form fields of one on-site processing record, posted as they are set.
 */
public class SceneRequest {

    /**
     * A HashMap, so the order of the fields is not kept and a null argument is stored as given.
     */
    private final Map<String, String> params = new HashMap<>();

    /**
     * Returns the live map, not a copy, so later setter calls still change what a caller already
     * holds.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Stores under the key RecID, which differs from the method's name.
     */
    public void setRectID(String recId) {
        params.put("RecID", recId);
    }

    public void setProcessor(String processor) {
        params.put("Processor", processor);
    }

    public void setContactorTel(String tel) {
        params.put("ContactorTel", tel);
    }

    public void setProcessTime(String time) {
        params.put("ProcessTime", time);
    }

    public void setLoginID(String loginId) {
        params.put("LoginID", loginId);
    }

    public void setLoginName(String loginName) {
        params.put("LoginName", loginName);
    }

    public void setReleaseReason(String reason) {
        params.put("ReleaseReason", reason);
    }

    public void setObjectID(String objectId) {
        params.put("ObjectID", objectId);
    }

    public void setVehicleID(String vehicleId) {
        params.put("VehicleID", vehicleId);
    }

    public void setRepairType(String type) {
        params.put("RepairType", type);
    }

    public void setOrderState(String state) {
        params.put("OrderState", state);
    }

    public void setFaultType(String type) {
        params.put("FaultType", type);
    }

    public void setRepairResult(String result) {
        params.put("RepairResult", result);
    }

    public void setProcessContent(String content) {
        params.put("ProcessContent", content);
    }
}
