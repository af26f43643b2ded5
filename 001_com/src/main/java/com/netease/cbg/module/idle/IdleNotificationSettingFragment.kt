/*
 * Page fragment with three option rows for a push status: 1, 2 and 3 match the notify, silent and
 * reject rows, and -1 means none is chosen. launch packs the status and an extra bundle into
 * arguments, and onPageViewCreated reads them back before initView draws the marker and wires the
 * rows. A row tap logs a click event, stores the new status and calls updateSelectStatus(true),
 * which sends status and extras through MessageSettingApi inside the activity's lifeCycleScope and
 * then redraws. Most methods first offer the call to ThunderUtil with thunder203, or
 * launcherThunder for launch, and skip their own body when it takes over.
 */
package com.netease.cbg.module.idle

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.base.SafePageFragment
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.databinding.FragmentIdleNotificationSettingBinding
import com.netease.cbg.http.cbgapi.MessageSettingApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipViewUtils
import app.darkmode.DarkModeManager
import navigation.NavigationHelper
import tracking.ClickEvent as ClickAction

class IdleNotificationSettingFragment : SafePageFragment() {
    companion object Launcher {
        /**
         * Shared by all instances and checked by the three click handlers and by every instance
         * method here; while null those calls always run their own bodies.
         */
        @JvmField
        var thunder203: Thunder? = null

        /**
         * Checked only by launch.
         */
        @JvmField
        var launcherThunder: Thunder? = null

        /**
         * Handler for the first row: logs a click labelled with that row's current text, sets
         * status 1, then calls updateSelectStatus(true) so the choice is sent before the marker
         * moves.
         */
        @JvmStatic
        private fun onNotifyClick(fragment: IdleNotificationSettingFragment, view: View) {
            if (thunder203 != null) {
                val paramTypes = arrayOf<Class<*>>(IdleNotificationSettingFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8891)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8891)
                    return
                }
            }

