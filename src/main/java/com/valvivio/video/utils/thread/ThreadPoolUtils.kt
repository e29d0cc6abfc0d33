/*
 * Runs work on a lazily created five-thread pool or on the main thread through one shared
 * main-looper Handler.
 */
package com.valvivio.video.utils.thread

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val cachedThreadPool:ExecutorService by lazy {
    // Every thread carries the same name. Tasks beyond five wait in the pool's queue.
    Executors.newFixedThreadPool(5) { r ->
        val t = Thread(r, "cachedThreadPool")
        // Exceptions escaping a task are printed here.
        t.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
            e?.printStackTrace()
        }
        t
    }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 切换到主线程执行
 * block 需要执行的任务
 * delayMillis 延迟执行时间
 */
fun mainThread(block:()->Unit,delayMillis:Long){
    // The delay counts from now. Zero posts the block behind work already queued.
    mainHandler.postDelayed({ block() },delayMillis)
}

/**
 * 开启新线程执行
 *block 需要在线程池中执行的任务
 */
fun newThread(block:Runnable){
    cachedThreadPool.execute(block)
}

fun newThread(block:()->Unit){
    cachedThreadPool.execute { block() }
}

/**
 * 切换到主线程执行
 *block 需要执行的任务
 */
fun mainThread(block: () -> Unit) {
    mainHandler.post { block() }
}
