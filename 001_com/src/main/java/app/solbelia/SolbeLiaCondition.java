/*
 * Provides a filter condition whose argument under key is a comma-joined list of item values
 * chosen from groups read out of the "options" config. The condition row shows the decorated view
 * with a right arrow; tapping the arrow sends SolbeLiaActivity the title, the groups and the
 * current selection through the hosting activity's dispatcher. The selection comes back through
 * onActivityResult, which turns it into args and passes them to setArgs; setArgs then resolves
 * each value back to a group item, updates selectedItems and notifies listeners. getArgs,
 * getValueDesc and getValueDescList all read selectedItems. In every overridden method, when the
 * static thunder field is set and ThunderUtil.canDrop approves, the ThunderUtil result replaces
 * the method's own body.
 */
package app.solbelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import parser.OptionParser;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.condition.ConditionDecorator;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.condition.solbelia.SolbeLiaActivity;
import com.netease.cbg.condition.solbelia.SolbeLiaGroup;
import com.netease.cbg.condition.solbelia.SolbeLiaItem;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.UrlUtils;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter condition whose value is a comma-joined list of item values picked from groups in the
 * "options" config, chosen in SolbeLiaActivity.
 */
public class SolbeLiaCondition extends ConditionDecorator implements CbgBaseActivity0.ActivityResultListener {
    /**
     * Stays null when the context is not a dispatcher; the arrow click then does nothing.
     */
    private CbgBaseActivity0.ActivityResultDispatcher activityCallback;
    /**
     * Current selection, always made of item instances taken from selectGroups by findItem, so
     * each one has its groupName set.
     */
    private final ArrayList<SolbeLiaItem> selectedItems;
    /**
     * Filled once in the constructor and never changed afterwards; findItem searches it and the
     * arrow click sends it to the activity.
     */
    private final ArrayList<SolbeLiaGroup> selectGroups;
    private final String selectTitle;
    public static Thunder thunder;

