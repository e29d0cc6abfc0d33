/*
 * Shows a screen whose confirm button opens BindNewPhoneActivity for a result, and reports a
 * successful bind back to the host activity. The host must implement BtnClickCallback. onAttach
 * stores the host as the callback, and onActivityResult later calls onBindPhoneSuccess only for
 * this fragment's request code with RESULT_OK.
 */
package com.valvivio.video.activity_new.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.ccvideo.R
import com.valvivio.video.activity_new.activity.setting.BindNewPhoneActivity

class FragmentNotUnionIDWithPhone : Fragment() {

    companion object {

        /**
         * Request code that onActivityResult matches to recognise the result of the bind-phone
         * screen.
         */
        const val CODE_BIND_PHONE = 0x10

        @JvmStatic
        fun getFragment(): Fragment {
            return FragmentNotUnionIDWithPhone()
        }
    }

    private lateinit var callback: BtnClickCallback


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time so that callback, a lateinit, is already set before
        // onActivityResult can use it.
        if (context !is BtnClickCallback) {
            throw IllegalArgumentException("You must implement BtnClickCallback")
        }
        callback = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_layout_not_union_id_with_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.confirm_btn)
            .setOnClickListener {
                val intent = Intent(view.context, BindNewPhoneActivity::class.java)
                startActivityForResult(intent, CODE_BIND_PHONE)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled bind, or a result for any other request code, is ignored with no feedback.
        if (requestCode == CODE_BIND_PHONE && resultCode == Activity.RESULT_OK) {
            callback.onBindPhoneSuccess()
        }
    }


    interface BtnClickCallback {
        fun onBindPhoneSuccess()
    }
}
