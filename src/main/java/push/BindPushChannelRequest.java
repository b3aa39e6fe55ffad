/*
 * Carries the three values of the BindPushChannel call. toPropertyNames and toPropertyValues
 * return arrays in the same order, so index i of one names index i of the other.
 */
package push;

import model2.BaseRecord;

/**
 * Push-channel binding request: the push user id, the channel id and the client type.
 */
public class BindPushChannelRequest extends BaseRecord {

    public String userId;
    public String channelId;
    public String clientType;

    public BindPushChannelRequest(String userId, String channelId, String clientType) {
        this.userId = userId;
        this.channelId = channelId;
        this.clientType = clientType;
    }

    @Override
    public String[] toPropertyNames() {
        // The order here must match toPropertyValues.
        return new String[]{"userId", "channelId", "clientType"};
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{userId, channelId, clientType};
    }

    @Override
    public String get09ActionString() {
        return "BindPushChannel";
    }
}
