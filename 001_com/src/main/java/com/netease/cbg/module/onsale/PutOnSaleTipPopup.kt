/*
 * Shows a tip popup with a line of text and an optional link that opens a web page.
 * onCreatePopupView inflates dialog_put_on_sale, and the two text views are looked up by id when
 * the object is built. setTipText fills in the tip, and setMoreAboutUrl decides whether the link
 * shows and where it leads. When thunder is set and ThunderUtil.canDrop accepts a call, each
 * method, and the link's click handler, returns the ThunderUtil result instead of running its own
 * body.
 */
package com.netease.cbg.module.onsale

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.widget.popup.BasePopupWindow

class PutOnSaleTipPopup(private val activity: Activity) : BasePopupWindow(activity) {

    /**
     * The casts throw if either id is missing from the popup layout.
     */
    private val tipView: TextView = findViewById(R.id.tv_put_on_sale_tip) as TextView
    private val moreAboutView: TextView = findViewById(R.id.tv_more_about) as TextView

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    fun setMoreAboutUrl(url: String) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf(url), argumentTypes, this, thunder, false, 9446)) {
                ThunderUtil.dropVoid(arrayOf(url), argumentTypes, this, thunder, false, 9446)
                return
            }
        }
        ThunderUtil.canTrace(9446)
        // An empty url hides the link, so its click handler stays installed but cannot be reached
        // by tapping.
        if (url.isNotEmpty()) {
            moreAboutView.visibility = View.VISIBLE
        } else {
            moreAboutView.visibility = View.GONE
        }
        // Each call installs a new listener that captures this url and replaces the earlier
        // listener.
        moreAboutView.setOnClickListener { view ->
            if (thunder != null) {
                val argumentTypes = arrayOf<Class<*>>(PutOnSaleTipPopup::class.java, String::class.java, View::class.java)
                // The click handler passes the popup as its first argument and null as the target.
                if (ThunderUtil.canDrop(arrayOf(this, url, view), argumentTypes, null, thunder, true, 9447)) {
                    ThunderUtil.dropVoid(arrayOf(this, url, view), argumentTypes, null, thunder, true, 9447)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(9447)
            val intent = Intent(activity, CustomWebActivity::class.java)
            intent.putExtra("key_param_url", url)
            activity.startActivity(intent)
            // The popup closes only after startActivity has been called.
            dismiss()
        }
    }

    fun setTipText(text: String) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf(text), argumentTypes, this, thunder, false, 9445)) {
                ThunderUtil.dropVoid(arrayOf(text), argumentTypes, this, thunder, false, 9445)
                return
            }
        }
        ThunderUtil.canTrace(9445)
        tipView.text = text
    }

    override fun onCreatePopupView(): View {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9442)) {
            return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 9442) as View
        }
        ThunderUtil.canTrace(9442)
        return createPopupById(R.layout.dialog_put_on_sale)
    }

    override fun initAnimView(): View {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9443)) {
            return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 9443) as View
        }
        ThunderUtil.canTrace(9443)
        return findViewById(R.id.layout_put_on_sale_dialog) as View
    }

    override fun getClickToDismissView(): View {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9444)) {
            return ThunderUtil.drop(
                emptyArray<Any>(),
                null,
                this,
                thunder,
                false,
                9444
            ) as View
        }
        ThunderUtil.canTrace(9444)
        // The base class gets the popup's whole root view as the click-to-dismiss view.
        return popupWindowView
    }
}
