/*
 * Takes one screenshot of the whole screen and hands it to a share dialog. On creation it reads
 * nickname, name and share URL extras, then asks for camera and audio permissions. Only when both
 * are granted does it open the system screen-capture consent screen. After consent, it mirrors the
 * display into an ImageReader through a virtual display, waits 500 ms, turns the latest frame into
 * a JPEG in the share cache directory and opens the share dialog with that path; all capture
 * objects are released after that single frame.
 */
package com.valvivio.video.mvp.screenshot

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ccvideo.R
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver
import com.valvivio.video.activity_new.dialog.ShareScreenCaptureDialog
import com.valvivio.video.bean.eventbus.EventBusMessage
import com.valvivio.video.utils.DialogUtil
import com.valvivio.video.utils.FileUtil
import com.valvivio.video.utils.PhoneUtils
import com.valvivio.video.utils.permission.Permission
import com.valvivio.video.utils.permission.RxPermissions
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream

class ScreenshotActivity : AppCompatActivity() {

    /**
     * Both flags are reset at the start of each startScreenshot call, set per granted result in
     * onNext, and read together in onComplete.
     */
    private var mAudioPermissionGranted: Boolean = false
    private var mCameraPermissionGranted: Boolean = false

    /**
     * Filled from intent extras in onCreate and passed on only to the share dialog.
     */
    private lateinit var mNickName: String
    private lateinit var mIDName: String
    private lateinit var mShareUrl: String

    private lateinit var mProjectionManager: MediaProjectionManager

    companion object {
        const val KEY_NICK_NAME = "key_nick_name"
        const val KEY_NAME = "key_name"
        const val KEY_SHARE_URL = "key_share_url"

        /**
         * Matched in onActivityResult to recognise the answer from the capture consent screen.
         */
        const val REQUEST_CODE_SCREEN_SHOT = 1
    }

    /**
     * The base context is first passed through PhoneUtils.updateLanguageContext, so resources such
     * as the permission strings come from that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_shot)
        mNickName = intent.getStringExtra(KEY_NICK_NAME)
        mIDName = intent.getStringExtra(KEY_NAME)
        mShareUrl = intent.getStringExtra(KEY_SHARE_URL)
        // Must be set before startScreenshot runs, because both the consent intent and
        // getMediaProjection use it.
        mProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startScreenshot()
    }

    override fun finish() {
        super.finish()
        // Posted after super.finish, so the message goes out on every call to finish.
        EventBus.getDefault().post(EventBusMessage(64))
    }

    private fun startScreenshot() {
        mAudioPermissionGranted = false
        mCameraPermissionGranted = false

        val permissions = RxPermissions(this)
        // requestEach emits one Permission per requested name and then completes, so the decision
        // waits for onComplete when both answers are known.
        permissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(object : AbstractRxJavaObserver<Permission>() {

                    override fun onNext(t: Permission) {
                        super.onNext(t)
                        if (t.granted) {
                            when (t.name) {
                                Manifest.permission.CAMERA -> {
                                    mCameraPermissionGranted = true
                                }
                                Manifest.permission.RECORD_AUDIO -> {
                                    mAudioPermissionGranted = true
                                }
                            }
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()
                        if (mCameraPermissionGranted && mAudioPermissionGranted) {
                            //权限同意后请求截屏
                            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CODE_SCREEN_SHOT)
                        } else {
                            //如果不成功，就提示说明
                            val sbDesc = StringBuilder()
                            // The comma is needed only when both names are listed: camera denied
                            // alone gives just the camera text, both denied give camera, comma,
                            // audio.
                            val needDot = !mCameraPermissionGranted && !mAudioPermissionGranted
                            if (!mCameraPermissionGranted) {
                                sbDesc.append(getString(R.string.permission_camera))
                            }

                            if (needDot) {
                                sbDesc.append(",")
                            }

                            if (!mAudioPermissionGranted) {
                                sbDesc.append(getString(R.string.permission_audio))
                            }

                            // The joined permission names are formatted into permission_desc for
                            // the tip dialog.
                            DialogUtil.showPermissionTip(this@ScreenshotActivity, getString(R.string.permission_desc, sbDesc.toString())).show()
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, a cancelled consent or a missing data intent leaves the activity
        // without capturing anything.
        if (requestCode == REQUEST_CODE_SCREEN_SHOT && resultCode == Activity.RESULT_OK && data != null) {
            val mediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK, data)
            val display = (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

            val dm = DisplayMetrics()
            // getRealMetrics gives the full physical size including system bars, so the virtual
            // display covers the whole screen.
            display.getRealMetrics(dm)

            val width = dm.widthPixels
            val height = dm.heightPixels
            val dpi = dm.densityDpi
            // RGBA_8888 puts every pixel in one plane at 4 bytes each, which the bitmap copy below
            // relies on.
            val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
            // AUTO_MIRROR makes the virtual display show the screen's content, rendered into the
            // reader's surface.
            val virtualDisplay = mediaProjection.createVirtualDisplay("screenshot", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.surface, null, null)

            //延迟等待虚拟显示输出画面后再截取
            findViewById<ConstraintLayout>(R.id.container).postDelayed({
                // Null when no frame reached the reader within the delay; the else branch then
                // only releases the capture objects.
                val image = imageReader.acquireLatestImage()
                if (image != null) {
                    var fos: FileOutputStream? = null
                    var bitmap: Bitmap? = null
                    try {
                        val realWidth = image.width
                        val realHeight = image.height
                        val planes = image.planes
                        val buffer = planes[0].buffer
                        val pixelStride = planes[0].pixelStride
                        val rowStride = planes[0].rowStride
                        // Rows may be wider than the image: with width 1080, pixelStride 4 and
                        // rowStride 4352, padding is 4352 - 4320 = 32 bytes, so the bitmap is 1080
                        // + 8 = 1088 pixels wide to take the buffer as it is.
                        val rowPadding = rowStride - pixelStride * realWidth
                        bitmap = Bitmap.createBitmap(realWidth + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
                        bitmap.copyPixelsFromBuffer(buffer)
                        // Crops the padding columns off, leaving exactly the image size.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, realWidth, realHeight)

                        // The millisecond timestamp keeps each screenshot file name distinct.
                        val fileName = FileUtil.CACHE_SHARE_DIR + File.separator + "tmp_screenshot_" + System.currentTimeMillis() + ".jpg"
                        fos = FileOutputStream(fileName)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        ShareScreenCaptureDialog.showShareCaptureDialog(
                                this@ScreenshotActivity, mIDName, mNickName, fileName, mShareUrl)
                    } finally {
                        fos?.close()
                        if (bitmap != null && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        image.close()

                        virtualDisplay.release()
                        mediaProjection.stop()
                        imageReader.close()
                    }
                } else {
                    virtualDisplay.release()
                    mediaProjection.stop()
                    imageReader.close()
                }
            }, 500)
        }
    }
}
