/*
 * A ContentProvider whose only real work is in onCreate, where it registers activity lifecycle
 * callbacks on the Application. While isEnabled is true, each started activity gets one
 * OnGlobalLayoutListener, stored in the shared layoutListeners map under the activity's hashCode
 * string. After a post to the content view, the listener is attached to that view's tree observer.
 * It then passes the view to ViewTracker.hookListeners on every global layout pass. On destroy,
 * the listener is removed and its map entry dropped. The query, insert, update, delete and getType
 * methods return null or 0.
 */
package com.netease.cbg.tree.provider

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewTreeObserver
import tree.click.ViewTracker

class TreeApplicationProvider : ContentProvider() {
    private fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * One instance serves all activities. It holds the key of whichever activity was handled
         * last, and attachLayoutListener reads it later.
         */
        private var activityKey = ""

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            if (!isEnabled) {
                return
            }

            // The key is the activity's hashCode as a string. If a listener is already stored
            // under it, as when a stopped activity starts again, the method returns, so no second
            // listener is added.
            this.activityKey = activity.hashCode().toString()
            // This local copy is captured by the posted runnable, because another activity may
            // overwrite the field before the runnable runs.
            val activityKey = this.activityKey
            if (layoutListeners[activityKey] != null) {
                return
            }

            val decorView: ViewGroup? = ViewTracker.getContentView(activity)
            val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                // Runs on every layout pass of the tree, hooking the content view's listeners
                // again each time.
                traceGroup(decorView)
            }
            layoutListeners[this.activityKey] = onGlobalLayoutListener

            // If the content view is null, the listener is stored but never attached. The runnable
            // restores the field to this activity's key because attachLayoutListener reads the
            // field, not a parameter.
            decorView?.post {
                this.activityKey = activityKey
                attachLayoutListener(decorView)
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (!isEnabled) {
                // While disabled, any destroy empties the whole map and returns; no listener is
                // removed from a view tree observer.
                if (layoutListeners.size > 0) {
                    layoutListeners.clear()
                }
                return
            }

            this.activityKey = activity.hashCode().toString()
            val key = this.activityKey
            val decorView: ViewGroup? = ViewTracker.getContentView(activity)
            // Removes the listener stored under this activity's key from its tree observer, then
            // deletes the entry.
            decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListeners[key])
            layoutListeners.remove(key)
        }

        private fun traceGroup(group: ViewGroup?) {
            ViewTracker.hookListeners(group)
        }

        private fun attachLayoutListener(group: ViewGroup) {
            // With no listener stored for the current key, nothing is attached.
            val value =
                layoutListeners[this.activityKey] ?: return
            group.viewTreeObserver.addOnGlobalLayoutListener(value)
        }

    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun onCreate(): Boolean {
        // Registration happens when the provider is created, once per provider instance; returning
        // true reports a successful load.
        registerLifecycleCallbacks(context!!.applicationContext as Application)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    companion object {
        /**
         * False by default, so nothing is tracked until it is set; it is checked at each start and
         * destroy.
         */
        var isEnabled = false
        /**
         * Shared by all callback instances and keyed by activity hashCode strings.
         */
        val layoutListeners: HashMap<String, ViewTreeObserver.OnGlobalLayoutListener> =
            HashMap()
    }
}
