package com.valvivio.flavor.activity

import android.content.Intent

import com.valvivio.video.activity_new.BaseSplashActivity

class SplashActivity : BaseSplashActivity() {
    override fun onToLoginPage() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onToHomePage() {
        var intent1 = Intent(this, HomeTabActivity::class.java)
        intent1.putExtra("extra_key_is_from_splash", true)

        // Forward any deep-link data from the launching intent
        intent.data?.let {
            // parseUri returns the intent to start, so its result replaces intent1 before launch.
            intent1 = parseUri(intent1, it)
        }

        startActivity(intent1)
    }
}
