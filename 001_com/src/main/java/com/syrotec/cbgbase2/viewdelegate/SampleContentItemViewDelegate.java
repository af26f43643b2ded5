/*
 * Binds a text-only headline card into a row, setting the title and the trimmed description;
 * exceptions during binding, such as a missing card_meta, are printed and leave the row's views as
 * they were.
 */
package com.syrotec.cbgbase2.viewdelegate;

import android.widget.TextView;

import com.syrotec.cbgbase2.R;
import com.netease.cbg.headline.library.model.Headline;
import com.syrotec.cbgbase2.util.StringTool;
import com.netease.cbgbase.adapter.RvViewHolder;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

public class SampleContentItemViewDelegate implements ItemViewDelegate<Headline> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_headline_content;
    }


    @Override
    public void convert(RvViewHolder holder, Headline headline, int position) {
        try {
            TextView tv_headline_title = (TextView) holder.getView(R.id.tv_headline_title);
            tv_headline_title.setText(headline.card_meta.title);
            TextView tv_headline_desc = (TextView) holder.getView(R.id.tv_headline_desc);
            // Empty content is set as it is; the description view is never hidden.
            tv_headline_desc.setText(StringTool.trim(headline.card_meta.content));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
