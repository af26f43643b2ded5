/*
 * Registers the guide overlay as a native React component and turns the two JS commands into calls
 * on its view. createViewInstance builds each view. receiveCommand hands the command name and args
 * to the delegate, which calls addMaskTo or removeAllMasks here. These forward to the view and do
 * nothing when the view is null.
 */
package com.netease.cbg.rn.guideview

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.viewmanagers.CBGGuideViewManagerDelegate
import com.facebook.react.viewmanagers.CBGGuideViewManagerInterface

@ReactModule(name = RNCCbgGuideViewManager.NAME)
class RNCCbgGuideViewManager : ViewGroupManager<CbgGuideView>(), CBGGuideViewManagerInterface<CbgGuideView> {
    /**
     * One delegate per manager, holding this instance as the target it dispatches commands to.
     */
    private val delegate: ViewManagerDelegate<CbgGuideView> = CBGGuideViewManagerDelegate(this)

    override fun getDelegate(): ViewManagerDelegate<CbgGuideView>? {
        return delegate
    }

    override fun getName(): String {
        return NAME
    }

    override fun createViewInstance(reactContext: ThemedReactContext): CbgGuideView {
        return CbgGuideView(reactContext)
    }

    override fun receiveCommand(root: CbgGuideView, commandId: String, args: ReadableArray?) {
        delegate.receiveCommand(root, commandId, args)
    }

    override fun addMaskTo(
        view: CbgGuideView?,
        left: Double,
        top: Double,
        width: Double,
        height: Double,
        radius: Double,
        border: Double
    ) {
        view?.addMask(left, top, width, height, radius, border)
    }

    override fun removeAllMasks(view: CbgGuideView?) {
        view?.removeAllMasks()
    }

    /**
     * Maps each command name to its integer id from the companion object; names must match the
     * ones JS sends.
     */
    override fun getCommandsMap(): Map<String?, Int?>? {
        return MapBuilder.of(
            "addMaskTo",
            ADD_MASK_TO,
            "removeAllMasks",
            REMOVE_ALL_MASKS
        )
    }

    companion object {
        const val NAME = "CBGGuideView"
        const val ADD_MASK_TO = 1
        const val REMOVE_ALL_MASKS = 2
    }
}
