/*
 * Shows a popup holding a vertical RecyclerView of form-type labels, one row per entry in items.
 * The row at selectedIndex gets a visible icon and a selected title. Tapping a row passes its
 * position to the registered ItemClickListener, if one is set, and then dismisses the popup. The
 * constructor wires up the list at once, so setItems can refresh it any time afterwards. Most
 * methods first offer the call to the static thunder hook, which can run in place of the body and
 * supply the return value.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

public class FormTypeDialog extends BasePopupWindow {
    // Hotfix hook; when set, calls may be redirected to patched code.
    public static Thunder thunder;
    private Activity activity;
    /**
     * Three default labels. The adapter reads this field on every bind and count, so replacing it
     * through setItems changes both the rows and how many there are.
     */
    private String[] items = new String[]{"全部", "公示期", "可还价"};
    private FormTypeAdapter adapter;
    private RecyclerView recyclerView;
    private ItemClickListener clickListener;
    /**
     * Index of the row shown as chosen; it starts at the first row. A value outside
     * 0..items.length-1, such as 5 with three items, marks no row.
     */
    private int selectedIndex = 0;

    public FormTypeDialog(Activity activity) {
        super(activity);
        this.activity = activity;

        // Runs after super(activity) because it looks up the list inside the popup view. If that
        // lookup finds nothing, recyclerView is null and setLayoutManager throws.
        initView();
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22462)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22462);
            return;
        }
        ThunderUtil.canTrace(22462);
        recyclerView = (RecyclerView) findViewById(R.id.rv_form_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FormTypeAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives the base popup the whole root view from getPopupWindowView as its click-to-dismiss
     * target.
     */
    @Override
    public View getClickToDismissView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22466)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22466);
        }
        ThunderUtil.canTrace(22466);
        return getPopupWindowView();
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        if (thunder != null) {
            Class[] types = new Class[]{String[].class};
            if (ThunderUtil.canDrop(new Object[]{items}, types, this, thunder, false, 22463)) {
                ThunderUtil.dropVoid(new Object[]{items}, types, this, thunder, false, 22463);
                return;
            }
        }
        ThunderUtil.canTrace(22463);
        // The new array must not be null, because getItemCount reads its length. selectedIndex is
        // kept as it is, so with a shorter array it can point past the end and mark no row.
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public View initAnimView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22468)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22468);
        }
        ThunderUtil.canTrace(22468);
        return findViewById(R.id.rv_form_type);
    }

    @Override
    protected Animation initExitAnimation() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22464)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22464);
        }
        ThunderUtil.canTrace(22464);
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
    }

    @Override
    protected Animation initShowAnimation() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22465)) {
            return (Animation) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22465);
        }
        ThunderUtil.canTrace(22465);
        return AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
    }

    /**
     * The dialog_form_type layout must contain rv_form_type, or the lookups in initView and
     * initAnimView find nothing.
     */
    @Override
    public View onCreatePopupView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22467)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 22467);
        }
        ThunderUtil.canTrace(22467);
        return createPopupById(R.layout.dialog_form_type);
    }

    /**
     * Stores the index without notifying the adapter. Rows already on screen keep their old
     * marking until they are bound again, for example by a later setItems call.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    private class FormTypeAdapter extends RecyclerView.Adapter<FormTypeAdapter.ListViewHolder> {
        public static Thunder thunder;

        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            if (thunder != null) {
                Class[] types = new Class[]{ListViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 22389)) {
                    ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 22389);
                    return;
                }
            }
            ThunderUtil.canTrace(22389);
            holder.title.setText(items[position]);
            // With the defaults, selectedIndex 0 binds row 0 with a visible icon and a selected
            // title. Rows 1 and 2 hide the icon with GONE, so it takes no space. Both branches set
            // both views because a recycled holder may still carry the previous row's state.
            if (selectedIndex == position) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.title.setSelected(true);
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.title.setSelected(false);
            }
            // A fresh listener is set on every bind, so a recycled row never reports the position
            // it had before. The listener is notified before dismiss runs.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] types = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, types, this, thunder, false, 22571)) {
                            ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 22571);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22571);
                    if (clickListener != null) {
                        clickListener.onItemClicked(view, position);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            if (thunder != null) {
                Class[] types = new Class[]{ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{parent, position}, types, this, thunder, false, 22388)) {
                    return (ListViewHolder) ThunderUtil.drop(new Object[]{parent, position}, types, this, thunder, false, 22388);
                }
            }
            ThunderUtil.canTrace(22388);
            // Inflates against parent without attaching, so the row gets the parent's layout
            // params and RecyclerView attaches it itself. The second argument, which RecyclerView
            // passes as the view type, is not used.
            return new ListViewHolder(activity.getLayoutInflater().inflate(R.layout.item_form_type, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private ImageView icon;

            public ListViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.tv_type_name);
                icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            }
        }
    }
}
