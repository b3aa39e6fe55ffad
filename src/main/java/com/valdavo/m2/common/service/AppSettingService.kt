package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 应用设置服务接口
 */
interface AppSettingService : IProvider {
    /**
     * 是否离线模式
     */
    fun isOfflineMode(context: Context): Boolean
    
    /**
     * 是否启用自动更新
     */
    fun isAutoUpdateEnabled(context: Context): Boolean
    
    /**
     * 获取应用版本号
     */
    fun getVersionCode(context: Context): Int
    
    /**
     * 获取应用版本名称
     */
    fun getAppVersion(context: Context): String
    
    /**
     * 获取基础URL
     */
    fun getBaseUrl(): String
    
    /**
     * 是否已登录
     */
    fun isLoggedIn(context: Context): Boolean
    
    /**
     * 是否启用生物识别
     */
    fun isBiometricEnabled(context: Context): Boolean
    
    /**
     * 获取当前主题模式
     */
    fun getThemeMode(context: Context): Int
    
    /**
     * 是否夜间模式
     */
    fun isNightMode(context: Context): Boolean
    
    /**
     * 获取设备ID
     */
    fun getDeviceId(context: Context): String
    
    /**
     * 获取应用渠道
     */
    fun getAppChannel(context: Context): String
    
    /**
     * 是否首次启动应用
     */
    fun isFirstLaunch(context: Context): Boolean
}
