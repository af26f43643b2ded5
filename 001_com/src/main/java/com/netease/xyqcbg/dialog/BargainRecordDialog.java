/*
 * Shows a dialog listing the bargain records of one equip, paged through a FlowListHelper that
 * binds the ListView to a PagedEquipLoader. setEquip can be called before or after onCreate.
 * Before it, the equip is only stored, and onCreate replays setEquip once the views exist. After
 * it, setEquip rewrites the request, title and list height, then reloads from the first page. Page
 * 1 is built from the records already held in the equip, and later pages go through the
 * bargains_for_equip request. Tapping a row opens either the equip detail or the bargain message
 * detail, and a scroll listener toggles a fade at the bottom of long lists.
 */
package com.netease.xyqcbg.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.widget.FlowListHelper;
import com.netease.xyqcbg.adapter.EquipBargainRecordAdapter;
import com.netease.xyqcbg.model.BargainEquip;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;

import app.collect.PagedEquipLoader;
import app.ext.DimensionExtKt;
import account.login.EquipHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还价记录列表
 */
public class BargainRecordDialog extends SafeDialog implements AdapterView.OnItemClickListener {
    /**
     * Static hook checked first by every method of this class except the constructor; while it is
     * null, each method simply runs its own body.
     */
    public static Thunder thunder;
    private BargainEquip equip;
    private ListView listView;
    private Context context;
    private TextView titleView;
    private View loadingView;
    private View bottomFade;
    private EquipBargainRecordAdapter adapter;
    /**
     * Passed to the request builder and the loader, and cast to ProductFactory when a message
     * detail is opened, so on that path it must also be a ProductFactory.
     */
    private ProductContext callback;
    /**
     * Set at the end of onCreate; until then setEquip only stores the equip, because the views,
     * adapter and loader do not exist yet.
     */
    private boolean created;
    /**
     * Icon inside loadingView that is spun while a network page loads.
     */
    private View loadingIcon;

    public BargainRecordDialog(@NonNull Context context, ProductContext callback) {
        super(context, R.style.WhiteRoundDialogTheme);
        this.callback = callback;
        this.context = context;
    }

