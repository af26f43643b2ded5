/*
 * Drives a server-type search condition: a click opens either a multi-choice list screen or a
 * single-choice dialog, the list row shows the current choice, and setQueryParam writes the chosen
 * server into the query map. The field mServerId is shared state across these methods. It is
 * seeded from the product's current server info, updated by handleServer after a dialog pick and
 * by onActivityResult when the area screen returns, and read when drawing the row and building the
 * query. isNativeServer, true when the condition's parsed value is "0", picks the branch in each
 * method.
 */
package com.netease.cbg.conditionparser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.AreaSelectActivity;
import com.netease.cbg.activities.ListSelectConditionActivity;
import com.netease.cbg.common.AppInfo;
import com.netease.cbg.dialog.ConditionSelectDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbg.viewholder.ConditionViewHolder;
import com.netease.cbgbase.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class ServerTypeSelectConditionParser extends SelectConditionParser {
    public static Thunder thunder;

    /**
     * Values of 0 or below mean no concrete server is chosen; -1 is written when a non-native
     * option is picked or when a result carries no server_id.
     */
    private int mServerId;

    public ServerTypeSelectConditionParser(Condition condition) {
        super(condition);
        // Reads the product factory's current server id, so ConditionManager must already hold a
        // product factory when this parser is built.
        mServerId = ConditionManager.getInstance().getProductFactory().getServerInfo().getServerId();
    }

    @Override
    public void onClick(final IConditionActivity activity) {
        // When the static thunder field is set and ThunderUtil.canDrop accepts these arguments,
        // ThunderUtil handles the call and the body below is skipped; every method here starts
        // with the same guard.
        if (thunder != null) {
            Class[] paramTypes = {IConditionActivity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, paramTypes, this, thunder, false, 1362)) {
                ThunderUtil.dropVoid(new Object[]{activity}, paramTypes, this, thunder, false, 1362);
                return;
            }
        }
        // Multi-choice goes to a full list screen with the condition attached as EXTRA_CONDITION;
        // its result comes back through the activity, which is given mCondition as the key.
        if (isMultiChoice()) {
            super.onClick(activity);
            Intent intent = new Intent(activity.getActivity(), ListSelectConditionActivity.class);
            intent.putExtra("EXTRA_CONDITION", mCondition);
            activity.startActivityForResult(mCondition, intent);
        } else {
            final ConditionSelectDialog dialog = new ConditionSelectDialog(activity.getActivity());
            dialog.setParser(this);
            dialog.setOnItemClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] paramTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 1320)) {
                            ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 1320);
                            return;
                        }
                    }
                    // handleServer runs first so that mServerId is updated, or the area screen is
                    // launched, before the dialog closes and refresh redraws the rows with the new
                    // state.
                    handleServer(activity, ConditionManager.getInstance().getProductFactory());
                    dialog.dismiss();
                    activity.refresh();
                }
            });

            // A native choice with no concrete server yet pre-marks option 1 in the dialog.
            if (isNativeServer()) {
                if (mServerId <= 0) {
                    dialog.getOptionsView().toggleSelected(1, true);
                }
            }
            dialog.show();
        }
    }

    @Override
    public View getConditionView(Context context, View convertView, ViewGroup container) {
        if (thunder != null) {
            Class[] paramTypes = {Context.class, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{context, convertView, container}, paramTypes, this, thunder, false, 1363)) {
                return (View) ThunderUtil.drop(new Object[]{context, convertView, container}, paramTypes, this, thunder, false, 1363);
            }
        }
        ConditionViewHolder holder;
        // A new row is inflated and its holder is tagged under the layout id; a recycled row
        // fetches its holder by the same key, so convertView must have come from this method.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_condition, container, false);
            holder = new ConditionViewHolder(convertView);
            convertView.setTag(R.layout.list_item_condition, holder);
        } else {
            holder = (ConditionViewHolder) convertView.getTag(R.layout.list_item_condition);
        }

        holder.titleView.setText(mCondition.name);

        // For example, a native choice with mServerId 0 shows the fixed all-servers text, while
        // mServerId 12 shows the parser's own show text.
        if (isNativeServer()) {
            if (mServerId <= 0) {
                holder.valueView.setText("全服");
            } else {
                holder.valueView.setText(mCondition.getParser().getShowText());
            }
        } else {
            holder.valueView.setText(mCondition.getParser().getShowText());
        }

        return convertView;
    }

    private void handleServer(IConditionActivity activity, AppInfo appInfo) {
        if (thunder != null) {
            Class[] paramTypes = {IConditionActivity.class, AppInfo.class};
            if (ThunderUtil.canDrop(new Object[]{activity, appInfo}, paramTypes, this, thunder, false, 1364)) {
                ThunderUtil.dropVoid(new Object[]{activity, appInfo}, paramTypes, this, thunder, false, 1364);
                return;
            }
        }
        if (isNativeServer()) {
            int serverId = appInfo.getServerInfo().getServerId();
            // With no server chosen yet, the area screen opens only if the product supports area
            // selection; otherwise mServerId keeps its old value.
            if (serverId <= 0) {
                if (appInfo.getProductConfig().supportAreaSelect) {
                    Intent intent = new Intent(activity.getActivity(), AreaSelectActivity.class);
                    intent.putExtra("product", appInfo.getProduct());
                    intent.putExtra("selected_servers", appInfo.getServerInfo().getSelectedServers());
                    activity.startActivityForResult(mCondition, intent);
                    // The transition is overridden right after the launch so that the area screen
                    // slides in from the right.
                    activity.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            } else {
                mServerId = serverId;
            }
        } else {
            // A non-native choice stores -1, so setQueryParam adds no server id.
            mServerId = -1;
        }
    }

    @Override
    public void onActivityResult(Intent data) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 1365)) {
                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 1365);
                return;
            }
        }
        // The returned ids default to -1 when absent and are saved into that product's server
        // info, so a parser constructed later starts from the saved server.
        String product = data.getStringExtra("product");
        mServerId = data.getIntExtra("server_id", -1);
        AppInfo.getByProduct(product).getServerInfo()
                .setAreaId(data.getIntExtra("area_id", -1))
                .setAreaName(data.getStringExtra("area_name"))
                .setServerId(mServerId)
                .setServerName(data.getStringExtra("server_name"))
                .save();
    }

    @Override
    public void setQueryParam(Map<String, String> vars) {
        if (thunder != null) {
            Class[] paramTypes = {Map.class};
            if (ThunderUtil.canDrop(new Object[]{vars}, paramTypes, this, thunder, false, 1366)) {
                ThunderUtil.dropVoid(new Object[]{vars}, paramTypes, this, thunder, false, 1366);
                return;
            }
        }
        // An empty condition value writes nothing at all, not even the multi-logic pair.
        if (TextUtils.isEmpty(mCondition.getValue())) {
            return;
        }
        if (isMultiChoice()) {
            if (!TextUtils.isEmpty(mCondition.getKeyword()) && !TextUtils.isEmpty(mCondition.getValue())) {
                // Parsed values are joined with commas, for example ["1","3"] becomes "1,3".
                List<String> show = parserValueList(mCondition.getValue());
                vars.put(mCondition.getKeyword(), StringUtil.join(show, ","));
            }
        } else {
            // Single choice adds the keyword only for a native choice with a positive id, for
            // example 12 gives "12"; 0 or -1 adds nothing.
            if (isNativeServer()) {
                if (mServerId > 0) {
                    vars.put(mCondition.getKeyword(), String.valueOf(mServerId));
                }
            }
        }

        if (isMultiLogicSelector()) {
            vars.put(multiLogicKey, multiLogic);
        }
    }

    private boolean isNativeServer() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1367)) {
                return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1367);
            }
        }
        return mCondition.parseValue().equals("0");
    }
}
