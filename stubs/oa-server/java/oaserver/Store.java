// Stand-in for the OA server's database, written for this project: named tables of rows (maps), in memory.
package oaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The data file is one JSON object: "server" and "loginSettings" are plain maps, "tables" holds the
 * tables the store starts with. Any table not named there starts empty.
 */
public class Store {
    public final Map<String, Object> server;
    public final Map<String, Object> loginSettings;
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public Store(Reader data) {
        Map<String, Object> root = (Map<String, Object>) fromJson(JsonParser.parseReader(data));
        server = (Map<String, Object>) root.getOrDefault("server", new LinkedHashMap<>());
        loginSettings = (Map<String, Object>) root.getOrDefault("loginSettings", new LinkedHashMap<>());
        Map<String, Object> given = (Map<String, Object>) root.getOrDefault("tables", new LinkedHashMap<>());
        for (Map.Entry<String, Object> e : given.entrySet()) {
            List<Map<String, Object>> rows = table(e.getKey());
            for (Object row : (List<Object>) e.getValue()) {
                rows.add((Map<String, Object>) row);
            }
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<Map<String, Object>> select(String name, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : table(name)) {
            if (where.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    public Map<String, Object> first(String name, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = select(name, where);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count(String name, Predicate<Map<String, Object>> where) {
        return select(name, where).size();
    }

    public Map<String, Object> insert(String name, Map<String, Object> row) {
        table(name).add(row);
        return row;
    }

    public int delete(String name, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> rows = table(name);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    /** One more than the largest integer in column key, 1 for an empty table. */
    public int nextId(String name, String key) {
        int max = 0;
        for (Map<String, Object> row : table(name)) {
            max = Math.max(max, intOf(row.get(key)));
        }
        return max + 1;
    }

    public static Predicate<Map<String, Object>> eq(String key, Object value) {
        return row -> Objects.equals(str(row.get(key)), str(value));
    }

    public static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    public static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean boolOf(Object value) {
        return value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(str(value)) || "1".equals(str(value));
    }

    public static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** JSON to maps, lists, strings, booleans and numbers; whole numbers become Integer or Long. */
    public static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                map.put(e.getKey(), fromJson(e.getValue()));
            }
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) {
                list.add(fromJson(e));
            }
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            if (d.stripTrailingZeros().scale() <= 0) {
                long l = d.longValueExact();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return d.doubleValue();
        }
        return p.getAsString();
    }
}
