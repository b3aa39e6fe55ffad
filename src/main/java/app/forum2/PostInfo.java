/*
 * Holds one forum post for display: subject, post and forum ids, post type, reply count, forum
 * name, author, date and style. fromSoap builds it from a SOAP object by reading each named
 * property as text and parsing the numeric ones. Public fields plus getters and setters let
 * callers read or adjust a post afterwards, for example its reply count.
 */
package app.forum2;

import org.ksoap2.serialization.SoapObject;

public class PostInfo {
    public String subject;//主题名称
    public int postId;//帖子Id,
    public int postType;//帖子类型
    public int totalReplies;//回复数,
    public int forumId;//发帖版块id,
    public String forumName;//发帖板块名称,
    public String authorName;//发帖人姓名,
    /**
     * Raw NikeName from the reply, kept even when authorName took EmpName instead.
     */
    public String nikeName;
    public String date;//发帖时间
    public String style;//风格

    public PostInfo(String subject, int postId, int postType, int totalReplies, int forumId, String forumName, String authorName, String nikeName, String date, String style) {
        this.subject = subject;
        this.postId = postId;
        this.postType = postType;
        this.totalReplies = totalReplies;
        this.forumId = forumId;
        this.forumName = forumName;
        this.authorName = authorName;
        this.nikeName = nikeName;
        this.date = date;
        this.style = style;
    }

    /**
     * Every property read here must be present and non-null, because toString is called on each
     * result. PostID, PostType, CTotalReplies and ForumID must hold decimal integer text, or
     * parseInt throws NumberFormatException.
     */
    public static PostInfo fromSoap(SoapObject s){
        String subject = s.getProperty("Subject").toString();
        int postId = Integer.parseInt(s.getProperty("PostID").toString());
        int postType = Integer.parseInt(s.getProperty("PostType").toString());
        int totalReplies = Integer.parseInt(s.getProperty("CTotalReplies").toString());
        int forumId = Integer.parseInt(s.getProperty("ForumID").toString());
        String forumName = s.getProperty("ForumName").toString();
        String nikeName = s.getProperty("NikeName").toString();

        // Author fallback: a non-empty EmpName wins, else a non-empty NikeName, else the fixed
        // anonymous label. For example, EmpName "" with NikeName "abc" gives "abc", and both empty
        // give "匿名".
        String authorName = !s.getProperty("EmpName").toString().equals("") ?
                s.getProperty("EmpName").toString() :
                !nikeName.equals("") ? nikeName : "匿名";

        String date = s.getProperty("FormattedCDate").toString();
        String style = s.getProperty("Style").toString();

        return new PostInfo(subject, postId, postType, totalReplies, forumId, forumName, authorName, nikeName, date, style);
    }

    public int getTotalReplies() {
        return totalReplies;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public int getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public String getNikeName() {
        return nikeName;
    }

    public int getPostId() {
        return postId;
    }

    public int getPostType() {
        return postType;
    }

    public String getStyle() {
        return style;
    }

    public String getSubject() {
        return subject;
    }

    public void setTotalReplies(int totalReplies) {
        this.totalReplies = totalReplies;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
