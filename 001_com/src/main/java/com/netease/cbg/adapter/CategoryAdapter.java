/*
 * Shows a grid of Kind entries, each as a name and an icon. createViewHolder inflates one grid
 * cell and wraps it in a CategoryHolder, and setUpdateView fills that holder from the Kind at the
 * given position. The icon URL comes from getIconUrl, which reads the product config held in
 * imageConfig. Each method first offers its call to the shared static thunder hook, which can
 * answer in place of the body.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.net.ImageLoader;

public class CategoryAdapter extends ViewHolderAdapter<Kind, CategoryAdapter.CategoryHolder> {
    /**
     * When this is non-null, each method first asks ThunderUtil.canDrop about its own arguments.
     * If that returns true, the result of ThunderUtil.drop is returned (or dropVoid is run) and
     * the rest of the method is skipped.
     */
    public static Thunder thunder;

    /**
     * Supplies getProductConfig() for icon URLs. Every Kind whose kindid is not -3 dereferences
     * it, so it must be non-null for those kinds.
     */
    private ProductContext imageConfig;

    public CategoryAdapter(Context context, ProductContext imageConfig) {
        super(context);
        this.imageConfig = imageConfig;
    }

    @Override
    protected CategoryHolder createViewHolder(int viewType, ViewGroup parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 14830)) {
                return (CategoryHolder) ThunderUtil.drop(new Object[]{viewType, parent}, argTypes, this, thunder, false, 14830);
            }
        }
        ThunderUtil.canTrace(14830);

        // Passing parent with attachToRoot false gives the inflated root the parent's layout
        // params without adding it to the parent.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.include_grid_kind_item, parent, false);
        return new CategoryHolder(convertView);
    }

    @Override
    protected void setUpdateView(CategoryHolder holder, int position) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{CategoryHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, position}, argTypes, this, thunder, false, 14831)) {
                ThunderUtil.dropVoid(new Object[]{holder, position}, argTypes, this, thunder, false, 14831);
                return;
            }
        }
        ThunderUtil.canTrace(14831);

        // The name is set right away from kind_name, while ImageLoader loads the icon into the
        // holder's ImageView from the URL that getIconUrl chose.
        Kind kind = getItem(position);
        CategoryHolder.getNameView(holder).setText(kind.kind_name);
        ImageLoader.getInstance().displayImage(CategoryHolder.getIconView(holder), getIconUrl(kind));
    }

    private String getIconUrl(Kind kind) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Kind.class};
            if (ThunderUtil.canDrop(new Object[]{kind}, argTypes, this, thunder, false, 14832)) {
                return (String) ThunderUtil.drop(new Object[]{kind}, argTypes, this, thunder, false, 14832);
            }
        }
        ThunderUtil.canTrace(14832);

        // Icon source in priority order. A kindid of -3 uses the item's own icon. A non-empty
        // search_type (TextUtils.isEmpty counts both null and "" as empty) gives its equip-type icon.
        // Anything else is looked up by kindid as a decimal string, e.g. 12 becomes "12".
        if(kind.kindid == -3){
            return kind.icon;
        }
        if (!TextUtils.isEmpty(kind.search_type)) {
            return imageConfig.getProductConfig().getEquipTypeIconUrl(kind.search_type);
        }
        return imageConfig.getProductConfig().getKindIconUrl(kind.kindid + "");
    }

    /**
     * Looks up the name and icon views once, when the holder is built, so each rebind in
     * setUpdateView reuses them through the static getters.
     */
    public static class CategoryHolder extends AbsViewHolder {
        private TextView kindNameView;
        private ImageView iconView;

        public CategoryHolder(View convertView) {
            super(convertView);
            kindNameView = (TextView) findViewById(R.id.txt_kind_name);
            iconView = (ImageView) findViewById(R.id.imageview_kind_icon);
        }

        static TextView getNameView(CategoryHolder categoryHolder) {
            return categoryHolder.kindNameView;
        }

        static ImageView getIconView(CategoryHolder categoryHolder) {
            return categoryHolder.iconView;
        }
    }
}
