/*
 * Carries the lists behind a forum screen: forum ids and names, theme item names, and smiley ids
 * with their URLs. One constructor reads them from named SOAP properties and the other takes
 * prepared values. Ids and smileys are held as Lists while the name sets are arrays.
 */
package app.forum2;

import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

public class ForumListData {
    public List<String> forumIds;
    public String[] forumNames;
    public String[] themeItemNames;
    public List<String> smileIds;
    public List<String> smileUrls;

    public ForumListData(SoapObject result) {
        this.forumIds = SoapUtils.getStringList(result, "forumIDList");
        this.forumNames = SoapUtils.getStringArray(result, "forumNameList");
        this.themeItemNames = SoapUtils.getStringArray(result, "themeItemNameList");
        this.smileIds = SoapUtils.getStringList(result, "smileIDList");
        this.smileUrls = SoapUtils.getStringList(result, "smileUrlList");
    }

    /**
     * Stores the given references as they are, with no copying, so later changes to the caller's
     * lists or arrays show up here.
     */
    public ForumListData(List<String> forumIds, String[] forumNames, String[] themeItemNames, List<String> smileIds, List<String> smileUrls) {
        this.forumIds = forumIds;
        this.forumNames = forumNames;
        this.themeItemNames = themeItemNames;
        this.smileIds = smileIds;
        this.smileUrls = smileUrls;
    }

    public List<String> getForumIds() {
        return forumIds;
    }

    public String[] getForumNames() {
        return forumNames;
    }

    public String[] getThemeItemNames() {
        return themeItemNames;
    }
}
