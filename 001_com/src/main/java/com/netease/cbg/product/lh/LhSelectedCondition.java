/*
 * Provides a filter condition whose value is a set of Lh dress or hunter soul items, chosen by the
 * rule's subtype. The view adds an arrow that opens SolbeLiaActivity with groups from
 * LhGameDataManager and the current selection. onActivityResult turns the chosen items into a
 * comma-joined rule and feeds it to setArgs, which resolves each value back to one of the
 * manager's items. getArgs writes the selection back as values, and getValueDescList and
 * getValueDesc build its shown text. When the static thunder is set and ThunderUtil.canDrop
 * accepts a call, the result of ThunderUtil.drop replaces the method body.
 */
package com.netease.cbg.product.lh;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionDecorator;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.SolbeLiaActivity;
import com.netease.cbg.condition.SolbeLiaGroup;
import com.netease.cbg.condition.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick dress or hunter soul items in SolbeLiaActivity. The selection is kept
 * under key as comma-joined item values.
 */
public class LhSelectedCondition extends ConditionDecorator implements CbgBaseActivity0.ActivityResultListener {
    public static Thunder thunder;

    /**
     * Matched against the rule's subtype. With any other subtype the picker gets no groups,
     * setArgs keeps no items and the title falls back to 选择.
     */
    public static final String SUB_TYPE_DRESS = "dress";
    public static final String SUB_TYPE_HUNTER_SOUL = "soul_hunter";

    private LhGameDataManager gameDataManager;
    /**
     * Set only when the context implements ActivityResultDispatcher. It receives the picker intent
     * when the arrow is clicked.
     */
    private CbgBaseActivity0.ActivityResultDispatcher activityHelper;
    private String subType;

    /**
     * Holds the manager's own item objects as resolved in setArgs, in the order of the stored
     * value string.
     */
    private ArrayList<SolbeLiaItem> selectedItems;

