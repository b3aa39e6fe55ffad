/*
 * Thin wrappers over Gson for object-to-JSON conversion and over org.json for reading single
 * fields with fallbacks. Each Gson method builds a fresh Gson per call from the given naming
 * policy or date format, so no configuration is shared between calls. The field readers return
 * defaults instead of throwing for missing or unparsable values, while getStringValue declares
 * JSONException.
 */
package hf.iOffice.helper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static String TAG = "JsonHelper";



    ////////////////////////////////////////////////////////
    ///////////// fromJson

    public static <T> T fromJson3(String json, Class<T> classOfT) {
        Gson customGson = new Gson();
        return customGson.fromJson(json, classOfT);
    }

    public static <T> T fromJsonWithPolicy(String className, Class<T> classOfT, FieldNamingPolicy policy) {

        // className is handed to Gson as the JSON text; the policy maps JSON names to fields, e.g.
        // UPPER_CAMEL_CASE reads "UserName" into userName.
        Gson customGson = new GsonBuilder().setFieldNamingPolicy(policy).create();

        return customGson.fromJson(className, classOfT);
    }




    public static <T> T fromJsonType(String json, Type type) {

        Gson customGson = new Gson();

        // T is inferred from the assignment, not checked against type, so a mismatch surfaces as a
        // ClassCastException where the result is used.
        return customGson.fromJson(json, type);
    }

    public static <T> T fromJsonTypeWithPolicy(String json, Type type, FieldNamingPolicy policy) {

        Gson customGson = new GsonBuilder().setFieldNamingPolicy(policy).create();

        return customGson.fromJson(json, type);
    }

    public static <T> T fromJsonWithDateFormat(String json, Type type, FieldNamingPolicy policy, String dateFormat) {

        Gson gsonWithDateFormat = new GsonBuilder().setFieldNamingPolicy(policy).setDateFormat(dateFormat).create();

        return gsonWithDateFormat.fromJson(json, type);
    }
    ///////////////////////////////////////////////////////


    //region 获得Json里面的某个字段的值
    public static boolean getBoolean(JSONObject jObj, String fieldName) {
        boolean defaultValue = false;
        return getBooleanOrDefault(jObj, fieldName, defaultValue);
    }

    public static boolean getBooleanOrDefault(JSONObject jObj, String fieldName,
                                              boolean defaultValue) {
        boolean value = defaultValue;



        if (jObj.has(fieldName) && !jObj.isNull(fieldName)) {
            try {
                // 把 1/0 当作 true/false 处理
                String openstr = jObj.getString(fieldName);
                if (openstr.equals("1")) {
                    openstr = "true";
                } else if (openstr.equals("0")) {
                    openstr = "false";
                }
                // parseBoolean ignores case and gives false for any other text: "1" and "TRUE"
                // give true, while "0" and "yes" give false rather than defaultValue.
                value = Boolean.parseBoolean(openstr);

            } catch (Exception e) {
                // 解析失败时返回默认值
            }
        }

        return value;
    }

    public static int getInt(JSONObject jObj, String fieldName) {
        int value = 0;

        if (jObj.has(fieldName)) {
            try {
                // A JSON null or non-numeric text throws here and leaves 0; org.json coerces
                // numeric strings and doubles, e.g. 3.7 becomes 3.
                value = jObj.getInt(fieldName);
            } catch (Exception e) {
                // 解析失败时返回 0
            }
        }
        return value;
    }

    public static String getStringValue(JSONObject jObj, String fieldName) throws JSONException {

        if (jObj.has(fieldName)) {

            String str = jObj.getString(fieldName);

            String value = str;
            // Any casing of "null", including the text getString returns for a JSON null, becomes
            // an empty string.
            if (str.toLowerCase(Locale.getDefault()).equals("null")) {
                value = "";
            }

            // Each <br/> becomes CRLF, e.g. "a<br/>b" returns "a\r\nb".
            return value.replace("<br/>", "\r\n");

        }
        return "";
    }
    //endregion




    public static String toJson3(Object src) {
        Gson gson = new Gson();

        // Default Gson omits fields whose value is null.
        return gson.toJson(src);
    }

    /**
     * 把一个对象转换成Json字符串
     */
    public static String toJsonWithPolicy(Object src, FieldNamingPolicy policy) {

        Gson customGson = new GsonBuilder().setFieldNamingPolicy(policy).create();

        return customGson.toJson(src);

    }

}
