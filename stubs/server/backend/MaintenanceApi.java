/*
 * Replacement backend: device maintenance. api/MaintenList gives the open repair orders of a work
 * group and the groups below it, api/OrderDetail one open order, and api/SceneSubmit records the
 * on-site processing (processor, result code, opinion) on an open order and closes it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class MaintenanceApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route("api/MaintenList", request -> {
            Set<String> groups = scope(store, request, "无权查看该分组");
            JsonArray orders = new JsonArray();
            for (JsonElement order : store.table("orders")) {
                if ("open".equals(order.getAsJsonObject().get("state").getAsString())
                        && groups.contains(order.getAsJsonObject().get("holdid").getAsString())) {
                    orders.add(describe(store, order.getAsJsonObject()));
                }
            }
            return orders;
        });
        backend.route("api/OrderDetail", request -> describe(store, openOrder(store, request)));
        backend.route("api/SceneSubmit", request -> {
            JsonObject order = openOrder(store, request);
            order.addProperty("processor", request.get("Processor"));
            order.addProperty("result", request.get("RepairResult"));
            order.addProperty("opinion", request.get("ProcessContent"));
            order.addProperty("state", "closed");
            return new Backend.Done("工单" + order.get("recid").getAsString() + "处理成功");
        });
    }

    /** The asked work group (HoldID) and those below it; refused unless the user's own group holds it. */
    static Set<String> scope(Store store, Backend.Request request, String refusal) throws Backend.Refused {
        if (!groups(store, request.user.get("holdid").getAsString()).contains(request.get("HoldID"))) {
            throw new Backend.Refused(refusal);
        }
        return groups(store, request.get("HoldID"));
    }

    /** The work group and every group below it. */
    static Set<String> groups(Store store, String holdId) {
        Set<String> ids = new HashSet<>();
        ids.add(holdId);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement group : store.table("groups")) {
                if (ids.contains(group.getAsJsonObject().get("parentid").getAsString())) {
                    grew |= ids.add(group.getAsJsonObject().get("holdid").getAsString());
                }
            }
        }
        return ids;
    }

    /** The order named by RecID, if it is in the user's groups and still open. */
    private static JsonObject openOrder(Store store, Backend.Request request) throws Backend.Refused {
        JsonObject order = store.one("orders", "recid", request.get("RecID"));
        if (order == null || !groups(store, request.user.get("holdid").getAsString()).contains(order.get("holdid").getAsString())) {
            throw new Backend.Refused("工单不存在");
        }
        if (!"open".equals(order.get("state").getAsString())) {
            throw new Backend.Refused("该工单已处理");
        }
        return order;
    }

    /** An order as the app reads it, with its device's name and its vehicle's plate. */
    private static JsonObject describe(Store store, JsonObject order) {
        JsonObject row = new JsonObject();
        row.add("RecID", order.get("recid"));
        row.add("ObjectID", order.get("objectid"));
        row.add("VehicleID", order.get("vehicleid"));
        row.add("ObjectName", store.one("objects", "objectid", order.get("objectid")).get("objectname"));
        row.add("VehicleName", store.one("vehicles", "vehicleid", order.get("vehicleid")).get("plate"));
        row.add("ReportMan", order.get("reportman"));
        row.add("ReportPhone", order.get("reportphone"));
        row.add("ReportDate", order.get("reportdate"));
        row.add("ReportReason", order.get("reportreason"));
        row.add("FaultDesc", order.get("faultdesc"));
        row.add("ReleaseReason", order.get("releasereason"));
        return row;
    }
}
