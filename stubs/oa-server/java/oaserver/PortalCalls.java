// The news portal calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: PortalChannels (Id, Name, Type, Path; type 3 opens Path as a web page), PortalColumns (Id, ChannelId,
 * Name, TypeId, Path; types 8 to 11 are the URL list, chart and forms, any other an article list; a chart's ChartType, a
 * chart's or form's Parms), PortalArticles
 * (ConId, ColumnId, Title, Content, EmpId, CDate, CopyContent), PortalUrls (Id, ColumnId, Name, Path), all from data.json; PortalReads (ConId, EmpId),
 * written when a user opens an article; PortalSso (TabId, EmpId, Json), written by SaveNewPortalSSO. Chart columns count
 * the official documents (NewDocs), form columns list the file cabinet's documents, the effect list shows overdue documents.
 */
final class PortalCalls {
    private PortalCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetChannelAllItem", c -> channels(s, c.empId()));
        s.soap("GetChannelColumn", c -> columns(s, c.empId(), intOf(c.param("channelID"))));
        s.soap("GetChannelColumnV20600", c -> columns(s, c.empId(), intOf(c.param("channelId"))));
        s.soap("GetChannelColumnInfo", c -> {
            List<Map<String, Object>> rows = articles(s, c.param("columnID"), c.param("SearchText"));
            return MsgCalls.datalist(rows, intOf(c.param("PageNum")), intOf(c.param("PageSize")));
        });
        s.soap("GetChannelColumnInfoV20600", c -> {
            List<Map<String, Object>> rows = articles(s, c.param("columnID"), c.param("searchText"));
            return row("totalCount", rows.size(), "datalist", infos(s, c.empId(),
                    MsgCalls.page(rows, intOf(c.param("pageNum")), intOf(c.param("pageSize")))));
        });
        s.soap("GetChannelColumnDetailInfo", c -> detail(s, c.empId(), intOf(c.param("conID"))));
        s.soap("GetNewPortalHome", c -> home(s, c.empId(), intOf(c.param("mode")), intOf(c.param("columnId"))));
        s.soap("GetNewPortalSSO", c -> row("isSSO", false, "parameterMethod", 0, "isNeedSetting", false, "url", "", "list", new ArrayList<>()));
        s.soap("SaveNewPortalSSO", c -> {
            s.store.delete("PortalSso", eq("TabId", intOf(c.param("TabID"))).and(eq("EmpId", c.empId())));
            s.store.insert("PortalSso", row("TabId", intOf(c.param("TabID")), "EmpId", c.empId(), "Json", c.param("jsonContent")));
            return MsgCalls.result(1, "");
        });
        for (String op : new String[]{"GetNewPortalChartInfo", "GetNewPortalChartInfoV21200", "GetNewPortalChartInfoV21300"}) {
            s.soap(op, c -> chart(s, c.empId(), intOf(c.param("columnID")), OaServer.child(c.element, "chardbSetEmpList")));
        }
        s.soap("GetNewPortalFormInfo", c -> form(s, c.empId(), intOf(c.param("columnID")), OaServer.child(c.element, "chardbSetEmpList"), c.param("query")));
        s.soap("GetUrlChannelColumnInfo", c -> urls(s, intOf(c.param("colId"))));
        s.rest("v1/Portal/GetChannelColumnEffShow", r -> effShow(s, r.query("SearchText"), intOf(r.query("PageNum")), intOf(r.query("PageSize"))));
    }

    static Map<String, Object> column(OaServer s, int columnId) {
        Map<String, Object> col = s.store.first("PortalColumns", eq("Id", columnId));
        if (col == null) {
            throw new IllegalArgumentException("栏目不存在！");
        }
        return col;
    }

    /**
     * A chart column (TypeId 9) counts the documents of each document flow: ChartType 2 (the default) as bars in progress
     * and finished, 3 and 4 as lines, 5 with the finished as a line over the bars, 1 as a pie of all documents.
     */
    static Object chart(OaServer s, int empId, int columnId, Element conditions) {
        Map<String, Object> col = column(s, columnId);
        int type = col.containsKey("ChartType") ? intOf(col.get("ChartType")) : 2;
        Predicate<Map<String, Object>> docs = where(col, empId, conditions);
        List<Object> flows = new ArrayList<>();
        List<Object> running = new ArrayList<>();
        List<Object> finished = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        int max = 1;
        for (Map<String, Object> f : s.store.table("NewDocFlows")) {
            flows.add(str(f.get("Name")));
            int r = s.store.count("NewDocs", d -> eq("FlowID", f.get("FlowID")).test(d) && intOf(d.get("Status")) == 1 && docs.test(d));
            int done = s.store.count("NewDocs", d -> eq("FlowID", f.get("FlowID")).test(d) && intOf(d.get("Status")) == 2 && docs.test(d));
            running.add(String.valueOf(r));
            finished.add(String.valueOf(done));
            all.add(String.valueOf(s.store.count("NewDocs", d -> eq("FlowID", f.get("FlowID")).test(d) && docs.test(d))));
            max = Math.max(max, Math.max(r, done));
        }
        List<Object> axes = new ArrayList<>();
        axes.add(row("@name", "NewPortalChartAxis", "axisType", 2, "chartType", 0, "axisColor", 0, "columnName", "FlowName",
                "axisName", "流程", "axisValues", flows, "axisMax", 0, "axisMin", 0));
        if (type == 1) {
            axes.add(row("@name", "NewPortalChartAxis", "axisType", 3, "chartType", 1, "axisColor", 0, "columnName", "Total",
                    "axisName", "公文数", "axisValues", all, "axisMax", 0, "axisMin", 0));
        } else {
            axes.add(row("@name", "NewPortalChartAxis", "axisType", 3, "chartType", type == 5 ? 2 : type, "axisColor", 0, "columnName", "Running",
                    "axisName", "办理中", "axisValues", running, "axisMax", max, "axisMin", 0));
            axes.add(row("@name", "NewPortalChartAxis", "axisType", 3, "chartType", type == 5 ? 3 : type, "axisColor", 0, "columnName", "Finished",
                    "axisName", "已办结", "axisValues", finished, "axisMax", max, "axisMin", 0));
        }
        Map<String, Object> result = row("columnID", columnId, "chartTitle", str(col.get("Name")), "chartType", type, "isHorizontal", false);
        settings(col, conditions, result).put("chartAxisList", axes);
        return result;
    }

    static List<?> parms(Map<String, Object> col) {
        return col.get("Parms") instanceof List ? (List<?>) col.get("Parms") : new ArrayList<>();
    }

    /**
     * The column's Parms (Display, Type, Field, Value) as the chart's or form's settings (isAllowSetting 1 when there are
     * any, checked as the request's conditions are), added to result.
     */
    static Map<String, Object> settings(Map<String, Object> col, Element conditions, Map<String, Object> result) {
        List<?> parms = parms(col);
        List<Integer> checked = new ArrayList<>();
        for (Map<String, Object> cond : checked(conditions)) {
            checked.add(intOf(cond.get("mode")));
        }
        List<Object> parmIndexs = new ArrayList<>();
        List<Object> parmDisplays = new ArrayList<>();
        List<Object> parmTypes = new ArrayList<>();
        List<Object> equals = new ArrayList<>();
        List<Object> equalValues = new ArrayList<>();
        List<Object> dataAffiliation = new ArrayList<>();
        List<Object> isCheck = new ArrayList<>();
        for (int i = 0; i < parms.size(); i++) {
            Map<?, ?> parm = (Map<?, ?>) parms.get(i);
            parmIndexs.add(i + 1);
            parmDisplays.add(str(parm.get("Display")));
            parmTypes.add(intOf(parm.get("Type")));
            equals.add("=");
            equalValues.add(str(parm.get("Value")));
            dataAffiliation.add(intOf(parm.get("Type")) == 2 ? "person" : "");
            isCheck.add(checked.contains(i + 1));
        }
        result.putAll(row("isAllowSetting", parms.isEmpty() ? 0 : 1, "parmIndexs", parmIndexs, "parmDisplays", parmDisplays,
                "parmTypes", parmTypes, "equals", equals, "equalValues", equalValues, "dataAffiliation", dataAffiliation,
                "isCheck", isCheck, "empCode", ""));
        return result;
    }

    /**
     * The checked conditions of chardbSetEmpList (mode = the parameter's index from 1): each keeps the rows whose Field
     * (a comma list) holds the caller (type 2) or the condition's value.
     */
    static Predicate<Map<String, Object>> where(Map<String, Object> col, int empId, Element conditions) {
        List<?> parms = parms(col);
        Predicate<Map<String, Object>> where = d -> true;
        for (Map<String, Object> cond : checked(conditions)) {
            if (intOf(cond.get("mode")) >= 1 && intOf(cond.get("mode")) <= parms.size()) {
                Map<?, ?> parm = (Map<?, ?>) parms.get(intOf(cond.get("mode")) - 1);
                String field = str(parm.get("Field"));
                String value = intOf(parm.get("Type")) == 2 ? String.valueOf(empId) : str(cond.get("equalvalue"));
                where = where.and(d -> Arrays.asList(str(d.get(field)).split(",")).contains(value));
            }
        }
        return where;
    }

    /** The checked ChardbSetEmp conditions of chardbSetEmpList (mode, equal, equalvalue, dataAffiliation, isCheck, type). */
    static List<Map<String, Object>> checked(Element conditions) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Node n = conditions == null ? null : conditions.getFirstChild(); n != null; n = n.getNextSibling()) {
            Map<String, Object> cond = n instanceof Element ? CarFlowCalls.fields((Element) n) : null;
            if (cond != null && boolOf(cond.get("isCheck"))) {
                result.add(cond);
            }
        }
        return result;
    }

    /**
     * A form column (TypeId 10, 11) lists the file cabinet's documents that its settings' checked conditions keep; query
     * (TypeId 11's filter) keeps the rows it matches.
     */
    static Object form(OaServer s, int empId, int columnId, Element conditions, String query) {
        Map<String, Object> col = column(s, columnId);
        List<String> names = Arrays.asList("文档名称", "创建人", "创建时间");
        Predicate<Map<String, Object>> where = where(col, empId, conditions);
        List<Object> datas = new ArrayList<>();
        for (Map<String, Object> d : FolderDocCalls.documents(s)) {
            List<Object> line = new ArrayList<>();
            line.add(str(d.get("folderDocName")));
            line.add(MsgCalls.empName(s, d.get("cEmpID")));
            line.add(str(d.get("cDate")).replace("T", " "));
            if (where.test(d) && matches(names, line, query)) {
                datas.add(line);
            }
        }
        return settings(col, conditions, row("portalID", columnId, "portalName", str(col.get("Name")),
                "columnNames", new ArrayList<Object>(names),
                "columnTypes", new ArrayList<Object>(Arrays.asList("String", "String", "DateTime")), "datas", datas));
    }

    /** The form filter of NewPortSqlSettingItem.getTotalSql: conditions joined by " and ", each "column like|not like|=|<> value". */
    static boolean matches(List<String> names, List<Object> line, String query) {
        for (String condition : query.isEmpty() ? new String[0] : query.split(" and ")) {
            Matcher m = Pattern.compile("\\s*(\\S+)\\s+(not like|like|=|<>)\\s+(.*?)\\s*").matcher(condition);
            if (!m.matches() || !names.contains(m.group(1))) {
                throw new IllegalArgumentException("查询条件有误：" + condition);
            }
            String cell = str(line.get(names.indexOf(m.group(1))));
            String value = m.group(3).replaceAll("^'%?|%?'$", "").replace("''", "'");
            boolean hit = m.group(2).endsWith("like") ? cell.contains(value) : cell.equals(value);
            if (hit == (m.group(2).startsWith("not") || m.group(2).equals("<>"))) {
                return false;
            }
        }
        return true;
    }

    /** A URL column (TypeId 8) lists its links (PortalUrls), each as a ChannelColumn whose Path is the address. */
    static List<Object> urls(OaServer s, int columnId) {
        column(s, columnId);
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> u : s.store.select("PortalUrls", eq("ColumnId", columnId))) {
            result.add(row("@name", "ChannelColumn", "Id", intOf(u.get("Id")), "Name", str(u.get("Name")), "Path", str(u.get("Path")),
                    "TypeId", 8, "NoReadCount", 0));
        }
        return result;
    }

    /** Documents in progress whose current step has waited more than the allowed 3 days, longest first. */
    static Object effShow(OaServer s, String searchText, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> d : s.store.select("NewDocs", d -> intOf(d.get("Status")) == 1 && str(d.get("Title")).contains(searchText))) {
            String arrived = str(d.get("CDate"));
            for (Map<String, Object> st : s.store.select("NewDocSteps", eq("DocID", d.get("DocID")))) {
                arrived = str(st.get("CDate")).compareTo(arrived) > 0 ? str(st.get("CDate")) : arrived;
            }
            long days;
            try {
                days = (now - new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(arrived).getTime()) / 86400000L;
            } catch (java.text.ParseException e) {
                days = 0;
            }
            if (days > 3) {
                rows.add(row("Id", intOf(d.get("DocID")), "Title", str(d.get("Title")), "Name", EmailCalls.names(s, str(d.get("Handlers"))),
                        "CountDay", String.valueOf(days - 3), "AllowDay", "3", "CreateDate", arrived));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("CreateDate"))));
        return row("Items", MsgCalls.page(rows, page, size), "TotalCount", rows.size());
    }

    static boolean read(OaServer s, int empId, Object conId) {
        return s.store.first("PortalReads", eq("ConId", conId).and(eq("EmpId", empId))) != null;
    }

    static int unread(OaServer s, int empId, Predicate<Map<String, Object>> where) {
        int count = 0;
        for (Map<String, Object> a : s.store.select("PortalArticles", where)) {
            if (!read(s, empId, a.get("ConId"))) {
                count++;
            }
        }
        return count;
    }

    static Map<String, Object> channel(OaServer s, int empId, Map<String, Object> ch) {
        int unread = 0;
        for (Map<String, Object> col : s.store.select("PortalColumns", eq("ChannelId", ch.get("Id")))) {
            unread += unread(s, empId, eq("ColumnId", col.get("Id")));
        }
        return row("@name", "ChannelItem", "Id", intOf(ch.get("Id")), "Name", str(ch.get("Name")), "Path", str(ch.get("Path")),
                "Type", intOf(ch.get("Type")), "NoReadCount", unread);
    }

    static List<Object> channels(OaServer s, int empId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> ch : s.store.table("PortalChannels")) {
            result.add(channel(s, empId, ch));
        }
        return result;
    }

    static List<Object> columns(OaServer s, int empId, int channelId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> col : s.store.select("PortalColumns", eq("ChannelId", channelId))) {
            result.add(row("@name", "ChannelColumn", "Id", intOf(col.get("Id")), "Name", str(col.get("Name")), "Path", str(col.get("Path")),
                    "TypeId", intOf(col.get("TypeId")), "NoReadCount", unread(s, empId, eq("ColumnId", col.get("Id")))));
        }
        return result;
    }

    /** Articles of the columns in the comma list (-1 or empty: all columns) whose title holds the text, newest first. */
    static List<Map<String, Object>> articles(OaServer s, String columnIds, String searchText) {
        List<String> ids = new ArrayList<>();
        for (String id : columnIds.split(",")) {
            if (!id.trim().isEmpty() && intOf(id) != -1) {
                ids.add(String.valueOf(intOf(id)));
            }
        }
        List<Map<String, Object>> rows = s.store.select("PortalArticles",
                a -> (ids.isEmpty() || ids.contains(str(a.get("ColumnId")))) && str(a.get("Title")).contains(searchText));
        rows.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("CDate"))).reversed());
        return rows;
    }

    static Map<String, Object> info(OaServer s, int empId, Map<String, Object> a) {
        Map<String, Object> column = s.store.first("PortalColumns", eq("Id", a.get("ColumnId")));
        return row("@name", "ChannelColumnInfo", "columnsID", intOf(a.get("ColumnId")), "conid", intOf(a.get("ConId")),
                "pcolumnID", intOf(a.get("ColumnId")), "title", str(a.get("Title")), "fileAttCount", 0,
                "isNew", !read(s, empId, a.get("ConId")), "EmpName", MsgCalls.empName(s, a.get("EmpId")),
                "ColumnName", column == null ? "" : str(column.get("Name")), "CDate", str(a.get("CDate")).replace("T", " "), "fileID", 0);
    }

    static List<Object> infos(OaServer s, int empId, List<Object> rows) {
        List<Object> result = new ArrayList<>();
        for (Object a : rows) {
            @SuppressWarnings("unchecked")
            Map<String, Object> article = (Map<String, Object>) a;
            result.add(info(s, empId, article));
        }
        return result;
    }

    /** The article; opening it marks it read for the caller. */
    static Object detail(OaServer s, int empId, int conId) {
        Map<String, Object> a = s.store.first("PortalArticles", eq("ConId", conId));
        if (a == null) {
            throw new IllegalArgumentException("文章不存在！");
        }
        if (!read(s, empId, conId)) {
            s.store.insert("PortalReads", row("ConId", conId, "EmpId", empId));
        }
        return row("ConId", conId, "ColumnsId", intOf(a.get("ColumnId")), "Title", str(a.get("Title")), "Content", str(a.get("Content")),
                "EmpName", MsgCalls.empName(s, a.get("EmpId")), "CDate", str(a.get("CDate")), "DepName", MsgCalls.depName(s, a.get("EmpId")),
                "CopyContent", a.get("CopyContent") == null || boolOf(a.get("CopyContent")), "IoFileAttList", new ArrayList<>());
    }

    /**
     * Mode 0 (home): every channel with its columns and the articles of the first column of the first channel;
     * mode 1: the articles of columnId; mode 2: all articles.
     */
    static Object home(OaServer s, int empId, int mode, int columnId) {
        List<Object> channelList = channels(s, empId);
        List<Object> columnLists = new ArrayList<>();
        for (Object ch : channelList) {
            columnLists.add(columns(s, empId, intOf(((Map<?, ?>) ch).get("Id"))));
        }
        String ids = mode == 2 ? "" : String.valueOf(columnId);
        if (mode == 0) {
            ids = "-2";
            if (!columnLists.isEmpty() && !((List<?>) columnLists.get(0)).isEmpty()) {
                ids = str(((Map<?, ?>) ((List<?>) columnLists.get(0)).get(0)).get("Id"));
            }
        }
        List<Map<String, Object>> rows = articles(s, ids, "");
        List<Object> page = infos(s, empId, MsgCalls.page(rows, 1, 10));
        return row("channelColumnLists", columnLists, "channelList", channelList, "totalCount", rows.size(),
                "channelColumnInfoList", page, "actionRight", row("isClickColumnFlagRead", true));
    }
}
