/*
 * Shows a four-column grid of headline kinds that come as a JSON string in the fragment arguments,
 * and opens ColumnActivity for the tapped kind. onCreateView inflates the layout and sets up the
 * grid. onViewCreated then parses the arguments and attaches an adapter whose click listener
 * starts the activity. Each method, including the click handler, first asks ThunderUtil whether to
 * hand the call over; if it does, the normal body is skipped.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.R;
import com.netease.cbg.activities.ColumnActivity;
import com.netease.cbg.adapter.HeadlineThemeAdapter;
import com.netease.xyqcbg.common.DividerGridItemDecoration;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.List;

/**
 * 主题
 */

public class HeadlineThemeFragment extends CbgBaseFragment {
    /**
     * Argument key whose value must be a JSON array of Headline.KindInfo objects; onViewCreated
     * reads it.
     */
    public static final String KEY_THEME_DATA = "KEY_THEME_DATA";
    /**
     * When non-null, each method passes its arguments, their types, this instance and its own
     * numeric id to ThunderUtil.canDrop. A true result sends the call to drop or dropVoid instead.
     * When null, the normal body always runs.
     */
    public static Thunder thunder;

    /**
     * Only the normal onCreateView path assigns this, and onViewCreated later sets the adapter on
     * it.
     */
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 2344)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 2344);
        }
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.layout_headline_theme, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Four kinds per row, so ten kinds fill rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext(),
                getResources().getDrawable(R.drawable.divider_gird_item_decoration)));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 2345)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 2345);
        } else {
            super.onViewCreated(view, savedInstanceState);
            Bundle bundle = getArguments();
            // With no arguments or an empty string, no adapter is ever set and the grid stays
            // blank.
            if (bundle != null) {
                String kindData = bundle.getString(KEY_THEME_DATA);
                if (!TextUtils.isEmpty(kindData)) {
                    List<Headline.KindInfo> data = JsonUtil.parseList(kindData, Headline.KindInfo[].class);
                    // Declared final so the anonymous listener below can call getItem on it.
                    final HeadlineThemeAdapter adapter = new HeadlineThemeAdapter(getContext());
                    adapter.setItemClickListener(new HeadlineThemeAdapter.OnItemClickListener() {
                        // A separate hook field for the listener class, checked with id 2343
                        // independently of the fragment's field.
                        public static Thunder thunder;

                        @Override
                        public void onItemClicked(View view, int position) {
                            if (thunder != null && ThunderUtil.canDrop(new Object[]{view, new Integer(position)}, new Class[]{View.class, Integer.TYPE}, this, thunder, false, 2343)) {
                                ThunderUtil.dropVoid(new Object[]{view, new Integer(position)}, new Class[]{View.class, Integer.TYPE}, this, thunder, false, 2343);
                            } else {
                                Headline.KindInfo kindInfo = (Headline.KindInfo) adapter.getItem(position);
                                // A null item at the tapped position makes the click do nothing.
                                if (kindInfo != null) {
                                    getContext().startActivity(new Intent(getContext(), ColumnActivity.class)
                                            .putExtra("kind_flag", kindInfo.kind_flag));
                                }
                            }
                        }
                    });
                    // The data is loaded before the adapter is attached, so the first layout
                    // already has every kind.
                    adapter.setDatas(data);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }
}
