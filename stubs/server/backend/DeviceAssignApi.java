/*
 * Replacement backend: device assignment. api/SearchHoldList finds, by part of the name, the work
 * groups the signed-in user may assign to (the user's group and every group below it), each with
 * its parent group's name; api/TransferDevice moves an object of that scope to one of those groups.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class DeviceAssignApi {

    static void register(final Backend backend) {
        backend.route("api/SearchHoldList", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject group : scope(backend.store, request.user.get("holdid").getAsString())) {
                if (group.get("name").getAsString().contains(request.get("Keyword"))) {
                    JsonObject parent = backend.store.one("groups", "holdid", group.get("parentid").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("HoldID", group.get("holdid"));
                    row.add("Name", group.get("name"));
                    row.addProperty("BgName", parent == null ? "" : parent.get("name").getAsString());
                    rows.add(row);
                }
            }
            if (rows.size() == 0) {
                throw new Backend.Refused("未找到匹配的工作组");
            }
            return rows;
        });
        backend.route("api/TransferDevice", request -> {
            List<String> holds = new ArrayList<>();
            for (JsonObject group : scope(backend.store, request.user.get("holdid").getAsString())) {
                holds.add(group.get("holdid").getAsString());
            }
            JsonObject object = backend.store.one("objects", "objectid", request.get("ObjectID"));
            if (object == null || !holds.contains(object.get("holdid").getAsString()) || !holds.contains(request.get("HoldID"))) {
                throw new Backend.Refused("无权分配该设备到此工作组");
            }
            object.addProperty("holdid", Integer.parseInt(request.get("HoldID")));
            return null;
        });
    }

    /** The group holdid and every group below it, parents before children. */
    private static List<JsonObject> scope(Store store, String holdid) {
        List<JsonObject> groups = new ArrayList<>(store.all("groups", "holdid", holdid));
        for (int i = 0; i < groups.size(); i++) {
            groups.addAll(store.all("groups", "parentid", groups.get(i).get("holdid").getAsString()));
        }
        return groups;
    }
}
