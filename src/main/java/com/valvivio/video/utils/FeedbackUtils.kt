/*
 * Opens a Meiqia customer-service chat screen for user feedback. openFeedback initialises the SDK
 * with an app key read from Preferences. On success, it checks for a stored feedback token, builds
 * client details from the current user and the stored phone number, and starts the chat activity
 * with that token as its customized id. On failure, it shows a toast with the SDK's message.
 */
package com.valvivio.video.utils

import android.content.Context
import android.text.TextUtils
import com.ccvideo.R
import com.meiqia.core.MQManager
import com.meiqia.core.callback.OnInitCallback
import com.meiqia.meiqiasdk.imageloader.MQImage
import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.valvivio.video.activity_new.activity.message.MQGlideImageLoader
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.db.Preferences

object FeedbackUtils {

    fun openFeedback(context: Context) {
        try {
            MQManager.setDebugMode(false)
            MQConfig.init(context, Preferences.getInstance().getString("key_mei_qia"), object : OnInitCallback {
                override fun onSuccess(clientId: String?) {
                    val preferences = Preferences.getInstance()
                    // Only open the chat once a feedback token is stored
                    if (!TextUtils.isEmpty(preferences.getString("user_feed_back_token"))) {
                        MQConfig.isShowClientAvatar = true
                        MQImage.setImageLoader(MQGlideImageLoader())
                        val builder = MQIntentBuilder(context)

                        // The token is sent both as the client's comment and as the customized id,
                        // which ties the chat to it.
                        val clientInfo = hashMapOf<String, String>()
                        val userData = YZBApplication.getUser_2()
                        clientInfo["name"] = userData.nickname
                        clientInfo["avatar"] = userData.logourl
                        // Any gender other than exactly "female", including null, gets the male
                        // label.
                        if (TextUtils.equals(userData.gender, "female")) {
                            clientInfo["gender"] = "女"
                        } else {
                            clientInfo["gender"] = "男"
                        }
                        clientInfo["tel"] = preferences.getString("login_phone_number")
                        clientInfo["comment"] = preferences.getString("user_feed_back_token")
                        val intent = builder.setClientInfo(clientInfo)
                                .setCustomizedId(preferences.getString("user_feed_back_token"))
                                .build()
                        context.startActivity(intent)
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    SingleToast.show(YZBApplication.getApp(), "init failure message = $message")
                }
            })
            // The title alignment and back icon are set on the shared MQConfig.ui settings after
            // the init call has been made.
            MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.LEFT
            MQConfig.ui.backArrowIconResId = R.drawable.ic_back_black
        } catch (e: Exception) {
        }
    }
}
