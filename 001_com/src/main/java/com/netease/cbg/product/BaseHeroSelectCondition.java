/*
 * Shows a condition's picked heroes as a grid of checked buttons plus a "more" button, and keeps
 * the picks in one ordered list that the grid, the saved arguments and the value text all read. A
 * tap on a picked button removes it. "More" asks the product subclass to open its picker, and the
 * picker's result replaces every pick through onActivityResult. Saved arguments are restored by
 * asking the subclass to turn each value back into an item. Every change rebuilds the grid and
 * then notifies listeners, in that order.
 */
package com.netease.cbg.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.condition.BaseConfigCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter of picked heroes (cards): the picks show as checked buttons, a tap on one drops it, and
 * "more" opens the product's picker (selectMore), whose result replaces the picks. The argument is
 * the picked values joined by commas under the config key.
 */
public abstract class BaseHeroSelectCondition extends BaseConfigCondition<BaseMultiSelectCondition.Config> implements CbgBaseActivity0.ActivityResultListener {

    /** Starts the picker so that its result comes back to this condition. */
    public static class StartActivityForResultHelper {
        /**
         * Only this dispatcher starts the picker, so the helper cannot be built without one.
         */
        private final CbgBaseActivity0.ActivityResultDispatcher dispatcher;

        public StartActivityForResultHelper(CbgBaseActivity0.ActivityResultDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        /**
         * Passes the listener and intent to the dispatcher; the request code and how the result is
         * routed back are decided there.
         */
        public void startActivityForResult(CbgBaseActivity0.ActivityResultListener listener, Intent intent) {
            dispatcher.dispatchResult(listener, intent);
        }
    }

    /**
     * Stays null when the context is not a dispatcher, and then the "more" button only shows a
     * toast.
     */
    protected StartActivityForResultHelper mStartActivityForResultHelper;
    /**
     * Kept in pick order; the buttons, the joined argument and the value text all follow this
     * order.
     */
    private final ArrayList<SolbeLiaItem> selectedItems = new ArrayList<>();
    private final GridButtonChecker buttonChecker;

    public BaseHeroSelectCondition(ConditionFactory factory, Context context, JSONObject options) {
        super(factory, context, options);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            mStartActivityForResultHelper = new StartActivityForResultHelper((CbgBaseActivity0.ActivityResultDispatcher) context);
        }
        buttonChecker = new GridButtonChecker(context);
        buttonChecker.setShowMore(true);
        buttonChecker.setMoreText(mConfig.default_options_show_more);
        // Type 1 takes the picker path; every other type counts as a picked button.
        buttonChecker.setOnOptionClickListener(option -> {
            if (option.type == 1) {
                if (mStartActivityForResultHelper == null) {
                    ToastUtils.showToastText(mContext, "初始化失败");
                    return;
                }
                selectMore();
            } else {
                // Walks backward so that remove(i) does not shift entries not yet checked, and
                // removes every pick with the tapped value, duplicates included.
                for (int i = selectedItems.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(selectedItems.get(i).value, option.value)) selectedItems.remove(i);
                }
                updateGrid();
                notifyValueChanged();
            }
        });
        // With no picks yet, the grid starts with no checked buttons.
        updateGrid();
    }

    /** Opens the product's picker with the current picks. */
    protected abstract void selectMore();

    /** The picker item of a value, or null when the product has none. */
    protected abstract SolbeLiaItem findSelectItem(String value);

    /**
     * Returns a copy, so a caller cannot change the picks without the grid rebuild and notify that
     * every change here does.
     */
    protected ArrayList<SolbeLiaItem> getSelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    /**
     * Builds one option per pick, using the name as the label and the value as the value, and
     * marks all of them checked.
     */
    private void updateGrid() {
        List<GridButtonChecker.CheckOption> options = new ArrayList<>();
        for (SolbeLiaItem item : selectedItems) {
            GridButtonChecker.CheckOption option = new GridButtonChecker.CheckOption();
            option.label = item.name;
            option.value = item.value;
            options.add(option);
        }
        buttonChecker.setConfig(options, mConfig.column);
        buttonChecker.setCheckedOptions(options, false);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // A cancelled result or missing data leaves the picks unchanged; an OK result without the
        // list clears them all.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        List<SolbeLiaItem> picked = data.getParcelableArrayListExtra("key_selected_items");
        selectedItems.clear();
        if (picked != null) selectedItems.addAll(picked);
        updateGrid();
        notifyValueChanged();
    }

    @Override
    protected BaseMultiSelectCondition.Config createConfig(String json) {
        return JsonBundleUtils.fromJson(json, BaseMultiSelectCondition.Config.class);
    }

    @Override
    protected View onCreateView(ViewGroup container) {
        return buttonChecker;
    }

    @Override
    public JSONObject getArgs() {
        // Returns null with no picks, so an empty condition adds no key at all.
        if (selectedItems.isEmpty()) return null;
        JSONObject args = new JSONObject();
        try {
            args.put(mConfig.key, joinValues(false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    /**
     * For picks (A, "1") and (B, "2") this gives "1,2" for the arguments and "A,B" for the
     * description, with no trailing comma; no picks gives "".
     */
    private String joinValues(boolean names) {
        StringBuilder sb = new StringBuilder();
        for (SolbeLiaItem item : selectedItems) {
            if (sb.length() > 0) sb.append(',');
            sb.append(names ? item.name : item.value);
        }
        return sb.toString();
    }

    @Override
    public String getValueDesc() {
        return joinValues(true);
    }

    /** Restores picks from saved arguments; values the product does not know are dropped. */
    @Override
    public void setArgs(JSONObject args) {
        // A missing key keeps the current picks, unlike resetArgs.
        if (!args.has(mConfig.key)) return;
        selectedItems.clear();
        // "1,,x" gives three pieces: the empty one is skipped, and "x" is dropped if
        // findSelectItem returns null; a blank argument leaves no picks.
        for (String value : args.optString(mConfig.key).split(",")) {
            SolbeLiaItem item = TextUtils.isEmpty(value) ? null : findSelectItem(value);
            if (item != null) selectedItems.add(item);
        }
        updateGrid();
        notifyValueChanged();
    }

    @Override
    public void resetArgs() {
        // Clears the picks, then rebuilds and notifies just as a tap does.
        selectedItems.clear();
        updateGrid();
        notifyValueChanged();
    }
}
