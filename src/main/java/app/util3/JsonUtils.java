/*
 * Wraps Gson for converting between JSON text and Java objects, creating a new Gson for each call.
 * The Policy variants map Java field names to JSON keys with the given FieldNamingPolicy.
 */
package app.util3;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    /**
     * 将json字符串转化为集合
     *
     * @param json json字符串
     * @param type T
     */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        Gson gson;
        List<T> ret = new ArrayList<>();

        try {
            gson = new Gson();
            JsonParser parser = new JsonParser();
            // Each element is deserialized on its own with the Class token, because a generic List
            // type would be erased. Malformed JSON or a non-array root is caught and printed,
            // returning whatever elements were added before the error.
            JsonArray array = parser.parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                ret.add(gson.fromJson(elem, type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 将Json对象转化为实体类
     */
    public static <T> T fromJson2(String json, Class<T> type) {
        Gson gson = new Gson();
        // Unlike fromJsonList, nothing is caught here, so malformed JSON throws to the caller.
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonWithPolicy(String json, Class<T> type, FieldNamingPolicy policy) {
        // For example, LOWER_CASE_WITH_UNDERSCORES reads the key user_name into a field named
        // userName.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(policy)
                .create();

        return gson.fromJson(json, type);
    }

    /**
     * 将实体类转化为Json对象
     */
    public static String toJson2(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    public static String toJsonWithPolicy(Object obj, FieldNamingPolicy policy) {
        // Uses the same policy mapping as fromJsonWithPolicy, but when writing keys.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(policy)
                .create();

        return gson.toJson(obj);
    }
}
