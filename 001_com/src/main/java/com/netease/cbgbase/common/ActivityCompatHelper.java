/*
 * Static helpers that start an activity with a transition animation, plus a check for whether an
 * activity is going away. Each start method builds an ActivityOptionsCompat for one animation
 * style, turns it into a Bundle, and passes it with the intent to ActivityCompat.startActivity.
 * The class holds no state, and its constructor throws, so it can only be used through its static
 * methods.
 */
package com.netease.cbgbase.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import android.view.View;

@SuppressWarnings("unused")
public class ActivityCompatHelper {
    /**
     * Throws even when called by reflection, so no instance can ever exist.
     */
    private ActivityCompatHelper() {
        throw new Error("禁止实例化");
    }

    public static boolean isDestroyed(Activity activity) {
        // Activity.isDestroyed only exists from API 17, so older platforms can report only the
        // finishing flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        } else {
            // The non-short-circuit | evaluates both calls, and the result is true if either flag
            // is set.
            return activity.isFinishing() | activity.isDestroyed();
        }
    }

    /**
     * 自定义动画
     *
     * @param activity 当前的activity，即表现的主体
     * @param resId1   第一个参数：要进入的activity的动画，即表现的客体
     * @param resId2   第二个参数：当前的activity，即表现主体退出的动画
     * @param intent   启动的意图
     */
    public static void gotoCustomAnimActivity(Activity activity, int resId1, int resId2, Intent intent) {
        // resId1 animates the incoming activity and resId2 animates the current one as it leaves.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity, resId1, resId2);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * 从某个view的中心向外扩张的动画
     *
     * @param activity : 当前的activity
     * @param source   : 开始的位置
     * @param intent   : 启动的意图
     */
    public static void gotoScaleUpAnimActivity(Activity activity, View source, Intent intent) {
        // The scale-up starts from the view's centre with zero initial size; for a 200×100 view,
        // that point is (100, 50) relative to the view.
        int width = source.getWidth();
        int height = source.getHeight();
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(source, width / 2, height / 2, 0, 0);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * @param activity : 当前的activity
     * @param source   : 开始的位置
     * @param startX   : 相对某个view的开始第一个点的位置x
     * @param startY   : 相对某个view的开始第一个点的位置y
     * @param intent   : 启动的intent
     * @description : 外扩的位置是相对于view的坐标，初始宽和高为0
     */
    public static void gotoScaleUpAnimActivity(Activity activity, View source, int startX, int startY, Intent intent) {
        // Same animation as above, but the caller picks the start point, in the view's own
        // coordinates.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(source, startX, startY, 0, 0);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * @param activity     : 当前的activity
     * @param source       : 开始的位置
     * @param thumbnail    : 要显示的bitmap缩略图
     * @param thumbnailBeginLeft    : 相对view的开始x坐标
     * @param thumbnailBeginTop : 相对view的开始y坐标
     */
    public static void gotoThumbnailScaleUpAnimActivity(Activity activity, View source, Bitmap thumbnail,
                                                        int thumbnailBeginLeft, int thumbnailBeginTop, Intent intent) {
        // The bitmap is drawn at the given offset inside the source view and grows into the new
        // activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeThumbnailScaleUpAnimation(source, thumbnail,
                thumbnailBeginLeft, thumbnailBeginTop);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * 在两个有共享的view的activity间切换的渐变
     * @param in：当前的表现主体
     * @param shareView：共享的元素
     * @param sharedElementName：共享元素的转场名称
     * @param intent
     */
    public static void gotoSceneTransitionAnimActivity(Activity in, View shareView, String sharedElementName, Intent intent) {
        // sharedElementName must match the transition name given to the matching view in the
        // started activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(in, shareView, sharedElementName);
        ActivityCompat.startActivity(in, intent, options.toBundle());
    }

    /**
     * @param in：当前的表现主体
     * @param sharePairView：可以传多个共享的view元素
     * @param intent
     */
    public static void gotoSceneTransitionAnimActivity(Activity in, Intent intent, Pair<View, String>... sharePairView) {
        // Each pair links a view here to the transition name of its counterpart in the started
        // activity, so several elements can move at once.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(in, sharePairView);
        ActivityCompat.startActivity(in, intent, options.toBundle());
    }
}
