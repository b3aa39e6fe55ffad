/*
 * Helpers for SOAP traffic: reading typed values out of ksoap2 SoapObject responses, normalising
 * empty values, building authentication headers and hand-written envelopes, and converting dates
 * to and from the service's text form. Most getters look a key up with hasProperty and fall back
 * to a default (0, false, an empty string or an empty collection) when it is absent. Scalar number
 * getters also swallow parse errors, while the numeric list getters let a malformed element's
 * NumberFormatException propagate. SoapTask applies clearEmptyValues and parseLoginStatus to each
 * successful response, and ApiClient uses the header builder for each request.
 */
package app.soap.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.network.LoginResult;
import app.util3.CryptoUtils;
import app.util3.DateUtils;
import org.kxml2.kdom.Element;

/**
 * 工具类
 */
public class SoapUtils {

    /**
     * 解析登录错误信息
     */
    public static LoginResult parseLoginStatus(SoapObject so, String methodName) {
        // If the response wraps its payload as a nested object under the method name plus Result,
        // the search moves into it; otherwise LoginStatusInfo is looked for at the top level.
        if (so.hasProperty(methodName + "Result")) {
            if (so.getProperty(methodName + "Result").getClass() == SoapObject.class) {
                so = (SoapObject) so.getProperty(methodName + "Result");
            }
        }
        // A LoginStatusInfo entry, which must be a SoapObject, yields a LoginResult; null means no
        // login status was found.
        if (so.hasProperty("LoginStatusInfo")) {
            SoapObject soapObject = (SoapObject) so.getProperty("LoginStatusInfo");
            return LoginResult.fromSoap(soapObject);
        }
        return null;
    }

    /**
     * Rewrites the tree in place and returns the same object. Null values, and values whose text
     * is exactly anyType{}, become empty strings, and nested objects with at least one property
     * are cleaned recursively. A nested object with no properties goes through the text check
     * instead, so it is replaced only if its text matches.
     */
    public static SoapObject clearEmptyValues(SoapObject so) {
        int propertyCount = so.getPropertyCount();
        for (int i = 0; i < propertyCount; i++) {
            Object property = so.getProperty(i);
            if (property == null) {
                so.setProperty(i, "");
            } else {
                if (property.getClass() == SoapObject.class) {
                    if (((SoapObject) property).getPropertyCount() > 0) {
                        property = clearEmptyValues((SoapObject) property);
                        continue;
                    }
                }
                if (so.getProperty(i).toString().equals("anyType{}")) {
                    so.setProperty(i, "");
                }
                continue;
            }
        }
        return so;
    }

