/*
 * Hero-selection filter condition for F7. selectMore opens the selection screen with every hero
 * from F7GameDataManager in one group. findSelectItem maps a stored value back to its hero item
 * through the same manager.
 */
package com.netease.cbg.product.f7;

import android.content.Context;
import android.content.Intent;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.SolbeLiaActivity;
import com.netease.cbg.condition.SolbeLiaGroup;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.BaseHeroSelectCondition;

import java.util.ArrayList;

import org.json.JSONObject;

public class F7HeroSelectCondition extends BaseHeroSelectCondition {

    public static Thunder thunder;
    /**
     * Taken from the current product's config when the object is built; the cast fails if that
     * manager is not an F7GameDataManager. Field initializers run after super(...) returns, so the
     * field is still null inside the base constructor.
     */
    private F7GameDataManager gameDataManager = (F7GameDataManager) ProductFactory.getCurrent().getAppGameAutoConfig().getGameDataManager();

    public F7HeroSelectCondition(ConditionFactory conditionFactory, Context context, JSONObject jSONObject) {
        super(conditionFactory, context, jSONObject);
    }

    protected void selectMore() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2913)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2913);
            return;
        }
        Intent intent = new Intent(this.mContext, SolbeLiaActivity.class);
        // The screen receives the current selection and a single group holding a copy of all
        // heroes, with key_hide_first_level set to true. The result comes back through
        // mStartActivityForResultHelper.
        intent.putExtra("key_title", "神器使选择");
        intent.putExtra("key_selected_items", getSelectedItems());
        SolbeLiaGroup solbeLiaGroup = new SolbeLiaGroup();
        solbeLiaGroup.name = "默认";
        solbeLiaGroup.selectItems = this.gameDataManager.getSelectItems();
        ArrayList arrayList = new ArrayList();
        arrayList.add(solbeLiaGroup);
        intent.putParcelableArrayListExtra("key_select_groups", arrayList);
        intent.putExtra("key_hide_first_level", true);
        this.mStartActivityForResultHelper.startActivityForResult(this, intent);
    }

    protected SolbeLiaItem findSelectItem(String value) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argTypes, this, thunder, false, 2914)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, argTypes, this, thunder, false, 2914);
            }
        }
        return this.gameDataManager.getSelectItem(value);
    }
}
