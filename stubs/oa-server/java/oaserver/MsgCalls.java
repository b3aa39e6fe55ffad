// The circulation-message (传阅) and notice (公告) calls of the stand-in OA server, written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Msgs (MsgId, EmpId, Subject, Content, CDate, Status: -1 draft, 1 circulating, 3 finished; SmsRemind),
 * MsgRecipients (MsgId, EmpId, IsSeal: true while unread, IsConfirm, ConfirmMsg, Approve: an approver, whose confirmation
 * is his 同意 or 不同意), MsgDiscussions (Id, MsgId,
 * EmpId, Approve, Content, CDate), MsgConcerns (MsgId, EmpId), ReplyTemplates (id, content); Bords (BordId,
 * ColumnId, EmpId, Subject, Content, CDate, Important, EmpIDs: "" for everyone), BordReads (BordId, EmpId),
 * BordColumns (BordID, Name, BordCode, isWrite; from data.json); Users, Departments.
 */
final class MsgCalls {
    private MsgCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetMsgListV66", c -> msgList(s, c));
        s.soap("GetMsgList", c -> datalist(msgItems(s, c), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetMsgInfo", c -> msgInfo(s, c.empId(), intOf(c.param("msgSerId"))));
        s.soap("GetMsgDetail", c -> msgDetail(s, c.empId(), intOf(c.param("MsgID"))));
        s.soap("GetMsgDiscussList", c -> datalist(discussRows(s, intOf(c.param("MsgID")), boolOf(c.param("SortByCDateAsc"))),
                intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetMsgEmpList", c -> datalist(empRows(s, intOf(c.param("iMsgID"))), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetMsgListByCondition", c -> datalist(searchRows(s, c), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("MsgAddUpV22", c -> msgAddUp(s, c));
        s.soap("MsgConfirm", c -> confirm(s, c.empId(), intOf(c.param("iMsgID")), c.param("sConfirmMsg"), c.param("approve"), false));
        s.soap("MsgReConfirm", c -> confirm(s, c.empId(), intOf(c.param("iMsgID")), c.param("sConfirmMsg"), c.param("approve"), true));
        s.soap("MsgDiscussionAddUp", c -> discuss(s, c.empId(), intOf(c.param("MsgID")), c.param("sContent"), ""));
        s.soap("MsgEmpAddUp", c -> addEmps(s, c.empId(), intOf(c.param("MsgID")), c.param("sSelEmpID")));
        s.soap("MsgForwardAddEmp", c -> forward(s, c.empId(), intOf(c.param("MsgID")), c.param("sSelEmpID")));
        s.soap("GetMsgLabelList", c -> labels(s, intOf(c.param("MsgID"))));
        s.soap("SetLabelClosed", c -> result(1, "操作成功"));
        s.soap("DelMsg", c -> delete(s, c.empId(), intOf(c.param("MsgSerID"))));
        s.rest("v1/IfShowMessage/concern", r -> concern(s, r));
        s.rest("v1/IfShowMessage/ReplyTemplates", r -> s.store.table("ReplyTemplates"));
        s.rest("v1/IfShowMessage/addReplyTemplate", r -> str(AddUpCalls.form(r).get("content")).trim().isEmpty() ? result(0, "请输入模板内容")
                : result(intOf(s.store.insert("ReplyTemplates", row("id", s.store.nextId("ReplyTemplates", "id"),
                        "content", str(AddUpCalls.form(r).get("content")))).get("id")), "添加成功"));
        s.rest("v1/IfShowMessage/deleteReplyTemplate", r -> s.store.delete("ReplyTemplates",
                eq("id", intOf(AddUpCalls.form(r).get("id")))) > 0 ? result(1, "删除成功") : result(0, "模板不存在"));

        s.soap("GetBordListV65", c -> bordListV65(s, c));
        s.soap("GetBordList", c -> datalist(bordItems(s, c.empId(), intOf(c.param("iType")), c.param("searchText")),
                intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetBordDetailV22", c -> bordDetail(s, c.empId(), intOf(c.param("ID"))));
        s.rest("v1/Notification/GetBordColumnList", r -> s.store.table("BordColumns"));
        s.rest("v1/Notification/PublishBordPermission", r -> row("IsShow", boolOf(s.store.loginSettings.get("NotificationAddUp"))));
        s.rest("v1/Notification/PublishBord", r -> publishBord(s, r));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> result(int status, String message) {
        return row("Status", status, "Message", message, "OtherMessage", "");
    }

    static String empName(OaServer s, Object empId) {
        return str(AddUpCalls.user(s, intOf(empId)).get("Name"));
    }

    static String depName(OaServer s, Object empId) {
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", AddUpCalls.user(s, intOf(empId)).get("DepId")));
        return dep == null ? "" : str(dep.get("Name"));
    }

    /** The datalist shape: totalItem and the page's rows as data. */
    static Object datalist(List<Map<String, Object>> rows, int page, int size) {
        return row("datalist", row("totalItem", rows.size(), "data", page(rows, page, size)));
    }

    static List<Object> page(List<Map<String, Object>> rows, int page, int size) {
        List<Object> result = new ArrayList<>();
        int from = Math.max(page - 1, 0) * (size <= 0 ? 10 : size);
        for (int i = from; i < rows.size() && i < from + (size <= 0 ? 10 : size); i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String id : text.split("[,;]")) {
            if (intOf(id.trim()) > 0 && !ids.contains(intOf(id.trim()))) {
                ids.add(intOf(id.trim()));
            }
        }
        return ids;
    }

    static Map<String, Object> recipient(OaServer s, int msgId, int empId) {
        return s.store.first("MsgRecipients", eq("MsgId", msgId).and(eq("EmpId", empId)));
    }

    /**
     * The rows of a list type (sType = the client's MsgType + 1): 1 received, 2 sent, 3 circulating, 4 finished,
     * 8 drafts, 9 followed; showUnSeal keeps the unread ones, bShowFinishedOnly the confirmed ones, and without
     * bShowAll only the unconfirmed received ones are shown.
     */
    static List<Map<String, Object>> msgItems(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        int type = intOf(c.param("sType"));
        boolean unread = boolOf(c.param("showUnSeal"));
        boolean all = boolOf(c.param("bShowAll"));
        boolean confirmedOnly = boolOf(c.param("bShowFinishedOnly"));
        String search = c.param("SearchText");
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> msgs = new ArrayList<>(s.store.table("Msgs"));
        msgs.sort((a, b) -> intOf(b.get("MsgId")) - intOf(a.get("MsgId")));
        for (Map<String, Object> m : msgs) {
            int msgId = intOf(m.get("MsgId"));
            int status = intOf(m.get("Status"));
            boolean mine = intOf(m.get("EmpId")) == empId;
            Map<String, Object> rec = recipient(s, msgId, empId);
            boolean keep;
            switch (type) {
                case 1:
                    keep = rec != null && status >= 0 && (!unread || boolOf(rec.get("IsSeal")))
                            && (!confirmedOnly || boolOf(rec.get("IsConfirm")))
                            && (all || unread || !boolOf(rec.get("IsConfirm")));
                    break;
                case 2:
                    keep = mine && status >= 0;
                    break;
                case 3:
                    keep = (mine || rec != null) && status == 1;
                    break;
                case 4:
                    keep = (mine || rec != null) && status == 3;
                    break;
                case 8:
                    keep = mine && status == -1;
                    break;
                case 9:
                    keep = s.store.first("MsgConcerns", eq("MsgId", msgId).and(eq("EmpId", empId))) != null;
                    break;
                default:
                    keep = (mine || rec != null) && status >= 0;
            }
            if (keep && (search.isEmpty() || str(m.get("Subject")).contains(search) || str(m.get("Content")).contains(search))) {
                result.add(msgItem(s, m, rec));
            }
        }
        return result;
    }

    /** app.message.request.MessageItem.fromSoap (and fromSoapWithStatusMap: id, cdate, FormattedCDate, StatusImg). */
    static Map<String, Object> msgItem(OaServer s, Map<String, Object> m, Map<String, Object> rec) {
        int msgId = intOf(m.get("MsgId"));
        List<Map<String, Object>> recs = s.store.select("MsgRecipients", eq("MsgId", msgId));
        List<Map<String, Object>> talks = s.store.select("MsgDiscussions", eq("MsgId", msgId));
        Map<String, Object> last = talks.isEmpty() ? null : talks.get(talks.size() - 1);
        StringBuilder recIds = new StringBuilder();
        StringBuilder recNames = new StringBuilder();
        int unsealed = 0;
        for (Map<String, Object> r : recs) {
            recIds.append(recIds.length() == 0 ? "" : ",").append(intOf(r.get("EmpId")));
            recNames.append(recNames.length() == 0 ? "" : ",").append(empName(s, r.get("EmpId")));
            unsealed += boolOf(r.get("IsSeal")) ? 1 : 0;
        }
        return row("@name", "MsgItem", "Id", msgId, "EmpId", intOf(m.get("EmpId")), "EmpName", empName(s, m.get("EmpId")),
                "Subject", m.get("Subject"), "CDate", m.get("CDate"), "Content", m.get("Content"),
                "isSealFlag", rec != null && boolOf(rec.get("IsSeal")) ? 1 : 0,
                "isConfirm", rec != null && boolOf(rec.get("IsConfirm")) ? 1 : 0,
                "LastReplyEmpId", last == null ? 0 : intOf(last.get("EmpId")),
                "LastReplyContent", last == null ? "" : last.get("Content"),
                "LastReplyEmpName", last == null ? "" : empName(s, last.get("EmpId")),
                "Status", intOf(m.get("Status")), "RecEmpIDs", recIds.toString(), "RecEmpNames", recNames.toString(),
                "replyCount", talks.size(), "sealFragCount", unsealed, "sendEmpCount", recs.size(),
                "attCount", s.store.count("IoFileAtts", eq("Mode", "ifShowMsg").and(eq("ModeID", msgId))),
                "Important", false, "id", msgId, "cdate", m.get("CDate"), "FormattedCDate", m.get("CDate"),
                "StatusImg", intOf(m.get("Status")) == 3 ? "finish.gif" : rec != null && boolOf(rec.get("IsSeal")) ? "inbox.gif" : "pro.gif");
    }

    /** hf.iOffice.module.message.v2.model.MsgListResponseModel: totalItem and the page's rows as datalist. */
    static Object msgList(OaServer s, OaServer.SoapCall c) {
        List<Map<String, Object>> rows = msgItems(s, c);
        return row("totalItem", rows.size(), "datalist", page(rows, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
    }

    /**
     * hf.iOffice.module.message.v2.model.MsgInfo, with the rights of the reader; reading it clears the reader's
     * unread flag. Id 0 is an empty form with the sender's rights.
     */
    static Object msgInfo(OaServer s, int empId, int msgId) {
        Map<String, Object> m = s.store.first("Msgs", eq("MsgId", msgId));
        if (m == null) {
            m = row("MsgId", 0, "EmpId", empId, "Subject", "", "Content", "", "CDate", now(), "Status", -1);
        }
        Map<String, Object> rec = recipient(s, msgId, empId);
        if (rec != null) {
            rec.put("IsSeal", false);
        }
        int status = intOf(m.get("Status"));
        boolean sender = intOf(m.get("EmpId")) == empId;
        boolean canConfirm = rec != null && status >= 0 && !boolOf(rec.get("IsConfirm"));
        boolean canReConfirm = rec != null && boolOf(rec.get("IsConfirm"));
        List<Object> talks = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("MsgDiscussions", eq("MsgId", msgId))) {
            talks.add(row("@name", "MsgDiscuss", "Id", d.get("Id"), "EmpId", d.get("EmpId"), "Name", empName(s, d.get("EmpId")),
                    "Approve", d.get("Approve"), "Content", d.get("Content"), "HumanizationCDate", d.get("CDate")));
        }
        StringBuilder recIds = new StringBuilder();
        StringBuilder approveIds = new StringBuilder();
        for (Map<String, Object> r : s.store.select("MsgRecipients", eq("MsgId", msgId))) {
            StringBuilder ids = boolOf(r.get("Approve")) ? approveIds : recIds;
            ids.append(ids.length() == 0 ? "" : ",").append(intOf(r.get("EmpId")));
        }
        boolean involved = sender || rec != null;
        return row("MsgSerId", msgId, "EmpId", intOf(m.get("EmpId")), "EmpName", empName(s, m.get("EmpId")),
                "FromDepName", depName(s, m.get("EmpId")), "Subject", m.get("Subject"), "Content", m.get("Content"),
                "CDate", str(m.get("CDate")).replace(' ', 'T'), "HumanizationCDate", m.get("CDate"), "Status", status,
                "bsecret", false, "sendEmpCount", s.store.count("MsgRecipients", eq("MsgId", msgId)),
                "MsgRecipientEmpIDs", recIds.toString(), "MsgApproveEmpIDs", approveIds.toString(), "MsgDiscussList", talks,
                "ioFileAttArr", attachments(s, "ifShowMsg", msgId),
                "CanConfirmMsg", canConfirm, "CanReConfirmMsg", canReConfirm, "CanAddEmp", involved && status >= 0,
                "CanUploadAtt", involved && status != 3,
                "actionRight", row("canDelMsg", sender, "canForward", involved && status >= 0, "canDownAtt", true,
                        "maxEmpValue", intOf(s.store.server.get("MsgMaxAddEmpNum")), "Edit", sender && status == -1,
                        "isApproveMode", approveIds.length() > 0, "isCanAddApproveEmp", false,
                        "isNeedApprove", canConfirm && boolOf(rec.get("Approve")),
                        "Concern", s.store.first("MsgConcerns", eq("MsgId", msgId).and(eq("EmpId", empId))) == null ? 0 : 1,
                        "CanUploadAtt", involved && status != 3, "CanUploadVideo", true, "CanUploadFile", true,
                        "showSendSms", true, "operatingShowText", false));
    }

    /**
     * GetMsgDetail (the legacy detail): datalist with the message as data's one row, its recipients, and the reader's
     * rights (CanConfirmMsg 1 while unconfirmed, ConfirmStatus 1 once confirmed); reading clears the unread flag.
     */
    static Object msgDetail(OaServer s, int empId, int msgId) {
        Map<String, Object> m = s.store.first("Msgs", eq("MsgId", msgId));
        if (m == null) {
            m = row("MsgId", msgId, "EmpId", 0, "Subject", "", "Content", "", "CDate", "", "Status", -1);
        }
        Map<String, Object> rec = recipient(s, msgId, empId);
        if (rec != null) {
            rec.put("IsSeal", false);
        }
        int status = intOf(m.get("Status"));
        StringBuilder recIds = new StringBuilder();
        for (Map<String, Object> r : s.store.select("MsgRecipients", eq("MsgId", msgId))) {
            recIds.append(recIds.length() == 0 ? "" : ",").append(intOf(r.get("EmpId")));
        }
        List<Object> data = new ArrayList<>();
        data.add(row("@name", "MsgDetail", "Subject", m.get("Subject"), "Content", m.get("Content"), "CDate", m.get("CDate"),
                "EmpName", empName(s, m.get("EmpId")), "FromDepName", depName(s, m.get("EmpId")), "EmpID", intOf(m.get("EmpId")),
                "readd", rec != null && status >= 0, "Status", status, "bsecret", false));
        return row("datalist", row("isNeedUploadBtn", (intOf(m.get("EmpId")) == empId || rec != null) && status != 3,
                "OpenOkFlag", false, "data", data, "MsgRecipientEmpIDs", recIds.toString(),
                "CanConfirmMsg", rec != null && status >= 0 && !boolOf(rec.get("IsConfirm")) ? 1 : 0,
                "ConfirmStatus", rec != null && boolOf(rec.get("IsConfirm")) ? 1 : 0));
    }

    static List<Map<String, Object>> discussRows(OaServer s, int msgId, boolean ascending) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("MsgDiscussions", eq("MsgId", msgId))) {
            rows.add(ascending ? rows.size() : 0, row("@name", "MsgDiscuss", "Name", empName(s, d.get("EmpId")),
                    "HumanizationCDate", d.get("CDate"), "CDate", d.get("CDate"), "Content", d.get("Content")));
        }
        return rows;
    }

    /** GetMsgEmpList: each recipient's name, state (未阅, 已阅, 已确认) and confirmation note. */
    static List<Map<String, Object>> empRows(OaServer s, int msgId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("MsgRecipients", eq("MsgId", msgId))) {
            rows.add(row("@name", "MsgEmp", "name", empName(s, r.get("EmpId")),
                    "status", boolOf(r.get("IsConfirm")) ? "已确认" : boolOf(r.get("IsSeal")) ? "未阅" : "已阅", "note", str(r.get("ConfirmMsg"))));
        }
        return rows;
    }

    /**
     * GetMsgListByCondition (the legacy search): EmpType 0 all, 1 received, 2 sent; MsgStatus 0 all, otherwise for
     * received 1 unconfirmed, 2 confirmed, 3 finished, for sent 1 circulating, 2 finished, 4 drafts; Title,
     * SenderName and SearchText narrow by subject, sender and subject or content.
     */
    static List<Map<String, Object>> searchRows(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        int empType = intOf(c.param("EmpType"));
        int msgStatus = intOf(c.param("MsgStatus"));
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> msgs = new ArrayList<>(s.store.table("Msgs"));
        msgs.sort((a, b) -> intOf(b.get("MsgId")) - intOf(a.get("MsgId")));
        for (Map<String, Object> m : msgs) {
            int status = intOf(m.get("Status"));
            boolean mine = intOf(m.get("EmpId")) == empId;
            Map<String, Object> rec = recipient(s, intOf(m.get("MsgId")), empId);
            boolean keep = empType == 1 ? rec != null && status >= 0 : empType == 2 ? mine : (mine || rec != null) && (status >= 0 || mine);
            if (keep && msgStatus > 0) {
                if (empType == 2) {
                    keep = msgStatus == 1 ? status == 1 : msgStatus == 2 ? status == 3 : msgStatus == 4 && status == -1;
                } else {
                    boolean confirmed = rec != null && boolOf(rec.get("IsConfirm"));
                    keep = msgStatus == 1 ? status == 1 && rec != null && !confirmed : msgStatus == 2 ? confirmed
                            : msgStatus == 3 ? status == 3 : msgStatus == 5 && mine && status == -1;
                }
            }
            keep = keep && str(m.get("Subject")).contains(c.param("Title")) && empName(s, m.get("EmpId")).contains(c.param("SenderName"))
                    && (str(m.get("Subject")).contains(c.param("SearchText")) || str(m.get("Content")).contains(c.param("SearchText")));
            if (keep) {
                result.add(msgItem(s, m, rec));
            }
        }
        return result;
    }

    /** The IoFileAtts rows (written by the upload calls) of a record, as IoFileAtt reads them. */
    static List<Object> attachments(OaServer s, String mode, int modeId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> a : s.store.select("IoFileAtts", eq("Mode", mode).and(eq("ModeID", modeId)))) {
            Map<String, Object> att = new LinkedHashMap<>(a);
            att.put("@name", "IoFileAtt");
            result.add(att);
        }
        return result;
    }

    /** iStatus 0 sends (the recipients and the approvers, approveEmps, get it unread), -1 keeps a draft; Status is the message id. */
    static Object msgAddUp(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        int status = intOf(c.param("iStatus"));
        int msgId = intOf(c.param("iMsgID"));
        List<Integer> recipients = ids(c.param("sRecipientEmpIDs"));
        List<Integer> approvers = ids(c.param("approveEmps"));
        if (c.param("sTitle").trim().isEmpty()) {
            return result(-1, "请输入标题！");
        }
        if (status >= 0 && recipients.isEmpty() && approvers.isEmpty()) {
            return result(-1, "请选择接收人！");
        }
        Map<String, Object> m = msgId > 0 ? s.store.first("Msgs", eq("MsgId", msgId).and(eq("EmpId", empId))) : null;
        if (m == null) {
            msgId = s.store.nextId("Msgs", "MsgId");
            m = s.store.insert("Msgs", row("MsgId", msgId, "EmpId", empId));
        }
        m.put("Subject", c.param("sTitle"));
        m.put("Content", c.param("sContent"));
        m.put("CDate", now());
        m.put("SmsRemind", boolOf(c.param("bMobileRemind")));
        m.put("Status", status >= 0 ? 1 : -1);
        final int id = msgId;
        s.store.delete("MsgRecipients", eq("MsgId", id));
        approvers.stream().filter(a -> !recipients.contains(a)).forEach(recipients::add);
        for (int rec : recipients) {
            s.store.insert("MsgRecipients", row("MsgId", id, "EmpId", rec, "IsSeal", true, "IsConfirm", false, "ConfirmMsg", "",
                    "Approve", approvers.contains(rec)));
            if (status >= 0) {
                DesktopCalls.addMessage(s, rec, 1, "ifShowMsg", String.valueOf(id), "传阅", c.param("sTitle"));
            }
        }
        return result(msgId, status >= 0 ? "发送成功！" : "保存成功！");
    }

    /** The reader confirms (once, or again with a new opinion); when every recipient has confirmed it is finished. */
    static Object confirm(OaServer s, int empId, int msgId, String text, String approve, boolean again) {
        Map<String, Object> m = s.store.first("Msgs", eq("MsgId", msgId));
        Map<String, Object> rec = recipient(s, msgId, empId);
        if (m == null || rec == null) {
            return result(0, "您不是此传阅的接收人！");
        }
        if (boolOf(rec.get("IsConfirm")) && !again) {
            return result(0, "您已确认过此传阅！");
        }
        rec.put("IsConfirm", true);
        rec.put("IsSeal", false);
        rec.put("ConfirmMsg", text);
        if (!text.isEmpty() || !approve.isEmpty()) {
            discuss(s, empId, msgId, text.isEmpty() ? approve : text, approve.isEmpty() ? "确认" : approve);
        }
        Predicate<Map<String, Object>> open = eq("MsgId", msgId).and(r -> !boolOf(r.get("IsConfirm")));
        if (s.store.count("MsgRecipients", open) == 0) {
            m.put("Status", 3);
        }
        return result(1, "确认成功！");
    }

    static Object discuss(OaServer s, int empId, int msgId, String text, String approve) {
        if (s.store.first("Msgs", eq("MsgId", msgId)) == null) {
            return result(0, "传阅不存在！");
        }
        if (text.trim().isEmpty()) {
            return result(0, "请输入内容！");
        }
        s.store.insert("MsgDiscussions", row("Id", s.store.nextId("MsgDiscussions", "Id"), "MsgId", msgId, "EmpId", empId,
                "Approve", approve, "Content", text, "CDate", now()));
        return result(1, "发表成功！");
    }

    static Object addEmps(OaServer s, int empId, int msgId, String empIds) {
        Map<String, Object> m = s.store.first("Msgs", eq("MsgId", msgId));
        if (m == null) {
            return result(0, "传阅不存在！");
        }
        int added = 0;
        for (int rec : ids(empIds)) {
            if (recipient(s, msgId, rec) == null && rec != intOf(m.get("EmpId"))) {
                s.store.insert("MsgRecipients", row("MsgId", msgId, "EmpId", rec, "IsSeal", true, "IsConfirm", false, "ConfirmMsg", ""));
                DesktopCalls.addMessage(s, rec, 1, "ifShowMsg", String.valueOf(msgId), "传阅", str(m.get("Subject")));
                added++;
            }
        }
        if (added > 0 && intOf(m.get("Status")) == 3) {
            m.put("Status", 1);
        }
        return added > 0 ? result(1, "知会成功！") : result(0, "所选人员已在接收人中！");
    }

    /** Forwarding starts a draft of the forwarder with the same subject and content; Status is its id. */
    static Object forward(OaServer s, int empId, int msgId, String empIds) {
        Map<String, Object> m = s.store.first("Msgs", eq("MsgId", msgId));
        if (m == null) {
            return result(-1, "传阅不存在！");
        }
        int id = s.store.nextId("Msgs", "MsgId");
        s.store.insert("Msgs", row("MsgId", id, "EmpId", empId, "Subject", "转发：" + str(m.get("Subject")),
                "Content", m.get("Content"), "CDate", now(), "Status", -1, "SmsRemind", false));
        for (int rec : ids(empIds)) {
            s.store.insert("MsgRecipients", row("MsgId", id, "EmpId", rec, "IsSeal", true, "IsConfirm", false, "ConfirmMsg", ""));
        }
        return result(id, "已生成转发传阅，请确认后发送");
    }

    /** hf.iOffice.module.message.v2.model.MsgLabel: UnSealFlag and LabeledFlag are sent inverted (false = read / confirmed). */
    static Object labels(OaServer s, int msgId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("MsgRecipients", eq("MsgId", msgId))) {
            result.add(row("@name", "MsgLabel", "EmpId", intOf(r.get("EmpId")), "Name", empName(s, r.get("EmpId")),
                    "UnSealFlag", boolOf(r.get("IsSeal")), "LabeledFlag", !boolOf(r.get("IsConfirm"))));
        }
        return result;
    }

    static Object delete(OaServer s, int empId, int msgId) {
        if (s.store.delete("Msgs", eq("MsgId", msgId).and(eq("EmpId", empId))) == 0) {
            return result(0, "只能删除自己发送的传阅！");
        }
        s.store.delete("MsgRecipients", eq("MsgId", msgId));
        s.store.delete("MsgDiscussions", eq("MsgId", msgId));
        return result(1, "删除成功！");
    }

    /** IfShowMessageConcernModel: MsgId and Concern (follow or unfollow). */
    static Object concern(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        int msgId = intOf(body.get("MsgId"));
        s.store.delete("MsgConcerns", eq("MsgId", msgId).and(eq("EmpId", r.empId())));
        if (boolOf(body.get("Concern"))) {
            s.store.insert("MsgConcerns", row("MsgId", msgId, "EmpId", r.empId()));
            return result(1, "关注成功");
        }
        return result(1, "已取消关注");
    }

    /** Notices the user may read, newest first: iType 1 unread, 2 read, 0 all. */
    static List<Map<String, Object>> bordItems(OaServer s, int empId, int type, String search) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> bords = new ArrayList<>(s.store.table("Bords"));
        bords.sort((a, b) -> intOf(b.get("BordId")) - intOf(a.get("BordId")));
        for (Map<String, Object> b : bords) {
            int bordId = intOf(b.get("BordId"));
            boolean forMe = str(b.get("EmpIDs")).isEmpty() || ids(str(b.get("EmpIDs"))).contains(empId) || intOf(b.get("EmpId")) == empId;
            boolean read = s.store.first("BordReads", eq("BordId", bordId).and(eq("EmpId", empId))) != null;
            if (forMe && (type == 0 || (type == 1) != read)
                    && (search == null || search.isEmpty() || str(b.get("Subject")).contains(search))) {
                Map<String, Object> column = s.store.first("BordColumns", eq("BordID", b.get("ColumnId")));
                result.add(row("@name", "DorraTec", "Id", bordId, "Subject", b.get("Subject"), "Content", b.get("Content"),
                        "TypeName", column == null ? "" : column.get("Name"), "EmpName", empName(s, b.get("EmpId")),
                        "CDate", b.get("CDate"), "AttCount", s.store.count("IoFileAtts", eq("Mode", "dorraTec").and(eq("ModeID", bordId))),
                        "IsRead", read));
            }
        }
        return result;
    }

    /** GetBordListV65: DorraTecList and TotolCount (sic), one page. */
    static Object bordListV65(OaServer s, OaServer.SoapCall c) {
        List<Map<String, Object>> rows = bordItems(s, c.empId(), intOf(c.param("iType")), c.param("searchText"));
        return row("DorraTecList", page(rows, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))), "TotolCount", rows.size());
    }