    /**
     * 从 SoapObject 中解析 String[]
     */
    public static String[] getStringArray(SoapObject result, String serverKey) {
        // Starts as an empty array, so a missing key or a plain value yields length zero rather
        // than null.
        String[] retValues = new String[0];
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                retValues = new String[soTmpList.getPropertyCount()];
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    retValues[i] = soTmpList.getProperty(i).toString();
                }
            }
        }
        return retValues;
    }

    public static boolean getBoolean(SoapObject result, String serverKey) {
        if (result.hasProperty(serverKey)) {
            try {
                String pv = result.getProperty(serverKey).toString();
                // 兼容以 1/0 表示的布尔值
                if ("1".equals(pv)) {
                    pv = "true";
                } else if ("0".equals(pv)) {
                    pv = "false";
                }
                // Boolean.parseBoolean accepts only true, in any letter case, so values such as
                // yes or 2 give false.
                return Boolean.parseBoolean(pv);
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Unlike getBoolean, this does not map 1 and 0, so 1 gives false. defaultVal is returned only
     * when the key is absent, because parseBoolean never throws.
     */
    public static boolean getBooleanOr(SoapObject result, String serverKey, boolean defaultVal) {
        boolean value = defaultVal;
        if (result.hasProperty(serverKey)) {
            try {
                String pv = result.getProperty(serverKey).toString();
                value = Boolean.parseBoolean(pv);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    public static SoapObject getDataList(SoapObject result) {
        // Expects the nested shape datalist then data, both as objects, and returns null if either
        // level is missing or holds a plain value.
        if (result.hasProperty("datalist") && result.getProperty("datalist").getClass() == SoapObject.class) {
            SoapObject first = (SoapObject) result.getProperty("datalist");
            if (first.hasProperty("data") && first.getProperty("data").getClass() == SoapObject.class) {
                return (SoapObject) first.getProperty("data");
            }
        }
        return null;
    }

    /**
     * A missing key passes an empty string to DateUtils.parseDate. Any T separator becomes a
     * space, and everything from the first dot on is dropped, which removes fractional seconds and
     * whatever follows them before parsing.
     */
    public static Date getDate(SoapObject result, String serverKey) {
        String dateStr = getString(result, serverKey);
        try {
            if (dateStr.contains("T")) {
                dateStr = dateStr.replace("T", " ");
            }
            if (dateStr.contains(".")) {
                dateStr = dateStr.split("\\.")[0];
            }
        } catch (Exception e) {
        }
        return DateUtils.parseDate(dateStr);
    }

    /**
     * Returns 0 when the key is absent or its text is not a number.
     */
    public static double getDouble(SoapObject result, String serverKey) {
        double dValue = 0;
        if (result.hasProperty(serverKey)) {
            try {
                dValue = Double.parseDouble(result.getProperty(serverKey).toString());
            } catch (Exception ex) {
            }
        }
        return dValue;
    }

    /**
     * Builds one AuthHeader element holding SecurityCode, TimeSpan, EmpId and ParamCode, in that
     * order. SecurityCode is the MD5 of token + timestamp + userId. ParamCode is the MD5 of the
     * sorted parameter texts joined together, followed by userId, timestamp and token. Both
     * digests have their dashes removed and are lower-cased, and both use the same timestamp sent
     * in TimeSpan, so the receiver can recompute them.
     */
    public static Element[] buildAuthHeaders(String token, int userId, List<Object> paramValues) {
        // Milliseconds since the epoch, as text; it is computed once and shared by every part of
        // the header.
        String timeSpan = "" + System.currentTimeMillis();
        String inputStr = token + timeSpan + userId;
        String outputStr = CryptoUtils.md5Dashed(inputStr);
        outputStr = outputStr.replace("-", "").toLowerCase(Locale.getDefault());
        Element[] headers = new Element[]{new Element().createElement("http://soap-service.example/", "AuthHeader")};

        // SecurityCode
        Element sItem = new Element().createElement("http://soap-service.example/", "SecurityCode");
        // In kxml2, child type 4 is a text node and type 2 an element node.
        sItem.addChild(4, outputStr);
        headers[0].addChild(2, sItem);

        // TimeSpan
        Element tsItem = new Element().createElement("http://soap-service.example/", "TimeSpan");
        tsItem.addChild(4, "" + timeSpan);
        headers[0].addChild(2, tsItem);

        // EmpId
        Element euItem = new Element().createElement("http://soap-service.example/", "EmpId");
        euItem.addChild(4, "" + userId);
        headers[0].addChild(2, euItem);

        // ParamCode
        int i = 0;
        String[] paramValuesArr = new String[paramValues.size()];
        for (Object value : paramValues) {
            // Each value's toString is used, so a null parameter throws NullPointerException here.
            paramValuesArr[i++] = value.toString();
        }
        // Sorting makes the digest independent of parameter order. For example, values b and a
        // with userId 7 give the input ab7, followed by the timestamp and the token.
        Arrays.sort(paramValuesArr);
        StringBuilder sBuilder = new StringBuilder();
        for (String value : paramValuesArr) {
            sBuilder.append(value);
        }
        sBuilder.append(userId).append(timeSpan).append(token);
        String dgstPara = CryptoUtils.md5Dashed(sBuilder.toString());
        Element pItem = new Element().createElement("http://soap-service.example/", "ParamCode");
        pItem.addChild(4, dgstPara.toLowerCase(Locale.getDefault()).replaceAll("-", ""));
        headers[0].addChild(2, pItem);
        return headers;
    }

    public static Element[] buildAuthHeadersFromArray(String token, int userId, Object[] paramValues) {
        // Arrays.asList wraps the array as a fixed-size list view.
        return buildAuthHeaders(token, userId, Arrays.asList(paramValues));
    }

    public static int getInt(SoapObject result, String serverKey) {
        return getIntOr(result, serverKey, 0);
    }

    /**
     * defaultVal is returned when the key is absent or the text is not a valid int, such as 1.5 or
     * an empty string.
     */
    public static int getIntOr(SoapObject result, String serverKey, int defaultVal) {
        int value = defaultVal;
        if (result.hasProperty(serverKey)) {
            try {
                String pv = result.getProperty(serverKey).toString();
                value = Integer.parseInt(pv);
            } catch (Exception ex) {
            }
        }
        return value;
    }

    public static ArrayList<Boolean> getBooleanList(SoapObject result, String serverKey) {
        ArrayList<Boolean> list = new ArrayList<>();
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    // Each child is read with Boolean.parseBoolean, so 1 becomes false here,
                    // unlike in getBoolean.
                    list.add(Boolean.parseBoolean(soTmpList.getProperty(i).toString()));
                }
            }
        }
        return list;
    }

    public static List<Double> getDoubleList(SoapObject result, String serverKey) {
        List<Double> list = new ArrayList<>();
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    // An element that is not a number throws NumberFormatException out of this
                    // method; no default is applied.
                    list.add(Double.parseDouble(soTmpList.getProperty(i).toString()));
                }
            }
        }
        return list;
    }

    public static List<Integer> getIntList(SoapObject result, String serverKey) {
        List<Integer> list = new ArrayList<>();
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    list.add(Integer.parseInt(soTmpList.getProperty(i).toString()));
                }
            }
        }
        return list;
    }

    /**
     * Reads a list of lists. A row that is not itself an object still adds an empty list, so row
     * indices match the response.
     */
    public static List<List<Double>> getDoubleMatrix(SoapObject result, String serverKey) {
        List<List<Double>> matrix = new ArrayList<>();
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    List<Double> list = new ArrayList<>();
                    if (soTmpList.getProperty(i).getClass() == SoapObject.class) {
                        SoapObject vectorList = (SoapObject) soTmpList.getProperty(i);
                        for (int j = 0; j < vectorList.getPropertyCount(); j++) {
                            list.add(Double.parseDouble(vectorList.getProperty(j).toString()));
                        }
                    }
                    matrix.add(list);
                }
            }
        }
        return matrix;
    }

    /**
     * Works like getDoubleMatrix but keeps each cell's text; rows that are not objects also become
     * empty lists.
     */
    public static List<List<String>> getStringMatrix(SoapObject result, String serverKey) {
        List<List<String>> matrix = new ArrayList<>();
        if (result.hasProperty(serverKey) && result.getProperty(serverKey).getClass() == SoapObject.class) {
            SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
            for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                List<String> list = new ArrayList<>();
                if (soTmpList.getProperty(i).getClass() == SoapObject.class) {
                    SoapObject vectorList = (SoapObject) soTmpList.getProperty(i);
                    for (int j = 0; j < vectorList.getPropertyCount(); j++) {
                        list.add(vectorList.getProperty(j).toString());
                    }
                }
                matrix.add(list);
            }
        }
        return matrix;
    }

    public static ArrayList<String> getStringList(SoapObject result, String serverKey) {
        ArrayList<String> list = new ArrayList<>();
        if (result.hasProperty(serverKey)) {
            if (result.getProperty(serverKey).getClass() == SoapObject.class) {
                SoapObject soTmpList = (SoapObject) result.getProperty(serverKey);
                for (int i = 0; i < soTmpList.getPropertyCount(); i++) {
                    list.add(soTmpList.getProperty(i).toString());
                }
            }
        }
        return list;
    }


    /**
     * Returns 0 when the key is absent or its text cannot be parsed, printing the stack trace in
     * the latter case.
     */
    public static long getLong(SoapObject result, String serverKey) {
        long lValue = 0;
        if (result.hasProperty(serverKey)) {
            try {
                lValue = Long.parseLong(result.getProperty(serverKey).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lValue;
    }

    /**
     * Builds a SOAP 1.1 request as text. Values are escaped with TextUtils.htmlEncode, and a null
     * value is written as the text null. Method and parameter names are inserted unescaped, and
     * paramValues must be at least as long as paramNames.
     */
    public static String buildSoapEnvelope(String methodName, List<String> paramNames, List<Object> paramValues) {
        StringBuilder envelopeBuilder = new StringBuilder();
        envelopeBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
                .append("<soap:Body>");
        envelopeBuilder.append("<" + methodName + " xmlns=\"http://soap-service.example/\">");
        for (int i = 0; i < paramNames.size(); i += 1) {
            envelopeBuilder.append("<" + paramNames.get(i) + ">" + TextUtils.htmlEncode(String.valueOf(paramValues.get(i))) + "</" + paramNames.get(i) + ">");
        }
        envelopeBuilder.append("</" + methodName + ">");
        envelopeBuilder.append("</soap:Body></soap:Envelope>");

        return envelopeBuilder.toString();
    }

    /**
     * Returns the direct children whose property name equals name, in order. Every child is cast
     * to SoapObject before its name is checked, so a parent holding any plain value throws
     * ClassCastException.
     */
    public static ArrayList<SoapObject> getPropertiesNamed(SoapObject parent, String name) {
        ArrayList<SoapObject> result = new ArrayList<>();
        for (int i = 0, count = parent.getPropertyCount(); i < count; i++) {
            SoapObject child = (SoapObject) parent.getProperty(i);
            PropertyInfo info = new PropertyInfo();
            parent.getPropertyInfo(i, info);
            final String childName = info.getName();
            if (childName.equals(name))
                result.add(child);
        }
        return result;
    }

    public static String getString(SoapObject result, String serverKey) {
        return getStringOr(result, serverKey, "");
    }

    /**
     * defaultVal is used only when the key is absent; a present but emptied value yields an empty
     * string instead.
     */
    public static String getStringOr(SoapObject result, String serverKey, String defaultVal) {
        String strValue = defaultVal;
        if (result.hasProperty(serverKey)) {
            strValue = result.getProperty(serverKey).toString();
        }
        return strValue;
    }

    /**
     * Formats with DateUtils and swaps the space for T, the reverse of the T handling in getDate.
     */
    public static String formatDateTime(Date date) {
        String dateTime = DateUtils.formatDateTime(date);
        dateTime = dateTime.replace(" ", "T");
        return dateTime;
    }
}
