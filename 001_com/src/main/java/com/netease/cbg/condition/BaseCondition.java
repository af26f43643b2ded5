/*
 * Base for a single filter condition built from a JSON config. The constructor reads shared
 * display and dependency flags. Subclasses supply the view through onCreateView, query parameters
 * through getArgs, setArgs and resetArgs, and a readable summary through getValueDesc. getView
 * stays null until dispatchCreateView has run. On a value change, notifyValueChanged tells the
 * listeners and then may pass a dependency map to the container, which can call
 * dispatchDependOnValueChanged on other conditions.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseCondition {
    /**
     * View types run from 1 to 4; the constructor sets mViewType to search, and setViewType can
     * change it.
     */
    public static final int VIEW_TYPE_SEARCH = 0x01;
    public static final int VIEW_TYPE_SUBSCRIBE = VIEW_TYPE_SEARCH + 1;
    public static final int VIEW_TYPE_SHORT_FILTER = VIEW_TYPE_SEARCH + 2;
    public static final int VIEW_TYPE_DRAWER = VIEW_TYPE_SEARCH + 3;

    protected Context mContext;
    protected JSONObject mJsonConfig;
    protected ScrollView mParentScrollView;
    protected int mViewType;
    protected boolean mIsForceGetValueDesc = false;
    public String key;
    protected boolean mPackageSkillFlag;//是否封装技能标志
    protected boolean mShowDefault;
    protected boolean mShowDependOnInGroup;//是否根据组依赖属性显示
    protected boolean mShowForce;
    protected String mShowDependOnValueContains;
    protected String mShowDependOnValue;
    protected String mFoldState = "unfold";
    protected List<String> mFoldValueList;
    protected boolean wrap_content;
    protected boolean mIsShowLabel;
    protected boolean mHideDependOnShowValue;
    //自定义标题
    protected String customTitle;


    protected OnValueChangedListener mOnValueChangedListener;
    protected OnConditionItemClickListener mConditionItemClickListener;
    private OnToastListener mOnToastListener;
    /**
     * Server types read from hide_server_types and matched exactly by checkHide.
     */
    private List<String> mHideSearchTypes;
    private View mView;
    private IConditionContainer mConditionContainer;
    /**
     * Listeners added with addOnOnValueChangedListener; they are notified after the single
     * mOnValueChangedListener.
     */
    protected List<OnValueChangedListener> mOnValueChangedListenerList;
    protected List<String> dependOnKeys;
    protected ConditionFactory mConditionFactory;
    protected ConditionDrawerHelper mConditionDrawerHelper;

    /**
     * jsonConfig is read right away, so it must not be null. If reading hide_server_types fails,
     * the error is logged, and the types read before the failure stay in the list.
     */
    public BaseCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonConfig) {
        mContext = context;
        mJsonConfig = jsonConfig;
        mConditionFactory = conditionFactory;
        mHideSearchTypes = new ArrayList<String>();
        mOnValueChangedListenerList = new ArrayList<OnValueChangedListener>();
        if (mJsonConfig.has("hide_server_types")) {
            try {
                JSONArray jsonArray = mJsonConfig.getJSONArray("hide_server_types");
                for (int i = 0; i < jsonArray.length(); i++) {
                    mHideSearchTypes.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        wrap_content = mJsonConfig.optBoolean("wrap_content");
        mViewType = VIEW_TYPE_SEARCH;
        key = mJsonConfig.optString("key");
        final JSONArray cityJA = mJsonConfig.optJSONArray("depend_on");
        if (!JsonBundleUtils.isEmptyArray(cityJA)) {
            // Keys from depend_on; the field stays null when the array is absent or empty.
            dependOnKeys = JsonBundleUtils.parseList(cityJA.toString(), String[].class);
        }
        mPackageSkillFlag = mJsonConfig.optBoolean("package_skill", false);
        mShowDependOnValue = mJsonConfig.optString("show_depend_on_value");
        mShowDependOnValueContains = mJsonConfig.optString("show_depend_on_value_contains");
        mShowDefault = mJsonConfig.optBoolean("show_default", false);
        mShowForce = mJsonConfig.optBoolean("show_force", false);
        mShowDependOnInGroup = mJsonConfig.optBoolean("show_depend_on_in_group", false);
        mHideDependOnShowValue = mJsonConfig.optBoolean("hide_depend_on_show_value", false);
    }

    public void setOnConditionItemClickListener(OnConditionItemClickListener conditionItemClickListener) {
        mConditionItemClickListener = conditionItemClickListener;
    }

    public void setOnToastListener(OnToastListener onToastListener){
        this.mOnToastListener = onToastListener;
    }

    public void setConditionContainer(IConditionContainer conditionContainer) {
        this.mConditionContainer = conditionContainer;
    }

    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper){
        this.mConditionDrawerHelper = conditionDrawerHelper;
    }

    public ConditionDrawerHelper getConditionDrawerHelper() {
        return mConditionDrawerHelper;
    }

    /**
     * 条件项的值发生变化时（选中/勾选/输入等），通知外层
     */
    protected void notifyValueChanged() {
        // Listeners are notified first. Dependency handling then runs only when getArgs returns a
        // non-empty object.
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(this);
        }
        for (OnValueChangedListener listener : mOnValueChangedListenerList) {
            listener.onValueChanged(this);
        }
        try {
            JSONObject jsonObject = getArgs();
            if (jsonObject == null || jsonObject.length() == 0) {
                return;
            }
            // depend_on_values is forwarded unchanged; depend_on_args_values is read only when
            // depend_on_values is absent.
            if (mJsonConfig.has("depend_on_values")) {
                JSONObject jsonObject1 = mJsonConfig.optJSONObject("depend_on_values");
                if (jsonObject1 != null) {
                    notifyDependOnValueChanged(jsonObject1);
                }
            } else if (mJsonConfig.has("depend_on_args_values")) {
                // 多目标依赖联动处理
                JSONObject jsonObjectResult = new JSONObject();
                JSONObject jsonDependOnJA = mJsonConfig.optJSONObject("depend_on_args_values");
                if (jsonDependOnJA == null) {
                    return;
                }

                // The config maps each target key to candidate values, and each candidate to the
                // arg pairs it requires. The first candidate whose pairs all equal this
                // condition's args wins. For example, {"level":{"high":{"grade":"3"}}} with args
                // grade=3 gives {"level":"high"}, and with grade=2 gives {"level":""}. A match
                // also stops the outer loop, so target keys after it are not added to the result.
                Iterator<String> iterator1 = jsonDependOnJA.keys();
                while (iterator1.hasNext()) {
                    String key1 = iterator1.next();
                    JSONObject item1 = jsonDependOnJA.optJSONObject(key1);
                    if (item1 == null) {
                        continue;
                    }
                    boolean match1 = false;
                    Iterator<String> iterator2 = item1.keys();
                    while (iterator2.hasNext()) {
                        String key2 = iterator2.next();
                        JSONObject item2 = item1.optJSONObject(key2);
                        if (item2 == null) {
                            continue;
                        }
                        match1 = true;
                        Iterator<String> iterator3 = item2.keys();
                        while (iterator3.hasNext()) {
                            String key3 = iterator3.next();
                            if (!item2.optString(key3).equals(jsonObject.optString(key3))) {
                                match1 = false;
                                break;
                            }
                        }
                        if (match1) {
                            jsonObjectResult.put(key1, key2);
                            break;
                        } else {
                            jsonObjectResult.put(key1, "");
                        }
                    }
                    if (match1) {
                        break;
                    }
                }
                if (jsonObjectResult.length() > 0) {
                    notifyDependOnValueChanged(jsonObjectResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void notifyDependOnValueChanged(JSONObject jsonObject) {
        // Without a container, dependency changes go nowhere.
        if (mConditionContainer == null) {
            return;
        }
        mConditionContainer.setDependOnValues(this, jsonObject);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        mOnValueChangedListener = onValueChangedListener;
    }

    public void addOnOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        // Removing first keeps a listener from being registered twice.
        mOnValueChangedListenerList.remove(onValueChangedListener);
        mOnValueChangedListenerList.add(onValueChangedListener);
    }

    public void removeOnOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        mOnValueChangedListenerList.remove(onValueChangedListener);
    }

    public List<String> getValueDescList() {
        List<String> valueDescList = new ArrayList<>();
        String desc = getValueDesc();
        if (!TextUtils.isEmpty(desc)) {
            valueDescList.add(desc);
        }
        return valueDescList;
    }

    /**
     * @return 此搜索对象的JSON配置
     */
    public JSONObject getJsonConfig() {
        return mJsonConfig;
    }

    /**
     * @return 条件项对应的key
     */
    public String getKey() {
        return null;
    }

    /**
     * @return 本搜索对象的人性化显示名称
     */
    public String getLabel() {
        return mJsonConfig.optString("label");
    }

    /**
     * Hands the message to the toast listener if one is set; otherwise shows it prefixed with the
     * label.
     */
    protected void showToast(String msg) {
        if(mOnToastListener != null){
            mOnToastListener.onToast(this, msg);
        }else{
            String label = getLabel();
            ToastUtils.showToastText(mContext, String.format("%s%s", label == null ? "" : label, msg));
        }
    }

    /**
     * @return <true> 筛选参数有效，反正无效
     */
    public boolean checkArgs() {
        return true;
    }

    /**
     * @return <true> 子条件已全部选择
     */
    public boolean checkChildConditionAllSelect() {
        return true;
    }

    protected String checkConfigInvalidMsg() {
        return null;
    }

    /**
     * @param serverType , 显示的服务器类型
     * @return <true> 此筛选项需要在指定的服务器类型情况下需要隐藏
     */
    public boolean checkHide(String serverType) {
        return mHideSearchTypes.contains(serverType);
    }

    public boolean hasCheckedLabel() {
        return false;
    }

    public boolean hasOptions() {
        return true;
    }

    protected boolean checkViewCreated() {
        return mView != null;
    }

    public abstract JSONObject getArgs();

    public void setOptionConfig(JSONObject globalJson) {
    }

    public List<String> getArgKeys() {
        return new ArrayList<>();
    }

    public abstract String getValueDesc();

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        boolean isSameClass = obj instanceof BaseCondition;
        if (!isSameClass) return false;
        BaseCondition b = (BaseCondition) obj;
        return TextUtils.equals(b.mJsonConfig.toString(), mJsonConfig.toString());
    }

    @Override
    public int hashCode() {
        // Uses the same config string as equals, so equal conditions share a hash code.
        if (mJsonConfig != null && !TextUtils.isEmpty(mJsonConfig.toString())) {
            return mJsonConfig.toString().hashCode();
        }
        return super.hashCode();
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }


    protected final boolean isViewInSearch() {
        return mViewType == VIEW_TYPE_SEARCH;
    }

    protected final boolean isViewInSubsribe() {
        return mViewType == VIEW_TYPE_SUBSCRIBE;
    }

    protected final boolean isViewInShortFilter() {
        return mViewType == VIEW_TYPE_SHORT_FILTER;
    }

    public View getView() {
        return mView;
    }

    protected boolean showLabel() {
        // A show_label entry in the config overrides the mIsShowLabel default.
        return mJsonConfig.optBoolean("show_label", mIsShowLabel);
    }

    /**
     * param hide_desc: 是否隐藏默认的描述
     */
    protected boolean hideDesc() {
        return mJsonConfig.optBoolean("hide_desc");
    }

    protected int getMarginBottom() {
        return ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_XL);
    }

    protected boolean showTopLevel() {
        return mJsonConfig.optBoolean("show_on_top_level");
    }

    public boolean showLogicUi(boolean isViewInDrawer, String serverFilterType) {
        // True only in the drawer, with a non-empty filter type that does not end in __or or
        // __and; for example, "price" gives true and "price__or" gives false.
        return isViewInDrawer && !TextUtils.isEmpty(serverFilterType) && !containsLogic(serverFilterType);
    }

    private boolean containsLogic(String serverFilterType) {
        return serverFilterType.endsWith("__or") || serverFilterType.endsWith("__and");
    }

    public boolean showDrawerControl() {
        return true;
    }

    protected void onFoldStateUpdate(String foldStat) {
        mFoldState = foldStat;
    }

    protected void setKey(String key) {

    }

    public void setForceGetValueDesc(boolean forceGetValueDesc) {
        mIsForceGetValueDesc = forceGetValueDesc;
    }

    public void updateChildDisplayOptions(String serverType) {

    }

    public String getSelectedOptionValue() {
        return null;
    }

    /**
     * Ignores changes made by this condition itself. When it has exactly one arg key and the map
     * holds that key with an empty value, its args are reset. Otherwise the whole map goes to
     * setArgs.
     */
    protected void onDependOnValueChanged(BaseCondition changedConditionItem, JSONObject dependOnValueMap) {
        if (changedConditionItem != this) {
            if (dependOnValueMap == null) {
                return;
            }
            List<String> argKeys = getArgKeys();
            if (argKeys != null && argKeys.size() > 0) {
                //如果本地需要的依赖为单独参数，并且收到的字典中因他的参数被清除，则清除本地值
                if (argKeys.size() == 1 && dependOnValueMap.has(argKeys.get(0)) && TextUtils.isEmpty(dependOnValueMap.optString(argKeys.get(0)))) {
                    resetArgs();
                } else {
                    setArgs(dependOnValueMap);
                }
            } else {
                //否则直接设置
                setArgs(dependOnValueMap);
            }

        }
    }

    public void show() {

    }

    public void hide() {

    }

    public JSONObject getLocalArgs() {
        return getArgs();
    }

    public void setLocalArgs(JSONObject item) {
        setArgs(item);
    }

    public void onConfirm() {

    }

    public final void dispatchDependOnValueChanged(BaseCondition changedConditionItem, JSONObject dependOnValueMap) {
        onDependOnValueChanged(changedConditionItem, dependOnValueMap);
    }

    /**
     * Stores the view the subclass creates; getView returns this stored view.
     */
    public final void dispatchCreateView(ViewGroup container) {
        mView = onCreateView(container);
    }

    public void setParentScrollView(ScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    protected abstract View onCreateView(ViewGroup container);

    public abstract void setArgs(JSONObject jsonObject);

    public abstract void resetArgs();

    public interface OnValueChangedListener {
        void onValueChanged(BaseCondition filterCondition);
    }

    public interface OnConditionItemClickListener {
        void onConditionItemClick(BaseCondition conditionItem);
    }

    public interface OnToastListener {
        void onToast(BaseCondition condition, String msg);
    }

}
