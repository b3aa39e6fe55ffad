/*
 * Compares a Base64-encoded JSON signature payload against caller-supplied field values and
 * reports which ones differ. verify decodes the payload, hands it to parseSignature, and copies
 * each mismatched field's description, signed value and supplied value into three parallel lists
 * exposed by the getters. Those lists are instance state, cleared at the start of every verify
 * call, so they reflect only the latest call on the instance from getInstance.
 */
package app.approval;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureVerifier {
    public static SignatureVerifier instance;
    public static String TAG = "SignatureUtil";

    public static SignatureVerifier getInstance() {
        if (null == instance) instance = new SignatureVerifier();
        return instance;
    }

    public List<String> fieldNames = new ArrayList<>();
    /**
     * Indexes line up with fieldNames, so position k in all three lists describes the same
     * mismatched field.
     */
    public List<String> values = new ArrayList<>(), originalValues = new ArrayList<>();
    public List<String> getValues() { return values; }
    public List<String> getFieldNames() { return fieldNames; }
    public List<String> getOriginalValues() { return originalValues; }

    /**
     * Pairs the i-th "protectedData" entry with fields[i] and compares against "" when fields is
     * shorter. Example: value "a\r\nb" with fields[i] "a\nb" matches and is skipped, while value
     * "x" with an empty fields array is recorded. Any JSONException, including a missing key,
     * marks the item approved with no items.
     */
    public final ApprovalItem parseSignature(String[] fields, String xml) {
        ApprovalItem item = new ApprovalItem();
        try {
            JSONObject object = new JSONObject(xml);
            JSONArray array = object.getJSONArray("protectedData");

            List<SignatureField> fieldList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String name = obj.getString("field"); // 字段名
                String  desc = obj.getString("desc"); // 字段名称
                String value = obj.getString("value"); // 字段值
                String originalValue = fields.length >= i + 1 ? fields[i] : "";
                // 将\r\n统一为\n后再比较
                if (!value.replace("\r\n", "\n").equals(originalValue)) {
                    item.setApproved(true);
                    fieldList.add(new SignatureField(name, desc, value, originalValue));
                }
            }
            // Leaving items null when nothing differed lets verify skip its copy loop.
            if (!fieldList.isEmpty()) item.setItems(fieldList);
        } catch (JSONException e) {
            new StringBuilder("parseSignature").append(e.toString());
            item.setApproved(true);
        }
        return item;
    }

    public boolean verify(String[] fields, String target) {
        fieldNames.clear();
        values.clear();
        originalValues.clear();

        String xml = new String(Base64.decode(target, Base64.NO_WRAP));
        ApprovalItem item = parseSignature(fields, xml);
        boolean approved = item.isApproved();
        // 解析失败时没有字段列表
        if (approved && item.getItems() != null) {
            for (SignatureField field : item.getItems()) {
                fieldNames.add(field.getDesc());
                values.add(field.getValue());
                originalValues.add(field.getOriginalValue());
            }
        }
        // True when any field differed or the payload failed to parse; after a parse failure the
        // three lists stay empty.
        return approved;
    }
}
