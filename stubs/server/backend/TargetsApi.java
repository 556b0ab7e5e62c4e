/*
 * Replacement backend: monitored targets. api/SearchObjects finds the signed-in user's objects
 * (the user's group and the groups below it) whose name or vehicle plate holds the keyword, at
 * most 20; "top20" gives the first 20. api/GetObjectsData gives the live data of the objects
 * listed in ObjectIDs (comma-separated) that the user may see, in that order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

class TargetsApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route("api/SearchObjects", request -> {
            Set<String> groups = MaintenanceApi.groups(store, request.user.get("holdid").getAsString());
            String keyword = request.get("Keyword");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.table("objects")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject vehicle = o.has("vehicleid") ? store.one("vehicles", "vehicleid", o.get("vehicleid")) : null;
                String plate = vehicle == null ? "" : vehicle.get("plate").getAsString();
                if (rows.size() < 20 && groups.contains(o.get("holdid").getAsString()) && (keyword.equals("top20")
                        || o.get("objectname").getAsString().contains(keyword) || plate.contains(keyword))) {
                    JsonObject row = new JsonObject();
                    row.add("ObjectId", o.get("objectid"));
                    row.add("ObjectName", o.get("objectname"));
                    rows.add(row);
                }
            }
            return rows;
        });
        backend.route("api/GetObjectsData", request -> {
            Set<String> groups = MaintenanceApi.groups(store, request.user.get("holdid").getAsString());
            JsonArray list = new JsonArray();
            for (String id : request.get("ObjectIDs").split(",")) {
                JsonObject o = store.one("objects", "objectid", id);
                if (o != null && groups.contains(o.get("holdid").getAsString())) {
                    list.add(LocationApi.objectData(o));
                }
            }
            return list;
        });
    }
}
