/*
 * Builds fade animations and runs a repeating blink on a view. startBlinkAnimation makes two 1500
 * ms alpha animations, one fading from opaque to half and one back, and their end listeners start
 * each other. The loop continues while the passed ProductContext is still the default factory and
 * its cache source count is positive. A zero count hides the view, and a changed default stops the
 * loop with the view as it is. Every method and listener first checks the static thunder; when
 * ThunderUtil.canDrop accepts the call for that method's id, ThunderUtil's result is returned
 * instead of running the body.
 */
package com.netease.cbg.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class AnimationUtil {
    /**
     * Shared by all methods here; while it is null each one always runs its own body.
     */
    public static Thunder thunder;
    /**
     * 创建渐变动画
     *
     * @param fromAlpha  为起始状态下的透明度值
     * @param toAlpha    为结束状态下的透明度值
     * @param durationMillis 为动画持续时间
     * @return
     */
    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha, int durationMillis) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Float.TYPE, Float.TYPE, Integer.TYPE };
            if (ThunderUtil.canDrop(new Object[] { new Float(fromAlpha), new Float(toAlpha), new Integer(durationMillis) }, argTypes, null, thunder, true, 17519)) {
                return (Animation) ThunderUtil.drop(new Object[] { new Float(fromAlpha), new Float(toAlpha), new Integer(durationMillis) }, argTypes, null, thunder, true, 17519);
            }
        }
        if (ThunderUtil.canTrace(17519)) {
        }
        // Alpha 1 is opaque and 0 transparent, so (1, 0.5f, 1500) dims a view to half over 1.5
        // seconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(durationMillis);//设置动画持续时间
        return alphaAnimation;
    }

    public static void startBlinkAnimation(final View view, final ProductContext productContext) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { View.class, ProductContext.class };
            if (ThunderUtil.canDrop(new Object[] { view, productContext }, argTypes, null, thunder, true, 17520)) {
                ThunderUtil.dropVoid(new Object[] { view, productContext }, argTypes, null, thunder, true, 17520);
                return;
            }
        }
        if (ThunderUtil.canTrace(17520)) {
        }
        // Each half of the blink takes this long, so one dim-and-restore cycle is 3000 ms.
        final int duration = 1500;

        final Animation alpha2Animation = createAlphaAnimation(1, 0.5f, duration);
        final Animation alpha1Animation = createAlphaAnimation(0.5f, 1, duration);

        // Listeners are attached before the first start, so the end of the first fade already
        // continues the loop.
        alpha2Animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { Animation.class };
                    if (ThunderUtil.canDrop(new Object[] { animation }, argTypes, this, thunder, false, 17515)) {
                        ThunderUtil.dropVoid(new Object[] { animation }, argTypes, this, thunder, false, 17515);
                        return;
                    }
                }
                if (ThunderUtil.canTrace(17515)) {
                }
                super.onAnimationEnd(animation);
                // Compared by identity: once another factory has become the default, the chain
                // ends without hiding the view.
                if (productContext != ProductContext.getDefaultFactory()) {
                    return;
                }
                if (productContext.getCacheSource().getCount() > 0) {
                    view.startAnimation(alpha1Animation);
                } else {
                    // With nothing left in the cache source the view is hidden and no further
                    // animation starts.
                    view.setVisibility(View.GONE);
                }
            }
        });
        alpha1Animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[] { Animation.class };
                    if (ThunderUtil.canDrop(new Object[] { animation }, argTypes, this, thunder, false, 17604)) {
                        ThunderUtil.dropVoid(new Object[] { animation }, argTypes, this, thunder, false, 17604);
                        return;
                    }
                }
                if (ThunderUtil.canTrace(17604)) {
                }
                super.onAnimationEnd(animation);
                if (productContext != ProductContext.getDefaultFactory()) {
                    return;
                }
                if (productContext.getCacheSource().getCount() > 0) {
                    view.startAnimation(alpha2Animation);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(alpha2Animation);

    }

    /**
     * Empty implementations of all three callbacks, so the listeners above override only
     * onAnimationEnd.
     */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
