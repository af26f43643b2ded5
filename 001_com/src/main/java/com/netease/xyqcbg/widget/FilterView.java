/*
 * Builds and runs a configurable search-filter panel. `init` reads the filter configuration, can
 * narrow its search types with a whitelist, inflates the layout and wires the search-type spinner,
 * the clear buttons and the index lists. Choosing a search type (from the spinner, from
 * `setFilterConfig` or from the other-category popup) clears `mFilterConditions` and rebuilds it,
 * with its views, from the configuration's JSON conditions for that key, then calls `restoreArgs`.
 * `getArgs`, `setArgs`, `resetArgs`, `checkArgs`, the label getters and `setDependOnValues` all
 * walk that list, and `checkConditionHide` keeps hidden conditions out of the arguments, labels
 * and the all-checked test. When index scrolling is enabled, a left title list, a horizontal list
 * of conditions that hold values, and the `IndexScrollView` are kept in step.
 */
package com.netease.xyqcbg.widget;

import tracking.ClickEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.GreyManager;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionDrawerHelper;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.condition.IConditionContainer;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.filterindex.FilterResultAdapter;
import com.netease.cbg.module.filterindex.IndexScrollView;
import com.netease.cbg.module.filterindex.IndexTitleAdapter;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.dialog.OtherCategoryDialog;
import com.netease.xyqcbg.model.QueryOtherCategory;
import com.netease.cbg.viewholder.SearchType;
import com.netease.xyqcbg.model.ServerTypeInfo;

import account.login.SearchConditionConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract because subclasses must supply `focusEmpty`. They can also override `getViewType`,
 * `restoreArgs` and the protected argument and hide helpers. As an `IConditionContainer`, it
 * receives dependency changes from its conditions through `setDependOnValues`.
 */
public abstract class FilterView extends FrameLayout implements IConditionContainer {
    /**
     * Static hook shared by every instance. When it is non-null and `ThunderUtil.canDrop` accepts
     * a call's arguments and id, the method returns what `ThunderUtil.drop` or `dropVoid` gives
     * and skips its own body. Each anonymous class below declares its own static field of this
     * name, which shadows this one inside that class. Lambdas have no such field, so their checks
     * read this one.
     */
    public static Thunder thunder;
    protected AppCompatSpinner mSpinnerSearchtype;  // 搜索类型下拉选择
    protected AppCompatSpinner mSpinnerServiceSelect;  // 区服类型下拉选择

    protected View mLayoutClear;  // 清除筛选条件按钮容器
    protected FrameLayout mTopContainer;  // 顶部容器
    protected IndexTitleAdapter mIndexTitleAdapter;  // 左侧索引标题适配器
    protected ServerTypeInfo mSelectTypeInfo;  // 当前选择的服务器类型信息
    /**
     * Rebuilt by `createConditions` for every search-type switch. The list order matches the order
     * in which condition views and dividers are added to `mConditionContainer`, and
     * `showConditions` depends on that pairing.
     */
    protected ArrayList<FilterCondition> mFilterConditions = new ArrayList<>();  // 筛选条件列表（动态生成）
    /**
     * Set in `init`. `getFilterConfig`, `createConditions` and the drawer helper all read it, so
     * `init` must run before any other method that touches conditions.
     */
    ProductContext mProductFactory;  // 业务工厂类（用于创建各类实例）
    protected OnConfirmListener mOnConfirmListener = null;  // 通用确认监听器
    protected OnDeepSeekConfirmListener mOnDeepSeekConfirmListener = null;  // DeepSeek 确认监听器

    private ImageView mIvOtherArrow;  // “其他分类”箭头图标
    /**
     * May be null when `init` gets no product context or no configuration. `initSpinnerSearchType`
     * then hides the search-type row, but methods that index into this list need it to be set.
     */
    private List<Map<String, String>> mSearchTypes;  // 当前可用的搜索类型列表（来自筛选配置）
    private ViewGroup mConditionContainer;  // 筛选条件的总容器
    private Button mBtnNormalConfirm;  // 普通版本“确定”按钮
    private Button mBtnDeepSeekConfirm;
    private ConditionDrawerHelper mDrawerHelper;  // 条件抽屉助手类，用于展开/收起筛选面板
    private OtherCategoryDialog mOtherCategoryListDialog;  // “其他分类”弹窗实例
    private RecyclerView mIndexTitleRv;  // 左侧索引标题列表视图
    private RecyclerView mFilterResultRv;  // 已选筛选项列表视图（横向）
    private FilterConfigGetter mFilterConfigGetter;  // 配置获取接口（支持外部动态获取筛选配置）
    private FilterResultAdapter mResultAdapter;  // 筛选结果列表适配器（用于显示已选项）
    private IndexScrollView mScrollView;  // 主滚动容器（可索引式跳转）
    private OnFilterViewCreatedListener mCreatedListener;  // 自定义筛选视图创建完成监听器
    private TextView mTvOtherCategoryDesc;  // “其他分类”当前选中的分类名称
    private View mClearAllFilterView;  // 一键清空筛选条件按钮
    private LinearLayout mTvTitleBar;  // 标题栏容器
    private View mLayoutListCategoryOtherView;  // “其他分类”入口布局
    private View mLayoutScrollInnner;  // 筛选内容内层布局（点击时清除焦点）

    private List<SearchType> mSearchTypeWhiteList;  // 搜索类型白名单（用于控制可用搜索类型）
    private List<QueryOtherCategory> mQueryOtherCategorys = new ArrayList<>();  // 其他分类查询列表（来自配置）
    private List<String> mFilterConditionKeyBlackList;  // 条件 Key 黑名单（用于屏蔽某些条件）

    /**
     * Starts at -1, so the first position the spinner reports always differs from it and causes a
     * condition build. Both the selection listener and `setFilterConfig` update it to the position
     * last switched to.
     */
    protected int mCurrentPos = -1;  // 当前选中的搜索类型索引
    /**
     * Set to true only in the material branch of `setCategorySearchType`. `showOtherListDialog`
     * opens the popup only while it is true.
     */
    public boolean mIsNeedShowMaterialFlag = false;  // 是否允许弹出材料分类选择弹窗
    /**
     * Reset to -1 by `switchSearchType` for non-material types. It is set by a popup choice or by
     * `setCategorySearchType`. Readers such as `getCurrentSearchType` and the popup's initial
     * selection treat a negative value as category 0.
     */
    private int mCategorySelectIndex = -1;  // 当前选中的“其他分类”索引（默认 -1 表示未选择）

    /**
     * 是否支持左侧索引滚动
     */
    protected boolean mSupportIndexScrollView = false;
    /**
     * While true, the scroll view's index-change callback does not move the left title selection.
     * This keeps a tap-driven scroll from being overridden by the positions it passes through.
     */
    boolean userClickLeftTab = false;
    /**
     * Kept as a single field instance so that `scrollViewIndex` can cancel exactly the pending
     * reset it posted before.
     */
    private final Runnable mResetClickLeftTabRunnable = () -> {
        this.userClickLeftTab = false;
    };

    protected boolean mShowTitleBar = true;  // 是否显示标题栏（默认显示）

    private boolean hasInitSetSwitchSearchType = false;

