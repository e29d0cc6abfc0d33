/*
 * Holds a file-private default tag, which is the simple name of the Logger class.
 */
@file:JvmName("LoggerKt")

package com.brivatix.common.util

private val DEFAULT_TAG = Logger::class.java.simpleName
