/*
 * Replacement backend for the app (the maker's server cannot be had): a JDK HTTP server on
 * 127.0.0.1 that answers the form posts of the app's ApiManager from an in-memory Store seeded
 * from seed.json. Every answer is {"error":0|1,"reason":"...","result":...}, computed from the
 * store and the request. Each area of the app registers its paths in one *Api class.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Backend {

    /** One path's answer: the result to send, or a Refused with its reason. */
    public interface Handler {
        Object handle(Request request) throws Refused;
    }

    /** A refusal: sent as error 1 with the reason. */
    public static class Refused extends Exception {
        public Refused(String reason) {
            super(reason);
        }
    }

    /** A success that tells the user its reason and has no result. */
    public static class Done {
        final String reason;

        public Done(String reason) {
            this.reason = reason;
        }
    }

    /** The posted form and the user its token belongs to (null on the open paths). */
    public static class Request {
        public final Map<String, String> params;
        public final com.google.gson.JsonObject user;

        Request(Map<String, String> params, com.google.gson.JsonObject user) {
            this.params = params;
            this.user = user;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public final Store store = new Store();
    final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer server;

    public Backend(int port) throws IOException {
        LoginApi.register(this);
        DeviceAssignApi.register(this);
        MaintenanceApi.register(this);
        LocationApi.register(this);
        InstallApi.register(this);
        MainApi.register(this);
        HomeApi.register(this);
        TargetsApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        TeardownApi.register(this, server);
        server.start();
    }

    /** A path that needs a signed-in user's token. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path open without a token (sign-in). */
    void openRoute(String path, Handler handler) {
        openRoutes.put(path, handler);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("AuthToken");
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try {
            Handler handler = openRoutes.get(path);
            com.google.gson.JsonObject user = null;
            if (handler == null) {
                handler = routes.get(path);
                user = store.one("users", "username", tokens.get(token));
                if (handler != null && user == null) {
                    throw new Refused("登录已过期，请重新登录");
                }
            }
            if (handler == null) {
                status = 404;
                throw new Refused("未知接口 " + path);
            }
            if (!sign(params, token == null ? "" : token).equals(params.remove("Sign"))) {
                throw new Refused("签名错误");
            }
            Object result;
            synchronized (store) {
                result = handler.handle(new Request(params, user));
            }
            answer.put("error", 0);
            answer.put("reason", result instanceof Done ? ((Done) result).reason : "");
            answer.put("result", result instanceof Done ? null : result);
        } catch (Refused refused) {
            answer.put("error", 1);
            answer.put("reason", refused.getMessage());
            answer.put("result", null);
        }
        byte[] body = new GsonBuilder().serializeNulls().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new TreeMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The app's signature: MD5 of the other fields, sorted, as "k=v&k=v", then the token. */
    private static String sign(Map<String, String> params, String token) {
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("Sign")) {
                plain.append(plain.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(plain + token);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
