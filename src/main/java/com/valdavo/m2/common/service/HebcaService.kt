package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import security.callback.CertResultCallback
import security.callback.IntResultCallback
import security.callback.ResultCallback

/**
 * HEBCA服务接口
 */
interface HebcaService : IProvider {
    
    /**
     * 验证签名
     * 
     * @param signatureResult 签名结果
     * @param source 签名源数据
     * @param listener 结果回调监听器
     */
    fun verifySignature(context: Context,signatureResult: String, source: String, listener: IntResultCallback)
    
    /**
     * 使用密码登录
     * 
     * @param password 用户密码
     * @param source 源数据
     * @param listener 结果回调监听器
     */
    fun loginWithPassword(context: Context,password: String, source: String, listener: CertResultCallback)
    
    /**
     * 编码结果
     * 
     * @param signatureResult 签名结果
     * @return String 编码后的结果
     */
    fun encodeResult(signatureResult: String): String
    
    /**
     * 请求签名
     * 
     * @param source 源数据
     * @param listener 结果回调监听器
     */
    fun requestSignature(context: Context,source: String, listener: ResultCallback)
    
    /**
     * 初始化服务
     */
    fun init()

    /**
     * 检查功能是否可用
     *
     * @return Boolean 功能是否可用
     */
    fun isAvailable(context: Context): Boolean
}
