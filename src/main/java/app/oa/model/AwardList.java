/*
 * Groups award items under a header string and exposes them as one flat list where position 0 is
 * the header and each later position p maps to items[p - 1]. Example: with three items
 * getItemCount returns 4 and getItem(2) returns the second item.
 */
package app.oa.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体—奖励分组类
 * 第0项为分组标题，其后为该组的奖励项
 */
public class AwardList {

    public String header;

    public List<AwardItem> items = new ArrayList<>();

    public AwardList(String header) {
        this.header = header;
    }

    public void addItem(AwardItem item){

        items.add(item);
    }

    public Object getItem(int position) {
        return position == 0 ? header : items.get(position-1);
    }

    public int getItemCount() {
        return 1 + items.size();
    }
}
