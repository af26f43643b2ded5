/*
 * Collects a user name and ID card number, then starts face verification with them. A text watcher
 * shared by both inputs enables the confirm button only when both are filled and the ID matches
 * the allowed format. A click on confirm reads both fields again and hands them, with the host
 * activity, to FaceRecognitionUtil.startVerify. All view lookups go through a lazily built Views
 * holder, which is rebuilt each time the view is created.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.FaceRecognitionUtil
import com.netease.cbg.widget.ClearableEditText
import com.netease.cbgbase.common.SimpleTextWatcher
import tracking.ClickEvent

class FaceDetectInputFragment : CbgBaseFragment() {

    /**
     * Views looks up its widgets once, when it is built, so this lazy must not be read before the
     * layout exists.
     */
    private var viewHolderLazy: Lazy<Views> = lazy {
        Views(this)
    }

    companion object {
        /**
         * Reads the fields at click time rather than caching them from the watcher, so it always
         * sends what is currently typed.
         */
        private fun onConfirmClick(fragment: FaceDetectInputFragment, v: View) {
            val userName = fragment.viewHolder().userNameInput().text.toString()
            val idCard = fragment.viewHolder().idCardInput().text.toString()
            FaceRecognitionUtil.startVerify(fragment.requireActivity(), fragment.productFactoryChecked, idCard, userName)
        }
    }

    private fun viewHolder(): Views {
        return viewHolderLazy.value
    }

    private fun initView() {
        // Both inputs share this one watcher, so editing either field re-checks both; until the
        // first edit the button keeps its state from the layout.
        val watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val userName = viewHolder().userNameInput().text.toString()
                val idCard = viewHolder().idCardInput().text.toString()
                // ID card number: 15 digits, 18 digits, or 17 digits followed by a digit or X
                viewHolder().confirmButton().isEnabled = userName.isNotEmpty() && idCard.isNotEmpty()
                        && EquipUtil.matchesRegex(idCard, "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)")
            }
        }
        viewHolder().userNameInput().addTextChangedListener(watcher)
        viewHolder().idCardInput().addTextChangedListener(watcher)
        // Registers click tracking before the click listener below is set.
        EventTracker.getInstance().trackClick(viewHolder().confirmButton(), ClickEvent.FACE_DETECT_CONFIRM)
        viewHolder().confirmButton().setOnClickListener {
            onConfirmClick(this, it)
        }
        // The display name is read once, when the view is set up, so a later account change is not
        // reflected.
        viewHolder().tipsView().text = "为验证您的身份，请您输入账号相关认证信息\n您当前登录账号：${LoginInformation.getCurrentDisplayName()}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_face_detect_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("信息录入")
        // Replaces the holder so lookups bind to this view hierarchy and not to one from an
        // earlier onViewCreated; it must run before initView.
        viewHolderLazy = lazy { Views(this) }
        initView()
    }

    private class Views(fragment: CbgBaseFragment) {
        private val btnConfirm = fragment.findViewById<TextView>(R.id.btnConfirm)
        private val tvTips = fragment.findViewById<TextView>(R.id.tvTips)
        private val etUserName = fragment.findViewById<ClearableEditText>(R.id.etUserName)
        private val etIdCard = fragment.findViewById<ClearableEditText>(R.id.etIdCard)

        fun confirmButton() = btnConfirm
        fun tipsView() = tvTips
        fun userNameInput() = etUserName
        fun idCardInput() = etIdCard
    }
}
