package com.valdavo.m2.common.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

import security.callback.FileTaskListener

import java.util.ArrayList

/**
 * 文件上传服务接口
 */
interface UploadService : IProvider {

    /**
     * 上传单个文件
     *
     * @param context 上下文
     * @param modeId 模块ID
     * @param mode 模块名称
     * @param filePath 文件路径
     * @param listener 任务监听器
     */
    fun uploadFile(context: Context, modeId: Int, mode: String, filePath: String, listener: FileTaskListener)


    /**
     * 上传多个文件
     *
     * @param context 上下文
     * @param modeId 模块ID
     * @param mode 模块名称
     * @param filePaths 文件路径列表
     * @param listener 任务监听器
     */
    fun uploadFiles(context: Context, modeId: Int, mode: String, filePaths: ArrayList<String>, listener: FileTaskListener)


    /**
     * 释放资源
     */
    fun dispose()
}
