/*
 * Shows the user's history-scope collected items in a paged FlowListView and lets them remove
 * entries one at a time or in batches. The CollectEquipAdapter loads pages from the collect_list
 * request. Each page refreshes equipList, and the end of loading decides whether the edit and
 * cancel menu items appear. Edit mode is state shared by the menu, row clicks and the bottom bar:
 * entering it turns on selection in the adapter, row taps add to or remove from selectedEquips,
 * and the select-all row and cancel button act on that set. Deletions go to the del_collect
 * endpoint and broadcast a collect change on success; onCreate must bind the view fields before
 * initViews wires the adapter and listeners.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.CollectEquip;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.CollectEquipHolder;

import account.login.BroadcastSender;
import account.login.EquipHelper;
import app.collect.CollectEquipAdapter;
import app.setting.GuideSetting;
import app.setting.SettingsHolder;
import tracking.ClickEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 历史收藏
 */
public class MyCollectHistoryActivity
							extends CbgBaseActivity
							implements
							View.OnClickListener,
							AdapterView.OnItemLongClickListener,
							CollectEquipAdapter.ItemClickListener {
	/**
	 * When set, every method here first asks ThunderUtil.canDrop with its own numeric id; if that
	 * accepts, the call goes to ThunderUtil.drop or dropVoid and the method body is skipped.
	 */
	public static Thunder thunder;
	/**
	 * Tracks whether the whole loaded list is selected: select means all, unSelect means not all,
	 * and moreSelect is passed only from onPageAvailable to re-add every item after a new page
	 * arrives without changing the status.
	 */
	public enum SelectStatus {
		select,
		unSelect,
		moreSelect;

		public static Thunder thunder;
	}

	private View selectAllLayout;
	private ImageView toggleSelectedView;
	private Button cancelButton;
    private MenuItem editMenuItem;
    private MenuItem cancelMenuItem;
    private FlowListView listView;
    private CollectEquipAdapter adapter;
    /**
     * Created in initViews and handed to the adapter; it is also the source of order numbers for
     * batch deletion, and as a HashSet it cannot hold the same item twice.
     */
    private Set<CollectEquip> selectedEquips;
    private View historyTipView;

    private View editBar;
    private ImageView closeTipView;
    /**
     * Replaced with the adapter's items on every loaded page; it stays null until the first page
     * arrives, and the edit menu item only becomes visible after a load finishes with items.
     */
    private List<CollectEquip> equipList;
	private boolean editMode = false;
	private SelectStatus selectStatus = SelectStatus.unSelect;
	/**
	 * True only until the first onCreateOptionsMenu, which then hides both menu items so nothing
	 * shows before the first load result.
	 */
	private boolean menuInitPending = true;

	/**
	 * Builds the view shown for an empty list; the icon choice depends on
	 * ChannelConfig.isTypeFive().
	 */
	private View createEmptyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23974)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 23974);
        }
        ThunderUtil.canTrace(23974);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.xyq_empty_result, null);
        ImageView ivEmptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty_icon);
        ivEmptyIcon.setImageResource(ChannelConfig.getInstance().isTypeFive() ?
                R.drawable.icon_empty_data : R.drawable.icon_empty);
        TextView tvText = (TextView) emptyView.findViewById(R.id.tv_empty_txt);
        tvText.setText("没有历史收藏的商品");
        return emptyView;
    }

	/**
	 * Batch deletion of everything in selectedEquips. With nothing selected it only leaves edit
	 * mode and sends no request, which also keeps the substring below from getting a negative end
	 * index.
	 */
	private void deleteCollects() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23982)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23982);
            return;
        }
        ThunderUtil.canTrace(23982);
        if (selectedEquips.size() == 0) {
            exitEditMode();
            return;
        }
		// Joins the order numbers with commas: for "A1" and "B2" the buffer holds "A1,B2," and the
		// substring drops the last comma to send "A1,B2". The set's iteration order decides the
		// order.
		StringBuffer stringBuffer = new StringBuffer();
		for (CollectEquip equip : selectedEquips) {
            stringBuffer.append(equip.game_ordersn).append(",");
		}
		Bundle bundle = new Bundle();
        bundle.putString("order_sn", stringBuffer.substring(0, stringBuffer.length() -1));
        bundle.putString("refer", ScanAction.myCollect.getLegacyKey());
		String url = "user_info.py?" + "act=del_collect";
		// Only the success path is handled here: it leaves edit mode, which clears the selection,
		// calls showAllLoaded on the list and broadcasts the change.
		currentProduct.getHttp().request(url, UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), true) {
			public static Thunder thunder;
			@Override
			protected void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 22698)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 22698);
                    return;
                }
                ThunderUtil.canTrace(22698);
				exitEditMode();
                ((FlowListView)listView).showAllLoaded();
		        BroadcastSender.notifyCollectChanged(getContext());
			}
		});
	}

	/**
	 * Deletes one entry, sending its serverid along with its order number; used by the row delete
	 * action and the long-press dialog. Unlike the batch path, success leaves edit mode untouched.
	 */
	private void deleteCollect(final Equip equip) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 23975)) {
            ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 23975);
            return;
        }
        ThunderUtil.canTrace(23975);
        Bundle bundle = new Bundle();
        bundle.putInt("obj_serverid", equip.serverid);
        bundle.putString("order_sn", equip.game_ordersn);
        bundle.putString("refer", ScanAction.myCollect.getLegacyKey());
        currentProduct.getHttp().request("user_info.py?" + "act=del_collect", UrlUtils.INSTANCE.bundleToStringMap(bundle), new BaseHttpCallback(getContext(), true) {
			public static Thunder thunder;
			@Override
            protected void onSuccess(JSONObject result) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 23895)) {
                    ThunderUtil.dropVoid(new Object[]{result}, new Class[]{JSONObject.class}, this, thunder, false, 23895);
                    return;
                }
                ThunderUtil.canTrace(23895);
				((FlowListView)listView).showAllLoaded();
				BroadcastSender.notifyCollectChanged(getContext());
			}
		});
	}

    /**
     * Must run before initViews, which uses selectAllLayout, cancelButton, listView and
     * historyTipView.
     */
    private void initViewRefs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23970)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23970);
            return;
        }
        ThunderUtil.canTrace(23970);
        selectAllLayout = findViewById(R.id.ll_all_select);
        cancelButton = (Button) findViewById(R.id.btn_collect_cancel);
        toggleSelectedView = (ImageView) findViewById(R.id.toggle_selected);
        editBar = findViewById(R.id.layout_edit_bar);
        listView = (FlowListView) findViewById(R.id.flow_listview);
        historyTipView = findViewById(R.id.layout_history_collect_tip);
        closeTipView = (ImageView) findViewById(R.id.iv_close_his_tip);
        closeTipView.setOnClickListener(this);
    }

    /**
     * Resets all selection state: the status goes back to unSelect, the set is emptied, the cancel
     * button is disabled, the select-all toggle is turned off, the adapter leaves selection mode,
     * the edit bar is hidden and the menu is rebuilt so the edit item comes back.
     */
    private void exitEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23979)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23979);
            return;
        }
        ThunderUtil.canTrace(23979);
        selectStatus = SelectStatus.unSelect;
        editMode = false;
        selectedEquips.clear();
        cancelButton.setEnabled(false);
        toggleSelectedView.setSelected(false);
        adapter.setSelectionMode(editMode);
        adapter.setSelectedEquips(selectedEquips);
        listView.showLoadFailed();
        editBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }

    /**
     * The null checks cover onLoadFinished arriving before onCreateOptionsMenu has stored the
     * items.
     */
    private void setMenuItemsVisible(boolean visible) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, new Class[]{Boolean.TYPE}, this, thunder, false, 23972)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, new Class[]{Boolean.TYPE}, this, thunder, false, 23972);
            return;
        }
        ThunderUtil.canTrace(23972);
        if (editMenuItem != null) {
            editMenuItem.setVisible(visible);
        }
        if (cancelMenuItem != null) {
            cancelMenuItem.setVisible(visible);
        }
    }

    /**
     * The argument is the current status, not the target: select deselects everything, unSelect
     * selects every loaded item, and moreSelect re-adds all items while keeping the status select.
     * For example, with 3 loaded items and status unSelect, the set becomes those 3, the toggle
     * lights and cancel is enabled.
     */
    private void toggleSelectAll(SelectStatus status) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{status}, new Class[]{SelectStatus.class}, this, thunder, false, 23983)) {
            ThunderUtil.dropVoid(new Object[]{status}, new Class[]{SelectStatus.class}, this, thunder, false, 23983);
            return;
        }
        ThunderUtil.canTrace(23983);
        // Clearing first means each branch starts from an empty set, so any partial selection is
        // discarded.
        selectedEquips.clear();
        if (status == SelectStatus.select) {
            toggleSelectedView.setSelected(false);
            adapter.setSelectedEquips(selectedEquips);
            selectStatus = SelectStatus.unSelect;
            cancelButton.setEnabled(false);
        } else if (status == SelectStatus.unSelect) {
            toggleSelectedView.setSelected(true);
            selectedEquips.addAll(equipList);
            selectStatus = SelectStatus.select;
            cancelButton.setEnabled(true);
        } else {
            // The status stays select while the set grows to include items from newly loaded
            // pages.
            selectedEquips.addAll(equipList);
        }
        adapter.setSelectedEquips(selectedEquips);
        listView.showLoadFailed();
    }

	/**
	 * Turns on per-row selection and shows the edit bar; the selection set is not touched here,
	 * and the last exitEditMode left it empty.
	 */
	private void enterEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23980)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23980);
            return;
        }
        ThunderUtil.canTrace(23980);
        editMode = true;
        adapter.setSelectionMode(editMode);
        editBar.setVisibility(View.VISIBLE);
        listView.showLoadFailed();
        invalidateOptionsMenu();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23971)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23971);
            return;
        }
        ThunderUtil.canTrace(23971);
        initToolbar();
        // The set must exist before the adapter and the selection methods use it.
        selectedEquips = new HashSet<CollectEquip>();
        selectAllLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        adapter = new CollectEquipAdapter(this, currentProduct) {
			public static Thunder adapterThunder;
			@Override
			protected void onPageAvailable(int index, List<CollectEquip> newItems, JSONObject jsonObject) {
                if (adapterThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(index), newItems, jsonObject}, new Class[]{Integer.TYPE, List.class, JSONObject.class}, this, adapterThunder, false, 22877)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(index), newItems, jsonObject}, new Class[]{Integer.TYPE, List.class, JSONObject.class}, this, adapterThunder, false, 22877);
                    return;
                }
                ThunderUtil.canTrace(22877);
				super.onPageAvailable(index, newItems, jsonObject);
                equipList = getItems();
                if (editMode == true && selectStatus == SelectStatus.select) {
                    toggleSelectAll(SelectStatus.moreSelect);
                }
			}

			@Override
            public void onLoadFinished() {
                if (adapterThunder != null && ThunderUtil.canDrop(new Object[0], null, this, adapterThunder, false, 22878)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, adapterThunder, false, 22878);
                    return;
                }
                ThunderUtil.canTrace(22878);
				super.onLoadFinished();
                boolean showMenuItem = false;
				if (getItems() != null && getItems().size() > 0) {
                    showMenuItem = true;
                }
                setMenuItemsVisible(showMenuItem);
				if (showMenuItem) {
					MyCollectHistoryActivity.this.invalidateOptionsMenu();
				}
			}
        };
        adapter.setRequest(CbgRequestBuilder.newRequest(currentProduct, "user_info.py?act=collect_list&scope=history"));
        adapter.setHidePriceRemind(true);
        adapter.setHideMemo(true);
        // Only onDelete acts; memo, price remind and try-on do nothing, which matches the hide
        // flags set just above.
        adapter.setActionListener(new CollectEquipAdapter.CollectActionListener() {
			public static Thunder thunder;
			@Override
			public void onDelete(Equip equip) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 23115)) {
                    ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{Equip.class}, this, thunder, false, 23115);
                    return;
                }
                ThunderUtil.canTrace(23115);
                // Leaving edit mode first drops any batch selection before the single delete.
                if (editMode) {
                    exitEditMode();
                }
                deleteCollect(equip);
			}

			@Override
			public void onSetMemo(Equip equip) {
			}

			@Override
			public void onSetPriceRemind(Equip equip) {
			}

			@Override
			public void onTryOn(Equip equip, ImageView imageView) {
			}
		});
        adapter.setItemClickListener(this);
        listView.setConfig(adapter);
        listView.getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getListView().setDividerHeight(0);
        // The empty view is shown by the list whenever the history has no items.
        listView.setEmptyView(createEmptyView());
        listView.showAllLoaded();
        listView.setOnItemLongClickListener(this);
        findViewById(R.id.layout_title).setVisibility(View.GONE);
        // The tip stays hidden once showCollectHisTipClose is true; onClick writes that value
        // through SettingsHolder when the tip is closed.
        historyTipView.setVisibility(GuideSetting.getInstance().showCollectHisTipClose.getValue()
                ? View.GONE : View.VISIBLE);
    }

	/**
	 * Called from initViews: sets up the toolbar with an empty title and the default menu.
	 */
	protected void initToolbar(){
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23976)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23976);
            return;
        }
        ThunderUtil.canTrace(23976);
		setupToolbar();
		setTitle("");
		menuHelper.showDefaultMenu();
	}

	@Override
	public void onClick(View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 23981)) {
            ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 23981);
            return;
        }
        ThunderUtil.canTrace(23981);
		int id = view.getId();
		// Passing the current status makes each tap on the select-all row flip between all and
		// none.
		if (id == R.id.ll_all_select) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.MAIN_8);
            toggleSelectAll(selectStatus);
        } else if (id == R.id.btn_collect_cancel) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.CANCEL_COLLECT);
            deleteCollects();
        } else if (id == R.id.iv_close_his_tip) {
            EventTracker.getInstance().trackEvent(view, ClickEvent.MAIN_10);
            // Records that the tip was closed so that initViews hides it on later openings.
            SettingsHolder.getSettings().showCollectHisTipClose.setValue(Boolean.TRUE);
			historyTipView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23969)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23969);
            return;
        }
        ThunderUtil.canTrace(23969);
		super.onCreate(savedInstanceState);
		// The layout must be set before initViewRefs so that findViewById can find the views.
		setContentView(R.layout.fragment_my_collect_history);
        initViewRefs();
        initViews();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 23977)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 23977)).booleanValue();
        }
        ThunderUtil.canTrace(23977);
		getMenuInflater().inflate(R.menu.action_my_collect_history, menu);
        editMenuItem = menu.findItem(R.id.action_edit);
        editMenuItem.setVisible(!editMode);
        cancelMenuItem = menu.findItem(R.id.action_cancel);
        cancelMenuItem.setVisible(editMode);
        // On the first creation both items are hidden whatever editMode is. Later rebuilds show
        // edit outside edit mode and cancel inside it.
        if (menuInitPending) {
            editMenuItem.setVisible(false);
            cancelMenuItem.setVisible(false);
            menuInitPending = false;
        }
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{adapterView, view, new Integer(position), new Long(l)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 23973)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{adapterView, view, new Integer(position), new Long(l)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 23973)).booleanValue();
        }
        ThunderUtil.canTrace(23973);
		if (!editMode)
        {
			DialogHelper.showOkDialog(this, "", new DialogInterface.OnClickListener() {
				public static Thunder thunder;
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
                    if (thunder != null && ThunderUtil.canDrop(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22735)) {
                        ThunderUtil.dropVoid(new Object[]{dialogInterface, new Integer(i)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 22735);
                        return;
                    }
                    ThunderUtil.canTrace(22735);
                    // position is the final parameter captured when the dialog was opened.
                    Equip toDel = (Equip)listView.getItem(position);
                    deleteCollect(toDel);
                }
			});
		}
		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 23978)) {
            return ((Boolean) ThunderUtil.drop(new Object[]{item}, new Class[]{MenuItem.class}, this, thunder, false, 23978)).booleanValue();
        }
        ThunderUtil.canTrace(23978);
        // The edit and cancel items switch edit mode; any other item goes to the base class.
        if (item.getItemId() == R.id.action_edit) {
            editMode = true;
            enterEditMode();
            invalidateOptionsMenu();
            return true;
        } else if(item.getItemId() == R.id.action_cancel) {
            editMode = false;
            exitEditMode();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(CollectEquipHolder holder, int index, CollectEquip equip) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{holder, new Integer(index), equip}, new Class[]{CollectEquipHolder.class, Integer.TYPE, CollectEquip.class}, this, thunder, false, 23984)) {
            ThunderUtil.dropVoid(new Object[]{holder, new Integer(index), equip}, new Class[]{CollectEquipHolder.class, Integer.TYPE, CollectEquip.class}, this, thunder, false, 23984);
            return;
        }
        ThunderUtil.canTrace(23984);
        // Outside edit mode a tap opens the item's detail, with a clone of the myCollect scan
        // action carrying the tap index.
        if (!editMode) {
            EquipHelper.openEquipDetail(getContext(), equip, ScanAction.myCollect.clone().setPos(index));
            return;
        }

        // The row's toggle state decides the branch. Deselecting always clears the select-all
        // status. Selecting compares the set size to equipList: picking the third of 3 loaded
        // items gives 3 == 3, so select-all lights and the status becomes select.
        if (holder.getToggleSelectedView().isSelected()) {
            holder.getToggleSelectedView().setSelected(false);
            selectedEquips.remove(equip);
            // Cancel is disabled only when the last selected item is removed.
            if (selectedEquips.size() == 0) {
                cancelButton.setEnabled(false);
            }
            toggleSelectedView.setSelected(false);
            selectStatus = SelectStatus.unSelect;
        } else {
            holder.setSelected(true);
            cancelButton.setEnabled(true);
            selectedEquips.add(equip);
            if (selectedEquips.size() == equipList.size()) {
                toggleSelectedView.setSelected(true);
                selectStatus = SelectStatus.select;
            }
        }
        adapter.setSelectedEquips(selectedEquips);
    }
}
