/*
 * Builds from one SOAP item, with each value read through SoapUtils: ID and the attitude and
 * discuss counts go into the nested Detail, and IsAttitude goes into attitudeSent. After parsing,
 * only attitudeSent and Detail's attitudeCount have setters, so those two can be changed in place,
 * while id and discussCount have getters only.
 */
package coin;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 节操币消息的点赞/评论信息，GetAppMsgTorveTor 每项一个
 */
public class CoinItem2 {
    public Detail detail;
    public boolean attitudeSent;

    public CoinItem2(SoapObject soapObject) {
        detail = new Detail();
        detail.id = SoapUtils.getInt(soapObject, "ID");
        detail.attitudeCount = SoapUtils.getInt(soapObject, "AttitudeCount");
        detail.discussCount = SoapUtils.getInt(soapObject, "DiscussCount");
        attitudeSent = SoapUtils.getBoolean(soapObject, "IsAttitude");
    }

    public Detail getDetail() {
        return detail;
    }

    public boolean isAttitudeSent() {
        return attitudeSent;
    }

    public void setAttitudeSent(boolean attitudeSent) {
        this.attitudeSent = attitudeSent;
    }

    public static class Detail {
        public int id;
        public int attitudeCount;
        public int discussCount;

        public int getId() {
            return id;
        }

        public int getAttitudeCount() {
            return attitudeCount;
        }

        public void setAttitudeCount(int attitudeCount) {
            this.attitudeCount = attitudeCount;
        }

        public int getDiscussCount() {
            return discussCount;
        }
    }
}
