/*
 * Shows the user's saved equipment list, filtered by a tab index sent as collect_type, and lets
 * the user delete entries one at a time by long press or in batches through an edit mode. An
 * EquipListLayout loads pages from user_info.py with act=collect. Its adapter is a FavorAdapter
 * that the activity also keeps, so when rows are drawn they can read the selection held in
 * selectedEquips and the select-all view. Deletions post del_collect to the same endpoint and then
 * reload the list or remove one row. A local broadcast on invalidAction marks the data stale, and
 * the next onResume reloads it.
 */
package com.netease.cbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.cbg.widget.EquipListLayout;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.adapter.BaseViewHolder;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyFavorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * When this field is non-null and ThunderUtil.canDrop accepts the call, a method hands its
     * arguments to ThunderUtil and returns without running its own body. Every method of this
     * class except onDestroy starts with that check, and each nested class has its own field of
     * this kind.
     */
    public static Thunder thunder;
    /**
     * Action of the local broadcast that InvalidReceiver listens for; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    public static String invalidAction = "com.netease.cbg.my_favor_invalid";
    private TextView manageView;
    private FavorAdapter adapter;
    private EquipListLayout equipList;
    private ViewGroup container;
    private View editBar;
    private Button cancelButton;
    private View selectAllView;
    /**
     * Equips checked in edit mode. It is created in initList, cleared when edit mode ends and on
     * each select-all toggle, and is a HashSet, so membership depends on Equip's equals and
     * hashCode.
     */
    private Set<Equip> selectedEquips;
    private TextView allView, priceDownView, putOnSaleView, invalidView;
    private InvalidReceiver invalidReceiver;
    /**
     * Set to false by an invalidAction broadcast; onResume then reloads once and sets it back to
     * true.
     */
    private boolean upToDate = true;
    /**
     * Current tab index. onClick maps tv_all to 0, tv_price_down to 1, tv_invalid to 2 and
     * tv_put_on_sale to 3, and the list sends the value as collect_type.
     */
    private int collectType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = new Class[]{Bundle.class};
            Object[] parameters = new Object[]{savedInstanceState};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 816)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 816);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // initViews must run before initList, because initList adds the list into container and
        // its observer reads selectAllView and manageView, which are both looked up in initViews.
        initViews();
        initList();
        // A LocalBroadcastManager receiver only gets broadcasts sent through the same manager in
        // this process.
        invalidReceiver = new InvalidReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(invalidReceiver,
                new IntentFilter(invalidAction));
    }

    private void initList() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 817)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 817);
                return;
            }
        }
        setTitle("");
        Map<String, String> params = new HashMap<>();
        params.put("collect_type", String.valueOf(collectType));
        // The anonymous subclass overrides createAdapter so that the list draws its rows with a
        // FavorAdapter the activity shares.
        equipList = new EquipListLayout(this, params, "user_info.py?act=collect", mProductFactory) {
            public static Thunder thunder;

            @Override
            protected void createAdapter() {
                if (thunder != null) {
                    Class[] types = null;
                    Object[] parameters = new Object[]{};
                    if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 804)) {
                        ThunderUtil.dropVoid(parameters, types, this, thunder, false, 804);
                        return;
                    }
                }
                // Keeps the activity's adapter field on the same object as the list layout's adapter. The code
                // after the constructor uses adapter without a null check, so this must have run
                // by the time the constructor returns.
                MyFavorActivity.this.adapter = new FavorAdapter(getContext());
                adapter = MyFavorActivity.this.adapter;
            }
        };
        equipList.createEmptyView(getString(R.string.not_collect), R.drawable.icon_placeholder_not_collect);
        // A long press deletes one entry after confirmation; a plain tap goes to this activity's
        // onItemClick.
        equipList.setOnItemLongClickListener(new EquipLongClickDeleter());
        equipList.setScanAction(ScanAction.FAVOR);
        equipList.setEquipListKey("collect");
        container.addView(equipList);
        equipList.getListView().setDividerHeight(0);
        equipList.refresh();
        equipList.flowList.setOnItemClickListener(this);
        selectedEquips = new HashSet<>();
        // Runs after every adapter change, including newly loaded pages. While select-all is on,
        // rows that arrive later join selectedEquips. manageView is hidden when the list is empty
        // and shown otherwise.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public static Thunder thunder;

            @Override
            public void onChanged() {
                if (thunder != null) {
                    Class[] types = null;
                    Object[] parameters = new Object[]{};
                    if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 805)) {
                        ThunderUtil.dropVoid(parameters, types, this, thunder, false, 805);
                        return;
                    }
                }
                super.onChanged();
                if (selectAllView.isSelected()) {
                    selectedEquips.addAll(adapter.getDatas());
                }
                if (manageView != null) {
                    if (adapter.getDatas().size() == 0) {
                        manageView.setVisibility(View.GONE);
                    } else {
                        manageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViews() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 818)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 818);
                return;
            }
        }
        // Wires this activity as the click listener of the manage view, the delete button, the
        // select-all view and the four tab views. The all tab is marked selected to match the
        // starting collectType of 0.
        setupToolbar();
        container = (ViewGroup) findViewById(R.id.layout_con);
        manageView = findViewById(R.id.tv_manager_equip);
        manageView.setOnClickListener(this);
        editBar = findViewById(R.id.layout_edit_bar);
        cancelButton = findViewById(R.id.btn_collect_cancel);
        cancelButton.setOnClickListener(this);
        // The delete button starts disabled; toggleEquip and toggleSelectAll enable it once at
        // least one row is selected.
        cancelButton.setEnabled(false);
        selectAllView = findViewById(R.id.ll_all_select);
        selectAllView.setOnClickListener(this);
        priceDownView = findViewById(R.id.tv_price_down);
        putOnSaleView = findViewById(R.id.tv_put_on_sale);
        invalidView = findViewById(R.id.tv_invalid);
        allView = findViewById(R.id.tv_all);
        allView.setOnClickListener(this);
        priceDownView.setOnClickListener(this);
        putOnSaleView.setOnClickListener(this);
        invalidView.setOnClickListener(this);
        allView.setSelected(true);
        allView.setTypeface(Typeface.DEFAULT_BOLD);
        allView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onResume() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 819)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 819);
                return;
            }
        }
        super.onResume();
        // A broadcast may arrive while another screen is in front and leave upToDate false. The
        // list then reloads once here rather than once per broadcast.
        if (!upToDate) {
            equipList.refresh();
            upToDate = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate so the broadcast manager no longer holds this
        // activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(invalidReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] types = new Class[]{View.class};
            Object[] parameters = new Object[]{v};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 820)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 820);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.btn_collect_cancel:
                deleteSelected();
                break;
            case R.id.ll_all_select:
                toggleSelectAll();
                break;
            case R.id.tv_manager_equip:
                toggleEditMode();
                break;
            case R.id.tv_all:
                selectTab(0, allView);
                break;
            case R.id.tv_price_down:
                selectTab(1, priceDownView);
                break;
            case R.id.tv_invalid:
                selectTab(2, invalidView);
                break;
            case R.id.tv_put_on_sale:
                selectTab(3, putOnSaleView);
                break;
        }
    }

    private void selectTab(int type, TextView v) {
        if (thunder != null) {
            Class[] types = new Class[]{int.class, TextView.class};
            Object[] parameters = new Object[]{type, v};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 821)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 821);
                return;
            }
        }
        // Tapping the tab that is already selected does nothing, so repeated taps do not reload.
        // Any other tab leaves edit mode, restyles the tabs so only v is bold and
        // primary-coloured, then stores the type and reloads. For example, tapping tv_invalid from
        // the all tab sets collectType to 2 and refreshes with collect_type=2.
        if (v.isSelected()) return;
        if (adapter.editMode) {
            exitEditMode();
        }
        resetTabStyles();
        exitEditMode();
        v.setSelected(true);
        v.setTypeface(Typeface.DEFAULT_BOLD);
        v.setTextColor(getResources().getColor(R.color.colorPrimary));
        // collectType and the list's collect_type parameter are set together; the next request
        // sends the parameter.
        collectType = type;
        equipList.putParam("collect_type", String.valueOf(type));
        equipList.refresh();
    }

    /**
     * Clears bold type, primary colour and the selected flag on all four tabs; selectTab then
     * styles the chosen tab. The selected flag is what selectTab checks to ignore repeat taps.
     */
    private void resetTabStyles() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 822)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 822);
                return;
            }
        }
        putOnSaleView.setTextColor(getResources().getColor(R.color.textGrayColor));
        priceDownView.setTextColor(getResources().getColor(R.color.textGrayColor));
        invalidView.setTextColor(getResources().getColor(R.color.textGrayColor));
        allView.setTextColor(getResources().getColor(R.color.textGrayColor));
        putOnSaleView.setTypeface(Typeface.DEFAULT);
        priceDownView.setTypeface(Typeface.DEFAULT);
        invalidView.setTypeface(Typeface.DEFAULT);
        allView.setTypeface(Typeface.DEFAULT);
        invalidView.setSelected(false);
        priceDownView.setSelected(false);
        putOnSaleView.setSelected(false);
        allView.setSelected(false);
    }

    private void deleteSelected() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 823)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 823);
                return;
            }
        }
        // With nothing selected, the delete button only leaves edit mode and sends no request.
        if (selectedEquips.size() == 0) {
            exitEditMode();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "del_collect");
        // Joins the game_ordersn values with commas, then drops the trailing comma. For example,
        // items a and b build "a,b," and send "a,b". The empty-set return above keeps substring
        // from running on an empty buffer.
        StringBuffer sb = new StringBuffer();
        for (Equip equip : selectedEquips) {
            sb.append(equip.game_ordersn + ",");
        }
        params.put("game_ordersn", sb.substring(0, sb.length() - 1));
        params.put("type", "3");
        // On success, edit mode is closed and the whole list reloads instead of removing rows one
        // by one.
        DialogJsonCallback callback = new DialogJsonCallback(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] types = new Class[]{JSONObject.class};
                    Object[] parameters = new Object[]{json};
                    if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 806)) {
                        ThunderUtil.dropVoid(parameters, types, this, thunder, false, 806);
                        return;
                    }
                }
                ToastUtil.show(getContext(), "操作成功");
                exitEditMode();
                equipList.refresh();
            }
        };
        callback.setDialog("处理中...", false);
        mProductFactory.getHttp().request("user_info.py", params, callback);
    }

    private void exitEditMode() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 824)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 824);
                return;
            }
        }
        // Clears the selection, disables delete, hides the edit bar and restores the manage label
        // that toggleEditMode tests.
        selectedEquips.clear();
        cancelButton.setEnabled(false);
        selectAllView.setSelected(false);
        editBar.setVisibility(View.GONE);
        // toggleEditMode compares the label with this exact string, so the two must match.
        manageView.setText("管理");
        if (adapter != null) {
            adapter.editMode = false;
            // Redraws the rows so that setUpdateView hides each row's toggle.
            adapter.notifyDataSetChanged();
        }
    }

    public void enterEditMode() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 825)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 825);
                return;
            }
        }
        // Shows the edit bar, switches the manage label and redraws the rows so setUpdateView
        // shows the toggles. The selection is not reset here.
        editBar.setVisibility(View.VISIBLE);
        manageView.setText("取消");
        if (adapter != null) {
            adapter.editMode = true;
            adapter.notifyDataSetChanged();
        }
    }

    private void toggleSelectAll() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 826)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 826);
                return;
            }
        }
        // Both branches start from an empty set. Selecting all copies every row currently in the
        // adapter; rows loaded afterwards are added by the data set observer while it stays on.
        selectedEquips.clear();
        // Turning select-all off leaves the set empty and delete disabled. Turning it on copies
        // all loaded rows and enables delete.
        if (selectAllView.isSelected()) {
            selectAllView.setSelected(false);
            cancelButton.setEnabled(false);
        } else {
            selectAllView.setSelected(true);
            cancelButton.setEnabled(true);
            selectedEquips.addAll(adapter.getDatas());
        }
        // Redraws the rows: setUpdateView marks every row while select-all is on, and otherwise
        // marks only the rows in the now empty set.
        adapter.notifyDataSetChanged();
    }

    private void toggleEditMode() {
        if (thunder != null) {
            Class[] types = null;
            Object[] parameters = new Object[]{};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 827)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 827);
                return;
            }
        }
        // Edit state is read from the label text, not from adapter.editMode; enterEditMode and
        // exitEditMode set the two labels.
        if (manageView.getText().equals("管理")) {
            enterEditMode();
        } else {
            exitEditMode();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] types = new Class[]{AdapterView.class, View.class, int.class, long.class};
            Object[] parameters = new Object[]{parent, view, position, id};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 828)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 828);
                return;
            }
        }
        Equip e = adapter.getItem(position);
        // In edit mode a tap toggles that row's selection; otherwise it opens the detail screen
        // with the FAVOR scan action.
        if (adapter.editMode) {
            toggleEquip(view, e);
        } else {
            EquipInfoActivity.start(MyFavorActivity.this, e, ScanAction.FAVOR);
        }
    }

    private void toggleEquip(View view, Equip e) {
        if (thunder != null) {
            Class[] types = new Class[]{View.class, Equip.class};
            Object[] parameters = new Object[]{view, e};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 829)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 829);
                return;
            }
        }
        // Flips the tapped row's toggle image and keeps selectedEquips, the delete button and
        // select-all in step. Unchecking any row turns select-all off, and delete is disabled once
        // the set is empty. Checking a row turns select-all on when the set size equals the loaded
        // row count. For example, with 3 rows loaded and 2 selected, checking the third gives 3 ==
        // 3.
        ImageView toggleView = view.findViewById(R.id.toggle_selected);
        if (toggleView.isSelected()) {
            toggleView.setSelected(false);
            selectedEquips.remove(e);
            if (selectedEquips.size() == 0) {
                cancelButton.setEnabled(false);
            }
            selectAllView.setSelected(false);
        } else {
            toggleView.setSelected(true);
            selectedEquips.add(e);
            cancelButton.setEnabled(true);
            if (selectedEquips.size() == adapter.getDatas().size()) {
                selectAllView.setSelected(true);
            }
        }
    }


    private void deleteFavor(final int position) {
        if (thunder != null) {
            Class[] types = new Class[]{int.class};
            Object[] parameters = new Object[]{position};
            if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 830)) {
                ThunderUtil.dropVoid(parameters, types, this, thunder, false, 830);
                return;
            }
        }
        // Deletes one favourite by its list position, sending serverid together with game_ordersn,
        // and on success removes only that row without reloading.
        Equip e = equipList.getEquip(position);
        // Without a product factory there is no HTTP client to send with, so a toast is shown and
        // no request is made.
        if (mProductFactory == null) {
            ToastUtil.show(this, "获取产品相关配置错误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("act", "del_collect");
        params.put("serverid", e.serverid + "");
        params.put("game_ordersn", e.game_ordersn);
        params.put("type", "3");
        DialogJsonCallback callback = new DialogJsonCallback(this) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] types = new Class[]{JSONObject.class};
                    Object[] parameters = new Object[]{json};
                    if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 807)) {
                        ThunderUtil.dropVoid(parameters, types, this, thunder, false, 807);
                        return;
                    }
                }
                // position was captured when the callback was built, so it is the row index at the
                // time of the long press.
                equipList.removeItem(position);
            }
        };
        callback.setDialog("处理中...", false);
        mProductFactory.getHttp().request("user_info.py", params, callback);
    }

    class FavorAdapter extends ViewHolderAdapter<Equip, FavorViewHolder> {

        public static Thunder thunder;
        /**
         * Set by enterEditMode and exitEditMode and read in setUpdateView to decide whether row
         * toggles are shown.
         */
        private boolean editMode;

        public FavorAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        protected FavorViewHolder createViewHolder(int viewType, ViewGroup parent) {
            if (thunder != null) {
                Class[] types = new Class[]{int.class, ViewGroup.class};
                Object[] parameters = new Object[]{viewType, parent};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 809)) {
                    return (FavorViewHolder) ThunderUtil.drop(parameters, types, this, thunder, false, 809);
                }
            }
            // Inflates the collect row and gives it AbsListView layout params with full width and
            // wrapped height, the type of params a list parent expects.
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.equip_list_item_collect, parent, false);
            FavorViewHolder holder = new FavorViewHolder(view);
            holder.mView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return holder;
        }

        @Override
        protected void setUpdateView(FavorViewHolder holder, int position) {
            if (thunder != null) {
                Class[] types = new Class[]{FavorViewHolder.class, int.class};
                Object[] parameters = new Object[]{holder, position};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 810)) {
                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 810);
                    return;
                }
            }
            // The last row is flagged so that bind hides its bottom spacer.
            final Equip e = getItem(position);
            holder.bind(e, position == getCount() - 1);
            holder.setToggleVisible(editMode);
            // In edit mode select-all takes precedence over the set. Outside edit mode the toggle
            // keeps its old state but is hidden.
            if (editMode) {
                if (selectAllView.isSelected()) {
                    holder.toggleView.setSelected(true);
                } else if (selectedEquips.contains(e)) {
                    holder.toggleView.setSelected(true);
                } else {
                    holder.toggleView.setSelected(false);
                }
            }
        }

    }

    class FavorViewHolder extends BaseViewHolder {

        public static Thunder thunder;
        public TextView statusView;
        public ImageView toggleView;
        public View dividerView;
        private EquipViewHolder equipView;
        private View bottomView;

        public FavorViewHolder(View view) {
            super(view);
            toggleView = findViewById(R.id.toggle_selected);
            // Each row wraps a generic equipment view inside layout_equip and adds a selection
            // toggle, a status text, a divider and a bottom spacer.
            ViewGroup equipBox = view.findViewById(R.id.layout_equip);
            // The equipment view comes from EquipViewHolder and is added inside layout_equip.
            equipView = EquipViewHolder.create(equipBox);
            equipBox.addView(equipView.mView);

            bottomView = view.findViewById(R.id.view_bottom_collect);
            statusView = findViewById(R.id.tv_status_equip);
            dividerView = findViewById(R.id.divider);

            // The bottom spacer is set in code to full width, padding_M tall and filled with
            // contentGrayColor.
            int paddingHeight = ResourceUtil.getDimen(R.dimen.padding_M);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, paddingHeight);
            bottomView.setLayoutParams(params);
            bottomView.setBackgroundColor(ResourceUtil.getColor(R.color.contentGrayColor));
        }

        public void bind(Equip equip, boolean last) {
            if (thunder != null) {
                Class[] types = new Class[]{Equip.class, boolean.class};
                Object[] parameters = new Object[]{equip, last};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 811)) {
                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 811);
                    return;
                }
            }
            equipView.bindEquip(equip, true);
            // For status 0 or 7 the equipment view's time left is set to 0.
            if (equip.status == 0 || equip.status == 7) {
                equipView.setTimeLeft(0L);
            }
            // The spacer is hidden on the last row so the list does not end with a gap.
            bottomView.setVisibility(last ? View.GONE : View.VISIBLE);
            updateStatus(equip);
            equipView.bindExtraInfo(equip);
        }

        public void setToggleVisible(boolean visible) {
            if (thunder != null) {
                Class[] types = new Class[]{boolean.class};
                Object[] parameters = new Object[]{visible};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 812)) {
                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 812);
                    return;
                }
            }
            // Does nothing if the row layout has no toggle view.
            if (toggleView == null) return;
            if (visible) {
                toggleView.setVisibility(View.VISIBLE);
            } else {
                toggleView.setVisibility(View.GONE);
            }
        }

        public void updateStatus(Equip equip) {
            if (thunder != null) {
                Class[] types = new Class[]{Equip.class};
                Object[] parameters = new Object[]{equip};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 813)) {
                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 813);
                    return;
                }
            }
            // The status text and divider are hidden when status is 2 or the item can be bought;
            // otherwise status_desc is shown.
            if (equip.status == 2 || equip.can_buy) {
                statusView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                statusView.setText(equip.status_desc);
                statusView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class EquipLongClickDeleter implements AdapterView.OnItemLongClickListener {

        public static Thunder thunder;

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (thunder != null) {
                Class[] types = new Class[]{AdapterView.class, View.class, int.class, long.class};
                Object[] parameters = new Object[]{parent, view, position, id};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 815)) {
                    return (boolean) ThunderUtil.drop(parameters, types, this, thunder, false, 815);
                }
            }
            // The list position counts header views, and subtracting them gives the data index
            // passed to deleteFavor. For example, with one header a long press at position 3
            // deletes item 2.
            final int index = position - equipList.getListView().getHeaderViewsCount();
            DialogUtil.confirm(getContext(), "确认要删除这条收藏吗？",
                    "删除", "暂不", new DialogInterface.OnClickListener() {
                        public static Thunder thunder;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (thunder != null) {
                                Class[] types = new Class[]{DialogInterface.class, int.class};
                                Object[] parameters = new Object[]{dialog, which};
                                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 814)) {
                                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 814);
                                    return;
                                }
                            }
                            deleteFavor(index);
                        }
                    });
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    private class InvalidReceiver extends BroadcastReceiver {

        public static Thunder thunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (thunder != null) {
                Class[] types = new Class[]{Context.class, Intent.class};
                Object[] parameters = new Object[]{context, intent};
                if (ThunderUtil.canDrop(parameters, types, this, thunder, false, 808)) {
                    ThunderUtil.dropVoid(parameters, types, this, thunder, false, 808);
                    return;
                }
            }
            // Only marks the list stale. The reload waits for onResume, so an activity in the
            // background sends no request.
            upToDate = false;
        }
    }
}
