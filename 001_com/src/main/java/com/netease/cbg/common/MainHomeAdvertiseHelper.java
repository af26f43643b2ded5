/*
 * Shows a popup advertisement over the product main screen inside the supplied layout, whose views
 * are inflated lazily on the first show. checkShowPopupAdvertise asks the current product's
 * advertise loader for a due popup. If there is one, its image is downloaded and, once the
 * activity is on top, showPopupAdvertise sizes the ad, fades the layout in and records the
 * impression. If none is due, a main-looper message re-runs the check after the remaining seconds.
 * Tapping the image records the click, launches the advertise and hides the layout; either close
 * button just hides it, and onActivityPause cancels a pending re-check.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.ProductMainActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.ProductAdvertiseSetting;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.ScreenUtil;

public class MainHomeAdvertiseHelper extends AbsViewHolder {
    public static Thunder thunder;

    private ImageView adImage;
    private Advertise advertise;
    private ProductMainActivity activity;
    /**
     * Set at the start of inflateViews, so the layout is inflated at most once per helper.
     */
    private boolean inflated = false;

    public MainHomeAdvertiseHelper(ProductMainActivity activity, ViewGroup adApsoluteLayout) {
        super(adApsoluteLayout);
        this.activity = activity;
    }

    private void inflateViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1557)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1557);
            return;
        }
        inflated = true;
        // Inflates into mView itself, so the ad views become children of the supplied layout.
        LayoutInflater.from(mView.getContext()).inflate(R.layout.dialog_main_home_advertise, (ViewGroup) mView);
        adImage = (ImageView) mView.findViewById(R.id.iv_ad);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1552)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1552);
                        return;
                    }
                }
                hideAdvertise();
            }
        });
        findViewById(R.id.iv_close_top).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1553)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1553);
                        return;
                    }
                }
                hideAdvertise();
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1554)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1554);
                        return;
                    }
                }
                // The click is recorded before the launch, and then the popup fades out.
                ProductAdvertiseSetting.getInstance().recordAdvertiseClick(advertise, null);
                CbgAdvertiseLauncher launcher = new CbgAdvertiseLauncher();
                launcher.launch(mContext, advertise);
                hideAdvertise();
            }
        });

        // Applies an advertise that was set before inflation; showPopupAdvertise also calls
        // setAdvertise right after inflating.
        if (advertise != null) {
            setAdvertise(advertise);
        }

        // 屏蔽下方的touch
        mView.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {

            }
        });

    }

    private void hideAdvertise() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1558)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1558);
            return;
        }
        // INVISIBLE rather than GONE keeps the layout's space. showPopupAdvertise only skips while
        // the view is VISIBLE, so a hidden popup can be shown again later.
        mView.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getHostContext(), R.anim.fade_out);
        mView.startAnimation(animation);
    }

    /**
     * Runs on the main looper, so the delayed re-check touches views on the UI thread; message
     * code 1 is the only one acted on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public static Thunder thunder;

        @Override
        public void handleMessage(Message msg) {
            if (thunder != null) {
                Class[] cs = {Message.class};
                if (ThunderUtil.canDrop(new Object[]{msg}, cs, this, thunder, false, 1555)) {
                    ThunderUtil.dropVoid(new Object[]{msg}, cs, this, thunder, false, 1555);
                    return;
                }
            }
            super.handleMessage(msg);
            if (msg.what == 1) {
                checkShowPopupAdvertise();
            }
        }
    };

    public void checkShowPopupAdvertise() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1559)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1559);
            return;
        }
        // Clearing pending code-1 messages first leaves at most one re-check queued by this
        // method, whichever branch below runs.
        handler.removeMessages(1);
        // Without a current product, nothing is shown or scheduled.
        if (ProductFactory.getCurrent() == null) {
            return;
        }
        final Advertise popupAdvertise = ProductFactory.getCurrent().getProductAdvertiseLoader().getUserPopupAdvertise(true);
        if (popupAdvertise != null) {
            ImageHelper.getInstance().downloadBitmap(popupAdvertise.icon, new ImageHelper.DownloadListener() {
                public static Thunder thunder;

                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (thunder != null) {
                        Class[] cs = {Bitmap.class};
                        if (ThunderUtil.canDrop(new Object[]{bitmap}, cs, this, thunder, false, 1556)) {
                            ThunderUtil.dropVoid(new Object[]{bitmap}, cs, this, thunder, false, 1556);
                            return;
                        }
                    }
                    // The downloaded bitmap itself is not used; showPopupAdvertise loads
                    // advertise.icon again through ImageHelper.display. If the download finishes
                    // while the activity is not on top, the popup is dropped here rather than
                    // retried.
                    if (activity.isActiveTop()) {
                        showPopupAdvertise(popupAdvertise);
                    }
                }
            });
        } else {
            int second = ProductFactory.getCurrent().getProductAdvertiseLoader().getUserPopupRemainSecond();
            // With no popup due, a re-check is queued only when the next one is less than 1800 s,
            // or 30 min, away. For example, 120 s gives a 120000 ms delay. Longer waits, and -1
            // (none left today), queue nothing. The largest delay, 1799000 ms, fits in an int.
            if (second > 0 && second < 1800) {
                handler.sendEmptyMessageDelayed(1, second * 1000);
            }
        }
    }

    private void showPopupAdvertise(Advertise advertise) {
        if (thunder != null) {
            Class[] cs = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, cs, this, thunder, false, 1560)) {
                ThunderUtil.dropVoid(new Object[]{advertise}, cs, this, thunder, false, 1560);
                return;
            }
        }
        if (!inflated) {
            inflateViews();
        }

        // A VISIBLE layout means a popup is already on screen, so nothing changes.
        if (mView.getVisibility() == View.VISIBLE) {
            return;
        }

        // popupShown blocks a second popup for 1800000 ms (30 min) after the last one, and
        // Math.abs makes a clock set backwards count too. After a show at time t, a call at t + 20
        // min returns, while a call at t + 31 min resets the flag and shows.
        if (popupShown && Math.abs(lastShowTime - System.currentTimeMillis()) > 1800000L) {
            popupShown = false;
        }
        if (popupShown) {
            return;
        }
        setAdvertise(advertise);
        show();
        popupShown = true;
        lastShowTime = System.currentTimeMillis();
    }

    public void onActivityPause() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1561)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1561);
            return;
        }
        // Only the queued re-check is cancelled; a bitmap download already started still calls
        // back and then checks isActiveTop.
        handler.removeMessages(1);
    }

    private Context getHostContext() {
        return mContext;
    }

    public void setAdvertise(Advertise advertise) {
        if (thunder != null) {
            Class[] cs = {Advertise.class};
            if (ThunderUtil.canDrop(new Object[]{advertise}, cs, this, thunder, false, 1562)) {
                ThunderUtil.dropVoid(new Object[]{advertise}, cs, this, thunder, false, 1562);
                return;
            }
        }
        // adImage and the close buttons must already exist, so the views have to be inflated
        // before this runs.
        this.advertise = advertise;
        int w = 0, h = 0;
        // Full-screen ads fill the screen and use the top close button. Other ads get a 250 x 300
        // dp box, converted with DimenUtil.dip2px, and use the lower close button.
        if (this.advertise.extraConfig.getBoolean("is_full_screen")) {
            w = ScreenUtil.getWidth(getHostContext());
            h = ScreenUtil.getHeight(getHostContext());
            adImage.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            findViewById(R.id.iv_close_top).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_close).setVisibility(View.GONE);
        } else {
            w = DimenUtil.dip2px(getHostContext(), 250f);
            h = DimenUtil.dip2px(getHostContext(), 300f);
            adImage.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            findViewById(R.id.iv_close_top).setVisibility(View.GONE);
            findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
        }
        // The image is requested at the same w and h given to the view's layout params above.
        ImageHelper.getInstance().display(new ImageHelper.ImageConfig(
                adImage, this.advertise.icon)
                .clearDefaultImg()
                .size(w, h));
    }

    public void show() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1563)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1563);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getHostContext(), R.anim.fade_in);
        mView.startAnimation(animation);
        // Every call records an impression for the current advertise, so calling show directly
        // bypasses the 30-minute gate in showPopupAdvertise.
        ProductAdvertiseSetting.getInstance().recordAdvertiseShow(advertise, null);
    }

    /**
     * Per-helper state: whether a popup was shown, and when, in System.currentTimeMillis
     * milliseconds. It is not persisted, so a new helper starts with the gate open.
     */
    private boolean popupShown;
    private long lastShowTime;
}
