package com.netease.xyqcbg.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.cbg.common.CbgAdvertiseLauncher;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;

/**
 * The xyq product's popup advertisement over the home tab, in the given overlay container: shown
 * when one is due, launched on a tap on the image, closed on a tap beside it. When the next one
 * is due within half an hour, show() looks again then (pause() cancels that).
 */
public class AdvertiseHelper extends AbsViewHolder {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable recheck = this::show;

    public AdvertiseHelper(Activity activity, ViewGroup container) {
        super(container);
        this.activity = activity;
        mView.setVisibility(View.GONE);
    }

    public void show() {
        handler.removeCallbacks(recheck);
        if (activity.isFinishing() || mView.getVisibility() == View.VISIBLE) {
            return;
        }
        ProductFactory product = ProductFactory.getOrCreateFactory("xyq");
        final Advertise ad = product.getProductAdvertiseLoader().getUserPopupAdvertise(true);
        if (ad == null) {
            int seconds = product.getProductAdvertiseLoader().getUserPopupRemainSecond();
            if (seconds > 0 && seconds < 1800) {
                handler.postDelayed(recheck, seconds * 1000L);
            }
            return;
        }
        ViewGroup container = (ViewGroup) mView;
        container.removeAllViews();
        ImageView image = new ImageView(mContext);
        container.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        ImageLoader.getInstance().displayImage(image, ad.icon);
        image.setOnClickListener(v -> {
            new CbgAdvertiseLauncher().launch(mContext, ad, null);
            mView.setVisibility(View.GONE);
        });
        mView.setOnClickListener(v -> mView.setVisibility(View.GONE));
        mView.setVisibility(View.VISIBLE);
    }

    public void pause() {
        handler.removeCallbacks(recheck);
    }
}
