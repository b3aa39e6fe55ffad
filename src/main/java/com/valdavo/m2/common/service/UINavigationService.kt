package com.valdavo.m2.common.service

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.valdavo.m2.common.event.NotificationModel

/**
 * UI导航服务接口
 */
interface UINavigationService : IProvider {
    
    /**
     * 打开通知
     * 
     * @param context 上下文
     * @param model 通知模型
     */
    fun openNotification(context: Context, model: NotificationModel)
    
    /**
     * 打开员工详情
     * 
     * @param context 上下文
     * @param empId 员工ID
     */
    fun openEmployeeDetail(context: Context, empId: Int)
    
    /**
     * 打开主页面
     * 
     * @param context 上下文
     */
    fun openMainPage(context: Context)
    
    /**
     * 打开文档
     * 
     * @param context 上下文
     * @param docId 文档ID
     * @param flowType 流程类型
     * @param modCode 模块代码
     * @param isRelativeFlow 是否关联流程
     */
    fun openDocument(context: Context, docId: Int, flowType: Int, modCode: String, isRelativeFlow: Boolean)
    
    /**
     * 获取流程列表Fragment
     * 
     * @param type 流程类型
     * @param actionCode 动作代码
     * @param flowMode 流程模式
     * @param notIncludeActionCodes 排除的动作代码
     * @param kindId 类别ID
     * @param searchText 搜索关键字
     * @return Fragment UI组件
     */
    fun getFlowListFragment(type: Int, actionCode: String = "", flowMode: String = "", notIncludeActionCodes: String="", kindId: Int=0, searchText: String=""): Fragment
    
    /**
     * 获取通知列表Fragment
     * 
     * @param status 通知状态
     * @param searchText 搜索关键字
     * @return Fragment UI组件
     */
    fun getNotificationListFragment(status: Int, searchText: String=""): Fragment
    
}
