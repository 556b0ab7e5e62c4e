/*
 * The replacement backend's in-memory data: the tables of seed.json (users, work groups, vehicles,
 * objects, ...) as JSON, read fresh for each Backend and changed by the requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Store {

    private final JsonObject data;

    Store() {
        data = JsonParser.parseReader(new InputStreamReader(Store.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a table whose field, as text, equals the value. */
    public List<JsonObject> all(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(String.valueOf(value))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first such row, or null. */
    public JsonObject one(String table, String field, Object value) {
        List<JsonObject> rows = all(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
