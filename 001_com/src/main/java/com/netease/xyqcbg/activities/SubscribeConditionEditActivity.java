/*
 * Shows one saved subscription (a stored search filter) and lets the user rename it and edit its
 * conditions. onCreate parses the JSON from the intent extra "key_subscribe_data" into
 * subscribeData and looks up the filter config for its subscription_type in the bookmark store. It
 * then fills a read-only condition list and the name display. The Edit menu item builds a
 * SubscribeFilterView the first time it is used and switches to edit mode; the filter's save
 * button runs saveSubscription, which checks the condition count and name, may send a rename
 * request, and then sends the full condition set. subscribeData is the shared state: both server
 * callbacks write back into it, and reloadConditions, updateNameDisplay and switchToViewMode all
 * rebuild the screen from it.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionUtil;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.adapter.SubscribeConditionAdapter;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.SubscribeFilterView;
import subscribe.SubscribeConditions;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for viewing and editing one subscription; it is either in view mode (read-only list and
 * name text) or in edit mode (filter view and name field), tracked by editMode.
 */
public class SubscribeConditionEditActivity extends CbgBaseActivity {

    /**
     * When non-null, each method of this class first offers its call and its own numeric id to
     * ThunderUtil.canDrop; if that accepts, ThunderUtil.dropVoid or drop handles the call and the
     * method body is skipped. The anonymous listeners use their own static thunder field in the
     * same way.
     */
    public static Thunder thunderState = null;

    /**
     * Read from subscribeData in onCreate; it is the key for the bookmark store lookups
     * (getSearchType, findItem) and for the adapter's search type.
     */
    private String subscriptionType;
    /**
     * Filter configuration string for this subscription type; when it is empty, onCreate stops
     * before any view is set up.
     */
    private String filterConfig;
    /**
     * Subscription JSON; the keys used are id, subscription_type, subscription_name, conditions
     * and icon. It is updated in place after successful server calls so that the screen shows what
     * was saved.
     */
    private JSONObject subscribeData;
    /**
     * Set to the filter view's args as a string each time edit mode is entered.
     */
    private String filterArgsSnapshot;
    /**
     * Decides which of the Edit and Cancel menu items is visible, and whether tapping the locked
     * name shows a toast.
     */
    private boolean editMode = false;


    private ImageView iconView;
    private EditText nameEdit;
    private TextView nameText;
    private ListView conditionListView;
    /**
     * Backs the read-only condition list; editing happens in filterView instead.
     */
    private SubscribeConditionAdapter conditionAdapter;
    /**
     * Stays null until the first switch to edit mode, so onBackPressed and switchToViewMode check
     * it before use.
     */
    private SubscribeFilterView filterView;

