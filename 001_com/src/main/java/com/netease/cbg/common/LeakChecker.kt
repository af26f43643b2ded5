/*
 * Test builds only: watch keeps weak references to objects and, one second later on the main
 * handler, counts which objects are still reachable. Counts are kept per class and also grouped as
 * Activity or Fragment. If any count reaches its threshold, a toast warning is shown. trackedRefs
 * is shared state guarded by lock, and each check removes only the references that have already
 * cleared. Every member first checks thunder and ThunderUtil in the same way as the other classes.
 */
package com.netease.cbg.common

import android.app.Activity
import androidx.fragment.app.Fragment
import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import java.lang.ref.WeakReference

object LeakChecker {
    private val lock = Any()
    /**
     * Weak references let the tracked objects be collected; a live reference stays here and is
     * counted again by every later check.
     */
    private var trackedRefs = ArrayList<WeakReference<Any>>()

    fun watch(target: Any) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 5405)) {
            ThunderUtil.canTrace(5405)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 5405)
            return
        }
        // Outside test builds, nothing is recorded and no check is scheduled.
        if (!BuildType.isTest()) {
            return
        }
        synchronized(lock) {
            trackedRefs.add(WeakReference(target))
        }
        // The snapshot holds every reference tracked so far, so each delayed check covers the
        // earlier targets as well as this one.
        val temList = ArrayList(trackedRefs)
        ThreadUtils.getMainHandler().postDelayed({
            checkLeakDelayed(temList)
        }, 1000)

    }

    private fun checkLeakDelayed(temList: ArrayList<WeakReference<Any>>) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(temList), arrayOf<Class<*>>(ArrayList::class.java), null, thunder, true, 5409)) {
            ThunderUtil.canTrace(5409)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(temList), arrayOf<Class<*>>(ArrayList::class.java), null, thunder, true, 5409)
            return
        }
        checkLeaks(temList)
    }

    /**
     * Example: five live instances of one Activity class give that class name a count of 5, which
     * triggers a warning, while the combined "Activity" key warns only from 10.
     */
    private fun checkLeaks(list: ArrayList<WeakReference<Any>>) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(list), arrayOf<Class<*>>(ArrayList::class.java), this, thunder, false, 5406)) {
            ThunderUtil.canTrace(5406)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(list), arrayOf<Class<*>>(ArrayList::class.java), this, thunder, false, 5406)
            return
        }
        synchronized(lock) {
            val temList = ArrayList<WeakReference<Any>>()
            val map = HashMap<String, Int>()
            list.forEach {
                val tar = it.get()
                // A cleared reference is not counted and is collected for removal from trackedRefs
                // at the end.
                if (tar == null) {
                    temList.add(it)
                    return@forEach
                }
                val clsName = tar.javaClass.name
                countClass(map, clsName)
                // A live object is counted under its own class name first, and then also under
                // "Activity" or "Fragment"; the androidx Fragment type is the one checked here.
                if (tar is Activity) {
                    countClass(map, "Activity")
                    return@forEach
                }
                if (tar is Fragment) {
                    countClass(map, "Fragment")
                    return@forEach
                }
            }
            val leakList = ArrayList<String>()
            // Thresholds: the "Activity" key warns at 10 or more, "Fragment" at 20 or more, and
            // any class name at 5 or more.
            map.entries.forEach {
                if (it.key == "Activity") {
                    if (it.value >= 10) {
                        leakList.add("内存泄漏警告：${it.key}")
                    }
                    return@forEach
                }
                if (it.key == "Fragment") {
                    if (it.value >= 20) {
                        leakList.add("内存泄漏警告：${it.key}")
                    }
                    return@forEach
                }
                if (it.value >= 5) {
                    leakList.add("内存泄漏警告：${it.key}")
                }
            }
            if (leakList.size > 0) {
                // joinToString keeps its default ", " separator, so each message ends in "\n" and
                // is followed by ", " before the next message.
                val str = leakList.joinToString { s ->
                    if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(s), arrayOf<Class<*>>(String::class.java), this, thunder, false, 5443)) {
                        ThunderUtil.canTrace(5443)
                    } else {
                        return@joinToString ThunderUtil.drop(arrayOf<Any>(s), arrayOf<Class<*>>(String::class.java), this, thunder, false, 5443) as CharSequence
                    }
                    "$s\n"
                }
                showLeakWarning(str)
            }
            // Only cleared references are removed, so the survivors accumulate across watch calls
            // and keep raising the counts.
            trackedRefs.removeAll(temList)
        }
    }

    private fun countClass(
        map: HashMap<String, Int>,
        clsName: String,
    ) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(map, clsName), arrayOf<Class<*>>(HashMap::class.java, String::class.java), this, thunder, false, 5407)) {
            ThunderUtil.canTrace(5407)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(map, clsName), arrayOf<Class<*>>(HashMap::class.java, String::class.java), this, thunder, false, 5407)
            return
        }
        // The first sighting of a name stores 1, and each later one adds 1.
        if (!map.containsKey(clsName)) {
            map[clsName] = 1
        } else {
            val i = map[clsName]!! + 1
            map[clsName] = i
        }
    }

    private fun showLeakWarning(str: String) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 5408)) {
            ThunderUtil.canTrace(5408)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(str), arrayOf<Class<*>>(String::class.java), this, thunder, false, 5408)
            return
        }
        // The toast is posted to the main handler rather than shown directly.
        ThreadUtils.getMainHandler().post {
            showToast(str)
        }
    }

    private fun showToast(str: String) {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any>(str), arrayOf<Class<*>>(String::class.java), null, thunder, true, 5410)) {
            ThunderUtil.canTrace(5410)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any>(str), arrayOf<Class<*>>(String::class.java), null, thunder, true, 5410)
            return
        }
        ToastUtils.showToastText(CbgApp.getContext(), str)
    }

    @JvmField
    var thunder: Thunder? = null
}
