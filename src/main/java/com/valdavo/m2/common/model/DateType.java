package com.valdavo.m2.common.model;

/**
 * Which fields a date picker asks for: year-month-day, year-month-day hour:minute, or hour:minute.
 */
public enum DateType {
    TYPE_YMD,
    TYPE_YMDHM,
    TYPE_HM
}