    public void setEquip(BargainEquip equip) {
        // When the hook is set and ThunderUtil.canDrop accepts this call, the call is handed to
        // ThunderUtil.dropVoid and the body below is skipped.
        if (thunder != null) {
            Class[] argTypes = {BargainEquip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, thunder, false, 22536)) {
                ThunderUtil.dropVoid(new Object[]{equip}, argTypes, this, thunder, false, 22536);
                return;
            }
        }
        ThunderUtil.canTrace(22536);
        this.equip = equip;
        if (created) {
            // The loader's request URL carries game_ordersn, so it is rebuilt for this equip.
            dataHelper.setRequest(CbgRequestBuilder.newRequest(callback, "user_info.py?act=bargains_for_equip&game_ordersn=" + equip.game_ordersn));
            adapter.setEquip(equip);
            titleView.setText(String.format("还价记录（%s）", equip.bargains_count));
            // Reloads from page 1, which the loader fills from the equip's cached bargains, then
            // scrolls back to the top.
            pagedList.reloadFirstPageSafely();
            listView.setSelection(0);
            // More than 5 records caps the list at 220dp so it scrolls inside the dialog, while 5
            // or fewer let it wrap its rows; e.g. bargains_count 8 gives a 220dp list.
            if (equip.bargains_count > 5) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        DimensionExtKt.dpToPx(220.0)
                );
                listView.setLayoutParams(layoutParams);
            } else {
                listView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                ));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22532)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 22532);
                return;
            }
        }
        ThunderUtil.canTrace(22532);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_equip_bargain);
        // The dialog is 85% of the screen width, e.g. a 1080px wide screen gives 918px.
        ViewUtils.setDialogWidth(this, (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            // The listener carries its own static hook, separate from the dialog's.
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22569)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22569);
                        return;
                    }
                }
                ThunderUtil.canTrace(22569);
                dismiss();
            }
        });

        listView = findViewById(R.id.listview);
        titleView = findViewById(R.id.tv_title);
        // A fully transparent selector, so pressed rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        bottomFade = findViewById(R.id.view_bottom_fade);

        // Inflated without a parent and handed to the list helper as its loading view; loadPage
        // spins its icon.
        loadingView = LayoutInflater.from(context).inflate(R.layout.layout_list_loading, null);
        loadingIcon = loadingView.findViewById(R.id.iv_loading);
        
        // initPagedList has to run before setupScrollListener, which attaches to the pagedList it
        // creates.
        initPagedList();
        setupScrollListener();

        // created is set only once the views and loader exist, and a previously stored equip is
        // replayed so its request, title and height are applied.
        created = true;
        if (equip != null) {
            setEquip(equip);
        }
    }

    /**
     * Returns a fresh mutable copy of the equip's cached bargains, or an empty list when the equip
     * holds none, so the caller never receives null.
     */
    private List<BargainRecord> getBargains() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22535)) {
                return (List) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22535);
            }
        }
        ThunderUtil.canTrace(22535);
        if (equip.bargains == null) {
            return new ArrayList();
        }

        return new ArrayList(Arrays.asList(equip.bargains));
    }

    /**
     * Created in initPagedList; it binds the ListView to the loader, the item click handler, and
     * the empty and loading views.
     */
    private FlowListHelper<BargainRecord> pagedList;
    /**
     * Its request is rebuilt in setEquip for each new equip.
     */
    private PagedEquipLoader<BargainRecord> dataHelper;

    private void setupScrollListener() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22534)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22534);
                return;
            }
        }
        ThunderUtil.canTrace(22534);
        pagedList.setExtraOnScrollListener(new AbsListView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (thunder != null) {
                    Class[] argTypes = {AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, argTypes, this, thunder, false, 22507)) {
                        ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)}, argTypes, this, thunder, false, 22507);
                        return;
                    }
                }
                ThunderUtil.canTrace(22507);
                // The last row is on screen when first plus visible equals total, e.g. 3 + 5 = 8,
                // so the fade is hidden; otherwise it is shown again only for lists with more than
                // 5 items, matching the 220dp cap in setEquip.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    bottomFade.setVisibility(View.GONE);
                } else if (bottomFade.getVisibility() == View.GONE && adapter.getCount() > 5) {
                    bottomFade.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initPagedList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22533)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22533);
                return;
            }
        }
        ThunderUtil.canTrace(22533);
        // The adapter is created first because the loader is constructed with it.
        adapter = new EquipBargainRecordAdapter(context);
        
        // The initial URL reads equip.game_ordersn, so an equip has to be set before onCreate;
        // setEquip later replaces the request with the same form.
        dataHelper = new PagedEquipLoader<BargainRecord>(context, callback,
                "user_info.py?act=bargains_for_equip&game_ordersn=" + equip.game_ordersn,
                adapter) {
            public static Thunder thunder;

            @Override
            protected List<BargainRecord> parseItems(JSONObject jSONObject) {
                if (thunder != null) {
                    Class[] argTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jSONObject}, argTypes, this, thunder, false, 22490)) {
                        return (List) ThunderUtil.drop(new Object[]{jSONObject}, argTypes, this, thunder, false, 22490);
                    }
                }
                ThunderUtil.canTrace(22490);
                try {
                    return JsonBundleUtils.parseList(jSONObject.getString("bargain_list"), BargainRecord[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void loadPage(int i) {
                if (thunder != null) {
                    Class[] argTypes = {Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(i)}, argTypes, this, thunder, false, 22491)) {
                        ThunderUtil.dropVoid(new Object[]{Integer.valueOf(i)}, argTypes, this, thunder, false, 22491);
                        return;
                    }
                }
                ThunderUtil.canTrace(22491);
                // Page 1 sends no request: it is built from the equip's cached bargains and
                // finished immediately, without calling super.loadPage.
                if (i == 1) {
                    // Cached data
                    JSONObject jSONObject = new JSONObject();
                    List listBargains = getBargains();
                    // is_last_page is set only when the cache holds all bargains_count records,
                    // e.g. 3 of 3; with 3 of 8 the flag is absent, so the loader may go on to
                    // request further pages.
                    if (listBargains != null && equip.bargains_count == listBargains.size()) {
                        try {
                            jSONObject.put("is_last_page", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onPageLoaded(listBargains, jSONObject);
                    finish();
                    return;
                }
                
                // Spins the icon about its centre at 2s per turn; a repeat count of 8 gives 9
                // turns, about 18s in all, and fillAfter keeps the last angle.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(8);
                rotateAnimation.setFillAfter(true);
                loadingIcon.startAnimation(rotateAnimation);
                // Pages after the first go through the loader's normal request.
                super.loadPage(i);
            }
        };
        
        pagedList = new FlowListHelper<BargainRecord>(context);
        pagedList.bindListView(listView);
        pagedList.setDataHelper(dataHelper);
        pagedList.setOnItemClickListener(this);
        // A bare View is passed as the empty view.
        pagedList.setEmptyView(new View(getContext()));
        pagedList.setLoadingView(loadingView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (thunder != null) {
            Class[] argTypes = {AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{adapterView, view, Integer.valueOf(i), Long.valueOf(j)}, argTypes, this, thunder, false, 22537)) {
                ThunderUtil.dropVoid(new Object[]{adapterView, view, Integer.valueOf(i), Long.valueOf(j)}, argTypes, this, thunder, false, 22537);
                return;
            }
        }
        ThunderUtil.canTrace(22537);
        BargainRecord item = adapter.getItem(i);
        // A record with status 0, or with a resp_msgid of 0 or less, opens the equip detail page;
        // any other record opens the bargain message detail.
        if (item.status == 0 || item.resp_msgid <= 0) {
            // Open detail page
            EquipHelper.openEquipDetail(getContext(), equip, ScanAction.myHaggle);
        } else {
            // The Intent only serves to build an extras Bundle holding the row index and a not-new
            // flag for the message detail.
            Intent intent = new Intent();
            intent.putExtra("key_index_in_list", i);
            intent.putExtra("key_is_new_msg", false);

            // callback is cast to ProductFactory here, which throws if it is not one.
            MessageDetailActivityCompat.INSTANCE.openBargainMessageDetail(
                    context,
                    (ProductFactory) callback,
                    item,
                    "还价消息", intent.getExtras());
        }
    }
}
