/*
 * Replacement backend: device install. Plate search, the object name check, saving the object (its
 * name; the vehicle found by plate or added), photo upload (Base64 in a form field, kept in the
 * table "images" under a stored name), the vehicle's frame number, the install itself (the object
 * gets the vehicle and the photo names, so TeardownApi finds and serves them) and the install
 * state (whether the device has reported a GPS or base-station fix, as LocationApi reads it).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

class InstallApi {

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route("api/SearchPlate", request -> {
            JsonObject vehicle = store.one("vehicles", "plate", request.get("Plate"));
            if (vehicle == null) {
                throw new Backend.Refused("未找到该车辆，将新建车辆");
            }
            JsonObject result = new JsonObject();
            result.add("Vin", vehicle.get("vin"));
            result.add("Owner", vehicle.get("owner"));
            return result;
        });
        backend.route("api/SearchObjectName", request -> {
            checkName(store, request);
            return null;
        });
        backend.route("api/SaveObjectInfo", request -> {
            JsonObject object = checkName(store, request);
            JsonObject vehicle = store.one("vehicles", "plate", request.get("Plate"));
            if (vehicle == null) {
                int id = 0;
                for (JsonElement row : store.table("vehicles")) {
                    id = Math.max(id, row.getAsJsonObject().get("vehicleid").getAsInt());
                }
                vehicle = new JsonObject();
                vehicle.addProperty("vehicleid", id + 1);
                vehicle.addProperty("plate", request.get("Plate"));
                vehicle.addProperty("vin", "");
                vehicle.add("holdid", object.get("holdid"));
                vehicle.addProperty("owner", "");
                store.table("vehicles").add(vehicle);
            }
            object.addProperty("objectname", request.get("ObjectName"));
            JsonObject result = new JsonObject();
            result.add("ObjectID", object.get("objectid"));
            result.add("VehicleID", vehicle.get("vehicleid"));
            return result;
        });
        backend.route("api/UploadImage", request -> {
            byte[] data;
            try {
                data = Base64.getDecoder().decode(request.get("ImageData"));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (data.length == 0 || request.get("FileName").isEmpty()) {
                throw new Backend.Refused("图片数据错误");
            }
            JsonObject image = new JsonObject();
            image.addProperty("name", (store.table("images").size() + 1) + "-" + request.get("FileName").replace(',', '_'));
            image.addProperty("data", request.get("ImageData"));
            store.table("images").add(image);
            JsonObject result = new JsonObject();
            result.add("ImageName", image.get("name"));
            return result;
        });
        backend.route("api/PostVehicleScancode", request -> {
            vehicle(store, request).addProperty("vin", request.get("Vin"));
            return new Backend.Done("车架号已提交");
        });
        backend.route("api/InstallDevice", request -> {
            JsonObject object = object(store, request);
            object.add("vehicleid", vehicle(store, request).get("vehicleid"));
            object.remove("photos");
            if (!request.get("ImageList").isEmpty()) {
                object.addProperty("photos", request.get("ImageList"));
            }
            return new Backend.Done("设备安装成功");
        });
        backend.route("api/CheckInstallState", request -> {
            JsonObject object = object(store, request);
            boolean reported = object.has("gps") || object.has("bs");
            JsonObject result = new JsonObject();
            result.addProperty("State", reported ? 1 : 0);
            result.addProperty("StateDesc", reported ? "设备已上报定位" : "设备尚未上报数据");
            return result;
        });
    }

    private static JsonObject object(Store store, Backend.Request request) throws Backend.Refused {
        JsonObject object = store.one("objects", "objectid", request.get("ObjectID"));
        if (object == null) {
            throw new Backend.Refused("设备不存在");
        }
        return object;
    }

    private static JsonObject vehicle(Store store, Backend.Request request) throws Backend.Refused {
        JsonObject vehicle = store.one("vehicles", "vehicleid", request.get("VehicleID"));
        if (vehicle == null) {
            throw new Backend.Refused("车辆不存在");
        }
        return vehicle;
    }

    /** The object, when no other object already has the name. */
    private static JsonObject checkName(Store store, Backend.Request request) throws Backend.Refused {
        JsonObject object = object(store, request);
        for (JsonObject other : store.all("objects", "objectname", request.get("ObjectName"))) {
            if (other != object) {
                throw new Backend.Refused("该名称已被其他设备使用");
            }
        }
        return object;
    }
}