    /** mail.Mail / board.BordDetail; reading marks the notice read. */
    static Object bordDetail(OaServer s, int empId, int bordId) {
        Map<String, Object> b = s.store.first("Bords", eq("BordId", bordId));
        if (b == null) {
            return row("Id", 0, "EmpName", "", "SendDep", "", "Subject", "", "Content", "", "SubTitle", "", "BordId", 0, "FormatedCDate", "");
        }
        if (s.store.first("BordReads", eq("BordId", bordId).and(eq("EmpId", empId))) == null) {
            s.store.insert("BordReads", row("BordId", bordId, "EmpId", empId));
        }
        return row("Id", bordId, "EmpName", empName(s, b.get("EmpId")), "SendDep", depName(s, b.get("EmpId")),
                "Subject", b.get("Subject"), "Content", b.get("Content"), "SubTitle", "", "BordId", bordId,
                "FormatedCDate", b.get("CDate"), "IoFileAttList", attachments(s, "dorraTec", bordId));
    }

    /** PublishBord: a column the user may write to, a subject; Status is the new notice id. */
    static Object publishBord(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        Map<String, Object> column = s.store.first("BordColumns", eq("BordID", intOf(body.get("BordID"))));
        if (!boolOf(s.store.loginSettings.get("NotificationAddUp"))) {
            return result(0, "您没有发布公告的权限！");
        }
        if (column == null || !boolOf(column.get("isWrite"))) {
            return result(0, "请选择可发布的栏目！");
        }
        if (str(body.get("Subject")).trim().isEmpty()) {
            return result(0, "请输入标题！");
        }
        int id = s.store.nextId("Bords", "BordId");
        s.store.insert("Bords", row("BordId", id, "ColumnId", intOf(body.get("BordID")), "EmpId", r.empId(),
                "Subject", body.get("Subject"), "Content", str(body.get("Content")), "CDate", now(),
                "Important", boolOf(body.get("Important")), "EmpIDs", str(body.get("EmpIDs"))));
        return result(id, "发布成功！");
    }
}
