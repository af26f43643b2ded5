/*
 * Builds a view from a class name, a Context and an AttributeSet, or returns null when it knows no
 * class for that name. createView first checks compatMap, which init fills through register with
 * two entries keyed by the fully qualified name of the original class. A match there is built by
 * reflection. Otherwise the name is matched against a fixed list of strings, and the matching
 * constructor is called directly. When thunder is set and ThunderUtil.canDrop accepts a call,
 * register and createView hand the call to ThunderUtil instead.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.skin.thirdwidgetcompat.AdaptTableLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.BubbleLinearLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.CardViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.CbgRefreshLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.CountDownTextViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.CustomInsetsLinearLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.ExpandGridViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.ExposureViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.FlowLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.FlowListViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.FlowRecyclerViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.GridButtonCheckerCompat
import com.netease.cbg.skin.thirdwidgetcompat.JellyTabLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.MaxHeightLinearLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.PriceTextViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.RatioFitImageViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.RatioFrameLayoutCompat
import com.netease.cbg.skin.thirdwidgetcompat.RecyclerViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.StatusBarViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.SwipeRefreshFlowListViewCompat
import com.netease.cbg.skin.thirdwidgetcompat.UrlFixListViewCompat
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.widget.ClearableEditText
import com.netease.cbg.widget.DecimalEditText
import com.netease.cbg.widget.HorizontalItem
import com.netease.cbg.widget.MeIconView
import com.netease.cbg.widget.NoSwipeAndNoCacheViewPager
import com.netease.cbg.widget.ObservableScrollView
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbg.widget.ScrollCompatTabLayout
import com.netease.cbgbase.widget.RatioFitImageView
import com.netease.cbgbase.widget.RatioFrameLayout
import com.netease.xyqcbg.widget.AutoIndicatorView
import com.netease.xyqcbg.widget.NoSwipeViewPager
import com.netease.xyqcbg.widget.VerticalItem
import skin.ViewFactory

internal class CompatViewFactory : ViewFactory {
    /**
     * Keyed by Class.name, so keys are fully qualified names; each value is the class createView
     * instantiates for that name.
     */
    private val compatMap = HashMap<String, Class<out View>>()

    /**
     * If thunder is already set when the factory is built, these two registrations also go through
     * ThunderUtil.canDrop first.
     */
    init {
        register(RatioFitImageView::class.java, RatioFitImageViewCompat::class.java)
        register(RatioFrameLayout::class.java, RatioFrameLayoutCompat::class.java)
    }

    private fun register(
        viewClass: Class<out View>,
        compatClass: Class<out View>
    ) {
        // When canDrop accepts, dropVoid runs and compatMap is left unchanged; 1959 is the number
        // register passes in each ThunderUtil call.
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(
                    viewClass,
                    compatClass
                ), arrayOf<Class<*>>(Class::class.java, Class::class.java), this, thunder, false, 1959
            )) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(viewClass, compatClass),
                arrayOf<Class<*>>(Class::class.java, Class::class.java), this, thunder, false, 1959
            )
            return
        }
        ThunderUtil.canTrace(1959)
        // A second register for the same viewClass replaces the compat class stored earlier.
        compatMap[viewClass.name] = compatClass
    }

    /**
     * name must be a fully qualified class name; a short name such as TextView matches no entry
     * and the result is null.
     */
    override fun createView(context: Context, name: String?, attrs: AttributeSet): View? {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf<Any?>(context, name, attrs),
                arrayOf<Class<*>>(Context::class.java, String::class.java, AttributeSet::class.java), this, thunder, false, 1960
            )
        ) {
            // The drop result is returned as is, and neither compatMap nor the name list is
            // consulted.
            return ThunderUtil.drop(
                arrayOf<Any?>(context, name, attrs),
                arrayOf<Class<*>>(Context::class.java, String::class.java, AttributeSet::class.java), this, thunder, false, 1960
            ) as View?
        }
        ThunderUtil.canTrace(1960)
        var view: View? = null
        var compatClass: Class<*>? = null
        // A null name finds nothing here, because register stores only Class.name strings.
        if (compatMap.containsKey(name)) {
            compatClass = compatMap[name]
        }
        if (compatClass != null) {
            // Instantiate the registered class through its (Context, AttributeSet) constructor
            for (constructor in compatClass.constructors) {
                try {
                    if (constructor.parameterTypes.size == 2) {
                        return constructor.newInstance(context, attrs) as View
                    }
                } catch (e: Exception) {
                    // Any failure, such as an argument type mismatch or an exception thrown by the
                    // constructor, is reported and ends the method with null, without trying
                    // further constructors.
                    CrashReportManager.reportException(e)
                    return null
                }
            }
        }
        // Some entries build a compat subclass in place of a library or base widget, for example
        // RecyclerViewCompat for the androidx RecyclerView name. Others construct the named class
        // itself.
        if (name != null) {
            // The two HorizontalItem entries differ only by package and build different classes.
            when (name) {
                "com.netease.xyqcbg.widget.NoSwipeViewPager" -> view =
                    NoSwipeViewPager(context, attrs)

                "com.netease.cbg.widget.HorizontalItem" -> view =
                    HorizontalItem(context, attrs)

                "com.netease.cbg.widget.ScrollCompatTabLayout" -> view =
                    ScrollCompatTabLayout(context, attrs)

                "com.netease.xyqcbg.widget.HorizontalItem" -> view =
                    com.netease.xyqcbg.widget.HorizontalItem(context, attrs)

                "com.netease.cbg.widget.MeIconView" -> view =
                    MeIconView(context, attrs)

                "com.netease.xyqcbg.widget.VerticalItem" -> view =
                    VerticalItem(context, attrs)

                "com.netease.cbgbase.widget.CountDownTextView" -> view =
                    CountDownTextViewCompat(context, attrs)

                "com.netease.cbgbase.widget.FlowListView" -> view =
                    FlowListViewCompat(context, attrs)

                "com.netease.cbgbase.widget.rv.FlowRecyclerView" -> view =
                    FlowRecyclerViewCompat(context, attrs)

                "com.netease.cbg.urssdk.ui.widget.UrlFixListView" -> view =
                    UrlFixListViewCompat(context, attrs)

                "com.netease.cbg.widget.DecimalEditText" -> view =
                    DecimalEditText(context, attrs)

                "com.netease.cbg.widget.NoSwipeAndNoCacheViewPager" -> view =
                    NoSwipeAndNoCacheViewPager(context, attrs)

                "com.netease.cbg.condition.widget.GridButtonChecker" -> view =
                    GridButtonCheckerCompat(context, attrs)

                "androidx.recyclerview.widget.RecyclerView" -> view =
                    RecyclerViewCompat(context, attrs)

                "com.netease.cbgbase.widget.ExpandGridView" -> view =
                    ExpandGridViewCompat(context, attrs)

                "com.netease.cbgbase.widget.refresh.CbgRefreshLayout" -> view =
                    CbgRefreshLayoutCompat(context, attrs)

                "com.netease.cbgbase.widget.StatusBarView" -> view =
                    StatusBarViewCompat(context, attrs)

                "com.netease.cbg.tracker.widget.ExposureView" -> view =
                    ExposureViewCompat(context, attrs)

                "com.netease.cbgbase.widget.FlowLayout" -> view =
                    FlowLayoutCompat(context, attrs)

                "com.netease.cbg.widget.ObservableScrollView" -> view =
                    ObservableScrollView(context, attrs)

                "com.netease.cbg.widget.RoundLinearLayout" -> view =
                    RoundLinearLayout(context, attrs)

                "androidx.cardview.widget.CardView" -> view =
                    CardViewCompat(context, attrs)

                "com.netease.cbgbase.widget.PriceTextView" -> view =
                    PriceTextViewCompat(context, attrs)

                "com.netease.cbgbase.widget.AdaptTableLayout" -> view =
                    AdaptTableLayoutCompat(context, attrs)

                "com.netease.cbg.condition.widget.MaxHeightLinearLayout" -> view =
                    MaxHeightLinearLayoutCompat(context, attrs)

                "com.netease.cbgbase.widget.JellyTabLayout" -> view =
                    JellyTabLayoutCompat(context, attrs)

                "com.netease.xyqcbg.widget.AutoIndicatorView" -> view =
                    AutoIndicatorView(context, attrs)

                "com.netease.cbgbase.widget.SwipeRefreshFlowListView" -> view =
                    SwipeRefreshFlowListViewCompat(context, attrs)

                "com.netease.cbg.widget.ClearableEditText" -> view =
                    ClearableEditText(context, attrs)

                "com.netease.cbgbase.widget.CustomInsetsLinearLayout" -> view =
                    CustomInsetsLinearLayoutCompat(context, attrs)

                "com.cpiz.android.bubbleview.BubbleLinearLayout" -> view =
                    BubbleLinearLayoutCompat(context, attrs)
            }
        }
        // Null when name is null or matches none of the entries.
        return view
    }

    companion object {
        /**
         * Shared by every instance; while it is null, register and createView never consult
         * ThunderUtil.
         */
        @JvmField
        var thunder: Thunder? = null
    }
}
