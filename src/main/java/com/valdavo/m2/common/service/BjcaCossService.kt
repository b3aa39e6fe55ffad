package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import security.callback.CertRequestCallback
import security.callback.MsspCallback
import security.callback.PinCertCallback
import security.callback.SimpleCallback

/**
 * BJCA COSS服务接口
 */
interface BjcaCossService : IProvider {

    /**
     * 请求授权码
     *
     * @param context 上下文
     * @param authCode 授权码
     * @param callBack 结果回调
     */
    fun requestAuthCode(context: Context, authCode: String, callBack: MsspCallback)

    /**
     * 使用PIN码签名
     *
     * @param context 上下文
     * @param msspId MSSP ID
     * @param signId 签名ID
     * @param pin 用户PIN码
     * @param callBack 简单结果回调
     */
    fun signWithPin(context: Context, msspId: String, signId: String, pin: String, callBack: SimpleCallback)

    /**
     * 请求数字证书
     *
     * @param context 上下文
     * @param msspId MSSP ID
     * @param callBack 证书请求回调
     */
    fun requestCertificate(context: Context, msspId: String, callBack: CertRequestCallback)

    /**
     * 查询数字证书
     *
     * @param context 上下文
     * @param callBack 结果回调
     */
    fun queryCertificates(context: Context, callBack: MsspCallback)

    /**
     * 文档签名
     *
     * @param context 上下文
     * @param msspId MSSP ID
     * @param signId 签名ID
     * @param callBack PIN证书回调
     */
    fun signDocument(context: Context, msspId: String, signId: String, callBack: PinCertCallback)

    /**
     * 带印章签名
     *
     * @param context 上下文
     * @param msspId MSSP ID
     * @param signId 签名ID
     * @param callBack 简单结果回调
     */
    fun signDocumentWithSeal(context: Context, msspId: String, signId: String, callBack: SimpleCallback)
}
