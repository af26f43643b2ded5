/*
 * Lets the user pick a whole-number range between min and max on a two-thumb RangeBar and reports
 * it as key_min and key_max. Values sit on ticks spaced by step, with the last tick clamped to
 * max; getIndexByValue and getValueByIndex convert between values and tick indices. The bar's
 * change listener calls onRangeIndexChange, which places two value labels over the thumbs and
 * stores the indices. When both indices are -1 no range is chosen, and getArgs then returns an
 * empty object. setArgs and resetArgs set the stored indices and, once the view exists, move the
 * thumbs.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edmodo.rangebar.RangeBar;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RangeBarCondition extends BaseConfigCondition<RangeBarCondition.Config> {
    protected static class Config extends BaseConfig {
        private String key;
        private int min;
        private int max;
        private int step = 1;
        private boolean show_label;
        private boolean show_label_on_desc;
    }

    /**
     * Number of ticks, counting both min and max.
     */
    private int mTickCount = 0; // tick总数

    private RangeBar mRangeBar;
    private TextView mTxtLeftCursor; // 显示左指针值
    private TextView mTxtRightCursor;
    private TextView mTxtStartTick; // 显示最小tick值
    private TextView mTxtEndTick; // 显示最大tick值
    private TextView mTxtMeasureCursor;

    /**
     * -1 means unset; otherwise the value lies between 0 and mTickCount - 1.
     */
    private int mIndexLeft = -1;
    private int mIndexRight = -1;
    /**
     * Becomes true once the first full-range callback has been skipped.
     */
    private boolean hasIndexInited = false;

    public RangeBarCondition(ConditionFactory factory, Context context,
            JSONObject conditionObject) {
        super(factory, context, conditionObject);
        // One tick per step below max, plus the max tick. min 0, max 100, step 10 gives 99/10+2 =
        // 11; max 95 also gives 94/10+2 = 11, with the last tick clamped to 95. step must be
        // positive, and mConfig has already been set by the base constructor.
        mTickCount = (mConfig.max - mConfig.min - 1) / mConfig.step + 2;
    }

    /**
     * Values outside the range snap to an end, and others round down to a tick: min 0, step 10 and
     * value 47 give index 4, which is 40.
     */
    private int getIndexByValue(int value) {
        if (value >= mConfig.max) {
            return mTickCount - 1;
        }
        if (value <= mConfig.min) {
            return 0;
        }
        return (value - mConfig.min) / mConfig.step;
    }

    /**
     * Left offset of a cursor label centred on tick index, clamped to stay inside the bar view.
     * Example: a 1000 px bar, startX 20, width 960 and 11 ticks give 96 px per tick; index 5 with
     * a 60 px label gives 480+20-30 = 470. Spacing is divided as integers before it is multiplied.
     */
    private int getPos(int width, int startX, int index, View cursorView) {
        int pos = width / (mTickCount - 1) * index + startX - cursorView.getMeasuredWidth() / 2;
        int maxPos = width + startX * 2 - cursorView.getMeasuredWidth();
        if (pos > maxPos) {
            return maxPos;
        }
        if (pos < 0) {
            return 0;
        }
        return pos;
    }

    private void initView() {
        // 初始化RangeBar
        mTxtStartTick.setText(String.valueOf(mConfig.min));
        mTxtEndTick.setText(String.valueOf(mConfig.max));
        mRangeBar.setTickCount(mTickCount);
        // When no indices are set, the thumbs open at the full range.
        mRangeBar.setThumbIndices(mIndexLeft >= 0 ? mIndexLeft : 0,
                mIndexRight >= 0 ? mIndexRight : mTickCount - 1);
        mRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftPinIndex,
                    int rightPinIndex) {
                onRangeIndexChange(leftPinIndex, rightPinIndex);
            }
        });
    }

    @Override
    public List<String> getArgKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(mConfig.key + "_min");
        keys.add(mConfig.key + "_max");
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        if (mIndexLeft < 0 || mIndexRight < 0) {
            return args;
        }

        try {
            args.put(mConfig.key + "_min", getValueByIndex(mIndexLeft));
            args.put(mConfig.key + "_max", getValueByIndex(mIndexRight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        String desc = "";
        if (mIndexLeft >= 0 && mIndexRight >= 0) {
            if (mIndexLeft == mIndexRight) {
                desc = String.valueOf(getValueByIndex(mIndexLeft));
            } else {
                desc = String.format("%s-%s", getValueByIndex(mIndexLeft),
                        getValueByIndex(mIndexRight));
            }
        }
        if (!TextUtils.isEmpty(desc) && mConfig.show_label_on_desc && !TextUtils.isEmpty(
                mConfig.label)) {
            desc = mConfig.label + ":" + desc;
        }
        return desc;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.con_condition_range_bar, parent, false);

        mRangeBar = itemView.findViewById(R.id.rangebar);
        mTxtLeftCursor = itemView.findViewById(R.id.txt_left_cursor);
        mTxtRightCursor = itemView.findViewById(R.id.txt_right_cursor);
        mTxtStartTick = itemView.findViewById(R.id.txt_start_tick);
        mTxtEndTick = itemView.findViewById(R.id.txt_end_tick);

        TextView mTvSlideTip = itemView.findViewById(R.id.tv_slide_tip);
        mTvSlideTip.setVisibility(isViewInShortFilter() ? View.VISIBLE : View.GONE);

        TextView mTvLabel = itemView.findViewById(R.id.tv_label);
        mTvLabel.setVisibility(View.GONE);
        if (mConfig.show_label && !TextUtils.isEmpty(mConfig.label)) {
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(mConfig.label);
        }

        initView();
        return itemView;
    }

    /**
     * The bar starts half a thumb in from the view's edge; the library keeps that offset private.
     */
    public static float getBarMarginLeft(RangeBar rangeBar) {
        // Returns 0 if the private method cannot be found or called, so the labels are then placed
        // from the bar's edge.
        try {
            java.lang.reflect.Method method = RangeBar.class.getDeclaredMethod("getMarginLeft");
            method.setAccessible(true);
            return (Float) method.invoke(rangeBar);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs on every thumb change reported by the bar; it moves both labels and then stores and
     * reports the new indices.
     */
    protected void onRangeIndexChange(int leftPinIndex, int rightPinIndex) {
        mTxtLeftCursor.setText(getTickByIndex(leftPinIndex));
        mTxtRightCursor.setText(getTickByIndex(rightPinIndex));

        // getPos needs measured widths, so the labels are measured without a size limit after
        // their text changes.
        mTxtLeftCursor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));
        mTxtRightCursor.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED));

        int startX = (int) getBarMarginLeft(mRangeBar);
        // Width of the track between the two thumb margins.
        int width = mRangeBar.getWidth() - startX * 2;

        // When both thumbs share a tick, both labels sit at the same spot.
        if (leftPinIndex == rightPinIndex) {
            int pos = getPos(width, startX, leftPinIndex, mTxtLeftCursor);
            mTxtLeftCursor.setTranslationX(pos);
            mTxtRightCursor.setTranslationX(pos);
        } else {
            int posLeft = getPos(width, startX, leftPinIndex, mTxtLeftCursor);
            int posRight = getPos(width, startX, rightPinIndex, mTxtRightCursor);
            // If the labels overlap they are pushed 10 px apart: when the right label lies in the
            // right half, the left label moves to its left; otherwise the right label moves to the
            // right of the left one.
            if (mTxtLeftCursor.getWidth() + posLeft > posRight) {
                if (posRight > startX + width / 2) {
                    posLeft = posRight - mTxtLeftCursor.getWidth() - 10;
                } else {
                    posRight = posLeft + mTxtLeftCursor.getWidth() + 10;
                }
            }
            mTxtLeftCursor.setTranslationX(posLeft);
            mTxtRightCursor.setTranslationX(posRight);
        }

        // The first callback with nothing set and the thumbs spanning the whole range counts as
        // initial placement: the labels are positioned, but nothing is stored or reported. Later
        // callbacks, full range included, store and report.
        if (!hasIndexInited && mIndexLeft == -1 && mIndexRight == -1
                && leftPinIndex == getIndexByValue(mConfig.min)
                && getIndexByValue(mConfig.max) == rightPinIndex) {
            hasIndexInited = true;
            return;
        }

        mIndexLeft = leftPinIndex;
        mIndexRight = rightPinIndex;
        notifyValueChanged();
    }

    /**
     * Moves the thumbs back to the full range if the view exists, then marks the range unset and
     * reports the change.
     */
    @Override
    public void resetArgs() {
        if (checkViewCreated()) {
            mRangeBar.setThumbIndices(0, mTickCount - 1);
        }
        mIndexRight = -1;
        mIndexLeft = -1;
        notifyValueChanged();
    }

    /**
     * A missing side defaults to its end: only key_max 50, with min 0 and step 10, gives indices 0
     * and 5. No change is reported directly here.
     */
    @Override
    public void setArgs(JSONObject args) {
        if (args == null) {
            return;
        }

        String keyMin = mConfig.key + "_min";
        String keyMax = mConfig.key + "_max";
        // When neither key is present, the current range is left unchanged.
        if (!args.has(keyMin) && !args.has(keyMax)) {
            return;
        }

        if (args.has(keyMin)) {
            mIndexLeft = getIndexByValue(args.optInt(keyMin));
        } else {
            mIndexLeft = 0;
        }
        if (args.has(keyMax)) {
            mIndexRight = getIndexByValue(args.optInt(keyMax));
        } else {
            mIndexRight = mTickCount - 1;
        }

        if (checkViewCreated()) {
            mRangeBar.setThumbIndices(mIndexLeft, mIndexRight);
        }
    }

    @Override
    protected RangeBarCondition.Config createConfig(String source) {
        return JsonBundleUtils.fromJson(source, RangeBarCondition.Config.class);
    }

    private String getTickByIndex(int index) {
        return String.valueOf(getValueByIndex(index));
    }

    /**
     * Inverse of getIndexByValue: min plus index steps, capped at max and floored at 0. For
     * example, min 0, max 95, step 10 and index 10 give 95.
     */
    private int getValueByIndex(int index) {
        int value = mConfig.min + index * mConfig.step;
        value = Math.min(value, mConfig.max);
        return value < 0 ? 0 : value;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
    }
}
