/*
 * Holds the string action names used to signal refreshing pages and starting an exchange, all
 * under one dotted prefix.
 */
package app.action;

public class ActionNames {
	public final static String ACTION_REFRESH_INDEX = "hf.iOffice.torvetor.refreshIndex";//刷新首页
	public final static String ACTION_REFRESH_DZ = "hf.iOffice.torvetor.refreshDz";//刷新动态
	public final static String ACTION_REFRESH_EXCHANGE_CODE = "hf.iOffice.torvetor.refreshExchangeCode";//刷新兑换码页面
	public final static String ACTION_EXCHANGE = "hf.iOffice.torvetor.exchange";//去兑换

}