    /**
     * Builds the filter view once from the ViewStub; on later calls filterView is already set and
     * nothing happens. The guard matters because a ViewStub can be inflated only once.
     */
    private void initFilterView() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false,
                    23803)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState,
                        false, 23803);
                return;
            }
        }
        ThunderUtil.canTrace(23803);
        if (filterView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.stub_filter_view);
            View root = viewStub.inflate();
            filterView = root.findViewById(R.id.filterview);
            filterView.init(currentProduct);
            filterView.setConfirmBtnText(getString(R.string.save));
            filterView.setNewDrawerContainer((ViewGroup) findViewById(R.id.layout_subscribe_container));//子条件筛选抽屉，覆盖页面后再弹出
            filterView.setFilterConfig(filterConfig);
            // Stored conditions are normalized by ConditionUtil.fixSubscribeCondition before they
            // are loaded; missing or empty conditions leave the filter at its defaults.
            JSONObject conditions = subscribeData.optJSONObject("conditions");
            if (!JsonBundleUtils.isEmptyJson(conditions)) {
                ConditionUtil.fixSubscribeCondition(conditions);
                filterView.setSubscribeArgs(conditions);
            }
            // The confirm button, labelled Save above, hands the filter's argument bundle to
            // saveSubscription.
            filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
                public static Thunder thunder;

                @Override
                public void onConfirm(Bundle filterArgs, ServerTypeInfo selectedServerTypes) {
                    if(thunder != null) {
                        Class[] parameterTypes = new Class[] {Bundle.class, ServerTypeInfo.class};
                        if (ThunderUtil.canDrop(new Object[] {filterArgs, selectedServerTypes}, parameterTypes, this, thunder, false, 23785)) {
                            ThunderUtil.dropVoid(new Object[] {filterArgs, selectedServerTypes}, parameterTypes, this, thunder, false, 23785);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23785);
                    saveSubscription(filterArgs);
                }
            });
        }
    }

    /**
     * 提交全部修改
     *
     * @param filterArgs 筛选参数
     */
    private void saveSubscription(final Bundle filterArgs) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs}, parameterTypes, this, thunderState,
                    false, 23804)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs}, parameterTypes, this, thunderState,
                        false, 23804);
                return;
            }
        }
        ThunderUtil.canTrace(23804);
        // The minimum number of valid conditions defaults to 4 and is replaced by the store item's
        // minValidConditionCount only when that is positive. For example, an item with 2 needs 2
        // conditions, while an item with 0, or no item, needs 4.
        int minCondition = 4;
        //判断条件
        SubscribeConditions.SubscribeItem subItem =
                currentProduct.getBookmarkStore().findItem(subscriptionType);
        if(subItem != null && subItem.minValidConditionCount > 0) {
            minCondition = subItem.minValidConditionCount;
        }
        // With too few valid conditions, a toast shows the minimum and nothing is sent.
        if (filterView.getValidConditionCount() < minCondition) {
            ToastUtils.showToastText(getContext(),
                    String.format(getString(R.string.subscribe_condition_num_three_limit),
                            String.valueOf(minCondition)));
            return;
        }

        final String name = nameEdit.getText().toString();
        // An empty name blocks the whole save, including the condition update.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(getContext(),
                    ResourceUtils.getString2(R.string.subscribe_name_cannot_be_empty));
            return;
        }

        // The edited name is compared with the displayed name text, not with the stored
        // subscription_name.
        final boolean nameChanged = !TextUtils.equals(name, nameText.getText().toString());


        //重命名 1/2
        String subId = subscribeData.optString("id");
        // t is the name handed to submitSubscription: the new name when it changed, otherwise the
        // stored subscription_name, which can be empty even when a generated default name is
        // displayed.
        String t = name;
        if (!nameChanged) {
            t = subscribeData.optString("subscription_name");
        } else {
            // The rename request is only started here and the condition save follows at once. Both
            // requests are asynchronous, so their callbacks can arrive in either order, and the
            // condition save does not wait for the rename to succeed.
            renameSubscription(name, subId);
        }
        // submitSubscription declares JSONException; if one is thrown, a parameter-error toast is
        // shown and no result is set.
        try {
            submitSubscription(filterArgs, nameChanged, t);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
        }


    }

    /**
     * 提交订阅到cbg服务器
     *
     * @param filterArgs  筛选控件的参数
     * @param nameChanged 名字是否修改
     * @param name        名字
     * @throws JSONException
     */
    private void submitSubscription(final Bundle filterArgs, final boolean nameChanged, final String name) throws JSONException {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{Bundle.class, boolean.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{filterArgs, nameChanged, name}, parameterTypes, this,
                    thunderState, false, 23806)) {
                ThunderUtil.dropVoid(new Object[]{filterArgs, nameChanged, name}, parameterTypes, this,
                        thunderState, false, 23806);
                return;
            }
        }
        ThunderUtil.canTrace(23806);
        // These three keys are written into the caller's bundle itself, so they also end up in the
        // conditions stored in subscribeData after success.
        filterArgs.putString("subscription_id", subscribeData.optString("id"));
        filterArgs.putString("act", subscribeData.optString("subscription_type"));
        String labels = filterView.getLabelsForServer();
        filterArgs.putString("subscription_label", labels);
        // The bundle is flattened to a string map by UrlUtils before it is sent.
        SubscribeApi.INSTANCE.addSubscription(currentProduct, UrlUtils.INSTANCE.bundleToStringMap(filterArgs),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] parameterTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, parameterTypes, this, thunder,
                                    false, 22894)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, parameterTypes, this, thunder,
                                        false, 22894);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22894);
                        // RESULT_OK tells the calling screen that the subscription changed.
                        setResult(RESULT_OK);
                        // The stored name and the name text are updated here only when the name
                        // was edited; the rename callback also writes the name.
                        if (nameChanged) {
                            try {
                                subscribeData.put("subscription_name", name);
                                nameText.setText(nameEdit.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Stored conditions are replaced with the bundle that was sent, so the
                            // list rebuild and switchToViewMode both use the saved values.
                            subscribeData.put("conditions", JsonBundleUtils.bundleToJson(filterArgs));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // reloadConditions runs before updateNameDisplay because an empty stored
                        // name falls back to text built from the adapter's conditions.
                        reloadConditions();
                        // Leaving edit mode pushes the new conditions back into the filter view
                        // and hides it.
                        switchToViewMode();
                        updateNameDisplay();
                    }
                });
    }

    /**
     * 修改订阅名字 cbg
     */
    private void renameSubscription(final String newName, String subId) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{newName, subId}, parameterTypes, this, thunderState,
                    false, 23809)) {
                ThunderUtil.dropVoid(new Object[]{newName, subId}, parameterTypes, this, thunderState,
                        false, 23809);
                return;
            }
        }
        ThunderUtil.canTrace(23809);
        // On success the new name is stored, RESULT_OK is set, the name display is refreshed and
        // the screen returns to view mode.
        SubscribeApi.INSTANCE.updateSubscriptionName(currentProduct, subId, newName,
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] parameterTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, parameterTypes, this, thunder,
                                    false, 22658)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, parameterTypes, this, thunder,
                                        false, 22658);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22658);
                        try {
                            subscribeData.put("subscription_name", newName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setResult(RESULT_OK);
                        updateNameDisplay();
                        hideKeyBoard();
                        switchToViewMode();
                    }
                });
    }

    private void reloadConditions() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23796)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23796);
                return;
            }
        }
        ThunderUtil.canTrace(23796);
        //复位筛选条件参数
        for (BaseCondition condition : conditionAdapter.getDatas()) {
            condition.resetArgs();
        }
        // The adapter is emptied before the try, so a JSONException below leaves the list empty;
        // notifyDataSetChanged still runs and shows that empty list.
        conditionAdapter.removeAll();

        List<BaseCondition> allConditions;
        //转换条件参数为Bundle
        try {
            JSONObject rawCondition = subscribeData.optJSONObject("conditions");
            // optJSONObject returns null when the key is missing, so normalization is skipped in
            // that case.
            if(rawCondition != null) {
                ConditionUtil.fixSubscribeCondition(rawCondition);
            }
            // createConditions is given the whole subscribeData, not only its conditions object.
            allConditions = currentProduct.getBookmarkStore().createConditions(getContext(), subscribeData);
            if (!CollectionUtils.isEmpty(allConditions)) {
                conditionAdapter.addAll(allConditions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        conditionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this,
                    thunderState, false, 23793)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this,
                        thunderState, false, 23793);
                return;
            }
        }
        ThunderUtil.canTrace(23793);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_condition);
        setupToolbar();
        // A parse failure in initData shows a toast and stops setup; the layout stays on screen
        // without data.
        try {
            initData();
        } catch (Exception e) {
            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
            e.printStackTrace();
            return;
        }

        // subscribeData stays null when the intent has no "key_subscribe_data" extra.
        if (subscribeData == null) {
            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
            return;
        }
        subscriptionType = subscribeData.optString("subscription_type");
        filterConfig = currentProduct.getBookmarkStore().getSearchType(subscriptionType);
        if (TextUtils.isEmpty(filterConfig)) {
            ToastUtils.showToastRes(getContext(), R.string.parameter_error);
            return;
        }
        // Order matters: initView creates the adapter that reloadConditions fills, and
        // updateNameDisplay reads the adapter's conditions to build a default name.
        initView();
        reloadConditions();
        updateNameDisplay();
    }

    private void updateNameDisplay() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23795)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23795);
                return;
            }
        }
        ThunderUtil.canTrace(23795);
        // The name falls back in three steps: the stored subscription_name, then text built by the
        // bookmark store from the current conditions, then the "unnamed" string. The result goes
        // into both the edit field and the text view.
        String defName = subscribeData.optString("subscription_name");

        if (TextUtils.isEmpty(defName)) {
            //自定义默认名字
            List<BaseCondition> conditions = conditionAdapter.getDatas();
            defName = currentProduct.getBookmarkStore().appendConditions(conditions, subscribeData.optString("subscription_type"));
            if (TextUtils.isEmpty(defName)) {
                defName = ResourceUtils.getString2(R.string.unnamed);
            }
        }

        nameEdit.setText(defName);
        nameText.setText(defName);
    }

    private void initData() throws JSONException {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23807)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23807);
                return;
            }
        }
        ThunderUtil.canTrace(23807);
        // Without the extra, subscribeData keeps its null value; a malformed string makes new
        // JSONObject throw JSONException, which onCreate catches.
        if (getIntent().hasExtra("key_subscribe_data")) {
            subscribeData = new JSONObject(getIntent().getStringExtra("key_subscribe_data"));
        }
    }

    private void initView() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23794)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23794);
                return;
            }
        }
        ThunderUtil.canTrace(23794);
        conditionListView = findViewById(R.id.lv_subscribe_conditions);
        iconView = findViewById(R.id.iv_subscribe_icon);
        ImageLoader.getInstance().displayWebp(iconView, subscribeData.optString("icon"));
        nameEdit = findViewById(R.id.et_subscribe_name);
        nameText = findViewById(R.id.tv_subscribe_name);

        //生成筛选条件
        conditionAdapter = new SubscribeConditionAdapter(getContext());
        conditionAdapter.setSearchType(subscriptionType, currentProduct);
        // The list is only for display; conditions are changed through filterView.
        conditionAdapter.setEditable(false);
        conditionListView.setAdapter(conditionAdapter);
    }

    @Override
    public void onBackPressed() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23810)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23810);
                return;
            }
        }
        ThunderUtil.canTrace(23810);
        //侧边栏展开时先关闭侧边栏
        if (filterView != null) {
            if (filterView.isDrawerOpen()) {
                filterView.closeDrawer(true);
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23808)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23808);
                return;
            }
        }
        ThunderUtil.canTrace(23808);
        super.onDestroy();
        // Hides the soft keyboard after the base class teardown.
        hideKeyBoard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, parameterTypes, this, thunderState, false, 23797)) {
                return (boolean) ThunderUtil.drop(new Object[]{menu}, parameterTypes, this, thunderState, false,
                        23797);
            }
        }
        ThunderUtil.canTrace(23797);
        getMenuInflater().inflate(R.menu.action_edit_and_cancel, menu);
        // Exactly one of Edit and Cancel is visible; the mode switches call invalidateOptionsMenu
        // so that this method runs again.
        menu.findItem(R.id.action_edit).setVisible(!editMode);
        menu.findItem(R.id.action_cancel).setVisible(editMode);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunderState != null) {
            Class[] parameterTypes = new Class[]{MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, parameterTypes, this, thunderState, false,
                    23798)) {
                return (boolean) ThunderUtil.drop(new Object[]{item}, parameterTypes, this, thunderState, false,
                        23798);
            }
        }
        ThunderUtil.canTrace(23798);
        // Cancel discards unsaved edits, because switchToViewMode reloads the filter view from the
        // stored conditions.
        if (item.getItemId() == R.id.action_cancel) {
            switchToViewMode();
            return true;
        } else if (item.getItemId() == R.id.action_edit) {
            switchToEditMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void switchToViewMode() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23801)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23801);
                return;
            }
        }
        ThunderUtil.canTrace(23801);
        editMode = false;
        mToolbar.setTitle(R.string.subscribe_condition);
        invalidateOptionsMenu();
        // The up button is shown only in view mode; edit mode hides it so that Cancel is the way
        // out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nameEdit.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        hideKeyBoard();
        if (filterView != null) {
            // Restores the stored conditions in the filter view, so edits that were not saved are
            // dropped.
            filterView.setSubscribeArgs(subscribeData.optJSONObject("conditions"));
            filterView.setVisibility(View.GONE);
        }
    }


    private void switchToEditMode() {
        if (thunderState != null) {
            Class[] parameterTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, parameterTypes, this, thunderState, false, 23802)) {
                ThunderUtil.dropVoid(new Object[]{}, parameterTypes, this, thunderState, false, 23802);
                return;
            }
        }
        ThunderUtil.canTrace(23802);
        // Must run first, because filterView is used below and is null until the first call.
        initFilterView();
        editMode = true;
        mToolbar.setTitle(R.string.edit_subscribe_condition);
        invalidateOptionsMenu();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        hideKeyBoard();
        // Copies the displayed name, which may be a generated default, into the edit field.
        nameEdit.setText(nameText.getText());
        // When the global name-lock switch is on, the name stays as read-only text and tapping it
        // shows a toast instead of allowing edits.
        if (GlobalManualCenterConfig.getInstance().switchConfig.getSubscribeNameLock().isOn()) {
            nameEdit.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setOnClickListener((View v) -> showUpgradingToast(v));
        } else {
            nameEdit.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
        }
        filterArgsSnapshot = filterView.getArgs().toString();
        filterView.setVisibility(View.VISIBLE);
    }

    private void showUpgradingToast(View v) {
        if(thunderState != null) {
            Class[] parameterTypes = new Class[] {View.class};
            if (ThunderUtil.canDrop(new Object[] {v}, parameterTypes, this, thunderState, false, 23811)) {
                ThunderUtil.dropVoid(new Object[] {v}, parameterTypes, this, thunderState, false, 23811);
                return;
            }
        }
        ThunderUtil.canTrace(23811);
        // The click listener stays on nameText after leaving edit mode, so this check keeps taps
        // in view mode silent.
        if(!editMode) {
            return;
        }
        ToastUtils.showToastText(getContext(), "当前功能升级中，暂不支持修改");
    }
}
