/*
 * Plays gift animations one at a time, highest priority first, on a surface view. Incoming gifts
 * go into a priority queue, and a background worker takes one whenever no animation is running.
 * For each gift the worker locates that gift's frame images in a cache directory and passes them
 * to the view, along with the canvas sizing from its parameters.json. The view's callbacks then
 * clear isFrameRunning so the next gift can start, and play or stop its sound. Assign
 * frameSurfaceView before calling startAnimation, queue gifts with addGift, and call destroy to
 * stop the worker.
 */
package com.valvivio.video.mvp.view.gift

import android.text.TextUtils
import com.google.gson.Gson
import com.valvivio.video.db.Preferences
import com.valvivio.video.mvp.bean.GiftFrameAnimationBean
import com.valvivio.video.mvp.bean.ShowGiftBean
import com.valvivio.video.utils.FileUtil
import com.valvivio.video.utils.Logger
import com.valvivio.video.utils.SoundPoolManager
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.PriorityBlockingQueue

object FrameGiftManager {
    private val gson = Gson()
    private val framePathList = ArrayList<String>()
    var frameSurfaceView: FrameSurfaceView? = null
    /**
     * Higher priority sorts first: a car at 10 is taken before an interrupted gift at 9. Equal
     * priorities compare as 0, so their order is not fixed. The 300 is only the starting capacity;
     * the queue grows beyond it.
     */
    private var priorityBlockingQueue = PriorityBlockingQueue<ShowGiftBean>(300
    ) { o1, o2 ->
        if (o1.priority == o2.priority) {
            0
        } else {
            if (o1.priority > o2.priority) -1 else 1
        }
    }
    /**
     * The worker sets this to true before taking a gift. It is cleared by onTotalFinish, by
     * onInterrupt, or by any findGoodsId path that does not start playback; until then the worker
     * takes nothing else.
     */
    @Volatile
    var isFrameRunning = false//播放进行中
    @Volatile
    var isStart: Boolean = true
    var queueThread: Thread? = null

    /**
     * These are written by findGoodsId on the worker thread and read later by the listener
     * callbacks, so they always describe the gift that was last loaded.
     */
    private var giftId: Int = 0
    private var giftPriority: Int = 0

    var isCloseEffects = false//是否关闭特效直播间状态 false打开接收礼物

    val USER_CAR = 10

    /**
     * The listener is attached only if frameSurfaceView is already set. Each call resets the flags
     * and starts a new worker thread.
     */
    fun startAnimation() {
        frameSurfaceView?.onCompletionsListener = object : FrameSurfaceView.OnCompletionsListener {
            override fun onTotalFinish() {
                isFrameRunning = false//结束
            }

            override fun onEveryFinishTime(sleepTime: Int) {
                SoundPoolManager.getInstance().stop()
            }

            // The sound file path is stored in Preferences under the gift id as a string; a gift
            // id of 0 or an empty path plays nothing.
            override fun onEveryStartTime(sleepTime: Int) {
                if(giftId != 0) {
                    val result = Preferences.getInstance().getString(giftId.toString())
                    if (!TextUtils.isEmpty(result)) {
                        SoundPoolManager.getInstance().playFile(result)
                    }
                }
            }

            override fun onInterrupt(vStamp: Int, playTime: Int) {
                val priority = giftPriority
                isFrameRunning = false//结束
                if (playTime > 0) {
                    // An interrupted gift is re-queued only if play time remains. A car keeps
                    // USER_CAR so its directory is used; other gifts get priority 9, below
                    // USER_CAR (10), so queued cars go first.
                    priorityBlockingQueue.add(ShowGiftBean(playTime, vStamp, if (priority == USER_CAR) USER_CAR else 9))
                }
            }
        }

        isCloseEffects = false
        isStart = true
        isFrameRunning = false
        queueThread = Thread {
            try {
                // While a gift is playing, the loop keeps re-checking the flag without blocking.
                // When the queue is empty, take blocks until addGift or onInterrupt adds an item.
                while (isStart) {
                    if (!isFrameRunning) {
                        isFrameRunning = true//开始
                        val bean = priorityBlockingQueue.take()
                        try {
                            findGoodsId(bean.giftId, bean.number, bean.priority)
                        } catch (e: Exception) {
                            isFrameRunning = false
                            e.printStackTrace()
                            Logger.e("ssss", "FrameGiftManager 礼物报错")
                        }
                    }
                }
            } catch (e: InterruptedException) {
                Logger.e("ssss", "中断")
                //当线程被中断的时候,会抛一个InterruptedException
            }
        }
        queueThread?.start()
    }

