/*
 * Replacement backend: device teardown. IMEI query, the parent account's password check, what is
 * installed on a vehicle (with the device photos: their URLs, each followed by a comma, on this
 * server under photos/<name>, served as uploaded),
 * the teardown itself (the device leaves its vehicle, the reason and result are recorded in the
 * table "teardowns") and the devices still on a vehicle.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

class TeardownApi {

    static void register(final Backend backend, HttpServer server) {
        final Store store = backend.store;
        backend.route("api/QueryImei", request -> {
            JsonObject object = store.one("objects", "imei", request.get("Imei"));
            if (request.get("Imei").isEmpty() || object == null) {
                throw new Backend.Refused("未找到该IMEI对应的设备");
            }
            JsonObject result = new JsonObject();
            result.add("Objectid", object.get("objectid"));
            result.add("VehicleId", object.get("vehicleid"));
            for (String key : new String[]{"Imei", "Objectname", "Mdtname", "Vehsim", "Parentuser"}) {
                result.add(key, object.get(key.toLowerCase()));
            }
            return result;
        });
        backend.route("api/VerifyTeardown", request -> {
            JsonElement name = device(store, request.get("ObjectID")).get("parentuser");
            JsonObject parent = name == null ? null : store.one("users", "username", name.getAsString());
            if (parent == null || !parent.get("md5psw").getAsString().equals(Backend.md5(request.get("Password")))) {
                throw new Backend.Refused("上级账户密码错误");
            }
            return null;
        });
        backend.route("api/QueryInstallDevice", request -> {
            JsonObject object = installed(store, request.get("ObjectID"), request.get("VehicleID"));
            StringBuilder images = new StringBuilder();
            for (String name : photos(object)) {
                images.append(backend.url()).append("photos/").append(name).append(',');
            }
            JsonObject result = new JsonObject();
            result.add("ObjectID", object.get("objectid"));
            result.add("VehicleID", object.get("vehicleid"));
            result.addProperty("ImageList", images.toString());
            return result;
        });
        backend.route("api/UninstallDevice", request -> {
            JsonObject object = installed(store, request.get("ObjectID"), request.get("VehicleID"));
            object.remove("vehicleid");
            JsonObject record = new JsonObject();
            for (String key : new String[]{"ObjectID", "VehicleID", "ReleaseReason", "UninstallResult", "HoldID", "LoginID", "LoginName"}) {
                record.addProperty(key.toLowerCase(), request.get(key));
            }
            store.table("teardowns").add(record);
            return null;
        });
        backend.route("api/GetVehicleDevices", request -> {
            if (store.one("vehicles", "vehicleid", request.get("VehicleID")) == null) {
                throw new Backend.Refused("车辆不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject object : store.all("objects", "vehicleid", request.get("VehicleID"))) {
                JsonObject row = new JsonObject();
                row.add("ObjectName", object.get("objectname"));
                row.add("Imei", object.get("imei"));
                rows.add(row);
            }
            return rows;
        });
        server.createContext("/photos/", exchange -> photo(store, exchange));
    }

    private static JsonObject device(Store store, String objectId) throws Backend.Refused {
        JsonObject object = store.one("objects", "objectid", objectId);
        if (object == null) {
            throw new Backend.Refused("设备不存在");
        }
        return object;
    }

    private static JsonObject installed(Store store, String objectId, String vehicleId) throws Backend.Refused {
        JsonObject object = device(store, objectId);
        if (!object.has("vehicleid") || !object.get("vehicleid").getAsString().equals(vehicleId)) {
            throw new Backend.Refused("该设备未安装在此车辆上");
        }
        return object;
    }

    private static List<String> photos(JsonObject object) {
        return object.has("photos") ? Arrays.asList(object.get("photos").getAsString().split(",")) : Collections.<String>emptyList();
    }

    /**
     * GET photos/<name>, for a photo some device names: the picture uploaded under that name, or,
     * for a seeded name that has no uploaded data, a small PNG of one colour. Else 404.
     */
    private static void photo(Store store, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        boolean known = false;
        JsonObject uploaded;
        synchronized (store) {
            for (JsonElement object : store.table("objects")) {
                known |= photos(object.getAsJsonObject()).contains(name);
            }
            uploaded = store.one("images", "name", name);
        }
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        if (known && uploaded != null) {
            picture.write(Base64.getDecoder().decode(uploaded.get("data").getAsString()));
        } else if (known) {
            BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(name.hashCode() & 0xFFFFFF));
            graphics.fillRect(0, 0, 96, 64);
            ImageIO.write(image, "png", picture);
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(picture.toByteArray()));
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(known ? 200 : 404, known ? picture.size() : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            picture.writeTo(out);
        }
    }
}
