/*
 * Holds a login status and description read from a SOAP response.
 */
package app.network;

import org.ksoap2.serialization.SoapObject;

public class LoginResult {
    public int loginStatus;
    public String description;

    public LoginResult(){
    }

    public static LoginResult fromSoap(SoapObject soapObject){
        // Throws NumberFormatException if LoginStatus isn't an integer string.
        int status = Integer.parseInt(soapObject.getProperty("LoginStatus").toString());

        // The description is unescaped before it is stored, so getDescription returns plain text.
        String des = unescapeHtml(soapObject.getProperty("Description").toString());
        return new LoginResult(status, des);
    }

    /**
     * "&amp;" is replaced last so "&amp;lt;" ends as "&lt;", not "<". "%26" goes first, so
     * "%26lt;" ends as "<".
     */
    public static String unescapeHtml(String msg) {
        // Each replace runs over the whole string in turn. For example, "a&lt;b&nbsp;c" becomes
        // "a<b c".
        return msg.replace("%26", "&").replace("&lt;","<").replace("&gt;",">")
                .replace("&nbsp;"," ").replace("&amp;", "&");
    }

    public String getDescription() {
        return description;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public LoginResult(int loginStatus, String description) {
        this.loginStatus = loginStatus;
        this.description = description;
    }
}
