/*
 * Logging entry points whose bodies are empty, so every call discards its arguments.
 */
package com.brivatix.common.util

object Logger {
    fun d(tag: String, msg: String) {
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
    }

    fun e(tag: String, msg: String) {
    }
}