    /**
     * Drops every pending gift and tells the view to move on via toNext.
     */
    fun nextRoom() {
        priorityBlockingQueue.clear()
        frameSurfaceView?.toNext()
    }

    fun closeEffects(close: Boolean) {
        isCloseEffects = close
        // While effects are closed, addGift ignores new gifts, and the pending ones are cleared
        // now.
        if (close) {
            nextRoom()
        }
    }

    fun getCurrentFramePath(): String? {

        val currentFrameIndex = frameSurfaceView?.getCurrentFrameIndex() ?: return null
        // Returns null when there is no view, when the index is 0, or when the index is past the
        // loaded frame list.
        return if (currentFrameIndex > 0 && currentFrameIndex < framePathList.size) framePathList[currentFrameIndex] else null
    }

    /**
     * vStamp is the gift id and names its subdirectory; USER_CAR selects the car cache and any
     * other priority selects the general cache. Each path that does not call setList clears
     * isFrameRunning so the worker does not stay stuck.
     */
    fun findGoodsId(vStamp: Int, number: Int, priority: Int) {
        giftId = vStamp
        giftPriority = priority
        val localFilePath: File?
        if (priority == USER_CAR) {
            localFilePath = File(FileUtil.CACHE_ANIM_DIR_CAR + File.separator + vStamp)
        } else {
            localFilePath = File(FileUtil.CACHE_ANIM_DIR_NEW + File.separator + vStamp)
        }
        framePathList.clear()
        if (localFilePath.exists()) {//判断目录文件是否存在
            val parameters = getGiftFrameAnimationBean(localFilePath)
            if (parameters == null) {
                isFrameRunning = false
                return
            }
            if (parameters.layers == null || parameters.layers.isEmpty()) {
                isFrameRunning = false
                return
            }
            // Only the first layer's key is used. Any file whose name contains that key counts as
            // a frame.
            val layers = parameters.layers[0]
            val saveKey = layers.key

            run {
                val files = localFilePath.listFiles()
                for (dirPath in files) {
                    val filePath = dirPath.name
                    if (filePath.contains(saveKey)) {
                        framePathList.add(dirPath.absolutePath)
                    }
                }
            }
            if (framePathList.isNotEmpty()) {
                Logger.e("ssss", "    list.size " + framePathList.size)
                //排序
                framePathList.sort()
                frameSurfaceView?.setList(framePathList, parameters.canvas.size.aspectRatio,
                        parameters.canvas.size.relativeWidth, parameters.canvas.size.relativeHeight, parameters.frameRate, number, vStamp)
            } else {
                isFrameRunning = false
            }
        } else {
            isFrameRunning = false
        }
    }

    fun addGift(showGiftBean: ShowGiftBean) {
        if (!isCloseEffects) {
            priorityBlockingQueue.add(showGiftBean)
        }
    }

    fun setFrameVisible(visible: Int) {
        frameSurfaceView?.visibility = visible
    }

    fun destroy() {
        //清空队列
        queueThread?.interrupt()
        queueThread = null
        isStart = false
        priorityBlockingQueue.clear()
        frameSurfaceView?.frameRelease()
        //停止播放声音
        SoundPoolManager.getInstance().release()
    }

    /**
     * Line breaks are dropped when the lines are joined, which leaves JSON content unchanged in
     * meaning.
     */
    private fun inputPath2String(filePath: String): String {
        val fis = FileInputStream(filePath)
        val inputStreamReader = BufferedReader(InputStreamReader(fis))
        var line: String? = ""
        val InputString = StringBuilder()

        try {
            line = inputStreamReader.readLine()
            while ((line) != null) {
                InputString.append(line)
                line = inputStreamReader.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val string = InputString.toString()
        inputStreamReader.close()
        return string
    }

    /**
     * Returns null when the directory has no parameters.json or when reading or parsing it throws.
     */
    private fun getGiftFrameAnimationBean(dir: File): GiftFrameAnimationBean? {
        try {
            val parameterFile = File(dir, "parameters.json")
            if (parameterFile.exists()) {
                val filePath = parameterFile.absolutePath
                val strJosn = inputPath2String(filePath)
                return gson.fromJson(strJosn, GiftFrameAnimationBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}
