// The forum (论坛) calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: ForumGroups (ForumGroupID, Name), Forums (ForumID, ForumGroupID, Name), ForumThemes (Name) (from
 * data.json); ForumPosts (PostID, ThreadID: the first post's PostID, ForumID, EmpID, Anonymous, NikeName, Subject,
 * Body, SmileyID, CDate, PublicFlag, SortID: 1 for the first post, then one more per reply, Quote: a quoted post's
 * author, date and text); ForumVotes (threadID,
 * isSingleSelect), ForumVoteOptions (opTionID, threadID, opTionName) (from data.json, no client call writes them),
 * ForumVoteRecords (opTionID, threadID, EmpId); Users.
 */
final class ForumCalls {
    /** Joins the parts of a quote (name, date, text), as the client splits them. */
    static final String SEPARATOR = "\u2228";

    private ForumCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetForumGroupV22", c -> s.store.table("ForumGroups"));
        s.soap("GetPosts", c -> MsgCalls.datalist(threads(s, intOf(c.param("iForumGroupID")), c.param("sSearchText"),
                intOf(c.param("iSortType"))), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetThreadDet", c -> threadDetail(s, intOf(c.param("iPostID")), intOf(c.param("iPageNum")),
                intOf(c.param("iPageSize")), boolOf(c.param("bUp"))));
        s.soap("GetForumAddInfo", c -> addInfo(s));
        s.soap("SumbitForumAddInfo", c -> addThread(s, c.empId(), intOf(c.param("ForumID")), c.param("Subject"),
                c.param("Body"), intOf(c.param("SmileyID")), "1".equals(c.param("showsign")), c.param("NikeName"),
                intOf(c.param("PublicFlag"))));
        s.soap("ReplyForumPostsV22", c -> reply(s, c.empId(), intOf(c.param("iPostID")), c.param("sSubject"),
                c.param("sContent"), boolOf(c.param("bAnonymous")), c.param("sNickName"), intOf(c.param("sSmileID")),
                "1".equals(c.param("iSendType"))));
        s.soap("GetForumVote", c -> vote(s, c.empId(), thread(s, intOf(c.param("postID")))));
        s.soap("SubmitForumVoteList", c -> submitVote(s, c.empId(), intOf(c.param("threadID")), c.param("opTionIDs")));
        s.rest("v1/Forum/GetForumAddInfo", r -> addInfo(s));
        s.rest("v1/Forum/SubmitForumAddInfo", r -> {
            Map<String, Object> f = AddUpCalls.form(r);
            return addThread(s, r.empId(), intOf(f.get("ForumID")), str(f.get("Subject")), str(f.get("Body")),
                    intOf(f.get("SmileyID")), intOf(f.get("Showsign")) == 1, str(f.get("NikeName")), intOf(f.get("PublicFlag")));
        });
        s.rest("v1/Forum/ReplyForumPosts", r -> {
            Map<String, Object> f = AddUpCalls.form(r);
            return reply(s, r.empId(), intOf(f.get("PostId")), str(f.get("Subject")), str(f.get("Content")),
                    boolOf(f.get("Anonymous")), str(f.get("NickName")), intOf(f.get("SmileId")), intOf(f.get("SendType")) == 1);
        });
    }

    /** The thread a post belongs to (its first post), null if there is none. */
    static Map<String, Object> thread(OaServer s, int postId) {
        Map<String, Object> post = s.store.first("ForumPosts", eq("PostID", postId));
        return post == null ? null : s.store.first("ForumPosts", eq("PostID", post.get("ThreadID")));
    }

    static String forumName(OaServer s, Object forumId) {
        Map<String, Object> forum = s.store.first("Forums", eq("ForumID", forumId));
        return forum == null ? "" : str(forum.get("Name"));
    }

    static int replies(OaServer s, Object threadId) {
        return s.store.count("ForumPosts", eq("ThreadID", threadId)) - 1;
    }

    /**
     * The threads of a group (all groups for 0) whose subject holds the search text; sort 0 newest first by the
     * last post, 1 most replies first, 2 newest first by the thread's own date.
     */
    static List<Map<String, Object>> threads(OaServer s, int groupId, String search, int sort) {
        List<Map<String, Object>> firsts = new ArrayList<>();
        for (Map<String, Object> p : s.store.table("ForumPosts")) {
            Map<String, Object> forum = s.store.first("Forums", eq("ForumID", p.get("ForumID")));
            if (intOf(p.get("PostID")) == intOf(p.get("ThreadID")) && forum != null
                    && (groupId == 0 || intOf(forum.get("ForumGroupID")) == groupId) && str(p.get("Subject")).contains(search)) {
                firsts.add(p);
            }
        }
        firsts.sort((a, b) -> {
            if (sort == 1 && replies(s, a.get("ThreadID")) != replies(s, b.get("ThreadID"))) {
                return replies(s, b.get("ThreadID")) - replies(s, a.get("ThreadID"));
            }
            return sort == 0 ? lastPostId(s, b) - lastPostId(s, a) : intOf(b.get("PostID")) - intOf(a.get("PostID"));
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : firsts) {
            boolean anonymous = boolOf(p.get("Anonymous"));
            rows.add(row("Subject", p.get("Subject"), "PostID", p.get("PostID"),
                    "PostType", s.store.first("ForumVotes", eq("threadID", p.get("PostID"))) == null ? 0 : 1,
                    "CTotalReplies", replies(s, p.get("ThreadID")), "ForumID", p.get("ForumID"),
                    "ForumName", forumName(s, p.get("ForumID")), "NikeName", str(p.get("NikeName")),
                    "EmpName", anonymous ? "" : MsgCalls.empName(s, p.get("EmpID")), "FormattedCDate", p.get("CDate"),
                    "Style", ""));
        }
        return rows;
    }

    static int lastPostId(OaServer s, Map<String, Object> first) {
        int last = 0;
        for (Map<String, Object> p : s.store.select("ForumPosts", eq("ThreadID", first.get("ThreadID")))) {
            last = Math.max(last, intOf(p.get("PostID")));
        }
        return last;
    }

    /** The posts of a thread in floor order (bUp) or reversed, a page of them, with the thread's vote flag. */
    static Object threadDetail(OaServer s, int postId, int page, int size, boolean up) {
        Map<String, Object> first = thread(s, postId);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (first != null) {
            List<Map<String, Object>> posts = new ArrayList<>(s.store.select("ForumPosts", eq("ThreadID", first.get("PostID"))));
            posts.sort((a, b) -> up ? intOf(a.get("SortID")) - intOf(b.get("SortID")) : intOf(b.get("SortID")) - intOf(a.get("SortID")));
            for (Map<String, Object> p : posts) {
                boolean anonymous = boolOf(p.get("Anonymous"));
                rows.add(row("PostID", p.get("PostID"), "ForumID", p.get("ForumID"), "Subject", p.get("Subject"),
                        "EmpName", anonymous ? "" : MsgCalls.empName(s, p.get("EmpID")), "RealEmpName", "",
                        "NikeName", str(p.get("NikeName")), "RankName", "", "AvatarUrl", "", "Quote", str(p.get("Quote")),
                        "SortID", p.get("SortID"), "Body", p.get("Body"), "FormattedCDate", p.get("CDate"), "EditNote", "",
                        "SmileyID", intOf(p.get("SmileyID")), "AttName", "", "AttPath", "", "PicPath", "",
                        "EmpID", p.get("EmpID")));
            }
        }
        boolean hasVote = first != null && s.store.first("ForumVotes", eq("threadID", first.get("PostID"))) != null;
        return row("datalist", row("AnonnymousFlag", true, "totalItem", rows.size(),
                "data", MsgCalls.page(rows, page, size), "isShowVote", hasVote));
    }

    static Object addInfo(OaServer s) {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, Object> f : s.store.table("Forums")) {
            ids.add(str(f.get("ForumID")));
            names.add(str(f.get("Name")));
        }
        List<String> themes = new ArrayList<>();
        for (Map<String, Object> t : s.store.table("ForumThemes")) {
            themes.add(str(t.get("Name")));
        }
        return row("forumIDList", ids, "forumNameList", names, "themeItemNameList", themes,
                "smileIDList", new ArrayList<String>(), "smileUrlList", new ArrayList<String>());
    }

    /** A new thread; Status is its id, which the client uploads the attachments under. */
    static Object addThread(OaServer s, int empId, int forumId, String subject, String body, int smileyId,
                            boolean anonymous, String nikeName, int publicFlag) {
        if (s.store.first("Forums", eq("ForumID", forumId)) == null) {
            return MsgCalls.result(0, "论坛不存在");
        }
        if (subject.isEmpty() || body.isEmpty()) {
            return MsgCalls.result(0, "标题和内容不能为空");
        }
        int id = s.store.nextId("ForumPosts", "PostID");
        s.store.insert("ForumPosts", row("PostID", id, "ThreadID", id, "ForumID", forumId, "EmpID", empId,
                "Anonymous", anonymous, "NikeName", anonymous ? nikeName : "", "Subject", subject, "Body", body,
                "SmileyID", smileyId, "CDate", MsgCalls.now(), "PublicFlag", publicFlag, "SortID", 1));
        return MsgCalls.result(id, "发帖成功");
    }

    static Object reply(OaServer s, int empId, int postId, String subject, String content, boolean anonymous,
                        String nickName, int smileId, boolean quote) {
        Map<String, Object> first = thread(s, postId);
        if (first == null) {
            return MsgCalls.result(0, "帖子不存在");
        }
        if (content.isEmpty()) {
            return MsgCalls.result(0, "内容不能为空");
        }
        Map<String, Object> quoted = s.store.first("ForumPosts", eq("PostID", postId));
        int sortId = 0;
        for (Map<String, Object> p : s.store.select("ForumPosts", eq("ThreadID", first.get("PostID")))) {
            sortId = Math.max(sortId, intOf(p.get("SortID")));
        }
        s.store.insert("ForumPosts", row("PostID", s.store.nextId("ForumPosts", "PostID"), "ThreadID", first.get("PostID"),
                "ForumID", first.get("ForumID"), "EmpID", empId, "Anonymous", anonymous, "NikeName", anonymous ? nickName : "",
                "Subject", subject.isEmpty() ? "Re:" + str(first.get("Subject")) : subject, "Body", content,
                "SmileyID", smileId, "CDate", MsgCalls.now(), "PublicFlag", first.get("PublicFlag"), "SortID", sortId + 1,
                "Quote", quote ? String.join(SEPARATOR, boolOf(quoted.get("Anonymous")) ? str(quoted.get("NikeName"))
                        : MsgCalls.empName(s, quoted.get("EmpID")), str(quoted.get("CDate")), str(quoted.get("Body"))) : ""));
        return MsgCalls.result(1, "回复成功");
    }

    /** A thread's vote: the options with their counts and shares; the caller may vote once. */
    static Object vote(OaServer s, int empId, Map<String, Object> first) {
        Map<String, Object> vote = first == null ? null : s.store.first("ForumVotes", eq("threadID", first.get("PostID")));
        if (vote == null) {
            return row("threadID", 0, "isSingleSelect", true, "peopleNum", 0, "isCanVote", false);
        }
        Object threadId = vote.get("threadID");
        List<Map<String, Object>> records = s.store.select("ForumVoteRecords", eq("threadID", threadId));
        List<Integer> people = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (!people.contains(intOf(r.get("EmpId")))) {
                people.add(intOf(r.get("EmpId")));
            }
        }
        List<Object> options = new ArrayList<>();
        for (Map<String, Object> o : s.store.select("ForumVoteOptions", eq("threadID", threadId))) {
            int num = s.store.count("ForumVoteRecords", eq("opTionID", o.get("opTionID")));
            options.add(row("opTionID", o.get("opTionID"), "opTionName", o.get("opTionName"),
                    "percent", records.isEmpty() ? 0 : num * 100 / records.size(), "num", num));
        }
        return row("threadID", threadId, "isSingleSelect", boolOf(vote.get("isSingleSelect")), "peopleNum", people.size(),
                "isCanVote", !people.contains(empId), "forumVoteOpTionList", options);
    }

    /** 1 when the caller's choices are kept, 0 when the thread has no such vote or the caller has voted. */
    static Object submitVote(OaServer s, int empId, int threadId, String optionIds) {
        Map<String, Object> vote = s.store.first("ForumVotes", eq("threadID", threadId));
        List<Integer> ids = MsgCalls.ids(optionIds);
        if (vote == null || ids.isEmpty() || (boolOf(vote.get("isSingleSelect")) && ids.size() > 1)
                || s.store.first("ForumVoteRecords", eq("threadID", threadId).and(eq("EmpId", empId))) != null) {
            return 0;
        }
        for (int id : ids) {
            if (s.store.first("ForumVoteOptions", eq("opTionID", id).and(eq("threadID", threadId))) == null) {
                return 0;
            }
        }
        for (int id : ids) {
            s.store.insert("ForumVoteRecords", row("opTionID", id, "threadID", threadId, "EmpId", empId));
        }
        return 1;
    }
}
