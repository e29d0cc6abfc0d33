/*
 * Holds one lazily created, process-wide thread pool that callers reach through get() and then use
 * through execute or the public ExecutorService. Tasks are handed straight to threads through a
 * SynchronousQueue, so the pool keeps three core threads and grows past them without a fixed
 * bound. Threads take their names from one shared counter. shutdown stops the pool while holding a
 * lock. A private check counts the JVM's live threads and posts a thread listing to the
 * crash-reporting library when there are too many.
 */
package com.valvivio.video.utils.thread;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolManager {

    /**
     * volatile is needed for the double-checked locking in get(), so that no thread sees a partly
     * built instance.
     */
    private static volatile ThreadPoolManager mThreadManager = null;
    private static final int DEFAULT_POOL = 3;
    private static final ThreadFactory mThreadFactory = new ThreadFactory() {
        private final AtomicInteger index = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // TAG is a compile-time constant, so it is already set here even though it is declared
            // below; the threads are named ThreadPool0, ThreadPool1, and so on.
            thread.setName(TAG+index.getAndIncrement());
            return thread;
        }
    };
    private static final String TAG = "ThreadPool";
    /**
     * These three limits are read only by checkAllThread: it reports above 30 threads, uses 201000
     * ms between counter steps and stops after the count passes 3.
     */
    private static final int CHECK_MIN_THREAD_COUNT = 30;
    private static final int REPORT_MAX_COUNT = 3;
    private static final int REPORT_TIME_INTERVAL = 201000;

    public ExecutorService mService = null;
    private Lock mLock;

    public static ThreadPoolManager get() {
        if (mThreadManager == null) {
            synchronized (ThreadPoolManager.class) {
                if (mThreadManager == null) {
                    mThreadManager = new ThreadPoolManager();

                }
            }
        }
        return mThreadManager;
    }

    private ThreadPoolManager() {
        // Because a SynchronousQueue holds no tasks, a task that finds no idle thread starts a new
        // thread. Threads beyond the three core threads end after 40 seconds idle.
        mService = new ThreadPoolExecutor(DEFAULT_POOL, Integer.MAX_VALUE, 40,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), mThreadFactory);
        mLock = new ReentrantLock();
    }

    public ExecutorService getService() {
        return mService;
    }

    /**
     * mService is public and can be replaced from outside; when it is null the runnable is dropped
     * without any error.
     */
    public void execute(Runnable runnable) {
        if (null != mService) {
            mService.execute(runnable);
        }

    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * After shutdown the pool takes no new work, and with ThreadPoolExecutor's default handler a
     * later execute throws RejectedExecutionException.
     */
    public void shutdown() {
        mLock.lock();
        try {
            if (null != mService) {
                try {
                    mService.shutdown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    private static int mCurrentReportCount = 0;
    private static long mLastReportTime = 0;
    private static void checkAllThread() {
        // Once the counter is above REPORT_MAX_COUNT, that is at 4, the check returns at once.
        if(mCurrentReportCount>REPORT_MAX_COUNT) {
            return;
        }

        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        int size = threads.size();
        // The report below is posted each time more than 30 threads exist; the interval only
        // controls when the counter goes up, at most once per 201000 ms.
        if (size > CHECK_MIN_THREAD_COUNT) {
            long now =  System.currentTimeMillis();
            if(now-mLastReportTime>=REPORT_TIME_INTERVAL) {
                mLastReportTime = now;
                mCurrentReportCount ++;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("app thread number warning\n");
            for (Thread thread : threads) {
                builder.append(thread.getName());
                builder.append(" = ");
                builder.append(thread.getState());
                builder.append("\n");
            }
            // The listing goes out as a caught Throwable, with one "name = state" line per thread.
            CrashReport.postCatchedException(new Throwable(builder.toString()));
        }
    }
}
