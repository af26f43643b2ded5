/*
 * Popup that shows a put-on-sale tip with an arrow image and a "more about" link. The popup view
 * comes from onCreatePopupView. The constructor looks up the three child views and wires the link
 * to open CustomWebActivity with the product config's onsaleGuideUrl, then close the popup.
 * Callers set the tip text and the link visibility, and can reach the arrow through getArrowView.
 */
package com.netease.xyqcbg.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.cbgbase.widget.popup.BasePopupWindow;

public class PutOnSaleDialog extends BasePopupWindow {
    public static Thunder thunder;
    //region view
    private TextView tipTextView;
    private ImageView arrowView;
    private TextView moreAboutText;
    //endregion

    public PutOnSaleDialog(final Activity activity, final ProductContext productContext) {
        super(activity);
        // These lookups search the popup view built from dialog_put_on_sale. moreAboutText is used
        // right away, so tv_more_about must be found.
        tipTextView = (TextView) findViewById(R.id.tv_put_on_sale_tip);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        moreAboutText = (TextView) findViewById(R.id.tv_more_about);
        moreAboutText.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 22398)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 22398);
                        return;
                    }
                }
                ThunderUtil.canTrace(22398);
                Intent intent = new Intent(activity, CustomWebActivity.class);
                // The guide URL is read from productContext at click time, not when the popup is
                // built, so each click uses the current config value.
                intent.putExtra("key_param_url", productContext.getConfig().onsaleGuideUrl.getValue());
                activity.startActivity(intent);
                // The popup closes after the web activity starts, so it is not still showing when
                // the user returns.
                dismiss();
            }
        });
    }

    public void setMoreAboutVisible(boolean visible) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{visible}, argTypes, this, thunder, false, 22515)) {
                ThunderUtil.dropVoid(new Object[]{visible}, argTypes, this, thunder, false, 22515);
                return;
            }
        }
        ThunderUtil.canTrace(22515);
        // GONE removes the link's space from the layout, unlike INVISIBLE.
        moreAboutText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipText(String text) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{text}, argTypes, this, thunder, false, 22514)) {
                ThunderUtil.dropVoid(new Object[]{text}, argTypes, this, thunder, false, 22514);
                return;
            }
        }
        ThunderUtil.canTrace(22514);
        tipTextView.setText(text);
    }

    @Override
    public View getClickToDismissView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22511)) {
                return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 22511);
            }
        }
        ThunderUtil.canTrace(22511);
        return getPopupWindowView();
    }

    /**
     * Supplies the layout that the constructor's findViewById calls search.
     */
    @Override
    public View onCreatePopupView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22512)) {
                return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 22512);
            }
        }
        ThunderUtil.canTrace(22512);
        return createPopupById(R.layout.dialog_put_on_sale);
    }

    /**
     * Returns the view found by layout_put_on_sale_dialog in the popup layout.
     */
    @Override
    public View initAnimView() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 22513)) {
                return (View) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 22513);
            }
        }
        ThunderUtil.canTrace(22513);
        return findViewById(R.id.layout_put_on_sale_dialog);
    }

    /**
     * Returns the arrow ImageView found in the constructor.
     */
    public ImageView getArrowView() {
        return arrowView;
    }
}
