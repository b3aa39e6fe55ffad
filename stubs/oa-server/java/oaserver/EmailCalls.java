// The e-mail calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Table Emails (EmailID, Subject, Content, SendEmpID, Status, CDate, mainEmpIds, copyEmpIds): Status 0 is a draft,
 * 1 a sent mail. A mail is read by its sender and its receivers; only the sender's draft can be saved again.
 */
final class EmailCalls {
    private EmailCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetEmailInfo", c -> info(s, c.empId(), intOf(c.param("emailId"))));
        s.soap("SaveEmail", c -> save(s, c.empId(), intOf(c.param("ID")), c.param("Subject"), c.param("Content"),
                intOf(c.param("Status")), c.param("mainEmpIDs"), c.param("copyEmpIDs")));
        s.soap("GetEmailList", c -> inbox(s, c.empId()));
    }

    /** The mail sent to the user, newest first. */
    static Object inbox(OaServer s, int empId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> mail : s.store.table("Emails")) {
            if (intOf(mail.get("SendEmpID")) != empId && canRead(mail, empId)) {
                rows.add(0, row("EmailID", intOf(mail.get("EmailID")), "Subject", str(mail.get("Subject")),
                        "Content", str(mail.get("Content")), "SendEmpID", intOf(mail.get("SendEmpID")),
                        "SendEmpName", MsgCalls.empName(s, mail.get("SendEmpID")), "Status", intOf(mail.get("Status")),
                        "CDate", str(mail.get("CDate")), "ReEmpIDs", str(mail.get("mainEmpIds")),
                        "bRead", 0, "ReciveEmpList", names(s, str(mail.get("mainEmpIds"))), "attCount", 0));
            }
        }
        return rows;
    }

    static String names(OaServer s, String empIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : empIds.split(",")) {
            if (!id.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(MsgCalls.empName(s, id.trim()));
            }
        }
        return sb.toString();
    }

    static boolean canRead(Map<String, Object> mail, int empId) {
        String id = String.valueOf(empId);
        return intOf(mail.get("SendEmpID")) == empId || (intOf(mail.get("Status")) == 1
                && (("," + str(mail.get("mainEmpIds")) + ",").contains("," + id + ",")
                || ("," + str(mail.get("copyEmpIds")) + ",").contains("," + id + ",")));
    }

    static Object info(OaServer s, int empId, int emailId) {
        Map<String, Object> mail = s.store.first("Emails", eq("EmailID", emailId));
        if (mail == null || !canRead(mail, empId)) {
            throw new IllegalArgumentException("邮件不存在！");
        }
        return row("EmailID", emailId, "Subject", str(mail.get("Subject")), "Content", str(mail.get("Content")),
                "SendEmpID", intOf(mail.get("SendEmpID")), "SendEmpName", MsgCalls.empName(s, mail.get("SendEmpID")),
                "Status", intOf(mail.get("Status")), "CDate", str(mail.get("CDate")),
                "mainEmpIds", str(mail.get("mainEmpIds")), "mainEmpNames", names(s, str(mail.get("mainEmpIds"))),
                "copyEmpIds", str(mail.get("copyEmpIds")), "copyEmpNames", names(s, str(mail.get("copyEmpIds"))),
                "ioFileAttArr", new ArrayList<>());
    }

    /** Status of the answer is the mail's id, -1 when it is refused. */
    static Object save(OaServer s, int empId, int id, String subject, String content, int status, String mainEmpIds, String copyEmpIds) {
        if (subject.trim().isEmpty()) {
            return MsgCalls.result(-1, "请输入邮件主题！");
        }
        if (status == 1 && mainEmpIds.trim().isEmpty()) {
            return MsgCalls.result(-1, "请选择收件人！");
        }
        if (id != 0) {
            Map<String, Object> old = s.store.first("Emails", eq("EmailID", id));
            if (old == null || intOf(old.get("SendEmpID")) != empId || intOf(old.get("Status")) != 0) {
                return MsgCalls.result(-1, "邮件不能修改！");
            }
            s.store.delete("Emails", eq("EmailID", id));
        } else {
            id = s.store.nextId("Emails", "EmailID");
        }
        s.store.insert("Emails", row("EmailID", id, "Subject", subject, "Content", content, "SendEmpID", empId, "Status", status,
                "CDate", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"), "mainEmpIds", mainEmpIds, "copyEmpIds", copyEmpIds));
        return MsgCalls.result(id, status == 1 ? "发送成功！" : "保存成功！");
    }
}
