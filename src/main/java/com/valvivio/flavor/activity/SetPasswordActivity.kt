package com.valvivio.flavor.activity

import com.valvivio.video.activity_new.activity.password.BaseSetPasswordActivity

/**
 * This flavor's set-password screen adds nothing to the base class.
 */
class SetPasswordActivity : BaseSetPasswordActivity()
