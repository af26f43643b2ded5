/*
 * Declares an abstract popup whose inner adapter lists collect-filter labels and highlights the
 * row at the selected index. The adapter keeps no dialog state of its own. It fetches the
 * activity, the click listener, the selected index and the labels through the static accessors,
 * passing null for the dialog. A tap on a row forwards the row's position to the listener when one
 * is returned.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

public abstract class MyCollectFilterDialog extends BasePopupWindow {
    /**
     * Three shared filter labels. Because the array is static and public, one array serves all
     * instances and any caller can change it.
     */
    public static String[] items = new String[]{"全部收藏", "已降价", "已失效"};

    // Accessors are stubs that always throw.
    static Activity activityOf(MyCollectFilterDialog dialog) {
        throw null;
    }

    static ItemClickListener clickListenerOf(MyCollectFilterDialog dialog) {
        throw null;
    }

    static int selectedIndexOf(MyCollectFilterDialog dialog) {
        throw null;
    }

    static String[] itemsOf(MyCollectFilterDialog dialog) {
        throw null;
    }

    /**
     * Constructor for subclasses; it passes null to the base popup where a context would go.
     */
    protected MyCollectFilterDialog() {
        super(null);
    }

    /**
     * The row count and the bound labels both come from itemsOf, so the bound positions index into
     * the same source that sets the count.
     */
    private class FormTypeAdapter extends RecyclerView.Adapter<FormTypeAdapter.ListViewHolder> {
        public static Thunder thunder;

        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            if (thunder != null) {
                Class[] types = new Class[]{ListViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 22493)) {
                    ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 22493);
                    return;
                }
            }
            ThunderUtil.canTrace(22493);
            holder.title.setText(MyCollectFilterDialog.itemsOf(null)[position]);
            // Only the title's selected state marks the chosen row. Both branches set it, which
            // clears state left over on a recycled holder.
            if (MyCollectFilterDialog.selectedIndexOf(null) == position) {
                holder.title.setSelected(true);
            } else {
                holder.title.setSelected(false);
            }
            // Set again on every bind, so the captured position matches the row's current place.
            // The listener is looked up at click time, so one registered after binding still
            // receives the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View view) {
                    if (thunder != null) {
                        Class[] types = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, types, this, thunder, false, 22587)) {
                            ThunderUtil.dropVoid(new Object[]{view}, types, this, thunder, false, 22587);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22587);
                    if (MyCollectFilterDialog.clickListenerOf(null) != null) {
                        MyCollectFilterDialog.clickListenerOf(null).onItemClicked(view, position);
                    }
                    throw null;
                }
            });
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            if (thunder != null) {
                Class[] types = new Class[]{ViewGroup.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{parent, position}, types, this, thunder, false, 22492)) {
                    return (ListViewHolder) ThunderUtil.drop(new Object[]{parent, position}, types, this, thunder, false, 22492);
                }
            }
            ThunderUtil.canTrace(22492);
            // Inflates item_collect_filter with the activity's inflater, taking layout params from
            // parent without attaching the row.
            return new ListViewHolder(MyCollectFilterDialog.activityOf(null).getLayoutInflater().inflate(R.layout.item_collect_filter, parent, false));
        }

        @Override
        public int getItemCount() {
            return MyCollectFilterDialog.itemsOf(null).length;
        }

        class ListViewHolder extends RecyclerView.ViewHolder {
            private TextView title;

            ListViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_collect_name);
            }
        }
    }
}
