// Stand-in for the OA server that the app talks to, written for this project: SOAP at
// /prg/set/wss/WebServiceForClient.asmx and JSON at /api/, on 127.0.0.1, answering from an in-memory store.
package oaserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each job area registers its calls in the constructor: {@link #soap} / {@link #soapOpen} by
 * operation name, {@link #rest} by path under /api/. A SOAP handler returns what goes inside
 * &lt;XxxResult&gt;: a String, Number or Boolean as text, a Map as child elements in order, a List as
 * repeated children (named by a Map item's "@name", else string/int/boolean/anyType; an empty one arrives as ""
 * after SoapUtils.clearEmptyValues, an empty {@link #array} as an empty SoapObject). A REST handler returns an object
 * that is written as JSON.
 */
public class OaServer {
    public static final String SOAP_PATH = "/prg/set/wss/WebServiceForClient.asmx";
    public static final String RESPONSE_NAMESPACE = "http://tempuri.org/";
    static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    public interface SoapHandler {
        Object handle(SoapCall call) throws Exception;
    }

    public interface RestHandler {
        Object handle(RestCall call) throws Exception;
    }

    public static class SoapCall {
        public final String operation;
        /** Parameters by local name, as text; element for complex-type parameters. */
        public final Map<String, String> params;
        public final Element element;
        /** The "Sessions" row of the caller, null for operations that need no token. */
        public final Map<String, Object> session;

        SoapCall(String operation, Map<String, String> params, Element element, Map<String, Object> session) {
            this.operation = operation;
            this.params = params;
            this.element = element;
            this.session = session;
        }

        public String param(String name) {
            return params.getOrDefault(name, "");
        }

        public int empId() {
            return Store.intOf(session.get("EmpId"));
        }
    }

    public static class RestCall {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, Object> session;

        RestCall(String method, String path, Map<String, String> query, String body, Map<String, Object> session) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.session = session;
        }

        public String query(String name) {
            return query.getOrDefault(name, "");
        }

        public Object json() {
            return Store.fromJson(JsonParser.parseString(body));
        }

        public int empId() {
            return Store.intOf(session.get("EmpId"));
        }
    }

    public final Store store;
    public final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
            .create();
    private final Map<String, SoapHandler> soapHandlers = new HashMap<>();
    private final Set<String> openOperations = new HashSet<>();
    private final Map<String, RestHandler> restHandlers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpServer http;

    private OaServer(int port, Reader data) throws IOException {
        store = new Store(data);
        LoginCalls.register(this);
        DesktopCalls.register(this);
        SecurityCalls.register(this);
        AddUpCalls.register(this);
        LegacyAddUpCalls.register(this);
        WorkLogCalls.register(this);
        CarCalls.register(this);
        CarFlowCalls.register(this);
        FlowCalls.register(this);
        MsgCalls.register(this);
        ScheduleCalls.register(this);
        MeetingCalls.register(this);
        ForumCalls.register(this);
        ChatCalls.register(this);
        SyncCalls.register(this);
        OfficeCalls.register(this);
        FolderDocCalls.register(this);
        PortalCalls.register(this);
        EmailCalls.register(this);
        NewDocCalls.register(this);
        HrCalls.register(this);
        AddrBookCalls.register(this);
        MbmpCalls.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        FileCalls.register(this, http);
        WebFormCalls.register(this, http);
        http.start();
    }

    /** Starts with the data file /data.json from the class path; port 0 takes any free port. */
    public static OaServer start(int port) {
        InputStream in = OaServer.class.getResourceAsStream("/data.json");
        if (in == null) {
            throw new IllegalStateException("data.json is not on the class path");
        }
        try (Reader data = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new OaServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static OaServer start(int port, Path dataFile) {
        try (Reader data = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new OaServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** An operation that needs the AuthHeader of a logged-in session. */
    public void soap(String operation, SoapHandler handler) {
        soapHandlers.put(operation, handler);
    }

    /** An operation that is answered without a token (the log-in calls). */
    public void soapOpen(String operation, SoapHandler handler) {
        soapHandlers.put(operation, handler);
        openOperations.add(operation);
    }

    /** A JSON endpoint under /api/, e.g. "v1/Setting/Settings", any HTTP method. */
    public void rest(String path, RestHandler handler) {
        restHandlers.put(path, handler);
    }

    public static void main(String[] args) {
        int port = 8089;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--data")) {
                data = args[i + 1];
            }
        }
        OaServer server = data == null ? start(port) : start(port, Paths.get(data));
        System.out.println("OA stand-in server on http://127.0.0.1:" + server.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equalsIgnoreCase(SOAP_PATH) && ex.getRequestMethod().equals("POST")) {
                serveSoap(ex, body);
            } else if (path.toLowerCase().startsWith("/api/")) {
                serveRest(ex, path.substring(5), body);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- SOAP ----

    private void serveSoap(HttpExchange ex, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element envelope = doc.getDocumentElement();
        String soapNs = SOAP12.equals(envelope.getNamespaceURI()) ? SOAP12 : SOAP11;
        Element header = child(envelope, "Header");
        Element operation = firstChild(child(envelope, "Body"));
        if (operation == null) {
            sendSoap(ex, soapNs, 500, fault(soapNs, true, "The SOAP body holds no operation."));
            return;
        }
        String name = operation.getLocalName();
        SoapHandler handler = soapHandlers.get(name);
        if (handler == null) {
            sendSoap(ex, soapNs, 500, fault(soapNs, true,
                    "Server did not recognize the value of HTTP Header SOAPAction: " + RESPONSE_NAMESPACE + name + "."));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        List<String> values = new ArrayList<>();
        boolean allText = true;
        for (Element p : children(operation)) {
            params.put(p.getLocalName(), p.getTextContent());
            values.add(p.getTextContent());
            allText &= firstChild(p) == null && !p.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "type");
        }
        Map<String, Object> session = null;
        if (!openOperations.contains(name)) {
            session = authenticate(child(header, "AuthHeader"), allText ? values : null);
            if (session == null) {
                Map<String, Object> status = Store.row("LoginStatusInfo",
                        Store.row("LoginStatus", -1, "Description", "登录已失效，请重新登录！"));
                sendSoap(ex, soapNs, 200, response(name, status));
                return;
            }
        }
        Object result;
        try {
            result = handler.handle(new SoapCall(name, params, operation, session));
        } catch (Exception e) {
            e.printStackTrace();
            sendSoap(ex, soapNs, 500, fault(soapNs, false, String.valueOf(e)));
            return;
        }
        sendSoap(ex, soapNs, 200, response(name, result));
    }

    /**
     * The AuthHeader of app/soap/callback/SoapUtils.buildAuthHeaders: SecurityCode =
     * md5(TokenId + TimeSpan + EmpId), ParamCode = md5(sorted parameter values + EmpId + TimeSpan +
     * TokenId), lower-case hex. ParamCode is checked when every parameter is plain text (values not null).
     */
    private Map<String, Object> authenticate(Element authHeader, List<String> values) {
        if (authHeader == null) {
            return null;
        }
        String securityCode = text(authHeader, "SecurityCode");
        String timeSpan = text(authHeader, "TimeSpan");
        String empId = text(authHeader, "EmpId");
        String paramCode = text(authHeader, "ParamCode");
        String[] sorted = values == null ? new String[0] : values.toArray(new String[0]);
        Arrays.sort(sorted);
        String joined = String.join("", sorted);
        for (Map<String, Object> session : store.select("Sessions", Store.eq("EmpId", empId))) {
            String token = Store.str(session.get("TokenId"));
            if (md5(token + timeSpan + empId).equalsIgnoreCase(securityCode)
                    && (values == null || md5(joined + empId + timeSpan + token).equalsIgnoreCase(paramCode))) {
                return session;
            }
        }
        return null;
    }

    private static String response(String operation, Object result) {
        StringBuilder sb = new StringBuilder();
        sb.append('<').append(operation).append("Response xmlns=\"").append(RESPONSE_NAMESPACE).append("\">");
        xml(sb, operation + "Result", result);
        sb.append("</").append(operation).append("Response>");
        return sb.toString();
    }

    private static String fault(String soapNs, boolean client, String message) {
        if (soapNs.equals(SOAP12)) {
            return "<soap:Fault><soap:Code><soap:Value>" + (client ? "soap:Sender" : "soap:Receiver")
                    + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">" + escape(message)
                    + "</soap:Text></soap:Reason></soap:Fault>";
        }
        return "<soap:Fault><faultcode>" + (client ? "soap:Client" : "soap:Server") + "</faultcode><faultstring>"
                + escape(message) + "</faultstring></soap:Fault>";
    }

    @SuppressWarnings("unchecked")
    static void xml(StringBuilder sb, String name, Object value) {
        sb.append('<').append(name).append(value instanceof SoapArray && ((List<?>) value).isEmpty() ? " xsi:type=\"ArrayOfAnyType\">" : ">");
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                if (!e.getKey().startsWith("@")) {
                    xml(sb, e.getKey(), e.getValue());
                }
            }
        } else if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                xml(sb, itemName(item), item);
            }
        } else if (value != null) {
            sb.append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    /** A list the client casts to SoapObject even when it is empty. */
    static final class SoapArray extends ArrayList<Object> {
        SoapArray(List<?> items) {
            super(items);
        }
    }

    /**
     * The list written typed (xsi:type ArrayOfAnyType) when empty: ksoap2 then reads an empty SoapObject named by the
     * type, which SoapUtils.clearEmptyValues keeps, where an untyped empty element would reach the client as "".
     */
    static List<Object> array(List<?> items) {
        return new SoapArray(items);
    }

    private static String itemName(Object item) {
        if (item instanceof Map && ((Map<?, ?>) item).containsKey("@name")) {
            return ((Map<?, ?>) item).get("@name").toString();
        }
        if (item instanceof String) {
            return "string";
        }
        if (item instanceof Integer) {
            return "int";
        }
        if (item instanceof Boolean) {
            return "boolean";
        }
        return "anyType";
    }

    private static void sendSoap(HttpExchange ex, String soapNs, int status, String bodyContent) throws IOException {
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + soapNs
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + bodyContent + "</soap:Body></soap:Envelope>";
        String type = soapNs.equals(SOAP12) ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
        send(ex, status, type, envelope);
    }

    // ---- REST ----

    private void serveRest(HttpExchange ex, String path, byte[] bodyBytes) throws Exception {
        RestHandler handler = restHandlers.get(path);
        if (handler == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found");
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(bodyBytes, StandardCharsets.UTF_8);
        String rawQuery = ex.getRequestURI().getRawQuery();
        String action = ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
        boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
        Map<String, Object> session = authenticateRest(ex.getRequestHeaders().getFirst("Authorization"),
                action.replace("\\", "%5C"), multipart ? "" : body);
        if (session == null) {
            Map<String, Object> error = Store.row("ErrorCode", 401, "ErrorMessage", "身份验证失败",
                    "DetailMessage", "登录已失效，请重新登录！");
            send(ex, 401, "application/json; charset=utf-8", gson.toJson(error));
            return;
        }
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        Object result = handler.handle(new RestCall(ex.getRequestMethod(), path, query, body, session));
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(result));
    }

    /**
     * The Authorization of app/net/interceptor/AuthInterceptor.kt: "Basic " + base64("empId=E&timestamp=T&signature=S"),
     * S = md5 hex of the sorted, joined [E, T, path from "/api/" with query, body, TokenId].
     */
    Map<String, Object> authenticateRest(String authorization, String action, String body) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            for (String pair : decoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        String empId = fields.getOrDefault("empId", "");
        String timestamp = fields.getOrDefault("timestamp", "");
        String signature = fields.getOrDefault("signature", "");
        for (Map<String, Object> session : store.select("Sessions", Store.eq("EmpId", empId))) {
            String[] values = {empId, timestamp, action, body, Store.str(session.get("TokenId"))};
            Arrays.sort(values);
            if (md5(String.join("", values)).equalsIgnoreCase(signature)) {
                return session;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    result.add((Element) n);
                }
            }
        }
        return result;
    }

    private static Element firstChild(Element parent) {
        List<Element> all = children(parent);
        return all.isEmpty() ? null : all.get(0);
    }

    static Element child(Element parent, String localName) {
        for (Element e : children(parent)) {
            if (localName.equals(e.getLocalName())) {
                return e;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? "" : e.getTextContent().trim();
    }
}
