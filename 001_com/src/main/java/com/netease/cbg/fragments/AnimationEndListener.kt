/*
 * Once its animation ends, hides the fragment's animation container and mask and copies the raw
 * login name from the login singleton into both login-name text views; start and repeat events do
 * nothing.
 */
package com.netease.cbg.fragments

import android.view.View
import android.view.animation.Animation

import com.netease.cbg.common.LoginInformation

/**
 * Hides the animation views when the animation ends and shows the current login name.
 */
class AnimationEndListener(private val fragment: NewMeFragmentV2) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.mBinding.animationContainer.visibility = View.GONE
        fragment.mBinding.animationMask.visibility = View.GONE
        val loginNameWithPassport = LoginInformation.getInstance().rawUrs
        // A null or empty name leaves both text views showing whatever they held before.
        if (!loginNameWithPassport.isNullOrEmpty()) {
            fragment.mBinding.tvLoginName.text = loginNameWithPassport
            fragment.mBinding.tvLoginNameTitle.text = loginNameWithPassport
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
