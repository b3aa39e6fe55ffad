package com.valdavo.m2.common.service

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

import security.callback.VpnCallback

/**
 * VPN服务接口
 */
interface VpnService : IProvider {
    
    /**
     * 注册VPN状态监听
     * 
     * @param activity Activity实例
     * @param vpnStatusChangeListener VPN状态变化回调
     */
    fun registerVpnStatusListener(activity: Activity, vpnStatusChangeListener: VpnCallback)

    /**
     * 取消注册VPN状态监听
     * 
     * @param activity Activity实例
     * @param vpnStatusChangeListener VPN状态变化回调
     */
    fun unregisterVpnStatusListener(activity: Activity, vpnStatusChangeListener: VpnCallback): Unit
}
