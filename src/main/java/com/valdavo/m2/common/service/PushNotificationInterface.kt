package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 推送通知接口
 */
interface PushNotificationInterface : IProvider {

    /**
     * 注册推送
     * 
     * @param context 上下文
     * @param iconRes 图标资源ID
     * @param flavor 渠道标识
     */
    fun registerPush(context: Context, iconRes: Int, flavor: String)
}
