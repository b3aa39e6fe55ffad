package com.valdavo.m2.module.mt.view

/**
 * 操作动作Item
 */
class FilterItem(var title: String, var drawableId: Int)
