// The data-publishing (Mbmp) calls of the stand-in OA server, written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Mbmps {Id, Title, Memo, CEmpId, CDate yyyy-MM-ddTHH:mm:ss, Status 0 draft/1 published, IsDep, NeedNote: the
 * receivers reply with a note (ActionRight.Confirm) or, when false, confirm with one tap (ActionRight.MbmpConfirm)};
 * MbmpMembers {MbmpId, EmpId, Special: a user with special rights (the EmpList) rather than a receiver (the
 * DetailList), OpenDate, ConfirmDate, ConfirmNote}. A member's state: 0 unread (no OpenDate), 1 opened, 2 confirmed.
 * Read: Users, Departments.
 */
final class MbmpCalls {
    private MbmpCalls() {
    }

    static void register(OaServer s) {
        s.rest("v1/Mbmp/List", r -> list(s, r.empId(), r.query("searchText"), intOf(r.query("status")),
                intOf(r.query("pageIndex")), intOf(r.query("pageSize"))));
        s.rest("v1/Mbmp/info", r -> info(s, r.empId(), intOf(r.query("id"))));
        s.rest("v1/Mbmp/Confirm", r -> confirm(s, r.empId(), (Map<?, ?>) r.json()));
        s.rest("v1/Mbmp/Delete", r -> delete(s, r.empId(), intOf(((Map<?, ?>) r.json()).get("Id"))));
        s.rest("v1/Mbmp/DetailList", r -> members(s, r.empId(), intOf(r.query("id")), false, intOf(r.query("status")),
                intOf(r.query("pageIndex")), intOf(r.query("pageSize"))));
        s.rest("v1/Mbmp/EmpList", r -> members(s, r.empId(), intOf(r.query("id")), true, intOf(r.query("status")),
                intOf(r.query("pageIndex")), intOf(r.query("pageSize"))));
        s.rest("v1/Mbmp/DetailStatusCount", r -> counts(s, r.empId(), intOf(r.query("id")), false));
        s.rest("v1/Mbmp/EmpStatusCount", r -> counts(s, r.empId(), intOf(r.query("id")), true));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    static Map<String, Object> member(OaServer s, int mbmpId, int empId) {
        return s.store.first("MbmpMembers", eq("MbmpId", mbmpId).and(eq("EmpId", empId)));
    }

    static int state(Map<String, Object> m) {
        return !str(m.get("ConfirmDate")).isEmpty() ? 2 : !str(m.get("OpenDate")).isEmpty() ? 1 : 0;
    }

    /** The creator, and, when the item has special users, those users, see the member lists. */
    static boolean showMbmpEmp(OaServer s, Map<String, Object> item, int empId) {
        Map<String, Object> own = member(s, intOf(item.get("Id")), empId);
        return s.store.count("MbmpMembers", eq("MbmpId", item.get("Id")).and(eq("Special", true))) > 0
                && (intOf(item.get("CEmpId")) == empId || own != null && boolOf(own.get("Special")));
    }

    /** The caller's own items and the published items sent to the caller, newest first; pageIndex counts from 1. */
    static Object list(OaServer s, int empId, String searchText, int status, int pageIndex, int pageSize) {
        List<Map<String, Object>> items = s.store.select("Mbmps", m -> (intOf(m.get("CEmpId")) == empId
                || intOf(m.get("Status")) == 1 && member(s, intOf(m.get("Id")), empId) != null)
                && (status < 0 || intOf(m.get("Status")) == status) && str(m.get("Title")).contains(searchText));
        items.sort((a, b) -> str(b.get("CDate")).compareTo(str(a.get("CDate"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : items) {
            rows.add(row("Id", m.get("Id"), "Title", m.get("Title"), "CempID", m.get("CEmpId"),
                    "CempName", ChatCalls.userName(s, intOf(m.get("CEmpId"))), "DepName", MsgCalls.depName(s, m.get("CEmpId")),
                    "Status", intOf(m.get("Status")), "StatusDesc", intOf(m.get("Status")) == 1 ? "已发布" : "草稿",
                    "CDate", m.get("CDate")));
        }
        return HrCalls.paged(rows, pageIndex - 1, pageSize);
    }

    /** InfoModel; opening marks the caller's membership as opened. An item the caller may not see has CEmpId 0. */
    static Object info(OaServer s, int empId, int id) {
        Map<String, Object> item = s.store.first("Mbmps", eq("Id", id));
        Map<String, Object> own = member(s, id, empId);
        boolean creator = item != null && intOf(item.get("CEmpId")) == empId;
        if (item == null || !creator && (own == null || intOf(item.get("Status")) != 1)) {
            return row("Title", "", "Memo", "", "CEmpId", 0, "IsDep", false, "ShowMbmpEmp", false,
                    "ActionRight", row("Export", false, "Confirm", false, "MbmpConfirm", false, "Delete", false));
        }
        if (own != null && str(own.get("OpenDate")).isEmpty()) {
            own.put("OpenDate", now());
        }
        boolean canConfirm = own != null && state(own) < 2;
        return row("Title", item.get("Title"), "Memo", str(item.get("Memo")), "CEmpId", item.get("CEmpId"),
                "IsDep", boolOf(item.get("IsDep")), "ShowMbmpEmp", showMbmpEmp(s, item, empId),
                "ActionRight", row("Export", creator, "Confirm", canConfirm && boolOf(item.get("NeedNote")),
                        "MbmpConfirm", canConfirm && !boolOf(item.get("NeedNote")), "Delete", creator),
                "ConfirmNote", own == null ? "" : str(own.get("ConfirmNote")));
    }

    /** ConfirmModel {Id, Content}: the caller's reply; once only. */
    static Object confirm(OaServer s, int empId, Map<?, ?> model) {
        Map<String, Object> own = member(s, intOf(model.get("Id")), empId);
        if (own == null) {
            return MsgCalls.result(0, "您不在本次发布的范围内！");
        }
        if (state(own) == 2) {
            return MsgCalls.result(0, "您已批复过！");
        }
        if (str(own.get("OpenDate")).isEmpty()) {
            own.put("OpenDate", now());
        }
        own.put("ConfirmDate", now());
        own.put("ConfirmNote", str(model.get("Content")));
        return MsgCalls.result(1, "批复成功！");
    }

    static Object delete(OaServer s, int empId, int id) {
        if (s.store.count("Mbmps", eq("Id", id).and(eq("CEmpId", empId))) == 0) {
            return MsgCalls.result(0, "只有发布人可以删除！");
        }
        s.store.delete("Mbmps", eq("Id", id));
        s.store.delete("MbmpMembers", eq("MbmpId", id));
        return MsgCalls.result(1, "删除成功！");
    }

    static List<Map<String, Object>> visibleMembers(OaServer s, int empId, int id, boolean special) {
        Map<String, Object> item = s.store.first("Mbmps", eq("Id", id));
        if (item == null || intOf(item.get("CEmpId")) != empId && !showMbmpEmp(s, item, empId)) {
            return new ArrayList<>();
        }
        return s.store.select("MbmpMembers", eq("MbmpId", id).and(m -> boolOf(m.get("Special")) == special));
    }

    /** DetailListModel rows (receivers) or MbmpEmp rows (special users) in one state; pageIndex counts from 0. */
    static Object members(OaServer s, int empId, int id, boolean special, int status, int pageIndex, int pageSize) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : visibleMembers(s, empId, id, special)) {
            if (state(m) != status) {
                continue;
            }
            String open = str(m.get("OpenDate")), confirmed = str(m.get("ConfirmDate"));
            if (special) {
                rows.add(row("EmpId", m.get("EmpId"), "Name", ChatCalls.userName(s, intOf(m.get("EmpId"))),
                        "DepName", MsgCalls.depName(s, m.get("EmpId")),
                        "Desc", status == 2 ? str(m.get("ConfirmNote")) : status == 1 ? "已开封" : "未开封",
                        "ConfDate", confirmed.isEmpty() ? null : confirmed));
            } else {
                rows.add(row("EmpId", m.get("EmpId"), "Name", ChatCalls.userName(s, intOf(m.get("EmpId"))),
                        "OpenDate", open.isEmpty() ? null : open, "ConfirmDate", confirmed.isEmpty() ? null : confirmed,
                        "ConfirmNote", str(m.get("ConfirmNote"))));
            }
        }
        return HrCalls.paged(rows, pageIndex, pageSize);
    }

    static Object counts(OaServer s, int empId, int id, boolean special) {
        int[] n = new int[3];
        for (Map<String, Object> m : visibleMembers(s, empId, id, special)) {
            n[state(m)]++;
        }
        return row("Unread", n[0], "Opened", n[1], "Confirmed", n[2]);
    }
}
