/*
 * Hosts a VideoQualityMenu inside a bottom dialog anchored to the end edge. onCreateDialog builds
 * the dialog window, onCreateView inflates the menu layout on a transparent background, and
 * onViewCreated finds the menu and calls its setup with the host activity. Only after that step
 * can callers reach the menu through videoQualityMenu and fill it.
 */
package com.netease.cc.activity.channel.game.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cc.activity.channel.game.view.VideoQualityMenu
import com.netease.cc.base.BaseDialogFragment
import com.netease.cc.common.ui.BottomDialog
import com.netease.cc.common.utils.ResourceUtil
import com.netease.cc.sdkwrapper.R
import com.netease.cc.utils.AppContext
import com.netease.cc.utils.ScreenUtils

class VideoQualityLandDialog : BaseDialogFragment() {

    //清晰度ui对象
    var videoQualityMenu: VideoQualityMenu? = null
        /**
         * Assigned only in onViewCreated, so it stays null until the view exists and callers must
         * null-check it.
         */
        private set


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = BottomDialog.Builder()
            .setContext(activity)
            .setGravity(Gravity.END)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .applyDefaults()
        // Tablets get a full-height dialog; on other devices the height stays at whatever
        // applyDefaults chose.
        if (ScreenUtils.isTablet(AppContext.getApplication())) {
            builder.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return builder.build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ccgroomsdk__dialog_video_quality_menu, container, true)
        //设置透明背景
        view.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the layout is inflated; setup then picks the phone or pad panel and makes
        // the menu visible.
        videoQualityMenu = view.findViewById(R.id.ccgroomsdk__video_quality_menu)
        videoQualityMenu?.setup(activity)
    }
}
