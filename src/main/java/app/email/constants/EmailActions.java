/*
 * Holds the broadcast action string that signals an email refresh.
 */
package app.email.constants;

public class EmailActions {

    public final static String ACTION_EMAIL_REFRESH = "hf.iOffice.email.Refresh";
}
