/*
 * Shows home-screen entrance tiles, each with an icon, a name and an optional badge, for a
 * list-backed adapter. setUpdateView loads the icon from a local static file and stores the row's
 * position in the row view's tag. One shared click listener reads that position back, looks up the
 * entrance and runs its action through InnerActionHelper. Which badge appears depends on the
 * entrance's flag and on global UserData state read at bind time.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.common.UserData;
import com.netease.cbg.models.HomeEntrance;
import com.netease.cbg.util.AnimUtils;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;

public class HomeEntranceAdapter extends AbsHolderListAdapter<HomeEntrance, HomeEntranceAdapter.ViewHolder> {

    public HomeEntranceAdapter(Context context) {
        super(context);
    }


    @Override
    protected ViewHolder createViewHolder(int position, ViewGroup parent) {
        return new ViewHolder(mContext, R.layout.list_item_home_entrance, parent, false);
    }

    @Override
    protected void setUpdateView(ViewHolder holder, final int position) {
        final HomeEntrance entrance = getItem(position);
        holder.tvName.setText(entrance.name);
        // Padding is in pixels, while the text size is in dp; both are set again on every bind.
        holder.tvName.setPadding(0, 10, 0, 0);
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The static file is turned into a file URI string so that ImageHelper can load it like a
        // URL.
        String url = StaticFileManager.getInstance().getStaticFile(entrance.icon).toURI().toString();
        ImageHelper.getInstance().display(holder.ivIcon, url);
        // The position stored here is what itemClickListener uses to look up the entrance.
        holder.mView.setTag(position);
        holder.mView.setTag(R.layout.list_item_home_entrance, holder);
        holder.mView.setOnClickListener(itemClickListener);
        bindFlag(entrance, holder);
    }

    private void bindFlag(HomeEntrance entrance, ViewHolder holder) {
        // The badge is hidden first so a recycled row never keeps an old badge. Each sub-binder
        // returns unless the flag matches its own value, so at most one of them shows a badge.
        holder.tvFlag.setVisibility(View.GONE);
        if (entrance == null || entrance.flag == null) {
            return;
        }
        bindCollectFlag(entrance, holder);
        bindMySellFlag(entrance, holder);
    }

    private void bindMySellFlag(HomeEntrance entrance, ViewHolder holder) {
        if (!TextUtils.equals(entrance.flag, "my_sell")) {
            return;
        }
        // Shows a badge when the user has stored equipment waiting to be listed, and starts its
        // alpha animation.
        if (UserData.get().getStoreEquipCount() > 0) {
            holder.tvFlag.setVisibility(View.VISIBLE);
            holder.tvFlag.setText("待上架");
            AnimUtils.startOnSaleTipAlphaAnim(holder.tvFlag);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }
    }

    private void bindCollectFlag(HomeEntrance entrance, ViewHolder holder) {
        if (!TextUtils.equals(entrance.flag, "my_collect")) {
            return;
        }
        // Shows a badge when UserData reports a price drop among collected items, and starts its
        // alpha animation.
        if (UserData.get().mHasCollectPriceDown) {
            holder.tvFlag.setVisibility(View.VISIBLE);
            holder.tvFlag.setText("降价啦");
            AnimUtils.startOnMyCollectAlphaAnim(holder.tvFlag);
        } else {
            holder.tvFlag.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position is read at click time, so getItem returns whatever the list holds at
            // that index now.
            HomeEntrance entrance = getItem((Integer) v.getTag());
            InnerActionHelper.getInstance().perform(getContext(), entrance.action);
        }
    };

    /**
     * Finds the views once, when the row is created, so binding a recycled row does not search the
     * layout again.
     */
    public static class ViewHolder extends AbsViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvFlag;
        public ImageView ivRedPoint;

        public ViewHolder(Context context, @LayoutRes int layoutRes, ViewGroup root, boolean attachToRoot) {
            super(context, layoutRes, root, attachToRoot);
            ivIcon = (ImageView) findViewById(R.id.iv_icon);
            tvName = (TextView) findViewById(R.id.tv_name);
            tvFlag = (TextView) findViewById(R.id.tv_flag);
            ivRedPoint = (ImageView) findViewById(R.id.iv_red_point);
        }
    }


}
