/*
 * Hero selection condition for this game. It opens SolbeLiaActivity with the country groups and
 * current picks from StzbCardDataManager, and maps stored hero id strings back to display items
 * through the same manager. Both methods return what ThunderUtil.drop gives when the static
 * thunder hook is set and canDrop accepts the call.
 */
package com.netease.cbg.product.stzb;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.SolbeLiaActivity;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseHeroSelectCondition;

import org.json.JSONObject;

public class StzbCardSelectConditionV2 extends BaseHeroSelectCondition {
    public static Thunder thunder;

    private StzbCardDataManager dataManager;

    public StzbCardSelectConditionV2(ConditionFactory factory, Context context, JSONObject conditions) {
        super(factory, context, conditions);
        // The current product's game data manager must be a StzbCardDataManager; otherwise this
        // cast throws ClassCastException during construction.
        this.dataManager = (StzbCardDataManager) ProductFactory.getCurrent().getAppGameAutoConfig().getGameDataManager();
    }

    @Override
    protected void selectMore() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2950)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2950);
            return;
        }

        // The intent carries the title, the currently selected items and every country group; the
        // result comes back through mStartActivityForResultHelper.
        Intent intent = new Intent(mContext, SolbeLiaActivity.class);
        intent.putExtra("key_title", "武将选择");
        intent.putExtra("key_selected_items", getSelectedItems());
        intent.putParcelableArrayListExtra("key_select_groups", dataManager.getSelectGroups());
        mStartActivityForResultHelper.startActivityForResult(this, intent);
    }

    @Override
    protected SolbeLiaItem findSelectItem(String item) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{item}, cs, this, thunder, false, 2951)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{item}, cs, this, thunder, false, 2951);
            }
        }

        return dataManager.getSelectedItemById(item);
    }
}
