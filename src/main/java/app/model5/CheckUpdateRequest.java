/*
 * Version-check request that sends the client code and version, in that order, as two string
 * properties under the CheckUpdateV22 action.
 */
package app.model5;

import model2.BaseRecord;

public class CheckUpdateRequest extends BaseRecord {

    public String clientCode;
    public String version;

    public CheckUpdateRequest(String clientCode, String version) {
        this.clientCode = clientCode;
        this.version = version;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"clientCode", "version"};
    }

    @Override
    public String[] toPropertyValues() {
        // Order must match toPropertyNames; null fields are passed on as null entries.
        return new String[]{clientCode, version};
    }

    @Override
    public String get09ActionString() {
        return "CheckUpdateV22";
    }
}
