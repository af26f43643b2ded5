/*
 * Builds fixed-length fade animations and uses pairs of them to make a view pulse between full and
 * half opacity for as long as a condition read from UserData holds. getAlphaAnim creates each
 * fade. The two start methods wire up two fades whose end listeners start each other, so the loop
 * runs until the check made at the end of a fade fails and the view is hidden. Each method first
 * offers the call to ThunderUtil when the static thunder field is set.
 */
package com.netease.cbg.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.netease.cbg.common.UserData;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class AnimUtils {
    /**
     * When this is non-null, every static method here asks ThunderUtil.canDrop whether to hand the
     * call over; if it agrees, the ThunderUtil result is returned and the method's own body is
     * skipped.
     */
    public static Thunder thunder;

    /**
     * durationMillis goes straight to setDuration, so 1500 gives a 1.5 second fade. No repeat
     * count is set, so the animation plays once and any looping must come from a listener.
     */
    public static Animation getAlphaAnim(float fromAlpha, float toAlpha, int durationMillis) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Float.TYPE, Float.TYPE, Integer.TYPE};
            // Static methods in this file pass null and true here, while the listener methods pass
            // this and false. Each call site uses its own number, and the same argument array is
            // rebuilt for the drop call.
            if (ThunderUtil.canDrop(new Object[]{new Float(fromAlpha), new Float(toAlpha), new Integer(durationMillis)}, argTypes, null, thunder, true, 3003)) {
                return (Animation) ThunderUtil.drop(new Object[]{new Float(fromAlpha), new Float(toAlpha), new Integer(durationMillis)}, argTypes, null, thunder, true, 3003);
            }
        }
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        return animation;
    }

    /**
     * alphaAnim1 fades from 1.0 to 0.5 and alphaAnim2 fades back. Each fade's end listener starts
     * the other only while getStoreEquipCount() is above 0, so one full cycle takes 3 seconds. The
     * count is read anew at every fade end, and the view turns GONE at the first fade end after it
     * drops to 0. The first fade always plays, even if the count is already 0.
     */
    public static void startOnSaleTipAlphaAnim(final View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 3004)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 3004);
                return;
            }
        }
        // Both fades are final so the anonymous listeners can capture them. The same two objects
        // are restarted on every cycle instead of being recreated.
        final Animation alphaAnim1 = getAlphaAnim(1.f, 0.5f, 1500);
        final Animation alphaAnim2 = getAlphaAnim(0.5f, 1.f, 1500);
        alphaAnim1.setAnimationListener(new SampleAnimListener() {
            // This listener has its own static thunder field, separate from the outer class's
            // field.
            public static Thunder thunder;

            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Animation.class};
                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 2999)) {
                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 2999);
                        return;
                    }
                }
                super.onAnimationEnd(animation);
                // For example, if the count falls to 0 during the fade to 0.5, the view is set
                // GONE when that fade ends instead of fading back.
                if (UserData.get().getStoreEquipCount() > 0) {
                    view.startAnimation(alphaAnim2);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        alphaAnim2.setAnimationListener(new SampleAnimListener() {
            public static Thunder thunder;

            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Animation.class};
                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 3000)) {
                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 3000);
                        return;
                    }
                }
                super.onAnimationEnd(animation);
                if (UserData.get().getStoreEquipCount() > 0) {
                    view.startAnimation(alphaAnim1);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        // The listeners are attached before the first start, so the first fade's end already takes
        // part in the loop.
        view.startAnimation(alphaAnim1);
    }

    /**
     * Uses the same pulse loop as startOnSaleTipAlphaAnim, but it continues only while
     * UserData.get().mHasCollectPriceDown is true.
     */
    public static void startOnMyCollectAlphaAnim(final View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 3005)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 3005);
                return;
            }
        }
        final Animation alphaAnim1 = getAlphaAnim(1.f, 0.5f, 1500);
        final Animation alphaAnim2 = getAlphaAnim(0.5f, 1.f, 1500);
        alphaAnim1.setAnimationListener(new SampleAnimListener() {
            public static Thunder thunder;

            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Animation.class};
                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 3001)) {
                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 3001);
                        return;
                    }
                }
                super.onAnimationEnd(animation);
                // The flag is read at each fade end, so clearing it hides the view within at most
                // one 1.5 second fade.
                if (UserData.get().mHasCollectPriceDown) {
                    view.startAnimation(alphaAnim2);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        alphaAnim2.setAnimationListener(new SampleAnimListener() {
            public static Thunder thunder;

            public void onAnimationEnd(Animation animation) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Animation.class};
                    if (ThunderUtil.canDrop(new Object[]{animation}, argTypes, this, thunder, false, 3002)) {
                        ThunderUtil.dropVoid(new Object[]{animation}, argTypes, this, thunder, false, 3002);
                        return;
                    }
                }
                super.onAnimationEnd(animation);
                if (UserData.get().mHasCollectPriceDown) {
                    view.startAnimation(alphaAnim1);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(alphaAnim1);
    }

    /**
     * Gives empty bodies for all three callbacks so that the anonymous listeners above override
     * only onAnimationEnd. Their super.onAnimationEnd calls therefore do nothing.
     */
    public static class SampleAnimListener implements Animation.AnimationListener {
        public static Thunder thunder;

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
