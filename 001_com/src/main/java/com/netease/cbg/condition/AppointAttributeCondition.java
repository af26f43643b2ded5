/*
 * A filter condition where the user picks up to max_checked_count options on a separate selection
 * screen and then sets attributes for each picked option through one nested condition group built
 * from the config's childs. Clicking the appoint row opens SolbeLiaActivity, and onActivityResult
 * stores the returned items in mSelectedOptionList. The items are shown as buttons, and clicking a
 * button makes that option current. Values of the nested editor are kept per option name in
 * mSelectAttrMap and swapped in or out when the current option changes. getArgs and setArgs turn
 * this state into one JSON array string under the config key and back. onCreateView has to run
 * before the other methods, because it creates the views and mAttrCondition that they use.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.NoProguardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both for the selection screen's result and for clicks on the appoint row.
 * mStartActivityForResultHelper is only set when the context implements ActivityResultDispatcher,
 * and onClick uses it to open the screen.
 */
public class AppointAttributeCondition extends BaseCondition implements CbgBaseActivity0.ActivityResultListener, View.OnClickListener {
    /**
     * Filled from the condition's own JSON in the constructor. The options list holds either plain
     * options or, when showGroup is true, group entries whose values list holds the options.
     */
    public static class Config extends BaseConfig implements NoProguardModel {
        public static Thunder thunder;
        /**
         * JSON array of child condition definitions. initView wraps it into a condition_group to
         * build the nested attribute editor.
         */
        public JsonElement childs;
        public boolean hide_alphabet_sort;
        public String key;
        /**
         * Upper limit on picked options, which is also passed to the selection screen. It is the
         * number of option buttons created, and zero or less creates none.
         */
        public int max_checked_count;
        public List<GridButtonChecker.CheckOption> options;
        /**
         * Placeholder text for unused buttons. setCurrentOptionName maps this text to an empty
         * name, meaning no current option.
         */
        public String options_default_label;
        /**
         * JSON field that carries the option value in each array entry written by getArgs and read
         * by setArgs.
         */
        public String options_key;
        public String options_label;
        public String select_page_title;
        public boolean single_click_select;