    /**
     * The cast needs the current product's game data manager to be an LhGameDataManager, or it
     * throws ClassCastException. A rule with no subtype leaves subType empty.
     */
    public LhSelectedCondition(ConditionFactory factory, Context context, BaseCondition con, JSONObject rule) {
        super(factory, context, con, rule);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            activityHelper = (CbgBaseActivity0.ActivityResultDispatcher) context;
        }
        gameDataManager = (LhGameDataManager) ProductFactory.getCurrent().getAppGameAutoConfig().getGameDataManager();
        subType = rule.optString("subtype");
        selectedItems = new ArrayList<>();
    }

    private boolean isDressType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2928)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2928);
        }
        return SUB_TYPE_DRESS.equals(subType);
    }

    private boolean isHunterSoulType() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2929)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2929);
        }
        return SUB_TYPE_HUNTER_SOUL.equals(subType);
    }

    private String buildTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2930)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2930);
        }
        if (isDressType()) {
            return "礼装选择";
        } else if (isHunterSoulType()) {
            return "变异猎魂选择";
        } else {
            return "选择";
        }
    }

    /**
     * Lays out three views from left to right. First comes the base condition view at two thirds
     * of the screen width, for example 720 px on a 1080 px screen. Next is a weight-1 spacer of
     * zero width that fills the rest of the row and pushes the arrow to the right edge, and last
     * is the arrow itself.
     */
    @Override
    public View onCreateView(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, this, thunder, false, 2931)) {
                return (View) ThunderUtil.drop(new Object[]{parent}, argTypes, this, thunder, false, 2931);
            }
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        int width = (int) (ScreenUtil.getWidth(mContext) * 2.0f / 3.0f);
        layout.addView(super.onCreateView(parent),
                new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(mContext);
        image.setImageResource(R.drawable.con_ic_arrow_right_darker);
        // The left padding widens the arrow view, and with it the tap area, without moving the
        // icon away from the right edge.
        image.setPadding(100, 0, 0, 0);
        image.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2926)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2926);
                        return;
                    }
                }
                Intent intent = new Intent(mContext, SolbeLiaActivity.class);
                intent.putExtra("key_title", buildTitle());
                intent.putExtra("key_selected_items", new ArrayList<SolbeLiaItem>());
                intent.putParcelableArrayListExtra("key_select_groups", buildSelectGroups());
                // Uses the same key as the empty list put above and replaces it, so the picker
                // receives the current selection.
                intent.putParcelableArrayListExtra("key_selected_items", selectedItems);
                // Passes this condition, not the anonymous listener, along with the intent.
                activityHelper.dispatchResult(LhSelectedCondition.this, intent);
            }
        });

        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1);
        params.weight = 1.0f;
        view.setLayoutParams(params);
        layout.addView(view);
        layout.addView(image);

        return layout;
    }

    /**
     * Both manager branches return a fresh list, so the list placed in the intent is not the
     * manager's own.
     */
    private ArrayList<SolbeLiaGroup> buildSelectGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2932)) {
            return (ArrayList<SolbeLiaGroup>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2932);
        }
        if (isDressType()) {
            return gameDataManager.getDressSelectGroups();
        } else if (isHunterSoulType()) {
            return gameDataManager.getHunterSoulSelectGroups();
        } else {
            return new ArrayList<SolbeLiaGroup>();
        }
    }

    @Override
    public void setArgs(JSONObject rule) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{rule}, argTypes, this, thunder, false, 2933)) {
                ThunderUtil.dropVoid(new Object[]{rule}, argTypes, this, thunder, false, 2933);
                return;
            }
        }
        super.setArgs(rule);
        // A rule without the key leaves the current selection untouched, and the base args are
        // still applied above.
        if (rule.has(key)) {
            selectedItems.clear();
            try {
                // Each value is looked up in the manager and unknown ones are skipped. With
                // "11,12,99" and no item 99, two items are kept.
                for (String v : rule.getString(key).split(",")) {
                    SolbeLiaItem item = null;
                    if (isDressType()) {
                        item = gameDataManager.getDressItemById(v);
                    } else if (isHunterSoulType()) {
                        item = gameDataManager.getHunterSoulItemById(v);
                    }
                    if (item != null) {
                        selectedItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when getString threw, and by then the selection has already been cleared.
            notifyValueChanged();
        }
    }

    /**
     * Starts from the base args, or from an empty object when they are null. The key is added only
     * when something is selected, and values keep selection order: items 11 and 12 give "11,12".
     */
    @Override
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2934)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2934);
        }
        JSONObject rule = super.getArgs();
        if (rule == null) {
            rule = new JSONObject();
        }
        List<String> values = CollectionUtil.transfer(selectedItems, new CollectionUtil.ItemTransfer<SolbeLiaItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(SolbeLiaItem item) {
                return item.value;
            }
        });
        try {
            if (values.size() > 0) {
                rule.put(key, StringUtil.join(values, ","));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rule;
    }

    /**
     * The selection is cleared after the base reset, and listeners are notified so the shown text
     * turns empty.
     */
    @Override
    public void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2935)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2935);
            return;
        }
        super.resetArgs();
        selectedItems.clear();
        notifyValueChanged();
    }

    /**
     * A dress item named Red in group Hats reads "Hats-Red". Hunter soul items, and any other
     * subtype, show only the name. With no selection an empty list is returned.
     */
    @Override
    public List<String> getValueDescList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2936)) {
            return (List<String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2936);
        }
        if (selectedItems.size() == 0) {
            return new ArrayList<>();
        }
        return CollectionUtil.transfer(selectedItems, new CollectionUtil.ItemTransfer<SolbeLiaItem, String>() {
            public static Thunder thunder;

            @Override
            public String transfer(SolbeLiaItem item) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{SolbeLiaItem.class};
                    if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 2927)) {
                        return (String) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 2927);
                    }
                }
                if (isDressType()) {
                    return String.format("%s-%s", item.groupName, item.name);
                } else {
                    return item.name;
                }
            }
        });
    }

    /**
     * Joins the descriptions with commas, for example "A,B". It gives an empty string rather than
     * null when nothing is selected.
     */
    @Override
    public String getValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2937)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2937);
        }
        List<String> descList = getValueDescList();
        if (descList.size() > 0) {
            return StringUtil.join(descList, ",");
        }
        return "";
    }

    /**
     * Any result code other than RESULT_OK leaves the selection as it was, and requestCode is
     * never checked. The returned items are reduced to their values and passed through setArgs.
     * selectedItems then holds the manager's instances rather than the parceled copies, and
     * notifyValueChanged fires from there.
     */
    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Intent.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 2938)) {
                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 2938);
                return;
            }
        }
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        try {
            ArrayList<SolbeLiaItem> selectItems = data.getParcelableArrayListExtra("key_selected_items");
            List<String> values = CollectionUtil.transfer(selectItems, new CollectionUtil.ItemTransfer<SolbeLiaItem, String>() {
                public static Thunder thunder;

                @Override
                public String transfer(SolbeLiaItem item) {
                    return item.value;
                }
            });

            JSONObject rule = new JSONObject();
            rule.put(key, StringUtil.join(values, ","));
            setArgs(rule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
