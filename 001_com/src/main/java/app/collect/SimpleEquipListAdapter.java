/*
 * Equip list loader whose rows are drawn by a private NewEquipAdapter subclass that reads its
 * display settings back from this loader. parseItems turns a response into Equip items and drops
 * repeats of recently shown ones through removeRecentEquips, which EquipListAdapter also uses. For
 * each row, the inner adapter can attach exposure logging, then calls bindEquipHolder to apply the
 * loader's flags and wires a click to the EquipClickListener. Both constructors link the adapter
 * to its owner before any row is created, since the adapter reads owner fields on every bind.
 */
package app.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.common.LogHelper;
import com.netease.xyqcbg.adapter.NewEquipAdapter;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import account.login.EquipHelper;

import app.event.BaseLogEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SimpleEquipListAdapter extends EquipListLoader {
    public static Thunder hotfixThunder3;
    public SimpleEquipListAdapter(Context context) {
        // The setOwner call must follow at once: createViewHolder and setUpdateView read owner
        // fields without a null check.
        super(context, new EquipViewAdapter(context));
        ((EquipViewAdapter) adapter).setOwner(this);
    }

    @Override
    protected List<Equip> parseItems(JSONObject json) {
        if (hotfixThunder3 != null) {
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, clsArr, this, hotfixThunder3, false, 22370)) {
                return (List) ThunderUtil.drop(new Object[]{json}, clsArr, this, hotfixThunder3, false,
                        22370);
            }
        }
        ThunderUtil.canTrace(22370);
        try {
            List<Equip> itemList = EquipHelper.parseEquipList(json);
            // Page 1 filters against an empty list, so nothing is removed; later pages drop items
            // matching the last 15 rows already in the adapter.
            removeRecentEquips(itemList, requestPage == 1 ? new ArrayList<>() : adapter.getDatas());
            return itemList;
        } catch (Exception e) {
            e.printStackTrace();
            // null tells the paged loader's callback to skip onPageLoaded for this response.
            return null;
        }
    }

    // 去掉在最近加载的15条数据中已出现过的装备
    public static void removeRecentEquips(List<Equip> items, List<Equip> recentEquips) {
        if (hotfixThunder3 != null) {
            Class[] clsArr = new Class[]{List.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{items, recentEquips}, clsArr, null,
                    hotfixThunder3, true, 22371)) {
                ThunderUtil.dropVoid(new Object[]{items, recentEquips}, clsArr, null,
                        hotfixThunder3, true, 22371);
                return;
            }
        }
        ThunderUtil.canTrace(22371);
        // Matches are gathered first and removed after the loops, so items is not changed while it
        // is being iterated.
        List<Equip> removeObjects = new ArrayList<>();
        if (recentEquips != null) {
            // Walks recentEquips from the end, and the break stops it after 15 entries: with 20
            // entries, i runs from 19 down to 5 and stops at 4, since 4 <= 20 - 16; with 15 or
            // fewer entries, all are checked.
            for (int i = recentEquips.size() - 1; i >= 0; i--) {
                if (i <= recentEquips.size() - 16) {
                    break;
                }
                for (Equip item : items) {
                    // Items whose isRealEquip is false are kept even when equal to a recent entry;
                    // matching uses Equip.equals.
                    if (item.isRealEquip() && item.equals(recentEquips.get(i))) {
                        removeObjects.add(item);
                    }
                }
            }
            // removeAll drops every element equal to a collected one; a null recentEquips leaves
            // items unchanged.
            items.removeAll(removeObjects);
        }
    }

    @Override
    public void setListener(EquipClickListener listener) {
        if (hotfixThunder3 != null) {
            Class[] clsArr = new Class[]{EquipClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{listener}, clsArr, this, hotfixThunder3,
                    false, 22372)) {
                ThunderUtil.dropVoid(new Object[]{listener}, clsArr, this, hotfixThunder3,
                        false, 22372);
                return;
            }
        }
        ThunderUtil.canTrace(22372);
        super.setListener(listener);
        // Only logs a note; clicks still go through the listener stored by super.setListener,
        // which setUpdateView reads as owner.listener.
        LogHelper.debug("suntest", "针对于当前类，请使用 FlowListView设置item click");
    }

    private static class EquipViewAdapter extends NewEquipAdapter {
        public static Thunder hotfixThunder;
        /**
         * Back-reference set by the loader's constructors; loadOnce, keyword, extraParams and
         * listener are read through it.
         */
        private SimpleEquipListAdapter owner;

        public EquipViewAdapter(Context context) {
            super(context);
        }

        public void setOwner(SimpleEquipListAdapter owner) {
            this.owner = owner;
        }

        @Override
        protected NewEquipHolder createViewHolder(int viewType, ViewGroup parent) {
            if (hotfixThunder != null) {
                Class[] clsArr = new Class[]{Integer.TYPE, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(viewType), parent}, clsArr,
                        this, hotfixThunder, false, 22349)) {
                    return (NewEquipHolder) ThunderUtil.drop(new Object[]{Integer.valueOf(viewType),
                            parent}, clsArr, this, hotfixThunder, false, 22349);
                }
            }
            ThunderUtil.canTrace(22349);
            // With loadOnce, each row uses the list_item_equip_new layout wrapped for exposure
            // tracking; otherwise the parent adapter builds the holder.
            if (owner.loadOnce) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_equip_new,
                        parent, false);
                view = ExposureHelper.instance.attachExposureView(view, null);
                return NewEquipHolder.create(view);
            } else {
                return super.createViewHolder(viewType, parent);
            }
        }

        @Override
        protected void setUpdateView(NewEquipHolder holder, int position) {
            if (hotfixThunder != null) {
                Class[] clsArr = new Class[]{NewEquipHolder.class, Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{holder, Integer.valueOf(position)}, clsArr,
                        this, hotfixThunder, false, 22350)) {
                    ThunderUtil.dropVoid(new Object[]{holder, Integer.valueOf(position)}, clsArr, this, hotfixThunder,
                            false, 22350);
                    return;
                }
            }
            ThunderUtil.canTrace(22350);
            super.setUpdateView(holder, position);
            if (owner.loadOnce) {
                // The exposure event carries the row's equip, its position, the owner's keyword
                // and the holder's exposure tag; any extraParams entries are added as strings
                // before it is bound to the row view.
                BaseLogEvent logEvent = ExposureHelper.instance.createEquipExposure(getItem(position), position,
                        owner.keyword, holder.getExposureTag());
                if(owner.extraParams!=null&&owner.extraParams.size()>0) {
                    for (Map.Entry<String, String> entry : owner.extraParams.entrySet()) {
                        logEvent.putString(entry.getKey(),
                                entry.getValue());
                    }
                }
                ExposureHelper.instance.bindExposureView(holder.mView, logEvent);
            }
            // Runs for every row after the parent's binding, so the owner's settings are applied
            // last.
            owner.bindEquipHolder(holder, position, getItem(position));
            // A click listener is attached only when the owner has one at bind time.
            if (owner.listener != null) {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    public static Thunder hotfixThunder;
                    @Override
                    public void onClick(View v) {
                        if (hotfixThunder != null) {
                            Class[] clsArr = new Class[]{View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, clsArr, this, hotfixThunder,
                                    false, 22381)) {
                                ThunderUtil.dropVoid(new Object[]{v}, clsArr, this, hotfixThunder,
                                        false, 22381);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22381);
                        // The listener is read again at click time, so the owner's current
                        // listener gets the click.
                        EquipClickListener listener = owner.listener;
                        listener.onEquipClick(holder, position,
                                SimpleEquipListAdapter.EquipViewAdapter.this.getItem(position));
                    }
                });
            }
        }
    }

    public SimpleEquipListAdapter(Context context, boolean showEmpty) {
        super(context, new EquipViewAdapter(context));
        ((EquipViewAdapter) adapter).setOwner(this);
        // Sets the field directly, where the EquipListAdapter constructor calls setShowEmpty.
        this.showEmpty = showEmpty;
    }

    protected void bindEquipHolder(NewEquipHolder holder, int position, Equip equip) {
        if (hotfixThunder3 != null) {
            Class[] clsArr = new Class[]{NewEquipHolder.class, Integer.TYPE, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, Integer.valueOf(position), equip}, clsArr,
                    this, hotfixThunder3, false, 22369)) {
                ThunderUtil.dropVoid(new Object[]{holder, Integer.valueOf(position), equip}, clsArr,
                        this, hotfixThunder3, false, 22369);
                return;
            }
        }
        ThunderUtil.canTrace(22369);
        holder.filterOwned = filterOwned;
        // Reverse display applies only when a role is logged in, whatever reverse says.
        holder.setReverse(reverse && LoginInformation.getInstance().hasLoggedInRole());
        holder.setWithDetail(withDetail);
        holder.setNoCache(noCache);
        holder.setScanAction(scanAction);
        holder.setEquip(equip, showEmpty);
        if (withExtra) {
            // The equip status is set only when withExtra is on.
            holder.setEquipStatus(equip.equip_status);
        }
    }

    public interface EquipClickListener {
        void onEquipClick(NewEquipHolder holder, int position, Equip e);
    }

}