        /**
         * Returns true at the first option that has both a non-empty group_name and non-empty
         * values. For example, with options [{label A}, {group_name G, values [...]}], the second
         * entry makes it true. Null or empty options give false.
         */
        public boolean showGroup() {
            Thunder thunder2 = thunder;
            if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11908)) {
                return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11908)).booleanValue();
            }
            ThunderUtil.canTrace(11908);
            if (CollectionUtils.isEmpty(this.options)) {
                return false;
            }
            for (GridButtonChecker.CheckOption option : this.options) {
                if (!TextUtils.isEmpty(option.group_name) && !CollectionUtils.isEmpty(option.values)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method returns what
     * ThunderUtil.drop yields instead of running its own body. Otherwise it calls canTrace and
     * continues normally.
     */
    public static Thunder thunder;
    /**
     * Nested condition group created in initView. The one editor is shared by all picked options,
     * and its args are replaced whenever the current option changes.
     */
    private BaseCondition mAttrCondition;
    /**
     * Name of the option whose attributes the editor shows. An empty string means none, and the
     * field is null until the first selection or reset.
     */
    private String mCurrentOptionName;
    private LinearLayout mLlAppointOption;
    private LinearLayout mLlAttrContainer;
    private LinearLayout mLlBottomContainer;
    private LinearLayout mLlOptionContainer;
    protected CbgBaseActivity0.ActivityResultDispatcher mStartActivityForResultHelper;
    private TextView mTvAppointTitle;
    private View mView;
    /**
     * Option buttons in creation order. Button i shows item i of mSelectedOptionList.
     */
    private List<TextView> mTvOptions = new ArrayList();
    /**
     * Items returned by the selection screen or rebuilt by setArgs, in order. The first item
     * becomes current after a new selection.
     */
    private ArrayList<SolbeLiaItem> mSelectedOptionList = new ArrayList<>();
    /**
     * Args last reported by mAttrCondition for each option, keyed by the option's display name,
     * not its value. Entries for deselected names are removed in onActivityResult.
     */
    private Map<String, JSONObject> mSelectAttrMap = new HashMap();
    /**
     * When false, changes reported by mAttrCondition are not recorded. A button click clears it so
     * that resetting the editor does not overwrite stored attributes, and updateAttr sets it back
     * to true.
     */
    private boolean mNeedUpdateAttr = true;
    private Config mConfig;

    public AppointAttributeCondition(ConditionFactory conditionFactory, Context context, JSONObject jSONObject) {
        super(conditionFactory, context, jSONObject);
        // The whole condition JSON is parsed into Config, so config fields sit at the top level of
        // the same object that BaseCondition receives.
        this.mConfig = (Config) JsonBundleUtils.fromJson(jSONObject.toString(), Config.class);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            this.mStartActivityForResultHelper = (CbgBaseActivity0.ActivityResultDispatcher) context;
        }
    }

    /**
     * Lays out max_checked_count equal-width buttons in one row, with 10dp spacers between them.
     * Every button starts disabled and shows the placeholder until updateOption fills it.
     */
    private void addAppointOptions() {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11873)) {
            ThunderUtil.canTrace(11873);
            int columnCount = this.mConfig.max_checked_count;
            if (columnCount <= 0) {
                return;
            }
            // Widths are computed for at least three columns even when fewer buttons are made. For
            // example, with a count of 2, each of the two buttons takes about a third of the row.
            if (columnCount < 3) {
                columnCount = 3;
            }
            // Width example: a 1080px screen at density 3 gives rowWidth 1080-90=990. With
            // columnCount 3, the gaps take 2*30=60, so availableWidth is 930 and each button is
            // 310px. When isMy is true, another 92dp (276px) is removed first, giving 218px.
            int rowWidth = ScreenUtils.getScreenWidth(this.mContext) - DisplayUtil.dip2px(this.mContext, 30.0f);
            int availableWidth = rowWidth - ((columnCount - 1) * DisplayUtil.dip2px(this.mContext, 10.0f));
            int buttonWidth = (int) Math.floor((ProductContext.getDefaultFactory().isMy() ? availableWidth - DisplayUtil.dip2px(this.mContext, 92.0f) : availableWidth) / columnCount);
            // The loop runs to max_checked_count, not columnCount, so the extra columns used for
            // sizing stay empty.
            for (int i3 = 0; i3 < this.mConfig.max_checked_count; i3++) {
                View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_filter_grid_option, (ViewGroup) this.mLlOptionContainer, false);
                final TextView textView = (TextView) inflate.findViewById(R.id.tv_option);
                textView.setText(this.mConfig.options_default_label);
                textView.setEnabled(false);
                textView.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View view) {
                        Thunder thunder3 = thunder;
                        if (thunder3 == null || !ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder3, false, 11911)) {
                            ThunderUtil.canTrace(11911);
                            // Clicking the button that is already current does nothing, so its
                            // editor state is left alone.
                            if (TextUtils.equals(AppointAttributeCondition.this.mCurrentOptionName, textView.getText())) {
                                return;
                            }
                            // Order matters. The flag is cleared before resetArgs so the reset is
                            // not stored under the new name. updateAll then highlights the button,
                            // loads the new option's stored attributes into the editor, and sets
                            // the flag back.
                            AppointAttributeCondition.this.setCurrentOptionName(textView.getText().toString());
                            AppointAttributeCondition.this.mNeedUpdateAttr = false;
                            AppointAttributeCondition.this.mAttrCondition.resetArgs();
                            AppointAttributeCondition.this.updateAll();
                            return;
                        }
                        ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 11911);
                    }
                });
                this.mTvOptions.add(textView);
                this.mLlOptionContainer.addView(inflate, buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                if (i3 != this.mConfig.max_checked_count - 1) {
                    // Spacers go only between buttons, so n buttons get n-1 spacers.
                    this.mLlOptionContainer.addView(new View(this.mContext), DisplayUtil.dip2px(this.mContext, 10.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11873);
    }

    /**
     * Copies label, pinyin and value of each option into a new SolbeLiaItem for the selection
     * screen. A null or empty list gives an empty list.
     */
    private List<SolbeLiaItem> checkOptionToItem(List<GridButtonChecker.CheckOption> list) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {List.class};
            if (ThunderUtil.canDrop(new Object[]{list}, clsArr, this, thunder2, false, 11888)) {
                return (List) ThunderUtil.drop(new Object[]{list}, clsArr, this, thunder, false, 11888);
            }
        }
        ThunderUtil.canTrace(11888);
        ArrayList arrayList = new ArrayList();
        if (CollectionUtils.isEmpty(list)) {
            return arrayList;
        }
        for (GridButtonChecker.CheckOption checkOption : list) {
            SolbeLiaItem solbeLiaItem = new SolbeLiaItem();
            solbeLiaItem.name = checkOption.label;
            solbeLiaItem.pinyin = checkOption.pinyin;
            solbeLiaItem.value = checkOption.value;
            arrayList.add(solbeLiaItem);
        }
        return arrayList;
    }

    /**
     * Finds the option with the given value and returns a new item with only its name and value
     * set, or null if there is none. In flat mode the first match wins. In grouped mode the inner
     * break only leaves the current group's loop, so a match in a later group replaces an earlier
     * one.
     */
    private SolbeLiaItem getOptionByValue(String value) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, clsArr, this, thunder2, false, 11881)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, clsArr, this, thunder, false, 11881);
            }
        }
        ThunderUtil.canTrace(11881);
        if (CollectionUtils.isEmpty(this.mConfig.options)) {
            return null;
        }
        GridButtonChecker.CheckOption checkOption = null;
        if (!this.mConfig.showGroup()) {
            Iterator<GridButtonChecker.CheckOption> it = this.mConfig.options.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                GridButtonChecker.CheckOption next = it.next();
                if (TextUtils.equals(next.value, value)) {
                    checkOption = next;
                    break;
                }
            }
        } else {
            Iterator<GridButtonChecker.CheckOption> it2 = this.mConfig.options.iterator();
            while (true) {
                if (it2.hasNext()) {
                    for (GridButtonChecker.CheckOption checkOption2 : it2.next().values) {
                        if (TextUtils.equals(checkOption2.value, value)) {
                            checkOption = checkOption2;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        if (checkOption != null) {
            SolbeLiaItem solbeLiaItem = new SolbeLiaItem();
            solbeLiaItem.name = checkOption.label;
            solbeLiaItem.value = checkOption.value;
            return solbeLiaItem;
        }
        return null;
    }

    /**
     * Builds what the selection screen shows. In grouped mode each option entry becomes one group
     * named by group_name. In flat mode all options go into a single unnamed group, and onClick
     * then asks the screen to hide the first level.
     */
    private ArrayList<SolbeLiaGroup> getOptionList(boolean showGroup) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(showGroup)}, clsArr, this, thunder2, false, 11887)) {
                return (ArrayList) ThunderUtil.drop(new Object[]{new Boolean(showGroup)}, clsArr, this, thunder, false, 11887);
            }
        }
        ThunderUtil.canTrace(11887);
        ArrayList<SolbeLiaGroup> arrayList = new ArrayList<>();
        if (CollectionUtils.isEmpty(this.mConfig.options)) {
            return arrayList;
        }
        if (showGroup) {
            for (int i = 0; i < this.mConfig.options.size(); i++) {
                SolbeLiaGroup solbeLiaGroup = new SolbeLiaGroup();
                GridButtonChecker.CheckOption checkOption = this.mConfig.options.get(i);
                solbeLiaGroup.name = checkOption.group_name;
                solbeLiaGroup.selectItems = checkOptionToItem(checkOption.values);
                arrayList.add(solbeLiaGroup);
            }
        } else {
            SolbeLiaGroup solbeLiaGroup2 = new SolbeLiaGroup();
            solbeLiaGroup2.selectItems = checkOptionToItem(this.mConfig.options);
            arrayList.add(solbeLiaGroup2);
        }
        return arrayList;
    }

    /**
     * Builds the view tree only once; later calls find mView set and do nothing. It inflates the
     * layout, wires the appoint row to onClick, builds the nested editor, sets the title and adds
     * the option buttons.
     */
    private void initView() {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11872)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11872);
            return;
        }
        ThunderUtil.canTrace(11872);
        if (this.mView == null) {
            this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.condition_appoint_attribute, (ViewGroup) null);
            this.mLlAppointOption = (LinearLayout) this.mView.findViewById(R.id.ll_appoint_option);
            this.mLlAppointOption.setOnClickListener(this);
            this.mTvAppointTitle = (TextView) this.mView.findViewById(R.id.tv_appoint_title);
            this.mLlBottomContainer = (LinearLayout) this.mView.findViewById(R.id.ll_bottom_container);
            this.mLlOptionContainer = (LinearLayout) this.mView.findViewById(R.id.ll_option_container);
            this.mLlAttrContainer = (LinearLayout) this.mView.findViewById(R.id.ll_attr_container);
            try {
                // The nested editor is built from {"type":"condition_group","childs":[...]}
                // through the same factory. It gets this condition's drawer helper before its view
                // is created, and its view goes into mLlAttrContainer.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", "condition_group");
                jSONObject.put("childs", new JSONArray(this.mConfig.childs.toString()));
                this.mAttrCondition = this.mConditionFactory.createCondition(this.mContext, jSONObject);
                this.mAttrCondition.setConditionDrawerHelper(this.mConditionDrawerHelper);
                this.mAttrCondition.dispatchCreateView(this.mLlAttrContainer);
                this.mLlAttrContainer.addView(this.mAttrCondition.getView());
                this.mAttrCondition.setOnValueChangedListener(new BaseCondition.OnValueChangedListener() {
                    public static Thunder thunder;

                    @Override
                    public void onValueChanged(BaseCondition baseCondition) {
                        Thunder thunder3 = thunder;
                        if (thunder3 == null || !ThunderUtil.canDrop(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder3, false, 11858)) {
                            ThunderUtil.canTrace(11858);
                            // A change is stored only while an option is current and no option
                            // switch is in progress. The editor's full args are saved under the
                            // current name, and then this condition's own listeners are notified.
                            if (TextUtils.isEmpty(AppointAttributeCondition.this.mCurrentOptionName) || !AppointAttributeCondition.this.mNeedUpdateAttr) {
                                return;
                            }
                            AppointAttributeCondition.this.mSelectAttrMap.put(AppointAttributeCondition.this.mCurrentOptionName, baseCondition.getArgs());
                            AppointAttributeCondition.this.notifyValueChanged();
                            return;
                        }
                        ThunderUtil.dropVoid(new Object[]{baseCondition}, new Class[]{BaseCondition.class}, this, thunder, false, 11858);
                    }
                });
            } catch (Exception e) {
                // Any failure while building the editor is only printed, and the title and buttons
                // are still set up.
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(this.mConfig.options_label)) {
                this.mTvAppointTitle.setText(this.mConfig.options_label);
            }
            addAppointOptions();
        }
    }

    /**
     * Treats two selections as equal when they have the same size and every value in the second
     * list also appears in the first, regardless of order. So [A,B] and [B,A] match, and null on
     * either side never matches. The check goes one way only, so [A,B] against [A,A] also counts
     * as equal.
     */
    private boolean sameList(List<SolbeLiaItem> list, List<SolbeLiaItem> list2) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {List.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{list, list2}, clsArr, this, thunder2, false, 11884)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{list, list2}, clsArr, this, thunder, false, 11884)).booleanValue();
            }
        }
        ThunderUtil.canTrace(11884);
        if (list == null || list2 == null) {
            return false;
        }
        if (list.size() != list2.size()) {
            return false;
        }
        List values = CollectionUtils.transform(list, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(SolbeLiaItem solbeLiaItem) {
                return solbeLiaItem.value;
            }
        });
        for (SolbeLiaItem solbeLiaItem : list2) {
            if (!values.contains(solbeLiaItem.value)) {
                return false;
            }
        }
        return true;
    }

    private void setCurrentOptionName(String name) {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[]{name}, new Class[]{String.class}, this, thunder2, false, 11885)) {
            ThunderUtil.canTrace(11885);
            // The placeholder label is mapped to an empty name, so no attributes are ever stored
            // under the placeholder text.
            if (TextUtils.equals(name, this.mConfig.options_default_label)) {
                this.mCurrentOptionName = "";
            } else {
                this.mCurrentOptionName = name;
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{name}, new Class[]{String.class}, this, thunder, false, 11885);
        }
    }

    /**
     * Updates the buttons first, then loads the editor, so the highlighting and the editor's
     * contents reflect the same current name.
     */
    private void updateAll() {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11874)) {
            ThunderUtil.canTrace(11874);
            updateOption();
            updateAttr();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11874);
    }

    /**
     * Loads the current option's stored args into the editor, or resets the editor when there are
     * none or no option is current. The flag is set to true again so that later edits are
     * recorded.
     */
    private void updateAttr() {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11875)) {
            ThunderUtil.canTrace(11875);
            this.mNeedUpdateAttr = true;
            JSONObject jSONObject = this.mSelectAttrMap.get(this.mCurrentOptionName);
            if (JsonBundleUtils.isEmptyJson(jSONObject)) {
                this.mAttrCondition.resetArgs();
            } else {
                this.mAttrCondition.setArgs(jSONObject);
            }
        } else {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11875);
        }
    }

    /**
     * With no selection, the whole bottom area is hidden and the buttons keep their old text.
     * getArgs reads that visibility to decide whether to return anything. Otherwise button i shows
     * item i and is highlighted when its text equals the current name, and extra buttons go back
     * to disabled placeholders.
     */
    private void updateOption() {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11876)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11876);
            return;
        }
        ThunderUtil.canTrace(11876);
        if (this.mSelectedOptionList.size() <= 0) {
            this.mLlBottomContainer.setVisibility(View.GONE);
        } else {
            this.mLlBottomContainer.setVisibility(View.VISIBLE);
            int size = this.mTvOptions.size();
            for (int i = 0; i < size; i++) {
                TextView textView = this.mTvOptions.get(i);
                if (i < this.mSelectedOptionList.size()) {
                    textView.setText(this.mSelectedOptionList.get(i).name);
                    textView.setEnabled(true);
                    textView.setSelected(TextUtils.equals(this.mCurrentOptionName, textView.getText()));
                } else {
                    textView.setSelected(false);
                    textView.setEnabled(false);
                    textView.setText(this.mConfig.options_default_label);
                }
            }
        }
    }

    @Override
    public boolean checkArgs() {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11878)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11878)).booleanValue();
        }
        ThunderUtil.canTrace(11878);
        BaseCondition baseCondition = this.mAttrCondition;
        // Validation is left entirely to the nested editor, and falls back to the base check only
        // when the editor was never created.
        return baseCondition != null ? baseCondition.checkArgs() : super.checkArgs();
    }

    /**
     * Builds one array entry per selected option that has stored attributes. Each entry merges
     * those attributes and adds options_key set to the option value. For example, with key
     * "attrs", options_key "opt", A(value 1) storing {lvl:5} and B(value 2) storing nothing, the
     * result is {"attrs":"[{\"lvl\":5,\"opt\":\"1\"}]"}. The array is stored as a string, not as a
     * nested array.
     */
    @Override
    public JSONObject getArgs() {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11877)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11877);
        }
        ThunderUtil.canTrace(11877);
        try {
            // Visibility 8 is View.GONE, which updateOption sets when nothing is selected. In that
            // case no args are returned.
            if (this.mLlBottomContainer.getVisibility() == 8) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            int size = this.mSelectedOptionList.size();
            for (int i = 0; i < size; i++) {
                SolbeLiaItem solbeLiaItem = this.mSelectedOptionList.get(i);
                JSONObject jSONObject2 = new JSONObject();
                JSONObject jSONObject3 = this.mSelectAttrMap.get(solbeLiaItem.name);
                if (!JsonBundleUtils.isEmptyJson(jSONObject3)) {
                    JsonBundleUtils.mergeJson(jSONObject2, jSONObject3);
                }
                if (!JsonBundleUtils.isEmptyJson(jSONObject2)) {
                    jSONObject2.put(this.mConfig.options_key, solbeLiaItem.value);
                    // Entries are written at the option's index. If an earlier option is skipped,
                    // the org.json array gets a null slot before the later entries.
                    jSONArray.put(i, jSONObject2);
                }
            }
            if (!JsonBundleUtils.isEmptyArray(jSONArray)) {
                jSONObject.put(this.mConfig.key, jSONArray.toString());
                return jSONObject;
            }
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins, with commas in selection order, the names of selected options that have stored
     * attributes, such as "A,C". It returns null when nothing is selected or nothing is stored.
     */
    @Override
    public String getValueDesc() {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11882)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11882);
        }
        ThunderUtil.canTrace(11882);
        if (this.mSelectedOptionList.size() <= 0) {
            return null;
        }
        if (this.mSelectAttrMap.size() <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator<SolbeLiaItem> it = this.mSelectedOptionList.iterator();
        while (it.hasNext()) {
            SolbeLiaItem next = it.next();
            if (!JsonBundleUtils.isEmptyJson(this.mSelectAttrMap.get(next.name))) {
                arrayList.add(next);
            }
        }
        return UrlUtils.joinNonEmpty(CollectionUtils.transform(arrayList, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(SolbeLiaItem solbeLiaItem) {
                return solbeLiaItem.name;
            }
        }), ",");
    }

    @Override
    public void onActivityResult(Intent intent, int requestCode, int resultCode) {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[]{intent, new Integer(requestCode), new Integer(resultCode)}, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, this, thunder2, false, 11883)) {
            ThunderUtil.canTrace(11883);
            // Every RESULT_OK is handled and the request code is not checked. Any other result
            // leaves the state unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            try {
                ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("key_selected_items");
                // When the returned items match the current selection, the state is kept as it is,
                // including the current option and its attributes.
                if (sameList(this.mSelectedOptionList, parcelableArrayListExtra)) {
                    return;
                }
                this.mSelectedOptionList.clear();
                this.mSelectedOptionList.addAll(parcelableArrayListExtra);
                if (this.mSelectedOptionList.size() > 0) {
                    // After a changed selection, the first item always becomes current, even if
                    // the previously current option is still selected.
                    setCurrentOptionName(this.mSelectedOptionList.get(0).name);
                    List names = CollectionUtils.transform(this.mSelectedOptionList, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                        public static Thunder thunder;

                        @Override
                        public String transfer(SolbeLiaItem solbeLiaItem) {
                            return solbeLiaItem.name;
                        }
                    });
                    // Drop attributes of options that are no longer selected
                    Iterator<String> it = this.mSelectAttrMap.keySet().iterator();
                    while (it.hasNext()) {
                        if (!names.contains(it.next())) {
                            it.remove();
                        }
                    }
                    // The buttons and editor are refreshed before listeners are notified, so
                    // listeners see the pruned attributes.
                    updateAll();
                    notifyValueChanged();
                    return;
                }
                // An empty result clears everything through resetArgs. Exceptions, including a
                // missing intent, are only printed.
                resetArgs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{intent, new Integer(requestCode), new Integer(resultCode)}, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, this, thunder, false, 11883);
        }
    }

    @Override
    public void onClick(View view) {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder2, false, 11886)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 11886);
            return;
        }
        ThunderUtil.canTrace(11886);
        // Opens the selection screen with the current selection pre-filled, the option groups, and
        // the config's limits and display flags. The result comes back to onActivityResult through
        // the dispatcher.
        Intent intent = new Intent(this.mContext, SolbeLiaActivity.class);
        if (view.getId() == R.id.ll_appoint_option) {
            intent.putExtra("key_title", this.mConfig.select_page_title);
            intent.putExtra("key_selected_items", this.mSelectedOptionList);
            intent.putParcelableArrayListExtra("key_select_groups", getOptionList(this.mConfig.showGroup()));
            // First-level groups are hidden when the options are flat, because getOptionList then
            // returns a single unnamed group.
            intent.putExtra("key_hide_first_level", !this.mConfig.showGroup());
            intent.putExtra("key_max_checked_count", this.mConfig.max_checked_count);
            intent.putExtra("key_single_click_select", this.mConfig.single_click_select);
            intent.putExtra("key_hide_alphabet_sort", this.mConfig.hide_alphabet_sort);
            this.mStartActivityForResultHelper.dispatchResult(this, intent);
        }
    }

    @Override
    protected View onCreateView(ViewGroup viewGroup) {
        Thunder thunder2 = thunder;
        if (thunder2 != null && ThunderUtil.canDrop(new Object[]{viewGroup}, new Class[]{ViewGroup.class}, this, thunder2, false, 11871)) {
            return (View) ThunderUtil.drop(new Object[]{viewGroup}, new Class[]{ViewGroup.class}, this, thunder, false, 11871);
        }
        ThunderUtil.canTrace(11871);
        // The passed parent is not used, and repeated calls return the same view created the first
        // time.
        initView();
        return this.mView;
    }

    @Override
    public void resetArgs() {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder2, false, 11879)) {
            ThunderUtil.canTrace(11879);
            // Clears the selection, the current option and all attributes, then refreshes the views
            // and notifies listeners.
            this.mSelectedOptionList.clear();
            this.mSelectAttrMap.clear();
            this.mCurrentOptionName = "";
            // The attribute map is now empty, so updateAll hides the buttons and resets the
            // editor. Because the current name is empty, the editor's change callback stores
            // nothing.
            updateAll();
            notifyValueChanged();
            return;
        }
        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11879);
    }

    /**
     * Rebuilds the selection from the array string under the config key, as written by getArgs,
     * and adds to the existing list without clearing it first. An entry is used only when its
     * options_key value matches a configured option. The entry's whole JSON, including the
     * options_key field, is stored under the option's name.
     */
    @Override
    public void setArgs(JSONObject jsonObject) {
        Thunder thunder2 = thunder;
        if (thunder2 == null || !ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder2, false, 11880)) {
            ThunderUtil.canTrace(11880);
            try {
                if (!JsonBundleUtils.isEmptyJson(jsonObject) && jsonObject.has(this.mConfig.key)) {
                    JSONArray jSONArray = new JSONArray(jsonObject.optString(this.mConfig.key));
                    if (JsonBundleUtils.isEmptyArray(jSONArray)) {
                        return;
                    }
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i);
                        if (!JsonBundleUtils.isEmptyJson(optJSONObject)) {
                            SolbeLiaItem optionByValue = getOptionByValue(optJSONObject.optString(this.mConfig.options_key));
                            if (optionByValue != null) {
                                this.mSelectedOptionList.add(optionByValue);
                                // Each entry is also passed to the editor as it is read, and the
                                // editor is reset after the loop. updateAll then loads the
                                // attributes of the current option.
                                this.mAttrCondition.setArgs(optJSONObject);
                                if (!JsonBundleUtils.isEmptyJson(optJSONObject)) {
                                    this.mSelectAttrMap.put(optionByValue.name, optJSONObject);
                                }
                            }
                        }
                    }
                    this.mAttrCondition.resetArgs();
                    // The first restored option becomes current only when no option is current
                    // yet. For example, input {"attrs":"[{\"opt\":\"1\",\"lvl\":5}]"} restores A,
                    // stores A's attributes and makes A current.
                    if (TextUtils.isEmpty(this.mCurrentOptionName) && this.mSelectedOptionList.size() > 0) {
                        setCurrentOptionName(this.mSelectedOptionList.get(0).name);
                    }
                    updateAll();
                    notifyValueChanged();
                }
            } catch (JSONException e) {
                // A malformed array string is only printed. Entries added before the failure stay
                // in the list.
                e.printStackTrace();
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 11880);
        }
    }
}
