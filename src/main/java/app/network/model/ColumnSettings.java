/*
 * Holds one column's display settings. Only selected and rowCount have setters and top has no
 * getter, though every field is public and can be written directly.
 */
package app.network.model;

public class ColumnSettings {
    //类型
    public int type;
    public int level;
    //栏目id
    public int columnId;
    //栏目名称
    public String columnName;
    //是否置顶
    public boolean top;
    //是否显示
    public boolean show;
    //栏目上的文章数量
    public int rowCount;
    //顺序
    public int sortOrder;
    //是否选中
    public boolean selected;
    public boolean fixed;

    /**
     * The argument order differs from the field order: sortOrder comes before rowCount, and both
     * are ints, so swapping them compiles silently. level, fixed and type come last.
     */
    public ColumnSettings(int columnId, String columnName, boolean top,
                          boolean show, int sortOrder, int rowCount, boolean selected, int level, boolean fixed, int type) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.top = top;
        this.show = show;
        this.sortOrder = sortOrder;
        this.rowCount = rowCount;
        this.selected = selected;
        this.level = level;
        this.fixed = fixed;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getRowCount() {
        return rowCount;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
