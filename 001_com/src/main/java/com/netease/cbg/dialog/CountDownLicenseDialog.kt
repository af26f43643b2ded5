/*
 * Shows a modal license dialog that neither back press nor an outside touch can close. It has a
 * left text button and a right countdown-style button, and clicks on both go to a single
 * ButtonClickListener. The constructor inflates the layout and binds the views, so the lateinit
 * view fields are ready once construction finishes. Callers can swap the title and message for
 * their own view through showCustomView and register a listener through setListener. The dialog
 * never dismisses itself on a click, so closing it is left to the listener.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.dialog.SafeDialog
import com.netease.cbgbase.widget.CountDownTextView

class CountDownLicenseDialog(context: Context) : SafeDialog(
    context, R.style.License_Dialog
), View.OnClickListener {
    private var listener: ButtonClickListener? = null
    lateinit var messageTextView: TextView
    lateinit var titleTextView: TextView
    lateinit var btnLeft: TextView

    lateinit var btnRight: CountDownTextView

    /**
     * Both flags are turned off so the user cannot leave the dialog by back press or an outside
     * tap, only through its buttons.
     */
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        setContentView(R.layout.dialog_layout_countdown_license)
        initViews()
    }

    private fun initViews() {
        // When the shared thunder is set and ThunderUtil.canDrop accepts this call, the call goes
        // to ThunderUtil.dropVoid and the normal body below is skipped. The same guard opens each
        // method of both dialogs.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 1621)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1621)
            return
        }
        ThunderUtil.canTrace(1621)
        messageTextView = findViewById(R.id.dialog_message)
        titleTextView = findViewById(R.id.dialog_title)
        btnLeft = findViewById(R.id.btn_left)
        btnLeft.setOnClickListener(this)
        btnRight = findViewById(R.id.btn_right)
        btnRight.setOnClickListener(this)
        // Logged-in users get the shorter label; users who are not logged in get a label that adds
        // an exit wording.
        btnLeft.text =
            if (LoginInformation.getInstance().isLoggedIn()) "不同意" else "不同意，退出"
    }

    fun showCustomView(view: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view),
                arrayOf<Class<*>?>(View::class.java),
                this,
                thunder,
                false,
                1623)
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view),
                arrayOf<Class<*>?>(View::class.java),
                this,
                thunder,
                false,
                1623
            )
            return
        }
        ThunderUtil.canTrace(1623)
        titleTextView.visibility = View.GONE
        messageTextView.visibility = View.GONE
        val customViewContainer =
            findViewById<ViewGroup>(R.id.container_custom_view)
        customViewContainer.visibility = View.VISIBLE
        // Clearing first means only the latest view stays when showCustomView is called more than
        // once.
        customViewContainer.removeAllViews()
        customViewContainer.addView(view)
    }

    fun setListener(listener: ButtonClickListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v),
                arrayOf<Class<*>?>(View::class.java),
                this, thunder, false, 1622)
        ) {
            ThunderUtil.dropVoid(arrayOf<Any?>(v),
                arrayOf<Class<*>?>(View::class.java),
                this,
                thunder,
                false,
                1622
            )
            return
        }
        ThunderUtil.canTrace(1622)
        // Clicks on other views are ignored, and with no listener registered both buttons do
        // nothing.
        when (v.id) {
            R.id.btn_left -> {
                if (listener != null) {
                    listener!!.onLeftClick(this@CountDownLicenseDialog)
                }
            }
            R.id.btn_right -> {
                if (listener != null) {
                    listener!!.onRightClick(this@CountDownLicenseDialog)
                }
            }
        }
    }

    interface ButtonClickListener {
        fun onRightClick(dialog: CountDownLicenseDialog?)
        fun onLeftClick(dialog: CountDownLicenseDialog?)
    }

    companion object {
        /**
         * Static and exposed as a Java field, so one value is shared by every instance of this
         * dialog.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
