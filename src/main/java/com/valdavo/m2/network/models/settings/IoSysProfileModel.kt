package com.valdavo.m2.network.models.settings

/**
 * @Description : 配置文件模型
 */
class IoSysProfileModel(
    var mode: String = "",
    /**
     * 系统项目
     */
    var item: String = "",
    /**
     * 项目参数值
     */
    var itemValue: String = ""
)
