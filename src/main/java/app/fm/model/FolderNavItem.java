/*
 * A navigation step in the file cabinet: the folder it names and the list of items shown for it.
 * It also carries a selected flag, which the constructor leaves false and setSelected changes.
 */
package app.fm.model;

import java.util.List;

/**
 * One breadcrumb of the file cabinet: the folder's name, id and code and the items shown for it.
 */
public class FolderNavItem {
    public String name;
    public int folderId;
    public String folderCode;
    /**
     * Kept as the same list object passed in, so later changes to that list show here.
     */
    public List<FolderDocItem2> children;
    public boolean selected;

    public FolderNavItem(String name, int folderId, String folderCode, List<FolderDocItem2> children) {
        this.name = name;
        this.folderId = folderId;
        this.folderCode = folderCode;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getFolderCode() {
        return folderCode;
    }

    public List<FolderDocItem2> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
