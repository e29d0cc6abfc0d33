package com.brivatix.common.util

/**
 * 字符串转Int，转换失败返回0
 */
fun String?.formatToInt(): Int = StringUtils.formatToInt(this)
