/*
 * Hosts XyqCategoryFragment inside a DrawerLayout and manages the drawer on its end edge.
 * onViewCreated finds the drawer and registers a listener. The listener turns the host activity's
 * swipe-back off while the drawer is open and back on when it closes. onViewCreated then adds the
 * category fragment as a child unless one is already attached. onBackPressed closes an open end
 * drawer before falling back to the default back handling. getDrawerLayout exposes the drawer,
 * which is null until onViewCreated has found it. Method bodies can be replaced by the thunder
 * hook, and listener callbacks by listenerThunder.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.xyqcbg.fragments.XyqCategoryFragment

class XyqDrawerContainerFragment : CbgBaseFragment() {
    /**
     * Null before onViewCreated, and also if the layout has no drawer_layout view.
     */
    private var drawerLayout: DrawerLayout? = null
    override fun onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 6285)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6285)
            return
        }
        ThunderUtil.canTrace(6285)
        // Only the END drawer is checked; a drawer open on another edge does not stop the call
        // from reaching super.onBackPressed.
        if (drawerLayout != null && drawerLayout?.isDrawerOpen(Gravity.END) == true) {
            drawerLayout?.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val types = arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 6283)) {
            return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 6283) as View?
        }
        ThunderUtil.canTrace(6283)
        return inflater.inflate(R.layout.fragment_xyq_drawer_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val types = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 6284)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 6284)
            return
        }
        ThunderUtil.canTrace(6284)
        super.onViewCreated(view, savedInstanceState)
        // Looked up as nullable, so a missing view leaves drawerLayout null. The listener is then
        // skipped, and back presses always fall through to super.
        drawerLayout = findViewById<DrawerLayout?>(R.id.drawer_layout)
        if (drawerLayout != null) {
            drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    val slideTypes = arrayOf<Class<*>?>(View::class.java, Float::class.javaPrimitiveType)
                    // Listener callbacks pass the listener object itself as the owner and are
                    // checked against listenerThunder, not thunder.
                    if (listenerThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(drawerView, slideOffset), slideTypes, this, listenerThunder, false, 6224)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(drawerView, slideOffset), slideTypes, this, listenerThunder, false, 6224)
                        return
                    }
                    ThunderUtil.canTrace(6224)
                }

                // Swipe-back stays off from here until onDrawerClosed turns it back on. Both
                // callbacks require the host activity to be a CbgBaseActivity; otherwise the cast
                // throws.
                override fun onDrawerOpened(drawerView: View) {
                    val openTypes = arrayOf<Class<*>?>(View::class.java)
                    if (listenerThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(drawerView), openTypes, this, listenerThunder, false, 6226)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(drawerView), openTypes, this, listenerThunder, false, 6226)
                        return
                    }
                    ThunderUtil.canTrace(6226)
                    (activity as CbgBaseActivity).setSwipeBackEnable(false)
                }

                override fun onDrawerClosed(drawerView: View) {
                    val closeTypes = arrayOf<Class<*>?>(View::class.java)
                    if (listenerThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(drawerView), closeTypes, this, listenerThunder, false, 6225)) {
                        ThunderUtil.dropVoid(arrayOf<Any?>(drawerView), closeTypes, this, listenerThunder, false, 6225)
                        return
                    }
                    ThunderUtil.canTrace(6225)
                    (activity as CbgBaseActivity).setSwipeBackEnable(true)
                }

                // State changes are ignored and pass through no hook.
                override fun onDrawerStateChanged(newState: Int) {}
            })
        }
        // A failed child transaction is logged and reported instead of crashing view creation. The
        // child is added only when the child manager does not already hold one.
        try {
            // After recreation, the fragment manager restores the child into layout_fragment. The
            // container reference is set again on that restored instance, and the early return
            // keeps a second child from being added on top of it.
            val restored = childFragmentManager.findFragmentById(R.id.layout_fragment)
            if (restored is XyqCategoryFragment) {
                restored.setDrawerContainerFragment(this@XyqDrawerContainerFragment)
                return
            }
            var ft = childFragmentManager.beginTransaction()
            val fragment = XyqCategoryFragment.newInstance()
            val data = Bundle()
            data.putBoolean("extra_show_finish", true)
            fragment.setArguments(data)
            fragment.setDrawerContainerFragment(this@XyqDrawerContainerFragment)
            ft.add(R.id.layout_fragment, fragment)
            // commit is asynchronous, so the child is attached later, not before onViewCreated
            // returns.
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
            EventTracker.getInstance().trackAppException(e)
        }
    }

    /**
     * Returns null if called before onViewCreated or when the layout has no drawer.
     */
    fun getDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    companion object {
        // Hot-patch hooks checked before each method body runs
        @JvmField
        var thunder: Thunder? = null

        /**
         * Checked only inside the drawer listener callbacks.
         */
        @JvmField
        var listenerThunder: Thunder? = null
    }
}
