/*
 * Shows the screen that follows a successful time card payment. onCreateView inflates the layout,
 * and onViewCreated fills it in, so the findViewById calls depend on that order. onViewCreated
 * sets the toolbar and title, reports the success to the pay helper, wires the continue button and
 * binds an optional welfare banner. The click handlers live in the companion and receive the
 * fragment as an argument. Each method first checks the static thunder, and when
 * ThunderUtil.canDrop accepts the call, drop or dropVoid handles it and the method's own body is
 * skipped.
 */
package com.netease.cbg.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.netease.cbg.R
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageHelper
import com.netease.cbg.common.CbgAdvertiseLauncher
import com.netease.cbg.common.EventTracker
import com.netease.cbg.util.ExposureHelper
import tracking.ClickEvent
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.activities.TimeCardPayActivity

//时间卡支付成功页面
class TimeCardPaySuccessFragment : CbgBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reads the static field once into a local, so the null check and the later calls see the
        // same value and Kotlin can smart-cast it.
        val thunder = thunder
        val classes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
        return if (thunder != null && ThunderUtil.canDrop(
                arrayOf(inflater, container, savedInstanceState),
                classes,
                this,
                thunder,
                false,
                17773
            )
        ) {
            // The result is cast to View, so whatever drop returns must be a View or this line
            // throws ClassCastException.
            ThunderUtil.drop(
                arrayOf(inflater, container, savedInstanceState),
                classes,
                this,
                thunder,
                false,
                17773
            ) as View
        } else inflater.inflate(
            R.layout.fragment_time_card_pay_result,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder
        val classes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(view, savedInstanceState),
                classes,
                this,
                thunder,
                false,
                17774
            )
        ) {
            ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), classes, this, thunder, false, 17774)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("支付成功")
        // onViewCreated runs each time the view is created, so recreating the view reports the
        // success to the pay helper again.
        mProductFactory.getPayHelper().onPaySuccess(mActivity)
        // Captured so each listener lambda can pass this fragment explicitly to the static
        // handlers in the companion.
        val fragment = this
        findViewById<View>(R.id.btn_continue)
            .setOnClickListener { onContinueClick(fragment, it) }
        // The banner is bound, made clickable and tracked for exposure only when a welfare ad is
        // configured; otherwise iv_banner is left as the layout defines it.
        val advertise = mProductFactory.getConfigLoader().paySuccessWelfareAd.get()
        if (advertise != null) {
            val banner = findViewById<ImageView>(R.id.iv_banner)
            ImageHelper.getInstance().display(banner, advertise.icon)
            banner.setOnClickListener { onBannerClick(fragment, advertise, it) }
            EventTracker.getInstance().track(ExposureHelper.instance.createAdExposure(advertise))
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * Tracks the click, then starts HomeActivity and TimeCardPayActivity in that order, and
         * finishes the host activity. Unlike the instance methods, these handlers pass null as the
         * instance and true as the flag to ThunderUtil.
         */
        private fun onContinueClick(fragment: TimeCardPaySuccessFragment, view: View) {
            val thunder = thunder
            val classes = arrayOf<Class<*>>(TimeCardPaySuccessFragment::class.java, View::class.java)
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(fragment, view),
                    classes,
                    null,
                    thunder,
                    true,
                    17775
                )
            ) {
                ThunderUtil.dropVoid(arrayOf(fragment, view), classes, null, thunder, true, 17775)
                return
            }
            EventTracker.getInstance().trackEvent(view, ClickEvent.TIME_CARD_PAY_CONTINUE)
            // If the fragment is no longer attached, its context is null, so only the click is
            // tracked and nothing is started or finished.
            fragment.context?.let {
                HomeActivity.start(it)
                it.startActivity(Intent(fragment.context, TimeCardPayActivity::class.java))
                val activity = fragment.activity
                activity?.finish()
            }
        }

        private fun onBannerClick(
            fragment: TimeCardPaySuccessFragment,
            advertise: Advertise,
            view: View
        ) {
            val thunder = thunder
            val classes = arrayOf<Class<*>>(TimeCardPaySuccessFragment::class.java, Advertise::class.java, View::class.java)
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf(fragment, advertise, view),
                    classes,
                    null,
                    thunder,
                    true,
                    17776
                )
            ) {
                ThunderUtil.dropVoid(arrayOf(fragment, advertise, view), classes, null, thunder, true, 17776)
                return
            }
            // A new launcher is made for each click, and the fragment's context is passed as is,
            // even when it is null.
            CbgAdvertiseLauncher().launch(fragment.context, advertise)
        }
    }

}
