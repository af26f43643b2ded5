/*
 * Grid adapter that draws topic cards from JSON objects. Each card gets its title, description and
 * icon from the item's fields. It also gets an optional background image and background colour,
 * one text colour for both text views, and a mask view shown only in dark mode. Colour strings are
 * parsed with Color.parseColor inside try blocks. A missing or malformed colour therefore only
 * prints a stack trace and leaves that colour as it was, while the rest of the card stays bound.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;

import org.json.JSONObject;

import app.darkmode.DarkModeManager;

public class TopicAdapter extends ViewHolderAdapter<JSONObject, TopicAdapter.TopicViewHolder> {
    // Hot-patch hook; when set, a call may be handed over to the patch
    public static Thunder thunder;

    @Override
    protected TopicViewHolder createViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] types = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, types, this, thunder, false, 14863)) {
                return (TopicViewHolder) ThunderUtil.drop(new Object[]{viewType, parent}, types, this, thunder, false,
                        14863);
            }
        }
        ThunderUtil.canTrace(14863);
        // The holder inflates its own grid item layout, and the view type is not used.
        return new TopicViewHolder(mContext, parent);
    }

    @Override
    protected void setUpdateView(TopicViewHolder holder, int position) {
        if (thunder != null) {
            Class[] types = {TopicViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false, 14864)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false, 14864);
                return;
            }
        }
        ThunderUtil.canTrace(14864);
        JSONObject item = getItem(position);
        // optString gives an empty string for a missing field, so the text is cleared instead of
        // keeping text from a recycled card.
        holder.getTitleView().setText(item.optString("title"));
        holder.getDescView().setText(item.optString("desc"));
        EquipViewUtils.loadImageUrl(holder.getIconView(), item.optString("icon"));
        // Without bgImage the view becomes INVISIBLE rather than GONE, so it keeps its space in
        // the layout.
        if (item.has("bgImage")) {
            EquipViewUtils.loadImageUrl(holder.getBgImageView(), item.optString("bgImage"));
            holder.getBgImageView().setVisibility(View.VISIBLE);
        } else {
            holder.getBgImageView().setVisibility(View.INVISIBLE);
        }
        // The mask is looked up on each bind and follows the current dark mode state of the view's
        // context.
        View darkModeMask = holder.mView.findViewById(R.id.dark_mode_mask);
        darkModeMask.setVisibility(DarkModeManager.instance.isDarkModeEnabled(holder.mView.getContext()) ? View.VISIBLE : View.GONE);
        try {
            if (item.has("bgColor")) {
                holder.mView.setBackgroundColor(Color.parseColor(item.optString("bgColor")));
            } else {
                // 0 is fully transparent, which clears any colour a recycled card kept from
                // another topic.
                holder.mView.setBackgroundColor(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a textColor field, optString gives an empty string, parseColor throws and both
        // views keep their current colours.
        try {
            holder.getTitleView().setTextColor(Color.parseColor(item.optString("textColor")));
            holder.getDescView().setTextColor(Color.parseColor(item.optString("textColor")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TopicAdapter(Context context) {
        super(context);
    }

    /**
     * The four views are found once at construction, so binding does not repeat the lookups.
     */
    public static class TopicViewHolder extends AbsViewHolder {
        private TextView tvTitle;
        private TextView tvDesc;
        private ImageView ivIcon;
        private ImageView ivBg;

        public TopicViewHolder(Context context, ViewGroup parent) {
            super(context, R.layout.grid_item_topic, parent, false);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvDesc = (TextView) findViewById(R.id.tv_desc);
            ivIcon = (ImageView) findViewById(R.id.iv_icon);
            ivBg = (ImageView) findViewById(R.id.iv_bg);
        }

        public ImageView getBgImageView() {
            return ivBg;
        }

        public ImageView getIconView() {
            return ivIcon;
        }

        public TextView getDescView() {
            return tvDesc;
        }

        public TextView getTitleView() {
            return tvTitle;
        }
    }
}
