// The background data-sync calls of the stand-in OA server (DataSynchronizationService), written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: OptionPeopleGroups (OptionId, Name, EmpIds comma-joined; the frequent-people groups of the address
 * book); ForumSmiles (SmileID, SmileUrl), none by default; Users.
 */
final class SyncCalls {
    private SyncCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetOptionPeopleInfo", c -> MsgCalls.datalist(optionPeople(s), 1, Integer.MAX_VALUE));
        s.soap("GetForumSmiles", c -> MsgCalls.datalist(smiles(s, c.param("oldSmileIDList")), 1, Integer.MAX_VALUE));
    }

    /** MsgOptionInfo rows: EmpID, Name, OptionID, one per person of each group. */
    static List<Map<String, Object>> optionPeople(OaServer s) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : s.store.table("OptionPeopleGroups")) {
            for (String id : str(g.get("EmpIds")).split(",")) {
                Map<String, Object> u = s.store.first("Users", eq("EmpId", intOf(id)));
                if (u != null) {
                    rows.add(row("@name", "MsgOptionInfo", "EmpID", intOf(u.get("EmpId")), "Name", str(u.get("Name")),
                            "OptionID", str(g.get("OptionId"))));
                }
            }
        }
        return rows;
    }

    /** The smileys the client does not hold yet (oldSmileIDList: the ids it has, comma separated). */
    static List<Map<String, Object>> smiles(OaServer s, String oldIds) {
        List<Integer> old = MsgCalls.ids(oldIds);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : s.store.table("ForumSmiles")) {
            if (!old.contains(intOf(m.get("SmileID")))) {
                rows.add(row("@name", "ForumSmile", "SmileID", intOf(m.get("SmileID")), "SmileUrl", str(m.get("SmileUrl"))));
            }
        }
        return rows;
    }
}
