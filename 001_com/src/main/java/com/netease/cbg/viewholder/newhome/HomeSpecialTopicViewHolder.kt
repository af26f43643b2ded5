/*
 * Shows or hides a home-page special-topic block, and does so only for Xyq products.
 * initViewHolder and two events, a login-state change and an advertise update, each call
 * updateView. updateView scans the ad config entries under home_topic_config for any entry whose
 * topic_type is special. The result is kept in topicVisible, so an event that yields the same
 * result does nothing. When the topic exists and a real role is logged in, the final visibility is
 * handed to a HomePersonalizedViewHolder login-state callback.
 */
package com.netease.cbg.viewholder.newhome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.manager.AdConfigManager
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbgbase.utils.ViewUtils
import app.ext.intDpToPx
import app.ext.runIfFalse
import app.ext.runIfTrue

/**
 * The holder starts hidden and only changes when the special-topic result or the login state changes.
 */
class HomeSpecialTopicViewHolder(view: View, productFactory: ProductFactory? = null) :
    ProductFactoryAbsViewHolder(view, productFactory) {
    /**
     * Last result of the special-topic scan; starts false, so a first scan that finds nothing
     * leaves the already hidden view untouched.
     */
    private var topicVisible = false

    override fun initViewHolder() {
        super.initViewHolder()
        // Hidden before the product check, so non-Xyq products keep the block hidden for good.
        setVisibility(View.GONE, mView)
        if (!mProductFactory.isXyq) {
            return
        }
        updateView()
    }

    override fun onViewCreate() {
        super.onViewCreate()

        val holder = this@HomeSpecialTopicViewHolder

        holder.register<String>("home_login_state_changed") {
            // Clearing the cached result forces a true scan result to be applied again, because
            // the logged-in role check may now give a different answer.
            topicVisible = false
            updateView()
        }

        holder.register<String>("home_advertise_update") {
            updateView()
        }
    }

    private fun updateView() {
        if (!mProductFactory.isXyq) {
            return
        }
        var visible = false
        // One matching entry is enough to set visible; a null or empty list leaves it false.
        AdConfigManager.getAdConfig(mProductFactory).getAdvertisesByKey("home_topic_config").orEmpty().forEach {
            if (it.extraConfig.getString("topic_type") == "special") {
                visible = true
            }
        }
        // If the result is the same as last time, nothing happens; a login event clears the cached result first.
        if (topicVisible == visible) {
            // 无需刷新
            return
        }
        topicVisible = visible
        if (visible && LoginInformation.getInstance()
                .hasLoggedInRole() && !LoginInformation.getInstance().isFakeRole
        ) {
            // A new HomePersonalizedViewHolder is built around the same mView on each change, and
            // its canShow callback sets the final visibility.
            HomePersonalizedViewHolder(
                mView,
                mProductFactory
            ).observeLoginState { canShow ->
                canShow.runIfTrue {
                    setVisibility(View.VISIBLE, mView)
                }.runIfFalse {
                    setVisibility(View.GONE, mView)
                }
            }
        } else {
            // Either no special topic exists, or there is no logged-in role, or the role is fake.
            setVisibility(View.GONE, mView)
        }
    }

    companion object Factory {
        fun create(group: ViewGroup): HomeSpecialTopicViewHolder {
            val view: View =
                LayoutInflater.from(group.context).inflate(
                    R.layout.layout_item_home_special_topic,
                    group,
                    false
                )
            val padding = ViewUtils.ViewPadding(intDpToPx(16), intDpToPx(16), intDpToPx(12), 0)
            // The holder's mView is the padded wrapper, not the inflated layout, so visibility
            // changes hide the padding too; no product factory is passed here.
            val holder = HomeSpecialTopicViewHolder(ViewUtils.wrapViewWithPadding(view, padding))
            // Hidden at creation, so nothing shows until updateView finds a special topic.
            holder.setVisibility(View.GONE, holder.mView)
            return holder
        }
    }
}
