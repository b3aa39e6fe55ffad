// The attachment-list and edit-lock calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Table read: IoFileAtts {FileId, Mode, ModeID, FileName, FileSize, PostEmpName, CDate, UDate, ...} (written by the
 * upload calls); written here: its lock columns LEmpId, LEmpName, LDate (who edits the file now).
 */
final class AttachmentCalls {
    private AttachmentCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetIoFileAtt", c -> MsgCalls.attachments(s, c.param("sMode"), intOf(c.param("iModeID"))));
        s.soap("GetDocFileInfoList", c -> MsgCalls.attachments(s, c.param("mode"), intOf(c.param("modeID"))));
        s.soap("GetFileAttList", c -> {
            List<Object> list = MsgCalls.attachments(s, c.param("sMode"), intOf(c.param("iModeID")));
            return row("datalist", row("totalItem", list.size(), "data", list));
        });
        s.soap("LockEditFile", c -> lock(s, c));
    }

    /**
     * LockEditFile(FileID, LEmpName, LDate, isLock): "1" when the caller now holds the lock (or gave it back),
     * "0:" and the file's name while another user edits it, "-1" for an unknown file.
     */
    static Object lock(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> att = s.store.first("IoFileAtts", eq("FileId", intOf(c.param("FileID"))));
        if (att == null) {
            return "-1";
        }
        int holder = intOf(att.get("LEmpId"));
        if (holder != 0 && holder != c.empId()) {
            return "0:" + str(att.get("FileName"));
        }
        if (boolOf(c.param("isLock"))) {
            att.put("LEmpId", c.empId());
            att.put("LEmpName", c.param("LEmpName"));
            att.put("LDate", c.param("LDate"));
        } else {
            att.remove("LEmpId");
            att.remove("LEmpName");
            att.remove("LDate");
        }
        return "1";
    }
}
