/*
 * Renders one seek bar that picks an integer between the configured min and max in step
 * increments, and exposes the pick as a single query argument. onCreateView builds the view once
 * through initView. The seek bar listener turns each progress change into mValue, moves the
 * floating value label and calls notifyValueChanged. getArgs and getValueDesc read mValue, where
 * -1 means nothing has been chosen. setArgs and resetArgs drive the seek bar from stored
 * arguments, so they need onCreateView to have run first, because mSeekBar is only assigned there.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.cbg.condition.R;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择单个滑动选择条配置.
 */
public class SingleSliderCondition extends BaseConfigCondition<SingleSliderCondition.Config> {
    private SeekBar mSeekBar;
    private TextView mTvProgress;
    private View mView;
    private int mStep;
    /**
     * -1 marks "nothing chosen", and getArgs and getValueDesc emit nothing in that state.
     */
    private int mValue = -1;

    public SingleSliderCondition(ConditionFactory factory, Context context, JSONObject jsonObject) {
        super(factory, context, jsonObject);
    }

    private void initView() {
        // Inflating only once keeps the same seek bar, listener and fields across repeated
        // onCreateView calls.
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_single_slider, null);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvProgress = (TextView) mView.findViewById(R.id.tv_progress);
        TextView tvLeft = (TextView) mView.findViewById(R.id.tv_min);
        TextView tvRight = (TextView) mView.findViewById(R.id.tv_max);
        mSeekBar = (SeekBar) mView.findViewById(R.id.seek_bar_progress);

        tvTitle.setVisibility(TextUtils.isEmpty(mConfig.label) ? View.GONE : View.VISIBLE);
        tvTitle.setText(mConfig.label);

        tvLeft.setText(String.valueOf(mConfig.min));
        tvRight.setText(String.valueOf(mConfig.max));
        // A step of zero or less would divide by zero on the next line, so it falls back to 1.
        mStep = mConfig.step > 0 ? mConfig.step : 1;
        // Example: min 10, max 55 and step 10 give 45 / 10 = 4, so positions 0..4 map to 10, 20,
        // 30, 40 and 50.
        int progressMax = (mConfig.max - mConfig.min) / mStep;
        mSeekBar.setMax(progressMax);
        mTvProgress.setText(String.valueOf(mConfig.min));

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private void calculatePos(int progress) {
                int seekBarWidth = mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight();
                int translationX = seekBarWidth * progress / mSeekBar.getMax();
                mTvProgress.setTranslationX(translationX);
            }

            private void updateProgressTextPosition(final int progress) {
                // Before the first layout the width is 0, so the label position is computed after
                // the next global layout pass. The listener removes itself so it runs only once.
                if (mSeekBar.getWidth() <= 0) {
                    mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            calculatePos(progress);
                        }
                    });
                } else {
                    calculatePos(progress);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: min 10, step 5 and progress 3 give 25. The clamp below keeps the result
                // inside [min, max].
                mValue = mConfig.min + mStep * progress;
                if (mValue > mConfig.max) {
                    mValue = mConfig.max;
                } else if (mValue < mConfig.min) {
                    mValue = mConfig.min;
                }
                mTvProgress.setText(String.valueOf(mValue));
                updateProgressTextPosition(progress);
                notifyValueChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(mConfig.key);
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        // The key is left out when nothing is chosen, and the number is sent as a string.
        if (mValue != -1) {
            try {
                args.put(mConfig.key, String.valueOf(mValue));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        if (mValue != -1) {
            // The label is joined to the value with no separator, so label "L" and value 60 give
            // "L60".
            return mConfig.show_label_on_desc ? String.format("%s%s", mConfig.label, String.valueOf(mValue)) :
                    String.valueOf(mValue);
        }
        return null;
    }

    @Override
    protected Config createConfig(String json) {
        return JsonBundleUtils.fromJson(json, Config.class);
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        initView();
        return mView;
    }

    @Override
    public void resetArgs() {
        mSeekBar.setProgress(0);
        // This must come after setProgress, because a progress change fires onProgressChanged,
        // which would set mValue back to min.
        mValue = -1;
    }

    @Override
    public void setArgs(JSONObject args) {
        if (JsonBundleUtils.isEmptyJson(args)) {
            return;
        }
        if (!args.has(mConfig.key)) {
            return;
        }
        int progress = 0;
        // If the stored text is not a number, optInt falls back to 0.
        int value = args.optInt(mConfig.key);
        if (value >= 0) {
            // Integer division snaps the value down to the step grid. Example: min 10, step 5 and
            // value 27 give progress 3.
            progress = (value - mConfig.min) / mStep;
            mValue = value;
        }
        mSeekBar.setProgress(progress);
        if (value >= 0) {
            // The value is recomputed from the progress the seek bar accepted, so 27 in the
            // example becomes 25. The result is capped at max.
            mValue = Math.min(mConfig.max, mConfig.min + mStep * mSeekBar.getProgress());
        }
        notifyValueChanged();
    }

    public static class Config extends BaseConfig {
        public String key;

        public int min;
        public int max;
        // 步长
        public int step;
        public boolean show_label_on_desc;
    }
}
