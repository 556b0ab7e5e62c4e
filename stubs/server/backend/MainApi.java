/*
 * Replacement backend: the main screen. api/GetHoldTree gives a work group with its direct
 * children, each with the online and total counts of the objects in it and below it;
 * api/GetDeviceStatistics counts a group's objects by state; api/GetMonitorList lists them in one
 * state (0 all, 1 online, 2 offline, 3 alarm, 5 engine on, 6 engine off). Only the signed-in
 * user's group and the groups below it may be asked for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class MainApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route("api/GetHoldTree", request -> {
            JsonObject group = node(store, store.one("groups", "holdid", scoped(store, request)));
            JsonArray children = new JsonArray();
            for (JsonObject child : store.all("groups", "parentid", request.get("HoldID"))) {
                children.add(node(store, child));
            }
            group.add("Children", children);
            JsonArray result = new JsonArray();
            result.add(group);
            return result;
        });
        backend.route("api/GetDeviceStatistics", request -> {
            List<JsonObject> objects = objects(store, scoped(store, request), "0");
            JsonObject counts = new JsonObject();
            String[][] states = {{"Total", "0"}, {"Online", "1"}, {"Offline", "2"}, {"EngineStart", "5"}, {"EngineStop", "6"}, {"Alarm", "3"}};
            for (String[] state : states) {
                counts.addProperty(state[0], objects.stream().filter(o -> in(o, state[1])).count());
            }
            return counts;
        });
        backend.route("api/GetMonitorList", request -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : objects(store, scoped(store, request), request.get("State"))) {
                JsonObject vehicle = o.has("vehicleid") ? store.one("vehicles", "vehicleid", o.get("vehicleid")) : null;
                boolean online = o.get("online").getAsBoolean();
                JsonObject row = new JsonObject();
                row.add("ObjectId", o.get("objectid"));
                row.add("ObjectName", o.get("objectname"));
                row.addProperty("Plate", vehicle == null ? "" : vehicle.get("plate").getAsString());
                row.addProperty("State", ((online ? "在线 " : "离线 ") + text(o, "acc") + " " + text(o, "alarm")).trim());
                rows.add(row);
            }
            return rows;
        });
    }

    /** The asked group (HoldID), refused unless it is the user's or below it. */
    private static String scoped(Store store, Backend.Request request) throws Backend.Refused {
        MaintenanceApi.scope(store, request, "无权查看该工作组");
        return request.get("HoldID");
    }

    /** A group's tree row: its fields, whether it has child groups, and its object counts. */
    private static JsonObject node(Store store, JsonObject group) {
        String id = group.get("holdid").getAsString();
        JsonObject node = new JsonObject();
        node.add("Holdid", group.get("holdid"));
        node.add("Name", group.get("name"));
        node.add("Holdtype", group.get("holdtype"));
        node.addProperty("Haschild", String.valueOf(store.one("groups", "parentid", id) != null));
        node.addProperty("OnlineCount", objects(store, id, "1").size());
        node.addProperty("TotalCount", objects(store, id, "0").size());
        return node;
    }

    /** The objects of the group and the groups below it that are in the state. */
    private static List<JsonObject> objects(Store store, String holdId, String state) {
        List<JsonObject> found = new ArrayList<>();
        Set<String> groups = MaintenanceApi.groups(store, holdId);
        for (JsonElement e : store.table("objects")) {
            JsonObject o = e.getAsJsonObject();
            if (groups.contains(o.get("holdid").getAsString()) && in(o, state)) {
                found.add(o);
            }
        }
        return found;
    }

    private static boolean in(JsonObject o, String state) {
        boolean online = o.get("online").getAsBoolean();
        String acc = text(o, "acc");
        return state.equals("1") ? online : state.equals("2") ? !online : state.equals("3") ? o.has("alarm")
                : state.equals("5") ? acc.equals("ACC开") : !state.equals("6") || acc.equals("ACC关");
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }
}
