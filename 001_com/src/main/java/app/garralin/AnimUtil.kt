package app.garralin

import android.view.View
import android.view.animation.Animation
import app.subscribe.UserDataManager
import com.netease.cbg.util.AnimUtils

/**
 * The pulsing hints of the home entrances and the me page: the view fades between full and half
 * alpha (1.5 s each way) while what it points at is still pending, and is hidden once it is not.
 */
object AnimUtil {
    /** Pulses while the user still has equips waiting to go on sale. */
    @JvmStatic
    fun startAlphaAnim(view: View, userDataManager: UserDataManager) {
        pulse(view) { userDataManager.getWaitOnsaleNum() > 0 }
    }

    /** An entrance's flag ("有报价" or "待上架") pulses while there are offers or equips to list. */
    @JvmStatic
    fun applyFlagStyle(flagView: View, userDataManager: UserDataManager) {
        pulse(flagView) { userDataManager.getNewEquipOfferCount() > 0 || userDataManager.getWaitOnsaleNum() > 0 }
    }

    private fun pulse(view: View, pending: () -> Boolean) {
        val fadeOut = AnimUtils.getAlphaAnim(1f, 0.5f, 1500)
        val fadeIn = AnimUtils.getAlphaAnim(0.5f, 1f, 1500)
        fadeOut.setAnimationListener(PulseListener(view, fadeIn, pending))
        fadeIn.setAnimationListener(PulseListener(view, fadeOut, pending))
        view.startAnimation(fadeOut)
    }

    private class PulseListener(
        private val view: View,
        private val next: Animation,
        private val pending: () -> Boolean
    ) : AnimUtils.SampleAnimListener() {
        override fun onAnimationEnd(animation: Animation) {
            super.onAnimationEnd(animation)
            if (pending()) {
                view.startAnimation(next)
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
