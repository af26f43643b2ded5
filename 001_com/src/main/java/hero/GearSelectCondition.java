package hero;

import android.content.Context;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.product.BaseMultiSelectCondition;

import org.json.JSONObject;

/**
 * The stzb gear filter: gear is picked on the two-level picker from the option groups that the
 * condition's own config lists, as any multi-select condition.
 */
public class GearSelectCondition extends BaseMultiSelectCondition {

    public GearSelectCondition(ConditionFactory factory, Context context, JSONObject options, ProductContext productContext) {
        super(factory, context, options, productContext);
    }
}
