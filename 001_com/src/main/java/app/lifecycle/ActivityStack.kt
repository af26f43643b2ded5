/*
 * Keeps a list of live activities in the order they were last added, without duplicates; adding
 * one already listed moves it to the end, and removal drops it.
 */
package app.lifecycle

import android.app.Activity
import java.util.LinkedList

object ActivityStack {
    private val activities: LinkedList<Activity> = LinkedList()
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun addActivity(activity: Activity) {
        // 已在栈中但不在栈顶时，移到末尾
        if (activities.contains(activity)) {
            if (activities.last != activity) {
                activities.remove(activity)
                activities.add(activity)
            }
        } else {
            activities.add(activity)
        }
    }
}
