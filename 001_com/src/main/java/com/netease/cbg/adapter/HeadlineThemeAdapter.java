/*
 * Shows a list of Headline.KindInfo entries in a RecyclerView, each row inflated from
 * item_headline_theme with an icon and a name. onCreateViewHolder inflates a row and may apply one
 * LayoutParams object given at construction. onBindViewHolder fills the row from the item at its
 * position and attaches a click handler that forwards to the listener set through
 * setItemClickListener. Each overridden method first offers the call to the static thunder hook
 * through ThunderUtil and runs its own body only when the hook declines.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter;
import com.netease.cbgbase.net.ImageLoader;

public class HeadlineThemeAdapter extends AbsListRecyclerAdapter<Headline.KindInfo, HeadlineThemeAdapter.HeadlineThemeViewHolder> {

    /**
     * Optional; when non-null, this same instance is set on every row the adapter inflates,
     * replacing the parameters produced by inflating into the parent.
     */
    private ViewGroup.LayoutParams layoutParams;

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * May stay null, in which case row clicks do nothing; it can be replaced at any time because
     * the click handler reads it when the click happens, not when the row is bound.
     */
    private OnItemClickListener itemClickListener;
    // Hook that, when set, may take over calls to the methods below
    public static Thunder thunder;

    public HeadlineThemeAdapter(Context context) {
        this(context, null);
    }

    /**
     * Passing null layoutParams keeps the size and margins defined in the layout file.
     */
    public HeadlineThemeAdapter(Context context, ViewGroup.LayoutParams layoutParams) {
        super(context);
        this.layoutParams = layoutParams;
    }

    @Override
    public HeadlineThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ViewGroup.class, int.class};
            // When ThunderUtil.canDrop accepts the call, ThunderUtil.drop supplies the view holder
            // and the inflation below is skipped; the other overridden methods here use the same
            // pattern.
            if (ThunderUtil.canDrop(new Object[]{parent, new Integer(viewType)}, argTypes, this, thunder, false, 14837)) {
                return (HeadlineThemeViewHolder) ThunderUtil.drop(new Object[]{parent, new Integer(viewType)}, argTypes, this, thunder, false, 14837);
            }
        }
        ThunderUtil.canTrace(14837);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_headline_theme, parent, false);
        if (null != layoutParams) {
            v.setLayoutParams(layoutParams);
        }
        return new HeadlineThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HeadlineThemeViewHolder holder, final int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{HeadlineThemeViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 14838)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, argTypes, this, thunder, false, 14838);
                return;
            }
        }
        ThunderUtil.canTrace(14838);
        Headline.KindInfo info = getItem(position);
        // A null item leaves the icon and name from a previous binding of this recycled holder,
        // but the click handler below is still replaced.
        if (info != null) {
            ImageLoader.getInstance().displayImage(holder.iconView, info.kind_image);
            holder.nameView.setText(info.kind_name);
        }
        // A new listener is set on each bind so that it carries this binding's position; a click
        // reports that captured value rather than the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, argTypes, this, thunder, false, 14860)) {
                        ThunderUtil.dropVoid(new Object[]{view}, argTypes, this, thunder, false, 14860);
                        return;
                    }
                }
                ThunderUtil.canTrace(14860);
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(view, position);
                }
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up its two views once, so binding does not repeat findViewById.
     */
    class HeadlineThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public HeadlineThemeViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
