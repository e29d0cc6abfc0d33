/*
 * Asks for camera and microphone access together and reports one combined result. Each emitted
 * Permission result updates a local flag. When the request stream completes, a tip dialog names
 * whichever permissions are still denied. The callback then gets true only if both were granted.
 */
package com.valvivio.video.utils.permission

import android.Manifest
import androidx.fragment.app.FragmentActivity

import com.ccvideo.R
import com.valvivio.video.utils.DialogUtil

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class PermissionUtils {

    companion object {
        fun requestAVPermission(
            activity: FragmentActivity,
            callback: PermissionCallback
        ) {
            // The closures below capture these flags. The consumer sets them per result, and the
            // completion Action reads them once every result has arrived.
            var isCameraReady = false
            var isAudioReady = false

            val consumer = Consumer<Permission> { permission ->
                if (permission.granted) {
                    // 权限允许
                    if (permission.name.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
                        isCameraReady = true
                    } else if (permission.name.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)) {
                        isAudioReady = true
                    }
                }
            }

            val rxPermissions = RxPermissions(activity)
            // The error consumer does nothing. On error the completion Action does not run, so the
            // callback is not invoked.
            rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(consumer, Consumer<Throwable> { throwable -> }, Action {
                    // 检查权限是否都允许
                    if (!isCameraReady || !isAudioReady) {
                        val desc: String
                        // Example: camera granted and audio denied skips this branch and takes the
                        // audio-only text. Both denied joins both strings with a comma.
                        if (!isAudioReady && !isCameraReady) {// 都需要提示请求权限
                            desc = activity.getString(R.string.permission_camera) + "," + activity.getString(R.string.permission_audio)
                        } else if (!isAudioReady) {// 音频
                            desc = activity.getString(R.string.permission_audio)
                        } else {
                            //摄像头
                            desc = activity.getString(R.string.permission_camera)
                        }
                        val tip = String.format(activity.getString(R.string.permission_solo_desc), desc)
                        val dialog = DialogUtil.showPermissionTip(activity, tip)
                        dialog!!.show()
                    }
                    // This is reached whether or not the dialog was shown. With camera granted and
                    // audio denied it passes false.
                    callback.onPermission(isCameraReady && isAudioReady)
                })

        }
    }

}
