/*
 * Reuses ChoseRoleActivity's role list to pick the role that receives a gift, and offers friend
 * selection as an alternative. launch stores the product's selected server as JSON under
 * selected_servers before starting the screen. onCreate then shows the friend button and replaces
 * the no-role area with a custom empty view. Picking a role posts a SelectedRoleInfo on
 * KEY_CHOOSE_RECEIVE_ROLE through BikeHelper and closes the screen, while the friend button opens
 * ChooseFriendRoleActivity and closes this one. Each method runs its body only when the
 * ThunderUtil guard does not take the call.
 */
package com.netease.cbg.module.account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ext.intDpToPx
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.activities.ChoseRoleActivity
import com.netease.xyqcbg.model.Role

class ChooseReceiverRoleActivity : ChoseRoleActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, productContext: ProductContext) {
            if (activityThunder != null && ThunderUtil.canDrop(arrayOf<Any>(context, productContext), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java), null, activityThunder, true, 10268)) {
                ThunderUtil.dropVoid(arrayOf<Any>(context, productContext), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java), null, activityThunder, true, 10268)
            } else {
                ThunderUtil.canTrace(10268)
                launch(context, productContext)
            }
        }

        fun launch(context: Context, productContext: ProductContext) {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(context, productContext), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java), this, thunder, false, 10251)) {
                ThunderUtil.dropVoid(arrayOf<Any>(context, productContext), arrayOf<Class<*>>(Context::class.java, ProductContext::class.java), this, thunder, false, 10251)
            } else {
                ThunderUtil.canTrace(10251)
                val intent = Intent(context, ChooseReceiverRoleActivity::class.java)
                // The selected server goes through JsonBundleUtils.toJson, so it reaches the
                // started screen as a JSON string, not as an object.
                intent.putExtra(
                    "selected_servers",
                    JsonBundleUtils.toJson(productContext.serverInfoStore.getSelectedServer())
                )
                context.startActivity(intent)
            }
        }

        /**
         * No extras are put on the Intent, so ChooseFriendRoleActivity reads show type 0 and shows
         * both the game-friend and search tabs unless the product is Yjwujian or Party. Because
         * finish follows, backing out of the friend screen does not return here.
         */
        private fun openFriendSelection(activity: ChooseReceiverRoleActivity, view: View) {
            if (activityThunder != null && ThunderUtil.canDrop(
                    arrayOf<Any>(activity, view),
                    arrayOf<Class<*>>(ChooseReceiverRoleActivity::class.java, View::class.java),
                    null,
                    activityThunder,
                    true,
                    10267
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(activity, view),
                    arrayOf<Class<*>>(ChooseReceiverRoleActivity::class.java, View::class.java),
                    null,
                    activityThunder,
                    true,
                    10267
                )
            } else {
                ThunderUtil.canTrace(10267)
                activity.startActivity(Intent(activity, ChooseFriendRoleActivity::class.java))
                EventTracker.getInstance().trackEvent(view, ClickEvent.ORDER_15_2)
                activity.finish()
            }
        }

        /**
         * Guards the companion helpers start and openFriendSelection and the overridden instance
         * methods; thunder guards only launch.
         */
        var activityThunder: Thunder? = null

        var thunder: Thunder? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (activityThunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                activityThunder,
                false,
                10264
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                activityThunder,
                false,
                10264
            )
        } else {
            ThunderUtil.canTrace(10264)
            // Views are looked up only after super.onCreate, because this class sets no layout
            // itself and relies on the parent's layout to hold btn_select_friend and
            // layout_no_role.
            super.onCreate(savedInstanceState)
            title = "选择角色"
            val btnSelectFriend = findViewById<View>(R.id.btn_select_friend)
            btnSelectFriend.visibility = View.VISIBLE
            btnSelectFriend.setOnClickListener {
                openFriendSelection(
                    this@ChooseReceiverRoleActivity,
                    it
                )
            }
            val layoutNoRole = findViewById<LinearLayout>(R.id.layout_no_role)
            // The area is cleared first so that its existing content is replaced rather than left
            // alongside the new empty view.
            layoutNoRole.removeAllViews()
            val errorView = EquipViewUtils.createEmptyView(
                this,
                "您在当前服务器下没有游戏角色",
                R.drawable.icon_placeholder_not_result
            )
            errorView.setBackgroundColor(Color.TRANSPARENT)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 130 is in dp and is converted to pixels for the current density, for example 390 px
            // at density 3.
            lp.topMargin = 130.intDpToPx()
            errorView.layoutParams = lp
            layoutNoRole.addView(errorView)
        }
    }

    /**
     * On a server change this override only records the ORDER_15_1 event and does nothing else.
     */
    override fun trackChangeServer() {
        if (activityThunder != null && ThunderUtil.canDrop(arrayOf(), null, this, activityThunder,false, 10265)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, activityThunder,false, 10265)
            return
        }
        ThunderUtil.canTrace(10265)
        EventTracker.getInstance().track(ClickEvent.ORDER_15_1)
    }

    /**
     * Always false, which tells the parent not to show its check icon on this screen.
     */
    override fun shouldShowCheckIcon(): Boolean {
        return false
    }

    override fun chooseRole(role: Role) {
        if (activityThunder != null && ThunderUtil.canDrop(arrayOf(role), arrayOf<Class<*>>(Role::class.java), this, activityThunder,false, 10266)) {
            ThunderUtil.dropVoid(arrayOf(role), arrayOf<Class<*>>(Role::class.java), this, activityThunder,false, 10266)
            return
        }
        ThunderUtil.canTrace(10266)
        // receiverUrs is the logged-in user's display name; it is not taken from the chosen role.
        val bikeHelper = BikeHelper.instance
        val receiverRole = role.roleid
        val receiverRoleName = role.nickname
        val receiverServerIconUrl = role.icon_img
        val receiverUrs = LoginInformation.getCurrentDisplayName()
        // Requires the parent to have a selected server; the !! throws NullPointerException when
        // selectedServer is null, and then no event is sent.
        val receiverServer = selectedServer!!
        // Observers of KEY_CHOOSE_RECEIVE_ROLE receive the role id, nickname, icon URL, display
        // name and server together. finish then closes the screen as soon as the event is posted.
        bikeHelper.sendEvent(
            "KEY_CHOOSE_RECEIVE_ROLE",
            SelectedRoleInfo(
                receiverRole,
                receiverRoleName,
                receiverServerIconUrl,
                receiverUrs,
                receiverServer
            )
        )
        finish()
    }
}
