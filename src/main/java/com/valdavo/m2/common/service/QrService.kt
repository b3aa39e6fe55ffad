package com.valdavo.m2.common.service

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 二维码服务接口
 */
interface QrService : IProvider {
    
    /**
     * 创建带图标的二维码图片
     * 
     * @param content 二维码内容
     * @param widthAndHeight 宽度和高度
     * @param imgId 中心图标资源ID
     * @return Bitmap 生成的二维码图片
     */
    fun createQrBitmapWithIcon(context: Context, content: String, widthAndHeight: Int, imgId: Int): Bitmap

    /**
     * 创建普通二维码图片
     * 
     * @param content 二维码内容
     * @param widthAndHeight 宽度和高度
     * @return Bitmap? 生成的二维码图片
     */
    fun createQrBitmap(content: String, widthAndHeight: Int): Bitmap?
    
    /**
     * 扫描二维码
     * 
     * @param context Activity实例
     * @param requestCode 请求码
     */
    fun scanQrCode(context: Activity?, requestCode: Int)
    
    /**
     * 从Fragment扫描二维码
     * 
     * @param fragment Fragment实例
     * @param requestCode 请求码
     */
    fun scanQrCodeFromFragment(fragment: Fragment?, requestCode: Int)
    
    /**
     * 解码二维码
     * 
     * @param path 图片路径
     * @return String 二维码内容
     */
    fun decodeQrCode(path: String): String
}
