/*
 * Lets the user pick one value from tabbed option pages and turns that choice into request
 * arguments. Each configured Option becomes a tab whose page holds a single-choice
 * GridButtonChecker listing that Option's sub-options. In search or subscribe views a flat checker
 * of default_options is returned instead, and its "more" entry opens the condition drawer. The
 * chosen Option, its index, the checked labels and the holder showing them are shared by both
 * checkers, the pager and the args methods; the paths that change a selection update this state
 * and then call notifyValueChanged. getArgs and setArgs convert between checked labels and
 * sub-option values, under key alone or under key plus sub_key.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioGroupSelectCondition extends BaseConfigCondition<RadioGroupSelectCondition.Config> {
    /**
     * Parsed from the condition JSON by createConfig. A non-empty sub_key makes getArgs write the
     * Option's own value under key and the chosen sub-values under sub_key. column sets grid
     * columns: the default checker uses it when positive, else 3, and each page uses at least 3.
     */
    protected static class Config extends BaseConfig {
        private String key;
        private String sub_key; // 子控件的key值

        private String fold_orientation;
        /**
         * Non-empty text turns on the default checker's show-more entry and is used as its text.
         */
        private String default_options_show_more; // 默认label显示更多

        private List<GridButtonChecker.CheckOption> default_options;
        private List<Option> options; // 选项
        private int column;
    }

    // 选项
    private static class Option {
        private String label;
        /**
         * When sub_key is set, setArgs matches the key's arg exactly against value; label is both
         * the tab title and the prefix of getValueDesc.
         */
        private String value;
        private List<GridButtonChecker.CheckOption> options; // 子页选项
    }

    private GridButtonChecker mChecker;

    private LinearLayout mLayoutContainer;
    private ViewPager mViewPager;
    private List<ItemViewHolder> mViewItems = new ArrayList<>();

    /**
     * Holder whose checker currently shows the selection, or null; the other pages are cleared
     * when compared against it.
     */
    private ItemViewHolder mSelectedViewHolder = null;

    /**
     * Option whose page owns the current selection; null means no value, and getArgs then returns
     * an empty object.
     */
    private Option mOption;
    /**
     * Index of mOption in mConfig.options and of its holder in mViewItems; reset to 0 when nothing
     * is selected.
     */
    private int mCurrentIndex = 0;

    public RadioGroupSelectCondition(ConditionFactory factory, Context context,
            JSONObject conditionObject) {
        super(factory, context, conditionObject);
    }

    private View getCustomTabView(String tabTitle, TabLayout tabLayout) {
        View customLayout = LayoutInflater.from(tabLayout.getContext()).inflate(
                R.layout.con_condition_layout_tab_item, tabLayout, false);
        customLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = customLayout.findViewById(R.id.tv_tab_item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(
                R.dimen.con_size_M));
        tv.setText(tabTitle);
        return customLayout;
    }

    /**
     * Compares value against each sub-option's value, skipping sub-options whose value is null;
     * labels are not checked.
     */
    private boolean hasValue(String value, Option option) {
        for (GridButtonChecker.CheckOption o : option.options) {
            if (o.value == null) {
                continue;
            }
            if (o.value.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Labels currently checked, read by both checkers, getArgs and getValueDesc; setCheckLabels
     * copies into this list rather than keeping the caller's list.
     */
    private List<String> mCheckedLabels = new ArrayList<>();

    /**
     * A null list simply clears the selection.
     */
    private void setCheckLabels(List<String> checkedLabels) {
        mCheckedLabels.clear();
        if (checkedLabels != null) {
            mCheckedLabels.addAll(checkedLabels);
        }
    }

    /**
     * Picks the first Option whose sub-options include value; if none does, mOption and
     * mCurrentIndex keep their earlier values.
     */
    private void setOptionByValue(String value) {
        for (int index = 0; index < mConfig.options.size(); index++) {
            Option op = mConfig.options.get(index);
            if (hasValue(value, op)) {
                mOption = op;
                mCurrentIndex = index;
                break;
            }
        }
    }

    /**
     * Mirrors mCheckedLabels onto the flat default checker, which exists only in search or
     * subscribe views.
     */
    private void updateDefaultChecker() {
        if (checkViewCreated()) {
            if (mChecker != null) {
                mChecker.setCheckedLabels(mCheckedLabels, false);
            }
        }
    }

    /**
     * Shows the page at mCurrentIndex and checks its labels, first clearing a different page that
     * held the selection, so only one page shows a check.
     */
    private void updateViewPager() {
        if (checkViewCreated()) {
            final ItemViewHolder itemView = mViewItems.get(mCurrentIndex);
            if (itemView != mSelectedViewHolder) {
                if (mSelectedViewHolder != null) {
                    mSelectedViewHolder.checker.resetCheck(false);
                }
                mSelectedViewHolder = itemView;
            }
            // Switching page and checking labels are posted 50 ms later on the checker's queue, so
            // mCurrentIndex is read when the task runs, not now.
            itemView.checker.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mCurrentIndex);
                    itemView.checker.setCheckedLabels(mCheckedLabels, false);
                }
            }, 50);
        }
    }

    /**
     * Maps the checked labels back to mOption's sub-option values and joins them with commas.
     * Example: labels ["Low"] mapping to ["1"] give {key: "1"} without sub_key, or {key: "a",
     * sub_key: "1"} with sub_key when mOption.value is "a".
     */
    @Override
    public JSONObject getArgs() {
        JSONObject args = new JSONObject();
        if (mOption != null) {
            List<String> realValues = ConditionUtil.optionLabelToValues(mOption.options,
                    mCheckedLabels);
            if (TextUtils.isEmpty(mConfig.sub_key)) {
                // Without sub_key, an empty value list writes no key at all.
                if (!CollectionUtils.isEmpty(realValues)) {
                    try {
                        args.put(mConfig.key, UrlUtils.joinNonEmpty(realValues, ","));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With sub_key, both keys are written even when realValues is empty.
                try {
                    args.put(mConfig.key, mOption.value);
                    args.put(mConfig.sub_key, UrlUtils.joinNonEmpty(realValues, ","));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return args;
    }

    /**
     * Pages are built up front in onCreateView; the adapter only attaches and detaches the
     * holders' views, so a page keeps its checker state between visits.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mViewItems == null ? 0 : mViewItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ItemViewHolder holder = mViewItems.get(position);
            holder.checker.setVisibility(View.VISIBLE);
            holder.checker.setPadding(0, 0, 0, 0);
            container.addView(holder.mView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return holder.mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewItems.get(position).mView);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever the
            // adapter reports a data change.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list as the pages; onCreateView then replaces each tab
            // with a custom view built from the same label.
            return mConfig.options.get(position).label;
        }
    };

    @Override
    public View onCreateView(ViewGroup parent) {

        mLayoutContainer = new LinearLayout(mContext);
        mLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        // In search and subscribe views a flat single-choice checker of default_options is built,
        // and it is returned instead of the tab container.
        if (isViewInSearch() || isViewInSubsribe()) {
            mChecker = new GridButtonChecker(mContext);
            if (!TextUtils.isEmpty(mConfig.default_options_show_more)) {
                mChecker.setShowMore(true);
                mChecker.setMoreText(mConfig.default_options_show_more);
            }
            mChecker.setConfig(mConfig.default_options,
                    mConfig.column > 0 ? mConfig.column : 3);
            mChecker.setMaxCheckedCount(1);
            mChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
                @Override
                public void onOptionClick(GridButtonChecker.CheckOption option) {
                    switch (option.type) {
                        case 0: // normal option
                            // Clicking the label that is already checked clears the whole
                            // selection, like a radio toggle.
                            if (mCheckedLabels.contains(option.label)) {
                                mOption = null;
                                mCurrentIndex = 0;
                                mCheckedLabels.clear();
                                if (mSelectedViewHolder != null) {
                                    mSelectedViewHolder.checker.resetCheck(false);
                                    mSelectedViewHolder = null;
                                }
                            } else {
                                mCheckedLabels.clear();
                                mCheckedLabels.add(option.label);
                                // The clicked value selects the Option whose sub-options contain
                                // it, and the pager moves to that page.
                                setOptionByValue(option.value);
                                if (mOption != null) {
                                    updateViewPager();
                                }
                            }
                            notifyValueChanged();
                            break;
                        case 1: // "more" option opens the drawer
                            // The drawer is told which condition it serves before it opens.
                            if (getConditionDrawerHelper() != null) {
                                ConditionDrawerHelper helper = getConditionDrawerHelper();
                                helper.setCondition(RadioGroupSelectCondition.this);
                                helper.openDrawer();
                            }
                            break;
                    }
                }
            });
        }

        // Rebuilding clears the old holders, so indices in mViewItems line up with mConfig.options
        // again.
        mViewItems.clear();
        mSelectedViewHolder = null;
        for (int index = 0; index < mConfig.options.size(); index++) {
            final Option option = mConfig.options.get(index);

            View itemLayout = LayoutInflater.from(mContext).inflate(
                    R.layout.con_condition_radio_group_select_item, mLayoutContainer, false);
            ScrollView scrollView = new ScrollView(parent.getContext());
            itemLayout.setPadding(0, ResourceUtils.getDimensionPixelSize2(
                    R.dimen.con_padding_M), 0, 0);
            scrollView.addView(itemLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            final ItemViewHolder holder = new ItemViewHolder(scrollView);

            holder.checker = itemLayout.findViewById(R.id.grid_butto_checker);
            // Pages use at least 3 columns: column 2 gives 3 here but 2 on the default checker.
            holder.checker.setConfig(option.options,
                    Math.max(mConfig.column, 3));
            holder.checker.setMaxCheckedCount(1);
            holder.checker.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The tag stores the page index, which the change listener reads back.
            holder.checker.setTag(Integer.valueOf(index));
            holder.checker.setOnCheckChangedListener(
                    new GridButtonChecker.OnCheckChangedListener() {
                        @Override
                        public void onCheckChanged(List<String> checkedLabels) {
                            // Checking in any page makes that page's Option the selection and
                            // mirrors the labels onto the default checker.
                            mOption = option;
                            mCurrentIndex = (Integer) holder.checker.getTag();
                            setCheckLabels(checkedLabels);

                            if (mSelectedViewHolder != holder) {
                                mSelectedViewHolder = holder;
                            }
                            updateDefaultChecker();
                            notifyValueChanged();

                            // When mViewType is 4 and a drawer helper exists, a pick confirms the
                            // drawer at once.
                            if (mViewType == 4
                                    && mConditionDrawerHelper != null) {
                                mConditionDrawerHelper.onConfirm();
                            }
                        }
                    });

            // Restores a selection made through setArgs before this view existed, and marks this
            // page as the selected one.
            if (mOption == option && !CollectionUtils.isEmpty(mCheckedLabels)) {
                holder.checker.setCheckedLabels(mCheckedLabels, true);
                mSelectedViewHolder = holder;
            }

            mViewItems.add(holder);
        }

        mViewPager = new NoSwipeViewPager(mLayoutContainer.getContext());
        final TabLayout mTabLayout = (TabLayout) LayoutInflater.from(
                mLayoutContainer.getContext()).inflate(R.layout.con_layout_tablayout,
                mLayoutContainer, false);
        mTabLayout.setHorizontalFadingEdgeEnabled(false);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so getTabAt(index) below exists for
        // each option.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int index = 0; index < mConfig.options.size(); index++) {
            final Option option = mConfig.options.get(index);
            mTabLayout.getTabAt(index).setCustomView(getCustomTabView(option.label, mTabLayout));
        }

        // The tab strip takes the theme's actionBarSize as its height, or 80dp when the theme does
        // not define it.
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (mLayoutContainer.getContext().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    mLayoutContainer.getContext().getResources().getDisplayMetrics());
        } else {
            actionBarHeight = DisplayUtil.dip2px(mLayoutContainer.getContext(),
                    80);
        }
        mLayoutContainer.addView(mTabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));

        LayoutInflater.from(mLayoutContainer.getContext()).inflate(R.layout.con_divider_line,
                mLayoutContainer);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to a page that does not hold the selection clears any checks there; the
                // selected page keeps its checks.
                if (mSelectedViewHolder != null && mViewItems.get(position)
                        != mSelectedViewHolder) {
                    mViewItems.get(position).checker.resetCheck(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mLayoutContainer.addView(mViewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The tab container above is built and kept even when the flat checker is the view
        // returned.
        if (isViewInSearch() || isViewInSubsribe()) {
            return mChecker;
        }
        return mLayoutContainer;
    }

    /**
     * Clears the visible checks only when the view exists; the state is cleared in every case and
     * one change is reported.
     */
    @Override
    public void resetArgs() {
        if (checkViewCreated()) {
            if (mSelectedViewHolder != null) {
                mSelectedViewHolder.checker.resetCheck(false);
                mSelectedViewHolder = null;
            }
            if (mChecker != null) {
                mChecker.resetCheck(false);
            }
        }
        mOption = null;
        mCurrentIndex = 0;
        mCheckedLabels.clear();
        notifyValueChanged();
    }

    /**
     * Without sub_key, the key's value is looked up among all sub-option values. With sub_key it
     * must equal an Option's own value, and sub_key supplies comma-separated sub-values. Example:
     * {key: "a", sub_key: "1,2"} selects the Option with value "a" and checks the labels of its
     * sub-values "1" and "2".
     */
    @Override
    public void setArgs(JSONObject args) {
        if (args == null) {
            return;
        }

        if (!args.has(mConfig.key)) {
            return;
        }
        String value = args.optString(mConfig.key);
        if (TextUtils.isEmpty(mConfig.sub_key)) {
            setOptionByValue(value);
        } else {
            for (int index = 0; index < mConfig.options.size(); index++) {
                Option op = mConfig.options.get(index);
                if (TextUtils.equals(op.value, value)) {
                    mOption = op;
                    mCurrentIndex = index;
                    break;
                }
            }
            value = args.optString(mConfig.sub_key);
        }

        // mOption is not cleared first, so when nothing matched, an earlier Option is used with
        // the new values.
        if (mOption == null) {
            return;
        }

        List<String> optionList = Arrays.asList(value.split(","));
        List<String> labels = ConditionUtil.optionValueToLabels(mOption.options, optionList);
        setCheckLabels(labels);

        // Safe to run before the view exists: both update helpers return early, and onCreateView
        // restores the labels later.
        updateDefaultChecker();
        updateViewPager();
        notifyValueChanged();
    }

    @Override
    protected Config createConfig(String source) {
        return JsonBundleUtils.fromJson(source, Config.class);
    }

    /**
     * Empty when nothing is selected. Otherwise it is the Option's label followed directly by the
     * joined labels, with no separator: "Tab" and ["A"] give "TabA".
     */
    @Override
    public String getValueDesc() {
        if (mOption == null || mOption.label == null || mCheckedLabels.size() == 0) {
            return "";
        }
        return mOption.label + UrlUtils.joinNonEmpty(mCheckedLabels, ",");
    }

    @Override
    public boolean showDrawerControl() {
        return false;
    }

    /**
     * Pairs each page's scroll view with the checker inside it.
     */
    private static class ItemViewHolder extends AbsViewHolder {

        private GridButtonChecker checker;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
