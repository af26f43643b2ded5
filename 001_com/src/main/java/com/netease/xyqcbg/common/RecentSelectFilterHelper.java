/*
 * Keeps a per-user history of recent filter selections as a JSON array string in a StringPref and
 * shows it in a slide-in panel that holds a RecyclerView. recordSelection stamps a record with its
 * type key, moves it to the front of the stored array and trims the unpinned tail, while
 * buildItems reads the array back, sorts pinned records first, derives display labels and writes
 * generated labels back. The list adapter draws each record and reports pin taps to setStickTop,
 * which rewrites storage and refreshes the adapter. A FilterSource chosen once in the constructor
 * from the use type supplies type names, condition definitions and tag views. bind must run before
 * setupList, show or hide, since it sets the container, context, list and empty view they use.
 * Almost every method first asks ThunderUtil, through the static thunder field and its own id,
 * whether to return ThunderUtil's result instead of running its body.
 */
package com.netease.xyqcbg.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.RvBaseAdapter;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.common.AnimatorStartListener;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.xyqcbg.model.QueryOtherCategory;

import account.login.SearchConditionConfig;
import app.darkmode.DarkModeManager;
import app.preference.StringPref;
import tracking.ClickEvent;
import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the panel views, the adapter and the chosen filter source for one panel. Each record is a
 * JSONObject of filter arguments plus keys starting with "__" that this class adds;
 * isFilterContentKey decides which keys count as the selection itself.
 */
public class RecentSelectFilterHelper {
    /**
     * When non-null, each method passes its arguments and id to ThunderUtil.canDrop and, if that
     * returns true, hands the call to ThunderUtil.drop or dropVoid.
     */
    public static Thunder thunder;
    /**
     * Set by bind from the container, or earlier by setContext; needed for toasts, tag views and
     * building FilterCondition objects.
     */
    private Context context;
    private View container;
    private RecyclerView recyclerView;
    /**
     * Created by setupList; setStickTop reads its data list, so pin changes only work after
     * setupList has run.
     */
    private RecentSelectListAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Kept from the constructor; the source choice is made there from the parameter, not from this
     * field.
     */
    private String useType;
    private TextView emptyView;
    /**
     * Supplies the storage pref, cached config, condition factory and the filter configs the
     * sources read.
     */
    private final ProductContext dataProvider;
    private final FilterSource filterSource;
    /**
     * Flipped by show and hide as soon as their animation starts, not when it ends.
     */
    private boolean visible = false;

