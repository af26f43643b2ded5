/*
 * Multi-select condition whose options are items grouped in SolbeLiaGroup entries: default choices
 * come from a comma-separated label list in the config, and the picker screen is SolbeLiaActivity.
 * getDefaultOptions hands the configured list to parseSelectedOptions, which matches labels
 * against this.groups, and openSelectActivity packs the current selection and the groups into an
 * Intent for activityLauncher. Each method first lets the static thunder322 hook take over the
 * call: when it is set and canDrop accepts, the value from drop is returned (or dropVoid runs) and
 * the body is skipped.
 */
package app.condition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseMultiSelectCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SolbeLiaCondition extends BaseMultiSelectCondition {

    public static Thunder thunder322;

    public SolbeLiaCondition(ConditionFactory conditionFactory, Context context, JSONObject jsonObject, ProductContext productContext) {
        super(conditionFactory, context, jsonObject, productContext);
    }

    @Override
    protected List<GridButtonChecker.CheckOption> getDefaultOptions() {
        if (thunder322 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder322, false, 17888)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder322, false, 17888);
        }
        ThunderUtil.canTrace(17888);
        // The cast assumes mConfig is this class's Config; a null or empty default_label_list
        // yields an empty list.
        return parseSelectedOptions(((Config) this.mConfig).default_label_list);
    }

    private List<GridButtonChecker.CheckOption> parseSelectedOptions(String labelList) {
        if (thunder322 != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{labelList}, paramTypes, this, thunder322, false, 17887)) {
                return (List) ThunderUtil.drop(new Object[]{labelList}, paramTypes, this, thunder322, false, 17887);
            }
        }
        ThunderUtil.canTrace(17887);
        List<GridButtonChecker.CheckOption> result = new ArrayList<>();
        if (!TextUtils.isEmpty(labelList)) {
            // Names are split on commas without trimming, so "A, B" looks for " B". Each match
            // removes one occurrence of the name, so a name listed once is taken from the first
            // item that carries it and later items with the same name are not matched.
            List<String> remainingNames = new ArrayList<>(Arrays.asList(labelList.split(",")));
            List<GridButtonChecker.CheckOption> matchedOptions = new ArrayList<>();
            for (SolbeLiaGroup group : this.groups) {
                for (SolbeLiaItem solbeLiaItem : group.selectItems) {
                    if (remainingNames.contains(solbeLiaItem.name)) {
                        remainingNames.remove(solbeLiaItem.name);
                        GridButtonChecker.CheckOption option = new GridButtonChecker.CheckOption();
                        option.label = solbeLiaItem.name;
                        option.value = solbeLiaItem.value;
                        matchedOptions.add(option);
                    }
                }
            }
            // keep the order in which the labels were listed
            for (String label : new ArrayList<>(Arrays.asList(labelList.split(",")))) {
                for (GridButtonChecker.CheckOption matchedOption : matchedOptions) {
                    if (TextUtils.equals(label, matchedOption.label)) {
                        result.add(matchedOption);
                        // Breaking right after the removal keeps the for-each from stepping over
                        // the modified list, which would throw ConcurrentModificationException.
                        matchedOptions.remove(matchedOption);
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void openSelectActivity() {
        if (thunder322 != null && ThunderUtil.canDrop(new Object[0], null, this, thunder322, false, 17886)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder322, false, 17886);
            return;
        }
        ThunderUtil.canTrace(17886);
        Intent intent = new Intent(this.mContext, SolbeLiaActivity.class);
        intent.putExtra("key_title", "式神选择");
        intent.putExtra("key_selected_items", getSelectedItems());
        // Groups are copied into an ArrayList because putParcelableArrayListExtra takes that type.
        intent.putParcelableArrayListExtra("key_select_groups", new ArrayList<>(this.groups));
        this.activityLauncher.dispatchResult(this, intent);
    }
}
