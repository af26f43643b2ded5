/*
 * Lets the user either follow the system theme or pick a fixed light or dark theme, and animates
 * each change. onCreate inflates the binding, syncs the controls through initView, and wires the
 * follow-system switch and the two mode rows to onNightModeChanged and applyNightMode. A real
 * change snapshots the content root into ivScreenshot and disables that root, so
 * dispatchTouchEvent ignores touches. It then asks DarkModeManager to apply the theme through a
 * ThemeChangeCallback. On success the callback shrinks the reveal mask over two seconds, and
 * RevealEndListener re-enables the root, updates the status bar and calls initView again.
 */
package com.netease.cbg.activities

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import app.anim.EmptyAnimatorListener
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.ActivityDarkModeSwitchBinding
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.EquipViewUtils
import app.darkmode.DarkModeManager
import skin.SkinViewRegistry.ThemeCallback
import tracking.ClickEvent

class DarkModeSwitchActivity : CbgBaseActivity() {
    /**
     * Set only through setBinding in onCreate; reading it through getBinding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityDarkModeSwitchBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        // When thunder is set and ThunderUtil.canDrop accepts the arguments, dropVoid gets them
        // instead and the rest of onCreate, including super.onCreate, is skipped. Every method
        // below opens with the same guard, keyed by its own number.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 2410)) {
            ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 2410)
            return
        }
        ThunderUtil.canTrace(2410)
        super.onCreate(savedInstanceState)
        // The binding must be stored before setContentView and initView, because both reach it
        // through getBinding.
        setBinding(ActivityDarkModeSwitchBinding.inflate(layoutInflater))
        setContentView(getBinding().root)
        setupToolbar()
        initView()

        CbgBaseActivity.traceView(getBinding().switchFollowSystem, ClickEvent.DARK_MODE_SWITCH_TRACE)
        getBinding().switchFollowSystem.setOnCheckedChangeListener { button, isChecked ->
            onNightModeChanged(button, isChecked)
        }
        getBinding().layoutLightMode.setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(DarkModeSwitchActivity::class.java, View::class.java), null, thunder, true, 2416)) {
                ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(DarkModeSwitchActivity::class.java, View::class.java), null, thunder, true, 2416)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(2416)
            EventTracker.getInstance().trackEvent(it, ClickEvent.LIGHT_MODE_CLICK)
            applyNightMode(false)
        }
        getBinding().layoutDarkMode.setOnClickListener {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(this, it), arrayOf(DarkModeSwitchActivity::class.java, View::class.java), null, thunder, true, 2417)) {
                ThunderUtil.dropVoid(arrayOf(this, it), arrayOf(DarkModeSwitchActivity::class.java, View::class.java), null, thunder, true, 2417)
                return@setOnClickListener
            }
            ThunderUtil.canTrace(2417)
            EventTracker.getInstance().trackEvent(it, ClickEvent.DARK_MODE_CLICK)
            applyNightMode(true)
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    private fun onNightModeChanged(button: CompoundButton, isChecked: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(this, button, isChecked), arrayOf(DarkModeSwitchActivity::class.java, CompoundButton::class.java, Boolean::class.javaPrimitiveType), null, thunder, true, 2415)) {
            ThunderUtil.dropVoid(arrayOf(this, button, isChecked), arrayOf(DarkModeSwitchActivity::class.java, CompoundButton::class.java, Boolean::class.javaPrimitiveType), null, thunder, true, 2415)
            return
        }
        ThunderUtil.canTrace(2415)
        // Checked stores the follow flag and switches AppCompat to MODE_NIGHT_FOLLOW_SYSTEM.
        // applyDayNight applies that at once, and applyNightMode animates only if the app's
        // current look differs from the stored mode.
        if (isChecked) {
            AppSettings.getInstance().isOpenFollowDarkMode.write(true)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            delegate.applyDayNight()
            applyNightMode(DarkModeManager.isAppDarkMode())
        } else {
            AppSettings.getInstance().isOpenFollowDarkMode.write(false)
            // Unchecking pins the default night mode to the mode already stored, so the screen
            // does not change when following stops.
            AppCompatDelegate.setDefaultNightMode(
                if (DarkModeManager.isDarkMode()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        // Refreshes the switch, the mode rows and the check marks to match the new setting.
        initView()
    }

    private fun applyNightMode(isDarkMode: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(isDarkMode), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 2413)) {
            ThunderUtil.dropVoid(arrayOf(isDarkMode), arrayOf(Boolean::class.javaPrimitiveType), this, thunder, false, 2413)
            return
        }
        ThunderUtil.canTrace(2413)
        val manager = DarkModeManager
        // The transition runs only when the requested mode differs from the current one. For
        // example, tapping dark while already dark gives true xor true = false, so nothing
        // happens.
        if (isDarkMode xor manager.isDarkMode()) {
            // The previous reveal left the mask at a fixed pixel width, so it is reset to full
            // width before it is shown again.
            getBinding().layoutRevealMask.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            getBinding().layoutRevealMask.visibility = View.VISIBLE
            // Cover the screen with a snapshot of the old theme while the new one is applied
            val rootView = findViewById<FrameLayout>(android.R.id.content)
            // The disabled root makes dispatchTouchEvent drop input until finishReveal or onFailed
            // enables it again.
            rootView.isEnabled = false
            rootView.isDrawingCacheEnabled = true
            rootView.buildDrawingCache()
            // Copies the cache into a new bitmap, so the image survives destroyDrawingCache on the
            // next line.
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            rootView.destroyDrawingCache()
            rootView.isDrawingCacheEnabled = false
            // Sizes the image view to the root, so the snapshot lines up pixel for pixel with the
            // old screen.
            getBinding().ivScreenshot.layoutParams =
                FrameLayout.LayoutParams(rootView.width, rootView.height)
            getBinding().ivScreenshot.setImageBitmap(bitmap)

            val callback =
                ThemeChangeCallback(isDarkMode, rootView, this)
            manager.applyDarkMode(isDarkMode, callback)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent):
            Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(ev), arrayOf(MotionEvent::class.java), this, thunder, false, 2414)) {
            return ThunderUtil.drop(arrayOf(ev), arrayOf(MotionEvent::class.java), this, thunder, false, 2414) as Boolean
        }
        ThunderUtil.canTrace(2414)
        // The && short-circuits, so while the content root is disabled the event never reaches
        // super and false is returned.
        return findViewById<View>(android.R.id.content).isEnabled && super.dispatchTouchEvent(ev)
    }

    internal fun initView() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2412)) {
            ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2412)
            return
        }
        ThunderUtil.canTrace(2412)
        val manager = DarkModeManager
        // Following the system hides the manual light/dark rows. Otherwise the check mark is shown
        // only on the row for the stored mode.
        if (manager.isFollowSystemSetting()) {
            getBinding().switchFollowSystem.isChecked = true
            getBinding().layoutModeOptions.visibility = View.GONE
        } else {
            getBinding().switchFollowSystem.isChecked = false
            getBinding().layoutModeOptions.visibility = View.VISIBLE
            if (manager.isDarkMode()) {
                getBinding().darkModeChecked.visibility = View.VISIBLE
                getBinding().lightModeChecked.visibility = View.GONE
            } else {
                getBinding().lightModeChecked.visibility = View.VISIBLE
                getBinding().darkModeChecked.visibility = View.GONE
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 2411)) {
            ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf(Bundle::class.java), this, thunder, false, 2411)
            return
        }
        ThunderUtil.canTrace(2411)
        super.onPostCreate(savedInstanceState)
        // Passes the inverse of isDarkModeEnabled as the status bar flag, so light mode passes
        // true and dark mode passes false.
        EquipViewUtils.setTransparentStatusBar(this)
        EquipViewUtils.setStatusBarDark(
            this,
            !DarkModeManager.isDarkModeEnabled(this)
        )
    }

    /**
     * Holds the requested mode, the content root and the activity, so the reveal can run once
     * DarkModeManager reports the result.
     */
    class ThemeChangeCallback(
        private val isDarkMode: Boolean,
        private val layout: FrameLayout,
        private val activity: DarkModeSwitchActivity
    ) : ThemeCallback {

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onSuccess() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2039)) {
                ThunderUtil.dropVoid(arrayOf(), null, this, thunder, false, 2039)
                return
            }
            ThunderUtil.canTrace(2039)
            val themeConfig = AppSettings.getInstance().darkModeState
            val manager = DarkModeManager
            // Stores 2 when the manager now reports dark mode, otherwise 1.
            themeConfig.write(if (manager.isDarkMode()) 2 else 1)
            // While following the system, the default night mode stays MODE_NIGHT_FOLLOW_SYSTEM
            // and is not overwritten with a fixed mode.
            if (!manager.isFollowSystemSetting()) {
                AppCompatDelegate.setDefaultNightMode(if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
            }

            // Animates from 0 to the root width over 2000 ms, and each update shrinks the mask
            // from its right edge.
            val animator = ValueAnimator.ofFloat(0f, layout.width.toFloat())
            animator.setDuration(2000)
            animator.addUpdateListener { animation: ValueAnimator ->
                if (DarkModeSwitchActivity.ThemeChangeCallback.thunder != null && ThunderUtil.canDrop(arrayOf(layout, activity, animation), arrayOf(FrameLayout::class.java, DarkModeSwitchActivity::class.java, ValueAnimator::class.java), null, DarkModeSwitchActivity.ThemeChangeCallback.thunder, true, 2040)) {
                    ThunderUtil.dropVoid(arrayOf(layout, activity, animation), arrayOf(FrameLayout::class.java, DarkModeSwitchActivity::class.java, ValueAnimator::class.java), null, DarkModeSwitchActivity.ThemeChangeCallback.thunder, true, 2040)
                    return@addUpdateListener
                }
                ThunderUtil.canTrace(2040)
                // With a width of 1080 and an animated value of 270, currentRight is 810, so the
                // mask becomes 810 px wide. At a value of 1080 it reaches 0 and the branch below
                // runs.
                val currentRight: Int =
                    layout.width - (animation.animatedValue as Float).toInt()
                // Once the mask has fully shrunk it is hidden and the snapshot bitmap is released
                // from the image view.
                if (currentRight <= 0) {
                    activity.getBinding().layoutRevealMask.visibility = View.GONE
                    activity.getBinding().ivScreenshot.setImageBitmap(null)
                    return@addUpdateListener
                }
                val params =
                    activity.getBinding().layoutRevealMask.layoutParams
                params.width = currentRight
                // Changing the width in place on the existing params has no visible effect until a
                // new layout pass is requested.
                activity.getBinding().layoutRevealMask.requestLayout()
            }

            // Touches stay blocked until this listener runs, because onSuccess itself never
            // re-enables the root.
            animator.addListener(RevealEndListener(layout, activity))
            animator.start()
        }

        override fun onStart() {}

        /**
         * On failure no animation runs, so the cleanup the reveal would do happens here: input is
         * enabled again, the mask is hidden and the bitmap is dropped.
         */
        override fun onFailed(msg: String?) {
            layout.isEnabled = true
            activity.getBinding().layoutRevealMask.visibility = View.GONE
            activity.getBinding().ivScreenshot.setImageBitmap(null)
        }

        class RevealEndListener(private val layout: FrameLayout, private val activity: DarkModeSwitchActivity) :
            EmptyAnimatorListener() {
            companion object {
                @JvmField
                var thunder14: Thunder? = null

                /**
                 * Ends the transition by letting touches through again, setting the status bar for
                 * the new mode, and resyncing the switch and check marks.
                 */
                private fun finishReveal(layout: FrameLayout, activity: DarkModeSwitchActivity) {
                    if (thunder14 != null && ThunderUtil.canDrop(arrayOf(layout, activity), arrayOf(FrameLayout::class.java, DarkModeSwitchActivity::class.java), null, thunder14, true, 2209)) {
                        ThunderUtil.dropVoid(arrayOf(layout, activity), arrayOf(FrameLayout::class.java, DarkModeSwitchActivity::class.java), null, thunder14, true, 2209)
                        return
                    }
                    ThunderUtil.canTrace(2209)
                    layout.isEnabled = true
                    EquipViewUtils.setStatusBarDark(
                        activity,
                        !DarkModeManager.isDarkModeEnabled(activity)
                    )
                    activity.initView()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (thunder14 != null && ThunderUtil.canDrop(arrayOf(animation), arrayOf(Animator::class.java), this, thunder14, false, 2208)) {
                    ThunderUtil.dropVoid(arrayOf(animation), arrayOf(Animator::class.java), this, thunder14, false, 2208)
                    return
                }
                ThunderUtil.canTrace(2208)
                // Posting to the layout defers the cleanup until after the current animation
                // callback has returned.
                layout.post { finishReveal(layout, activity) }
            }
        }
    }

    /**
     * When the guard drops, the value returned by ThunderUtil.drop is cast and returned in place
     * of mBinding.
     */
    fun getBinding(): ActivityDarkModeSwitchBinding{
        if (thunder != null && ThunderUtil.canDrop(arrayOf(), null, this, thunder, false, 2408)) {
            return ThunderUtil.drop(arrayOf(), null, this, thunder, false, 2408) as ActivityDarkModeSwitchBinding
        }
        ThunderUtil.canTrace(2408)
        return mBinding;
    }

    fun setBinding(binding : ActivityDarkModeSwitchBinding){
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(binding), arrayOf(ActivityDarkModeSwitchBinding::class.java), this, thunder, false, 2409)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(binding), arrayOf(ActivityDarkModeSwitchBinding::class.java), this, thunder, false, 2409)
            return
        }
        ThunderUtil.canTrace(2409)
        this.mBinding = binding
    }
}
