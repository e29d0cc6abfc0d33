package com.valvivio.flavor.activity

import android.content.Intent

import com.valvivio.video.activity_new.BaseSplashActivity

class SplashActivity : BaseSplashActivity() {
    override fun onToLoginPage() {
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun onToHomePage() {
        var homeIntent = Intent(this, HomeTabActivity::class.java)
        homeIntent.putExtra("extra_key_is_from_splash", true)

        // Forward any deep-link data from the launching intent
        intent.data?.let {
            // parseUri returns the intent to start, so its result replaces homeIntent before launch.
            homeIntent = parseUri(homeIntent, it)
        }

        startActivity(homeIntent)
    }
}
