/*
 * Shows the current product's announcement in a banner whose container, text and arrow views are
 * injected through the three setters. update reads the announcement from the product's advertise
 * loader and either hides the banner or shows its content. The banner is tappable, with a visible
 * arrow, only when the announcement has a non-empty URL and a type other than "donothing". update
 * does nothing until setLayout has been called, and it uses textView and arrowView without null
 * checks, so all three setters should run first.
 */
package com.netease.cbg.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.common.CbgAdvertiseLauncher;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.advertise.Advertise;

public class MainHomeAnnouncementHelper {
    public static Thunder thunder;
    View layout;
    TextView textView;
    ImageView arrowView;

    public void update() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2613)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2613);
            return;
        }
        // Returning here lets update be called before setLayout without failing.
        if (this.layout == null) {
            return;
        }
        ProductFactory factory = ProductFactory.getCurrent();
        // A product without an advertise loader is treated the same as one with no announcement.
        final Advertise advertise = factory.getProductAdvertiseLoader() != null ? factory.getProductAdvertiseLoader().getAnnouncement() : null;
        if (advertise != null) {
            textView.setText(advertise.content);
            // Either condition makes the banner display-only. The arrow is hidden and any click
            // listener left from an earlier update is removed.
            if ("donothing".equals(advertise.type) || TextUtils.isEmpty(advertise.url)) {
                arrowView.setVisibility(View.GONE);
                this.layout.setOnClickListener(null);
            } else {
                this.layout.setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2612)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 2612);
                            return;
                        }
                        // advertise is captured as final, so each tap launches the announcement
                        // that was current when update ran.
                        new CbgAdvertiseLauncher().launch(v.getContext(), advertise);
                    }
                });
                arrowView.setVisibility(View.VISIBLE);
            }
            this.layout.setVisibility(View.VISIBLE);
        } else {
            this.layout.setVisibility(View.GONE);
            // The listener is cleared as well, so a hidden banner keeps no action from an earlier
            // announcement.
            this.layout.setOnClickListener(null);
        }
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
    }
}
