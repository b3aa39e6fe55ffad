/*
 * Holds string names of remote operations as constants. They cover index and detail reads, add-up
 * sends, adding and removing an attitude, yearly and monthly rankings, sent-or-received queries,
 * award records and award exchange. Other code refers to these names rather than to literal
 * strings.
 */
package torvetor;

public class JcbApi {
    /**
     * Most values begin with Get or Jcb; AWARD_EXCHANGE is the one value with neither prefix.
     */
    public static final String INDEX_DATA               = "GetJcbIndexData";
    public static final String ADD_UP                   = "JcbSendAddup";                   //积分赠送
    public static final String DETAIL_INFO              = "GetJcbDetailInfo";
    public static final String ATTITUDE_ADD_UP          = "JcbSendAttitudeAddup";           //态度加一
    public static final String ATTITUDE_DEL             = "JcbSendAttitudeDel";
    public static final String YEAR_RANKINGS            = "GetJcbSendYearRankings";         //年收发集币排行
    public static final String MONTH_RANKINGS           = "GetJcbSendMonthRankings";        //月集币赠送排行
    public static final String SEND_OR_RECEIVED_BY_TYPE = "GetJcbSendOrReceivedByType";     //积分集币查询
    public static final String CHAT_MSG_ADD_UP          = "JcbSendChatMsgAddup";            //消息赠送
    public static final String RANKING_ATTITUDE_ADD_UP  = "JcbRankingAttitudeAddUp";        //集币排行榜态度加一
    public static final String AWARD_EXCHANGE_LIST      = "GetJcbAwardExchangeList";        //我的奖品兑换记录
    public static final String AWARD                    = "GetJcbAward";                    //兑换奖品
    public static final String AWARD_EXCHANGE           = "AwardExchange";                  //奖品配置详细，兑换
}
