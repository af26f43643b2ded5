/*
 * Shows a home-screen footer whose button starts the login flow. create inflates the footer layout
 * and wraps it in the holder. initViewHolder hides the whole view and attaches the button
 * listener, which passes the holder's view context to LoginManager.login.
 */
package com.netease.cbg.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.login.LoginManager
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.adapter.AbsViewHolder

class HomeFooterLoginViewHolder(view: View) : AbsViewHolder(
    view
) {
    /**
     * Hides the footer during setup; nothing in this class sets it visible again.
     */
    override fun initViewHolder() {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                4587
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOfNulls<Any>(0),
                null,
                this,
                thunder,
                false,
                4587
            )
            return
        }
        ThunderUtil.canTrace(4587)

        setVisibility(View.GONE, mView)
        val btnLogin = findViewById<View>(R.id.tv_login)
        // Sends the click through onLoginClick in the companion object, passing this holder so its
        // view context can be used.
        btnLogin.setOnClickListener { v: View ->
            HomeFooterLoginViewHolder.onLoginClick(this, v)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Hook for create, kept apart from the hook that guards the instance and click methods.
         */
        @JvmField
        var creatorThunder: Thunder? = null

        private fun onLoginClick(`$this`: HomeFooterLoginViewHolder, v: View) {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(`$this`, v),
                    arrayOf<Class<*>>(HomeFooterLoginViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    4588
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(`$this`, v),
                    arrayOf<Class<*>>(HomeFooterLoginViewHolder::class.java, View::class.java),
                    null,
                    thunder,
                    true,
                    4588
                )
                return
            }
            ThunderUtil.canTrace(4588)
            // Uses the holder view's context, so login starts from whichever screen hosts this
            // footer.
            LoginManager.login(`$this`.mView.context)
        }

        fun create(viewGroup: ViewGroup): HomeFooterLoginViewHolder {
            if (creatorThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any?>(viewGroup),
                    arrayOf<Class<*>>(ViewGroup::class.java),
                    this,
                    creatorThunder,
                    false,
                    5071
                )
            ) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(viewGroup),
                    arrayOf<Class<*>>(ViewGroup::class.java),
                    this,
                    creatorThunder,
                    false,
                    5071
                ) as HomeFooterLoginViewHolder
            }
            ThunderUtil.canTrace(5071)
            // Inflated with attachToRoot false, so the parent supplies layout params while
            // attaching the view is left to the caller.
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.layout_home_footer, viewGroup, false)
            return HomeFooterLoginViewHolder(view)
        }
    }
}
