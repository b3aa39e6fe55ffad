// The questionnaire and duty-roster calls of the stand-in OA server, written for this project.
package oaserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Questionnaires (QuestionID, QuestionName, QuestionDescription, CDate, CEmpID, CEmpName, Status, ResultOption,
 * StartDate, EndDate, Score), QuestionnaireItems (QuestItemId, QuestionId, SortId, QuestItemType, QuestTitleName,
 * maxNums, mixNums, OtherQuestionId), QuestionnaireOptions (QuestionItemID, QuestItemId, ItemContent, SortID, Score,
 * CSortID), QuestionnaireAnswers (QuestionId, EmpId, AnsDataTableID, Answer; AnsDataTableID is the item's
 * QuestItemId, or its OtherQuestionId for the "other" text), QuestionnaireResults (QuestionId, EmpId, personalScope);
 * WorkUnits (workUnitID, workUnitName), UnitDuties (workUnitID, dutyDate yyyy-MM-dd, empId, dutyName, time1, time2,
 * dutyState); satisfaction surveys: Surveys (QuestID, Title, QuestType, Status, Note, ShowType, TaskFlag, AnonymousAccess),
 * SurveyItems (ItemID, QuestID, ItemType 0 choice/1 text/2 sub-item text, Content, QuestObjType, QuestObjID, QuestObjName,
 * QuestShowType 1 simple/0 extended, DefaultAnswer, Max, Min), SurveySubItems (SubItemID, ItemID, Content),
 * SurveySelections (SelID, QuestItemID, Content, Score), SurveyRecords (RecID, QuestID, AnsEmpID, AnsEmpName, AnsDate,
 * AnsEmpPosition, Extended), SurveyItemAnswers (RecID, ItemID, Answer, AnswerSort, Problem), SurveySubAnswers (RecID,
 * ItemID, SubItemID, Answer, AnswerSort); punch-in: Punches (punchID, EmpId, time yyyy-MM-ddTHH:mm:ss, longitude, latitude,
 * place, placeDetail, note), the server setting PunchDefaultSearchText (the nearby places' default search); salary slips:
 * HrsaUnits (UnitID, Name), HrsaOutSets (UnitID, OutSetID, OutSetName), HrsaColumns
 * (OutSetID, Name), HrsaSalaries (EmpId, UnitID, OutSetID, Sadate yyyy-MM, Values: column name to value); Users (CheckSam,
 * else Password, checks the salary password); exams: Exams (examID, examTitle, note, examFDate, examTDate, paperTime minutes,
 * remindTime minutes, showAnswer, cEmpID, cEmpName, cDate, resultType), ExamThemes (examThemeId, examID, sortId, type 1 single
 * choice/2 multiple/4 true-false/other types marked by hand, question, difficulty, note, score, answer), ExamThemeItems
 * (examThemeItemId, examThemeId, cSortId, description), ExamAssignments (exDaID, examID, EmpId, status 1 not started/2
 * started/3 submitted, startDate, endDate, getScore), ExamUserAnswers (exDaID, examThemeId, tAnswer); the store: Shops (Id,
 * Name, Notice), Goods (Id, ShopId, TypeId, Name, Price, Url, ActivityTime, TakeTime), StoreOrders (OrderId, CEmpId, ShopId,
 * OrderTime, Status 0 none taken/1 some/2 all), StoreOrderGoods (OrderId, GoodsId, Count, Taken, TakeTime); reward coins:
 * JcbSettings (YearQuota: coins a person may give a year), JcbSends (ID, FromEmpID, ToEmpID, num, Reason, CreateDate
 * yyyy-MM-dd HH:mm:ss, Status), JcbChatMsgs (ID, SendID, EmpID, ChatMsg, CreateDate), JcbAttitudes (SendID, EmpID),
 * JcbRankingAttitudes (EmpID, ToEmpID, Year, Month), JcbAwards (ID, Award, AwardType, AwardTypeID, AwardValue, AwardImg
 * a path on this server, AwardNote, Mode), JcbExchanges (ID, AwardID, ExchangeEmpID, num, value, ExchangeCdate, Note); ward-round inspection:
 * ZenneVikClasses (classId, depID, className, classtime, BoolImprove), ZenneVikProjects (id, classId, name, checkContent,
 * checkDetails, score, getScore, reason, improve; getScore empty until scored); Departments.
 */
final class HrCalls {
    private HrCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetQuestionnaireList", c -> questionnaireList(s, c.empId(), intOf(c.param("Status"))));
        s.soap("GetQuestionnaireDetail", c -> questionnaireDetail(s, c.empId(), intOf(c.param("QuestionID"))));
        s.soap("SaveQuestionData", c -> saveQuestionData(s, c));
        s.soap("GetHrkqWorkUnitDuty", c -> workUnitDuty(s, c.empId(), intOf(c.param("workUnitId")), c.param("date")));
        s.soap("GetEmpQuestList", c -> surveyList(s, c.empId(), false));
        s.soap("GetEmpQuestAnsList", c -> surveyList(s, c.empId(), true));
        s.soap("GetEmpQuestItemList", c -> surveyItems(s, intOf(c.param("QuestID"))));
        s.soap("SaveQuestAns", c -> saveSurvey(s, c, false));
        s.soap("SaveQuestExtendAns", c -> saveSurvey(s, c, true));
        s.soap("GetQuestRecordList", c -> surveyRecords(s, c.empId(), intOf(c.param("QuestID")), c.param("searchText"), c.param("QuestName")));
        s.soap("GetQuestRecordDetail", c -> surveyRecordDetail(s, intOf(c.param("iRecordID"))));
        s.soap("GetPunchReadyInfo", c -> punchRecord(s, c.empId(), 0, "", ""));
        s.soap("AddPunchTheClock", c -> addPunch(s, c));
        s.soap("GetPunchTheClockItemList", c -> punchItems(s, c.empId(), c.param("date")));
        s.rest("v1/PunchTheClock/GetPunchDefaultSearchText", r -> MsgCalls.result(1, str(s.store.server.get("PunchDefaultSearchText"))));
        s.soap("GetPunchTheClockItem", c -> {
            Map<String, Object> p = s.store.first("Punches", eq("punchID", intOf(c.param("punchID"))).and(eq("EmpId", c.empId())));
            return p == null ? "" : punchItem(p);
        });
        s.rest("v1/HrkqWork/GetHrkqWorkUnitDuty", r -> workUnitDuty(s, r.empId(), intOf(r.query("workUnitId")), r.query("date")));
        s.soap("GetHrsaData", c -> {
            Map<String, Object> user = s.store.first("Users", eq("EmpId", c.empId()));
            String pwd = user == null ? "" : str(user.get("CheckSam")).isEmpty() ? str(user.get("Password")) : str(user.get("CheckSam"));
            return OaServer.md5(pwd).equalsIgnoreCase(c.param("Pwd")) ? hrsa(s, c)
                    : hrsaDataSet(List.of(row("@name", "Error", "Code", -1, "Message", "验证密码有误")));
        });
        s.soap("GetHrsaInfo", c -> hrsa(s, c));
        s.soap("GetExamJoinList", c -> examList(s, c.empId(), false, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetExamJoinRsList", c -> examList(s, c.empId(), true, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetExamInfo", c -> examInfo(s, c.empId(), intOf(c.param("ExDaID")), intOf(c.param("mode"))));
        s.soap("GetExamThemeResult", c -> examTheme(s, c.empId(), intOf(c.param("sExDaID")), Store.boolOf(c.param("isFristStart"))));
        s.soap("SaveExamAnswer", c -> examAnswer(s, c.empId(), intOf(c.param("ExDaID")), c.param("jsonContent"), false));
        s.soap("SubmitExamAnswer", c -> examAnswer(s, c.empId(), intOf(c.param("ExDaID")), c.param("jsonContent"), true));
        s.rest("v1/Store/Shops", r -> paged(s.store.select("Shops", x -> str(x.get("Name")).contains(r.query("searchText"))).stream()
                .map(x -> (Object) row("Id", x.get("Id"), "Name", x.get("Name"))).collect(java.util.stream.Collectors.toList()),
                intOf(r.query("pageIndex")), intOf(r.query("pageSize"))));
        s.rest("v1/Store/Notification", r -> {
            Map<String, Object> shop = s.store.first("Shops", eq("Id", intOf(r.query("shopId"))));
            return row("ShopId", intOf(r.query("shopId")), "Content", shop == null ? "" : str(shop.get("Notice")));
        });
        s.rest("v1/Store/Goods", r -> paged(s.store.select("Goods", eq("ShopId", intOf(r.query("shopId")))
                        .and(eq("TypeId", intOf(r.query("typeId"))))).stream().map(g -> (Object) goods(s, g, null))
                        .collect(java.util.stream.Collectors.toList()), intOf(r.query("pageIndex")), intOf(r.query("pageSize"))));
        s.rest("v1/Store/Submit", r -> submitOrder(s, r));
        s.rest("v1/Store/Order", r -> {
            Map<String, Object> order = s.store.first("StoreOrders", eq("OrderId", intOf(r.query("orderId"))));
            return order == null ? row("OrderId", 0, "Goods", new ArrayList<>()) : order(s, order);
        });
        s.rest("v1/Store/ConfirmOrder", r -> confirmOrder(s, r));
        s.rest("v1/Store/Orders", r -> {
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> o : s.store.select("StoreOrders", eq("CEmpId", r.empId()))) {
                Map<String, Object> m = order(s, o);
                if (str(m.get("ShopName")).contains(r.query("searchText"))) {
                    orders.add(0, m);
                }
            }
            return paged(orders, intOf(r.query("pageIndex")), intOf(r.query("pageSize")));
        });
        s.soap("GetJcbIndexData", c -> jcbIndex(s, c.empId()));
        s.soap("JcbSendAddup", c -> jcbSend(s, c.empId(), intOf(c.param("toEmpId")), intOf(c.param("coinNum")), c.param("reason")));
        s.soap("GetJcbSendOrReceivedByType", c -> jcbStatistics(s, c.empId(), intOf(c.param("showType")), intOf(c.param("year")),
                intOf(c.param("month"))));
        s.soap("GetJcbDetailInfo", c -> {
            Map<String, Object> send = s.store.first("JcbSends", eq("ID", intOf(c.param("jcbId"))));
            if (send == null) {
                return "";
            }
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> m : s.store.select("JcbChatMsgs", eq("SendID", send.get("ID")))) {
                Map<String, Object> user = s.store.first("Users", eq("EmpId", m.get("EmpID")));
                msgs.add(row("@name", "JcbSendChatMsg", "ID", m.get("ID"), "SendID", m.get("SendID"), "EmpID", m.get("EmpID"),
                        "EmpName", ChatCalls.userName(s, intOf(m.get("EmpID"))), "DepID", user == null ? 0 : intOf(user.get("DepId")),
                        "DepName", depName(s, user), "ChatMsg", m.get("ChatMsg"), "CreateDate", m.get("CreateDate")));
            }
            return row("jcbSend", jcbSendRecord(s, send), "jcbSendChatMsgs", msgs.isEmpty() ? "" : msgs,
                    "isAttitude", s.store.count("JcbAttitudes", eq("SendID", send.get("ID")).and(eq("EmpID", c.empId()))));
        });
        s.soap("GetAppMsgTorveTor", c -> {
            List<Object> items = new ArrayList<>();
            for (String id : c.param("idsString").split(",")) {
                if (!id.isEmpty()) {
                    items.add(row("@name", "AppMsgTorveTor", "ID", intOf(id), "AttitudeCount", s.store.count("JcbAttitudes", eq("SendID", intOf(id))),
                            "DiscussCount", s.store.count("JcbChatMsgs", eq("SendID", intOf(id))),
                            "IsAttitude", s.store.count("JcbAttitudes", eq("SendID", intOf(id)).and(eq("EmpID", c.empId()))) > 0));
                }
            }
            return items;
        });
        s.soap("JcbSendChatMsgAddup", c -> {
            if (s.store.first("JcbSends", eq("ID", intOf(c.param("jcbId")))) == null || c.param("chatMsg").isEmpty()) {
                return 0;
            }
            int id = s.store.nextId("JcbChatMsgs", "ID");
            s.store.insert("JcbChatMsgs", row("ID", id, "SendID", intOf(c.param("jcbId")), "EmpID", c.empId(),
                    "ChatMsg", c.param("chatMsg"), "CreateDate", examNow()));
            return id;
        });
        s.soap("JcbSendAttitudeAddup", c -> {
            s.store.delete("JcbAttitudes", eq("SendID", intOf(c.param("jcbId"))).and(eq("EmpID", c.empId())));
            s.store.insert("JcbAttitudes", row("SendID", intOf(c.param("jcbId")), "EmpID", c.empId()));
            return s.store.count("JcbAttitudes", eq("SendID", intOf(c.param("jcbId"))));
        });
        s.soap("JcbSendAttitudeDel", c -> {
            s.store.delete("JcbAttitudes", eq("SendID", intOf(c.param("jcbId"))).and(eq("EmpID", c.empId())));
            return s.store.count("JcbAttitudes", eq("SendID", intOf(c.param("jcbId"))));
        });
        s.soap("GetJcbSendMonthRankings", c -> jcbRankings(s, c.empId(), intOf(c.param("year")), intOf(c.param("month")), intOf(c.param("top"))));
        s.soap("GetJcbSendYearRankings", c -> jcbRankings(s, c.empId(), intOf(c.param("year")), -1, intOf(c.param("top"))));
        s.soap("JcbRankingAttitudeAddUp", c -> {
            java.util.function.Predicate<Map<String, Object>> mine = eq("EmpID", c.empId()).and(eq("ToEmpID", intOf(c.param("toEmpId"))))
                    .and(eq("Year", intOf(c.param("year")))).and(eq("Month", intOf(c.param("month"))));
            if (s.store.count("JcbRankingAttitudes", mine) > 0) {
                return 0;
            }
            s.store.insert("JcbRankingAttitudes", row("EmpID", c.empId(), "ToEmpID", intOf(c.param("toEmpId")),
                    "Year", intOf(c.param("year")), "Month", intOf(c.param("month"))));
            return s.store.count("JcbRankingAttitudes", eq("ToEmpID", intOf(c.param("toEmpId"))).and(eq("Year", intOf(c.param("year"))))
                    .and(eq("Month", intOf(c.param("month")))));
        });
        s.soap("GetJcbAward", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : s.store.select("JcbAwards", a -> intOf(c.param("awardType")) == 0
                    || intOf(a.get("AwardTypeID")) == intOf(c.param("awardType")))) {
                rows.add(row("@name", "JcbAward", "ID", a.get("ID"), "Award", a.get("Award"), "AwardType", a.get("AwardType"),
                        "AwardTypeID", a.get("AwardTypeID"), "AwardValue", a.get("AwardValue"), "AwardImg", awardImg(s, a.get("AwardImg")),
                        "AwardNote", str(a.get("AwardNote")), "Mode", str(a.get("Mode"))));
            }
            return rows;
        });
        s.soap("AwardExchange", c -> awardExchange(s, c));
        s.soap("GetJcbAwardExchangeList", c -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : s.store.select("JcbExchanges", eq("ExchangeEmpID", c.empId()))) {
                Map<String, Object> award = s.store.first("JcbAwards", eq("ID", e.get("AwardID")));
                rows.add(0, row("@name", "JcbAwardExchange", "ID", e.get("ID"), "AwardID", e.get("AwardID"),
                        "Award", award == null ? "" : award.get("Award"), "ExchangeEmpID", e.get("ExchangeEmpID"),
                        "AwardEmpName", ChatCalls.userName(s, intOf(e.get("ExchangeEmpID"))), "ExchangeCdate", e.get("ExchangeCdate"),
                        "Note", str(e.get("Note")), "PicPath", award == null ? "" : awardImg(s, award.get("AwardImg"))));
            }
            return rows;
        });
        s.soap("GetZenneVikDepAndClassList", c -> zenneVikClasses(s, false));
        s.soap("GetZhengGaiDepAndClass", c -> zenneVikClasses(s, true));
        s.soap("GetProjectName", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : s.store.select("ZenneVikProjects", eq("classId", intOf(c.param("classId"))))) {
                rows.add(row("@name", "ScoreInfo", "id", p.get("id"), "name", p.get("name"), "score", str(p.get("score")),
                        "getScore", str(p.get("getScore")), "boolImprove", rectified(p) ? 1 : 0, "improve", str(p.get("improve"))));
            }
            return row("listBean", MsgCalls.page(rows, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))), "TotalRecord", rows.size());
        });
        s.soap("GetCheckProject", c -> checkProject(s, intOf(c.param("projectId"))));
        s.soap("GetChaFangResult", c -> checkProject(s, intOf(c.param("projectId"))));
        s.soap("SubmitTextData", c -> {
            Map<String, Object> p = s.store.first("ZenneVikProjects", eq("id", intOf(c.param("dwrid"))));
            double score;
            try {
                score = Double.parseDouble(c.param("getScore"));
            } catch (NumberFormatException e) {
                return 0;
            }
            if (p == null || score < 0 || score > Double.parseDouble(str(p.get("score")))) {
                return 0;
            }
            p.put("getScore", c.param("getScore"));
            p.put("reason", c.param("reason"));
            return 1;
        });
        s.soap("SubmitImprove", c -> {
            Map<String, Object> p = s.store.first("ZenneVikProjects", eq("id", intOf(c.param("dwrid"))));
            if (p == null || c.param("improve").isEmpty()) {
                return 0;
            }
            p.put("improve", c.param("improve"));
            return 1;
        });
        s.soap("UpdateBoolImprove", c -> {
            Map<String, Object> cls = s.store.first("ZenneVikClasses", eq("classId", intOf(c.param("classId"))));
            if (cls == null) {
                return 0;
            }
            cls.put("BoolImprove", true);
            return 1;
        });
        s.soap("GetUnitDutyDetailItemList", c -> unitDutyDetail(s, intOf(c.param("empid")), intOf(c.param("workUnitId")),
                c.param("date")));
    }

    static Map<String, Object> result(OaServer s, int questionId, int empId) {
        return s.store.first("QuestionnaireResults", eq("QuestionId", questionId).and(eq("EmpId", empId)));
    }

    /** status 0: the questionnaires the caller has not answered yet; 1: those answered, with the caller's score. */
    static Object questionnaireList(OaServer s, int empId, int status) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : s.store.table("Questionnaires")) {
            int questionId = intOf(q.get("QuestionID"));
            Map<String, Object> done = result(s, questionId, empId);
            if ((done != null) != (status == 1)) {
                continue;
            }
            rows.add(row("@name", "Questionnaire", "QuestionID", questionId, "QuestionName", q.get("QuestionName"),
                    "QuestionDescription", str(q.get("QuestionDescription")), "CDate", q.get("CDate"), "CEmpID", q.get("CEmpID"),
                    "CEmpName", q.get("CEmpName"), "Status", done != null ? 2 : intOf(q.get("Status")),
                    "ResultOption", intOf(q.get("ResultOption")), "StartDate", q.get("StartDate"), "EndDate", q.get("EndDate"),
                    "Score", done != null ? intOf(done.get("personalScope")) : -1,
                    "personalScope", done != null ? intOf(done.get("personalScope")) : 0,
                    "itemCount", s.store.count("QuestionnaireItems", eq("QuestionId", questionId))));
        }
        return rows;
    }

    static String answer(OaServer s, int questionId, int empId, int ansDataTableId) {
        Map<String, Object> a = s.store.first("QuestionnaireAnswers", eq("QuestionId", questionId).and(eq("EmpId", empId))
                .and(eq("AnsDataTableID", ansDataTableId)));
        return a == null ? "" : str(a.get("Answer"));
    }

    static Object questionnaireDetail(OaServer s, int empId, int questionId) {
        Map<String, Object> q = s.store.first("Questionnaires", eq("QuestionID", questionId));
        if (q == null) {
            return "";
        }
        Map<String, Object> done = result(s, questionId, empId);
        List<Object> items = new ArrayList<>();
        List<Map<String, Object>> rows = s.store.select("QuestionnaireItems", eq("QuestionId", questionId));
        rows.sort((a, b) -> intOf(a.get("SortId")) - intOf(b.get("SortId")));
        for (Map<String, Object> item : rows) {
            int itemId = intOf(item.get("QuestItemId"));
            List<Object> options = new ArrayList<>();
            for (Map<String, Object> o : s.store.select("QuestionnaireOptions", eq("QuestItemId", itemId))) {
                options.add(row("@name", "SelectItem", "QuestionItemID", o.get("QuestionItemID"), "ItemContent", o.get("ItemContent"),
                        "SortID", o.get("SortID"), "Score", intOf(o.get("Score")), "CSortID", str(o.get("CSortID"))));
            }
            int otherId = item.containsKey("OtherQuestionId") ? intOf(item.get("OtherQuestionId")) : -1;
            items.add(row("@name", "QuestItem", "SortId", item.get("SortId"), "QuestItemId", itemId, "QuestionId", questionId,
                    "QuestItemType", item.get("QuestItemType"), "QuestTitleName", item.get("QuestTitleName"),
                    "AnsDataTableID", itemId, "SelectItems", options,
                    "SelectItemAnswer", answer(s, questionId, empId, itemId),
                    "ActionRight", row("maxNums", intOf(item.get("maxNums")), "mixNums", intOf(item.get("mixNums"))),
                    "OtherQuestionId", otherId, "OtherAnswer", otherId > -1 ? answer(s, questionId, empId, otherId) : ""));
        }
        return row("datalist", items, "questStatus", done != null ? 2 : 1, "HasAttachment", false,
                "QuestionName", q.get("QuestionName"), "QuestionDescription", str(q.get("QuestionDescription")),
                "Status", intOf(q.get("Status")), "StartDate", q.get("StartDate"), "EndDate", q.get("EndDate"),
                "personalScope", done != null ? intOf(done.get("personalScope")) : 0);
    }

    /** The HrtrQuetionItemAns children (ID, Answer) of a list parameter. */
    static List<String[]> answers(Element list) {
        List<String[]> result = new ArrayList<>();
        if (list != null) {
            for (Node n = list.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    result.add(new String[]{CarCalls.text((Element) n, "ID"), CarCalls.text((Element) n, "Answer")});
                }
            }
        }
        return result;
    }

    static Object saveQuestionData(OaServer s, OaServer.SoapCall c) {
        int questionId = intOf(c.param("QuestionID"));
        int empId = c.empId();
        if (s.store.first("Questionnaires", eq("QuestionID", questionId)) == null) {
            return row("Status", -1, "Message", "问卷不存在！", "OtherMessage", "");
        }
        if (result(s, questionId, empId) != null) {
            return row("Status", -1, "Message", "您已提交过该问卷！", "OtherMessage", "");
        }
        List<String[]> all = answers(OaServer.child(c.element, "questionAnsItemList"));
        all.addAll(answers(OaServer.child(c.element, "questionOtherAnsItemList")));
        for (String[] a : all) {
            s.store.insert("QuestionnaireAnswers", row("QuestionId", questionId, "EmpId", empId,
                    "AnsDataTableID", intOf(a[0]), "Answer", a[1]));
        }
        s.store.insert("QuestionnaireResults", row("QuestionId", questionId, "EmpId", empId,
                "personalScope", intOf(c.param("personalScope"))));
        return row("Status", 1, "Message", "提交成功！", "OtherMessage", "");
    }

    /**
     * The units the caller is on duty in (all units when none), the chosen unit (-1: the first) and its duties in the
     * month of date (yyyy-M-d).
     */
    static Object workUnitDuty(OaServer s, int empId, int workUnitId, String date) {
        String[] ymd = date.split("-");
        String month = ymd.length >= 2 ? String.format("%s-%02d", ymd[0], intOf(ymd[1])) : "";
        List<Map<String, Object>> units = new ArrayList<>();
        for (Map<String, Object> u : s.store.table("WorkUnits")) {
            if (s.store.count("UnitDuties", eq("workUnitID", u.get("workUnitID")).and(eq("empId", empId))) > 0) {
                units.add(u);
            }
        }
        if (units.isEmpty()) {
            units = s.store.table("WorkUnits");
        }
        List<Object> unitList = new ArrayList<>();
        for (Map<String, Object> u : units) {
            unitList.add(row("@name", "WorkUnit", "workUnitID", u.get("workUnitID"), "workUnitName", u.get("workUnitName"),
                    "currentDate", date));
        }
        int unitId = workUnitId == -1 && !units.isEmpty() ? intOf(units.get(0).get("workUnitID")) : workUnitId;
        Map<String, Object> unit = s.store.first("WorkUnits", eq("workUnitID", unitId));
        List<Object> duties = new ArrayList<>();
        List<Map<String, Object>> rows = s.store.select("UnitDuties", eq("workUnitID", unitId)
                .and(d -> str(d.get("dutyDate")).startsWith(month)));
        rows.sort((a, b) -> str(a.get("dutyDate")).compareTo(str(b.get("dutyDate"))));
        for (Map<String, Object> d : rows) {
            Map<String, Object> user = s.store.first("Users", eq("EmpId", d.get("empId")));
            duties.add(row("@name", "EmpUnitDutyItem", "workUnitID", unitId, "workUnitName", unit == null ? "" : unit.get("workUnitName"),
                    "dutyDate", d.get("dutyDate"), "empId", d.get("empId"), "empName", user == null ? "" : user.get("Name"),
                    "dutyNameAll", d.get("dutyName"), "officeTel", user == null ? "" : str(user.get("OfficeTel")),
                    "empMobile", user == null ? "" : str(user.get("Mobile"))));
        }
        return row("workUnitList", unitList, "empUnitDutyItemList", duties);
    }

    /** The duties of one person in one unit on one day (yyyy-MM-dd). */
    static Object unitDutyDetail(OaServer s, int empId, int workUnitId, String date) {
        Map<String, Object> unit = s.store.first("WorkUnits", eq("workUnitID", workUnitId));
        Map<String, Object> user = s.store.first("Users", eq("EmpId", empId));
        Map<String, Object> dep = user == null ? null : s.store.first("Departments", eq("DepId", user.get("DepId")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("UnitDuties", eq("workUnitID", workUnitId).and(eq("empId", empId))
                .and(eq("dutyDate", date)))) {
            rows.add(row("@name", "DutyRecord", "empCode", user == null ? "" : str(user.get("LoginId")),
                    "sex", user != null && "女".equals(str(user.get("Sex"))) ? 0 : 1,
                    "depPosition", (dep == null ? "" : str(dep.get("Name"))) + (user == null ? "" : " " + str(user.get("Position"))),
                    "dutyName", d.get("dutyName"), "time1", str(d.get("time1")), "time2", str(d.get("time2")),
                    "dutyState", intOf(d.get("dutyState")), "dutyDate", d.get("dutyDate"),
                    "unitName", unit == null ? "" : unit.get("workUnitName")));
        }
        return rows;
    }

    /** Active surveys (answered: only those the caller has answered), Num the number of questions of each. */
    static Object surveyList(OaServer s, int empId, boolean answered) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : s.store.table("Surveys")) {
            int num = s.store.count("SurveyRecords", eq("QuestID", q.get("QuestID")).and(eq("AnsEmpID", empId)));
            if (answered ? num == 0 : !Store.boolOf(q.get("Status"))) {
                continue;
            }
            rows.add(row("@name", "QuestInfo", "QuestID", q.get("QuestID"), "Title", q.get("Title"), "QuestType", intOf(q.get("QuestType")),
                    "Status", Store.boolOf(q.get("Status")), "Note", str(q.get("Note")), "ShowType", intOf(q.get("ShowType")),
                    "TaskFlag", Store.boolOf(q.get("TaskFlag")), "AnonymousAccess", Store.boolOf(q.get("AnonymousAccess")),
                    "Num", s.store.count("SurveyItems", eq("QuestID", q.get("QuestID")))));
        }
        return rows;
    }

    static Object surveyItems(OaServer s, int questId) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : s.store.select("SurveyItems", eq("QuestID", questId))) {
            int itemId = intOf(item.get("ItemID"));
            List<Object> subItems = new ArrayList<>();
            for (Map<String, Object> sub : s.store.select("SurveySubItems", eq("ItemID", itemId))) {
                subItems.add(row("@name", "QuestSubItem", "ItemID", itemId, "SubItemID", sub.get("SubItemID"), "Content", sub.get("Content")));
            }
            List<Object> selections = new ArrayList<>();
            for (Map<String, Object> sel : s.store.select("SurveySelections", eq("QuestItemID", itemId))) {
                selections.add(row("@name", "QuestSel", "QuestItemID", itemId, "SelID", sel.get("SelID"), "Content", sel.get("Content"),
                        "Score", str(sel.get("Score"))));
            }
            rows.add(row("@name", "QuestItem", "ItemID", itemId, "ItemType", intOf(item.get("ItemType")), "Content", item.get("Content"),
                    "QuestObjType", intOf(item.get("QuestObjType")), "QuestObjID", intOf(item.get("QuestObjID")),
                    "QuestObjName", str(item.get("QuestObjName")), "QuestShowType", intOf(item.get("QuestShowType")),
                    "DefaultAnswer", str(item.get("DefaultAnswer")), "Max", intOf(item.get("Max")), "Min", intOf(item.get("Min")),
                    "lstSubItem", subItems, "lstItemSel", selections));
        }
        return rows.isEmpty() ? "" : rows;
    }

    /** AnsData: QuestItemAns (ItemID, Answer, AnswerSort, Problem) or, extended, QuestExtendItemAns with SubItemAns. Answers 1. */
    static Object saveSurvey(OaServer s, OaServer.SoapCall c, boolean extended) {
        int questId = intOf(c.param("QuestID"));
        if (s.store.first("Surveys", eq("QuestID", questId)) == null) {
            return 0;
        }
        int recId = s.store.nextId("SurveyRecords", "RecID");
        s.store.insert("SurveyRecords", row("RecID", recId, "QuestID", questId, "AnsEmpID", c.empId(),
                "AnsEmpName", c.param("EmpName"), "AnsDate", c.param("AnswerDate"), "AnsEmpPosition", c.param("EmpPosition"),
                "Extended", extended));
        Element data = OaServer.child(c.element, "AnsData");
        for (Node n = data == null ? null : data.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element a = (Element) n;
            int itemId = intOf(CarCalls.text(a, "ItemID"));
            s.store.insert("SurveyItemAnswers", row("RecID", recId, "ItemID", itemId, "Answer", CarCalls.text(a, "Answer"),
                    "AnswerSort", CarCalls.text(a, "AnswerSort"), "Problem", CarCalls.text(a, "Problem")));
            Element subs = OaServer.child(a, "SubItemAns");
            for (Node m = subs == null ? null : subs.getFirstChild(); m != null; m = m.getNextSibling()) {
                if (m.getNodeType() == Node.ELEMENT_NODE) {
                    Element sub = (Element) m;
                    s.store.insert("SurveySubAnswers", row("RecID", recId, "ItemID", itemId,
                            "SubItemID", intOf(CarCalls.text(sub, "SubItemID")), "Answer", CarCalls.text(sub, "Answer"),
                            "AnswerSort", CarCalls.text(sub, "AnswerSort")));
                }
            }
        }
        return 1;
    }

    static Map<String, Object> record(Map<String, Object> r) {
        return row("@name", "QuestAnsRecord", "RecID", r.get("RecID"), "QuestID", r.get("QuestID"),
                "QuestName", "", "AnsEmpID", r.get("AnsEmpID"), "AnsEmpName", r.get("AnsEmpName"), "AnsDate", r.get("AnsDate"),
                "AnsEmpPosition", r.get("AnsEmpPosition"));
    }

    static Object surveyRecords(OaServer s, int empId, int questId, String searchText, String questName) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("SurveyRecords", x -> (questId == 0 || intOf(x.get("QuestID")) == questId)
                && intOf(x.get("AnsEmpID")) == empId)) {
            Map<String, Object> survey = s.store.first("Surveys", eq("QuestID", r.get("QuestID")));
            if ((!searchText.isEmpty() && !str(r.get("AnsEmpName")).contains(searchText))
                    || (!questName.isEmpty() && (survey == null || !questName.equals(str(survey.get("Title")))))) {
                continue;
            }
            Map<String, Object> item = record(r);
            item.put("QuestName", survey == null ? "" : survey.get("Title"));
            rows.add(0, item);
        }
        return rows;
    }

    static Object surveyRecordDetail(OaServer s, int recId) {
        Map<String, Object> r = s.store.first("SurveyRecords", eq("RecID", recId));
        if (r == null) {
            return "";
        }
        Map<String, Object> survey = s.store.first("Surveys", eq("QuestID", r.get("QuestID")));
        Map<String, Object> detail = record(r);
        detail.remove("@name");
        detail.put("QuestName", survey == null ? "" : survey.get("Title"));
        List<Object> plain = new ArrayList<>();
        List<Object> extended = new ArrayList<>();
        for (Map<String, Object> a : s.store.select("SurveyItemAnswers", eq("RecID", recId))) {
            if (Store.boolOf(r.get("Extended"))) {
                List<Object> subs = new ArrayList<>();
                for (Map<String, Object> sub : s.store.select("SurveySubAnswers", eq("RecID", recId).and(eq("ItemID", a.get("ItemID"))))) {
                    subs.add(row("@name", "QuestSubItemAns", "SubItemID", sub.get("SubItemID"), "Answer", sub.get("Answer"),
                            "AnswerSort", sub.get("AnswerSort")));
                }
                extended.add(row("@name", "QuestExtendItemAns", "ItemID", a.get("ItemID"), "Answer", a.get("Answer"),
                        "AnswerSort", intOf(a.get("AnswerSort")), "Problem", a.get("Problem"), "SubItemAns", subs.isEmpty() ? "" : subs));
            } else {
                plain.add(row("@name", "QuestItemAns", "ItemID", a.get("ItemID"), "Answer", a.get("Answer"),
                        "AnswerSort", a.get("AnswerSort"), "Problem", a.get("Problem")));
            }
        }
        detail.put("lstItemAns", plain.isEmpty() ? "" : plain);
        detail.put("lstQuestExtendItemAns", extended.isEmpty() ? "" : extended);
        return row("QuestAnsRecord", detail);
    }

    /** count: the caller's punches today (with the one just written), or the number the next punch would have. */
    static Map<String, Object> punchRecord(OaServer s, int empId, int punchId, String placeDetail, String message) {
        String today = WorkLogCalls.now("yyyy-MM-dd");
        int count = s.store.count("Punches", eq("EmpId", empId).and(p -> str(p.get("time")).startsWith(today)));
        return row("currentTime", WorkLogCalls.now("yyyy-MM-dd HH:mm:ss"), "count", punchId > 0 ? count : count + 1,
                "punchId", punchId, "placeDetail", placeDetail, "Message", message);
    }

    static Object addPunch(OaServer s, OaServer.SoapCall c) {
        if (c.param("longitude").isEmpty() || c.param("latitude").isEmpty()) {
            return punchRecord(s, c.empId(), 0, "", "未获取到位置，请稍后再试！");
        }
        int id = s.store.nextId("Punches", "punchID");
        s.store.insert("Punches", row("punchID", id, "EmpId", c.empId(), "time", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"),
                "longitude", c.param("longitude"), "latitude", c.param("latitude"), "place", c.param("place"),
                "placeDetail", c.param("placeDetail"), "note", c.param("note")));
        return punchRecord(s, c.empId(), id, c.param("placeDetail"), "");
    }

    static Map<String, Object> punchItem(Map<String, Object> p) {
        return row("@name", "PunchTheClockItem", "punchID", p.get("punchID"), "time", p.get("time"),
                "longitude", str(p.get("longitude")), "latitude", str(p.get("latitude")), "place", p.get("place"),
                "placeDetail", p.get("placeDetail"), "note", p.get("note"), "fileIDs", new ArrayList<>(), "fileNames", new ArrayList<>());
    }

    /** The caller's punches in the month of date (yyyy-M-d), oldest first. */
    static Object punchItems(OaServer s, int empId, String date) {
        String[] ymd = date.split("-");
        String month = ymd.length >= 2 ? String.format("%s-%02d", ymd[0], intOf(ymd[1])) : "";
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : s.store.select("Punches", eq("EmpId", empId).and(p -> str(p.get("time")).startsWith(month)))) {
            rows.add(punchItem(p));
        }
        return rows;
    }

    /** A DataSet as .NET writes it: the schema, then the diffgram holding the hrsaData tables. */
    static Object hrsaDataSet(List<Object> rows) {
        return row("schema", "", "diffgram", row("hrsaData", rows));
    }

    /** The units, out sets and months the caller has slips in, the columns and the slip of UnitID, OutSetID and FromYearMonth (0/empty: the first, the latest). */
    static Object hrsa(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        List<Map<String, Object>> slips = s.store.select("HrsaSalaries", eq("EmpId", empId));
        slips.sort((a, b) -> str(b.get("Sadate")).compareTo(str(a.get("Sadate"))));
        List<Object> rows = new ArrayList<>();
        List<Object> unitIds = new ArrayList<>();
        for (Map<String, Object> slip : slips) {
            if (!unitIds.contains(slip.get("UnitID"))) {
                unitIds.add(slip.get("UnitID"));
            }
        }
        for (Object unitId : unitIds) {
            Map<String, Object> unit = s.store.first("HrsaUnits", eq("UnitID", unitId));
            rows.add(row("@name", "Units", "UnitID", unitId, "Name", unit == null ? "" : unit.get("Name")));
            for (Map<String, Object> o : s.store.select("HrsaOutSets", eq("UnitID", unitId))) {
                rows.add(row("@name", "relationUnitAndOutset", "UnitID", unitId, "OutSetID", o.get("OutSetID"), "OutSetName", o.get("OutSetName")));
            }
            List<Object> months = new ArrayList<>();
            for (Map<String, Object> slip : slips) {
                if (slip.get("UnitID").equals(unitId) && !months.contains(slip.get("Sadate"))) {
                    months.add(slip.get("Sadate"));
                    rows.add(row("@name", "relationUnitAndYearMonth", "UnitID", unitId, "Sadate", slip.get("Sadate")));
                }
            }
        }
        int unitId = intOf(c.param("UnitID")) != 0 || unitIds.isEmpty() ? intOf(c.param("UnitID")) : intOf(unitIds.get(0));
        Map<String, Object> firstOutSet = s.store.first("HrsaOutSets", eq("UnitID", unitId));
        int outSetId = intOf(c.param("OutSetID")) != 0 || firstOutSet == null ? intOf(c.param("OutSetID")) : intOf(firstOutSet.get("OutSetID"));
        for (Map<String, Object> column : s.store.select("HrsaColumns", eq("OutSetID", outSetId))) {
            rows.add(row("@name", "HrsaDataColumnName", "Name", column.get("Name")));
        }
        String month = c.param("FromYearMonth");
        for (Map<String, Object> slip : slips) {
            if (intOf(slip.get("UnitID")) == unitId && intOf(slip.get("OutSetID")) == outSetId
                    && (month.isEmpty() || month.equals(str(slip.get("Sadate"))))) {
                Map<String, Object> data = row("@name", "HrsaData");
                if (slip.get("Values") instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) slip.get("Values")).entrySet()) {
                        data.put(e.getKey().toString().replace("(", "_x0028_").replace(")", "_x0029_")
                                .replace("（", "_xFF08_").replace("）", "_xFF09_"), str(e.getValue()));
                    }
                }
                rows.add(data);
                break;
            }
        }
        return hrsaDataSet(rows);
    }

    static Map<String, Object> assignment(OaServer s, int empId, int exDaId) {
        return s.store.first("ExamAssignments", eq("exDaID", exDaId).and(eq("EmpId", empId)));
    }

    static double examTotal(OaServer s, Object examId) {
        double total = 0;
        for (Map<String, Object> t : s.store.select("ExamThemes", eq("examID", examId))) {
            total += Double.parseDouble(str(t.get("score")));
        }
        return total;
    }

    static String examLevel(double score, double total) {
        double percent = total <= 0 ? 0 : score * 100 / total;
        return percent >= 90 ? "优秀" : percent >= 75 ? "良好" : percent >= 60 ? "及格" : "不及格";
    }

    /** The caller's exams not yet submitted (results: submitted), newest first, as datalist and totalItem. */
    static Object examList(OaServer s, int empId, boolean results, int page, int size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : s.store.select("ExamAssignments", eq("EmpId", empId).and(a -> (intOf(a.get("status")) == 3) == results))) {
            Map<String, Object> e = s.store.first("Exams", eq("examID", a.get("examID")));
            if (e == null) {
                continue;
            }
            double total = examTotal(s, e.get("examID"));
            double score = a.get("getScore") == null ? 0 : Double.parseDouble(str(a.get("getScore")));
            rows.add(0, results
                    ? row("@name", "ExamScore", "exDaID", a.get("exDaID"), "examID", e.get("examID"), "examTitle", e.get("examTitle"),
                    "endDate", str(a.get("endDate")), "score", total, "getScore", score, "level", examLevel(score, total))
                    : row("@name", "ExamAssignment", "exDaID", a.get("exDaID"), "examID", e.get("examID"), "examTitle", e.get("examTitle"),
                    "examFDate", e.get("examFDate"), "examTDate", e.get("examTDate"), "paperTime", intOf(e.get("paperTime")),
                    "status", intOf(a.get("status")), "mode", 0, "note", str(e.get("note")), "cEmpID", intOf(e.get("cEmpID")),
                    "cEmpName", str(e.get("cEmpName")), "cDate", str(e.get("cDate")), "resultType", intOf(e.get("resultType"))));
        }
        return row("datalist", MsgCalls.page(rows, page, size), "totalItem", rows.size());
    }

    static String userAnswer(OaServer s, Object exDaId, Object themeId) {
        Map<String, Object> a = s.store.first("ExamUserAnswers", eq("exDaID", exDaId).and(eq("examThemeId", themeId)));
        return a == null ? "" : str(a.get("tAnswer"));
    }

    /** Choice and true-false answers are marked by their letters or text, in any order; other types get no marks here. */
    static boolean examRight(Map<String, Object> theme, String answer) {
        int type = intOf(theme.get("type"));
        if (type != 1 && type != 2 && type != 4 || answer.isEmpty()) {
            return false;
        }
        char[] given = answer.replace(",", "").replace(" ", "").toCharArray();
        char[] right = str(theme.get("answer")).replace(",", "").replace(" ", "").toCharArray();
        java.util.Arrays.sort(given);
        java.util.Arrays.sort(right);
        return type == 4 ? answer.equals(str(theme.get("answer"))) : java.util.Arrays.equals(given, right);
    }

    static List<Object> examThemes(OaServer s, Map<String, Object> a, boolean withAnswers) {
        List<Object> themes = new ArrayList<>();
        List<Map<String, Object>> rows = s.store.select("ExamThemes", eq("examID", a.get("examID")));
        rows.sort((x, y) -> intOf(x.get("sortId")) - intOf(y.get("sortId")));
        for (Map<String, Object> t : rows) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> o : s.store.select("ExamThemeItems", eq("examThemeId", t.get("examThemeId")))) {
                items.add(row("@name", "ExamThemeItem", "examThemeId", t.get("examThemeId"), "examThemeItemId", o.get("examThemeItemId"),
                        "cSortId", o.get("cSortId"), "description", o.get("description")));
            }
            String tAnswer = userAnswer(s, a.get("exDaID"), t.get("examThemeId"));
            boolean right = examRight(t, tAnswer);
            themes.add(row("@name", "ExamTheme", "exDaID", a.get("exDaID"), "examThemeId", t.get("examThemeId"),
                    "question", t.get("question"), "type", intOf(t.get("type")), "difficulty", str(t.get("difficulty")),
                    "note", str(t.get("note")), "answer", withAnswers ? str(t.get("answer")) : "", "score", str(t.get("score")),
                    "sortId", intOf(t.get("sortId")), "answered", !tAnswer.isEmpty(), "tAnswer", tAnswer,
                    "getScore", withAnswers && right ? str(t.get("score")) : "0", "rightType", withAnswers ? (right ? 1 : 0) : 0,
                    "examThemeItemList", items));
        }
        return themes;
    }

    static String examNow() {
        return WorkLogCalls.now("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * mode 0 (take part): result Status 1 not started, 2 started (the paper follows by GetExamThemeResult), -1 outside the
     * exam's dates, 0 already submitted (the paper without marks), -2 time used up; mode 1: the marked paper.
     */
    static Object examInfo(OaServer s, int empId, int exDaId, int mode) {
        Map<String, Object> a = assignment(s, empId, exDaId);
        Map<String, Object> e = a == null ? null : s.store.first("Exams", eq("examID", a.get("examID")));
        if (e == null) {
            return row("result", row("Status", -1, "Message", "考试不存在！"));
        }
        int status = intOf(a.get("status"));
        String now = examNow();
        Map<String, Object> result;
        List<Object> themes = new ArrayList<>();
        if (mode == 1 || status == 3) {
            result = row("Status", 0, "Message", "您已交卷！");
            themes = examThemes(s, a, mode == 1 || Store.boolOf(e.get("showAnswer")));
        } else if (now.compareTo(str(e.get("examFDate"))) < 0 || now.compareTo(str(e.get("examTDate"))) > 0) {
            result = row("Status", -1, "Message", "不在考试时间内！");
        } else if (status == 2 && remaining(s, a, e) <= 0 && intOf(e.get("paperTime")) > 0) {
            result = row("Status", -2, "Message", "考试时间已到！");
            themes = examThemes(s, a, false);
        } else {
            result = row("Status", status == 2 ? 2 : 1, "Message", "");
        }
        double total = examTotal(s, e.get("examID"));
        double score = a.get("getScore") == null ? 0 : Double.parseDouble(str(a.get("getScore")));
        int answered = 0;
        for (Map<String, Object> t : s.store.select("ExamThemes", eq("examID", e.get("examID")))) {
            answered += userAnswer(s, exDaId, t.get("examThemeId")).isEmpty() ? 0 : 1;
        }
        int rightCount = 0;
        for (Object t : themes) {
            rightCount += intOf(((Map<?, ?>) t).get("rightType"));
        }
        return row("exDaID", exDaId, "examID", e.get("examID"), "examTitle", e.get("examTitle"), "examFDate", e.get("examFDate"),
                "examTDate", e.get("examTDate"), "status", status, "score", total, "paperTime", intOf(e.get("paperTime")),
                "remindTime", intOf(e.get("remindTime")), "notAnsweredCount", s.store.count("ExamThemes", eq("examID", e.get("examID"))) - answered,
                "showAnswer", Store.boolOf(e.get("showAnswer")), "note", str(e.get("note")), "empId", empId,
                "empName", ChatCalls.userName(s, empId), "startDate", str(a.get("startDate")), "endDate", str(a.get("endDate")),
                "whenUseMinute", minutes(str(a.get("startDate")), str(a.get("endDate"))), "getScore", score,
                "level", examLevel(score, total), "rightPercent", themes.isEmpty() ? 0 : rightCount * 100 / themes.size(),
                "examThemeList", themes, "result", result);
    }

    static long seconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
        } catch (Exception ex) {
            return 0;
        }
    }

    static long minutes(String from, String to) {
        return from.isEmpty() || to.isEmpty() ? 0 : (seconds(to) - seconds(from)) / 60;
    }

    /** Seconds left of the paper time (0 when the exam has none). */
    static long remaining(OaServer s, Map<String, Object> a, Map<String, Object> e) {
        int paperTime = intOf(e.get("paperTime"));
        return paperTime <= 0 ? 0 : Math.max(0, paperTime * 60L - (seconds(examNow()) - seconds(str(a.get("startDate")))));
    }

    /** The paper to answer, with the caller's saved answers; the first start starts the clock. */
    static Object examTheme(OaServer s, int empId, int exDaId, boolean first) {
        Map<String, Object> a = assignment(s, empId, exDaId);
        Map<String, Object> e = a == null ? null : s.store.first("Exams", eq("examID", a.get("examID")));
        if (e == null || intOf(a.get("status")) == 3) {
            return row("remindTime", 0, "spaceTime", 0, "result", row("Status", -1, "Message", "考试不存在或已交卷！"));
        }
        if (intOf(a.get("status")) != 2) {
            a.put("status", 2);
            a.put("startDate", examNow());
        }
        return row("examThemeList", examThemes(s, a, false), "remindTime", intOf(e.get("remindTime")),
                "spaceTime", remaining(s, a, e), "result", row("Status", 1, "Message", ""));
    }

    /** jsonContent: [{examThemeID, type, answer}]; a submission also marks the paper. */
    static Object examAnswer(OaServer s, int empId, int exDaId, String json, boolean submit) {
        Map<String, Object> a = assignment(s, empId, exDaId);
        if (a == null || intOf(a.get("status")) == 3) {
            return row("Status", -1, "Message", "考试不存在或已交卷！");
        }
        JsonElement parsed = JsonParser.parseString(json.isEmpty() ? "[]" : json);
        for (JsonElement item : parsed.getAsJsonArray()) {
            JsonObject o = item.getAsJsonObject();
            int themeId = o.get("examThemeID").getAsInt();
            String answer = o.has("answer") && !o.get("answer").isJsonNull() ? o.get("answer").getAsString() : "";
            s.store.delete("ExamUserAnswers", eq("exDaID", exDaId).and(eq("examThemeId", themeId)));
            s.store.insert("ExamUserAnswers", row("exDaID", exDaId, "examThemeId", themeId, "tAnswer", answer));
        }
        if (submit) {
            double score = 0;
            for (Map<String, Object> t : s.store.select("ExamThemes", eq("examID", a.get("examID")))) {
                if (examRight(t, userAnswer(s, exDaId, t.get("examThemeId")))) {
                    score += Double.parseDouble(str(t.get("score")));
                }
            }
            a.put("status", 3);
            a.put("endDate", examNow());
            a.put("getScore", score);
        }
        return row("Status", 1, "Message", submit ? "交卷成功！" : "保存成功！");
    }

    /** PagedQueryResponseModel: Items of the zero-based page, TotalCount. */
    static Object paged(List<Object> rows, int pageIndex, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(pageIndex, 0) * size; i < rows.size() && items.size() < size; i++) {
            items.add(rows.get(i));
        }
        return row("Items", items, "TotalCount", rows.size());
    }

    /** GoodsModel; line: the order line (its count and whether it was taken), else BookCount is all booked. */
    static Map<String, Object> goods(OaServer s, Map<String, Object> g, Map<String, Object> line) {
        int booked = 0;
        for (Map<String, Object> l : s.store.select("StoreOrderGoods", eq("GoodsId", g.get("Id")))) {
            booked += intOf(l.get("Count"));
        }
        return row("Id", g.get("Id"), "Name", g.get("Name"), "Price", g.get("Price"), "Url", str(g.get("Url")),
                "ActivityTime", str(g.get("ActivityTime")), "TakeTime", line == null ? str(g.get("TakeTime")) : str(line.get("TakeTime")),
                "BookCount", line == null ? booked : intOf(line.get("Count")), "Taken", line != null && Store.boolOf(line.get("Taken")));
    }

    static Map<String, Object> order(OaServer s, Map<String, Object> o) {
        Map<String, Object> shop = s.store.first("Shops", eq("Id", o.get("ShopId")));
        List<Object> lines = new ArrayList<>();
        int count = 0;
        double price = 0;
        for (Map<String, Object> l : s.store.select("StoreOrderGoods", eq("OrderId", o.get("OrderId")))) {
            Map<String, Object> g = s.store.first("Goods", eq("Id", l.get("GoodsId")));
            if (g != null) {
                lines.add(goods(s, g, l));
                count += intOf(l.get("Count"));
                price += intOf(l.get("Count")) * Double.parseDouble(str(g.get("Price")));
            }
        }
        return row("CEmpId", o.get("CEmpId"), "OrderId", o.get("OrderId"), "OrderTime", o.get("OrderTime"), "ShopId", o.get("ShopId"),
                "ShopName", shop == null ? "" : shop.get("Name"), "Status", intOf(o.get("Status")), "TotalCount", count,
                "TotalPrice", price, "Goods", lines);
    }

    /** SubmitGoodsModel: ShopId, Goods [{GoodsId, Count}]; one order of the shop's goods. */
    static Object submitOrder(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        int shopId = intOf(body.get("ShopId"));
        List<Map<String, Object>> lines = new ArrayList<>();
        if (body.get("Goods") instanceof List) {
            for (Object item : (List<?>) body.get("Goods")) {
                Map<?, ?> m = (Map<?, ?>) item;
                if (s.store.first("Goods", eq("Id", intOf(m.get("GoodsId"))).and(eq("ShopId", shopId))) != null && intOf(m.get("Count")) > 0) {
                    lines.add(row("GoodsId", intOf(m.get("GoodsId")), "Count", intOf(m.get("Count")), "Taken", false, "TakeTime", ""));
                }
            }
        }
        if (lines.isEmpty()) {
            return row("Status", 0, "Message", "请选择商品！", "OtherMessage", "");
        }
        int orderId = s.store.nextId("StoreOrders", "OrderId");
        s.store.insert("StoreOrders", row("OrderId", orderId, "CEmpId", r.empId(), "ShopId", shopId,
                "OrderTime", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"), "Status", 0));
        for (Map<String, Object> line : lines) {
            line.put("OrderId", orderId);
            s.store.insert("StoreOrderGoods", line);
        }
        return row("Status", 1, "Message", "下单成功！", "OtherMessage", String.valueOf(orderId));
    }

    /** OrderConfirmModel: OrderId, GoodIds; those goods are handed over, the order's status follows. */
    static Object confirmOrder(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        Map<String, Object> order = s.store.first("StoreOrders", eq("OrderId", intOf(body.get("OrderId"))));
        if (order == null) {
            return row("Status", 0, "Message", "订单不存在！", "OtherMessage", "");
        }
        if (intOf(order.get("CEmpId")) == r.empId()) {
            return row("Status", 0, "Message", "不能确认自己的订单！", "OtherMessage", "");
        }
        List<?> ids = body.get("GoodIds") instanceof List ? (List<?>) body.get("GoodIds") : new ArrayList<>();
        int taken = 0;
        List<Map<String, Object>> lines = s.store.select("StoreOrderGoods", eq("OrderId", order.get("OrderId")));
        for (Map<String, Object> l : lines) {
            for (Object id : ids) {
                if (intOf(id) == intOf(l.get("GoodsId"))) {
                    l.put("Taken", true);
                    l.put("TakeTime", WorkLogCalls.now("yyyy-MM-dd HH:mm"));
                }
            }
            taken += Store.boolOf(l.get("Taken")) ? 1 : 0;
        }
        order.put("Status", taken == 0 ? 0 : taken == lines.size() ? 2 : 1);
        return row("Status", 1, "Message", "确认成功！", "OtherMessage", "");
    }

    static String depName(OaServer s, Map<String, Object> user) {
        Map<String, Object> dep = user == null ? null : s.store.first("Departments", eq("DepId", user.get("DepId")));
        return dep == null ? "" : str(dep.get("Name"));
    }

    static String year() {
        return WorkLogCalls.now("yyyy");
    }

    /** Coins given (from) or received (to) by empId in year (and month when above 0). */
    static int jcbCount(OaServer s, String side, int empId, int year, int month) {
        String prefix = month > 0 ? String.format("%d-%02d", year, month) : String.valueOf(year);
        int count = 0;
        for (Map<String, Object> send : s.store.select("JcbSends", eq(side, empId).and(x -> str(x.get("CreateDate")).startsWith(prefix)))) {
            count += intOf(send.get("num"));
        }
        return count;
    }

    /** The place of empId among the people who received coins in the period, 0 when he received none. */
    static int jcbRank(OaServer s, int empId, int year, int month) {
        int mine = jcbCount(s, "ToEmpID", empId, year, month);
        if (mine == 0) {
            return 0;
        }
        int rank = 1;
        for (Map<String, Object> u : s.store.table("Users")) {
            if (jcbCount(s, "ToEmpID", intOf(u.get("EmpId")), year, month) > mine) {
                rank++;
            }
        }
        return rank;
    }

    static int jcbQuota(OaServer s) {
        Map<String, Object> settings = s.store.first("JcbSettings", x -> true);
        return settings == null ? 0 : intOf(settings.get("YearQuota"));
    }

    /** The coins received and not yet exchanged. */
    static int jcbExchangeLeft(OaServer s, int empId) {
        int received = 0;
        for (Map<String, Object> send : s.store.select("JcbSends", eq("ToEmpID", empId))) {
            received += intOf(send.get("num"));
        }
        for (Map<String, Object> e : s.store.select("JcbExchanges", eq("ExchangeEmpID", empId))) {
            received -= intOf(e.get("value"));
        }
        return received;
    }

    static Object jcbIndex(OaServer s, int empId) {
        int year = intOf(year());
        int month = intOf(WorkLogCalls.now("M"));
        int sent = jcbCount(s, "FromEmpID", empId, year, 0);
        return row("yearSendCount", sent, "leftCount", Math.max(0, jcbQuota(s) - sent), "yearSort", jcbRank(s, empId, year, 0),
                "monthlySort", jcbRank(s, empId, year, month), "yearGetCount", jcbCount(s, "ToEmpID", empId, year, 0),
                "monthlyGetCount", jcbCount(s, "ToEmpID", empId, year, month), "exchangeLeftCount", jcbExchangeLeft(s, empId));
    }

    /** Answers the new send's ID, 0 when refused (no such person, oneself, no reason, more than is left this year). */
    static Object jcbSend(OaServer s, int empId, int toEmpId, int num, String reason) {
        int left = jcbQuota(s) - jcbCount(s, "FromEmpID", empId, intOf(year()), 0);
        if (toEmpId == empId || num <= 0 || num > left || reason.isEmpty() || s.store.first("Users", eq("EmpId", toEmpId)) == null) {
            return 0;
        }
        int id = s.store.nextId("JcbSends", "ID");
        s.store.insert("JcbSends", row("ID", id, "FromEmpID", empId, "ToEmpID", toEmpId, "num", num, "Reason", reason,
                "CreateDate", examNow(), "Status", 1));
        DesktopCalls.addMessage(s, toEmpId, 12, "jcb", String.valueOf(id), "节操币",
                ChatCalls.userName(s, empId) + "送给您" + num + "个节操币：" + reason);
        return id;
    }

    static Map<String, Object> jcbSendRecord(OaServer s, Map<String, Object> send) {
        Map<String, Object> from = s.store.first("Users", eq("EmpId", send.get("FromEmpID")));
        Map<String, Object> to = s.store.first("Users", eq("EmpId", send.get("ToEmpID")));
        List<String> names = new ArrayList<>();
        for (Map<String, Object> a : s.store.select("JcbAttitudes", eq("SendID", send.get("ID")))) {
            names.add(ChatCalls.userName(s, intOf(a.get("EmpID"))));
        }
        return row("@name", "JcbSend", "ID", send.get("ID"), "FromEmpID", send.get("FromEmpID"),
                "FromEmpName", from == null ? "" : from.get("Name"), "FromDepID", from == null ? 0 : intOf(from.get("DepId")),
                "FromDepName", depName(s, from), "ToEmpID", send.get("ToEmpID"), "ToEmpName", to == null ? "" : to.get("Name"),
                "ToDepID", to == null ? 0 : intOf(to.get("DepId")), "ToDepName", depName(s, to), "num", send.get("num"),
                "Reason", send.get("Reason"), "CreateDate", send.get("CreateDate"), "Status", intOf(send.get("Status")),
                "YesCount", names.size(), "ChatItemCount", s.store.count("JcbChatMsgs", eq("SendID", send.get("ID"))),
                "YesNameList", String.join(",", names));
    }

    /** The award's picture as the client hands it to Picasso: a URL on this server (Picasso throws on an empty path). */
    static String awardImg(OaServer s, Object path) {
        return str(path).isEmpty() ? "" : "http://127.0.0.1:" + s.port() + path;
    }

    /** showType 1: the coins the caller received, 2: those he gave, in year (and month when above 0). */
    static Object jcbStatistics(OaServer s, int empId, int showType, int year, int month) {
        String side = showType == 2 ? "FromEmpID" : "ToEmpID";
        String prefix = month > 0 ? String.format("%d-%02d", year, month) : String.valueOf(year);
        List<Object> sends = new ArrayList<>();
        for (Map<String, Object> send : s.store.select("JcbSends", eq(side, empId).and(x -> str(x.get("CreateDate")).startsWith(prefix)))) {
            sends.add(0, jcbSendRecord(s, send));
        }
        int thisMonth = month > 0 ? month : intOf(WorkLogCalls.now("M"));
        return row("yearReceiveCount", jcbCount(s, "ToEmpID", empId, year, 0), "yearRanking", jcbRank(s, empId, year, 0),
                "monthReceiveCount", jcbCount(s, "ToEmpID", empId, year, thisMonth), "monthRanking", jcbRank(s, empId, year, thisMonth),
                "yearSendCount", jcbCount(s, "FromEmpID", empId, year, 0), "monthSendCount", jcbCount(s, "FromEmpID", empId, year, thisMonth),
                "jcbSends", sends.isEmpty() ? "" : sends);
    }

    /** Everyone, most coins received in the year (month -1: the whole year) first, at most top of them; the client reads the list unchecked, so it is never empty. */
    static Object jcbRankings(OaServer s, int empId, int year, int month, int top) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> u : s.store.table("Users")) {
            int toEmpId = intOf(u.get("EmpId"));
            int count = jcbCount(s, "ToEmpID", toEmpId, year, Math.max(month, 0));
            java.util.function.Predicate<Map<String, Object>> likes = eq("ToEmpID", toEmpId).and(eq("Year", year)).and(eq("Month", month));
            rows.add(row("@name", "JcbRanking", "ID", toEmpId, "EmpID", toEmpId, "EmpName", u.get("Name"), "DepID", intOf(u.get("DepId")),
                    "DepName", depName(s, u), "Year", year, "Month", month, "MonthCount", month > 0 ? count : 0,
                    "Ranking", jcbRank(s, toEmpId, year, 0), "MonthRanking", month > 0 ? jcbRank(s, toEmpId, year, month) : 0,
                    "YearCount", jcbCount(s, "ToEmpID", toEmpId, year, 0), "Yes", s.store.count("JcbRankingAttitudes", likes),
                    "IsAttribute", s.store.count("JcbRankingAttitudes", likes.and(eq("EmpID", empId))) > 0 ? 1 : 0, "count", count));
        }
        rows.sort((a, b) -> intOf(b.get("count")) - intOf(a.get("count")));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (top > 0 && result.size() >= top) {
                break;
            }
            r.remove("count");
            result.add(r);
        }
        return result;
    }

    /** awardId (or awardID), num: 1 done, -1 not allowed (someone else's EmpID), 0 not enough coins or no such award. */
    static Object awardExchange(OaServer s, OaServer.SoapCall c) {
        if (!c.param("EmpID").isEmpty() && intOf(c.param("EmpID")) != c.empId()) {
            return -1;
        }
        int awardId = intOf(c.param("awardId").isEmpty() ? c.param("awardID") : c.param("awardId"));
        int num = Math.max(1, intOf(c.param("num")));
        Map<String, Object> award = s.store.first("JcbAwards", eq("ID", awardId));
        if (award == null || intOf(award.get("AwardValue")) * num > jcbExchangeLeft(s, c.empId())) {
            return 0;
        }
        s.store.insert("JcbExchanges", row("ID", s.store.nextId("JcbExchanges", "ID"), "AwardID", awardId, "ExchangeEmpID", c.empId(),
                "num", num, "value", intOf(award.get("AwardValue")) * num, "ExchangeCdate", examNow(), "Note", ""));
        return 1;
    }

    static boolean scored(Map<String, Object> p) {
        return !str(p.get("getScore")).isEmpty();
    }

    /** Lost points (scored below the full score) not yet answered with an improvement. */
    static boolean needsImprove(Map<String, Object> p) {
        return scored(p) && Double.parseDouble(str(p.get("getScore"))) < Double.parseDouble(str(p.get("score")));
    }

    static boolean rectified(Map<String, Object> p) {
        return !str(p.get("improve")).isEmpty();
    }

    /**
     * One row a class, ordered by department: ClassDepInfo (depBoolCheckAll, classBoolCheckAll: every project scored) or,
     * for rectification, ClassImproveInfo of the classes with lost points (classBoolImprove: marked done or all improved).
     */
    static Object zenneVikClasses(OaServer s, boolean improve) {
        List<Map<String, Object>> classes = new ArrayList<>(s.store.table("ZenneVikClasses"));
        classes.sort((a, b) -> intOf(a.get("depID")) - intOf(b.get("depID")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> cls : classes) {
            Map<String, Object> dep = s.store.first("Departments", eq("DepId", cls.get("depID")));
            List<Map<String, Object>> projects = s.store.select("ZenneVikProjects", eq("classId", cls.get("classId")));
            if (improve) {
                List<Map<String, Object>> lost = new ArrayList<>();
                for (Map<String, Object> p : projects) {
                    if (needsImprove(p)) {
                        lost.add(p);
                    }
                }
                if (lost.isEmpty()) {
                    continue;
                }
                boolean done = Store.boolOf(cls.get("BoolImprove")) || lost.stream().allMatch(HrCalls::rectified);
                rows.add(row("@name", "ClassImproveInfo", "depID", cls.get("depID"), "depName", dep == null ? "" : dep.get("Name"),
                        "classId", cls.get("classId"), "className", cls.get("className"), "classtime", cls.get("classtime"),
                        "classBoolImprove", done ? 1 : 0));
            } else {
                boolean depAll = true;
                for (Map<String, Object> other : s.store.select("ZenneVikClasses", eq("depID", cls.get("depID")))) {
                    depAll &= s.store.select("ZenneVikProjects", eq("classId", other.get("classId"))).stream().allMatch(HrCalls::scored);
                }
                rows.add(row("@name", "ClassDepInfo", "depID", cls.get("depID"), "depName", dep == null ? "" : dep.get("Name"),
                        "depBoolCheckAll", depAll ? 1 : 0, "classId", cls.get("classId"), "className", cls.get("className"),
                        "classtime", cls.get("classtime"), "classBoolCheckAll", projects.stream().allMatch(HrCalls::scored) ? 1 : 0));
            }
        }
        return rows;
    }

    /** A list holding the project's check record (the client reads the first child), empty when there is none. */
    static Object checkProject(OaServer s, int projectId) {
        Map<String, Object> p = s.store.first("ZenneVikProjects", eq("id", projectId));
        List<Object> rows = new ArrayList<>();
        if (p != null) {
            rows.add(row("@name", "CheckProject", "checkProjectName", p.get("name"), "checkContent", str(p.get("checkContent")),
                    "checkDetails", str(p.get("checkDetails")), "getScore", str(p.get("getScore")), "score", str(p.get("score")),
                    "reason", str(p.get("reason")), "improve", str(p.get("improve")), "imgCount", 0, "voiceCount", 0,
                    "fileImgId", "", "fileVoiceId", "", "fileImgName", "", "fileVoiceName", ""));
        }
        return rows;
    }
}
