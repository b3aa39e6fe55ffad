// The file calls of the stand-in OA server (attachment upload, download and thumbnails, crash reports), written for
// this project.
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Plain HTTP beside the SOAP and JSON calls. Tables written: IoFileAtts {FileId, Mode, ModeID, FileName, FileSize,
 * PostEmpName, CDate, UDate, SaveToLocal: an uploaded file may be kept on the device} (the rows GetIoFileAtt and
 * GetFileAttList list), IoFileContents {FileId, Data} (the bytes of each), CrashReports {ReportId, FileName, Report,
 * CDate}. An upload or download carries EmpId, TimeSpan and SecurityCode = md5(TokenId + TimeSpan + EmpId) of a
 * logged-in session, as multipart fields or in the query.
 */
final class FileCalls {
    private FileCalls() {
    }

    interface Handler {
        void handle(HttpExchange ex, Map<String, String> params, byte[] data, String fileName) throws Exception;
    }

    static void register(OaServer s, HttpServer http) {
        context(http, "/prg/set/wss/UploadFile.ashx", (ex, p, data, fileName) -> upload(s, ex, p, data, fileName));
        context(http, "/prg/set/wss/UploadFileV65.ashx", (ex, p, data, fileName) -> upload(s, ex, p, data, fileName));
        context(http, "/api/v1/Attachment/Upload", (ex, p, data, fileName) -> uploadAttachment(s, ex, p, data, fileName));
        context(http, "/prg/set/wss/GetIoFileAtt.ashx", (ex, p, data, fileName) -> download(s, ex, p, true));
        context(http, "/prg/set/wss/GetThumbnail.ashx", (ex, p, data, fileName) -> download(s, ex, p, false));
        context(http, "/prg/report/crashReport.ashx", (ex, p, data, fileName) -> crashReport(s, ex, data, fileName));
    }

