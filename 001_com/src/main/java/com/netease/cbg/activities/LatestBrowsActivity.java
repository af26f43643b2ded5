/*
 * Reads the browse history off the UI thread into the equips field, then rebuilds the container as
 * either a placeholder or a list. Both delete paths and the clear-all action change the
 * LatestBrowseManager store and then call loadBrowseRecords again, so the screen is always redrawn
 * from a fresh read. onCreate must look up container before the first load, since showRecords
 * writes into it.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.cbg.adapter.EquipListAdapter;
import com.netease.cbg.common.LatestBrowseManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the browse history held by LatestBrowseManager. Tapping a row opens the item, a long
 * press offers to delete it, and the menu action clears all records. Each method first checks
 * patchThunder; when it is set and ThunderUtil.canDrop agrees for that method's id, the call goes
 * to ThunderUtil and the body below is skipped.
 */
public class LatestBrowsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Replaced as a whole by the background read; its initial empty list means nothing is shown as
     * a list before the first load finishes. Row positions from clicks index straight into it.
     */
    private List<Equip> equips = new ArrayList<Equip>();
    /**
     * A fresh ListView is inflated on each non-empty render; earlier ones are dropped when the
     * container is cleared.
     */
    private ListView listView = null;
    /**
     * Looked up in onCreate and cleared on every render, so each reload replaces what was shown
     * before.
     */
    private FrameLayout container = null;
    /**
     * Rebuilt on every non-empty render; onItemLongClick reads the pressed item from it.
     */
    private EquipListAdapter browsAdapter;
    /**
     * When set, each method passes its own id (643 to 651) to ThunderUtil.canDrop to decide
     * whether its body runs.
     */
    public static Thunder patchThunder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{savedInstanceState};
            if (ThunderUtil.canDrop(thunder_args, new Class[]{Bundle.class}, this, patchThunder, false, 643)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{Bundle.class}, this, patchThunder, false, 643);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_brow);
        setupToolbar();
        setTitle("最近浏览");
        // Must come before loadBrowseRecords, because showRecords calls removeAllViews and addView
        // on this container.
        container = (FrameLayout) findViewById(R.id.layout_con);
        loadBrowseRecords();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{menu};
            Thunder thunder = patchThunder;
            if (ThunderUtil.canDrop(thunder_args, new Class[]{Menu.class}, this, thunder, false, 644)) {
                return ((Boolean) ThunderUtil.drop(thunder_args, new Class[]{Menu.class}, this, thunder, false, 644)).booleanValue();
            }
        }
        getMenuInflater().inflate(R.menu.action_clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Thunder thunder;
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{item};
            thunder = patchThunder;
            if (ThunderUtil.canDrop(thunder_args, new Class[]{MenuItem.class}, this, thunder, false, 645)) {
                return ((Boolean) ThunderUtil.drop(thunder_args, new Class[]{MenuItem.class}, this, thunder, false, 645)).booleanValue();
            }
        }
        // Returning true marks the clear action as handled; other items go to the superclass.
        if (item.getItemId() == R.id.action_clear) {
            confirmClearAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBrowseRecords() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 646)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 646);
        } else {
            // AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread,
            // so the store is read off the main thread while view changes stay on it.
            new AsyncTask<Void, Void, Void>() {
                // Separate switch for the task's own methods, which use ids 638 to 640.
                public static Thunder thunder;

                @Override
                protected void onPreExecute() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 638)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 638);
                    } else {
                        super.onPreExecute();
                    }
                }

                protected Void doInBackground(Void... params ) {
                    if (thunder != null) {
                        Object[] thunder_args = new Object[]{params};
                        if (ThunderUtil.canDrop(thunder_args, new Class[]{Void[].class}, this, thunder, false, 639)) {
                            ThunderUtil.dropVoid(thunder_args, new Class[]{Void[].class}, this, thunder, false, 639);
                            return null;
                        }
                    }
                    // Swaps in the manager's current list; showRecords reads this field only after
                    // onPostExecute runs.
                    equips = LatestBrowseManager.getInstance().getCurrentEquipList();
                    return null;
                }

                protected void onPostExecute(Void result) {
                    if (thunder != null) {
                        Object[] thunder_args = new Object[]{result};
                        if (ThunderUtil.canDrop(thunder_args, new Class[]{Void.class}, this, thunder, false, 640)) {
                            ThunderUtil.dropVoid(thunder_args, new Class[]{Void.class}, this, thunder, false, 640);
                            return;
                        }
                    }
                    showRecords();
                }
            }.execute(new Void[0]);
        }
    }

    private void showRecords() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 647)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 647);
            return;
        }
        container.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // With no records a placeholder with the "not scanned" text and an empty-state icon is
        // shown instead of a list.
        if (equips.size() == 0) {
            View viewNone = inflater.inflate(R.layout.empty_result, container, false);
            TextView notScan = (TextView) viewNone.findViewById(R.id.textView1);
            notScan.setText(getString(R.string.not_scan_equip));
            notScan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_empty, 0, 0);
            container.addView(viewNone);
        } else {
            // Inflated without a parent and added below, so the old list is never reused.
            listView = (ListView) inflater.inflate(R.layout.common_list_view, null);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            browsAdapter = new EquipListAdapter(getContext());
            // The adapter gets the same equips list that onItemClick indexes, which keeps row
            // positions and list indexes aligned.
            browsAdapter.setDatas(equips);
            listView.setAdapter(browsAdapter);
            container.addView(listView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{parent, view, new Integer(position), new Long(id)};
            Thunder thunder = patchThunder;
            if (ThunderUtil.canDrop(thunder_args, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 648)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 648);
                return;
            }
        }
        // Opens the tapped item's detail page and tags the visit as coming from the latest-browse
        // screen.
        EquipInfoActivity.start(this, (Equip) equips.get(position), ScanAction.LATEST_BROWSE);
    }

    private void confirmClearAll() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 649)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 649);
            return;
        }
        // On confirmation every record is cleared in the manager, then reloaded so the screen
        // shows the cleared store.
        DialogUtil.confirm(getContext(), "确认要清除全部浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Object[] thunder_args = new Object[]{dialog, new Integer(which)};
                    if (ThunderUtil.canDrop(thunder_args, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 641)) {
                        ThunderUtil.dropVoid(thunder_args, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 641);
                        return;
                    }
                }
                LatestBrowseManager.getInstance().clearRecords();
                loadBrowseRecords();
            }
        });
    }

    /**
     * The equip parameter is final because the dialog listener captures it and uses it after this
     * method returns.
     */
    private void confirmClearRecord(final Equip equip) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{equip};
            if (ThunderUtil.canDrop(thunder_args, new Class[]{Equip.class}, this, patchThunder, false, 650)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{Equip.class}, this, patchThunder, false, 650);
                return;
            }
        }
        DialogUtil.confirm(getContext(), "确认要清除这条浏览记录？", "清除", "暂不", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Object[] thunder_args = new Object[]{dialog, new Integer(which)};
                    if (ThunderUtil.canDrop(thunder_args, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 642)) {
                        ThunderUtil.dropVoid(thunder_args, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 642);
                        return;
                    }
                }
                // Removes only this record, then reloads the whole list rather than editing the
                // adapter in place.
                LatestBrowseManager.getInstance().removeOneRecord(equip);
                loadBrowseRecords();
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{parent, view, new Integer(position), new Long(id)};
            Thunder thunder = patchThunder;
            if (ThunderUtil.canDrop(thunder_args, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 651)) {
                return ((Boolean) ThunderUtil.drop(thunder_args, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 651)).booleanValue();
            }
        }
        // Returning true consumes the long press, so Android does not also deliver an item click
        // for it.
        confirmClearRecord((Equip) browsAdapter.getItem(position));
        return true;
    }
}
