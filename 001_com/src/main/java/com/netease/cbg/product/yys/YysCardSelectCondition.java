/*
 * Supplies a hero-picking condition whose "select more" action opens SolbeLiaActivity with the
 * groups built by YysGameDataManager, and whose lookups by hero id go to that same manager. The
 * manager is fetched from the current product's game config when this object is created, so its
 * loadConfig must already have run for the picker and lookups to find anything. Each overriding
 * method first offers the call to ThunderUtil when the static thunder is set, and returns that
 * result instead when canDrop accepts it.
 */
package com.netease.cbg.product.yys;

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

public class YysCardSelectCondition extends BaseHeroSelectCondition {
    public static Thunder thunder;
    /**
     * The cast throws ClassCastException at construction if the current product's game data
     * manager is not a YysGameDataManager.
     */
    private YysGameDataManager gameDataManager = (YysGameDataManager)
            ProductFactory.getCurrent().getAppGameAutoConfig().getGameDataManager();

    public YysCardSelectCondition(ConditionFactory factory, Context context, JSONObject condition) {
        super(factory, context, condition);
    }

    @Override
    protected void selectMore() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2957)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2957);
            return;
        }
        Intent intent = new Intent(mContext, SolbeLiaActivity.class);
        intent.putExtra("key_title", "式神选择");
        intent.putExtra("key_selected_items", getSelectedItems());
        // getSelectGroups hands over a copy of the group list, so the activity cannot reorder the
        // manager's own list.
        intent.putParcelableArrayListExtra("key_select_groups", gameDataManager.getSelectGroups());
        mStartActivityForResultHelper.startActivityForResult(this, intent);
    }

    @Override
    protected SolbeLiaItem findSelectItem(String hero_id) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{hero_id}, cs, this, thunder, false, 2958)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{hero_id}, cs, this, thunder, false, 2958);
            }
        }
        // Returns null when no loaded item has this id.
        return gameDataManager.getSelectedItemById(hero_id);
    }
}
