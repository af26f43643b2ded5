/*
 * Builds list rows for Equip items. createViewHolder picks a holder type from each item's product
 * and applies the adapter's flags, so those flags only reach holders created after they are set.
 * setUpdateView runs on every bind: it attaches an exposure log event when the row view is an
 * ExposureView, sets the divider, and hands the item to bindEquip. Every method first checks the
 * static patchThunder; when ThunderUtil.canDrop accepts the call, ThunderUtil.drop runs in place
 * of the body and its result is returned.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.common.LoginRequirement;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.tracker.widget.ExposureView;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import app.event.BaseLogEvent;

import java.util.Map;

public class EquipAdapter extends ViewHolderAdapter<Equip, BaseEquipViewHolder> {
    // hotfix hook: when set, patched methods may be redirected
    public static Thunder patchThunder;
    /**
     * Passed to each holder's setForceShow on every bind; only the two-argument constructor sets
     * it.
     */
    protected boolean showDivider = false;
    /**
     * Read only in createViewHolder, so changing it later leaves existing holders unwrapped.
     */
    private boolean exposureEnabled = false;
    private boolean compactMode = false;
    private LoginRequirement holderCallback;
    private boolean selectable;
    private Map<String, String> extraParams;
    private String sourcePage;
    /**
     * One instance is handed to every holder this adapter creates and is also returned by
     * getHolderConfig.
     */
    private BaseEquipViewHolder.DisplayOptions holderConfig = new BaseEquipViewHolder.DisplayOptions();

    public EquipAdapter(Context context) {
        this(context, false);
    }

    public EquipAdapter(Context context, boolean showDivider) {
        super(context);
        this.showDivider = showDivider;
    }

    public BaseEquipViewHolder.DisplayOptions getHolderConfig() {
        return holderConfig;
    }

    @Override
    protected BaseEquipViewHolder createViewHolder(int position, ViewGroup parent) {
        // When patchThunder is set and canDrop accepts the arguments, drop's holder is returned
        // and nothing below runs; otherwise canTrace is called and the normal path follows.
        if (patchThunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, parent}, types, this, patchThunder, false, 14877)) {
                return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{position, parent}, types, this, patchThunder, false, 14877);
            }
        }
        ThunderUtil.canTrace(14877);
        Equip equip = getItem(position);
        // The holder class depends on equip.product, so the item at this position must be
        // non-null.
        BaseEquipViewHolder holder = EquipViewHolder.createForProduct(parent, equip.product);
        holder.lockedPrice = true;
        holder.setDisplayOptions(holderConfig);
        holder.setCollectable(selectable);
        holder.setPromotionFlag(compactMode);
        holder.setListener(holderCallback);
        if (exposureEnabled) {
            // Replaces holder.mView with the wrapped view; setUpdateView attaches an exposure
            // event only when mView is an ExposureView.
            holder.mView = ExposureHelper.instance.attachExposureView(holder.mView, null);
        }
        return holder;
    }

    protected void bindEquip(BaseEquipViewHolder holder, Equip item, boolean isLast, int position) {
        if (patchThunder != null) {
            Class[] types = {BaseEquipViewHolder.class, Equip.class, boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, item, isLast, position}, types, this, patchThunder, false, 14879)) {
                ThunderUtil.dropVoid(new Object[]{holder, item, isLast, position}, types, this, patchThunder, false, 14879);
                return;
            }
        }
        ThunderUtil.canTrace(14879);
        holder.setData(item, isLast, position);
    }

    @Override
    protected void setUpdateView(BaseEquipViewHolder holder, int position) {
        if (patchThunder != null) {
            Class[] types = {BaseEquipViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, patchThunder, false, 14878)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, patchThunder, false, 14878);
                return;
            }
        }
        ThunderUtil.canTrace(14878);
        View view = holder.mView;
        if (view instanceof ExposureView) {
            ExposureView exposureView = (ExposureView) view;
            // The event carries the item, its position, sourcePage and the holder's display
            // options; a null or empty extraParams adds no further fields.
            BaseLogEvent baseLogEvent = ExposureHelper.instance.createEquipExposure(getItem(position), position, sourcePage, holder.getDisplayOptions());
            if (extraParams != null && extraParams.size() > 0) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    baseLogEvent.putString(entry.getKey(), entry.getValue());
                }
            }
            exposureView.setExposureTarget(baseLogEvent);
        }
        // With 5 items, only position 4 gets isLast true (getCount() - 1 = 4).
        holder.setForceShow(showDivider);
        bindEquip(holder, getItem(position), position == getCount() - 1, position);
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setHolderCallback(LoginRequirement holderCallback) {
        this.holderCallback = holderCallback;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
