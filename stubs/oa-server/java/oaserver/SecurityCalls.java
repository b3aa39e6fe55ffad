// The password and identity calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Users columns read here: Password, CheckSam (the second password, given by the administrator), MustChangePwd (log-in
 * answers -26 until SetNewPassword), SmsAuth (log-in answers -17 until the code of GetMsgAuthenticationCode is
 * sent). Tables written: PasswordHistory {EmpId, Password}, SmsCodes {LoginId, Code} (the stand-in sends no
 * SMS; the code is kept in the store, where a test reads it as the phone would); LoginType (v1/Setting/UpdateLoginType).
 */
final class SecurityCalls {
    private SecurityCalls() {
    }

    static void register(OaServer s) {
        s.soapOpen("GetMsgAuthenticationCode", c -> msgCode(s, c));
        s.soapOpen("SetNewPassword", c -> setNewPassword(s, c));
        s.soap("UpdatePassword", c -> updatePassword(s, c));
        s.soap("CheckLoginPwd", c -> checkLoginPwd(s, c));
        s.soap("UpdateCheckSam", c -> updateCheckSam(s, c));
        s.soap("CheckOldCheckSam", c -> checkOldCheckSam(s, c));
        s.rest("v1/Setting/UpdateLoginType", r -> updateLoginType(s, r));
    }

    /** SubscriptionHelper: the identity check the user chose (GestureInfo.LoginType value), read back by v1/Setting/Settings. */
    static Object updateLoginType(OaServer s, OaServer.RestCall r) {
        user(s, r.empId()).put("LoginType", intOf(r.query("LoginType")));
        return result(1, "");
    }

    /**
     * Checks of LoginToiOffice after the password matched: a forced password change (-26, EmpName carries the
     * EmpId for SetNewPassword) and the SMS code (-17 while the code sent is not the one issued). null: none.
     */
    static Object loginChecks(OaServer s, Map<String, Object> user, OaServer.SoapCall c) {
        if (boolOf(user.get("MustChangePwd"))) {
            return LoginCalls.loginError(-26, str(user.get("EmpId")), "");
        }
        if (boolOf(user.get("SmsAuth"))) {
            Map<String, Object> code = s.store.first("SmsCodes", eq("LoginId", user.get("LoginId")));
            if (code == null || !str(code.get("Code")).equals(c.param("AuthenticationCode"))) {
                return LoginCalls.loginError(-17, "", "");
            }
            s.store.delete("SmsCodes", eq("LoginId", user.get("LoginId")));
        }
        return null;
    }

    /** CustomOperationResult: Status, Message, OtherMessage. */
    static Object result(int status, String message) {
        return row("Status", status, "Message", message, "OtherMessage", "");
    }

    /** With flag true the client sends Base64 DES (key and IV passwordDesKey); when that does not decrypt, the text as sent. */
    static String plain(OaServer s, String sent, String flag) {
        if (!boolOf(flag)) {
            return sent;
        }
        byte[] key = str(s.store.server.get("passwordDesKey")).getBytes();
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sent.trim())));
        } catch (Exception e) {
            return sent;
        }
    }

    static Map<String, Object> user(OaServer s, int empId) {
        return s.store.first("Users", eq("EmpId", empId));
    }

    /** A new password may not be one the user had before (the current one included): Status 3. */
    static boolean usedBefore(OaServer s, Map<String, Object> user, String password) {
        return str(user.get("Password")).equals(password)
                || s.store.count("PasswordHistory", eq("EmpId", user.get("EmpId")).and(eq("Password", password))) > 0;
    }

    static void changePassword(OaServer s, Map<String, Object> user, String password) {
        s.store.insert("PasswordHistory", row("EmpId", user.get("EmpId"), "Password", user.get("Password")));
        user.put("Password", password);
    }

    /** LoginViewModel.requestAuthCode: GetMsgAuthenticationCode(LoginID); a six-digit code for a user that logs in by SMS. */
    static Object msgCode(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> user = s.store.first("Users", u -> str(u.get("LoginId")).equalsIgnoreCase(c.param("LoginID").trim()));
        if (user == null || !boolOf(user.get("SmsAuth"))) {
            return result(0, "该用户无需短信验证");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        s.store.delete("SmsCodes", eq("LoginId", user.get("LoginId")));
        s.store.insert("SmsCodes", row("LoginId", user.get("LoginId"), "Code", code));
        return result(1, "短信已发送");
    }

    /** ChangePwdActivity.setNewPassword after log-in answered -26: empId, newPwd, ipAddress, flag; only for a user that must change. */
    static Object setNewPassword(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> user = user(s, intOf(c.param("empId")));
        if (user == null || !boolOf(user.get("MustChangePwd"))) {
            return result(0, "无需设置新密码");
        }
        String password = plain(s, c.param("newPwd"), c.param("flag"));
        if (usedBefore(s, user, password)) {
            return result(3, "新密码曾经使用过");
        }
        changePassword(s, user, password);
        user.put("MustChangePwd", false);
        return result(1, "密码设置成功");
    }

    /** ChangePwdActivity.updatePassword: oldPwd, newPwd, ipAddress, flag. */
    static Object updatePassword(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> user = user(s, c.empId());
        if (!str(user.get("Password")).equals(plain(s, c.param("oldPwd"), c.param("flag")))) {
            return result(2, "旧密码不正确");
        }
        String password = plain(s, c.param("newPwd"), c.param("flag"));
        if (usedBefore(s, user, password)) {
            return result(3, "新密码曾经使用过");
        }
        changePassword(s, user, password);
        return result(1, "密码修改成功");
    }

    /** SecurityActivity: CheckLoginPwd(pwd), the log-in password as typed. */
    static Object checkLoginPwd(OaServer s, OaServer.SoapCall c) {
        boolean ok = str(user(s, c.empId()).get("Password")).equals(c.param("pwd"));
        return ok ? result(1, "验证通过") : result(0, "密码错误");
    }

    /** ChangePwdActivity.updateCheckSam: oldPwd, newPwd, flag. */
    static Object updateCheckSam(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> user = user(s, c.empId());
        if (!str(user.get("CheckSam")).equals(plain(s, c.param("oldPwd"), c.param("flag")))) {
            return result(0, "原二级密码不正确");
        }
        user.put("CheckSam", plain(s, c.param("newPwd"), c.param("flag")));
        return result(1, "二级密码修改成功");
    }

    /** CheckSamActivity.verifyOldPwd: CheckOldCheckSam(oldPwd), as typed. */
    static Object checkOldCheckSam(OaServer s, OaServer.SoapCall c) {
        boolean ok = str(user(s, c.empId()).get("CheckSam")).equals(c.param("oldPwd"));
        return ok ? result(1, "验证通过") : result(0, "密码错误");
    }
}
