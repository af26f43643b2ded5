/*
 * Binds a headline video card into a row: title, trimmed description, the video's duration label
 * and its cover image, all read from card_meta and its video_info.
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

public class ContentVideoItemViewDelegate implements ItemViewDelegate<Headline> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_content_video;
    }

    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            TextView tv_headline_title = (TextView) holder.getView(R.id.tv_headline_title);
            tv_headline_title.setText(headline.card_meta.title);
            TextView tv_headline_desc = (TextView) holder.getView(R.id.tv_headline_desc);
            tv_headline_desc.setText(StringTool.trim(headline.card_meta.content));
            // A card without video_info throws here and the catch prints it; the title and
            // description set above remain, while the duration and cover keep their previous
            // values.
            holder.setText(R.id.tv_video_time, headline.card_meta.video_info.duration);
            ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_image), headline.card_meta.video_info.cover);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
