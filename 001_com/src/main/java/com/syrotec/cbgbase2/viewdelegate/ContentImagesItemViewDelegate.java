/*
 * Binds a headline card into a RecyclerView row with a title, an optional description and up to
 * three rounded images. convert fills the text views and then calls bindImages for the picture
 * strip. Any exception during binding, such as a null card_meta, is printed, and the row keeps
 * whatever its remaining views showed before.
 */
package com.syrotec.cbgbase2.viewdelegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotec.cbgbase2.R;
import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.util.StringTool;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

public class ContentImagesItemViewDelegate implements ItemViewDelegate<Headline> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_content_images;
    }


    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            TextView tv_headline_title = (TextView) holder.getView(R.id.tv_headline_title);
            tv_headline_title.setText(headline.card_meta.title);
            TextView tv_headline_desc = (TextView) holder.getView(R.id.tv_headline_desc);
            String desc = StringTool.trim(headline.card_meta.content);
            // An empty trimmed description is hidden with GONE so the row closes up; the other
            // branch sets VISIBLE again because a recycled row may arrive with the view hidden.
            if (TextUtils.isEmpty(desc)) {
                tv_headline_desc.setVisibility(View.GONE);
            } else {
                tv_headline_desc.setVisibility(View.VISIBLE);
                tv_headline_desc.setText(desc);
            }
            bindImages(headline.card_meta, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindImages(Headline.Meta data, RvViewHolder holder) {
        // All three image views are made visible first, since a recycled row may still have slots
        // hidden by an earlier item with fewer images.
        holder.getView(R.id.iv_headline_one).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_headline_two).setVisibility(View.VISIBLE);
        holder.getView(R.id.iv_headline_three).setVisibility(View.VISIBLE);
        // One image hides the second and third slots, two images hide only the third, and any
        // other count shows the first three; five images, for example, display indices 0, 1 and 2.
        // INVISIBLE, unlike GONE, keeps each empty slot's space in the layout.
        switch (data.image.size()) {
            case 1: {
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_one), data.image.get(0));
                holder.getView(R.id.iv_headline_two).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv_headline_three).setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_one), data.image.get(0));
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_two), data.image.get(1));
                holder.getView(R.id.iv_headline_three).setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_one), data.image.get(0));
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_two), data.image.get(1));
                ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_three), data.image.get(2));
                break;
            }
        }

    }
}
