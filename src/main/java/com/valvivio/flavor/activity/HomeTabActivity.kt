/*
 * Adds nothing to the base home tab screen, so every behaviour comes from the base class.
 */
package com.valvivio.flavor.activity

import com.valvivio.video.activity.BaseHomeTabActivity

class HomeTabActivity : BaseHomeTabActivity()
