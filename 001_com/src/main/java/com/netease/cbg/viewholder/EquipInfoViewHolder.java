/*
 * A holder for the compact role or equip summary inflated into a given parent. bindSaleInfo fills
 * the title, attributes, platform icon, cover icon, subtitle, title size and item count from a
 * SaleInfoWrapper. The title size captured at construction is restored whenever the wrapper gives
 * no positive size, so reused holders do not keep an earlier size. setBgColor and setDescription
 * adjust the summary afterwards.
 */
package com.netease.cbg.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.widget.FlowLayout;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;

public class EquipInfoViewHolder extends AbsViewHolder {

    public LinearLayout rootLayout;
    public ImageView iconView;
    public TextView descView;
    public TextView nameView;
    public TextView levelView;
    public FlowLayout basicAttrsLayout;
    public TextView equipCountView;
    public TextView equipCountDescView;
    public ImageView platformIconView;
    public ViewGroup subTitleLayout;
    /**
     * Pixel size of the title as inflated from the layout, used to restore the title when a bound
     * wrapper gives no size.
     */
    private float mDefaultTitleTextSize;

    protected EquipInfoViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.layout_root_equip_info);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        descView = (TextView) itemView.findViewById(R.id.tv_equip_desc);
        nameView = (TextView) itemView.findViewById(R.id.tv_equip_name);
        subTitleLayout = (ViewGroup) findViewById(R.id.layout_sub_title);
        levelView = (TextView) itemView.findViewById(R.id.tv_level);
        platformIconView = (ImageView) itemView.findViewById(R.id.iv_platform_type);
        basicAttrsLayout = (FlowLayout) itemView.findViewById(R.id.layout_basic_attrs);
        equipCountView = (TextView) itemView.findViewById(R.id.tv_equip_count);
        equipCountDescView = (TextView) itemView.findViewById(R.id.tv_equip_count_desc);
        // Captured before any binding changes the size; getTextSize returns pixels, which is why
        // the restore uses COMPLEX_UNIT_PX.
        mDefaultTitleTextSize = nameView.getTextSize();
    }

    public static EquipInfoViewHolder create(ViewGroup parent) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argTypes, null, thunder, true, 15897)) {
                return (EquipInfoViewHolder) ThunderUtil.drop(new Object[]{parent}, argTypes, null, sThunder,
                        true, 15897);
            }
        }
        ThunderUtil.canTrace(15897);
        // With a non-null parent and no attach flag, the layout is attached to parent and inflate
        // returns parent, so the holder's root view is the parent group itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_role_equip_info, parent);
        return new EquipInfoViewHolder(itemView);
    }

    public void setBgColor(int colorRes) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{colorRes}, argTypes, this, thunder, false, 15895)) {
                ThunderUtil.dropVoid(new Object[]{colorRes}, argTypes, this, sThunder, false, 15895);
                return;
            }
        }
        ThunderUtil.canTrace(15895);
        // colorRes is a colour resource, resolved through DarkModeManager so the background adapts
        // to dark mode.
        mView.setBackgroundColor(DarkModeManager.INSTANCE.getAdaptiveColor(mContext, colorRes));
    }

    /**
     * saleInfo must not be null; basicAttrs is passed as its text (a role's wrapper has none: "null",
     * which hides the attrs).
     */
    public void bindSaleInfo(SaleInfoWrapper<?> saleInfo, String channelGameConfigJson) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {SaleInfoWrapper.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{saleInfo, channelGameConfigJson}, argTypes, this, thunder, false, 15896)) {
                ThunderUtil.dropVoid(new Object[]{saleInfo, channelGameConfigJson}, argTypes, this, sThunder, false, 15896);
                return;
            }
        }
        ThunderUtil.canTrace(15896);
        nameView.setText(saleInfo.title);
        // Attributes are rendered from that JSON text together with the channel-game config.
        EquipViewUtils.showAttrsFromJson(basicAttrsLayout, String.valueOf(saleInfo.basicAttrs), channelGameConfigJson);
        EquipViewUtils.setPlatformIcon(platformIconView, saleInfo.platform_type, saleInfo.game_channel, channelGameConfigJson);
        if (!TextUtils.isEmpty(saleInfo.icon)) {
            iconView.setVisibility(View.VISIBLE);
            // A non-empty icon is loaded centre-cropped, with a 4 dp corner radius converted to
            // pixels.
            ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(iconView, saleInfo.icon).setCenterCrop(true).setCornerRadius(DimensionExtKt.intDpToPx(4)));
            iconView.setBackgroundResource(R.drawable.icon_equip_border);
            // The border drawable is set as both background and foreground, so it frames the icon
            // above and below the image.
            iconView.setForeground(iconView.getResources().getDrawable(R.drawable.icon_equip_border));
        } else {
            iconView.setVisibility(View.GONE);
        }
        levelView.setText(saleInfo.subTitle);
        subTitleLayout.setVisibility(TextUtils.isEmpty(saleInfo.subTitle) ? View.GONE : View.VISIBLE);
        // Size is applied only when positive. Otherwise the size the view had when the holder
        // was created is restored.
        if (saleInfo.titleTextSize > 0) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, saleInfo.titleTextSize);
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleTextSize);
        }
        // Counts of 0 or less hide the badge, and counts above 99 show as "99+"; for example, 150
        // shows "99+" and 42 shows "42".
        equipCountView.setVisibility(saleInfo.equip_count <= 0 ? View.GONE : View.VISIBLE);
        equipCountView.setText(saleInfo.equip_count > 99 ? "99+" : String.valueOf(saleInfo.equip_count));
    }

    public void setDescription(String desc) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] argTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{desc}, argTypes, this, thunder, false, 15898)) {
                ThunderUtil.dropVoid(new Object[]{desc}, argTypes, this, sThunder, false, 15898);
                return;
            }
        }
        ThunderUtil.canTrace(15898);
        // The view is made visible even for a null or empty description.
        descView.setVisibility(View.VISIBLE);
        descView.setText(desc);
    }

    public static Thunder sThunder;
}
