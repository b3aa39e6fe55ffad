/*
 * Outcome states of a SOAP call, each carrying a fixed integer code from 0 to 5, returned by
 * getValue.
 */
package com.valdavo.m2.network.webservice.model;

/**
 * 状态
 */
public enum SOAP_STATE {
    // 失败-超时
    TIMEOUT(0),

    // 成功
    SUCCESS(1),

    // 失败
    ERROR(2),

    // 失败-账户被挤
    LOGIN_ELSE_WHERE(3),

    //失败-服务器内部错误
    ERROR_IN_SERVER(4),

    //失败-解析返回值失败
    FAIL_TO_ANALYSIS_RESULT(5),
    ;

    private int m_value;

    SOAP_STATE(int n) {
        m_value = n;
    }

    public int getValue() {
        return m_value;
    }
}
