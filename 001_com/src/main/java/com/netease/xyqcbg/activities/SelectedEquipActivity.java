/*
 * Lists the best equipment returned by query.py?act=get_best_equips and opens an item's detail
 * page on click. onCreate reads the scan action from the intent, falling back to
 * ScanAction.DEFAULT. loadBestEquips then attaches a SimpleEquipListAdapter carrying the request
 * and makes this activity the item click listener. Each click passes the detail page a clone of
 * the scan action with the clicked position set. setupToolbar adds a cart click listener that only
 * records a tracking event.
 */
package com.netease.xyqcbg.activities;

import app.tracking.ClickEvent;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

import app.collect.PagedEquipLoader;
import app.collect.SimpleEquipListAdapter;

public class SelectedEquipActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * When this is non-null, each method offers its call to ThunderUtil.canDrop. If it agrees,
     * drop or dropVoid gives the result and the body is skipped.
     */
    public static Thunder thunder;
    private FlowListView listView;
    private ScanAction scanAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23058)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23058);
                return;
            }
        }
        ThunderUtil.canTrace(23058);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_equip);
        setupToolbar();
        menuHelper.setCartVisible(true);
        menuHelper.showDefaultMenu();

        // The intent may omit key_scan_log. DEFAULT then keeps scanAction non-null, so onItemClick
        // can clone it without a check.
        scanAction = getIntent().getParcelableExtra("key_scan_log");
        if (scanAction == null) {
            scanAction = ScanAction.DEFAULT;
        }

        listView = (FlowListView) findViewById(R.id.flow_listview);
        // loadBestEquips sets the adapter and its request first, so showAllLoaded acts on a list
        // that already has its config.
        loadBestEquips();
        listView.showAllLoaded();
    }

    private void loadBestEquips() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 23059)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 23059);
                return;
            }
        }
        ThunderUtil.canTrace(23059);
        // The same object serves as the paged loader holding the request and as the config given
        // to the FlowListView.
        PagedEquipLoader<Equip> simpleEquipListAdapter = new SimpleEquipListAdapter(this, false);
        simpleEquipListAdapter.setRequest(CbgRequestBuilder.newRequest(currentProduct, "query.py?act=get_best_equips"));
        listView.setConfig(simpleEquipListAdapter);
        // The activity itself receives clicks, which route to onItemClick below.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{adapterView, view, i, l}, argTypes, this, thunder, false, 23060)) {
                ThunderUtil.dropVoid(new Object[]{adapterView, view, i, l}, argTypes, this, thunder, false, 23060);
                return;
            }
        }
        ThunderUtil.canTrace(23060);
        // The item is read by the clicked position. For example, a click on the third row gives i
        // = 2, and the detail page gets a scan action with position 2.
        Equip equip = (Equip) listView.getItem(i);
        EquipHelper.openEquipDetail(getContext(), equip, scanAction.clone().setPos(i));
    }

    @Override
    protected void setupToolbar() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 23061)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 23061);
                return;
            }
        }
        ThunderUtil.canTrace(23061);
        super.setupToolbar();
        // The listener only records a tracking event for the cart item and returns false. For an
        // OnMenuItemClickListener, false means the click is not consumed.
        menuHelper.setCartClickListener(new MenuItem.OnMenuItemClickListener() {
            // The anonymous listener has its own thunder field; there the hook's result is cast to
            // Boolean.
            public static Thunder thunder;

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{MenuItem.class};
                    if (ThunderUtil.canDrop(new Object[]{menuItem}, argTypes, this, thunder, false, 23057)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{menuItem}, argTypes, this, thunder, false, 23057);
                    }
                }
                ThunderUtil.canTrace(23057);
                if (menuItem.getItemId() == R.id.action_cart) {
                    // Tagged with "equip_list" as the source of the cart click.
                    EventTracker.getInstance().trackEventWithTag(menuItem.getActionView(), ClickEvent.CART_CLICK, "equip_list");
                }
                return false;
            }
        });
    }
}
