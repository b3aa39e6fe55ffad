/*
 * Keeps an ordered list of strings that also serves as a small key-value store. Each entry is a
 * key text followed by semicolon-terminated values: valueAfter reads back the text after a key,
 * and appendValue adds a value to a key's entry unless that value is already present.
 */
package app.pagefile;

import java.util.ArrayList;

public class StringList {
    public boolean add(String str)
    {
        return m_data.add(str);
    }
    public void clear()
    {
        m_data.clear();
    }
    public int size()
    {
        return m_data.size();
    }
    public void removeAt(int index)
    {
        m_data.remove(index);
    }
    public String join()
    {
        // Joins the entries with no separator, so ["a=", "b;"] gives "a=b;"; an empty list gives
        // "".
        int index, count = m_data.size();
        if (count==0) return "";
        String result = "";
        for (index = 0; index < count; index ++)
        {
            result = result + m_data.get(index);
        }
        return result;
    }
    /**
     * Uses the first entry that contains itemName anywhere and returns the text after itemName's
     * first occurrence in it. For example, "Key=x;y;" with "Key=" gives "x;y;". An empty list or
     * no match gives "".
     */
    public String valueAfter(String itemName)
    {
        int x = -1, index, count = m_data.size();
        if (count==0) return "";
        int len = itemName.length();
        for (index = 0; index < count; index++) {
            if (m_data.get(index).contains(itemName))
            {
                x = index;
                break;
            }
        }
        if (x == -1)
        {
            return "";
        }
        else
        {
            index = x;
            x = m_data.get(index).indexOf(itemName);
            return m_data.get(index).substring(x+len);
        }
    }
    public String get(int i)
    {
        return m_data.get(i);
    }
    /**
     * With no matching entry, adds itemName + s + ";", e.g. "Key=" and "x" give "Key=x;".
     * Otherwise "y" turns "Key=x;" into "Key=x;y;". Adding "x" again is skipped because "=x;" is
     * already present.
     */
    public void appendValue(String itemName, String s)
    {
        int x = -1, index, count = m_data.size();
        int len = itemName.length();
        if (count==0) x=-1;
        else {
            for (index = 0; index < count; index++) {
                if (m_data.get(index).contains(itemName))
                {
                    x = index;
                    break;
                }
            }
        }
        if (x == -1)
        {
            m_data.add(itemName + s +";");
        }
        else
        {
            if (m_data.get(x).contains(";" + s +";")) return;
            if (m_data.get(x).contains("=" + s +";")) return;
            m_data.set(x, m_data.get(x) + s +";");
        }
    }

    /**
     * Collects matching entries only when str is exactly "MarkName"; any other argument yields an
     * empty list.
     */
    public StringList filterMarkNames(String str){
        StringList result = new StringList();
        int count = m_data.size();
        for (int i=0; i<count; i++)
        {
            if(m_data.get(i).contains(str)){
                if(str.equals("MarkName")){ result.add(m_data.get(i)); }
            }
        }
        return result;
    }

    public ArrayList<String> m_data = new ArrayList<String>();
}