    /**
     * Sorts newest pin first: a record pinned later has a larger __local_stick_top_time and comes
     * earlier. Example: a=2000, b=1000 gives ribbon 1000, so -1 and a precedes b. Unpinned records
     * hold 0, so they follow every pinned one and compare equal to each other, and the stable
     * Collections.sort keeps their stored order. Returning a sign instead of casting the long
     * difference keeps large gaps from wrapping in an int.
     */
    private static int compareStickTopJson(JSONObject a, JSONObject b) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, JSONObject.class};
            // The method is static, so null is passed as the receiver for the ThunderUtil
            // hand-off.
            if (ThunderUtil.canDrop(new Object[]{a, b}, argTypes, null, thunder, true, 25443)) {
                return (Integer) ThunderUtil.drop(new Object[]{a, b}, argTypes, null, thunder, true, 25443);
            }
        }
        ThunderUtil.canTrace(25443);
        long ribbon = a.optLong("__local_stick_top_time") - b.optLong("__local_stick_top_time");
        if (ribbon < 0) {
            return 1;
        } else if (ribbon > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Same newest-pin-first order as compareStickTopJson, read from each item's data; used by
     * sortAndSaveItems.
     */
    private static int compareStickTopItems(RecentSelectItem o1, RecentSelectItem o2) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecentSelectItem.class, RecentSelectItem.class};
            if (ThunderUtil.canDrop(new Object[]{o1, o2}, argTypes, null, thunder, true, 25442)) {
                return (Integer) ThunderUtil.drop(new Object[]{o1, o2}, argTypes, null, thunder, true, 25442);
            }
        }
        ThunderUtil.canTrace(25442);
        long ribbon = o1.data.optLong("__local_stick_top_time") - o2.data.optLong("__local_stick_top_time");
        if (ribbon < 0) {
            return 1;
        } else if (ribbon > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Pins or unpins the adapter item at position, persists the whole list and refreshes the
     * adapter; returns false when the pin is refused or a JSON write fails. The pin count is taken
     * before the change, so the size check below compares against the unpinned count as it was
     * before unpinning. Example: 13 items with 3 pinned gives 10, which meets the limit of 10.
     */
    private boolean setStickTop(JSONObject object, int position, boolean stickTop) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, int.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{object, position, stickTop}, argTypes, this, thunder, false, 25444)) {
                return (Boolean) ThunderUtil.drop(new Object[]{object, position, stickTop}, argTypes, this, thunder, false, 25444);
            }
        }
        ThunderUtil.canTrace(25444);
        try {
            List<RecentSelectItem> itemList = adapter.getDatas();
            int stickTopCount = 0;
            for (RecentSelectItem item : itemList) {
                if (item.data.optLong("__local_stick_top_time") != 0L) {
                    stickTopCount++;
                }
            }
            // At most three pinned records: a fourth pin request shows a toast ("at most three can
            // be pinned") and changes nothing.
            if (stickTop && stickTopCount >= 3) {
                //置顶数量控制
                ToastUtils.showToastText(context, "最多可置顶三条");
                return false;
            }
            // The pin time is the current wall-clock millis; 0 marks a record as unpinned, which
            // every pin check in this class relies on.
            itemList.get(position).data.put("__local_stick_top_time", stickTop ? System.currentTimeMillis() : 0);
            if (!stickTop && (itemList.size() - stickTopCount) >= 10) {
                //如果取消置顶后，未置顶数量超出10条，则移除最后一条未置顶项
                for (int i = itemList.size() - 1; i >= 0; i++) {
                    if (itemList.get(i).data.optLong("__local_stick_top_time") == 0L) {
                        itemList.remove(i);
                        break;
                    }
                }
            }
            // saveItems sorts the list it receives in place by pin time before writing, so passing
            // the same list to updateItems makes a newly pinned record jump to the top.
            saveItems(itemList);
            adapter.updateItems(itemList);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //置顶项全部保留，未置顶项只保留头部若干条
    private void trimStickTopRecords() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25433)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25433);
                return;
            }
        }
        ThunderUtil.canTrace(25433);
        JSONArray array;
        JSONArray result = new JSONArray();
        try {
            // A missing value means nothing has been saved yet; malformed JSON is reported and
            // treated as empty, and an empty array then never triggers a write.
            array = getStorage().read() != null ? new JSONArray(getStorage().read()) : new JSONArray();
        } catch (JSONException e) {
            array = new JSONArray();
            MainThreadErrorCatcher.reportException(e);
        }
        try {
            JSONArray stickTopArray = new JSONArray();
            JSONArray unStickTopArray = new JSONArray();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject json = array.getJSONObject(i);
                if (json.optLong("__local_stick_top_time") != 0L) {
                    stickTopArray.put(json);
                } else {
                    unStickTopArray.put(json);
                }
            }
            // Pinned records are copied in stored order ahead of the kept unpinned ones.
            for (int i = 0; i < stickTopArray.length(); i++) {
                result.put(stickTopArray.getJSONObject(i));
            }
            int count = dataProvider.getProductConfig().recentFilterConfig.getNewRecentFilter().isEnabled() ? 10 - result.length() : 10;
            if (unStickTopArray.length() > count) {
                for (int i = 0; i < count; i++) {
                    result.put(unStickTopArray.getJSONObject(i));
                }
                getStorage().write(result.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取筛选的外层标题
    private void fillFilterTitle(JSONObject object, List<String> labels) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{object, labels}, argTypes, this, thunder, false, 25428)) {
                ThunderUtil.dropVoid(new Object[]{object, labels}, argTypes, this, thunder, false, 25428);
                return;
            }
        }
        ThunderUtil.canTrace(25428);
        if (!TextUtils.isEmpty(object.optString("__title"))) {
            return;
        }
        String title = dataProvider.getCachedConfig().getNameByKey(object.optString("search_type_key"));
        String shortTitle = dataProvider.getCachedConfig().getShortTypeName(object.optString("search_type_key"));
        if (!labels.isEmpty()) {
            List<String> contentList = new ArrayList<>();
            for (String content : labels) {
                String[] split = content.split(":");
                split[0] = shortTitle.length() < 2 ? split[0] : split[0].replace(title.replace("类", ""), "").replace(shortTitle.replace("类", ""), "");
                List<String> item = new ArrayList<>();
                Collections.addAll(item,split);
                contentList.add(UrlUtils.joinNonEmpty(item, ":"));
            }
            shortTitle = String.format("%s|%s", shortTitle, UrlUtils.joinNonEmpty(contentList, ";"));
        }
        try {
            // This key is excluded by isFilterContentKey, so adding it never changes whether two
            // records count as the same selection.
            object.put("__filter_title_out_side", shortTitle);
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    /**
     * Only xyq products pick a source by use type: the pet, wjd equip and trade history use types
     * get dedicated sources, and any other value, "use_type_common" included, gets
     * CategoryFilterSource. Every non-xyq product gets DefaultFilterSource. The sources are inner
     * classes, so they read the helper's context when they build views.
     */
    private FilterSource createSource(String useType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{useType}, argTypes, this, thunder, false, 25423)) {
                return (FilterSource) ThunderUtil.drop(new Object[]{useType}, argTypes, this, thunder, false, 25423);
            }
        }
        ThunderUtil.canTrace(25423);
        if (dataProvider.isXyq()) {
            switch (useType) {
                case "use_type_xyq_pet_peizi": {
                    return new PetPeiziFilterSource(dataProvider);
                }
                case "use_type_xyq_wjd_equip": {
                    return new WujdEquipFilterSource(dataProvider);
                }
                case "use_type_trade_history": {
                    return new TradeHistoryFilterSource(dataProvider);
                }
                default: {
                    return new CategoryFilterSource(dataProvider);
                }
            }
        } else {
            return new DefaultFilterSource(dataProvider);
        }
    }

    /**
     * Every read and write of the history goes through here, so an overriding subclass moves all
     * of them at once. The value is the recentSelectRecord pref of the current user's product
     * store.
     */
    protected StringPref getStorage() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25434)) {
                return (StringPref) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25434);
            }
        }
        ThunderUtil.canTrace(25434);
        return dataProvider.getUserProductStore().recentSelectRecord;
    }

    /**
     * Puts the record at the front of the stored array. If an equal record (by isSameRecord) is
     * stored unpinned, it is removed and the new one takes first place. If the equal record is
     * pinned, it stays where it is and the new record is not added. Example: stored [A, B, C] with
     * record equal to unpinned B gives [B', A, C]. Any exception, including unparsable storage,
     * leaves storage unchanged.
     */
    private void insertRecord(JSONObject record) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{record}, argTypes, this, thunder, false, 25435)) {
                ThunderUtil.dropVoid(new Object[]{record}, argTypes, this, thunder, false, 25435);
                return;
            }
        }
        ThunderUtil.canTrace(25435);
        JSONArray array;
        try {
            array = getStorage().read() != null ? new JSONArray(getStorage().read()) : new JSONArray();
            int pos = -1;
            JSONArray add = new JSONArray();
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (isSameRecord(record, array.getJSONObject(i))) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    //当前项已经保存过
                    JSONObject object = array.getJSONObject(pos);
                    if (object.optLong("__local_stick_top_time") == 0) {
                        //未置顶时移除原项，新记录放在第一条
                        array.remove(pos);
                        add.put(record);
                    }
                } else {
                    add.put(record);
                }
                // The remaining stored records keep their order after the new front record.
                for (int i = 0; i < array.length(); i++) {
                    add.put(array.getJSONObject(i));
                }
            } else {
                add.put(record);
            }
            getStorage().write(add.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bookkeeping keys (pin time, saved labels, outside title) are left out, so records that
     * differ only in them count as the same selection. search_type_key and __title are still
     * content keys.
     */
    private boolean isFilterContentKey(String key) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{key}, argTypes, this, thunder, false, 25438)) {
                return (Boolean) ThunderUtil.drop(new Object[]{key}, argTypes, this, thunder, false, 25438);
            }
        }
        ThunderUtil.canTrace(25438);
        return !"__local_stick_top_time".equals(key) && !"__local_save_labels".equals(key) && !"__filter_title_out_side".equals(key);
    }

    /**
     * Slides the panel in from one screen width to the right to its resting place over 350 ms. It
     * does nothing until bind has set the container.
     */
    public void show() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25440)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25440);
                return;
            }
        }
        ThunderUtil.canTrace(25440);
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "translationX",
                ScreenUtils.getScreenWidth(context), 0);
        objectAnimator.setDuration(350).start();
        visible = true;
    }

    /**
     * Ignores an empty type key or a null record. The caller's record object is modified: the type
     * key is written into it, so it takes part in duplicate matching. Trimming runs after
     * insertion so the new record is never the one dropped.
     */
    public void recordSelection(JSONObject record, String typeKey) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{record, typeKey}, argTypes, this, thunder, false, 25432)) {
                ThunderUtil.dropVoid(new Object[]{record, typeKey}, argTypes, this, thunder, false, 25432);
                return;
            }
        }
        ThunderUtil.canTrace(25432);
        if (TextUtils.isEmpty(typeKey)) {
            return;
        }
        if (record == null) {
            return;
        }
        try {
            record.put("search_type_key", typeKey);
            insertRecord(record);
            trimStickTopRecords();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts by pin time and writes.
     */
    public void saveItems(@NonNull List<RecentSelectItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 25429)) {
                ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 25429);
                return;
            }
        }
        ThunderUtil.canTrace(25429);
        sortAndSaveItems(items, false);
    }

    /**
     * Overwrites the whole stored history with exactly these items' data, so items missing from
     * the list are removed from storage. When notSort is false, the caller's list is reordered in
     * place.
     */
    public void sortAndSaveItems(@NonNull List<RecentSelectItem> items, boolean notSort) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{items, notSort}, argTypes, this, thunder, false, 25430)) {
                ThunderUtil.dropVoid(new Object[]{items, notSort}, argTypes, this, thunder, false, 25430);
                return;
            }
        }
        ThunderUtil.canTrace(25430);
        if (!notSort) {
            //根据置顶时间降序排列
            Collections.sort(items, (o1, o2) -> compareStickTopItems(o1, o2));
        }
        JSONArray result = new JSONArray();
        for (RecentSelectItem i : items) {
            result.put(i.data);
        }
        getStorage().write(result.toString());
    }

    /**
     * Needs bind first for context, recyclerView and emptyView. The adapter starts from
     * getAllItems, pinned first, and reports pin taps to setStickTop. Any exception is printed and
     * swallowed, leaving the list as it was.
     */
    public void setupList() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25422)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25422);
                return;
            }
        }
        ThunderUtil.canTrace(25422);
        try {
            adapter = new RecentSelectListAdapter(context, getAllItems(), filterSource,
                    (object, position, stickTop) -> setStickTop(object, position, stickTop));
            adapter.setOnItemClickListener(new RvMultiTypeAdapter.OnItemClickListener() {
                public static Thunder thunder;

                @Override
                public void onItemClick(final View view, RecyclerView.ViewHolder holder, final int position) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{View.class, RecyclerView.ViewHolder.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{view, holder, position}, argTypes, this, thunder, false, 25313)) {
                            ThunderUtil.dropVoid(new Object[]{view, holder, position}, argTypes, this, thunder, false, 25313);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25313);
                    //设置忽略点击事件的tag
                    view.setTag(R.id.tree_click_event_ignore_widget_id, Boolean.TRUE);
                    // 如果position == -1则return
                    if (position == -1) {
                        return;
                    }
                    // The listener gets the stored JSON of the tapped record. The click event is
                    // tracked only when the source resolves a non-empty type name. The panel hides
                    // even when no listener is set, but not when the item's data is null.
                    if (itemClickListener != null) {
                        JSONObject data = adapter.getDatas().get(position).data;
                        if (data == null) {
                            return;
                        }
                        itemClickListener.onItemClick(data);
                        String key = data.optString("search_type_key");
                        String name = adapter.getTypeNameOf(key);
                        if (!TextUtils.isEmpty(name)) {
                            EventTracker.getInstance().trackPopupEvent(ClickEvent.RECENT_SELECT_CLICK, name);
                        }
                    }
                    hide();
                }
            });
            recyclerView.setAdapter(adapter);
            // The empty view is set only here; later refreshes through updateItems leave it
            // unchanged.
            if (adapter.getDatas().size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two records match when their sets of content keys are equal and their sets of normalised
     * content values are equal. A null on either side, or any throwable, gives false.
     */
    public boolean isSameRecord(JSONObject a, JSONObject b) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{a, b}, argTypes, this, thunder, false, 25436)) {
                return (Boolean) ThunderUtil.drop(new Object[]{a, b}, argTypes, this, thunder, false, 25436);
            }
        }
        ThunderUtil.canTrace(25436);
        if (a == null) {
            return false;
        }
        if (b == null) {
            return false;
        }
        try {
            if (!getFilterKeys(a).equals(getFilterKeys(b))) {
                return false;
            }
            return getFilterValues(a).equals(getFilterValues(b));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Slides the panel out by one screen width over 350 ms and sets it GONE when the animation
     * ends, so it stops taking touches. The listener is attached after start() but still gets the
     * end callback, since the animation ends on a later frame.
     */
    public void hide() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25441)) {
                ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 25441);
                return;
            }
        }
        ThunderUtil.canTrace(25441);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(container, "translationX", 0,
                ScreenUtils.getScreenWidth(context));
        objectAnimator.setDuration(350).start();

        objectAnimator.addListener(new AnimatorStartListener() {
            public static Thunder thunder;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{Animator.class};
                    if (ThunderUtil.canDrop(new Object[]{animator}, argTypes, this, thunder, false, 25449)) {
                        ThunderUtil.dropVoid(new Object[]{animator}, argTypes, this, thunder, false, 25449);
                        return;
                    }
                }
                ThunderUtil.canTrace(25449);
                super.onAnimationEnd(animator);
                // Re-checks the container because the callback arrives after the animation runs.
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
        visible = false;
    }

    /**
     * Vertical list layout for the recent-selection RecyclerView; bind installs it.
     */
    public LinearLayoutManager createLayoutManager() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25421)) {
                return (LinearLayoutManager) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25421);
            }
        }
        ThunderUtil.canTrace(25421);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Collects every key of the record that isFilterContentKey accepts.
     */
    public Set<String> getFilterKeys(JSONObject object) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{object}, argTypes, this, thunder, false, 25437)) {
                return (Set) ThunderUtil.drop(new Object[]{object}, argTypes, this, thunder, false, 25437);
            }
        }
        ThunderUtil.canTrace(25437);
        Set<String> keys = new HashSet<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isFilterContentKey(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Turns each content value into a string. A whole-number Double is written as its long value,
     * so a value held as Double 3.0 in one record and Integer 3 in another both become "3". A
     * fractional Double like 3.5 keeps optString's form.
     */
    public Set<String> getFilterValues(JSONObject object) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{object}, argTypes, this, thunder, false, 25439)) {
                return (Set) ThunderUtil.drop(new Object[]{object}, argTypes, this, thunder, false, 25439);
            }
        }
        ThunderUtil.canTrace(25439);
        Set<String> keys = new HashSet<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isFilterContentKey(key)) {
                Object value = object.opt(key);
                if (value instanceof Double) {
                    Double double1 = (Double) value;
                    long value1 = double1.longValue();
                    // The Double is unboxed and compared numerically with the long, so this holds
                    // only when there is no fractional part.
                    if (double1 == value1) {
                        keys.add(String.valueOf(value1));
                    } else {
                        keys.add(object.optString(key));
                    }
                } else {
                    keys.add(object.optString(key));
                }
            }
        }
        return keys;
    }

    /**
     * Returns the first record of the given type in stored order, not pin order, because
     * buildItems is called with notSort true. It returns null for an empty type or when no record
     * of that type has conditions. Like buildItems, this can write generated labels back to
     * storage.
     */
    @Nullable
    public RecentSelectItem findFirstItem(String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{type}, argTypes, this, thunder, false, 25425)) {
                return (RecentSelectItem) ThunderUtil.drop(new Object[]{type}, argTypes, this, thunder, false, 25425);
            }
        }
        ThunderUtil.canTrace(25425);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        List<RecentSelectItem> items = buildItems(true, type);
        if (!CollectionUtils.isEmpty(items)) {
            return items.get(0);
        }
        return null;
    }

    /**
     * Never returns null: missing storage yields an empty array and malformed JSON is reported and
     * also yields an empty array.
     */
    public JSONArray loadRecords() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25431)) {
                return (JSONArray) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25431);
            }
        }
        ThunderUtil.canTrace(25431);
        JSONArray array = null;
        try {
            array = getStorage().read() != null ? new JSONArray(getStorage().read()) : new JSONArray();
        } catch (JSONException e) {
            array = new JSONArray();
            MainThreadErrorCatcher.reportException(e);
        }
        return array;
    }

    @NonNull
    public List<RecentSelectItem> getAllItems() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25427)) {
                return (List) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25427);
            }
        }
        ThunderUtil.canTrace(25427);
        return buildItems(false, null);
    }

    @NonNull
    public List<RecentSelectItem> buildItems(boolean notSort, String type) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{notSort, type}, argTypes, this, thunder, false, 25426)) {
                return (List) ThunderUtil.drop(new Object[]{notSort, type}, argTypes, this, thunder, false, 25426);
            }
        }
        ThunderUtil.canTrace(25426);
        boolean hasLabels = true;
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = loadRecords();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                // Entries that are not JSON objects are printed and left out of both the items and
                // any write-back.
                list.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //排序
        if (!notSort) {
            Collections.sort(list, (o1, o2) -> compareStickTopJson(o1, o2));
        }
        List<RecentSelectItem> result = new ArrayList<>();
        for (JSONObject object : list) {
            String typeKey = object.optString("search_type_key");
            if (!TextUtils.isEmpty(type) && !type.equals(typeKey)) {
                continue;
            }
            JSONArray conditions = filterSource.getConditions(typeKey);
            List<String> labels = new ArrayList<>();
            if (JsonBundleUtils.isEmptyArray(conditions)) {
                continue;
            }
            try {
                // The saved labels win over the server-side conds_labels when both exist.
                if (object.has("__local_save_labels") || object.has("conds_labels")) {
                    JSONArray labelArray = null;
                    labelArray = object.optJSONArray("__local_save_labels");
                    if (labelArray == null) {
                        labelArray = object.optJSONArray("conds_labels");
                    }
                    for (int i = 0; i < labelArray.length(); i++) {
                        labels.add((String) labelArray.getString(i));
                    }
                } else {
                    // Thrown deliberately so the catch below rebuilds the labels.
                    throw new JSONException("最近筛选数据异常，缺少label相关字段：__local_save_labels或conds_labels");
                }
            } catch (JSONException e) {
                // Rebuild path: each condition definition becomes a FilterCondition, is laid out
                // into a LinearLayout that is never attached, and then gets the record as its
                // arguments. The value description is forced on for this and switched off
                // afterwards.
                for (int i = 0; i < conditions.length(); i++) {
                    try {
                        FilterCondition condition = dataProvider.getConditionFactory().createFilterCondition(context, conditions.getJSONObject(i));
                        if (condition != null) {
                            condition.setForceGetValueDesc(true);
                            condition.dispatchCreateView(new LinearLayout(context));
                            condition.setArgs(object);
                            if (condition.getArgs() != null && condition.getValueDescList() != null && condition.getValueDescList().size() > 0) {
                                // Label format is "label:desc desc", the values joined with a
                                // space; fillFilterTitle later splits on ":". Example: label Level
                                // with descriptions 60 and 70 gives "Level:60 70".
                                labels.add(String.format("%s:%s", condition.getLabel(), UrlUtils.joinNonEmpty(condition.getValueDescList(), " ")));
                            }
                            condition.setForceGetValueDesc(false);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                hasLabels = false;
            }
            fillFilterTitle(object, labels);
            result.add(new RecentSelectItem(object, labels));
        }
        if (!hasLabels) { // 存在缺少labels的数据，保存生成的labels
            for (RecentSelectItem item : result) {
                try {
                    // item.data is the same JSONObject held in list, so the saved labels and the
                    // outside title added by fillFilterTitle go into the write below.
                    item.data.put("__local_save_labels", new JSONArray(item.labels));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Writes list, not result, so records skipped by type or missing conditions are kept
            // in storage. When sorting is on, the pin order is persisted as well.
            getStorage().write(new JSONArray(list).toString());
        }
        return result;
    }

    /**
     * Filters getAllItems, so the result is newest pin first and the call can also trigger the
     * label write-back.
     */
    public List<RecentSelectItem> getStickTopItems() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25424)) {
                return (List) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25424);
            }
        }
        ThunderUtil.canTrace(25424);
        List<RecentSelectItem> all = getAllItems();
        List<RecentSelectItem> result = new ArrayList<>();
        for (RecentSelectItem item : all) {
            if (item.data.optLong("__local_stick_top_time") != 0) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Defaults to "use_type_common", which resolves to CategoryFilterSource for xyq and
     * DefaultFilterSource otherwise.
     */
    public RecentSelectFilterHelper(ProductContext dataProvider) {
        this(dataProvider, "use_type_common");
    }

    public RecentSelectFilterHelper(ProductContext dataProvider, String useType) {
        this.dataProvider = dataProvider;
        // The source is created before the useType field is set; createSource reads its parameter.
        this.filterSource = createSource(useType);
        this.useType = useType;
        LogHelper.log("RecentSelectFilterHelper", "useType:" + useType);
    }

    /**
     * Wires the panel: the container must hold tv_no_select_view, rv_recent_select and iv_back. A
     * null container throws at once. The empty-state icon depends on the channel config. The
     * context taken from the container replaces any context given through setContext.
     */
    public void bind(View recentSelectContainer) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{recentSelectContainer}, argTypes, this, thunder, false, 25420)) {
                ThunderUtil.dropVoid(new Object[]{recentSelectContainer}, argTypes, this, thunder, false, 25420);
                return;
            }
        }
        ThunderUtil.canTrace(25420);
        if (recentSelectContainer == null) {
            throw new NullPointerException("recentSelectContainer不能为null");
        }
        container = recentSelectContainer;
        context = container.getContext();
        emptyView = container.findViewById(R.id.tv_no_select_view);
        int drawableRes = ChannelConfig.getInstance().isTypeFive() ? R.drawable.icon_empty_data : R.drawable.icon_empty;
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(drawableRes), null, null);
        recyclerView = container.findViewById(R.id.rv_recent_select);
        recyclerView.setLayoutManager(createLayoutManager());
        container.setOnClickListener(RecentSelectFilterHelper::ignoreClick);
        container.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 25573)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 25573);
                        return;
                    }
                }
                ThunderUtil.canTrace(25573);
                hide();
            }
        });
    }

    //空点击监听，使容器消费点击事件
    private static void ignoreClick(View view) {
    }

    /**
     * Returns whether the pin change was applied; setupList wires it to setStickTop.
     */
    interface StickTopListener {
        boolean onStickTopChanged(JSONObject object, int position, boolean stickTop);
    }

    /**
     * Only needed before bind; bind overwrites it with the container's context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FilterSource getFilterSource() {
        return filterSource;
    }

    /**
     * Gets the tapped record's stored JSON; the panel hides afterwards.
     */
    public interface ItemClickListener {
        void onItemClick(JSONObject item);
    }

    /**
     * Reflects the last show or hide call, even while the slide animation is still running.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * data is the stored JSONObject itself, so changes to it reach storage on the next save.
     * labels holds the display strings shown as tags.
     */
    public static class RecentSelectItem {
        public JSONObject data;
        public List<String> labels;

        public RecentSelectItem(JSONObject data, List<String> labels) {
            this.data = data;
            this.labels = labels;
        }
    }

    /**
     * Reads condition definitions from the "conditions" object of the cached config JSON, keyed by
     * type key, and type names from getNameByKey. Any exception, such as a missing "conditions"
     * object, yields null, and buildItems then skips the record.
     */
    class DefaultFilterSource extends FilterSource {
        public static Thunder thunder;
        private ProductContext dataProvider;

        public DefaultFilterSource(ProductContext dataProvider) {
            this.dataProvider = dataProvider;
        }

        @Override
        public String getTypeName(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25349)) {
                    return (String) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25349);
                }
            }
            ThunderUtil.canTrace(25349);
            return dataProvider.getCachedConfig().getNameByKey(typeKey);
        }

        @Override
        public JSONArray getConditions(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25350)) {
                    return (JSONArray) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25350);
                }
            }
            ThunderUtil.canTrace(25350);
            try {
                return dataProvider.getCachedConfig().getJson().optJSONObject("conditions").optJSONArray(typeKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    } class PetPeiziFilterSource extends CategoryFilterSource {
        /**
         * Same as CategoryFilterSource but reads the pet buy filter config.
         */
        public static Thunder thunder;

        public PetPeiziFilterSource(ProductContext dataProvider) {
            super(dataProvider);
        }

        /**
         * Uses the enclosing helper's dataProvider; the parent's copy is private, and both are the
         * object createSource passed in.
         */
        @Override
        protected SearchConditionConfig getQueryData() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25373)) {
                    return (SearchConditionConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25373);
                }
            }
            ThunderUtil.canTrace(25373);
            return RecentSelectFilterHelper.this.dataProvider.getPetBuyFilter();
        }
    }

    /**
     * Category source backed by the trade history filter config.
     */
    class TradeHistoryFilterSource extends CategoryFilterSource {
        public static Thunder thunder;

        public TradeHistoryFilterSource(ProductContext dataProvider) {
            super(dataProvider);
        }

        @Override
        protected SearchConditionConfig getQueryData() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25581)) {
                    return (SearchConditionConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25581);
                }
            }
            ThunderUtil.canTrace(25581);
            return RecentSelectFilterHelper.this.dataProvider.getTradeHistoryFilter();
        }
    } class WujdEquipFilterSource extends CategoryFilterSource {
        /**
         * Category source backed by the combine buyer filter config.
         */
        public static Thunder thunder;

        public WujdEquipFilterSource(ProductContext dataProvider) {
            super(dataProvider);
        }

        @Override
        protected SearchConditionConfig getQueryData() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25533)) {
                    return (SearchConditionConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25533);
                }
            }
            ThunderUtil.canTrace(25533);
            return RecentSelectFilterHelper.this.dataProvider.getCombineBuyerFilter();
        }
    } class CategoryFilterSource extends FilterSource {
        /**
         * Subclasses override only getQueryData, so condition lookup, type names and the extra
         * category tag all follow whichever config it returns.
         */
        public static Thunder thunder;
        private ProductContext dataProvider;

        public CategoryFilterSource(ProductContext dataProvider) {
            this.dataProvider = dataProvider;
        }

        protected SearchConditionConfig getQueryData() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25522)) {
                    return (SearchConditionConfig) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25522);
                }
            }
            ThunderUtil.canTrace(25522);
            return dataProvider.getDefaultFilter();
        }

        /**
         * Linear search of otherCategories by key; null when absent.
         */
        private String findCategoryName(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25520)) {
                    return (String) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25520);
                }
            }
            ThunderUtil.canTrace(25520);
            List<QueryOtherCategory> typeList = getQueryData().otherCategories;
            for (int i = 0; i < typeList.size(); i++) {
                if (typeList.get(i).key.equals(typeKey)) {
                    return typeList.get(i).name;
                }
            }
            return null;
        }

        @Override
        public JSONArray getConditions(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25521)) {
                    return (JSONArray) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25521);
                }
            }
            ThunderUtil.canTrace(25521);
            try {
                // getJSONArray throws on a missing or non-array entry, which is caught and turned
                // into null.
                return getQueryData().getConditions().getJSONArray(typeKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public View createExtraView(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25519)) {
                    return (View) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25519);
                }
            }
            ThunderUtil.canTrace(25519);
            if ("材料".equals(getTypeName(typeKey))) {
                String categoryName = findCategoryName(typeKey);
                if (!TextUtils.isEmpty(categoryName)) {
                    return createTagView("物品类型：" + categoryName);
                }
            }
            return null;
        }

        @Override
        public String getTypeName(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25518)) {
                    return (String) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25518);
                }
            }
            ThunderUtil.canTrace(25518);
            List<Map<String, String>> typeList = getQueryData().getSearchTypes();
            for (int i = 0; i < typeList.size(); i++) {
                if (typeList.get(i).get("key").equals(typeKey)) {
                    return typeList.get(i).get("name");
                }
            }
            List<QueryOtherCategory> otherTypeList = getQueryData().otherCategories;
            for (int i = 0; i < otherTypeList.size(); i++) {
                if (otherTypeList.get(i).key.equals(typeKey)) {
                    return "材料";
                }
            }
            return null;
        }
    }

    /**
     * Inner class of the helper: the tag views it builds use the helper's context, so bind or
     * setContext must have run before the adapter draws rows.
     */
    public abstract class FilterSource {
        public static Thunder thunder;

        public abstract String getTypeName(String typeKey);

        @Nullable
        protected View createExtraView(String typeKey) {
            return null;
        }

        public abstract JSONArray getConditions(String typeKey);

        public View createTagView(String content) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{content}, argTypes, this, thunder, false, 25711)) {
                    return (View) ThunderUtil.drop(new Object[]{content}, argTypes, this, thunder, false, 25711);
                }
            }
            ThunderUtil.canTrace(25711);
            TextView textView = new TextView(context);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size read from the dimension is
            // applied unchanged.
            textView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.text_size_M));
            textView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.textColor));
            int lr = context.getResources().getDimensionPixelSize(R.dimen.padding_L);
            int td = context.getResources().getDimensionPixelSize(R.dimen.padding_M);
            textView.setPadding(lr, td, lr, td);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(content);
            textView.setBackground(DarkModeManager.INSTANCE.getAdaptiveDrawable(context, R.drawable.con_shape_bg_filter_item_normal));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        /**
         * Same as createTagView except for the textColor2 text colour and the
         * con_shape_bg_filter_item_normal_new background.
         */
        public View createSecondaryTagView(String content) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{content}, argTypes, this, thunder, false, 25712)) {
                    return (View) ThunderUtil.drop(new Object[]{content}, argTypes, this, thunder, false, 25712);
                }
            }
            ThunderUtil.canTrace(25712);
            TextView textView = new TextView(context);
            textView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.text_size_M));
            textView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.textColor2));
            int lr = context.getResources().getDimensionPixelSize(R.dimen.padding_L);
            int td = context.getResources().getDimensionPixelSize(R.dimen.padding_M);
            textView.setPadding(lr, td, lr, td);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(content);
            textView.setBackground(DarkModeManager.INSTANCE.getAdaptiveDrawable(context, R.drawable.con_shape_bg_filter_item_normal_new));
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        /**
         * Bold "......" marker with vertical padding only, shown when a row has more tags than
         * fit.
         */
        public View createMoreView() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 25713)) {
                    return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 25713);
                }
            }
            ThunderUtil.canTrace(25713);
            TextView textView = new TextView(context);
            textView.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.text_size_M));
            textView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.textColor));
            int td = context.getResources().getDimensionPixelSize(R.dimen.padding_M);
            textView.setPadding(0, td, 0, td);
            textView.setSingleLine(true);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setText("......");
            textView.setGravity(Gravity.BOTTOM);
            return textView;
        }
    }

    /**
     * One row per record, from item_recent_select_data: type name, pin toggle and a flow of
     * condition tags. Pin taps go to the StickTopListener given at construction.
     */
    public class RecentSelectListAdapter extends RvBaseAdapter<RecentSelectItem> {
        public static Thunder thunder;
        private RecentSelectFilterHelper.StickTopListener stickTopListener;
        private FilterSource filterSource;

        public RecentSelectListAdapter(Context context, List<RecentSelectItem> recentSelectItems,
                                       FilterSource filterSource, RecentSelectFilterHelper.StickTopListener stickTopListener) {
            super(context, R.layout.item_recent_select_data, recentSelectItems);
            this.filterSource = filterSource;
            this.stickTopListener = stickTopListener;
        }

        /**
         * Used by the item click handler to name the tracked event.
         */
        private String getTypeNameOf(String typeKey) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{typeKey}, argTypes, this, thunder, false, 25644)) {
                    return (String) ThunderUtil.drop(new Object[]{typeKey}, argTypes, this, thunder, false, 25644);
                }
            }
            ThunderUtil.canTrace(25644);
            return filterSource.getTypeName(typeKey);
        }

        @Override
        protected void convert(RvViewHolder holder, RecentSelectItem item, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{RvViewHolder.class, RecentSelectItem.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, item, position}, argTypes, this, thunder, false, 25643)) {
                    ThunderUtil.dropVoid(new Object[]{holder, item, position}, argTypes, this, thunder, false, 25643);
                    return;
                }
            }
            ThunderUtil.canTrace(25643);
            try {
                String typeName = filterSource.getTypeName(item.data.optString("search_type_key"));
                if (!TextUtils.isEmpty(typeName)) {
                    holder.setText2(R.id.tv_type, typeName);
                } else {
                    holder.setText2(R.id.tv_type, "未知");
                }
                long stickTop = item.data.optLong("__local_stick_top_time");
                final TextView stickTopText = (TextView) holder.findView(R.id.tv_top);
                if (stickTop == 0) {
                    stickTopText.setText("置顶");
                    Drawable topSelectedDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_filter_top);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // intrinsic size is applied first.
                    topSelectedDrawable.setBounds(0, 0, topSelectedDrawable.getIntrinsicWidth(), topSelectedDrawable.getIntrinsicHeight());
                    stickTopText.setCompoundDrawables(topSelectedDrawable, null, null, null);
                } else {
                    stickTopText.setText("已置顶");
                    stickTopText.setCompoundDrawables(null, null, null, null);
                }
                // The lambda captures the pin time and position from this bind, which decide the
                // direction of the toggle.
                holder.setOnClickListener(R.id.tv_top, (v) -> {
                    onStickTopToggle(stickTop, item, position, v);
                });
                FlowLayout layout = (FlowLayout) holder.findView(R.id.layout_condition_content);
                layout.removeAllViews();
                View extraView = filterSource.createExtraView(item.data.optString("search_type_key"));
                if (extraView != null) {
                    layout.addView(extraView);
                }
                for (int i = 0; i < item.labels.size(); i++) {
                    // At most six children are shown, the extra view included; the "more" marker
                    // is added only when another label is left. Example: no extra view and 6
                    // labels shows 6 tags; 7 labels shows 6 tags plus the marker.
                    if (layout.getChildCount() >= 6) {
                        //标签过多时显示省略项
                        layout.addView(filterSource.createMoreView());
                        return;
                    }
                    layout.addView(filterSource.createTagView(item.labels.get(i)));
                }
                // Hides the whole condition area when the row has nothing to show.
                if (layout.getChildCount() == 0) {
                    holder.findView(R.id.layout_save_select_container).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.layout_save_select_container).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A captured pin time of 0 means the tap asks to pin, otherwise to unpin. The "unpinned"
         * toast ("取消置顶") is shown before the listener runs.
         */
        private void onStickTopToggle(long stickTop, RecentSelectItem item, int position, View v) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{long.class, RecentSelectItem.class, int.class, View.class};
                if (ThunderUtil.canDrop(new Object[]{stickTop, item, position, v}, argTypes, this, thunder, false, 25646)) {
                    ThunderUtil.dropVoid(new Object[]{stickTop, item, position, v}, argTypes, this, thunder, false, 25646);
                    return;
                }
            }
            ThunderUtil.canTrace(25646);
            if (stickTop != 0) {
                ToastUtils.showToastText(viewContext, "取消置顶");
            }
            if (stickTopListener != null) {
                stickTopListener.onStickTopChanged(item.data, position, stickTop == 0);
            }
        }

        /**
         * Replaces the adapter's list reference and redraws every row.
         */
        public void updateItems(List<RecentSelectItem> items) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{List.class};
                if (ThunderUtil.canDrop(new Object[]{items}, argTypes, this, thunder, false, 25645)) {
                    ThunderUtil.dropVoid(new Object[]{items}, argTypes, this, thunder, false, 25645);
                    return;
                }
            }
            ThunderUtil.canTrace(25645);
            datas = items;
            notifyDataSetChanged();
        }
    }
}
