/*
 * Stand-in for the request of KingGrid's iWebRevision SDK (renamed com.almetix in this tree), written for this
 * project from the way the in-tree copy uses it (no registry serves the SDK). The SDK sends an OPTION with its
 * fields to KingGrid's revision server (WebAppServer/server.do, RevisionState.serverUrl), a product of another
 * maker that is not part of the OA server here. This stand-in posts the OPTION, the fields set on it and the
 * document, record and user in RevisionState as a form to that address and returns the server's answer as
 * text; without an address, or when the server cannot be reached or refuses, it throws.
 */
package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoapRequest {
    public static String NAMESPACE = "iWebRevision";
    public static String DEFAULT_SERVER = "iWebRevision";
    public static String serverUrl = "iWebRevision";
    public static String sAlphabet = Base64Util.STANDARD_ALPHABET;
    public static String authKey = "";

    private final String profile;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private String errorInfo = "";

    public SoapRequest(String profile) {
        this.profile = profile;
    }

    public void setSignatureId(String value) {
        fields.put("SIGNATUREID", value);
    }

    public void setSignatureIds(String value) {
        fields.put("SIGNATUREIDS", value);
    }

    public void setSignatureName(String value) {
        fields.put("SIGNATURENAME", value);
    }

    public void setSignature(String value) {
        fields.put("SIGNATURE", value);
    }

    public void setFieldName(String value) {
        fields.put("FIELDNAME", value);
    }

    public void setPageIndex(String value) {
        fields.put("PAGEINDEX", value);
    }

    public void setContent(String value) {
        fields.put("CONTENT", value);
    }

    public void setUserName(String value) {
        fields.put("USERNAME", value);
    }

    public void setSignTime(String value) {
        fields.put("SIGNTIME", value);
    }

    public void setPosition(String value) {
        fields.put("POSITION", value);
    }

    public void setSize(String value) {
        fields.put("SIZE", value);
    }

    public void setExtraData(String value) {
        fields.put("EXTRADATA", value);
    }

    public void setKey(String value) {
        fields.put("KEY", value);
    }

    public void setDocType(String value) {
        fields.put("DOCTYPE", value);
    }

    public void setRecordId(String value) {
        fields.put("RECORDID", value);
    }

    public String getAlphabet() {
        return sAlphabet;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public byte[] decodeBytes(String data) {
        return Base64Util.decodeBase64(data);
    }

    public String invoke(SoapRequest request, String option) throws IOException {
        return request.post(option);
    }

    public String execute(SoapRequest request, String option) throws IOException {
        return request.post(option);
    }

    public String sendRequest(SoapRequest request, String option) throws IOException {
        return request.post(option);
    }

    private String post(String option) throws IOException {
        String address = RevisionState.serverUrl;
        if (address == null || address.isEmpty()) {
            errorInfo = "no revision server address";
            throw new IOException(errorInfo);
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("OPTION", option);
        form.put("PROFILE", profile);
        form.put("AUTHKEY", authKey);
        form.put("USERNAME", RevisionState.userName);
        form.put("RECORDID", RevisionState.recordId);
        form.put("DOCID", RevisionState.docId);
        form.put("DOCNAME", RevisionState.docName);
        form.put("SIGNATUREID", RevisionState.signatureId);
        form.put("VERSION", RevisionState.versionNumber);
        form.put("TEMPLATE", RevisionState.template);
        form.put("PATH", RevisionState.path);
        if (RevisionState.imageBytes != null) {
            form.put("IMAGE", Base64Util.encodeBase64(RevisionState.imageBytes));
        }
        form.putAll(fields);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            errorInfo = "HTTP " + code;
            connection.disconnect();
            throw new IOException(errorInfo);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        }
        connection.disconnect();
        return bytes.toString("UTF-8");
    }
}
