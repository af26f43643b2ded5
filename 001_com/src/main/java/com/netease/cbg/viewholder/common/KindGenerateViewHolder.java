/*
 * Loads the default product's kinds with KindLoader and fills the kind area with views built by
 * EquipKindAdapter, behind a loading view. Loading starts in the constructor and runs again
 * whenever the loading helper's retry button is tapped. RefreshLoadingViewHelper switches between
 * the loading or error message and the content area from the success flag of each load. When the
 * adapter reports a fair-show item, a hidden entry is shown that opens FairshowActivity.
 */
package com.netease.cbg.viewholder.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.FairshowActivity;
import com.netease.cbg.common.EquipKindAdapter;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.helper.KindLoader;
import com.netease.cbg.models.Kind;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.RefreshLoadingViewHelper;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.List;

public class KindGenerateViewHolder extends AbsViewHolder {

    /**
     * When set and ThunderUtil.canDrop accepts the call, a method's body is skipped and
     * ThunderUtil.drop handles it instead.
     */
    public static Thunder thunder; // 热更新
    /**
     * Switches between the loading/error view and layout_kind_content, and owns the retry button.
     */
    private RefreshLoadingViewHelper loadingHelper;

    public static KindGenerateViewHolder create(ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class};
            Object[] args = new Object[]{parent};
            if (ThunderUtil.canDrop(args, argTypes, null, thunder, true, 15614)) {
                return (KindGenerateViewHolder) ThunderUtil.drop(args, argTypes, null, thunder, true, 15614);
            }
        }
        ThunderUtil.canTrace(15614);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_game_kind_generate_layout, parent, false);
        return new KindGenerateViewHolder(itemView);
    }

    /**
     * Private, so instances come only from create, which inflates the matching layout.
     */
    private KindGenerateViewHolder(View itemView) {
        super(itemView);

        loadingHelper = new RefreshLoadingViewHelper(itemView.findViewById(R.id.ll_loading_view));
        // The content area is registered so the helper can hide it while loading and show it after
        // success.
        loadingHelper.setLoadingView(itemView.findViewById(R.id.layout_kind_content));
        // Retry reruns the whole load, including the loading message and a new KindLoader.
        loadingHelper.getLoadingHelper().setRetryListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    Object[] args = new Object[]{v};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15599)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15599);
                        return;
                    }
                }
                ThunderUtil.canTrace(15599);
                loadKindData();
            }
        });
        // Loading begins as soon as the holder is built, so callers need no extra call.
        loadKindData();
    }

    public void loadKindData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15613)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15613);
            return;
        }
        ThunderUtil.canTrace(15613);
        // This message stays until the callback's updateLoadingState replaces it with content or
        // the retry message.
        loadingHelper.showMessage("资源加载中");
        new KindLoader(ProductContext.getDefaultFactory()).load(new ResultCallback<List<Kind>>() {
            public static Thunder thunder;

            @Override
            public void onResult(boolean isSuccess, List<Kind> result) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{boolean.class, List.class};
                    Object[] args = new Object[]{isSuccess, result};
                    if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15649)) {
                        ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15649);
                        return;
                    }
                }
                ThunderUtil.canTrace(15649);
                // The success flag alone picks between showing content and showing the failure
                // text with retry.
                loadingHelper.updateLoadingState(isSuccess, "资源加载中加载失败，请点击重试");
                if (isSuccess) {
                    EquipKindAdapter adapter = new EquipKindAdapter(mContext, ProductContext.getDefaultFactory());
                    // The loaded kinds are turned back into JSON text before being handed to
                    // fillKindViews together with the kind container.
                    adapter.setParams(0, "", "", false)
                            .fillKindViews((ViewGroup) findViewById(R.id.layout_kind_data), JsonUtil.toJson(result));
                    // The fair-show entry is only made visible and clickable here, and only after
                    // a successful load whose adapter reports such an item.
                    if (adapter.hasFairShowItem()) {
                        findViewById(R.id.layout_fair_show).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_fair_show).setOnClickListener(new View.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(View v) {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{View.class};
                                    Object[] args = new Object[]{v};
                                    if (ThunderUtil.canDrop(args, argTypes, this, thunder, false, 15651)) {
                                        ThunderUtil.dropVoid(args, argTypes, this, thunder, false, 15651);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(15651);
                                // Starts the fair-show page from the holder's context with a plain
                                // intent and no extras.
                                Intent intent = new Intent(mContext, FairshowActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }
}
