package com.valdavo.m2.network.models.settings

/**
 * @Description : 客户端设置存储模型
 */
class ClientSetModel(
    /**
     * 系统项目
     */
    var item: String = "",
    /**
     * 项目参数值
     */
    var itemValue: String = ""
)
