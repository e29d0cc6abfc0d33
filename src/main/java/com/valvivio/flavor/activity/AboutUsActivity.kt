package com.valvivio.flavor.activity

import com.valvivio.video.activity_new.activity.settings.BaseAboutUsActivity

/**
 * This flavor turns on all three optional sections of the base About page.
 */
class AboutUsActivity : BaseAboutUsActivity() {

    override fun isShowAboutApp(): Boolean {
        return true
    }

    override fun isShowPenaltyRules(): Boolean {
        return true
    }

    override fun isShowCopyright(): Boolean {
        return true
    }
}
