/*
 * Replacement backend: live location. api/GetObjectData gives an object's live data (GPS and
 * base-station fixes in BD-09, state, mileage, signal, the defence area in WGS-84, times counted
 * back from now), api/GetDoublePoint the 二押 sites within 20 km of a position, api/GetRelativeObjects
 * the other objects of the same vehicle owner, api/ObjectStopDetailEx one day's stops with the home
 * and work places, api/PlayBack2 the track points between two times (topic 5: the driving
 * recorder's track), laid every minute along the seeded waypoints [lat, lon, minutes before the
 * backend's start]. api/TravelRecord gives a day's trips (a trip = one topic 0 track), api/SetDefense
 * sets (radius 0: cancels) the defence area around a WGS-84 position, api/FindCar the latest fix.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class LocationApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        // the seeded tracks count back from here, in whole seconds as the times are sent
        final long now = System.currentTimeMillis() / 1000 * 1000;
        backend.route("api/GetObjectData", request -> objectData(object(store, request.get("ObjectID"))));
        backend.route("api/GetDoublePoint", request -> {
            double lat = number(request.get("Lat")), lng = number(request.get("Lng"));
            JsonArray points = new JsonArray();
            for (JsonElement e : store.table("pledges")) {
                JsonObject p = e.getAsJsonObject();
                if (km(lat, lng, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) <= 20) {
                    points.add(pledgePoint(p));
                }
            }
            return points;
        });
        backend.route("api/GetRelativeObjects", request -> {
            JsonObject object = object(store, request.get("ObjectID"));
            JsonArray related = new JsonArray();
            for (JsonElement e : store.table("objects")) {
                if (e != object && e.getAsJsonObject().has("vehicleid") && owner(store, object).equals(owner(store, e.getAsJsonObject()))) {
                    related.add(objectData(e.getAsJsonObject()));
                }
            }
            if (related.size() == 0) {
                throw new Backend.Refused("暂无关联设备");
            }
            return related;
        });
        backend.route("api/ObjectStopDetailEx", request -> {
            JsonObject object = object(store, request.get("objectid"));
            JsonArray stops = new JsonArray();
            Map<String, Integer> home = new HashMap<>(), work = new HashMap<>();
            for (JsonObject s : store.all("stops", "objectid", object.get("objectid").getAsString())) {
                String day = time(System.currentTimeMillis() + s.get("day").getAsLong() * 86400000L).substring(0, 10);
                String start = s.get("stime").getAsString();
                // a stop begun in the evening or at night is at home, any other at work
                (start.compareTo("18") >= 0 || start.compareTo("06") < 0 ? home : work).merge(s.get("address").getAsString(), 1, Integer::sum);
                if (day.equals(request.get("theday"))) {
                    JsonObject stop = new JsonObject();
                    stop.addProperty("STime", day + " " + start);
                    stop.addProperty("ETime", day + " " + s.get("etime").getAsString());
                    stop.add("Address", s.get("address"));
                    stop.addProperty("Lat", s.get("lat").getAsString());
                    stop.addProperty("Lon", s.get("lon").getAsString());
                    stops.add(stop);
                }
            }
            JsonObject places = new JsonObject();
            places.addProperty("VirtualHomePlace", mostOften(home));
            places.addProperty("VirtualWorkPlace", mostOften(work));
            places.addProperty("TrueHomePlace", text(object, "homeplace"));
            places.addProperty("TrueWorkingPlace", text(object, "workplace"));
            JsonObject result = new JsonObject();
            result.add("ListStopDetail", stops.size() == 0 ? JsonNull.INSTANCE : stops);
            result.add("HomeWorkingPlace", places);
            return result;
        });
        backend.route("api/PlayBack2", request -> {
            JsonObject object = object(store, request.get("ObjectID"));
            long from = parseTime(request.get("Stime")), to = parseTime(request.get("Etime"));
            String topic = request.get("topic").equals("5") ? "5" : "0";
            List<double[]> points = new ArrayList<>();
            for (JsonObject track : store.all("tracks", "objectid", object.get("objectid").getAsString())) {
                JsonArray waypoints = track.getAsJsonArray("points");
                for (int i = 1; track.get("topic").getAsString().equals(topic) && i < waypoints.size(); i++) {
                    JsonArray a = waypoints.get(i - 1).getAsJsonArray(), b = waypoints.get(i).getAsJsonArray();
                    int minutesA = a.get(2).getAsInt(), minutesB = b.get(2).getAsInt();
                    for (int minutes = minutesA; minutes > minutesB || (minutes == minutesB && i == waypoints.size() - 1); minutes--) {
                        double fraction = (double) (minutesA - minutes) / (minutesA - minutesB);
                        long millis = now - minutes * 60000L;
                        if (millis >= from && millis <= to) {
                            points.add(new double[]{millis, lerp(a, b, 0, fraction), lerp(a, b, 1, fraction)});
                        }
                    }
                }
            }
            if (points.isEmpty()) {
                throw new Backend.Refused("该时间段无轨迹");
            }
            points.sort((p, q) -> Double.compare(p[0], q[0]));
            JsonArray info = new JsonArray();
            double total = 0;
            for (int i = 0; i < points.size(); i++) {
                double[] a = points.get(Math.max(0, i - 1)), b = points.get(i);
                double leg = km(a[1], a[2], b[1], b[2]);
                double dx = (b[2] - a[2]) * Math.cos(Math.toRadians(b[1])), dy = b[1] - a[1];
                total += leg;
                JsonObject point = new JsonObject();
                point.addProperty("Lat", String.format(Locale.US, "%.6f", b[1]));
                point.addProperty("Lon", String.format(Locale.US, "%.6f", b[2]));
                point.addProperty("Speed", String.valueOf(i == 0 ? 0 : Math.round(leg / ((b[0] - a[0]) / 3600000))));
                point.addProperty("Direct", String.valueOf(Math.round(Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360));
                point.addProperty("GPSFlag", "30");
                point.addProperty("GPSTime", time((long) b[0]));
                point.addProperty("RcvTime", time((long) b[0]));
                point.addProperty("Mileage", String.format(Locale.US, "%.2f", total));
                point.addProperty("Voltage", text(object, "voltage"));
                point.addProperty("GpsSignal", text(object, "gpssignal"));
                info.add(point);
            }
            JsonObject sum = new JsonObject();
            sum.addProperty("TotalMileage", String.format(Locale.US, "%.2f", total));
            JsonObject result = new JsonObject();
            result.add("Info", info);
            result.add("Sum", new JsonArray());
            result.getAsJsonArray("Sum").add(sum);
            return result;
        });
        backend.route("api/TravelRecord", request -> {
            JsonArray trips = new JsonArray();
            for (JsonObject track : store.all("tracks", "objectid", object(store, request.get("ObjectID")).get("objectid").getAsString())) {
                JsonArray waypoints = track.getAsJsonArray("points");
                String start = time(now - waypoints.get(0).getAsJsonArray().get(2).getAsLong() * 60000L);
                double total = 0;
                for (int i = 1; i < waypoints.size(); i++) {
                    JsonArray a = waypoints.get(i - 1).getAsJsonArray(), b = waypoints.get(i).getAsJsonArray();
                    total += km(a.get(0).getAsDouble(), a.get(1).getAsDouble(), b.get(0).getAsDouble(), b.get(1).getAsDouble());
                }
                if (track.get("topic").getAsInt() == 0 && start.startsWith(request.get("Day"))) {
                    JsonObject trip = new JsonObject();
                    trip.addProperty("StartTime", start);
                    trip.addProperty("StopTime", time(now - waypoints.get(waypoints.size() - 1).getAsJsonArray().get(2).getAsLong() * 60000L));
                    trip.addProperty("Mileage", String.format(Locale.US, "%.2f", total));
                    trips.add(trip);
                }
            }
            return trips;
        });
        backend.route("api/SetDefense", request -> {
            JsonObject object = object(store, request.get("ObjectID"));
            int radius = (int) number(request.get("Radius"));
            if (radius <= 0) {
                object.remove("fence");
                return new Backend.Done("防区已取消");
            }
            JsonArray fence = new JsonArray();
            fence.add(number(request.get("Lat")));
            fence.add(number(request.get("Lon")));
            fence.add(radius);
            object.add("fence", fence);
            return new Backend.Done("防区已设置");
        });
        backend.route("api/FindCar", request -> {
            JsonObject o = object(store, request.get("ObjectID"));
            boolean gps = o.has("gps");
            if (!gps && !o.has("bs")) {
                throw new Backend.Refused("暂无车辆位置");
            }
            JsonObject car = new JsonObject();
            car.addProperty("Address", text(o, gps ? "gpsaddr" : "lbsaddr"));
            car.addProperty("Time", time(System.currentTimeMillis() - o.get("ago").getAsLong() * 60000L));
            car.addProperty("PosType", gps ? "GPS定位" : "基站定位");
            return car;
        });
    }

    private static JsonObject object(Store store, String objectId) throws Backend.Refused {
        JsonObject object = store.one("objects", "objectid", objectId);
        if (object == null) {
            throw new Backend.Refused("获取车辆位置信息失败");
        }
        return object;
    }

    /** One object's live data, as WeekInstallBean.ObjectData reads it. */
    static JsonObject objectData(JsonObject o) {
        boolean gps = o.has("gps");
        int speed = o.get("speed").getAsInt(), since = o.get("since").getAsInt();
        String seen = time(System.currentTimeMillis() - o.get("ago").getAsLong() * 60000L), alarm = text(o, "alarm");
        JsonObject d = new JsonObject();
        d.add("ObjectId", o.get("objectid"));
        d.add("ObjectName", o.get("objectname"));
        d.add("HoldId", o.get("holdid"));
        d.add("Imei", o.get("imei"));
        d.addProperty("GpsLat", at(o, "gps", 0));
        d.addProperty("GpsLon", at(o, "gps", 1));
        d.addProperty("BsLat", at(o, "bs", 0));
        d.addProperty("BsLon", at(o, "bs", 1));
        d.addProperty("Lat", at(o, gps ? "gps" : "bs", 0));
        d.addProperty("Lon", at(o, gps ? "gps" : "bs", 1));
        d.addProperty("GpsFlag", gps ? "30" : "20");
        d.addProperty("GpsLocatinAddr", text(o, "gpsaddr"));
        d.addProperty("LbsLocatinAddr", text(o, "lbsaddr"));
        d.addProperty("GpsTime", gps ? seen : "");
        d.addProperty("GpsTime2", gps ? seen : "");
        d.addProperty("BsTime", o.has("bs") ? seen : "");
        d.addProperty("RcvTime", seen);
        d.addProperty("TransType", o.get("online").getAsBoolean() ? "1" : "0");
        d.addProperty("IsAlarm", alarm.isEmpty() ? "0" : "1");
        d.addProperty("AlarmDesc", alarm);
        d.addProperty("Carstate", text(o, "acc"));
        d.addProperty("IsstopState", speed > 0 ? "行驶" : "静止");
        d.addProperty("StatusDes", text(o, "statusdes"));
        d.addProperty("Speed", String.valueOf(speed));
        d.addProperty("Direct", text(o, "direct"));
        d.addProperty("Mileage", text(o, "mileage"));
        d.addProperty("DayMileage", text(o, "daymileage"));
        d.addProperty("MDTTypeStatus", o.get("mdtname").getAsString().contains("无线") ? 1 : 0);
        d.addProperty("RunOrStopDeffTime", (since >= 60 ? since / 60 + "小时" : "") + since % 60 + "分");
        JsonObject status = new JsonObject();
        status.addProperty("GpsSignal", text(o, "gpssignal"));
        status.addProperty("Voltage", text(o, "voltage"));
        status.addProperty("GsmSignal", text(o, "gsmsignal"));
        d.add("MDTStatus", status);
        d.addProperty("DeLat", at(o, "fence", 0));
        d.addProperty("DeLon", at(o, "fence", 1));
        d.addProperty("DefenseRadius", at(o, "fence", 2));
        return d;
    }

    /** A 二押 point as the app reads it. */
    static JsonObject pledgePoint(JsonObject p) {
        JsonObject point = new JsonObject();
        point.add("Lat", p.get("lat"));
        point.add("Lng", p.get("lon"));
        point.add("Poiname", p.get("name"));
        return point;
    }

    private static String owner(Store store, JsonObject object) {
        return store.one("vehicles", "vehicleid", object.get("vehicleid").getAsString()).get("owner").getAsString();
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    /** Element i of the row's array field, "0" when the row has none. */
    private static String at(JsonObject row, String field, int i) {
        return row.has(field) ? row.getAsJsonArray(field).get(i).getAsString() : "0";
    }

    private static String mostOften(Map<String, Integer> counts) {
        return counts.isEmpty() ? "" : Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
    }

    private static double lerp(JsonArray a, JsonArray b, int i, double fraction) {
        return a.get(i).getAsDouble() + (b.get(i).getAsDouble() - a.get(i).getAsDouble()) * fraction;
    }

    /** Distance in km between two nearby points. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111.32, dy = (lat2 - lat1) * 110.57;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static double number(String text) throws Backend.Refused {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Backend.Refused("位置参数错误");
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** "yyyy-MM-dd_HH:mm:ss" or "yyyy-MM-dd HH:mm:ss". */
    private static long parseTime(String text) throws Backend.Refused {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.replace('_', ' ')).getTime();
        } catch (java.text.ParseException e) {
            throw new Backend.Refused("时间格式错误");
        }
    }
}
