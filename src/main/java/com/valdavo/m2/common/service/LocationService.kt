package com.valdavo.m2.common.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 位置服务接口
 */
interface LocationService : IProvider {
    
    /**
     * 定位文档
     * 
     * @param docId 文档ID
     */
    fun locateDocument(docId: Int)
    
    /**
     * 开始位置更新
     */
    fun startLocationUpdates()
}
