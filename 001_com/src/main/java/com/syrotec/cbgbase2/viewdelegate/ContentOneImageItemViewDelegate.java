/*
 * Binds a headline card into a row with a title, a trimmed description and one rounded,
 * center-cropped image taken from the first entry of the card's image list.
 */
package com.syrotec.cbgbase2.viewdelegate;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrotec.cbgbase2.R;
import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.util.StringTool;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

public class ContentOneImageItemViewDelegate implements ItemViewDelegate<Headline> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_content_one_image;
    }

    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            TextView tv_headline_title = (TextView) holder.getView(R.id.tv_headline_title);
            tv_headline_title.setText(headline.card_meta.title);
            TextView tv_headline_desc = (TextView) holder.getView(R.id.tv_headline_desc);
            // The description view is never hidden here, so empty content leaves a blank text
            // view.
            tv_headline_desc.setText(StringTool.trim(headline.card_meta.content));
            ImageView iv_headline_image = (ImageView) holder.getView(R.id.iv_headline_image);
            // An empty or null image list throws here; the catch prints it, and the title and
            // description already set stay.
            ImageHelper.getInstance().displayRoundCenterCrop(iv_headline_image, headline.card_meta.image.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
