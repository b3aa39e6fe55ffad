package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 文件预览服务接口
 */
interface FilePreViewService : IProvider {
    
    /**
     * 清除缓存
     */
    fun clearCache(context: Context)
    
    /**
     * 修剪缓存
     */
    fun trimCache(context: Context)
    
    /**
     * 设置缓存路径
     * 
     * @param cachePath 缓存路径
     */
    fun setCachePath(context: Context, cachePath: String)
    
    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): Int
}
