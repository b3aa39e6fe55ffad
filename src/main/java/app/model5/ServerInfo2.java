/*
 * Reads server settings from a SOAP object in the constructor: version, system name, build
 * version, keyboard type and a list of test accounts, with getters for the results.
 */
package app.model5;

import com.valdavo.m2.db.sqlite.model.TestAccount;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class ServerInfo2 {
    public String version;
    public String systemName;
    public int keyBoardType;
    public String buildVersion;
    public List<TestAccount> testAccounts;

    public ServerInfo2(SoapObject obj) {
        this.version = SoapUtils.getString(obj, "Version");

        // An absent SystemName, or one whose toString is empty, falls back to a built-in default
        // name.
        if (obj.hasProperty("SystemName") && !obj.getProperty("SystemName").toString().equals("")) {
            this.systemName = SoapUtils.getString(obj, "SystemName");
        } else {
            this.systemName = "iOffice移动办公系统";
        }
        this.buildVersion = SoapUtils.getString(obj, "BuildVersion");
        this.keyBoardType = SoapUtils.getInt(obj, "KeyBoardType");

        testAccounts = new ArrayList<>();
        // The list is filled only when TestAccounts is exactly a SoapObject; getClass is compared,
        // so subclasses are skipped. Each child is cast to SoapObject and read for LoginId,
        // Password and Name, so a child of another type throws ClassCastException.
        if (obj.hasProperty("TestAccounts") && obj.getProperty("TestAccounts").getClass() == SoapObject.class) {
            SoapObject soapAccounts = (SoapObject) obj.getProperty("TestAccounts");
            for (int i = 0; i < soapAccounts.getPropertyCount(); i++) {
                SoapObject soapAccount = (SoapObject) soapAccounts.getProperty(i);

                String loginId = SoapUtils.getString(soapAccount, "LoginId");
                String password = SoapUtils.getString(soapAccount, "Password");
                String name = SoapUtils.getString(soapAccount, "Name");
                testAccounts.add(new TestAccount(loginId, password, name));
            }
        }

    }

    public int getKeyBoardType() {
        return keyBoardType;
    }

    public String getSystemName() {
        return systemName;
    }

    @NonNull
    public List<TestAccount> getTestAccounts() {
        // The field is public and can be set to null, so the getter recreates an empty list to
        // keep its @NonNull promise.
        if (this.testAccounts == null) this.testAccounts = new ArrayList<>();
        return testAccounts;
    }

    public String getVersion() {
        return version;
    }
}
