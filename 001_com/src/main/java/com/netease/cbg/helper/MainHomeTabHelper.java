/*
 * Styles an activity's four bottom tabs (main, search, order, me). adjustTabImgs picks each tab's
 * icon: either a pair of remote images named in the product config's tabImgs, or a bundled
 * selector drawable. It stores the chosen URLs as view tags. updateTabSelected later reads those
 * tags to swap the icon and text color when a tab is selected or deselected. The static arrays are
 * parallel and indexed by tab position. adjustTabImgs must run before updateTabSelected, because
 * tabs without stored URLs are left unchanged.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import androidx.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.ResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class MainHomeTabHelper {
    public static Thunder thunder;
    /**
     * Index i means the same tab in every array here. adjustTabImgs loops over imageIds.length and
     * updateTabSelected over tabLayoutIds.length, so a shorter array would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] imageIds = {
            R.id.iv_main,
            R.id.iv_search,
            R.id.iv_order,
            R.id.iv_me
    };
    private static final int[] textIds = {
            R.id.tv_tab_main,
            R.id.tv_tab_search,
            R.id.tv_tab_order,
            R.id.tv_tab_me
    };
    private static final int[] tabLayoutIds = {
            R.id.layout_main_tab,
            R.id.layout_search_tab,
            R.id.layout_order_tab,
            R.id.layout_me_tab
    };
    private static final int[] iconResIds = {
            R.drawable.icon_main_home_selector,
            R.drawable.icon_search_selector,
            R.drawable.icon_order_selector,
            R.drawable.icon_me_selector,
    };
    /**
     * These are the keys looked up in the tabImgs JSON. Each one should map to an array whose
     * element 0 is the normal image and element 1 is the selected image.
     */
    private static final String[] tabKeys = {
            "main",
            "search",
            "order",
            "me"
    };
    private Activity activity;

    public MainHomeTabHelper(Activity activity) {
        this.activity = activity;
    }

    public void adjustTabImgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2614)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2614);
            return;
        }
        for (int i = 0; i < imageIds.length; i++) {
            String normalUrl = null;
            String selectedUrl = null;
            ImageView iv = (ImageView) activity.findViewById(imageIds[i]);
            String key = tabKeys[i];
            ProductFactory productFactory = ProductFactory.getCurrent();
            TextView tvTabName = (TextView) activity.findViewById(textIds[i]);
            // With tabImgs present, the text starts in textColor3 and is recolored by
            // updateTabSelected. Without it, the text gets the text_main_tab color state list, and
            // its color follows the view's state instead.
            if (productFactory.Config.tabImgs != null) {
                tvTabName.setTextColor(ResourceUtil.getColor(R.color.textColor3));
                JSONArray imgArray = productFactory.Config.tabImgs.optJSONArray(key);
                // A missing array, or one with fewer than two entries, leaves both URLs null, so
                // applyTabImage falls back to the bundled drawable.
                if (imgArray != null && imgArray.length() > 1) {
                    try {
                        normalUrl = StaticFileManager.getInstance().getStaticFile(imgArray.getString(0)).toURI().toString();
                        selectedUrl = StaticFileManager.getInstance().getStaticFile(imgArray.getString(1)).toURI().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                tvTabName.setTextColor(activity.getResources().getColorStateList(R.color.text_main_tab));
            }
            applyTabImage(iv, iconResIds[i], normalUrl, selectedUrl);
        }
    }

    /**
     * Uses the remote images only when both URLs are non-empty, showing the normal one now and
     * keeping both as tags. Otherwise it shows the bundled drawable and clears both tags, so
     * updateTabSelected skips this tab.
     */
    private void applyTabImage(ImageView iv, @DrawableRes int iconRes, final String normalUrl, final String selectedUrl) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{iv, iconRes, normalUrl, selectedUrl}, new Class[]{ImageView.class, int.class, String.class, String.class}, this, thunder, false, 2615)) {
            ThunderUtil.dropVoid(new Object[]{iv, iconRes, normalUrl, selectedUrl}, new Class[]{ImageView.class, int.class, String.class, String.class}, this, thunder, false, 2615);
            return;
        }
        if (!TextUtils.isEmpty(normalUrl) && !TextUtils.isEmpty(selectedUrl)) {
            ImageHelper.getInstance().display(iv, normalUrl);
            iv.setTag(R.id.tag_image, normalUrl);
            iv.setTag(R.id.tag_image_selected, selectedUrl);
        } else {
            iv.setImageResource(iconRes);
            // Clearing the tags matters when adjustTabImgs runs again after the config stops
            // giving remote icons. Otherwise updateTabSelected would keep showing the old URLs.
            iv.setTag(R.id.tag_image, null);
            iv.setTag(R.id.tag_image_selected, null);
        }
    }

    /**
     * Finds the tab whose layout id matches the given view. It shows that tab's selected or normal
     * URL without animation, and colors its text colorPrimary or textColor3. If the stored URL for
     * that state is empty, continue skips the tab, so both icon and text color stay as they were.
     * This is the case for tabs on bundled drawables.
     */
    public void updateTabSelected(View layout, boolean isSelect) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{layout, Boolean.valueOf(isSelect)}, new Class[]{View.class, Boolean.TYPE}, this, thunder, false, 2616)) {
            ThunderUtil.dropVoid(new Object[]{layout, Boolean.valueOf(isSelect)}, new Class[]{View.class, Boolean.TYPE}, this, thunder, false, 2616);
            return;
        }
        for (int i = 0; i < tabLayoutIds.length; i++) {
            // A view whose id matches none of tabLayoutIds changes nothing.
            if (tabLayoutIds[i] == layout.getId()) {
                ImageView iv = (ImageView) activity.findViewById(imageIds[i]);
                if (isSelect) {
                    if (TextUtils.isEmpty((CharSequence) iv.getTag(R.id.tag_image_selected))) {
                        continue;
                    }
                    ImageHelper.getInstance().display(new ImageHelper.ImageConfig(iv, (String) iv.getTag(R.id.tag_image_selected)).setAnimation(false));
                    ((TextView) activity.findViewById(textIds[i])).setTextColor(ResourceUtil.getColor(R.color.colorPrimary));
                } else {
                    if (TextUtils.isEmpty((CharSequence) iv.getTag(R.id.tag_image))) {
                        continue;
                    }
                    ImageHelper.getInstance().display(new ImageHelper.ImageConfig(iv, (String) iv.getTag(R.id.tag_image)).setAnimation(false));
                    ((TextView) activity.findViewById(textIds[i])).setTextColor(ResourceUtil.getColor(R.color.textColor3));
                }
            }
        }
    }
}