            ThunderUtil.canTrace(8891)
            EventTracker.getInstance().trackViewEvent(
                view,
                ClickAction.IDLE_PUSH_STATUS_CLICK.clone().setText(fragment.mBinding.tvReceiveAndNotify.text.toString()) as ClickAction
            )
            fragment.idlePushStatus = 1
            fragment.updateSelectStatus(true)
        }

        /**
         * Same flow as onNotifyClick for the silent row, setting status 2.
         */
        @JvmStatic
        private fun onSilentClick(fragment: IdleNotificationSettingFragment, view: View) {
            if (thunder203 != null) {
                val paramTypes = arrayOf<Class<*>>(IdleNotificationSettingFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8892)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8892)
                    return
                }
            }

            ThunderUtil.canTrace(8892)
            EventTracker.getInstance().trackViewEvent(
                view,
                ClickAction.IDLE_PUSH_STATUS_CLICK.clone().setText(fragment.mBinding.tvReceiveSilently.text.toString()) as ClickAction
            )
            fragment.idlePushStatus = 2
            fragment.updateSelectStatus(true)
        }

        /**
         * Same flow as onNotifyClick for the reject row, setting status 3.
         */
        @JvmStatic
        private fun onRejectClick(fragment: IdleNotificationSettingFragment, view: View) {
            if (thunder203 != null) {
                val paramTypes = arrayOf<Class<*>>(IdleNotificationSettingFragment::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8893)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(fragment, view), paramTypes, null, thunder203, true, 8893)
                    return
                }
            }

            ThunderUtil.canTrace(8893)
            EventTracker.getInstance().trackViewEvent(
                view,
                ClickAction.IDLE_PUSH_STATUS_CLICK.clone().setText(fragment.mBinding.tvNotReceive.text.toString()) as ClickAction
            )
            fragment.idlePushStatus = 3
            fragment.updateSelectStatus(true)
        }

        /**
         * Companion accessors for the fragment's private state; updateSelectStatus calls them
         * inside its lifeCycleScope block to build the request.
         */
        @JvmStatic
        private fun getExtraPushParam(fragment: IdleNotificationSettingFragment): Bundle {
            return fragment.extraPushParam
        }

        @JvmStatic
        private fun getIdlePushStatus(fragment: IdleNotificationSettingFragment): Int {
            return fragment.idlePushStatus
        }

        @JvmStatic
        private fun getActivity(fragment: IdleNotificationSettingFragment): Activity {
            return fragment.mActivity
        }

        @JvmStatic
        private fun getProductFactory(fragment: IdleNotificationSettingFragment): ProductFactoryKt {
            return fragment.getNonNullProductFactory().asProductFactory()
        }

        /**
         * Opens this fragment through NavigationHelper with a bundle whose keys match the ones
         * onPageViewCreated reads; a status outside 1 to 3 leaves every marker hidden.
         */
        fun launch(context: Context, idlePushStatus: Int, extraPushParams: Bundle) {
            if (launcherThunder != null) {
                val paramTypes = arrayOf<Class<*>>(Context::class.java, Int::class.javaPrimitiveType!!, Bundle::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any>(context, idlePushStatus, extraPushParams), paramTypes, this, launcherThunder, false, 8905)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(context, idlePushStatus, extraPushParams), paramTypes, this, launcherThunder, false, 8905)
                    return
                }
            }

            ThunderUtil.canTrace(8905)
            val bundle = Bundle()
            bundle.putInt("idle_push_status", idlePushStatus)
            bundle.putBundle("extra_push_params", extraPushParams)

            NavigationHelper.getInstance().openFragment(context, IdleNotificationSettingFragment::class.java, bundle)
        }

        /**
         * Any status other than 1, 2 or 3, including the -1 default, gives an empty string.
         */
        fun getStatusText(idlePushStatus: Int): String {
            return when (idlePushStatus) {
                1 -> "接收并通知我"
                2 -> "接收但不通知"
                3 -> "不接收"
                else -> ""
            }
        }
    }

    /**
     * Null until createPageView assigns the inflated binding; only the mBinding accessors touch
     * it.
     */
    private var bindingBacking: FragmentIdleNotificationSettingBinding? = null
    /**
     * Set from the launch argument and changed by the click handlers; -1 until onPageViewCreated
     * reads the arguments.
     */
    private var idlePushStatus: Int = -1
    /**
     * Assigned in onPageViewCreated; reading it before then throws, so the send path in
     * updateSelectStatus must not run earlier.
     */
    private lateinit var extraPushParam: Bundle

    /**
     * Non-null view of bindingBacking: the getter throws UninitializedPropertyAccessException
     * until createPageView has stored a binding, so nothing may read it before the page view
     * exists.
     */
    var mBinding: FragmentIdleNotificationSettingBinding
        get() {
            if (thunder203 != null) {
                if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder203, false, 8885)) {
                    return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder203, false, 8885) as FragmentIdleNotificationSettingBinding
                }
            }

            ThunderUtil.canTrace(8885)
            return bindingBacking
                ?: throw UninitializedPropertyAccessException("lateinit property mBinding has not been initialized")
        }
        set(binding) {
            if (thunder203 != null) {
                val paramTypes = arrayOf<Class<*>>(FragmentIdleNotificationSettingBinding::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any>(binding), paramTypes, this, thunder203, false, 8886)) {
                    ThunderUtil.dropVoid(arrayOf<Any>(binding), paramTypes, this, thunder203, false, 8886)
                    return
                }
            }

            ThunderUtil.canTrace(8886)
            bindingBacking = binding
        }

    /**
     * With postHttp true, it sends the status, then calls itself with false to redraw. With false,
     * it only updates the three markers and makes no request.
     */
    private fun updateSelectStatus(postHttp: Boolean) {
        if (thunder203 != null) {
            val paramTypes = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any>(postHttp), paramTypes, this, thunder203, false, 8890)) {
                ThunderUtil.dropVoid(arrayOf<Any>(postHttp), paramTypes, this, thunder203, false, 8890)
                return
            }
        }

        ThunderUtil.canTrace(8890)
        if (postHttp) {
            val activity = mActivity
            // Without an activity, both the request and the redraw are skipped, so the markers
            // keep showing the previous choice.
            if (activity != null) {
                activity.lifeCycleScope {
                    MessageSettingApi.setUrsPushSetting(getActivity(this@IdleNotificationSettingFragment),
                        getProductFactory(this@IdleNotificationSettingFragment),
                        getIdlePushStatus(this@IdleNotificationSettingFragment),
                        getExtraPushParam(this@IdleNotificationSettingFragment))

                    // Follows the request in the same block, so if setUrsPushSetting throws, the
                    // markers stay as they were.
                    updateSelectStatus(false)
                }
            }
        } else {
            // Hiding all three first keeps at most one marker visible; e.g. status 2 shows only
            // selectedReceiveSilently, and -1 shows none.
            mBinding.selectedReceiveAndNotify.visibility = View.GONE
            mBinding.selectedReceiveSilently.visibility = View.GONE
            mBinding.selectedNotReceive.visibility = View.GONE
            when (idlePushStatus) {
                1 -> mBinding.selectedReceiveAndNotify.visibility = View.VISIBLE
                2 -> mBinding.selectedReceiveSilently.visibility = View.VISIBLE
                3 -> mBinding.selectedNotReceive.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Draws the starting marker without a request and then attaches the row listeners; it needs
     * mBinding and idlePushStatus already set.
     */
    private fun initView() {
        if (thunder203 != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder203, false, 8889)) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null, this, thunder203, false, 8889)
                return
            }
        }

        ThunderUtil.canTrace(8889)
        updateSelectStatus(false)

        (mBinding.tvReceiveAndNotify.parent as View).setOnClickListener { view -> onNotifyClick(this, view) }
        mBinding.layoutReceiveSilently.setOnClickListener { view -> onSilentClick(this, view) }
        mBinding.layoutNotReceive.setOnClickListener { view -> onRejectClick(this, view) }
    }

    override fun createPageView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (thunder203 != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), paramTypes, this, thunder203, false, 8887)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), paramTypes, this, thunder203, false, 8887) as View
            }
        }

        ThunderUtil.canTrace(8887)
        // Must run before any read of mBinding; passing false leaves the root unattached to
        // container, which the page setup adds itself.
        mBinding = FragmentIdleNotificationSettingBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        if (thunder203 != null) {
            val paramTypes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder203, false, 8888)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder203, false, 8888)
                return
            }
        }

        ThunderUtil.canTrace(8888)
        super.onPageViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        setTitle("置换升级")

        EquipViewUtils.setTransparentStatusBar(mActivity)
        // Status bar icons are made dark only when dark mode is off.
        EquipViewUtils.setStatusBarDark(mActivity, !DarkModeManager.isDarkModeEnabled(mActivity))

        // Absent arguments give an empty Bundle and status -1; if arguments exist but lack the
        // status key, getInt returns 0, which also shows no marker.
        extraPushParam = arguments?.getBundle("extra_push_params") ?: Bundle()
        idlePushStatus = arguments?.getInt("idle_push_status") ?: -1

        // Runs after both fields are set, because updateSelectStatus(false) reads idlePushStatus
        // and a later tap sends extraPushParam.
        initView()
    }
}
