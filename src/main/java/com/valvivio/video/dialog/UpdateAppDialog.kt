/*
 * Shows a centred dialog that cannot be cancelled, downloads an app update to
 * UpdateManager.SAVE_FILE_NAME and then opens the package installer. Its one button runs a small
 * state machine in updateAppState. In state 0 a tap deletes any old file and starts a download, in
 * state 1 it installs, and in state 2 it retries. onViewCreated reads the description text and the
 * download URL from Preferences. The FileDownloader listener updates the progress bar and switches
 * to the complete or failed view, which sets the state for the next tap.
 */
package com.valvivio.video.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.ccvideo.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.CrashHandler
import com.valvivio.video.utils.SingleToast
import com.valvivio.video.utils.UpdateManager
import com.valvivio.video.utils.rxjava.RxView
import com.valvivio.video.view.indicator.UIUtil

import kotlinx.android.synthetic.main.dialog_update_apk.*

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 应用升级弹框
 */
class UpdateAppDialog : DialogFragment() {
    companion object {

        /**
         * Each call creates a new instance tagged with the simple class name, so calling it twice
         * adds two dialogs.
         */
        fun show(fragmentManager: FragmentManager) {
            UpdateAppDialog().show(fragmentManager, UpdateAppDialog::class.java.simpleName)
        }
    }

    private var mPref: Preferences? = null
    /**
     * Only the completed callback (to 1) and setFailedView (to 2) change it, so a dialog instance
     * never returns to 0 once a download has ended.
     */
    private var updateAppState = 0//0：开始下载 1：安装 2：重试
    /**
     * Stays -1 until downloadApk stores the id returned by start(); onDestroyView pauses whatever
     * id is held here.
     */
    private var downloadId = -1

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the width and the non-cancelable setup are applied again
        // each time the dialog comes back to the foreground.
        dialog?.apply {
            val window = dialog?.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.CENTER
                val context = window.context
                // The fixed 259 dp width is converted to pixels for the screen density, and the
                // height is left to the layout.
                params.width = UIUtil.dip2px(context, 259.0)
                window.attributes = params
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Neither back nor a touch outside closes the dialog, so it stays until the host
            // removes it.
            this?.setCancelable(false)
            this?.setCanceledOnTouchOutside(false)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPref = Preferences.getInstance(context)

        // If homeGuideContent is missing or empty, the default start-update prompt is shown
        // instead.
        if (TextUtils.isEmpty(mPref?.getString("homeGuideContent"))) {
            tv_update_des.text = getString(R.string.click_start_update_app)
        } else {
            tv_update_des.text = mPref?.getString("homeGuideContent")
        }
        iv_btn.text = getString(R.string.down_load_soft)
        ll_progress.visibility = View.GONE
        iv_btn.visibility = View.VISIBLE

        RxView.clicks(iv_btn).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : AbstractRxJavaObserver<Any>() {
                    override fun onNext(o: Any) {
                        super.onNext(o)
                        //1s内只处理一次
                        when (updateAppState) {
                            0 -> {
                                // Removes a file left by an earlier run, so that showDownload does
                                // not treat it as an already finished download.
                                fileDelete()
                                setStartDownloadView()
                                showDownload()
                            }
                            1 -> {
                                prepareInstallApk()
                            }
                            2 -> {
                                // Unlike state 0, the file is not deleted here, so a file already
                                // at the save path is shown as complete without downloading.
                                setStartDownloadView()
                                showDownload()
                            }
                        }

                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update_apk, container, false)
    }

    // The download's listener sets this view; it is paused with the view, and a tap on the new
    // view downloads again.
    override fun onDestroyView() {
        super.onDestroyView()
        FileDownloader.getImpl().pause(downloadId)
    }

    /**
     * The max is reset to 100 on every call, so progress is a percentage; for example, 25 fills a
     * quarter of the bar and shows "25%".
     */
    private fun setProgressBar(progress: Int, progressBar: ProgressBar, prTv: TextView) {
        progressBar.max = 100
        progressBar.progress = progress
        prTv.text = "$progress%"
    }


    private fun fileDelete() {
        val savePath = File(UpdateManager.SAVE_FILE_NAME)
        if (savePath.exists()) {
            savePath.delete()
        }
    }

    fun setStartDownloadView() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
        val tvProgress = view?.findViewById<TextView>(R.id.tv_progress)
        // Throws if view is null, as it is after the view has been destroyed.
        setProgressBar(0, progressBar!!, tvProgress!!)
        ll_progress.visibility = View.VISIBLE
        tv_update_des.text = getString(R.string.start_update_app)
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift during
        // the download.
        iv_btn.visibility = View.INVISIBLE
        iv_update_icon.setImageResource(R.mipmap.icon_start_download)
    }


