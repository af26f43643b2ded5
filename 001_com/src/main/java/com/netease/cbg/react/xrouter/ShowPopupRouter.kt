/*
 * Mounts a named React component as a new ReactRootView inside an existing React view, labelled
 * with viewTag. handle finds the host view by reactTag in the current activity and asks the
 * dispatcher's findTaggedView whether a view with the same tag already exists in that subtree. If
 * one exists it returns; otherwise it posts the attach to the main thread.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Callback
import com.facebook.react.views.view.ReactViewGroup
import com.netease.cbg.R.id as ViewIds
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.addNativeView
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

/**
 * 用于挂载一个REN view
 */
class ShowPopupRouter constructor(private val dispatcher: CustomPopupDispatcher) : RouterHandler() {

    companion object {

        /**
         * The tag is passed to the component as the bindViewTag prop and also stored under
         * tag_react_component, the key findTaggedView compares. The root view is sized to fill the
         * host.
         */
        private fun attachReactRootView(context: Context, componentName: String, tag: Int, atView: View) {
            val reactRootView = ReactRootView(context)
            val mReactInstanceManager = CbgReactNativeManager.getReactInstanceManager()
            val props = Bundle()
            props.putInt("bindViewTag", tag)
            reactRootView.startReactApplication(mReactInstanceManager, componentName, props)
            reactRootView.setTag(ViewIds.tag_react_component, tag)
            reactRootView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            (atView as ReactViewGroup).addNativeView(reactRootView)
        }

    }

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        successCallback: Callback?,
        errorCallback: Callback?
    ) {
        val nodeRefTag = passObj.optInt("reactTag")
        val componentName = passObj.optString("componentName") ?: return
        val passViewTag = passObj.optInt("viewTag")
        val activity = AppContext.getInstance().getCurrentActivity()
        val reactView = activity?.findViewById<View>(nodeRefTag) ?: return
        // Duplicate guard: for example, if a root view with viewTag 5 is already mounted under the
        // host, a second request with viewTag 5 returns here.
        if (dispatcher.findTaggedView(reactView, passViewTag) != null) {
            return
        }
        ThreadUtils.getMainHandler().post {
            attachReactRootView(context, componentName, passViewTag, reactView)
        }
    }
}