    /** The query's and the multipart body's fields by name (any case), the first file part's bytes and name. */
    private static void context(HttpServer http, String path, Handler handler) {
        http.createContext(path, ex -> {
            try {
                Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                String rawQuery = ex.getRequestURI().getRawQuery();
                for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                String contentType = str(ex.getRequestHeaders().getFirst("Content-Type"));
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
                byte[] data = null;
                String fileName = null;
                String delimiter = boundary.find() ? "--" + boundary.group(1).trim() : null;
                int pos = delimiter == null ? -1 : body.indexOf(delimiter);
                while (pos >= 0 && !body.startsWith("--", pos + delimiter.length())) {
                    int next = body.indexOf("\r\n" + delimiter, pos + delimiter.length());
                    String part = body.substring(pos + delimiter.length(), next < 0 ? body.length() : next);
                    int headerEnd = part.indexOf("\r\n\r\n");
                    if (next < 0 || headerEnd < 0) {
                        break;
                    }
                    String headers = utf8(part.substring(0, headerEnd));
                    String content = part.substring(headerEnd + 4);
                    String name = attribute(headers, "name");
                    String partFile = attribute(headers, "filename");
                    if (partFile == null) {
                        params.put(str(name), utf8(content));
                    } else if (data == null) {
                        data = content.getBytes(StandardCharsets.ISO_8859_1);
                        fileName = partFile;
                    }
                    pos = next + 2;
                }
                handler.handle(ex, params, data, fileName);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The Sessions row whose TokenId makes the SecurityCode sent, null when none does. */
    static Map<String, Object> session(OaServer s, Map<String, String> p) {
        String empId = p.getOrDefault("EmpId", "").trim();
        for (Map<String, Object> session : s.store.select("Sessions", eq("EmpId", empId))) {
            if (OaServer.md5(str(session.get("TokenId")) + p.getOrDefault("TimeSpan", "") + empId)
                    .equalsIgnoreCase(p.getOrDefault("SecurityCode", "").trim())) {
                return session;
            }
        }
        return null;
    }

    /** As FileUtility.formatFileSize shows it. */
    static String size(long bytes) {
        return bytes < 1024 ? bytes + "B" : bytes < 1048576 ? bytes / 1024 + "KB"
                : bytes < 1073741824 ? bytes / 1048576 + "MB" : bytes / 1073741824 + "GB";
    }

    /**
     * UploadFile(V65).ashx: the file part with Mode, ModeID, FileID (and UDate, HashCode); FileID naming a file of the
     * same record stores a new version of it, else the file becomes a new IoFileAtts row. The answer is the file's id;
     * to the ward-round form that sends its fields in the query (file part "img"), the sentence it waits for.
     */
    static void upload(OaServer s, HttpExchange ex, Map<String, String> p, byte[] data, String fileName) throws IOException {
        Map<String, Object> session = session(s, p);
        if (session == null) {
            send(ex, 401, "text/plain; charset=utf-8", "身份验证失败");
            return;
        }
        String mode = p.getOrDefault("Mode", "").trim();
        int modeId = intOf(p.get("ModeID"));
        if (data == null || mode.isEmpty()) {
            send(ex, 400, "text/plain; charset=utf-8", "没有上传的文件");
            return;
        }
        Map<String, Object> att = store(s, session, mode, modeId, intOf(p.get("FileID")), data, fileName);
        boolean queryForm = ex.getRequestURI().getRawQuery() != null && ex.getRequestURI().getRawQuery().contains("Mode=");
        send(ex, 200, "text/plain; charset=utf-8", queryForm ? "1. Upload Successfully." : str(att.get("FileId")));
    }

    /** The file stored for the record: a new version of its file fileId, else a new IoFileAtts row. */
    static Map<String, Object> store(OaServer s, Map<String, Object> session, String mode, int modeId, int fileId,
                                     byte[] data, String fileName) {
        String now = MsgCalls.now();
        Map<String, Object> user = OfficeCalls.user(s, session.get("EmpId"));
        Map<String, Object> att = s.store.first("IoFileAtts", eq("FileId", fileId)
                .and(eq("Mode", mode)).and(eq("ModeID", modeId)));
        if (att == null) {
            att = s.store.insert("IoFileAtts", row("FileId", s.store.nextId("IoFileAtts", "FileId"), "Mode", mode,
                    "ModeID", modeId, "FileName", fileName, "FileSize", "", "PostEmpName", "", "CDate", now, "UDate", now,
                    "SaveToLocal", true));
        }
        att.put("FileSize", size(data.length));
        att.put("PostEmpName", user == null ? "" : str(user.get("Name")));
        att.put("UDate", now);
        s.store.delete("IoFileContents", eq("FileId", att.get("FileId")));
        s.store.insert("IoFileContents", row("FileId", att.get("FileId"), "Data", data));
        return att;
    }

    /**
     * REST v1/Attachment/Upload (api/AttachmentApi.uploadAttachment): the file part, with modCode, objectId and
     * hashCode in the query, signed as every REST call (an empty body for multipart); the file becomes a new
     * IoFileAtts row of that record. The answer is a CustomOperationResult whose Status is the file's id.
     */
    static void uploadAttachment(OaServer s, HttpExchange ex, Map<String, String> p, byte[] data, String fileName)
            throws IOException {
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, Object> session = s.authenticateRest(ex.getRequestHeaders().getFirst("Authorization"),
                (ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery)).replace("\\", "%5C"), "");
        if (session == null) {
            send(ex, 401, "application/json; charset=utf-8", s.gson.toJson(row("ErrorCode", 401,
                    "ErrorMessage", "身份验证失败", "DetailMessage", "登录已失效，请重新登录！")));
            return;
        }
        String mode = p.getOrDefault("modCode", "").trim();
        Map<String, Object> result = data == null || mode.isEmpty()
                ? row("Status", -1, "Message", "没有上传的文件", "OtherMessage", "")
                : row("Status", intOf(store(s, session, mode, intOf(p.get("objectId")), 0, data, fileName).get("FileId")),
                "Message", "", "OtherMessage", "");
        send(ex, 200, "application/json; charset=utf-8", s.gson.toJson(result));
    }

    /**
     * GetIoFileAtt.ashx (checked) and GetThumbnail.ashx (the client sends only EmpId): fileID, mode, modeID; fileID 0
     * takes the record's first file (chat messages). The stored bytes; a thumbnail only of an image.
     */
    static void download(OaServer s, HttpExchange ex, Map<String, String> p, boolean checked) throws IOException {
        if (checked && session(s, p) == null) {
            send(ex, 401, "text/plain; charset=utf-8", "身份验证失败");
            return;
        }
        int fileId = intOf(p.get("fileID"));
        Predicate<Map<String, Object>> where = fileId > 0 ? eq("FileId", fileId)
                : eq("Mode", p.getOrDefault("mode", "")).and(eq("ModeID", intOf(p.get("modeID"))));
        Map<String, Object> att = s.store.first("IoFileAtts", where);
        Map<String, Object> content = att == null ? null : s.store.first("IoFileContents", eq("FileId", att.get("FileId")));
        String type = att == null ? null : URLConnection.guessContentTypeFromName(str(att.get("FileName")));
        if (content == null || (!checked && (type == null || !type.startsWith("image/")))) {
            send(ex, 404, "text/plain; charset=utf-8", "文件不存在");
            return;
        }
        byte[] data = (byte[]) content.get("Data");
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** crashReport.ashx: GET answers that the server is there; a POSTed report file is kept, the answer is its id. */
    static void crashReport(OaServer s, HttpExchange ex, byte[] data, String fileName) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        if (data == null) {
            send(ex, 400, "text/plain; charset=utf-8", "没有错误报告");
            return;
        }
        int id = s.store.nextId("CrashReports", "ReportId");
        s.store.insert("CrashReports", row("ReportId", id, "FileName", fileName,
                "Report", new String(data, StandardCharsets.UTF_8), "CDate", MsgCalls.now()));
        send(ex, 200, "text/plain; charset=utf-8", String.valueOf(id));
    }

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
