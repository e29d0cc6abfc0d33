/*
 * Shows a user's profile header: avatar, nickname, ID, level badges, and fan and follow counts.
 * Each setter looks up its child view by id in the inflated layout and writes to it directly. The
 * view keeps no state of its own, so setters can be called in any order and repeated. Most setters
 * also log the values they receive.
 */
package com.brivatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brivatix.common.util.Logger
import com.brivatix.ui.R
import de.hdodenhof.circleimageview.CircleImageView

class PersonalInformationView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_personal_information, this, true)
    }

    /**
     * A null avatar is passed on unchanged; ImageUtils.showAvatar gets it together with
     * placeholder.
     */
    fun setAvatar(avatar: String?, placeholder: Int) {
        ImageUtils.showAvatar(findViewById<CircleImageView>(R.id.civ_avatar), avatar, placeholder)
    }

    fun setNickname(nickname: String?) {
        findViewById<AppCompatTextView>(R.id.tv_nickname)?.text = nickname
    }

    fun setUserId(name: String?) {
        // String.format prints a null argument as the text null, so a null name shows as ID:null.
        findViewById<AppCompatTextView>(R.id.tv_user_name)?.text = String.format("ID:%s", name)
    }

    fun setBadgesInfo(
        sex: String?,
        birthday: String?,
        userLevel: String?,
        vipLevel: String?,
        anchorLevel: String?,
        nobleLevel: String?,
        badgeUrl: String?
    ) {
        Logger.i("PersonalInformationView", "sex = $sex")
        Logger.i("PersonalInformationView", "birthday = $birthday")
        Logger.i("PersonalInformationView", "userLevel = $userLevel")
        Logger.i("PersonalInformationView", "vipLevel = $vipLevel")
        Logger.i("PersonalInformationView", "anchorLevel = $anchorLevel")
        Logger.i("PersonalInformationView", "nobleLevel = $nobleLevel")

        // Sex and birthday go to BadgesView together in one call; the other levels each go through
        // their own setter. If the layout has no badges_view, every call here is skipped.
        findViewById<BadgesView>(R.id.badges_view)?.setSex(sex, birthday)
        findViewById<BadgesView>(R.id.badges_view)?.setUserLevel(userLevel)
        findViewById<BadgesView>(R.id.badges_view)?.setVipLevel(vipLevel)
        findViewById<BadgesView>(R.id.badges_view)?.setAnchorLevel(anchorLevel)
        findViewById<BadgesView>(R.id.badges_view)?.setNobleLevel(nobleLevel)
    }

    /**
     * Counts arrive as ready-made strings and are shown exactly as given.
     */
    fun setFansCount(fansCount: String?) {
        Logger.i("PersonalInformationView", "fansCount = $fansCount")
        findViewById<AppCompatTextView>(R.id.tv_fans_count)?.text = fansCount
    }

    fun setFollowCount(followCount: String?) {
        Logger.i("PersonalInformationView", "followCount = $followCount")
        findViewById<AppCompatTextView>(R.id.tv_follow_count)?.text = followCount
    }

}
