/*
 * Hosts a Flutter page on top of FastFlutterActivity and adds swipe-back support, a game-switch
 * broadcast receiver, page-id binding and a route push once the Flutter UI appears. Every method
 * first asks ThunderUtil.canDrop with a thunder field and a per-method integer id. When it answers
 * true, the call goes to ThunderUtil.drop or dropVoid with the same arguments and the normal body
 * is skipped. onCreate builds the SwipeBackHelper and registers the receiver, onPostCreate
 * finishes the helper setup, and onDestroy unregisters the receiver. Whether swipe-back is used
 * comes from SwipeBackSupport.isDisabled, which each swipe-related method checks again through
 * shouldSkipSwipeHelper.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.netease.cbg.autoissue.IssueWaiter
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.GameSwitcher
import com.netease.cbg.fastflutter.FastFlutterActivity
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.monitor.ActivityTracker
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.swipe.SwipeBackHelper
import com.netease.cbgbase.swipe.SwipeBackLayout
import com.netease.cbgbase.utils.ActivityUtils
import com.netease.loginapi.FlutterEngineGroupHolder
import com.netease.loginapi.FlutterPreloader
import com.netease.loginapi.SwipeBackSupport
import app.tracking.PageVisitAction.Companion.bindPageId
import com.netease.xyqcbg.activities.HomeActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup

class FlutterEntryActivity : FastFlutterActivity() {
    /**
     * Created only in onCreate when swipe is not skipped and null otherwise. The later !! uses
     * rely on shouldSkipSwipeHelper giving the same answer it gave in onCreate.
     */
    private var swipeBackHelper: SwipeBackHelper? = null

    /**
     * True means no swipe-back helper is used. The hook may supply the answer instead, as the
     * Boolean returned by drop; otherwise it is SwipeBackSupport.isDisabled.
     */
    private fun shouldSkipSwipeHelper(): Boolean {
        thunder?.let {
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, it, false, 13311)) return ThunderUtil.drop(
                    arrayOf<Any?>(),
                    null,
                    this,
                    thunder,
                    false,
                    13311
                ) as Boolean
        }
        return SwipeBackSupport.isDisabled()
    }

    /**
     * Only switchGameSuccessAction is acted on; other actions fall through every check and do
     * nothing.
     */
    private val switchGameReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Belongs to the receiver object and shadows the companion field, so the hook check in
        // onReceive reads this one rather than the activity-wide thunder.
        var thunder: Thunder? = null

        override fun onReceive(context: Context, intent: Intent) {
            thunder?.let {
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, intent), arrayOf<Class<*>>(Context::class.java, Intent::class.java), this, it, false, 13315)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(context, intent), arrayOf<Class<*>>(Context::class.java, Intent::class.java), this, thunder, false, 13315)
                    return@onReceive
                }
            }
            // Broadcasts that arrive while the activity is finishing, or that have a null or empty
            // action, are ignored.
            if (isFinishing || TextUtils.isEmpty(intent.action)) {
                return
            }
            if (TextUtils.equals(intent.action, ActionBroadcasts.switchGameSuccessAction)) {
                // The result of switchTo picks the branch: true sends the success event, and false
                // closes this activity.
                if (GameSwitcher.getInstance().switchTo(ProductFactory.getCurrent())) {
                    BikeHelper.sendEmpty("switch_game_success_event")
                    // Acts only when more than three activities are tracked. For example, four
                    // refs start HomeActivity and then the message category page, while exactly
                    // three start neither.
                    if (ActivityTracker.getActivityRefs().size > 3) {
                        HomeActivity.start(this@FlutterEntryActivity)
                        MessageCategoryActivity.openMessageCategoryActivity(this@FlutterEntryActivity)
                    }
                } else {
                    this@FlutterEntryActivity.finish()
                }
            }
        }
    }

    private fun registerSwitchReceiver() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 13306)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 13306)
            return
        }
        // Registered once per onCreate and paired with unregisterReceiver2 in onDestroy.
        LocalBroadcastUtil.registerReceiver2(context, switchGameReceiver, ActionBroadcasts.switchGameSuccessAction)
    }

    override fun configureFlutterEngine(engine: FlutterEngine) {
        if (thunder != null && ThunderUtil.canDrop(arrayOf(engine), arrayOf<Class<*>>(FlutterEngine::class.java), this, thunder, false, 13309)) {
            ThunderUtil.dropVoid(
                arrayOf(engine),
                arrayOf<Class<*>>(FlutterEngine::class.java),
                this,
                thunder,
                false,
                13309
            )
            return
        }
        // Apart from the hook check, engine configuration is left entirely to FastFlutterActivity.
        super.configureFlutterEngine(engine)
    }

    fun setSwipeGestureEnabled(enable: Boolean) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(enable),
                arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                this,
                thunder,
                false,
                13314
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(enable),
                arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                this,
                thunder,
                false,
                13314
            )
            return
        }
        // Returns without effect when swipe is skipped, so the toggle never reaches a layout that
        // was never built.
        if (shouldSkipSwipeHelper()) {
            return
        }
        swipeBackLayout.setEnableGesture(enable)
    }

    /**
     * When swipe is skipped, each read returns a new SwipeBackLayout(this) that is not added to
     * any view here, so settings on it have no visible effect. Otherwise it reads the helper's
     * layout and throws if read before onCreate has built the helper.
     */
    val swipeBackLayout: SwipeBackLayout
        get() = if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(),
                null,
                this,
                thunder,
                false,
                13313
            )
        ) ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 13313) as SwipeBackLayout else if (shouldSkipSwipeHelper()) SwipeBackLayout(this) else swipeBackHelper!!.swipeBackLayout

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context),
                arrayOf<Class<*>>(Context::class.java),
                this,
                thunder,
                false,
                13308
            )
        ) {
            return ThunderUtil.drop(
                arrayOf<Any?>(context),
                arrayOf<Class<*>>(Context::class.java),
                this,
                thunder,
                false,
                13308
            ) as FlutterEngine?
        }
        // If FlutterPreloader has not preloaded, a fresh FlutterEngineGroup bound to this activity
        // is stored in FlutterEngineGroupHolder before super is asked for the engine.
        if (!FlutterPreloader.isPreloaded()) {
            FlutterEngineGroupHolder.setEngineGroup(FlutterEngineGroup(this))
        }
        return super.provideFlutterEngine(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(requestCode, resultCode, data),
                arrayOf<Class<*>?>(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Intent::class.java
                ),
                this,
                thunder,
                false,
                13310
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(requestCode, resultCode, data),
                arrayOf<Class<*>?>(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Intent::class.java
                ),
                this,
                thunder,
                false,
                13310
            )
            return
        }
        // Only request codes 30600 and 30601 are forwarded, and only while auto-issue is enabled.
        // super always runs afterwards.
        if ((requestCode == 30600 || requestCode == 30601) && BuildType.isDebugOrBeta()) {
            ((IssueWaiter.globalCallBack)?.onActivityResult(
                requestCode,
                resultCode,
                data
            ))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                thunder,
                false,
                13304
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                thunder,
                false,
                13304
            )
            return
        }
        // Records wall-clock time just before super.onCreate, for timing the page start.
        LogHelper.log("time_log", "onCreate- time-> " + System.currentTimeMillis())
        super.onCreate(savedInstanceState)
        ActivityUtils.setup(this)
        // The switch receiver is registered and the page id bound whether or not swipe is enabled.
        if (!shouldSkipSwipeHelper()) {
            // The helper is built and initialised only after super.onCreate and
            // ActivityUtils.setup have run.
            swipeBackHelper = SwipeBackHelper(this)
            swipeBackHelper!!.init()
        }
        if (!shouldSkipSwipeHelper()) {
            // Transparent status bar and light status icons are applied only together with
            // swipe-back.
            this.window.statusBarColor = Color.TRANSPARENT
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. The assignment replaces any
            // other system UI flags with this single one.
            if (Build.VERSION.SDK_INT >= 23) {
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
        registerSwitchReceiver()
        val pageId: String? = intent.getStringExtra("page_id")
        // A missing or empty page_id ends onCreate here; nothing else follows, so only the binding
        // is skipped.
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        bindPageId(pageId!!)
    }

    override fun onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 13305)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 13305)
            return
        }
        super.onDestroy()
        // The receiver registered in onCreate is removed after super.onDestroy, which ends all
        // further switch handling for this instance.
        LocalBroadcastUtil.unregisterReceiver2(this, switchGameReceiver)
    }

    override fun onFlutterUiDisplayed() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 13307)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 13307)
            return
        }
        super.onFlutterUiDisplayed()

        // Read only after the first Flutter frame is reported. It is null when the extras or the
        // key are missing and is passed to pushRoute unchanged.
        val route: String? = intent?.extras?.getString("initial_route")
        getFlutterRouter().pushRoute(route)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                thunder,
                false,
                13312
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(savedInstanceState),
                arrayOf<Class<*>>(Bundle::class.java),
                this,
                thunder,
                false,
                13312
            )
            return
        }
        super.onPostCreate(savedInstanceState)
        if (shouldSkipSwipeHelper()) {
            return
        }
        // Completes the helper setup after super.onPostCreate. It is skipped exactly when onCreate
        // skipped building the helper, as long as isDisabled has not changed in between.
        swipeBackHelper!!.onPostCreate()
    }

    companion object {
        /**
         * Static and shared by every instance. While it is null, each hook check short-circuits
         * and the normal body runs.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
