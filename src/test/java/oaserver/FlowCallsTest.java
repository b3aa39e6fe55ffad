package oaserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of the stand-in's workflow calls (FlowCalls), called as the server dispatches them. */
@SuppressWarnings("unchecked")
public class FlowCallsTest {
    private static final int ADMIN = 1;
    private static final int ZHANGWEI = 2;
    private static final int LINA = 3;
    private static final int CHENJING = 5;

    private OaServer server;

    @Before
    public void start() {
        server = OaServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private OaServer.SoapCall soap(int empId, String operation, String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new OaServer.SoapCall(operation, params, null, Store.row("TokenId", "t", "EmpId", empId));
    }

    private int startFlow(int empId, int flowId, String modCode, String title) {
        Map<String, Object> result = (Map<String, Object>) AddUpCalls.startFlow(server, empId, flowId, modCode, 0, title, title);
        return Integer.parseInt((String) result.get("DocValue"));
    }

    private List<Map<String, Object>> list(int empId, int status, String search, int pageSize, int currentCount) {
        Map<String, Object> result = (Map<String, Object>) FlowCalls.flowList(server, soap(empId, "GetFlowListV17",
                "SearchText", search, "FlowStatus", "" + status, "PageSize", "" + pageSize, "CurrentCount", "" + currentCount,
                "modCode", "", "actionCode", "", "notIncludeActionCodes", "", "flowSortType", "0", "kindId", "0"));
        return (List<Map<String, Object>>) result.get("FlowListItems");
    }

    private Map<String, Object> process(int empId, int docId, String yesNo) {
        return (Map<String, Object>) FlowCalls.process(server, soap(empId, "FlowProcess", "DocID", "" + docId, "ActionType", "2",
                "Approved", "同意", "YesNo", yesNo, "YesDocStepID", "", "Pwd", "", "DyPwd", "", "IsNeedCheckPwd", "true", "CA", ""));
    }

    private int actionType(int empId, int docId) {
        return (Integer) ((Map<String, Object>) FlowCalls.flowInfo(server, empId, docId)).get("ActionTypeId");
    }

    @Test
    public void documentGoesThroughItsStepsToFinished() {
        int docId = startFlow(LINA, 103, "hrkqeve", "出差申请：上海");
        assertEquals(1, list(ZHANGWEI, 0, "", 10, 0).size());
        assertEquals(2, actionType(ZHANGWEI, docId));
        assertEquals(0, actionType(LINA, docId));
        assertEquals(1, process(ZHANGWEI, docId, "true").get("Result"));
        assertEquals(0, process(ZHANGWEI, docId, "true").get("Result"));
        assertTrue(list(ZHANGWEI, 0, "", 10, 0).isEmpty());
        assertEquals(1, list(ZHANGWEI, 1, "", 10, 0).size());
        assertEquals("领导审批", list(ADMIN, 0, "", 10, 0).get(0).get("CurrentStepName"));
        assertEquals(1, process(ADMIN, docId, "true").get("Result"));
        assertEquals(2, list(LINA, 4, "", 10, 0).get(0).get("Status"));
        assertEquals(1, list(ZHANGWEI, 2, "", 10, 0).size());
        assertEquals(0, server.store.count("Todos", Store.eq("Kind", "FlowTodo").and(t -> !Store.boolOf(t.get("Done")))));
        assertEquals(2, ((List<Object>) FlowCalls.steps(server, FlowCalls.doc(server, docId))).size());
    }

    @Test
    public void notAgreedEndsTheDocument() {
        int docId = startFlow(LINA, 103, "hrkqeve", "出差申请：北京");
        process(ZHANGWEI, docId, "false");
        assertEquals(1, list(LINA, 5, "", 10, 0).size());
        assertTrue(list(ADMIN, 0, "", 10, 0).isEmpty());
    }

    @Test
    public void stepWithoutHandlerIsGivenToTheChosenUsers() {
        int docId = startFlow(LINA, 109, "wm", "通用审批：采购");
        Map<String, Object> result = process(ZHANGWEI, docId, "true");
        assertEquals(2, result.get("Result"));
        Map<String, Object> preAssign = (Map<String, Object>) result.get("PreAssignInfo");
        assertEquals(5, ((List<Object>) preAssign.get("PreAssignItems")).size());
        int stepId = (Integer) preAssign.get("DocStepId");
        Map<String, Object> wrong = (Map<String, Object>) FlowCalls.choose(server, soap(ZHANGWEI, "GetFlowChoose",
                "DocID", "" + docId, "DocStepID", "" + (stepId + 5), "ChooseID", "5", "bMobileRemind", "false"));
        assertEquals(0, wrong.get("Status"));
        Map<String, Object> chosen = (Map<String, Object>) FlowCalls.choose(server, soap(ZHANGWEI, "GetFlowChoose",
                "DocID", "" + docId, "DocStepID", "" + stepId, "ChooseID", "5", "bMobileRemind", "false"));
        assertEquals(1, chosen.get("Status"));
        assertEquals("指定人员办理", list(CHENJING, 0, "", 10, 0).get(0).get("CurrentStepName"));
        assertEquals(3, actionType(CHENJING, docId));
    }

    @Test
    public void sideActionsInformSuspendReturnAndTakeBack() {
        int docId = startFlow(LINA, 103, "hrkqeve", "出差申请：广州");
        Map<String, Object> info = (Map<String, Object>) FlowCalls.flowInfo(server, ZHANGWEI, docId);
        String stepId = "" + info.get("DocStepId");
        assertEquals(1, ((Map<String, Object>) FlowCalls.empSend(server, soap(ZHANGWEI, "FlowEmpSend", "iDocID", "" + docId,
                "iDocStepID", stepId, "sEmp", "5", "sNote", "请阅", "iSendType", "2"))).get("Status"));
        assertEquals(1, list(CHENJING, 7, "", 10, 0).size());
        assertTrue(list(CHENJING, 0, "", 10, 0).isEmpty());
        FlowCalls.handUp(server, ZHANGWEI, docId, true, "等材料");
        assertEquals(0, process(ZHANGWEI, docId, "true").get("Result"));
        FlowCalls.handUp(server, ZHANGWEI, docId, false, "");
        assertEquals(1, process(ZHANGWEI, docId, "true").get("Result"));
        assertEquals(0, ((Map<String, Object>) FlowCalls.callBack(server, LINA, docId)).get("Status"));
        assertEquals(1, ((Map<String, Object>) FlowCalls.undo(server, ADMIN, docId, "请补充")).get("Status"));
        assertEquals(1, list(ZHANGWEI, 0, "", 10, 0).size());
        assertEquals(1, ((Map<String, Object>) FlowCalls.addDiscussion(server, LINA, docId, "材料已补")).get("Status"));
        assertEquals("材料已补", list(ZHANGWEI, 0, "", 10, 0).get(0).get("LastReplyContent"));

        int other = startFlow(LINA, 104, "feeloan", "借款申请：差旅");
        assertEquals(1, ((Map<String, Object>) FlowCalls.callBack(server, LINA, other)).get("Status"));
        assertTrue(list(LINA, 3, "借款", 10, 0).isEmpty());
    }

    @Test
    public void listIsSearchedAndPaged() {
        startFlow(LINA, 103, "hrkqeve", "出差申请：上海");
        startFlow(LINA, 104, "feeloan", "借款申请：差旅");
        startFlow(LINA, 109, "wm", "通用审批：采购");
        assertEquals(3, list(ZHANGWEI, 0, "", 10, 0).size());
        assertEquals(1, list(ZHANGWEI, 0, "借款", 10, 0).size());
        List<Map<String, Object>> second = list(ZHANGWEI, 0, "", 2, 2);
        assertEquals(1, second.size());
        Map<String, Object> page = (Map<String, Object>) FlowCalls.flowList(server, soap(ZHANGWEI, "GetFlowListV17",
                "SearchText", "", "FlowStatus", "0", "PageSize", "2", "CurrentCount", "0", "modCode", "", "actionCode", "",
                "notIncludeActionCodes", "", "flowSortType", "0", "kindId", "2"));
        assertEquals(1, page.get("TotalRecord"));
    }
}
