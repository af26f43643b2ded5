/*
 * Binds a headline video card through the holder's setters: title, duration, cover image, and a
 * description shown only when the content is non-empty.
 */
package com.syrotec.cbgbase2.viewdelegate;

import android.text.TextUtils;
import android.widget.ImageView;

import com.syrotec.cbgbase2.R;
import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.util.StringTool;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

public class VideoItemViewDelegate implements ItemViewDelegate<Headline> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_video;
    }

    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            holder.setText(R.id.tv_headline_title, headline.card_meta.title);
            holder.setText(R.id.tv_video_time, headline.card_meta.video_info.duration);
            // A missing video_info throws at the duration line, before the cover and description
            // are bound; the catch prints it.
            ImageHelper.getInstance().displayRoundCenterCrop((ImageView) holder.getView(R.id.iv_headline_image), headline.card_meta.video_info.cover);
            // Emptiness is tested on the raw content, while the text shown is the trimmed content;
            // visibility is set in both branches because rows are recycled.
            if (TextUtils.isEmpty(headline.card_meta.content)) {
                holder.setVisible(R.id.tv_headline_desc, false);
            } else {
                holder.setVisible(R.id.tv_headline_desc, true);
                holder.setText(R.id.tv_headline_desc, StringTool.trim(headline.card_meta.content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
