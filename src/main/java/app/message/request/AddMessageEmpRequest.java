/*
 * Request that adds employees to a message. The id list is transient, so Gson skips it, but the
 * SOAP value joins it with commas: ["4", "9"] becomes "4,9".
 */
package app.message.request;

import hf.iOffice.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMessageEmpRequest extends MessageRequest {

    public transient List<String> empIds;

    public AddMessageEmpRequest(int msgId, ArrayList<String> empIds) {
        super(msgId);
        this.empIds = empIds;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{"MsgID", "sSelEmpID"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{getMsgId() + "", StringUtils.joinList(empIds, ",")};
    }

    @Override
    public String get09ActionString() {
        return "MsgEmpAddUp";
    }
}
