/*
 * Builds a repeatable group of child conditions. Each row wraps one condition that the factory
 * creates from the config's child JSON. Rows can be added up to max_condition_count and removed
 * one by one. mConditionList, mDeleteViews and the container's child views are kept in the same
 * order, and each delete button is tagged with its index so a click removes the matching
 * condition. getArgs stores the non-empty children's args as a JSON array string under the config
 * key. setArgs resizes the rows with createItems and then hands each array element to the matching
 * child.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddConditionGroup extends BaseConfigCondition<AddConditionGroup.Config> {

    /**
     * Filled by createConfig from the same JSON this condition was built with; child holds the
     * JSON used to build each row's condition.
     */
    public class Config extends BaseConfig {

        public String key;
        public String addition_label;
        public String main_key;
        public String main_key_label;
        public boolean main_key_force_exist_value;
        /**
         * Caps the total number of rows, counting the first one; a value of 0 or less hides the
         * add button entirely (see updateAddBtn).
         */
        public int max_condition_count = 2;
        public JsonElement child;

    }

    /**
     * Child conditions in display order; entry i belongs to the i-th row view and to the i-th
     * entry of mDeleteViews.
     */
    private List<BaseCondition> mConditionList = new ArrayList<>();
    private LinearLayout mLlItemContainer;
    private View mView;
    private TextView mTvAddCondition;
    /**
     * Delete buttons in row order; their tags are rewritten by updateDeleteViewIndex after every
     * add or delete, so each tag equals the button's current position.
     */
    private List<View> mDeleteViews = new ArrayList<>();


    public AddConditionGroup(ConditionFactory conditionFactory, Context context, JSONObject json) {
        super(conditionFactory, context, json);
    }

    /**
     * Inflates one row, builds its child condition and appends to all three parallel lists;
     * initView passes false, so the first row shows no delete button, while rows added later show
     * one.
     */
    private void addItem(boolean showDelBtn) {
        try {
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.con_item_add_condition, mLlItemContainer, false);
            final TextView tvDelete = itemView.findViewById(R.id.tv_delete);
            final LinearLayout llConditionContainer = itemView.findViewById(R.id.ll_condition_container);
            tvDelete.setVisibility(showDelBtn ? View.VISIBLE : View.GONE);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemView.getParent() != null) {
                        mLlItemContainer.removeView(itemView);
                    }
                    // The tag is the row's current index. For example, deleting the second of
                    // three rows removes index 1, and the two remaining buttons are then re-tagged
                    // 0 and 1.
                    Integer tag = (Integer) v.getTag();
                    if (tag != null && tag < mConditionList.size()) {
                        mConditionList.remove((int) tag);
                    }
                    mDeleteViews.remove(tvDelete);
                    updateDeleteViewIndex();
                    updateAddBtn();
                    notifyValueChanged();
                }
            });
            if (mConfig.child != null) {
                // The child JSON is parsed again for each row, so every row gets its own condition
                // instance.
                BaseCondition condition = mConditionFactory.createCondition(mContext, new JSONObject(mConfig.child.toString()));
                // When the factory returns null, nothing is added and the add button is not
                // refreshed.
                if (condition == null) {
                    return;
                }
                // dispatchCreateView is what sets the child's view, so it must run before getView
                // is read below.
                condition.dispatchCreateView(llConditionContainer);
                condition.setConditionDrawerHelper(mConditionDrawerHelper);
                // A change in any child is reported as a change of the whole group.
                condition.setOnValueChangedListener(new OnValueChangedListener() {
                    @Override
                    public void onValueChanged(BaseCondition item) {
                        notifyValueChanged();
                    }
                });
                llConditionContainer.addView(condition.getView());
                mConditionList.add(condition);
                mLlItemContainer.addView(itemView);
                mDeleteViews.add(tvDelete);
                updateDeleteViewIndex();
            }
            updateAddBtn();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateDeleteViewIndex() {
        int size = mDeleteViews.size();
        for (int i = 0; i < size; i++) {
            View view = mDeleteViews.get(i);
            view.setTag(i);
        }
    }

    /**
     * Grows or shrinks the rows until their count equals the list size. For example, 3 entries
     * against 1 row add 2 rows; 1 entry against 3 rows calls removeItem twice.
     */
    private void createItems(List<JSONObject> jsonObjectList) {
        final int diff = jsonObjectList.size() - mConditionList.size();
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                addItem(true);
            }
        } else {
            final int offset = Math.abs(diff);
            for (int i = 0; i < offset; i++) {
                removeItem();
            }
        }
    }

    /**
     * Walks the children in order, keyed by each child's main_key value. A non-empty child without
     * that value fails when main_key_force_exist_value is set. After one empty main key has been
     * seen, a later empty one fails. A value that was already seen fails as a duplicate. For
     * example, A then A fails, empty then empty fails, and A then B passes.
     */
    @Override
    public boolean checkArgs() {
        final JSONObject argsJson = new JSONObject();
        int emptyCount = 0;
        try {
            for (BaseCondition item : mConditionList) {
                JSONObject json = item.getArgs();
                final String mainKeyValue = json.optString(mConfig.main_key);
                if (!JsonBundleUtils.isEmptyJson(json)) {
                    if (TextUtils.isEmpty(mainKeyValue) && mConfig.main_key_force_exist_value) {
                        ToastUtils.showToastText(mContext, String.format("请选择%s%s", mConfig.label, mConfig.main_key_label));
                        return false;
                    }
                }
                if (emptyCount > 0 && TextUtils.isEmpty(mainKeyValue)) {
                    ToastUtils.showToastText(mContext, String.format("请选择%s%s", mConfig.label, mConfig.main_key_label));
                    return false;
                } else if (!TextUtils.isEmpty(mainKeyValue) && argsJson.has(mainKeyValue)) {
                    ToastUtils.showToastText(mContext, String.format("%s%s不能重复", mConfig.label, mConfig.main_key_label));
                    return false;
                }
                if (!TextUtils.isEmpty(mainKeyValue)) {
                    // argsJson serves only as the set of main key values seen so far.
                    argsJson.put(mainKeyValue, json);
                } else {
                    emptyCount++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException thrown by put ends the loop early, and the check still reports success.
        return true;
    }

    @Override
    public JSONObject getArgs() {
        final JSONObject argsJO = new JSONObject();
        final JSONArray argJA = new JSONArray();
        try {
            for (BaseCondition item : mConditionList) {
                final JSONObject json = item.getArgs();
                if (JsonBundleUtils.isEmptyJson(json)) {
                    continue;
                }
                argJA.put(json);
            }
            if (!JsonBundleUtils.isEmptyArray(argJA)) {
                // The array is stored in its string form, which setArgs parses back with new
                // JSONArray.
                argsJO.put(mConfig.key, argJA.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return argsJO;
    }

    @Override
    public String getValueDesc() {
        final List<String> descList = CollectionUtils.transform(mConditionList, new CollectionUtils.Transformer<BaseCondition, String>() {
            @Override
            public String transfer(BaseCondition item) {
                return item.getValueDesc();
            }
        });
        // Descriptions are joined in row order with ';' as the separator.
        return UrlUtils.joinNonEmpty(descList, ";");
    }

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        initView();
        return mView;
    }

    /**
     * The view is built once, so repeated onCreateView calls return the same view; the first row
     * is added here.
     */
    private void initView() {
        if (mView != null) {
            return;
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_add_group, null);
        mLlItemContainer = mView.findViewById(R.id.ll_item_container);
        mTvAddCondition = mView.findViewById(R.id.tv_add_condition);
        if (!TextUtils.isEmpty(mConfig.addition_label)) {
            mTvAddCondition.setText(mConfig.addition_label);
        }
        mTvAddCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem(true);
            }
        });
        addItem(false);
    }

    /**
     * Drops trailing rows while more than one row view exists and the view count equals the
     * condition count. The single remaining child is then cleared. For example, three rows become
     * one, and that row's resetArgs is called.
     */
    @Override
    public void resetArgs() {
        while (true) {
            boolean viewOver = mLlItemContainer.getChildCount() > 1;
            boolean childOver = mLlItemContainer.getChildCount() == mConditionList.size();
            if (viewOver && childOver) {
                mLlItemContainer.removeView(mLlItemContainer.getChildAt(mLlItemContainer.getChildCount() - 1));
                mConditionList.remove(mConditionList.size() - 1);
                mDeleteViews.remove(mDeleteViews.size() - 1);
            } else {
                break;
            }
        }
        if (mConditionList.size() == 1) {
            BaseCondition item = mConditionList.get(0);
            item.resetArgs();
        }
        updateAddBtn();
    }

    /**
     * Always drops the last condition, but removes a row view or a delete button only while more
     * than one of each exists.
     */
    private void removeItem() {
        mConditionList.remove(mConditionList.size() - 1);
        int childCount = mLlItemContainer.getChildCount();
        if (childCount > 1) {
            mLlItemContainer.removeView(mLlItemContainer.getChildAt(childCount - 1));
        }
        if (mDeleteViews.size() > 1) {
            mDeleteViews.remove(mDeleteViews.size() - 1);
        }
    }

    @Override
    public void setArgs(JSONObject jsonObject) {
        try {
            if (JsonBundleUtils.isEmptyJson(jsonObject)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(jsonObject.optString(mConfig.key));
            if (JsonBundleUtils.isEmptyArray(jsonArray)) {
                return;
            }
            List<JSONObject> list = new ArrayList<>();
            int size = jsonArray.length();
            for (int index = 0; index < size; index++) {
                JSONObject o = jsonArray.optJSONObject(index);
                if (JsonBundleUtils.isEmptyJson(o)) continue;
                list.add(o);
            }
            createItems(list);
            setItemsArg(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies only when the row count matches; element i goes to condition i.
     */
    private void setItemsArg(List<JSONObject> jsonList) {
        if (jsonList.size() != mConditionList.size()) {
            return;
        }
        int size = mConditionList.size();
        for (int index = 0; index < size; index++) {
            BaseCondition item = mConditionList.get(index);
            JSONObject arg = jsonList.get(index);
            item.setArgs(arg);
        }
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper) {
        super.setConditionDrawerHelper(conditionDrawerHelper);
        for (BaseCondition item : mConditionList) {
            item.setConditionDrawerHelper(conditionDrawerHelper);
        }
    }

    @Override
    protected Config createConfig(String json) {
        return JsonBundleUtils.fromJson(json, Config.class);
    }

    /**
     * The button stays visible while there are fewer rows than max_condition_count. With the
     * default of 2, it disappears once a second row exists.
     */
    private void updateAddBtn() {
        mTvAddCondition.setVisibility(mLlItemContainer.getChildCount() < mConfig.max_condition_count && mConfig.max_condition_count > 0 ? View.VISIBLE : View.GONE);
    }
}