    public SolbeLiaCondition(ConditionFactory factory, Context context,
                                   ProductContext productContext,
                                   BaseCondition parent,
                                   JSONObject jsonConfig) {
        super(factory, context, parent, jsonConfig);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            activityCallback = (CbgBaseActivity0.ActivityResultDispatcher) context;
        }
        // optString yields an empty string when "select_title" is missing, and getDisplayTitle
        // then falls back to its default label.
        selectTitle = jsonConfig.optString("select_title");
        selectedItems = new ArrayList<>();
        selectGroups = new ArrayList<>();
        ArrayList<SolbeLiaGroup> items = loadGroups();
        if (items != null) {
            selectGroups.addAll(items);
        }
    }

    /**
     * Parses the "options" array into groups; when parsing throws JSONException the error is
     * reported with type "static_file_error" and an empty list is returned, so the condition still
     * builds with nothing to pick.
     */
    private ArrayList<SolbeLiaGroup> loadGroups() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17858)) {
            return (ArrayList) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17858);
        }
        ThunderUtil.canTrace(17858);
        try {
            JSONObject jsonConfig = getJsonConfig();
            JSONArray options = jsonConfig.optJSONArray("options");
            return OptionParser.parseGroups(options);
        }catch (JSONException e){
            MainThreadErrorCatcher.reportWithType(e, true, "static_file_error", null);
        }
        return new ArrayList<>();
    }

    /**
     * Linear search over every group's items; the first item whose value matches wins, so a value
     * repeated across groups always resolves to the earliest group.
     */
    private SolbeLiaItem findItem(final String value) {
        if (thunder != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, clsArr, this, thunder, false, 17860)) {
                return (SolbeLiaItem) ThunderUtil.drop(new Object[]{value}, clsArr, this, thunder, false, 17860);
            }
        }
        ThunderUtil.canTrace(17860);
        for (SolbeLiaGroup group : selectGroups) {
            for (final SolbeLiaItem item : group.selectItems) {
                if (TextUtils.equals(item.value, value)) {
                    // Stamps the owning group's name on the shared item, which getItemDesc needs
                    // for the "dress" subtype.
                    item.groupName =  group.name;
                    return item;
                }
            }
        }
        return null;
    }

    private String getDisplayTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17856)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17856);
        }
        ThunderUtil.canTrace(17856);
        if (!TextUtils.isEmpty(selectTitle)) {
            return selectTitle;
        }
        return "选择";
    }

    /**
     * For subtype "dress" the description joins group name and item name: group "Hat" with item
     * "Red" gives "Hat-Red"; any other subtype gives just "Red".
     */
    private String getItemDesc(SolbeLiaItem item) {
        if (thunder != null) {
            Class[] clsArr = {SolbeLiaItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, clsArr, this, thunder, false, 17866)) {
                return (String) ThunderUtil.drop(new Object[]{item}, clsArr, this, thunder, false, 17866);
            }
        }
        ThunderUtil.canTrace(17866);
        if (mJsonConfig.optString("subtype").equals("dress")) {
            return String.format("%s-%s",item.groupName,item.name);
        } else {
            return item.name;
        }
    }

    @Override
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17861)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17861);
        }
        ThunderUtil.canTrace(17861);
        // Builds on the decorated condition's args; a null result is replaced so the selection can
        // still be added.
        JSONObject args = super.getArgs();
        if (args == null) {
            args = new JSONObject();
        }
        List<String> values = CollectionUtils.transform(selectedItems, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
           @Override
           public String transfer(SolbeLiaItem item) {
               return item.value;
           }
       });
        try {
            // With nothing selected, key is left out entirely instead of being written as an empty
            // string; with values "a" and "b" it becomes "a,b".
            if (values.size() > 0) {
                args.put(key, UrlUtils.joinNonEmpty(values, ","));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public String getValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17864)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17864);
        }
        ThunderUtil.canTrace(17864);
        // Returns the same descriptions as getValueDescList joined with commas, or "" when nothing
        // is selected.
        List<String> valueDescList = getValueDescList();
        if (valueDescList.size() > 0) {
            return UrlUtils.joinNonEmpty(valueDescList, ",");
        } else {
            return "";
        }
    }

    @Override
    public List<String> getValueDescList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17863)) {
            return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17863);
        }
        ThunderUtil.canTrace(17863);
        // Always returns a fresh list, empty when nothing is selected, so callers may change it
        // freely.
        if (selectedItems.size() == 0) {
            return new ArrayList<>();
        } else {
            return CollectionUtils.transform(selectedItems, item ->getItemDesc(item));
        }
    }

    @Override
    public void onActivityResult(Intent intent, int requestCode, int resultCode) {
        if (thunder != null) {
            Class[] clsArr = {Intent.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{intent, new Integer(requestCode), new Integer(resultCode)}, clsArr, this, thunder, false, 17865)) {
                ThunderUtil.dropVoid(new Object[]{intent, new Integer(requestCode), new Integer(resultCode)}, clsArr, this, thunder, false, 17865);
                return;
            }
        }
        ThunderUtil.canTrace(17865);
        // Cancelled or failed results leave the current selection untouched; requestCode is not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            try {
                ArrayList<SolbeLiaItem> list = intent.getParcelableArrayListExtra("key_selected_items");
                List<String> values = CollectionUtils.transform(list, new CollectionUtils.Transformer<SolbeLiaItem, String>() {
                    @Override
                    public String transfer(SolbeLiaItem item) {
                        return item.value;
                    }
                });

                // Only the returned values are kept; setArgs maps them back to the items in
                // selectGroups, so selectedItems holds those instances, not the parcelled copies.
                JSONObject args = new JSONObject();
                args.put(key, UrlUtils.joinNonEmpty(values, ","));
                setArgs(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(ViewGroup root) {
        if (thunder != null) {
            Class[] clsArr = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{root}, clsArr, this, thunder, false, 17857)) {
                return (View) ThunderUtil.drop(new Object[]{root}, clsArr, this, thunder, false, 17857);
            }
        }
        ThunderUtil.canTrace(17857);
        LinearLayout containerLayout = new LinearLayout(mContext);
        containerLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The decorated view is given two thirds of the screen width inside the horizontal row.
        View contentView = super.onCreateView(root);
        containerLayout.addView(contentView, new FrameLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(mContext) * 2.0f / 3.0f), ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.con_ic_arrow_right_darker);
        // The 100-pixel left padding widens the arrow's tap area toward the content.
        imageView.setPadding(100, 0, 0, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            // The listener's own static hook, checked at the start of onClick in the same way as
            // the outer class's field.
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] clsArr = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, thunder, false, 17851)) {
                        ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, thunder, false, 17851);
                        return;
                    }
                }
                ThunderUtil.canTrace(17851);
                // The activity receives the title, the groups and the current selection under the
                // same extra names that onActivityResult reads back.
                Intent intent = new Intent(mContext, SolbeLiaActivity.class);
                intent.putExtra("key_title", getDisplayTitle());
                intent.putExtra("key_selected_items", new ArrayList<>());
                intent.putParcelableArrayListExtra("key_select_groups", selectGroups);
                intent.putParcelableArrayListExtra("key_selected_items", selectedItems);
                if (activityCallback != null) {
                    // Passes this condition as the listener, so the result is delivered to
                    // onActivityResult.
                    activityCallback.dispatchResult(SolbeLiaCondition.this, intent);
                }
            }
        });

        View v = new View(mContext);

        // Zero-width spacer with weight 1 takes up the leftover space and pushes the arrow to the
        // right edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,1);
        layoutParams.weight = 1;
        v.setLayoutParams(layoutParams);
        containerLayout.addView(v);
        containerLayout.addView(imageView);
        return containerLayout;
    }

    @Override
    public void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17862)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17862);
            return;
        }
        ThunderUtil.canTrace(17862);
        // Resets the decorated condition first, then clears the selection and notifies listeners
        // so descriptions and args become empty.
        super.resetArgs();
        selectedItems.clear();
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] clsArr = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, clsArr, this, thunder, false, 17859)) {
                ThunderUtil.dropVoid(new Object[]{args}, clsArr, this, thunder, false, 17859);
                return;
            }
        }
        ThunderUtil.canTrace(17859);
        super.setArgs(args);
        // Args without key leave the current selection as it is and send no notification.
        if (args.has(key)) {
            selectedItems.clear();
            // For "a,x,b", where only "a" and "b" exist in the groups, the selection becomes those
            // two items in that order and "x" is dropped.
            String[] values = args.optString(key).split(",");
            for (String value : values) {
                SolbeLiaItem item = findItem(value);
                if (item != null) {
                    selectedItems.add(item);
                }
            }
            notifyValueChanged();
        }
    }
}
