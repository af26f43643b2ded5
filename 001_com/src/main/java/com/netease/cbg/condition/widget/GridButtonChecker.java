/*
 * Shows a grid of CheckOption buttons and tracks which ones are checked. setConfig loads the
 * options, may append a "show more" entry, sets columns and spacing, and builds a
 * GridButtonAdapter that holds the checked set. Every other method that touches checks, except
 * setMaxCheckedCount, needs setConfig to have run first. Style setters such as setPrefixUrl,
 * setLargeSize, setGrayStyle, setShowMore, setMoreText and setViewType are read only inside
 * setConfig, so they must be called before it. Clicks toggle a check, enforce the maximum count
 * and report labels to OnCheckChangedListener, while OnOptionClickListener hears every enabled
 * click.
 */
package com.netease.cbg.condition.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.netease.cbg.condition.R;
import com.netease.cbg.condition.adapter.GridButtonAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class GridButtonChecker extends ExpandGridView implements AdapterView.OnItemClickListener {
    protected int mViewType;
    private int mColumn = 0;
    private int mSpacing = -1;
    /**
     * 0 or less means no limit, because trimToMaxCount trims only when this is positive.
     */
    private int mMaxCheckedCount = 0;
    private OnCheckChangedListener mListener = null;
    private List<CheckOption> mOptions;
    private GridButtonAdapter mGridButtonAdapter;
    private String mPrefixUrl;
    private String mIndexPrefixUrl;
    private boolean mIsLargSize;
    private boolean mGrayStyle;
    /**
     * Set once the first option of a config has a group, and never cleared by later configs.
     */
    private boolean isNeedCalculateHeight;
    /**
     * Height found by setGridViewHeight; while it is positive, onMeasure uses it instead of the
     * measured height.
     */
    private int calculateHeight = 0;
    private boolean mShowBiggerPicture;
    private boolean mShowMore;
    private String mMoreText;
    OnOptionClickListener mOptionClickListener;

    /**
     * One button: label and value identify it, type tells a normal check from the show-more entry,
     * and disable with disable_tip blocks checking.
     */
    public static class CheckOption {
        public String label;
        public String value;
        public String letter;
        public String desc;
        public String symbol;
        public String group;
        public String group_name;
        public JsonElement depend_on_values;
        public String depend_on_args;
        public int group_priority = -1;

        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_SHOW_MORE = 1;
        public String icon_value;
        public String icon_format;
        public String pinyin;
        public List<CheckOption> values;
        public String sub_label;
        public boolean index;
        /**
         * Marked transient, so Gson leaves them out when serializing and parsing.
         */
        public transient boolean showGroup;
        public transient boolean shouldRowShowGroup;

        public int type;
        public boolean disable;
        public String disable_tip;

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof CheckOption) {
                CheckOption other = (CheckOption) obj;
                return TextUtils.equals(other.label, label) && TextUtils.equals(other.value, value);
            }
            return super.equals(obj);
        }
    }

    public interface OnCheckChangedListener {
        public void onCheckChanged(List<String> labels);
    }

    public interface OnOptionClickListener {
        public void onOptionClick(CheckOption checkOption);
    }

    public GridButtonChecker(Context context) {
        super(context);
        init(null, 0);
    }

    public GridButtonChecker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GridButtonChecker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(attrs, defStyle);
    }

    /**
     * Goes through init and then setConfig, so style setters called after this constructor do not
     * reach the adapter.
     */
    public GridButtonChecker(Context context, List<CheckOption> options, int columnNumber) {
        this(context, options, columnNumber, -1);
    }

    public GridButtonChecker(Context context, List<CheckOption> options, int columnNumber, int spacing) {
        this(context);
        setConfig(options, columnNumber, spacing);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Every constructor ends up here, so mOptions is never null, even before setConfig.
        mOptions = new ArrayList<CheckOption>();
    }

    public void setIndexPrefixUrl(String mIndexPrefixUrl) {
        this.mIndexPrefixUrl = mIndexPrefixUrl;
    }

    public void setLargeSize(boolean mIsLargSize) {
        this.mIsLargSize = mIsLargSize;
    }

    public void setGrayStyle(boolean grayStyle) {
        mGrayStyle = grayStyle;
    }

    public void setShowBiggerPicture(Boolean showBiggerPicture) {
        this.mShowBiggerPicture = showBiggerPicture;
    }

    /**
     * Builds a new adapter on each setConfig call from the current style fields, so later style
     * changes do not reach it. The click listener reads the button's tag as an Integer position,
     * so the adapter must tag each button that way.
     */
    private void createChildViews() {
        mGridButtonAdapter = new GridButtonAdapter(getContext());
        mGridButtonAdapter.setLargeSize(mIsLargSize);
        mGridButtonAdapter.setGrayStyle(mGrayStyle);
        mGridButtonAdapter.setPrefixUrl(mPrefixUrl);
        mGridButtonAdapter.setIndexPrefixUrl(mIndexPrefixUrl);
        mGridButtonAdapter.setShowBiggerPicture(mShowBiggerPicture);
        mGridButtonAdapter.mViewType = mViewType;
        mGridButtonAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                onCheckButtonClicked(mGridButtonAdapter.getItem(position));
            }
        });
        mGridButtonAdapter.setDatas(mOptions);
        setOnItemClickListener(this);
        setAdapter(mGridButtonAdapter);
        if (isNeedCalculateHeight) {
            // Posted, so the height pass runs after the current setup returns rather than during
            // it.
            post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.h("GridButtonChecker", "" + getHeight());
                    setGridViewHeight(GridButtonChecker.this);
                    LogHelper.h("GridButtonChecker", "" + getHeight());
                    mGridButtonAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void onCheckButtonClicked(CheckOption option) {
        // A disabled option is never toggled and no listener hears about it; the tip is shown only
        // when it is non-empty.
        if (option.disable) {
            if (!TextUtils.isEmpty(option.disable_tip)) {
                ToastUtils.showToastText(getContext(), option.disable_tip);
            }
            return;
        }
        // Only normal options change the checked set; a show-more click goes straight to the
        // option-click listener. Trimming runs after the toggle, so a new check can exceed the
        // limit until trimToMaxCount acts.
        if (option.type == CheckOption.TYPE_NORMAL) {
            mGridButtonAdapter.toggleCheckedOptions(option);
            trimToMaxCount();
            mGridButtonAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onCheckChanged(getLabels());
            }
        }
        if (mOptionClickListener != null) {
            mOptionClickListener.onOptionClick(option);
        }
    }

    private void trimToMaxCount() {
        if (mMaxCheckedCount > 0) {
            trimToSize(mMaxCheckedCount);
        }
    }

    private void trimToSize(int size) {
        mGridButtonAdapter.trimToSize(size);
        mGridButtonAdapter.notifyDataSetChanged();
    }

    /**
     * Labels come in the order of the adapter's checked list, and getValues works the same way for
     * values.
     */
    public List<String> getLabels() {
        List<String> labels = new ArrayList<String>();
        List<CheckOption> options = mGridButtonAdapter.getCheckedOptions();
        for (CheckOption option : options) {
            labels.add(option.label);
        }
        return labels;
    }

    public List<String> getValues() {
        List<String> values = new ArrayList<String>();
        for (CheckOption option : mGridButtonAdapter.getCheckedOptions()) {
            values.add(option.value);
        }
        return values;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Lets the superclass measure first, then replaces only the height once setGridViewHeight
        // has stored one.
        if (calculateHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), calculateHeight);
        }
    }

    public void resetCheck() {
        resetCheck(true);
    }

    public void setCheckedLabels(List<String> labels, boolean notify) {
        setCheckedLabels(labels, notify, false);
    }

    /**
     * Options are reduced to labels, so an option with the same label is checked even if its value
     * differs.
     */
    public void setCheckedOptions(List<CheckOption> options, boolean notify) {
        List<String> labels = CollectionUtils.transform(options, new CollectionUtils.Transformer<CheckOption, String>() {
            @Override
            public String transfer(CheckOption obj) {
                return obj.label;
            }
        });
        setCheckedLabels(labels, notify);
    }

    /**
     * Matches by CheckOption.equals in the order given, ignores options that are not in mOptions,
     * and redraws without calling OnCheckChangedListener.
     */
    public void setCheckedOptionsTotal(List<CheckOption> options) {
        trimToSize(0);
        for (int i = 0; i < options.size(); i++) {
            CheckOption checkOption = options.get(i);
            if (mOptions.contains(checkOption)) {
                mGridButtonAdapter.addCheckedOptions(checkOption);
            }
        }
        mGridButtonAdapter.notifyDataSetChanged();
    }

    public void setConfig(List<CheckOption> options, int columnNumber) {
        setConfig(options, columnNumber, -1);
    }

    /**
     * Adds one height per row by building the first view of each row and measuring it
     * unconstrained; with 7 items and 3 columns it measures items 0, 3 and 6. Each row also adds
     * this view's vertical spacing, the last row included. The total goes into the layout params
     * and into calculateHeight, which stops onMeasure from shrinking it back.
     */
    public void setGridViewHeight(GridView gridView) {
        Adapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int num = gridView.getNumColumns();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i += num) {
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + getVerticalSpacing();
        }
        LogHelper.h("GridButtonChecker", "totalHeight" + " = " + totalHeight);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
        setMeasuredDimension(getWidth(), totalHeight);
        calculateHeight = totalHeight;
    }

    /**
     * Applies at once if the adapter exists; otherwise the limit is first enforced on the next
     * normal click.
     */
    public void setMaxCheckedCount(int maxCheckedCount) {
        mMaxCheckedCount = maxCheckedCount;
        if (mGridButtonAdapter != null) {
            trimToMaxCount();
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        mListener = listener;
    }

    public void setOnOptionClickListener(OnOptionClickListener optionClickListener) {
        mOptionClickListener = optionClickListener;
    }

    public void setPrefixUrl(String prefixUrl) {
        mPrefixUrl = prefixUrl;
    }

    public void setValues(List<String> values) {
        setValues(values, true);
    }

    public void setValues(List<String> values, boolean notify) {
        setValues(values, notify, false);
    }

    public void update() {
        update(true);
    }

    /**
     * Clears the checks through trimToSize(0) and reports the resulting labels only when notify is
     * true and a listener is set.
     */
    public void resetCheck(boolean notify) {
        trimToSize(0);
        mGridButtonAdapter.notifyDataSetChanged();
        if (mListener != null && notify) {
            mListener.onCheckChanged(getLabels());
        }
    }

    /**
     * With isAdd false the current checks are dropped first. Matching walks mOptions, so options
     * are added in grid order and every option sharing a listed label is checked.
     */
    public void setCheckedLabels(List<String> checkedLabels, boolean notify, boolean isAdd) {
        if (!isAdd) {
            trimToSize(0);
        }
        for (int i = 0; i < mOptions.size(); i++) {
            CheckOption checkOption = mOptions.get(i);
            if (checkedLabels.contains(checkOption.label)) {
                mGridButtonAdapter.addCheckedOptions(checkOption);
            }
        }
        mGridButtonAdapter.notifyDataSetChanged();
        if (notify && mListener != null) {
            mListener.onCheckChanged(getLabels());
        }
    }

    /**
     * The caller's list is copied into mOptions, so later changes to it do not affect the grid.
     * Only the first option's group decides whether the height pass is needed.
     */
    public void setConfig(List<CheckOption> options, int columnNumber, int spacing) {
        mOptions.clear();
        if (options != null) {
            mOptions.addAll(options);
        }
        if (!CollectionUtils.isEmpty(options) && !TextUtils.isEmpty(options.get(0).group)) {
            isNeedCalculateHeight = true;
        }
        // The show-more entry is appended last, with label mMoreText and no value.
        if (mShowMore) {
            CheckOption option = new CheckOption();
            option.label = mMoreText;
            option.type = CheckOption.TYPE_SHOW_MORE;
            mOptions.add(option);
        }
        mColumn = columnNumber;
        // A spacing of -1 selects con_padding_L, but any prefix URL overrides both this default
        // and an explicit spacing with con_padding_S.
        mSpacing = (spacing == -1) ? ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_L) : spacing;
        if (!TextUtils.isEmpty(mPrefixUrl) || !TextUtils.isEmpty(mIndexPrefixUrl)) {
            mSpacing = ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_S);
        }
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        setNumColumns(mColumn);
        setVerticalSpacing(mSpacing);
        setHorizontalSpacing(mSpacing);
        createChildViews();
    }

    /**
     * Values containing a comma are matched as a whole set by compareValue; other values need an
     * exact entry in candidateValues.
     */
    public void setValues(List<String> candidateValues, boolean notify, boolean isAdd) {
        if (!isAdd) {
            trimToSize(0);
        }
        for (int i = 0; i < mOptions.size(); i++) {
            String option = mOptions.get(i).value;
            // the "show more" option carries no value
            if (option != null && option.contains(",")) {
                if (compareValue(candidateValues, option)) {
                    mGridButtonAdapter.addCheckedOptions(mOptions.get(i));
                }
                continue;
            }
            if (candidateValues.contains(mOptions.get(i).value)) {
                mGridButtonAdapter.addCheckedOptions(mOptions.get(i));
            }
        }
        mGridButtonAdapter.notifyDataSetChanged();
        if (notify && mListener != null) {
            mListener.onCheckChanged(getLabels());
        }
    }

    public void update(boolean notify) {
        mGridButtonAdapter.notifyDataSetChanged();
        if (mListener != null && notify) {
            mListener.onCheckChanged(getLabels());
        }
    }

    /**
     * True only when value has as many comma-separated parts as lists has entries and each part is
     * in lists. With lists ["a","b"], "a,b" and "b,a" match, but "a" and "a,b,c" do not.
     */
    private boolean compareValue(List<String> lists, String value) {
        String leftValues[] = value.split(",");
        if (leftValues.length != lists.size()) {
            return false;
        }
        for (String lValue : leftValues) {
            if (!lists.contains(lValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckOption option = mGridButtonAdapter.getItem(position);
        onCheckButtonClicked(option);
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
    }

    public void setMoreText(String moreText) {
        mMoreText = moreText;
    }

    public void setViewType(int mViewType) {
        this.mViewType = mViewType;
    }

    public static class EmptyPlaceHolderOption extends CheckOption {
    }
}
