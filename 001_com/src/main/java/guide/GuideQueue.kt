/*
 * Shows dialogs, guide controllers and app notifications one after another through a process-wide
 * GuideQueue. showWithPriority wraps a target in a PopUpTask. The task is shown at once, or parked
 * in a priority queue while isPopUpShowing is true. The dialog and notification task types watch
 * for their pop-up ending and then call onTaskDestroyed, which polls the highest-priority waiting
 * task and shows it. currentTask and taskActive are the shared state that showWithPriority,
 * onTaskCreated and onTaskDestroyed keep in step. Each method first offers the call to
 * ThunderUtil.canDrop and runs its own body only when the call is not diverted.
 */
package guide

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.netease.cbg.common.BuildType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.CrashReportManager
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.LazyValue
import java.util.Comparator
import java.util.PriorityQueue
import com.netease.cbgbase.app.AppNotification
import com.netease.cbgbase.app.AppNotificationManager

/**
 * The constructor is private, so the shared queue is reached through instance. No member uses
 * locking.
 */
class GuideQueue private constructor() {

    /**
     * Holds the task whose pop-up this queue showed last. onTaskDestroyed clears it before polling
     * the next one.
     */
    private var currentTask: PopUpTask? = null
    /**
     * onTaskCreated sets this after a task is shown. It is cleared only when onTaskDestroyed finds
     * the queue empty.
     */
    private var taskActive: Boolean = false
    // Higher priority tasks are polled first
    private val priorityComparator =
        Comparator<PopUpTask> { o1, o2 -> compareTasks(o1, o2) }
    /**
     * PriorityQueue keeps no insertion order among equal priorities. Two tasks both at the default
     * 100 may therefore come out in either order.
     */
    private val taskQueue = PriorityQueue<PopUpTask>(11, priorityComparator)

