/*
 * Prompts for real-name authentication at most once per process, and no more often than a
 * configured number of days. Callers use the companion's show, which checks for higher-priority
 * popups, the product factory's auth state and config, the shown flag and the last show time
 * before handing a new dialog to GuideQueue. onCreate inflates the binding, renders the configured
 * body text and records the current time in the settings cache, which show reads on later calls.
 * Each button routes to a private companion handler that tracks a click event and dismisses; the
 * bind handler first starts card binding.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.garralin.CartActivityBindView
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.DialogRealnameAuthBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.module.push.AppNotificationControlCenter
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbgbase.common.BaseDialog
import com.netease.cbgbase.common.LogHelper
import com.netease.epay.sdk.base.event.EpayEvent
import app.ext.findActivity
import app.ext.intDpToPx
import guide.GuideQueue
import tracking.ClickEvent
import upgrade.UpgradeDialog

/**
 * productFactory supplies the configured body text and decides which binding flow onBindClick
 * starts.
 */
class RealNameAuthDialog(context: Context, private val productFactory: ProductFactory) :
    BaseDialog(context) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogRealnameAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // If thunder is set and canDrop accepts, dropVoid runs instead and no content view or show
        // time is ever set.
        val thunder = thunder
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), classes, this, thunder, false, 1386)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(savedInstanceState),
                    classes,
                    this,
                    RealNameAuthDialog.thunder,
                    false,
                    1386
                )
                return
            }
        }
        ThunderUtil.canTrace(1386)
        super.onCreate(savedInstanceState)

        binding = DialogRealnameAuthBinding.inflate(layoutInflater, null, false)
        binding.root.setCornerRadius(intDpToPx(16))
        binding.root.setRoundMode(3)
        setContentView(binding.root)

        // Only outside taps are turned off here; setCancelable is not called.
        setCanceledOnTouchOutside(false)

        // The configured string goes through HtmlColorUtil.toSpanned, so markup in it becomes
        // spans in the body text.
        val str = productFactory.productConfig.getRealNameAuthConfigGroup().dialogContent.value()
        val bodyText = HtmlColorUtil.toSpanned(str)
        binding.tvContent.text = bodyText
        // Handlers live in the companion and get the dialog passed in, which is why their hook
        // checks use a null receiver.
        binding.btnLater.setOnClickListener {
            onLaterClick(this, it)
        }
        binding.btnClose.setOnClickListener {
            onCloseClick(this, it)
        }
        binding.btnBind.setOnClickListener {
            onBindClick(this, it)
        }

        // The time is stamped when the dialog is created, not when show queues it, so a queued
        // dialog that never appears does not start the interval.
        LoginInformation.getInstance().settingCache
            .putLong("KEY_REAL_NAME_AUTH_SHOW_TIME", System.currentTimeMillis())
    }

    companion object {
        /**
         * It is private, set only after queueing and never cleared in this class. So show queues
         * at most one dialog while the class stays loaded, even if that dialog is never displayed.
         */
        private var shown = false

        /**
         * Guards onCreate and the click handlers; companionThunder guards show.
         */
        @JvmField
        var thunder: Thunder? = null

        // Thunder slot used by the companion's own methods.
        @JvmField
        var companionThunder: Thunder? = null

        fun show(context: Context, productFactory: ProductFactory?) {
            val thunder = companionThunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(Context::class.java, ProductFactory::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, productFactory), classes, this, thunder, false, 1651)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(context, productFactory),
                        classes,
                        this,
                        companionThunder,
                        false,
                        1651
                    )
                    return
                }
            }
            ThunderUtil.canTrace(1651)
            // Returns without setting shown, so a later call can still queue the dialog once the
            // higher-priority popup is gone.
            if (AppNotificationControlCenter.isNotificationShowing() || UpgradeDialog.showing) {
                // 被更高优先级的阻止
                LogHelper.log("RealNameAuthDialog", "show-被更高优先级的阻止")
                return
            }
            // Each of these gates returns silently without setting shown: a null factory, no auth
            // needed, the tip turned off in config, or a dialog already queued.
            val targetProductFactory = productFactory ?: return
            if (!targetProductFactory.cacheSource.needRealNameAuth()) return
            if (!targetProductFactory.productConfig.getRealNameAuthConfigGroup().enableDialogTip.value()) return
            if (shown) return
            val days = targetProductFactory.productConfig.getRealNameAuthConfigGroup().dialogShowInterval.value()
            val lastShowTime = LoginInformation.getInstance().settingCache
                .getLong("KEY_REAL_NAME_AUTH_SHOW_TIME")
            // With an interval of 3 days the wait is 3 * 86400 * 1000 = 259,200,000 ms. A stamp
            // from 2 days ago (172,800,000 ms) returns early; one from 4 days ago passes.
            if (System.currentTimeMillis() - lastShowTime < days * 86400L * 1000) return

            val dialog = RealNameAuthDialog(context, targetProductFactory)
            // The dialog goes to GuideQueue with priority 0 instead of being shown directly, and
            // shown is set right after, whether or not the queue has displayed it yet.
            GuideQueue.instance.showWithPriority(dialog, 0)
            shown = true
        }

        /**
         * Later and close differ only in the event they track; both just dismiss.
         */
        private fun onLaterClick(dialog: RealNameAuthDialog, view: View) {
            val thunder = thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RealNameAuthDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, view), classes, null, thunder, true, 1387)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(dialog, view),
                        classes,
                        null,
                        RealNameAuthDialog.thunder,
                        true,
                        1387
                    )
                    return
                }
            }
            ThunderUtil.canTrace(1387)
            EventTracker.getInstance().track(ClickEvent.REAL_NAME_LATER)
            dialog.dismiss()
        }

        private fun onCloseClick(dialog: RealNameAuthDialog, view: View) {
            val thunder = thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RealNameAuthDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, view), classes, null, thunder, true, 1388)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(dialog, view),
                        classes,
                        null,
                        RealNameAuthDialog.thunder,
                        true,
                        1388
                    )
                    return
                }
            }
            ThunderUtil.canTrace(1388)
            EventTracker.getInstance().track(ClickEvent.REAL_NAME_CLOSE)
            dialog.dismiss()
        }

        private fun onBindClick(dialog: RealNameAuthDialog, view: View) {
            val thunder = thunder
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(RealNameAuthDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dialog, view), classes, null, thunder, true, 1389)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(dialog, view),
                        classes,
                        null,
                        RealNameAuthDialog.thunder,
                        true,
                        1389
                    )
                    return
                }
            }
            ThunderUtil.canTrace(1389)
            EventTracker.getInstance().track(ClickEvent.REAL_NAME_BIND)
            // Xyq products bind through CartActivityBindView on the host activity. The others open
            // the Epay add-card flow with a refer param, and its result events go to onPayEvent.
            if (dialog.productFactory.isXyq) {
                val bindCardView = CartActivityBindView(dialog.context.findActivity(), dialog.productFactory)
                bindCardView.refresh()
            } else {
                val params = hashMapOf("bind_card_refer" to "identityPop")
                EpayPayHelper.addCard2(dialog.context.findActivity(), ::onPayEvent, dialog.productFactory, params)
            }
            // Dismisses right after starting either flow, without waiting for its result.
            dialog.dismiss()
        }

        // Pay events from adding a card are ignored.
        private fun onPayEvent(event: EpayEvent) {
        }
    }
}