    //搜索类型下拉框适配器
    private ListBaseAdapter<Map<String, String>> mSearchTypeAdapter = new ListBaseAdapter<Map<String, String>>(getContext()) {
        public static Thunder thunder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 25225)) {
                    return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 25225);
                }
            }
            ThunderUtil.canTrace(25225);
            // The collapsed spinner view reuses `convertView` when one is given and inflates a new
            // item only when it is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.xyq_include_search_type_item, parent, false);

            }
            ((TextView)convertView.findViewById(R.id.txt_name)).setText(FilterView.this.mSearchTypes.get(position).get("name"));
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 25226)) {
                    return (View) ThunderUtil.drop(new Object[]{new Integer(position), convertView, parent}, argTypes, this, thunder, false, 25226);
                }
            }
            ThunderUtil.canTrace(25226);
            // The drop-down row ignores `convertView` and inflates a new row, with no parent, on
            // every call.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_spinner_dropdown, null);
            TextView tvLabel = convertView.findViewById(R.id.tv_label);
            View divider = convertView.findViewById(R.id.view_divider);
            tvLabel.setText(FilterView.this.mSearchTypes.get(position).get("name"));
            // Dividers appear only between rows. With three search types, rows 0 and 1 show a
            // divider and row 2, the last, hides it.
            if (position != FilterView.this.mSearchTypes.size() - 1) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }
            return convertView;
        }
    };

    /*
    初始化组件：通过传入 ProductFactory 工厂类初始化整个搜索筛选视图组件。
    初始化内容：初始化布局结构、搜索类型、索引滚动视图、RecyclerView 等。
     */
    public void init(ProductContext productFactory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productFactory}, argTypes, this, thunder, false, 25233)) {
                ThunderUtil.dropVoid(new Object[]{productFactory}, argTypes, this, thunder, false, 25233);
                return;
            }
        }
        ThunderUtil.canTrace(25233);

        // In the layout editor nothing is inflated or wired, so the view stays an empty
        // `FrameLayout`.
        if (!this.isInEditMode()) {
            this.mProductFactory = productFactory;

            /*判空：若 productFactory 或筛选配置为空，则跳过以下处理
            缓存搜索类型：从筛选配置中获取搜索类型列表。mSearchTypes
            筛选搜索类型白名单：如果白名单不空则筛选
            缓存其他类别查询项：如果配置中存在 otherCategories，则缓存。mQueryOtherCategorys
             */
            if (productFactory != null && getFilterConfig() != null) {
                // Starts from the configuration's full list of search-type maps, each read by its
                // `key` and `name` entries.
                this.mSearchTypes = getFilterConfig().getSearchTypes();
                // The whitelist keeps matching maps in whitelist order, not configuration order.
                // For example, whitelist [B, A] over types [A, B, C] gives [B, A]. Entries with a
                // null `searchType` are skipped, and a key matching several maps adds each of
                // them.
                if (!CollectionUtils.isEmpty(this.mSearchTypeWhiteList)) {
                    List<Map<String, String>> searchTypes = new ArrayList<>();
                    for (SearchType searchType : this.mSearchTypeWhiteList) {
                        if (searchType.searchType == null) {
                            continue;
                        }
                        for (Map<String, String> map : this.mSearchTypes) {
                            if (searchType.searchType.equals(map.get("key"))) {
                                searchTypes.add(map);
                            }
                        }
                    }

                    // If no whitelist entry matched, the full configuration list is kept rather
                    // than leaving the spinner empty.
                    if (searchTypes.size() > 0) {
                        this.mSearchTypes = searchTypes;
                    }
                }

                // The configuration's other categories are appended to `mQueryOtherCategorys`.
                // `isCategorySearchNameOther`, `isCategorySearchTypeOther` and
                // `setCategorySearchType` search that list.
                if (getFilterConfig().otherCategories != null) {
                    this.mQueryOtherCategorys.addAll(getFilterConfig().otherCategories);
                }
            }

            // 2、加载布局文件并初始化控件
            inflate(getContext(), R.layout.widget_filter_view, this);

            /* 3、（抽屉辅助）
            创建 ConditionDrawerHelper 并绑定抽屉布局容器。
             */
            mDrawerHelper = new ConditionDrawerHelper(mProductFactory.getConditionFactory(), getContext());
            // `setNewDrawerContainer` also hides this container until the helper opens it.
            setNewDrawerContainer((ViewGroup)this.findViewById(R.id.layout_new_drawer));

            // 4、隐藏“其他分类”选项，并设置点击监听器，点击时触发 showOtherCategoryListDialog()。
            mLayoutListCategoryOtherView = this.findViewById(R.id.layout_list_category_other_view);
            // The entry stays hidden until `showOtherCategoryView` sees the material search type
            // and shows it.
            mLayoutListCategoryOtherView.setVisibility(View.GONE);
            mLayoutListCategoryOtherView.setOnClickListener(this.mListCategoryOtherListener);

            // 5、绑定控件引用：为后续 UI 更新和事件绑定做好准备。包括：
            // 搜索类型下拉框、区服选择下拉框、滚动容器、条件容器、确认按钮等

            mTvOtherCategoryDesc = findViewById(R.id.txt_value_desc);
            mIvOtherArrow = findViewById(R.id.imageview_arrow);
            this.mLayoutScrollInnner = this.findViewById(R.id.layout_scroll_inner);
            this.mScrollView = (IndexScrollView)this.findViewById(R.id.scroll_view);
            this.mSpinnerSearchtype = (AppCompatSpinner)this.findViewById(R.id.spinner_search_type);
            // After each touch, the spinner is laid out again 250 ms later. Returning false leaves
            // the touch to the spinner's own handling, so the drop-down still opens.
            this.mSpinnerSearchtype.setOnTouchListener((v, event) -> {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, MotionEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{v, event}, argTypes, this, thunder, false, 25280)) {
                        return (Boolean)ThunderUtil.drop(new Object[]{v, event}, argTypes, this, thunder, false, 25280);
                    }
                }

                ThunderUtil.canTrace(25280);
                v.postDelayed(() -> {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 25281)) {
                        ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 25281);
                    } else {
                        ThunderUtil.canTrace(25281);
                        mSpinnerSearchtype.requestLayout();
                    }
                }, 250L);
                return false;
            });
            this.mSpinnerServiceSelect = (AppCompatSpinner)this.findViewById(R.id.spinner_service_select);
            // Same delayed re-layout as the search-type spinner, applied to the server-type
            // spinner.
            this.mSpinnerServiceSelect.setOnTouchListener((v, event) -> {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, MotionEvent.class};
                    if (ThunderUtil.canDrop(new Object[]{v, event}, argTypes, this, thunder, false, 25278)) {
                        return (Boolean)ThunderUtil.drop(new Object[]{v, event}, argTypes, this, thunder, false, 25278);
                    }
                }

                ThunderUtil.canTrace(25278);
                v.postDelayed(() -> {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 25279)) {
                        ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 25279);
                    } else {
                        ThunderUtil.canTrace(25279);
                        mSpinnerServiceSelect.requestLayout();
                    }
                }, 250L);
                return false;
            });
            this.mConditionContainer = (ViewGroup)this.findViewById(R.id.layout_condition_container);
            this.mBtnNormalConfirm = (Button)this.findViewById(R.id.btn_normal_filter_confirm);
            this.mBtnDeepSeekConfirm = (Button)this.findViewById(R.id.btn_deepseek_filter_confirm);
            this.mLayoutClear = this.findViewById(R.id.layout_clear_filter);
            // The clear entry first asks for confirmation through `showClearTipDialog`, then
            // records a tracking event labelled with its own text.
            this.mLayoutClear.setOnClickListener(
                    new OnClickListener() {
                        public static Thunder thunder;

                        public void onClick(View view) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{View.class};
                                if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 25231)) {
                                    ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 25231);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25231);
                            FilterView.this.showClearTipDialog();
                            EventTracker.getInstance()
                                    .trackViewEvent(view, (ClickEvent)ClickEvent.CLEAR_FILTER.clone().setText("清除选项"));
                        }
            });

            this.mTopContainer = (FrameLayout)this.findViewById(R.id.layout_top_container);

            // 7 集中处理键盘和控件初始化。
            this.initKeyboardLogic();
            // Sets the adapter and selection listener. Selections that the spinner reports later
            // build the conditions through `switchSearchType`.
            initSpinnerSearchType();
            // 8、标记为点击事件树忽略的控件。
            this.setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
            // Creates the index adapters and the clear-all entry. `createConditions` and
            // `handleResultListData` use these whenever index scrolling is enabled.
            this.initIndexView();
        }
    }

    // 初始化搜索类型下拉框
    /*1、初始化逻辑：
        设置显示与隐藏：
            若存在多个搜索类型（即搜索类型列表大小 > 1），则显示搜索类型相关视图。否则隐藏。
        设置适配器：
            将 mSearchTypeAdapter 设置为下拉框的数据适配器。
        添加下拉样式：
            设置下拉项背景图（R.drawable.ic_bg_spinner_dropdown）。
        绑定选中事件监听：
            监听选项变化。

    2、如果用户选择不同于当前 mCurrentPos 的项：
        更新 mCurrentPos
        调用 switchSearchType(position) 切换搜索类型。
        若选中的是最后一项的材料分类且尚未选择分类，则切换到第一个分类并弹出分类选择弹窗。
     */
    private void initSpinnerSearchType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25258)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25258);
            return;
        }

        ThunderUtil.canTrace(25258);
        // The search-type row is shown only when there is a real choice. A null list or a single
        // type hides it.
        if (this.mSearchTypes != null && this.mSearchTypes.size() > 1) {
            findViewById(R.id.layout_search_type).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_search_type).setVisibility(View.GONE);
        }

        // The same list object is used by the adapter and by every lookup here, so narrowing it in
        // `init` also narrows the spinner.
        this.mSearchTypeAdapter.setDatas(this.mSearchTypes);
        this.mSpinnerSearchtype.setAdapter(this.mSearchTypeAdapter);
        this.mSpinnerSearchtype.setPopupBackgroundResource(R.drawable.ic_bg_spinner_dropdown);
        this.mSpinnerSearchtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public static Thunder thunder;

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 24964)) {
                        ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, thunder, false, 24964);
                        return;
                    }
                }

                ThunderUtil.canTrace(24964);
                // The guard skips rebuilding when the spinner re-reports the current position. For
                // example, after `setFilterConfig` has already set `mCurrentPos` and then calls
                // `setSelection` with the same index.
                if (position != FilterView.this.mCurrentPos) {
                    FilterView.this.mCurrentPos = position;
                    FilterView.this.switchSearchType(position);
                    String searchType = FilterView.this.mSearchTypes.get(position).get("key");
                    // The material type sits in the last position. On first entry, with no
                    // category chosen yet, category 0 is loaded so the panel is not empty, and the
                    // chooser popup is posted to open after this callback returns.
                    if (FilterView.this.showOtherCategoryView(searchType) && FilterView.this.mSearchTypes.size() - 1 == position && FilterView.this.mCategorySelectIndex == -1) {
                        FilterView.this.switchOtherSearchType(0);
                        FilterView.this.mSpinnerSearchtype.post(new Runnable() {
                            public static Thunder thunder;

                            public void run() {
                                if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 25066)) {
                                    ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 25066);
                                } else {
                                    ThunderUtil.canTrace(25066);
                                    FilterView.this.showOtherCategoryListDialog();
                                }
                            }
                        });
                    }
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // 索引滚动视图和结果适配器的初始化
    private void initIndexView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25235)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25235);
            return;
        }

        ThunderUtil.canTrace(25235);
        this.mIndexTitleRv = (RecyclerView)this.findViewById(R.id.rv_index_title);
        // The left index titles are listed vertically.
        this.mIndexTitleRv.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mFilterResultRv = (RecyclerView)this.findViewById(R.id.rv_filter_result);
        // The chosen-values strip scrolls horizontally.
        this.mFilterResultRv.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));
        this.mIndexTitleAdapter = new IndexTitleAdapter(this.getContext());
        this.mResultAdapter = new FilterResultAdapter(this.getContext());
        this.mClearAllFilterView = this.findViewById(R.id.ll_clear_all_filter);
        // The clear-all entry in the result strip uses the same confirm dialog as the top clear
        // entry, with a different tracking label.
        this.mClearAllFilterView.setOnClickListener((v) -> {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 25277)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 25277);
                    return;
                }
            }

            ThunderUtil.canTrace(25277);
            this.showClearTipDialog();
            EventTracker.getInstance().trackViewEvent(v, (ClickEvent)ClickEvent.CLEAR_FILTER.clone().setText("清空"));
        });
    }

    // 点击内容空白区域时清除焦点
    private void initKeyboardLogic() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25255)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25255);
            return;
        }

        ThunderUtil.canTrace(25255);
        // Tapping the blank inner area of the scroll content calls the subclass's `focusEmpty`.
        this.mLayoutScrollInnner.setOnClickListener(new OnClickListener() {
            public static Thunder thunder;

            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 25030)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 25030);
                        return;
                    }
                }

                ThunderUtil.canTrace(25030);
                FilterView.this.focusEmpty();
            }
        });
    }

    // 更新筛选条件区域。
    // 清除当前所有筛选组件。
    // 解析 JSON 配置，动态生成每个筛选组件。
    // 为滚动索引、跳转条目绑定事件。
    // 设置每个筛选组件的值变化监听器（更新布局）。
    private void createConditions(String key) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 25259)) {
                ThunderUtil.dropVoid(new Object[]{key}, argTypes, this, thunder, false, 25259);
                return;
            }
        }


        ThunderUtil.canTrace(25259);
        // The old views and conditions are dropped before the configuration is parsed. If parsing
        // throws partway, the container keeps only what was added before the failure.
        this.mConditionContainer.removeAllViews();
        this.mFilterConditions.clear();
        // The index state is touched only when index scrolling is enabled, because its adapters
        // are only bound to lists in that mode.
        if (this.mSupportIndexScrollView) {
            this.mScrollView.clearIndexViews();
            this.mIndexTitleAdapter.removeAll();
            this.mResultAdapter.removeAll();
            this.mClearAllFilterView.setVisibility(View.GONE);
        }

        // `org.json`'s `getJSONArray` throws `JSONException` when the key is absent or not an
        // array. The exception reaches the caller, whose catch shows an error toast.
        JSONArray conditions = this.getFilterConfig().getConditions().getJSONArray(key);
        if (conditions != null && conditions.length() != 0) {
            for(int i = 0; i < conditions.length(); ++i) {
                JSONObject json = conditions.getJSONObject(i);
                // A configured entry whose `key` is on the blacklist is skipped. It gets no
                // condition object, view or divider.
                if (json != null && !CollectionUtils.isEmpty(this.mFilterConditionKeyBlackList) && this.mFilterConditionKeyBlackList.contains(json.optString("key"))) {
                    continue;
                }

                // If the factory returns null for an entry, that entry is skipped entirely, so the
                // list and the view container stay in step.
                FilterCondition condition = this.mProductFactory.getConditionFactory().createFilterCondition(this.getContext(), json);
                if (condition != null) {
                    // Each condition gets the view type before its view is created. The inner
                    // condition gets the shared scroll view and drawer helper it needs to scroll
                    // itself and open drawers.
                    condition.setViewType(this.getViewType());
                    this.mFilterConditions.add(condition);
                    condition.dispatchCreateView(this.mConditionContainer);
                    condition.getInnerCondition().setParentScrollView(this.mScrollView);
                    condition.getInnerCondition().setConditionDrawerHelper(this.mDrawerHelper);
                    // When a condition expands, `onConditionExpand` scrolls it into room if
                    // needed.
                    condition.setOnExpandListener(new FilterCondition.OnExpandListener() {
                        public static Thunder thunder;

                        public void onExpand(FilterCondition condition) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{FilterCondition.class};
                                if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 25219)) {
                                    ThunderUtil.dropVoid(new Object[]{condition}, argTypes, this, thunder, false, 25219);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25219);
                            FilterView.this.onConditionExpand(condition);
                        }
                    });
                    // Tapping a condition's bar clears focus through `focusEmpty`.
                    condition.setOnLayoutBarClickListener(new FilterCondition.OnLayoutBarClickListener() {
                        public static Thunder thunder;

                        public void onClick(FilterCondition condition) {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{FilterCondition.class};
                                if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 25068)) {
                                    ThunderUtil.dropVoid(new Object[]{condition}, argTypes, this, thunder, false, 25068);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25068);
                            FilterView.this.focusEmpty();
                        }
                    });
                    // Hidden conditions are still added to the container, so the view-and-divider
                    // pairing stays intact. They are only made invisible.
                    if (this.checkConditionHide(condition)) {
                        condition.hide();
                    }

                    // Children are added in pairs, condition view then divider. `showConditions`
                    // finds the divider for condition i at child index `i * 2 + 1`.
                    this.mConditionContainer.addView(condition.getView());
                    View.inflate(this.getContext(), R.layout.divider_line, this.mConditionContainer);
                    // Only visible conditions join the index. So only they get the value listener
                    // that refreshes the title list, rebuilds the result strip and logs the
                    // change.
                    if (this.mSupportIndexScrollView && !this.checkConditionHide(condition)) {
                        this.mScrollView.addIndexView(condition.getView());
                        condition.setOnValueChangedListener((baseCondition) -> {
                            if (thunder != null) {
                                Class[] argTypes = new Class[]{BaseCondition.class};
                                if (ThunderUtil.canDrop(new Object[]{baseCondition}, argTypes, this, thunder, false, 25276)) {
                                    ThunderUtil.dropVoid(new Object[]{baseCondition}, argTypes, this, thunder, false, 25276);
                                    return;
                                }
                            }

                            ThunderUtil.canTrace(25276);
                            this.mIndexTitleAdapter.notifyDataSetChanged();
                            this.handleResultListData();
                            this.handleValueChangeLog();
                        });
                        // Conditions that already carry a value description when built go straight
                        // into the result strip, which also shows the clear-all entry.
                        if (!TextUtils.isEmpty(condition.getValueDesc())) {
                            this.mResultAdapter.add(condition);
                            this.mClearAllFilterView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A second pass runs once the list is complete and points every inner condition,
            // hidden ones included, at this container so that dependency changes come back through
            // `setDependOnValues`.
            for (FilterCondition filterCondition : this.mFilterConditions) {
                filterCondition.getInnerCondition().setConditionContainer(this);
            }

            // The title list holds the visible conditions in the same order as their index views
            // in the scroll view, so a title position and a scroll index mean the same condition.
            if (this.mSupportIndexScrollView) {
                for (FilterCondition filterCondition : this.mFilterConditions) {
                    if (!this.checkConditionHide(filterCondition)) {
                        this.mIndexTitleAdapter.add(filterCondition);
                    }
                }

                this.mIndexTitleRv.setAdapter(this.mIndexTitleAdapter);
                // Each rebuild starts with the first title selected and the content scrolled back
                // to the top.
                this.resetIndexSelectFirst();
                this.mIndexTitleAdapter.setOnItemClickListener((view, position) -> {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(position)}, argTypes, this, thunder, false, 25275)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(position)}, argTypes, this, thunder, false, 25275);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(25275);
                    this.scrollViewIndex(position);
                });
                // A result chip scrolls the content, selects the title and scrolls the title list,
                // using the same position for all three.
                this.mResultAdapter.setOnItemClickListener((view, position) -> {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{view, new Integer(position)}, argTypes, this, thunder, false, 25274)) {
                            ThunderUtil.dropVoid(new Object[]{view, new Integer(position)}, argTypes, this, thunder, false, 25274);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(25274);
                    this.scrollViewIndex(position);
                    this.mIndexTitleAdapter.setSelectIndex(position);
                    this.mIndexTitleRv.scrollToPosition(position);
                });
                // The result adapter receives the title adapter's data list itself, not a copy
                // made here.
                this.mResultAdapter.setIndexConditions(this.mIndexTitleAdapter.getDatas());
                this.mScrollView.setOnViewIndexChangeListener((position, isTouch) -> {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Integer.TYPE, Boolean.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(position), new Boolean(isTouch)}, argTypes, this, thunder, false, 25273)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(position), new Boolean(isTouch)}, argTypes, this, thunder, false, 25273);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(25273);
                    // Scroll-driven index changes move the title selection only when no tap-driven
                    // scroll is in progress.
                    if (!this.userClickLeftTab) {
                        this.mIndexTitleRv.scrollToPosition(position);
                        this.mIndexTitleAdapter.setSelectIndex(position);
                    }
                });
                this.mFilterResultRv.setAdapter(this.mResultAdapter);
            }

        }
    }

    // 根据索引标题列表重建已选筛选项列表，并控制一键清空按钮的显示。
    private void handleResultListData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25263)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25263);
            return;
        }

        ThunderUtil.canTrace(25263);
        // The strip is rebuilt from scratch from the title list's conditions, in title order. Only
        // those whose value description is non-empty are included.
        this.mResultAdapter.getDatas().clear();
        // Clear-all starts hidden and is shown again by the first condition that holds a value. So
        // it is visible exactly when the strip is non-empty.
        this.mClearAllFilterView.setVisibility(View.GONE);
        Iterator<FilterCondition> iterator = this.mIndexTitleAdapter.getDatas().iterator();

        while(true) {
            FilterCondition de;
            do {
                // An exhausted iterator ends the method after one refresh of the strip.
                if (!iterator.hasNext()) {
                    this.mResultAdapter.notifyDataSetChanged();
                    return;
                }

                de = iterator.next();
            } while(TextUtils.isEmpty(de.getValueDesc()));

            this.mResultAdapter.add(de);
            this.mClearAllFilterView.setVisibility(View.VISIBLE);
        }
    }

    // 灰度开关开启时上报筛选条件变化埋点。
    private void handleValueChangeLog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25260)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25260);
            return;
        }

        ThunderUtil.canTrace(25260);
        // The change event is tracked only while this grey key is enabled for the product context.
        if (GreyManager.isGreyKeyEnabled("filter_condition_changed_log", this.mProductFactory)) {
            EventTracker.getInstance().track(ClickEvent.FILTER_CHANGED);
        }
    }

    // 条件展开后，若其距滚动容器底部的空间不足，则向上滚动以露出展开内容。
    private void onConditionExpand(final FilterCondition condition) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FilterCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 25265)) {
                ThunderUtil.dropVoid(new Object[]{condition}, argTypes, this, thunder, false, 25265);
                return;
            }
        }

        ThunderUtil.canTrace(25265);
        // Waits 200 ms so that the expanded content has been laid out before positions are
        // measured.
        condition.getView().postDelayed(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25212)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25212);
                    return;
                }

                ThunderUtil.canTrace(25212);
                int scrollHeight = FilterView.this.mScrollView.getHeight();
                int reserveHeight = DisplayUtil.dip2px(FilterView.this.getContext(), 80.0F);
                int barHeight = DisplayUtil.dip2px(FilterView.this.getContext(), 44.0F);
                int[] conditionLocation = new int[2];
                condition.getView().getLocationInWindow(conditionLocation);
                int[] scrollLocation = new int[2];
                FilterView.this.mScrollView.getLocationInWindow(scrollLocation);
                // `remainHeight` is the height of the scroll view's visible area below the top of
                // the condition, measured in window coordinates.
                int remainHeight = scrollHeight - (conditionLocation[1] - scrollLocation[1]);
                int neededHeight = reserveHeight + barHeight;
                // The content scrolls just enough to leave 80 dp plus 44 dp below the top of the
                // condition. For example, at 3 px/dp, needed = 240 + 132 = 372 px. A scroll view
                // 1000 px tall with the condition 700 px down leaves 300 px, so it scrolls by 72
                // px.
                if (remainHeight <= neededHeight) {
                    FilterView.this.mScrollView.smoothScrollBy(0, neededHeight - remainHeight);
                }
            }
        }, 200L);
    }

    // 索引选中第一项，并将滚动容器滚回顶部
    private void resetIndexSelectFirst() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25262)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25262);
            return;
        }

        ThunderUtil.canTrace(25262);
        // The title list and its selection go back to position 0 together, so the highlighted
        // title matches the content position set next.
        this.mIndexTitleRv.scrollToPosition(0);
        this.mIndexTitleAdapter.setSelectIndex(0);
        this.mScrollView.fullScroll(33);
    }

    // 触发滚动到指定索引项。
    private void scrollViewIndex(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25261)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25261);
                return;
            }
        }

        ThunderUtil.canTrace(25261);
        // The flag is set before the scroll starts so the first index callback is already
        // suppressed. A later tap inside the 250 ms window replaces the pending reset, so the
        // flag stays set until 250 ms after the last tap.
        this.userClickLeftTab = true;
        this.mScrollView.scrollToIndex(position);
        this.mScrollView.removeCallbacks(this.mResetClickLeftTabRunnable);
        this.mScrollView.postDelayed(this.mResetClickLeftTabRunnable, 250L);
    }
    // 弹出“清空”确认弹窗，若确认，则调用 resetArgs() 清除当前筛选状态。
    private void showClearTipDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25234)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25234);
            return;
        }

        ThunderUtil.canTrace(25234);
        // The listener ignores `which` and calls `resetArgs`. Which of the dialog's buttons
        // invokes this listener is decided by `DialogHelper`.
        DialogHelper.showThreeButtonDialog(this.getContext(), "确定要清空条件？", "清空", "取消", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 25028)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 25028);
                        return;
                    }
                }

                ThunderUtil.canTrace(25028);
                FilterView.this.resetArgs();
            }
        });
    }

    // 创建 OtherCategoryListDialog（如有必要）。
    // 设置回调（选中分类后切换筛选条件）。
    // 显示弹窗并更新分类数据。
    private void showOtherCategoryListDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25269)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25269);
            return;
        }

        ThunderUtil.canTrace(25269);
        // The popup and its selection listener are created once and reused for later openings.
        if (this.mOtherCategoryListDialog == null) {
            // The host context must be a `CbgBaseActivity`, otherwise this cast throws.
            this.mOtherCategoryListDialog = new OtherCategoryDialog((CbgBaseActivity)this.getContext());
            this.mOtherCategoryListDialog.setListener(new OtherCategoryDialog.OnCategorySelectListener() {
                public static Thunder thunder;

                @Override
                public void onValue(int index) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 25229)) {
                            ThunderUtil.dropVoid(new Object[]{new Integer(index)}, argTypes, this, thunder, false, 25229);
                            return;
                        }
                    }

                    ThunderUtil.canTrace(25229);
                    // A popup choice first rebuilds the conditions for that category, then records
                    // the index that `getCurrentSearchType` and the next opening of the popup use.
                    FilterView.this.switchOtherSearchType(index);
                    FilterView.this.mCategorySelectIndex = index;
                }
            });
        }

        this.mOtherCategoryListDialog.showPopupWindow(this.mLayoutListCategoryOtherView);
        // The popup lists the product context's default filter categories and preselects the
        // recorded index, or category 0 while none has been chosen.
        this.mOtherCategoryListDialog.setCategories(this.mProductFactory.getDefaultFilter().otherCategories, this.mCategorySelectIndex >= 0 ? this.mCategorySelectIndex : 0);
        // The dismiss listener is set again on every opening. It turns the arrow back down,
        // mirroring the up arrow set when the popup is shown.
        this.mOtherCategoryListDialog.setOnDismissListener(new com.netease.cbgbase.widget.popup.BasePopupWindow.OnDismissListener() {
            public static Thunder thunder;

            public void onDismiss() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[])null, this, thunder, false, 25282)) {
                    ThunderUtil.dropVoid(new Object[0], (Class[])null, this, thunder, false, 25282);
                } else {
                    ThunderUtil.canTrace(25282);
                    FilterView.this.mIvOtherArrow.setImageResource(R.drawable.ic_arrow_bottom_darker);
                }
            }
        });
        this.mIvOtherArrow.setImageResource(R.drawable.ic_arrow_top_darker);
    }


    // 切换搜索类型为“其他分类”
    private void switchOtherSearchType(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25243)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25243);
                return;
            }
        }

        ThunderUtil.canTrace(25243);
        try {
            // An out-of-range position, a missing category list or a condition parsing failure all
            // end in the same toast. The earlier conditions may already have been cleared by then.
            QueryOtherCategory category = this.getFilterConfig().otherCategories.get(position);
            this.mTvOtherCategoryDesc.setText(category.name);
            this.createConditions(category.key);
            // `restoreArgs` runs after the build so that a subclass can refill the new conditions
            // for the category key.
            this.restoreArgs(category.key);
        } catch (Exception e) {
            Toast.makeText(this.getContext(), "init condition error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This check also has a side effect: it shows the other-category entry for the material type
     * and hides it for any other type. Callers use both the return value and the visibility.
     */
    private boolean showOtherCategoryView(String searchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, argTypes, this, thunder, false, 25244)) {
                return (Boolean)ThunderUtil.drop(new Object[]{searchType}, argTypes, this, thunder, false, 25244);
            }
        }

        ThunderUtil.canTrace(25244);
        if (searchType.equals("overall_cailiao_search")) {
            this.mLayoutListCategoryOtherView.setVisibility(View.VISIBLE);
            return true;
        } else {
            this.mLayoutListCategoryOtherView.setVisibility(View.GONE);
            return false;
        }
    }

    public void setFilterConfig(String searchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{searchType}, argTypes, this, thunder, false, 25237)) {
                ThunderUtil.dropVoid(new Object[]{searchType}, argTypes, this, thunder, false, 25237);
                return;
            }
        }

        ThunderUtil.canTrace(25237);
        this.setFilterConfig(searchType, false);
    }

    // 根据搜索类型切换筛选条件配置，forceRefresh 为 true 时即使类型未变也重新创建条件
    public void setFilterConfig(String searchType, boolean forceRefresh) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{searchType, new Boolean(forceRefresh)}, argTypes, this, thunder, false, 25238)) {
                ThunderUtil.dropVoid(new Object[]{searchType, new Boolean(forceRefresh)}, argTypes, this, thunder, false, 25238);
                return;
            }
        }


        ThunderUtil.canTrace(25238);
        // A key that is not in the spinner list is treated as an other-category key.
        int index = this.getIndexBySearchType(searchType);
        // 不在下拉搜索类型中时，按“其他分类”处理
        if (index < 0) {
            this.setCategorySearchType(searchType);
        } else {
            // Conditions are rebuilt only on a real change or when forced. The created listener is
            // told only when a rebuild happened.
            if (index != this.mCurrentPos || forceRefresh) {
                this.switchSearchType(index);
                // Updating `mCurrentPos` before `setSelection` lets the spinner's listener see an
                // unchanged position and skip a second rebuild.
                this.mCurrentPos = index;  // 更新缓存索引。
                if (this.mCreatedListener != null) {
                    this.mCreatedListener.onCreated();  // 通知视图变更。
                }
            }

            // The selection is applied even when nothing was rebuilt, so the spinner always shows
            // the requested type.
            this.mSpinnerSearchtype.setSelection(index);
        }
    }

    // 设置独立的抽屉容器
    public void setNewDrawerContainer(ViewGroup drawerContainer) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{drawerContainer}, argTypes, this, thunder, false, 25236)) {
                ThunderUtil.dropVoid(new Object[]{drawerContainer}, argTypes, this, thunder, false, 25236);
                return;
            }
        }

        ThunderUtil.canTrace(25236);
        // The container is hidden before the helper receives it, so a drawer is not visible until
        // the helper opens it.
        drawerContainer.setVisibility(View.GONE);
        this.mDrawerHelper.setNewDrawerLayout(drawerContainer);
    }

    /**
     * Returns the live list that `createConditions` clears and refills, not a snapshot.
     */
    public ArrayList<FilterCondition> getFilterConditions() {
        return this.mFilterConditions;
    }

    public Button getNormalConfirmButton() {
        return this.mBtnNormalConfirm;
    }

    public Button getDeepSeekConfirmButton() {
        return mBtnDeepSeekConfirm;
    }

    public void addFilterConditionBlackList(List<String> conditionBlackListForType) {
        // Stores the caller's list reference. It only affects conditions built by the next
        // `createConditions`.
        this.mFilterConditionKeyBlackList = conditionBlackListForType;
    }

    protected boolean checkConditionHide(BaseCondition condition) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseCondition.class};
            if (ThunderUtil.canDrop(new Object[]{condition}, argTypes, this, thunder, false, 25253)) {
                return (Boolean)ThunderUtil.drop(new Object[]{condition}, argTypes, this, thunder, false, 25253);
            }
        }

        ThunderUtil.canTrace(25253);
        // Without a selected server type, nothing is hidden. Otherwise type 3 checks the `overall`
        // key, type 2 checks `can_buy`, and any other value checks `given`.
        if (this.mSelectTypeInfo == null) {
            return false;
        } else if (this.mSelectTypeInfo.selectedServerType == 3) {
            return condition.checkHide("overall");
        } else {
            return this.mSelectTypeInfo.selectedServerType == 2 ? condition.checkHide("can_buy") : condition.checkHide("given");
        }
    }

    public void setFilterConfigGetter(FilterConfigGetter getter) {
        this.mFilterConfigGetter = getter;
    }

    public void setOnDeepSeekConfirmClickListener(OnDeepSeekConfirmListener listener) {
        this.mOnDeepSeekConfirmListener = listener;
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public void setOnFilterViewCreatedListener(OnFilterViewCreatedListener listener) {
        this.mCreatedListener = listener;
    }

    //访问过滤视图的配置项，优先使用外部提供的配置。
    public SearchConditionConfig getFilterConfig() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25232)) {
            return (SearchConditionConfig)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25232);
        }

        ThunderUtil.canTrace(25232);
        // An external getter, when set, replaces the product context's default filter for every
        // reader of the configuration.
        return this.mFilterConfigGetter != null ? this.mFilterConfigGetter.onGetXyqFilterConfig() : this.mProductFactory.getDefaultFilter();
    }

    public void supportIndexScrollView(boolean enable) {
        this.mSupportIndexScrollView = enable;
    }

    public String getSearchTypeName(String currentSearchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{currentSearchType}, argTypes, this, thunder, false, 25264)) {
                return (String)ThunderUtil.drop(new Object[]{currentSearchType}, argTypes, this, thunder, false, 25264);
            }
        }

        ThunderUtil.canTrace(25264);
        int index = this.getIndexBySearchType(currentSearchType);
        // Returns null for a key that is not in the spinner list, including other-category keys.
        return index < 0 ? null : this.mSearchTypes.get(index).get("name");
    }

    // 设置搜索类型白名单，仅保留其中的搜索类型。
    public void addSearchTypeWhiteList(List<SearchType> whiteList) {
        // The whitelist is read only inside `init`, so it must be set before `init` to have any
        // effect.
        this.mSearchTypeWhiteList = whiteList;
    }

    // 判断名称是否属于“其他分类”
    public boolean isCategorySearchNameOther(String name) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{name}, argTypes, this, thunder, false, 25241)) {
                return (Boolean)ThunderUtil.drop(new Object[]{name}, argTypes, this, thunder, false, 25241);
            }
        }

        ThunderUtil.canTrace(25241);
        // Matches on the category's display name, unlike `isCategorySearchTypeOther`, which
        // matches on its key.
        for(int i = 0; i < this.mQueryOtherCategorys.size(); ++i) {
            if (this.mQueryOtherCategorys.get(i).name.equals(name)) {
                return true;
            }
        }

        return false;
    }

    // 判断搜索类型是否属于“其他分类”
    public boolean isCategorySearchTypeOther(String categorySearchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{categorySearchType}, argTypes, this, thunder, false, 25240)) {
                return (Boolean)ThunderUtil.drop(new Object[]{categorySearchType}, argTypes, this, thunder, false, 25240);
            }
        }

        ThunderUtil.canTrace(25240);
        // Linear scan over the categories copied in `init`. An empty list gives false.
        for(int i = 0; i < this.mQueryOtherCategorys.size(); ++i) {
            if (this.mQueryOtherCategorys.get(i).key.equals(categorySearchType)) {
                return true;
            }
        }

        return false;
    }

    // 切换到“其他分类”中的指定搜索类型，并把下拉框选中最后一项
    public void setCategorySearchType(String categorySearchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{categorySearchType}, argTypes, this, thunder, false, 25239)) {
                ThunderUtil.dropVoid(new Object[]{categorySearchType}, argTypes, this, thunder, false, 25239);
                return;
            }
        }

        ThunderUtil.canTrace(25239);
        // The material key itself loads category 0, marks the panel so that `showOtherListDialog`
        // may open the popup, and selects the last spinner item, where the material type sits.
        if (categorySearchType.equals("overall_cailiao_search")) {
            this.mIsNeedShowMaterialFlag = true;
            this.switchOtherSearchType(0);
            if (this.mCreatedListener != null) {
                this.mCreatedListener.onCreated();
            }

            // After this call, `mCategorySelectIndex` is no longer -1, so the selection listener's
            // last-item branch does not open the popup automatically.
            this.mSpinnerSearchtype.setSelection(this.mSearchTypes.size() - 1);
            this.mCategorySelectIndex = 0;
        } else {
            // Any other key is looked up among the categories. Each match rebuilds the conditions
            // and selects it, so with duplicate keys the last match wins. A key with no match
            // changes nothing.
            for(int i = 0; i < this.mQueryOtherCategorys.size(); ++i) {
                if (this.mQueryOtherCategorys.get(i).key.equals(categorySearchType)) {
                    this.switchOtherSearchType(i);
                    if (this.mCreatedListener != null) {
                        this.mCreatedListener.onCreated();
                    }

                    this.mSpinnerSearchtype.setSelection(this.mSearchTypes.size() - 1);
                    this.mCategorySelectIndex = i;
                }
            }
        }

    }

    public void setConfirmBtnText(String text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, argTypes, this, thunder, false, 25251)) {
                ThunderUtil.dropVoid(new Object[]{text}, argTypes, this, thunder, false, 25251);
                return;
            }
        }

        ThunderUtil.canTrace(25251);
        // Only the normal confirm button's text changes, not the DeepSeek button's.
        this.mBtnNormalConfirm.setText(text);
    }

    // 查找搜索类型在下拉列表中的索引，找不到返回 -1
    protected int getIndexBySearchType(String currentSearchType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{currentSearchType}, argTypes, this, thunder, false, 25245)) {
                return (Integer)ThunderUtil.drop(new Object[]{currentSearchType}, argTypes, this, thunder, false, 25245);
            }
        }

        ThunderUtil.canTrace(25245);
        // Requires `mSearchTypes` to be set and each map to have a `key` entry. The first match
        // wins, and -1 means the key is not in the spinner list.
        for(int i = 0; i < this.mSearchTypes.size(); ++i) {
            if (this.mSearchTypes.get(i).get("key").equals(currentSearchType)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Called when the blank content area or a condition bar is tapped. Subclasses decide how focus
     * is cleared.
     */
    public abstract void focusEmpty();

    protected void hideKeyBoard(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 25266)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 25266);
                return;
            }
        }

        ThunderUtil.canTrace(25266);
        InputMethodManager mgr = (InputMethodManager)this.getContext().getSystemService("input_method");
        // Hides the soft keyboard for the window that `v` belongs to, with no extra flags.
        mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public boolean isDrawerOpen() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25271)) {
            return (Boolean)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25271);
        }

        ThunderUtil.canTrace(25271);
        // Delegates to the helper created in `init`, so `init` must have run first.
        return this.mDrawerHelper.isDrawerOpen();
    }

    public void closeDrawer(boolean refreshCondition) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(refreshCondition)}, argTypes, this, thunder, false, 25272)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(refreshCondition)}, argTypes, this, thunder, false, 25272);
                return;
            }
        }

        ThunderUtil.canTrace(25272);
        // Passes `refreshCondition` through to the drawer helper unchanged.
        this.mDrawerHelper.closeDrawer(refreshCondition);
    }

    // 移除第一个子视图之外的所有子视图
    public void removeTopDrawer() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25268)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25268);
            return;
        }

        ThunderUtil.canTrace(25268);
        try {
            int childCount = getChildCount();
            // Children are removed from last to index 1, so the remaining indexes stay valid
            // during the loop. For example, with 3 children, index 2 and then index 1 are removed,
            // and the first child stays.
            if (childCount >= 2) {
                for (int i = childCount - 1; i >= 1; i--) {
                    removeViewAt(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 收集各可见条件的“标签:已选值”文本
    public List<String> getLabels() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25247)) {
            return (List)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25247);
        }

        ThunderUtil.canTrace(25247);
        List<String> labels = new ArrayList<>();

        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            FilterCondition condition = this.mFilterConditions.get(i);
            // Only visible conditions with at least one value description contribute.
            if (!this.checkConditionHide(condition) && condition.getValueDescList() != null && condition.getValueDescList().size() > 0) {
                // The value descriptions are joined by `UrlUtils.joinNonEmpty` with a single space
                // and prefixed by the label and a colon, so label A with values [x, y] becomes
                // `A:x y`.
                labels.add(String.format("%s:%s", condition.getLabel(), UrlUtils.joinNonEmpty(condition.getValueDescList(), " ")));
            }
        }

        return labels;
    }

    // 标签收集器，用于上层或其他地方显示筛选项
    public List<String> getLabelsV2() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25248)) {
            return (List)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25248);
        }

        ThunderUtil.canTrace(25248);
        List<String> labels = new ArrayList<>();

        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            FilterCondition condition = this.mFilterConditions.get(i);
            // Unlike `getLabels`, this uses each condition's single combined value description and
            // skips it when that is empty.
            if (!this.checkConditionHide(condition)) {
                String valueDesc = condition.getValueDesc();
                if (!TextUtils.isEmpty(valueDesc)) {
                    labels.add(String.format("%s:%s", condition.getLabel(), valueDesc));
                }
            }
        }

        return labels;
    }

    // 所有可见条件均已选值且子条件全部选中时返回 true
    public boolean hasAllConditionChecked() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25249)) {
            return (Boolean)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25249);
        }

        ThunderUtil.canTrace(25249);
        // Any visible condition with no values, or whose child conditions are not all selected,
        // fails the check. An empty condition list gives true.
        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            FilterCondition condition = this.mFilterConditions.get(i);
            if (!this.checkConditionHide(condition) && (condition.getValueDescList() == null
                    || condition.getValueDescList().size() == 0 || !condition.checkChildConditionAllSelect())) {
                return false;
            }
        }

        return true;
    }

    // 收集传递给上层的参数
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25246)) {
            return (JSONObject)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25246);
        }

        ThunderUtil.canTrace(25246);
        JSONObject result = new JSONObject();

        // Hidden conditions are left out, so values they hold are not sent. With no visible
        // conditions, the result is an empty object.
        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            FilterCondition condition = this.mFilterConditions.get(i);
            if (!this.checkConditionHide(condition)) {
                JSONObject conditionArgs = condition.getArgs();
                if (conditionArgs != null) {
                    // Each visible condition's arguments are merged into one object in list order
                    // through `JsonBundleUtils.mergeJson`.
                    JsonBundleUtils.mergeJson(result, conditionArgs);
                }
            }
        }

        return result;
    }

    // 将参数设置到各筛选条件
    protected void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, argTypes, this, thunder, false, 25252)) {
                ThunderUtil.dropVoid(new Object[]{args}, argTypes, this, thunder, false, 25252);
                return;
            }
        }

        ThunderUtil.canTrace(25252);
        // Every condition, hidden ones included, receives the whole argument object and takes what
        // applies to it.
        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            this.mFilterConditions.get(i).setArgs(args);
        }

    }

    // 恢复筛选参数，默认空实现
    protected void restoreArgs(String key) {
    }
    // 重置为默认状态
    protected void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25257)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25257);
            return;
        }

        ThunderUtil.canTrace(25257);
        // Each condition resets itself. No index or result refresh is called directly here.
        for (FilterCondition condition : mFilterConditions) {
            condition.resetArgs();
        }
    }

    protected boolean checkArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25256)) {
            return (Boolean)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25256);
        }

        ThunderUtil.canTrace(25256);
        // Stops at the first condition that fails. Unlike `getArgs`, hidden conditions are checked
        // too.
        for (FilterCondition condition : this.mFilterConditions) {
            if (!condition.checkArgs()) {
                return false;
            }
        }

        return true;
    }

    // 通知所有条件其依赖的筛选值已变化
    @Override
    public void setDependOnValues(BaseCondition conditionFrom, JSONObject conditionArgs) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseCondition.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{conditionFrom, conditionArgs}, argTypes, this, thunder, false, 25267)) {
                ThunderUtil.dropVoid(new Object[]{conditionFrom, conditionArgs}, argTypes, this, thunder, false, 25267);
                return;
            }
        }

        ThunderUtil.canTrace(25267);
        // The change is broadcast to every condition, including the one it came from. Each
        // condition decides whether it depends on the source.
        for (BaseCondition condition : mFilterConditions) {
            condition.dispatchDependOnValueChanged(conditionFrom, conditionArgs);
        }
    }

    protected void showConditions(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 25254)) {
                ThunderUtil.dropVoid(new Object[]{key}, argTypes, this, thunder, false, 25254);
                return;
            }
        }

        ThunderUtil.canTrace(25254);
        // The index is rebuilt from scratch so that it lists only the conditions left visible for
        // this key.
        if (this.mSupportIndexScrollView) {
            this.mIndexTitleAdapter.removeAll();
            this.mScrollView.clearIndexViews();
        }
        for(int i = 0; i < this.mFilterConditions.size(); ++i) {
            FilterCondition condition = this.mFilterConditions.get(i);
            if (condition.checkHide(key)) {
                condition.hide();
                // Divider visibility follows its condition, using the view-and-divider pairs that
                // `createConditions` adds.
                this.mConditionContainer.getChildAt(i * 2 + 1).setVisibility(View.GONE);
            } else {
                condition.show();
                if (this.mSupportIndexScrollView) {
                    this.mIndexTitleAdapter.add(condition);
                    this.mScrollView.addIndexView(condition.getView());
                }
                this.mConditionContainer.getChildAt(i * 2 + 1).setVisibility(View.VISIBLE);
            }
        }
        if (this.mSupportIndexScrollView) {
            this.resetIndexSelectFirst();
        }
    }

    protected int getViewType() {
        // Default view type given to every condition in `createConditions`. Subclasses can return
        // another.
        return 1;
    }

    public void showOtherListDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25270)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 25270);
            return;
        }

        ThunderUtil.canTrace(25270);
        // Reads the key at the spinner's current position. This needs `mSearchTypes` to be set and
        // a selection to exist.
        String categorySearchType = this.mSearchTypes.get(this.mSpinnerSearchtype.getSelectedItemPosition()).get("key");
        // 当前选中的是材料分类类型时，显示其他分类对话框
        if (this.mIsNeedShowMaterialFlag && categorySearchType != null && this.showOtherCategoryView(categorySearchType)) {
            this.showOtherCategoryListDialog();
        }
    }

    // 切换搜索类型，并根据类型重建筛选条件
    protected void switchSearchType(int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25242)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(position)}, argTypes, this, thunder, false, 25242);
                return;
            }
        }

        ThunderUtil.canTrace(25242);
        // The key comes from the spinner list at this position, so the position must be within
        // `mSearchTypes`.
        String searchType = this.mSearchTypes.get(position).get("key");

        try {
            // 材料分类类型由“其他分类”弹窗选择具体分类后再创建条件
            if(this.showOtherCategoryView(searchType)){
                return;
            }
            // 根据查询类型创建对应的筛选条件
            this.mCategorySelectIndex = -1;
            this.createConditions(searchType);
            this.restoreArgs(searchType);
        } catch (Exception e) {
            Toast.makeText(this.getContext(), "init condition error", Toast.LENGTH_LONG).show();
        }

    }

    protected String getCurrentSearchType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25250)) {
            return (String)ThunderUtil.drop(new Object[0], null, this, thunder, false, 25250);
        }

        ThunderUtil.canTrace(25250);
        // For the material type, this returns the key of the chosen other category, or category 0
        // while none has been chosen. Otherwise it returns the selected spinner item's own key.
        return this.mSearchTypes.get(this.mSpinnerSearchtype.getSelectedItemPosition()).get("key").equals("overall_cailiao_search") ? this.getFilterConfig().otherCategories.get(this.mCategorySelectIndex >= 0 ? this.mCategorySelectIndex : 0).key : this.mSearchTypes.get(this.mSpinnerSearchtype.getSelectedItemPosition()).get("key");
    }

    public interface OnConfirmListener {
        /**
         * Stored by `setOnConfirmClickListener` in a protected field for subclasses. This class
         * itself never calls it.
         */
        void onConfirm(Bundle bundle, ServerTypeInfo serverTypeInfo);
    }

    public interface OnDeepSeekConfirmListener {
        /**
         * Same callback shape as `OnConfirmListener`, kept separately for the DeepSeek confirm
         * button.
         */
        void onConfirm(Bundle bundle, ServerTypeInfo serverTypeInfo);
    }

    public interface OnFilterViewCreatedListener {
        /**
         * Invoked only after `setFilterConfig` or `setCategorySearchType` rebuilds conditions, not
         * when the user picks a type in the spinner.
         */
        void onCreated();
    }

    public interface FilterConfigGetter {
        /**
         * When a getter is set, `getFilterConfig` calls it on every access instead of using the
         * product context's default filter.
         */
        SearchConditionConfig onGetXyqFilterConfig();
    }

    /**
     * Tapping the other-category entry opens the category popup.
     */
    private View.OnClickListener mListCategoryOtherListener = new View.OnClickListener() {
        public static Thunder thunder;
        public void onClick(View v) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 25285)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 25285);
                    return;
                }
            }

            ThunderUtil.canTrace(25285);
            FilterView.this.showOtherCategoryListDialog();
        }
    };

    /**
     * None of the constructors inflate or wire anything. `init` must be called explicitly before
     * the view is used.
     */
    public FilterView(Context context) {
        super(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
