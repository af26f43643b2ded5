/*
 * Binds a headline card into a row with a title, a description that collapses when empty, and one
 * large rounded image from the first entry of the card's image list.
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

public class ContentSingleBigImageItemViewDelegate implements ItemViewDelegate<Headline> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_single_big_image;
    }

    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            TextView tv_headline_title = (TextView) holder.getView(R.id.tv_headline_title);
            tv_headline_title.setText(headline.card_meta.title);
            String desc = StringTool.trim(headline.card_meta.content);
            TextView tv_headline_desc = (TextView) holder.getView(R.id.tv_headline_desc);
            // GONE removes the description from the layout when the trimmed content is empty;
            // VISIBLE is set again in the other branch because a recycled row may still be hidden
            // from an earlier item.
            if (TextUtils.isEmpty(desc)) {
                tv_headline_desc.setVisibility(View.GONE);
            } else {
                tv_headline_desc.setVisibility(View.VISIBLE);
                tv_headline_desc.setText(desc);
            }
            // The image is bound last, so a failure here leaves the text already set.
            ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_image), headline.card_meta.image.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
