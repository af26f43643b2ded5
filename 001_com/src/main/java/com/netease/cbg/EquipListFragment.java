/*
 * Shows the equipment list for the current product and lets the user change the server and the
 * filters. onCreate reads the session and the fragment arguments into mBasicArgs and sets up the
 * bar. onCreateView builds the list widget from the merged arguments and loads it. Results from
 * server selection (request 1) and from the filter screen (request 5) update mBasicArgs or
 * mFilterArgs. The list then gets the merged arguments again and reloads. getWholeArgs is the only
 * place the two bundles are combined.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.widget.EquipListLayoutWithOrderHeader;

public class EquipListFragment extends BarFragmentBase {
    private Bundle mBasicArgs;
    private Bundle mFilterArgs;
    private ViewGroup mLayoutContainer;
    private EquipListLayoutWithOrderHeader mEquipList = null;
    private ProductFactory mProductFactory;
    private int mKindId = 0;

    public EquipListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mProductFactory must be assigned before initArgs and the bar setup, since both read its
        // Session.
        mProductFactory = ProductFactory.getCurrent();
        initArgs();
        // The right button shows the server name or a prompt. Clicking it opens area selection
        // with request code 1, which onActivityResult handles.
        getCustomBar().Config.setTitle(getKindName())
                .setShowBackButton(true)
                .setProduct(mProductFactory.getIdentifier())
                .setShowRightButton(getSelectServerText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
                        intent.putExtra("product", mProductFactory.getIdentifier());
                        intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());//当前服务器
                        startActivityForResult(intent, 1);
                    }
                });
    }

    private String getSelectServerText() {
        // A server id of -1 or 0 means none is chosen, so a prompt replaces the stored name.
        int sID = mProductFactory.Session.getServerId();
        String text = mProductFactory.Session.getServerName();
        if (sID == 0 || sID == -1) text = "选择服务器";
        return text;
    }

    /**
     * Builds the fixed request arguments. serverid is added only when a real server is chosen, and
     * pass_fair_show is the inverse of is_fair_show (true gives 0, false gives 1). kindid is added
     * only when nonzero, and equip_types is stored under the key equip_type. With no fragment
     * arguments, mKindId stays 0 and only channel and serverid can be set.
     */
    private void initArgs() {
        mBasicArgs = new Bundle();
        mBasicArgs.putString("channel", "ANDNETEASE");
        if (mProductFactory.Session.getServerId() != -1 && mProductFactory.Session.getServerId() != 0)
            mBasicArgs.putInt("serverid", mProductFactory.Session.getServerId());
        Bundle args = getArguments();
        if (args != null) {
            mKindId = args.getInt("kindid");
            if (args.getBoolean("is_fair_show")) {
                mBasicArgs.putInt("pass_fair_show", 0);
            } else {
                mBasicArgs.putInt("pass_fair_show", 1);
            }
            if (args.getInt("kindid") != 0)
                mBasicArgs.putInt("kindid", args.getInt("kindid"));
            if (args.getString("equip_types") != null)
                mBasicArgs.putString("equip_type", args.getString("equip_types"));
        }
    }

    /**
     * Copies both bundles into a new one, so neither source changes. Filter args are added second,
     * so a filter key that matches a basic key wins.
     */
    private Bundle getWholeArgs() {
        Bundle wholeArgs;
        wholeArgs = new Bundle();
        wholeArgs.putAll(mBasicArgs);
        if (mFilterArgs != null) {
            wholeArgs.putAll(mFilterArgs);
        }
        return wholeArgs;
    }

    /**
     * The bar title: is_fair_show true with kind_name "X" gives "公示期-X". A missing kind_name gives
     * "全部物品", with the same prefix rule.
     */
    private String getKindName() {
        Bundle args = getArguments();
        String name = "";
        if (args != null && args.getBoolean("is_fair_show")) {
            name = "公示期-";
        }
        if (args != null && args.getString("kind_name") != null) {
            name += args.getString("kind_name");
        } else {
            name += "全部物品";
        }
        return name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.fragment_equip_list, container, false);
        mLayoutContainer = (ViewGroup) mView.findViewById(R.id.layout_con);
        mEquipList = new EquipListLayoutWithOrderHeader(this.getActivity(), getWholeArgs(), "query.py", true);
        Intent intent = new Intent(getActivity(), EquipInfoActivity.class);
        mEquipList.setIntent(intent);
        // The filter button is wired only when the product defines conditions for this kind.
        if (mProductFactory.getConditionsByKind().get(mKindId) != null) {
            mEquipList.setFilterClickListener(new OnFilterCliclListener());
        }
        mEquipList.reloadEquipList();
        mLayoutContainer.addView(mEquipList);
        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing ids default to -1, which the server checks below and
                    // getSelectServerText treat as no server chosen.
                    int area_id = data.getIntExtra("area_id", -1);
                    String area_name = data.getStringExtra("area_name");
                    int server_id = data.getIntExtra("server_id", -1);
                    String server_name = data.getStringExtra("server_name");
                    ProductFactory.getCurrent().Session.setAreaId(area_id)
                            .setAreaName(area_name)
                            .setServerId(server_id)
                            .setServerName(server_name).save();
                    // serverid is set again from the saved session, so clearing the selection also
                    // removes any old serverid from later requests.
                    if (mProductFactory.Session.getServerId() != -1 && mProductFactory.Session.getServerId() != 0) {
                        mBasicArgs.putInt("serverid", mProductFactory.Session.getServerId());
                    } else {
                        mBasicArgs.remove("serverid");
                    }
                    mEquipList.setRequestArgs(getWholeArgs());
                    mEquipList.reloadEquipList();
                    getCustomBar().setRightButton(getSelectServerText());
                }

            }
            break;
            case 5: {
                if (resultCode == Activity.RESULT_OK) {
                    // The filter bundle is replaced as a whole; a null extra clears all filters.
                    mFilterArgs = data.getBundleExtra("filter_args");
                    mEquipList.setRequestArgs(getWholeArgs());
                    mEquipList.reloadEquipList();
                    // The filter button shows as on only when the bundle is non-null and has at
                    // least one key.
                    mEquipList.setFilterButtonOn(mFilterArgs != null && mFilterArgs.keySet().size() != 0);
                }
            }
            default:
                break;
        }
    }

    /**
     * Opens the filter screen with the kind and the previous filters so it can show them again;
     * the result comes back under request code 5.
     */
    private class OnFilterCliclListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EquipListFilterActivity.class);
            intent.putExtra("kindid", mKindId);
            intent.putExtra("last_filter_args", mFilterArgs);
            startActivityForResult(intent, 5);
        }
    }
}
