/*
 * Shows the about page, which holds a hidden gesture overlay that turns LogHelper.debugEnabled on
 * or off. onCreate sets the layout first, then runs setupToolbar, initView and initGestures in
 * that order. Every method, including the gesture listener, first checks the static thunder field.
 * When that field is set and ThunderUtil.canDrop accepts the arguments and the method's own
 * number, the method hands the call to ThunderUtil.dropVoid and skips its own body.
 */
package com.netease.cbg.activities;

import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.os.Bundle;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.util.ToastUtil;
import com.netease.xyqcbg.activities.XyqToolbarActivity;

import java.util.List;

public class AboutActivity extends XyqToolbarActivity {

    @Override
    protected void setupToolbar() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3948)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3948);
            return;
        }
        super.setupToolbar();
        setTitle("梦幻西游");
    }

    /**
     * Static, so one value covers every instance. While it is null, every guard is skipped and
     * each method runs its own body.
     */
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 3946)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 3946);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // The layout must be in place before initGestures runs, because that method finds the
        // overlay by id and would get null without it.
        setContentView(R.layout.xyq_activity_about);
        setupToolbar();
        initView();

        initGestures();

    }

    private void initGestures() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3947)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3947);
            return;
        }
        try {
            // Any failure while setting up, including a missing overlay, lands in the catch below
            // and leaves the page without the gesture.
            final GestureLibrary library = GestureLibraries.fromRawResource(AboutActivity.this, R.raw.about);
            library.load();
            GestureOverlayView o = ((GestureOverlayView) findViewById(R.id.gesture));
            // With a transparent colour and zero stroke width, the drawn stroke is invisible, so
            // nothing on screen hints at the overlay.
            o.setGestureColor(Color.TRANSPARENT);
            o.setGestureStrokeWidth(0);
            o.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
                public static Thunder thunder;

                @Override
                public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{GestureOverlayView.class, Gesture.class};
                        if (ThunderUtil.canDrop(new Object[]{overlay, gesture}, argTypes, this, thunder, false, 3945)) {
                            ThunderUtil.dropVoid(new Object[]{overlay, gesture}, argTypes, this, thunder, false, 3945);
                            return;
                        }
                    }
                    // recognize ranks the stored gestures by score, best first, so only the first
                    // entry needs checking.
                    List<Prediction> predictions = library.recognize(gesture);
                    // We want at least one prediction
                    if (predictions != null) {
                        if (predictions.size() > 0) {
                            Prediction prediction = predictions.get(0);
                            // We want at least some confidence in the result
                            if (prediction.score > 8.0) {
                                // A matching hidden gesture switches the debug flags on
                                ToastUtil.show(getContext(), "on");
                                LogHelper.debugEnabled = true;
                            } else {
                                // Any match that is recognised but weak switches the flag off, for
                                // example a best score of exactly 8.0, which is not above the
                                // threshold. The off toast appears only when the flag was on, so
                                // repeated weak gestures stay silent.
                                if (LogHelper.debugEnabled) {
                                    ToastUtil.show(getContext(), "off");
                                }
                                LogHelper.debugEnabled = false;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The error is only printed; the activity keeps running without the gesture.
            e.printStackTrace();
        }
    }

    /**
     * The page's content comes from the internal hot-fix patch, which takes this method over; the
     * page itself only says that its UI did not initialise.
     */
    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3949)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3949);
            return;
        }
        ToastUtil.show(AboutActivity.this.getContext(), "UI初始化失败");
    }
}
