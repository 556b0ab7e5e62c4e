/*
 * Replacement backend: the home tab. api/HomeSummary gives the alarms of a work group and the
 * groups below it by type (0-5: 断电, 二押点, 超速, 长时间停车, 非法移动, 低电压), every type with its
 * count and its alarms, newest first (plate, address, position, object and alarm ids);
 * api/DoublePointList the 二押 sites of a work group and the groups below it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;

class HomeApi {

    private static final String[] TYPES = {"断电", "二押点", "超速", "长时间停车", "非法移动", "低电压"};

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route("api/HomeSummary", request -> {
            Set<String> holds = MaintenanceApi.scope(store, request, "无权查看该工作组");
            JsonArray groups = new JsonArray();
            for (int type = 0; type < TYPES.length; type++) {
                List<JsonObject> rows = store.all("alarms", "alarmtypeid", type);
                rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
                JsonArray alarms = new JsonArray();
                for (JsonObject a : rows) {
                    JsonObject object = store.one("objects", "objectid", a.get("objectid").getAsString());
                    if (holds.contains(object.get("holdid").getAsString())) {
                        JsonObject vehicle = object.has("vehicleid") ? store.one("vehicles", "vehicleid", object.get("vehicleid").getAsString()) : null;
                        JsonObject alarm = new JsonObject();
                        alarm.add("Vehiclenum", vehicle == null ? object.get("objectname") : vehicle.get("plate"));
                        alarm.add("Addr", a.get("address"));
                        alarm.add("Alarmid", a.get("alarmid"));
                        alarm.add("Alarmtypeid", a.get("alarmtypeid"));
                        alarm.add("AlarmType", a.get("alarmtypeid"));
                        alarm.add("Lat", a.get("lat"));
                        alarm.add("Lon", a.get("lon"));
                        alarm.add("Objectid", a.get("objectid"));
                        alarms.add(alarm);
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("Name", TYPES[type]);
                group.addProperty("Total", alarms.size());
                group.add("Alarms", alarms);
                groups.add(group);
            }
            JsonObject result = new JsonObject();
            result.add("Groups", groups);
            return result;
        });
        backend.route("api/DoublePointList", request -> {
            Set<String> holds = MaintenanceApi.scope(store, request, "无权查看该工作组");
            JsonArray points = new JsonArray();
            for (JsonElement e : store.table("pledges")) {
                JsonObject p = e.getAsJsonObject();
                if (holds.contains(p.get("holdid").getAsString())) {
                    points.add(LocationApi.pledgePoint(p));
                }
            }
            return points;
        });
    }
}
