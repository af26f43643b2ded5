/*
 * Static view helpers for the app's screens: one reused, centered Toast; sizing a ListView to its
 * full content height; a spinning loading ImageView; dp-to-px conversion; color filters and
 * blending; and a click listener that drops repeat clicks within one second. The shared Toast is
 * the only state kept across calls.
 */
package com.netease.cbg.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;

public class ViewUtils {

    private static Toast toast = null;

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 复用 Toast
     *
     * @param context
     * @param text
     * @param length
     */
    public static void showToast(Context context, String text, int length) {
        // One Toast is shared by all callers. It keeps the application context; its duration and
        // centered gravity come from the first call, and later calls only replace the text.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, length);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    /**
     * 重新设置ListView的高度，使其在ScrollView下使用时能够完全显示出来
     *
     * @param listView 标准适配器{@link ListAdapter}
     */
    public static void resetListViewHeight(ListView listView) {
        // Every row is built with a null convertView and measured with spec 0 (UNSPECIFIED) for
        // both dimensions, so each row reports its natural height. Example: three rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304 px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int itemHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                itemHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (params == null) {
                // Used when the ListView has no layout params yet, so the height below can still
                // be set.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Math.max keeps the divider count at 0 for an empty adapter instead of going
            // negative.
            params.height = itemHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    public static ImageView createRotateImageView(Context ctx) {
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.infinit_rotate);
        // The linear interpolator keeps the rotation speed constant.
        anim.setInterpolator(new LinearInterpolator());
        ImageView iv = new ImageView(ctx);
        iv.setImageDrawable(ctx.getResources().getDrawable(R.drawable.loading));
        iv.startAnimation(anim);
        return iv;
    }

    /**
     * 将dp值转换为px值
     */
    public static int dp2px(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 1.5, 3 dp gives 4.5 + 0.5 =
        // 5 px and 5 dp gives 8 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void addGameTopicColorFilterInImageViewDrawable(ImageView iv) {
    }

    public static void addGameTopicColorFilterInImageView(ImageView iv) {
    }

    /**
     * 给ImageView添加filter
     *
     * @param iv
     * @param color 形如f8d400的颜色值（不带#）
     */
    public static void setColorFilter(ImageView iv, String color) {
        int targetColor = 0;
        try {
            // Prefixes "#", so "f8d400" becomes "#f8d400"; parseColor throws on an unknown value,
            // which is caught and leaves the view unchanged.
            targetColor = Color.parseColor('#' + color);
        } catch (Exception e) {
            return;
        }

        // SRC_ATOP tints only where the image has pixels and keeps its transparency.
        iv.setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setColorFilter(Drawable dw, String color) {
        int targetColor = 0;
        try {
            targetColor = Color.parseColor('#' + color);
        } catch (Exception e) {
            return;
        }

        dw.setColorFilter(targetColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 清除掉给ImageView以及其drawable添加的filter
     *
     * @param iv
     */
    public static void clearColorFilter(ImageView iv) {
        iv.clearColorFilter();
        Drawable drawable = iv.getDrawable();
        // The drawable's own filter is cleared too, since setColorFilter(Drawable, String) puts
        // the filter on the drawable rather than on the view.
        drawable.clearColorFilter();
    }

    /**
     * 清除掉给ImageView以及其drawable添加的filter
     *
     * @param iv
     */
    public static void clearGameTopicColorFilter(ImageView iv) {
        // Does the same as clearColorFilter.
        iv.clearColorFilter();
        Drawable drawable = iv.getDrawable();
        drawable.clearColorFilter();
    }

    /**
     * 线性生成两个颜色间的混合颜色，可以用于动态添加颜色
     *
     * @param colorA 第一个颜色
     * @param colorB 第二个颜色
     * @param ratio  颜色colorA的占比
     * @return 混合后的结果颜色
     */
    public static int blendColors(int colorA, int colorB, float ratio) {
        // Each channel mixes linearly; for example ratio 0.25, red 200 in colorA and red 40 in
        // colorB gives 50 + 30 = 80. Alpha is dropped, so the result is always opaque, and the
        // casts truncate.
        final float inverseRatio = 1f - ratio;
        final float r = Color.red(colorA) * ratio + Color.red(colorB) * inverseRatio;
        final float g = Color.green(colorA) * ratio + Color.green(colorB) * inverseRatio;
        final float b = Color.blue(colorA) * ratio + Color.blue(colorB) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /** 
     * 将dp转化为像素大小 
     * 
     * @param dpValue 
     *            dp的值 
     * @return
     */  
    public static int getDpSize(float dpValue) {
        // Uses the application context from CbgApp and truncates, unlike dp2px, which rounds: at
        // density 1.5, 3 dp gives 4.5, which becomes 4.
        return (int)getRawSize(TypedValue.COMPLEX_UNIT_DIP,dpValue) ;

    }

    public static float getRawSize(int unit, float value){
        Resources res = CbgApp.getContext().getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    /**
     * Each listener instance keeps its own last click time. Clicks less than 1000 ms after the
     * last accepted click are dropped, and elapsedRealtime is unaffected by changes to the wall
     * clock.
     */
    public static abstract class OnUnShiveringClickListener implements View.OnClickListener {

        private long                       lastClickTime      = 0;

        protected abstract void onUnShiveringClick(View view);

        @Override
        public void onClick(View view) {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                onUnShiveringClick(view);
            }
        }
    }
}