    companion object {
        // Returns the queue built by instanceHolder. When the hook diverts the call, the object
        // from ThunderUtil.drop is cast to GuideQueue and returned instead.
        val instance: GuideQueue
            get() {
                return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3523)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3523) as GuideQueue else {
                    ThunderUtil.canTrace(3523)
                    instanceHolder.get()
                }
            }

        // Builds the queue through the private constructor. This object also has its own thunder
        // field, which the init body reads.
        private val instanceHolder: LazyValue<GuideQueue> = object : LazyValue<GuideQueue>() {
            override fun init(): GuideQueue {
                return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3513)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3513) as GuideQueue else {
                    ThunderUtil.canTrace(3513)
                    GuideQueue()
                }
            }

            @JvmField
            var thunder: Thunder? = null
        }

        // Every class in this file keeps its own static thunder. While a class's thunder is null,
        // its methods skip canDrop and run their bodies after canTrace.
        @JvmField
        var thunder: Thunder? = null

        private fun compareTasks(o1: PopUpTask?, o2: PopUpTask?): Int {
            // Passes null as the receiver and true as the fifth argument. This file uses that form
            // for companion-object functions that have no instance.
            return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(o1, o2), arrayOf<Class<*>>(PopUpTask::class.java, PopUpTask::class.java), null, thunder, true, 3522)) ThunderUtil.drop(arrayOf<Any?>(o1, o2), arrayOf<Class<*>>(PopUpTask::class.java, PopUpTask::class.java), null, thunder, true, 3522) as Int else {
                ThunderUtil.canTrace(3522)
                // A positive result puts o1 behind o2. Example: o1 at 100 and o2 at 200 give
                // 200.compareTo(100) = 1, so the task at 200 is polled first.
                o2!!.priority.compareTo(o1!!.priority)
            }
        }
    }

    /**
     * True only when a task is marked active and that task's own pop-up reports it is showing. If
     * a pop-up closed without onTaskDestroyed running, this reads false and the next show skips
     * the queue.
     */
    val isPopUpShowing: Boolean
        get() {
            return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3519)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3519) as Boolean else {
                ThunderUtil.canTrace(3519)
                // Consistency check between the tracked state and the real pop up state
                if (BuildType.isInternal()) {
                    // An internal-build mismatch is built as an exception and sent to
                    // CrashReportManager. The exception is then caught, so the getter still
                    // returns normally.
                    try {
                        // Example: taskActive is true but the dialog is already hidden. The left
                        // side is then true and the right false, so a report naming the task is
                        // sent.
                        if (taskActive != (currentTask != null && currentTask!!.isShowing)) {
                            throw IllegalStateException("pop up bad state: " + (if (currentTask != null) currentTask!!.name else "null"))
                        }
                    } catch (e: Exception) {
                        CrashReportManager.reportException(e)
                    }

                }
                taskActive && currentTask != null && currentTask!!.isShowing
            }
        }

    /**
     * Checks the runtime type in the order Dialog, GuideController, AppNotification. Any other
     * object, including null, yields null, and showWithPriority then does nothing with it.
     */
    private fun createTask(target: Any?): PopUpTask? {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 3518)) ThunderUtil.drop(arrayOf<Any?>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 3518) as PopUpTask? else {
            ThunderUtil.canTrace(3518)
            if (target is Dialog) {
                DialogPopUpTask(target)
            } else if (target is GuideController) {
                GuidePopUpTask(target)
            } else if (target is AppNotification) {
                // Only the notification task receives this queue, because its detach listener
                // calls onTaskDestroyed on it directly.
                NotificationPopUpTask(target, this)
            } else {
                null
            }
        }
    }

    /**
     * showWithPriority and onTaskDestroyed both call this right after a task's show, so the queue
     * counts as busy once a pop-up has been asked to appear.
     */
    fun onTaskCreated() {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3514))) {
            ThunderUtil.canTrace(3514)
            LogHelper.log("PopUpState", "onTaskCreated")
            taskActive = true
            return
        }
        ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3514)
    }

    /**
     * This is called when a pop-up ends, from the dialog dismiss and cancel handlers and the
     * notification detach listener. It clears currentTask, then takes the next waiting task. With
     * none left the queue goes idle. Otherwise that task becomes current, is shown and marked
     * active, so waiting tasks keep running without a new show call.
     */
    fun onTaskDestroyed() {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3515))) {
            ThunderUtil.canTrace(3515)
            LogHelper.log("PopUpState", "onTaskDestroyed")
            currentTask = null
            val task = taskQueue.poll()
            if (task == null) {
                taskActive = false
            } else {
                currentTask = task
                task.show()
                onTaskCreated()
            }
            return
        }
        ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3515)
    }

    /**
     * Uses priority 100, the same as PopUpTask's default. Plain calls therefore neither outrank
     * nor yield to each other.
     */
    fun show(target: Any?) {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 3516))) {
            ThunderUtil.canTrace(3516)
            showWithPriority(target, 100)
            return
        }
        ThunderUtil.dropVoid(arrayOf<Any?>(target), arrayOf<Class<*>>(Any::class.java), this, thunder, false, 3516)
    }

    fun showWithPriority(target: Any?, priority: Int) {
        if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(target, priority), arrayOf<Class<*>?>(Any::class.java, Int::class.javaPrimitiveType), this, thunder, false, 3517))) {
            ThunderUtil.canTrace(3517)
            val task = createTask(target)
            if (task != null) {
                // The priority must be set before offer, because the heap orders a task when it is
                // inserted. Changing it later does not reorder the queue.
                task.priority = priority
                // A task waits only while another pop-up is actually visible. Otherwise it
                // replaces currentTask and shows at once, even if the queue still holds waiting
                // tasks.
                if (isPopUpShowing) {
                    LogHelper.log("PopUpState", "其他任务执行中，加入队列")
                    taskQueue.offer(task)
                } else {
                    LogHelper.log("PopUpState", "show pop up")
                    currentTask = task
                    task.show()
                    onTaskCreated()
                }
            }
            return
        }
        ThunderUtil.dropVoid(arrayOf<Any?>(target, priority), arrayOf<Class<*>?>(Any::class.java, Int::class.javaPrimitiveType), this, thunder, false, 3517)
    }

    /**
     * show starts the pop-up, isShowing reports its live state, and name appears in the
     * internal-build state report.
     */
    abstract class PopUpTask {
        abstract val name: String

        abstract val isShowing: Boolean

        /**
         * It is mutable so showWithPriority can set it after creation. Larger numbers are shown
         * first.
         */
        var priority = 100

        abstract fun show()
    }


    class DialogPopUpTask constructor(private val dialog: Dialog) : PopUpTask() {

        override val name: String
            get() {
                return "DialogPopUpTask"
            }

        override fun show() {
            if (!(thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3524))) {
                ThunderUtil.canTrace(3524)
                dialog.show()
                return
            }
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3524)
        }

        override val isShowing: Boolean
            get() {
                return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3526)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3526) as Boolean else {
                    ThunderUtil.canTrace(3526)
                    dialog.isShowing
                }
            }

        /**
         * Either way of closing the dialog advances the queue. These setters use the dialog's
         * single dismiss and cancel listener slots, replacing any listener set earlier.
         */
        init {
            dialog.setOnDismissListener { onDismiss(it) }
            dialog.setOnCancelListener { onCancel(it) }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null

            /**
             * This is static, so it advances the shared instance whichever queue created the task.
             * The dialog argument is used only for the hook.
             */
            private fun onDismiss(dialog: DialogInterface) {
                if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(dialog), arrayOf<Class<*>>(DialogInterface::class.java), null, thunder, true, 3527))) {
                    ThunderUtil.canTrace(3527)
                    instance.onTaskDestroyed()
                } else {
                    ThunderUtil.dropVoid(arrayOf<Any>(dialog), arrayOf<Class<*>>(DialogInterface::class.java), null, thunder, true, 3527)
                }
            }

            private fun onCancel(dialog: DialogInterface) {
                if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(dialog), arrayOf<Class<*>>(DialogInterface::class.java), null, thunder, true, 3528))) {
                    ThunderUtil.canTrace(3528)
                    instance.onTaskDestroyed()
                } else {
                    ThunderUtil.dropVoid(arrayOf<Any>(dialog), arrayOf<Class<*>>(DialogInterface::class.java), null, thunder, true, 3528)
                }
            }
        }
    }

    /**
     * Unlike the other two task types, this one registers no end-of-pop-up callback. The queue
     * moves on from a guide only if onTaskDestroyed is called from somewhere else.
     */
    class GuidePopUpTask constructor(private val guideManager: GuideController) : PopUpTask() {

        override val name: String
            get() {
                return "GuidePopUpTask"
            }

        override fun show() {
            if (!(thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3583))) {
                ThunderUtil.canTrace(3583)
                LogHelper.log("PopUpState", "task priority = $priority")
                guideManager.show()
                return
            }
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3583)
        }

        override val isShowing: Boolean
            get() {
                return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3585)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3585) as Boolean else {
                    ThunderUtil.canTrace(3585)
                    // The answer comes entirely from the controller, so isPopUpShowing follows the
                    // guide's own state.
                    guideManager.isShowing
                }
            }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    class NotificationPopUpTask constructor(
        private val appNotification: AppNotification,
        private val guideQueue: GuideQueue
    ) : PopUpTask() {

        override val name: String
            get() {
                return "NotificationPopUpTask"
            }

        override fun show() {
            if (!(thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3547))) {
                ThunderUtil.canTrace(3547)
                // The task's end is detected when its view detaches, not when this call returns.
                AppNotificationManager.getInstance().showNotification(appNotification)
                return
            }
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3547)
        }

        override val isShowing: Boolean
            get() {
                return if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3549)) ThunderUtil.drop(arrayOfNulls<Any>(0), null, this, thunder, false, 3549) as Boolean else {
                    ThunderUtil.canTrace(3549)
                    val view = appNotification.view
                    // All three checks must hold. A view that was never added, or was removed from
                    // the window, reads as not showing.
                    view != null && view.parent != null && view.isAttachedToWindow
                }
            }

        init {
            // The task ends when the notification view leaves the window
            val view = appNotification.view
            // The listener is added only if the view exists at construction. With a null view,
            // nothing here calls onTaskDestroyed for this task.
            view?.addOnAttachStateChangeListener(AttachStateListener(guideQueue))
        }

        internal class AttachStateListener constructor(private val guideQueue: GuideQueue) :
            View.OnAttachStateChangeListener {

            /**
             * Attaching needs no action; only the later detach ends the task.
             */
            override fun onViewAttachedToWindow(v: View) {
                if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3587))) {
                    ThunderUtil.canTrace(3587)
                    return
                }
                ThunderUtil.dropVoid(arrayOf<Any>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3587)
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (!(thunder != null && ThunderUtil.canDrop(arrayOf<Any>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3586))) {
                    ThunderUtil.canTrace(3586)
                    // Advances the queue passed in at creation, which createTask sets to the queue
                    // that built the task.
                    guideQueue.onTaskDestroyed()
                } else {
                    ThunderUtil.dropVoid(arrayOf<Any>(v), arrayOf<Class<*>>(View::class.java), this, thunder, false, 3586)
                }
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

}
