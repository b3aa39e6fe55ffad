/*
 * Holds the home page's single permission flag, read from the actionRight SOAP object or defaulted
 * to false.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 报表首页操作权限
 */
public class NewPortalHomeActionRight implements Serializable {
	private boolean isClickColumnFlagRead; // 是否允许点击列，标记为已读

    public NewPortalHomeActionRight() {
        isClickColumnFlagRead = false;
    }

    public NewPortalHomeActionRight(SoapObject actionRight)
    {
        // Passes false as the fallback, matching the no-argument constructor.
        isClickColumnFlagRead = SoapUtils.getBooleanOr(actionRight, "isClickColumnFlagRead", false);
    }

    public boolean isClickColumnFlagRead() {
        return isClickColumnFlagRead;
    }
}
