package com.valvivio.video.activity_new

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valvivio.video.dialog.UpdateAppDialog

class UpdateAppActivity : AppCompatActivity() {

    /**
     * Exists only to host the update dialog on its own page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpdateAppDialog.show(supportFragmentManager)
    }
}
