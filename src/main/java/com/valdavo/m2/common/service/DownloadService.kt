package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import security.callback.FileOperationListener

/**
 * 文件下载服务接口
 */
interface DownloadService : IProvider {
    
    /**
     * 下载文件V15
     * 
     * @param context 上下文
     * @param fileID 文件ID
     * @param mode 模块
     * @param modeID 模块ID
     * @param fileName 文件名
     * @param uDate 更新日期
     * @param previewUrl 预览地址
     * @param saveToLocal 是否保存到本地
     * @param listener 文件操作监听器
     */
    fun downloadFileV15(
            context: Context, fileID: Int, mode: String, modeID: Int,
            fileName: String, uDate: String, previewUrl: String, saveToLocal: Boolean,
            listener: FileOperationListener? = null
    )
    
    /**
     * 下载文件
     * 
     * @param context 上下文
     * @param fileID 文件ID
     * @param mode 模块
     * @param modeID 模块ID
     * @param fileName 文件名
     * @param uDate 更新日期
     * @param md5 文件MD5校验值
     * @param listener 文件操作监听器
     */
    fun downloadFile(
            context: Context?, fileID: Int, mode: String?,
            modeID: String?, fileName: String?, uDate: String?,
            md5: String?, listener: FileOperationListener?
    )
    
    /**
     * 检查文件是否已下载
     * 
     * @param context 上下文
     * @param fileId 文件ID
     * @return Boolean 文件是否已下载
     */
    fun isFileDownloaded(
            context: Context, fileId: Int
    ): Boolean
    
    /**
     * 打开URL
     * 
     * @param context 上下文
     * @param url 网址链接
     */
    fun openUrl(context: Context, url: String)
    
    /**
     * 释放资源
     */
    fun dispose()
}