    fun showDownload() {
        // Only the file's existence is checked; its size and content are not.
        if (File(UpdateManager.SAVE_FILE_NAME).exists()) {
            setCompleteView()
        } else {
            val progressbar = view?.findViewById<ProgressBar>(R.id.progressBar)
            val tvProgress = view?.findViewById<TextView>(R.id.tv_progress)
            downloadApk(progressbar!!, tvProgress!!)
        }
    }

    private fun prepareInstallApk() {
        val savePath = File(UpdateManager.SAVE_FILE_NAME)
        if (!savePath.exists()) {
            return
        }
        // From Android 8.0 the app needs the install-unknown-apps permission. Without it the user
        // is sent to that settings screen through the top activity with request code 101, and the
        // button must be tapped again afterwards, because this dialog receives no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission = context?.packageManager?.canRequestPackageInstalls() ?: false
            if (haveInstallPermission) {
                installApk(savePath)
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${getContext()?.packageName}"))
                CrashHandler.getInstance().topActivity.startActivityForResult(intent, 101)
            }
        } else {
            installApk(savePath)
        }
    }

    /**
     * This leaves updateAppState unchanged; the completed callback sets it to 1 before calling
     * here.
     */
    fun setCompleteView() {
        val progressbar = view?.findViewById<ProgressBar>(R.id.progressBar)
        val tvProgress = view?.findViewById<TextView>(R.id.tv_progress)
        setProgressBar(100, progressbar!!, tvProgress!!)
        ll_progress.visibility = View.GONE
        iv_btn.visibility = View.VISIBLE
        iv_btn.text = getString(R.string.dl_msg_network_i_know)
        tv_update_des.text = getString(R.string.update_successful)
        iv_update_icon.setImageResource(R.mipmap.icon_success_download)
    }

    private fun setFailedView() {
        updateAppState = 2
        ll_progress.visibility = View.GONE
        iv_btn.visibility = View.VISIBLE
        iv_btn.text = getString(R.string.retry)
        tv_update_des.text = getString(R.string.update_failed_please_retry)
        iv_update_icon.setImageResource(R.mipmap.icon_fail_download)
    }

    private fun downloadApk(progressBar: ProgressBar, prTv: TextView) {

        // With no url the download fails at once: the retry is offered, as after a failed download.
        if (mPref?.getString("homeGuideUrl").isNullOrEmpty()) {
            setFailedView()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SingleToast.show(context, getString(R.string.downding_app))
        }
        // The listener captures progressBar and prTv, so progress is drawn on the views found when
        // the download started.
        downloadId = FileDownloader.getImpl().create(mPref?.getString("homeGuideUrl"))
                .setPath(UpdateManager.SAVE_FILE_NAME)
                .setListener(object : FileDownloadSampleListener() {
                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        super.progress(task, soFarBytes, totalBytes)
                        // Float division keeps the fraction; 512 of 2048 bytes gives 25.0F, which
                        // is truncated to 25.
                        var progress = soFarBytes * 100.0F / totalBytes
                        setProgressBar((progress).toInt(), progressBar, prTv)
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        super.error(task, e)
                        setFailedView()
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        super.paused(task, soFarBytes, totalBytes)
                        FileDownloader.getImpl().pause(downloadId)
                    }

                    override fun completed(task: BaseDownloadTask?) {
                        super.completed(task)
                        updateAppState = 1
                        setCompleteView()
                    }

                    override fun warn(task: BaseDownloadTask?) {
                        super.warn(task)
                    }
                })
                .start()
    }

    private fun installApk(file: File) {
        if (!file.exists()) {
            return
        }
        // NEW_TASK lets the installer start in its own task.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val data: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context?.let { FileProvider.getUriForFile(it, "${it.packageName}.fileprovider", file) }
        } else {
            Uri.fromFile(file)
        }
        intent.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            setDataAndType(data, "application/vnd.android.package-archive")
        }
        // The installer is started from the top activity held by CrashHandler, not from this
        // fragment's context.
        CrashHandler.getInstance().topActivity.startActivity(intent)
    }
}
