// The QR / barcode calls of the stand-in OA server, written for this project.
package oaserver;

import static oaserver.Store.eq;
import static oaserver.Store.row;

/**
 * Table written: AssetInventory {Code, EmpId, CDate}, one row a scan of an asset's barcode during stock-taking.
 */
final class QrCalls {
    private QrCalls() {
    }

    static void register(OaServer s) {
        s.soap("BdetyyHis", c -> inventory(s, c));
    }

    /** ScanResultHandler.submitInventoryCode: BdetyyHis(code), a numeric asset barcode; CustomOperationResult. */
    static Object inventory(OaServer s, OaServer.SoapCall c) {
        String code = c.param("code").trim();
        if (!code.matches("[0-9]+")) {
            return SecurityCalls.result(0, "无效的资产编号");
        }
        s.store.insert("AssetInventory", row("Code", code, "EmpId", c.empId(), "CDate", MsgCalls.now()));
        int times = s.store.count("AssetInventory", eq("Code", code));
        return SecurityCalls.result(1, "资产" + code + "盘点成功（第" + times + "次）");
    }
}
