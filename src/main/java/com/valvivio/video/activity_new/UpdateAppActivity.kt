/*
 * Hosts UpdateAppDialog inside a language-adjusted context; the activity sets no layout of its own
 * and only shows the dialog when it is created.
 */
package com.valvivio.video.activity_new

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvivio.video.dialog.UpdateAppDialog
import com.valvivio.video.utils.PhoneUtils

class UpdateAppActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpdateAppDialog.show(supportFragmentManager)
    }
}
