// The file cabinet calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: FolderDocs (folderDocID, hiFolderID, folderDocName, folderCode, cEmpID, cDate, isFolder, isPrivate,
 * rank, keyword, author, summitMan, origin, note; folders and documents of the cabinet, hiFolderID -1 is the
 * root), FolderDocScores (docScoreID, docID, scoreEmpID, cDate, score), FolderDocComments (docCommentID, docID,
 * commentEmpID, cDate, commentary), FolderDocFiles (FileId, docID, FileName, FileSize, PostEmpId, UDate).
 * A private folder is listed for everyone and opened only by its creator (the client checks cEmpID).
 */
final class FolderDocCalls {
    private FolderDocCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetFolderDocInfoList", c -> items(s, children(s, intOf(c.param("hiFolderID")))));
        s.soap("SearchFolderDocInfoList", c -> items(s, search(s, intOf(c.param("isSearchFolder")), intOf(c.param("isSearchDoc")),
                c.param("searchCode"), c.param("searchText"))));
        s.soap("GetNewFolderDocInfoList", c -> items(s, newest(s, 0, 10)));
        s.soap("GetMoreNewFolderDocInfoList", c -> row("listBean", items(s, newest(s, intOf(c.param("iPageNum")), intOf(c.param("iPageSize")))),
                "TotalRecord", documents(s).size()));
        s.soap("GetFolderDocInfo", c -> docInfo(s.store.first("FolderDocs", eq("folderDocID", intOf(c.param("docID"))))));
        s.soap("GetFolderDocScoreList", c -> scores(s, intOf(c.param("docID"))));
        s.soap("AddFolderDocScore", c -> addScore(s, c.empId(), intOf(c.param("docID")), intOf(c.param("score"))));
        s.soap("GetFolderDocCommentList", c -> comments(s, intOf(c.param("docID"))));
        s.soap("AddFolderDocComment", c -> addComment(s, c.empId(), intOf(c.param("docID")), c.param("commentary")));
        s.soap("GetFolderDocFileList", c -> files(s, intOf(c.param("docID")), c.param("modCode")));

