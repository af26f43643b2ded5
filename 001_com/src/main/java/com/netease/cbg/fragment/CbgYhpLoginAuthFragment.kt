/*
 * A login consent screen: the user must tick an agreement checkbox before the confirm button opens
 * the account login route through XRouter. On a successful login, the result JSON is passed to
 * BikeHelper.sendEvent under the "random_key" argument, and the screen finishes. If the view is
 * destroyed before a successful login has been marked, an empty JSONObject goes to that key
 * instead. Every method first asks ThunderUtil.canDrop with the companion's Thunder field; when
 * that returns true, the call goes to ThunderUtil.drop or dropVoid and the normal body is skipped.
 */
package com.netease.cbg.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.databinding.FragmentYhpLoginAuthBinding
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.utils.ToastUtil

import org.json.JSONObject

import tracking.ClickEvent

import xrouter.XRouter

class CbgYhpLoginAuthFragment : ContainerActivity.SinglePageFragment() {
    /**
     * Assigned only in onCreateView's normal branch; setupView, onViewCreated and the companion
     * handlers all read it, so they depend on that branch having run.
     */
    private lateinit var binding: FragmentYhpLoginAuthBinding
    /**
     * Set only through markLoginFinished, which the login callback calls; onDestroyView reads it
     * to decide whether to send the empty result.
     */
    private var loginFinished = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val thunder = thunderInfo
        // When canDrop returns true, the returned view comes from ThunderUtil.drop, and binding is
        // not inflated here.
        return if (thunder != null && ThunderUtil.canDrop(arrayOf(inflater, container, savedInstanceState), arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, thunder, false, 5671)) {
            ThunderUtil.drop(arrayOf(inflater, container, savedInstanceState), arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), this, thunderInfo, false, 5671) as View?
        } else {
            ThunderUtil.canTrace(5671)
            binding = FragmentYhpLoginAuthBinding.inflate(inflater)
            binding.root
        }
    }

    override fun onDestroyView() {
        val thunder = thunderInfo
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 5675)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunderInfo, false, 5675)
        } else {
            ThunderUtil.canTrace(5675)
            // Example: the user backs out before logging in, so loginFinished is false and an
            // empty JSONObject goes to the "random_key" value; without that argument nothing is
            // sent.
            super.onDestroyView()
            if (!this.loginFinished) {
                // 未完成登录时回传空结果
                arguments?.getString("random_key")?.let { key ->
                    BikeHelper.sendEvent(key, JSONObject())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunderInfo
        if (thunder != null && ThunderUtil.canDrop(arrayOf(view, savedInstanceState), arrayOf(View::class.java, Bundle::class.java), this, thunder, false, 5672)) {
            ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), arrayOf(View::class.java, Bundle::class.java), this, thunderInfo, false, 5672)
        } else {
            ThunderUtil.canTrace(5672)
            super.onViewCreated(view, savedInstanceState)
            // setupToolbar has to run before mToolbar is touched on the next line.
            setupToolbar()
            mToolbar.setBackgroundColor(Color.TRANSPARENT)
            setTitle("登录授权")

            setupView()
            // Restores the tick from the stored setting, so a user who confirmed on an earlier
            // visit does not have to tick again.
            binding.checkboxImage.isSelected = AppSettings.getInstance().hasUserConfirmYhpLogin.isTrue()
        }
    }

    private fun setupView() {
        val thunder = thunderInfo
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 5674)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunderInfo, false, 5674)
        } else {
            ThunderUtil.canTrace(5674)
            // Each listener hands this fragment and the clicked view to a companion handler.
            binding.tipsText1.setOnClickListener {
                openUserAgreement(this, it)
            }

            binding.tipsText2.setOnClickListener {
                openPrivacyPolicy(this, it)
            }

            binding.confirmButton.setOnClickListener {
                onLoginClick(this, it)
            }

            binding.checkboxImage.setOnClickListener {
                toggleAgreement(this, it)
            }
        }
    }

    private fun startLogin() {
        val thunder = thunderInfo
        if (thunder != null && ThunderUtil.canDrop(emptyArray(), null, this, thunder, false, 5673)) {
            ThunderUtil.dropVoid(emptyArray(), null, this, thunderInfo, false, 5673)
        } else {
            ThunderUtil.canTrace(5673)
            // If the fragment is no longer attached to an activity, no login is started.
            activity?.let { activity ->
                XRouter.open(activity, "xrouter://account/login_by_cbg", callback = object : XRouter.RouteCallback {
                    override fun onResult(success: Boolean, json: JSONObject?) {
                        // This callback checks loginCallbackThunderInfo rather than thunderInfo,
                        // and passes the callback object, not the fragment, as the receiver.
                        val thunder = loginCallbackThunderInfo
                        if (thunder != null && ThunderUtil.canDrop(arrayOf(success, json), arrayOf(Boolean::class.javaPrimitiveType, JSONObject::class.java), this, thunder, false, 5680)) {
                            ThunderUtil.dropVoid(arrayOf(success, json), arrayOf(Boolean::class.javaPrimitiveType, JSONObject::class.java), this, loginCallbackThunderInfo, false, 5680)
                        } else {
                            ThunderUtil.canTrace(5680)
                            // A failed login is ignored: the screen stays open and loginFinished
                            // stays false, so leaving later still sends the empty result.
                            if (success) {
                                // On success with a null json, nothing is sent here, and because
                                // loginFinished becomes true, onDestroyView sends nothing either.
                                arguments?.getString("random_key")?.let { key ->
                                    if (json != null) BikeHelper.sendEvent(key, json)
                                }
                                // Marking before finish() ensures the onDestroyView that follows
                                // sees the flag and skips the empty result.
                                markLoginFinished(true)
                                finish()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Public setter; passing false makes onDestroyView send the empty result again.
     */
    fun markLoginFinished(finished: Boolean) {
        this.loginFinished = finished
    }

    companion object {
        /**
         * Exposed as a static field; while null, every method except the login callback runs its
         * normal body.
         */
        @JvmField
        var thunderInfo: Thunder? = null
        @JvmField
        var loginCallbackThunderInfo: Thunder? = null
        /**
         * Opens the user protocol URL from GlobalManualCenterConfig under a fixed page title; it
         * does nothing when the fragment has no activity.
         */
        private fun openUserAgreement(fragment: CbgYhpLoginAuthFragment, view: View) {
            val thunder = thunderInfo
            if (thunder != null && ThunderUtil.canDrop(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunder, true, 5676)) {
                ThunderUtil.dropVoid(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunderInfo, true, 5676)
            } else {
                ThunderUtil.canTrace(5676)
                fragment.activity?.let { activity ->
                    WebNavigator.openWebPage(activity, GlobalManualCenterConfig.getInstance().yhpUserProtocolUrl.value(), "用户协议")
                }
            }
        }

        /**
         * Same as openUserAgreement, but with the privacy URL and title.
         */
        private fun openPrivacyPolicy(fragment: CbgYhpLoginAuthFragment, view: View) {
            val thunder = thunderInfo
            if (thunder != null && ThunderUtil.canDrop(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunder, true, 5677)) {
                ThunderUtil.dropVoid(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunderInfo, true, 5677)
            } else {
                ThunderUtil.canTrace(5677)
                fragment.activity?.let {
                    WebNavigator.openWebPage(it, GlobalManualCenterConfig.getInstance().yhpPrivacyUrl.value(), "隐私政策")
                }
            }
        }

        /**
         * The click is tracked before the checkbox is checked, so refused attempts are recorded
         * too. Example: with the box unticked, a toast appears and no login starts; with it
         * ticked, the agreement is stored and startLogin runs.
         */
        private fun onLoginClick(fragment: CbgYhpLoginAuthFragment, view: View) {
            val thunder = thunderInfo
            if (thunder != null && ThunderUtil.canDrop(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunder, true, 5678)) {
                ThunderUtil.dropVoid(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunderInfo, true, 5678)
            } else {
                ThunderUtil.canTrace(5678)
                EventTracker.getInstance().trackEvent(view, ClickEvent.LOGIN_BUTTON)
                val binding = fragment.binding
                if (binding.checkboxImage.isSelected) {
                    // This is the only place here that sets the stored agreement; unticking later
                    // changes only the view, not the setting.
                    AppSettings.getInstance().hasUserConfirmYhpLogin.setTrue()
                    fragment.startLogin()
                } else {
                    ToastUtil.show(fragment.context, "请同意用户协议和隐私政策")
                }
            }
        }

        /**
         * Flips only the view's selected state; the choice is persisted when the confirm button is
         * pressed while the box is ticked.
         */
        private fun toggleAgreement(fragment: CbgYhpLoginAuthFragment, view: View) {
            val thunder = thunderInfo
            if (thunder != null && ThunderUtil.canDrop(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunder, true, 5679)) {
                ThunderUtil.dropVoid(arrayOf(fragment, view), arrayOf(CbgYhpLoginAuthFragment::class.java, View::class.java), null, thunderInfo, true, 5679)
            } else {
                ThunderUtil.canTrace(5679)
                EventTracker.getInstance().trackEvent(view, ClickEvent.AGREEMENT_CHECK)
                fragment.binding.checkboxImage.isSelected = !fragment.binding.checkboxImage.isSelected
            }
        }
    }
}