        s.rest("v1/FolderDoc/GetFolderDocInfoList", r -> json(s, children(s, intOf(r.query("hiFolderID")))));
        s.rest("v1/FolderDoc/SearchFolderDocInfoList", r -> json(s, search(s, intOf(r.query("isSearchFolder")),
                intOf(r.query("isSearchDoc")), r.query("searchCode"), r.query("searchText"))));
    }

    static List<Map<String, Object>> children(OaServer s, int folderId) {
        return s.store.select("FolderDocs", eq("hiFolderID", folderId));
    }

    static List<Map<String, Object>> documents(OaServer s) {
        List<Map<String, Object>> docs = s.store.select("FolderDocs", d -> !boolOf(d.get("isFolder")));
        docs.sort(Comparator.comparing((Map<String, Object> d) -> str(d.get("cDate"))).reversed());
        return docs;
    }

    /** Folders and/or documents whose name holds the text, whose folderCode starts with searchCode ("" is everywhere). */
    static List<Map<String, Object>> search(OaServer s, int isSearchFolder, int isSearchDoc, String searchCode, String searchText) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> d : s.store.table("FolderDocs")) {
            boolean folder = boolOf(d.get("isFolder"));
            if ((folder ? isSearchFolder : isSearchDoc) != 1 || !str(d.get("folderDocName")).contains(searchText)) {
                continue;
            }
            if (!str(d.get("folderCode")).startsWith(searchCode)) {
                continue;
            }
            result.add(d);
        }
        return result;
    }

    /** Page iPageNum (1-based) of the documents, newest first; page 0 is the first page. */
    static List<Map<String, Object>> newest(OaServer s, int page, int size) {
        List<Map<String, Object>> docs = documents(s);
        int from = Math.max(page - 1, 0) * size;
        return docs.subList(Math.min(from, docs.size()), Math.min(from + size, docs.size()));
    }

    static Map<String, Object> item(OaServer s, Map<String, Object> d) {
        return row("@name", "FolderDocItem", "folderDocID", intOf(d.get("folderDocID")), "hiFolderID", intOf(d.get("hiFolderID")),
                "folderDocName", str(d.get("folderDocName")), "folderCode", str(d.get("folderCode")), "cEmpID", intOf(d.get("cEmpID")),
                "cEmpName", MsgCalls.empName(s, d.get("cEmpID")), "cDate", str(d.get("cDate")),
                "isFolder", boolOf(d.get("isFolder")), "isPrivate", boolOf(d.get("isPrivate")));
    }

    static List<Object> items(OaServer s, List<Map<String, Object>> rows) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> d : rows) {
            result.add(item(s, d));
        }
        return result;
    }

    static List<Object> json(OaServer s, List<Map<String, Object>> rows) {
        List<Object> result = items(s, rows);
        for (Object o : result) {
            ((Map<?, ?>) o).remove("@name");
        }
        return result;
    }

    static Object docInfo(Map<String, Object> d) {
        if (d == null) {
            return row("docID", 0, "docName", "", "rank", "", "keyword", "", "author", "", "summitMan", "", "origin", "", "note", "");
        }
        return row("docID", intOf(d.get("folderDocID")), "docName", str(d.get("folderDocName")), "rank", str(d.get("rank")),
                "keyword", str(d.get("keyword")), "author", str(d.get("author")), "summitMan", str(d.get("summitMan")),
                "origin", str(d.get("origin")), "note", str(d.get("note")));
    }

    static Object scores(OaServer s, int docId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("FolderDocScores", eq("docID", docId))) {
            result.add(row("@name", "FmDocScore", "docID", docId, "docScoreID", intOf(r.get("docScoreID")),
                    "scoreEmpName", MsgCalls.empName(s, r.get("scoreEmpID")), "cDate", str(r.get("cDate")), "score", intOf(r.get("score"))));
        }
        return result;
    }

    /** One score a user and document; scoring again replaces it. */
    static Object addScore(OaServer s, int empId, int docId, int score) {
        if (s.store.first("FolderDocs", eq("folderDocID", docId)) == null) {
            return MsgCalls.result(0, "文档不存在！");
        }
        if (score < 10 || score > 100) {
            return MsgCalls.result(0, "评分应在10到100之间！");
        }
        s.store.delete("FolderDocScores", eq("docID", docId).and(eq("scoreEmpID", empId)));
        s.store.insert("FolderDocScores", row("docScoreID", s.store.nextId("FolderDocScores", "docScoreID"), "docID", docId,
                "scoreEmpID", empId, "cDate", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"), "score", score));
        return MsgCalls.result(1, "评分成功！");
    }

    static Object comments(OaServer s, int docId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("FolderDocComments", eq("docID", docId))) {
            result.add(row("@name", "FmDocComment", "docCommentID", intOf(r.get("docCommentID")), "docID", docId,
                    "commentEmpName", MsgCalls.empName(s, r.get("commentEmpID")), "cDate", str(r.get("cDate")), "commentary", str(r.get("commentary"))));
        }
        return result;
    }

    static Object addComment(OaServer s, int empId, int docId, String commentary) {
        if (s.store.first("FolderDocs", eq("folderDocID", docId)) == null) {
            return MsgCalls.result(0, "文档不存在！");
        }
        if (commentary.trim().isEmpty()) {
            return MsgCalls.result(0, "评论内容不能为空！");
        }
        s.store.insert("FolderDocComments", row("docCommentID", s.store.nextId("FolderDocComments", "docCommentID"), "docID", docId,
                "commentEmpID", empId, "cDate", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"), "commentary", commentary));
        return MsgCalls.result(1, "评论成功！");
    }

    static Object files(OaServer s, int docId, String modCode) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("FolderDocFiles", eq("docID", docId))) {
            result.add(row("@name", "DocFileInfo", "FileId", intOf(f.get("FileId")), "FileName", str(f.get("FileName")),
                    "FileSize", str(f.get("FileSize")), "PostEmpId", intOf(f.get("PostEmpId")),
                    "PostEmpName", MsgCalls.empName(s, f.get("PostEmpId")), "SecFlag", 0, "UDate", str(f.get("UDate")),
                    "DownloadUrl", "", "ModCode", modCode, "SaveToLocal", true));
        }
        return result;
    }
}
