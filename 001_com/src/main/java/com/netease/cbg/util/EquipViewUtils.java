/*
 * Static Android view helpers for equipment screens. They tint and load equipment images, fill
 * FlowLayouts with labels, tags and highlight chips, bind fee rows and dialog items, style the
 * status bar and window, and build tab, tip and empty views. Most methods start with the same
 * guard: when the static thunder field is set and ThunderUtil.canDrop accepts the boxed arguments
 * for the method's numeric id, ThunderUtil.drop or dropVoid handles the call and the body is
 * skipped; otherwise canTrace gets the id and the body runs. The FlowLayout binders reuse existing
 * children in order, inflate missing ones and set surplus ones GONE, and they hide the layout on
 * null or empty input. All highlight front ends feed showHighlightsByStyle through a
 * HighlightStyle.
 */
package com.netease.cbg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.BaseSaleActivity;
import com.netease.cbg.channel.Channel;
import com.netease.cbg.common.ChannelLoginManager;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.common.ProductHelper;
import com.netease.cbg.condition.Utils;
import com.netease.cbg.config.group.EquipShowStyleConfigGroup;
import com.netease.cbg.databinding.LayoutCustomDialogItemBinding;
import com.netease.cbg.databinding.LayoutCustomTipsDialogBinding;
import com.netease.cbg.databinding.TipsSpliteEquipPriceChangedBinding;
import com.netease.cbg.helper.QuickBuyHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.ComplexHighLights;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.EquipOtherInfo;
import com.netease.cbg.models.FlowLayoutCommonTags;
import com.netease.cbg.models.IHighlight;
import com.netease.cbg.models.OrderFeeGroupInfo;
import com.netease.cbg.models.OrderFeeInfo;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ScreenUtils;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.widget.MessageMenuView;

import app.util2.ColorParser;
import app.darkmode.DarkModeManager;
import dranera.MainThreadErrorCatcher;
import app.ext.DimensionExtKt;
import app.event.BaseLogEvent;
import app.staticfile.StaticFileManager;
import util.textview.TextViewKt;
import app.webview.WebViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EquipViewUtils {
    /**
     * Shared switch for the guard at the top of the static methods; while it is null every guarded
     * method runs its own body. Each anonymous listener below declares its own field of the same
     * name, which shadows this one inside that class.
     */
    public static Thunder thunder;

    /**
     * Acts only when the product's config has the equipment icon border turned off. With the
     * border on, or when no ProductContext is found for product, the view's background is left as
     * it was.
     */
    public static void setIconBackground(TextView view, String product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{view, product}, argTypes, null, thunder, true, 17678)) {
                ThunderUtil.dropVoid(new Object[]{view, product}, argTypes, null, thunder, true, 17678);
                return;
            }
        }
        ThunderUtil.canTrace(17678);
        ProductContext productContext = ProductContext.getFactoryOrDefault(product);
        if (productContext == null) {
            return;
        }
        if (!productContext.getProductConfig().showEquipIconBorder.isEnabled()) {
            view.setBackgroundColor(Color.parseColor(""));
        }
    }

    /**
     * Tints the drawable the view already holds with SRC_ATOP, which keeps the drawable's alpha
     * and paints color over its visible pixels. The view must hold a drawable. The drawable is
     * changed in place, without mutate, unlike in tintImageView.
     */
    public static void setImageColorFilter(ImageView imageView, int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{imageView, Integer.valueOf(color)}, argTypes, null, thunder, true, 17650)) {
                ThunderUtil.dropVoid(new Object[]{imageView, Integer.valueOf(color)}, argTypes, null, thunder, true, 17650);
                return;
            }
        }
        ThunderUtil.canTrace(17650);
        Drawable drawable = imageView.getDrawable();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Same SRC_ATOP tint, applied to the background drawable. A view without a background is
     * skipped. clearBackgroundFilter removes the filter from the same drawable again.
     */
    public static void setBackgroundFilter(View view, int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17651)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17651);
                return;
            }
        }
        ThunderUtil.canTrace(17651);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void clearBackgroundFilter(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17652)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17652);
                return;
            }
        }
        ThunderUtil.canTrace(17652);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    /**
     * Single guarded entry point for plain background colours, shared by setContentBackground and
     * clearBackground. Color 0 is fully transparent, which is how clearBackground empties the
     * background.
     */
    public static void setBackgroundColorCompat(View view, int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17686)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17686);
                return;
            }
        }
        ThunderUtil.canTrace(17686);
        view.setBackgroundColor(color);
    }

    public static void setContentBackground(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17685)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17685);
                return;
            }
        }
        ThunderUtil.canTrace(17685);
        // The colour is resolved from DarkModeManager at call time and stored as a plain int. A
        // view coloured this way keeps that colour until this is called again after the mode
        // changes.
        setBackgroundColorCompat(view, DarkModeManager.INSTANCE.getAdaptiveColor(view.getContext(), R.color.contentAreaColor));
    }

    public static void clearBackground(View view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17684)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17684);
                return;
            }
        }
        ThunderUtil.canTrace(17684);
        setBackgroundColorCompat(view, 0);
    }

    public static int getBlackBackIcon() {
        return R.drawable.ic_back_black;
    }

    public static int getWhiteBackIcon() {
        return R.drawable.ic_back_white;
    }

    /**
     * Unless the guard supplies a value, this is the black back icon; getWhiteBackIcon is not
     * consulted here.
     */
    public static int getBackIcon() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 17657)) {
            return ((Integer) ThunderUtil.drop(new Object[0], null, null, thunder, true, 17657)).intValue();
        }
        ThunderUtil.canTrace(17657);
        return getBlackBackIcon();
    }

    /**
     * Routes through getTintedDrawable with the adaptive icon_color for the given context. The
     * view gets a new drawable instance, not a filter on its old one.
     */
    public static void setTintedImage(ImageView view, Context context, int resId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Context.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, context, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17655)) {
                ThunderUtil.dropVoid(new Object[]{view, context, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17655);
                return;
            }
        }
        ThunderUtil.canTrace(17655);
        view.setImageDrawable(getTintedDrawable(resId, DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.icon_color)));
    }

    /**
     * Same result as setTintedImage, returned instead of set. The context only picks the adaptive
     * colour; the drawable itself is loaded through the application context in getTintedDrawable.
     */
    public static Drawable getTintedDrawableByContext(Context context, int resId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17654)) {
                return (Drawable) ThunderUtil.drop(new Object[]{context, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17654);
            }
        }
        ThunderUtil.canTrace(17654);
        return getTintedDrawable(resId, DarkModeManager.INSTANCE.getAdaptiveColor(context, R.color.icon_color));
    }

    public static Drawable getTintedDrawable(int resId, @ColorInt int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(resId), Integer.valueOf(color)}, argTypes, null, thunder, true, 17653)) {
                return (Drawable) ThunderUtil.drop(new Object[]{Integer.valueOf(resId), Integer.valueOf(color)}, argTypes, null, thunder, true, 17653);
            }
        }
        ThunderUtil.canTrace(17653);
        // Loads through the application context, not the caller's. mutate() gives this drawable
        // its own state, so the colour filter does not reach other drawables loaded from the same
        // resource id.
        Drawable drawable = CbgApp.getContext().getResources().getDrawable(resId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static void tintImageView(ImageView view, @ColorInt int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17656)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(color)}, argTypes, null, thunder, true, 17656);
                return;
            }
        }
        ThunderUtil.canTrace(17656);
        // mutate() detaches the view's current drawable before the filter is set, and setting it
        // back makes the view redraw with the tint. The view must already hold a drawable, or
        // getDrawable returns null and this throws.
        Drawable drawable = view.getDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        view.setImageDrawable(drawable);
    }

    public static void loadImage(ImageView imageView, String imageUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17668)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17668);
                return;
            }
        }
        ThunderUtil.canTrace(17668);
        // Goes through loadImageWithBorder with a null product, and from there to loadEquipImage
        // with a 4dp corner. So the border choice depends on what getFactoryOrDefault returns for
        // null.
        loadImageWithBorder(imageView, imageUrl, null);
    }

    public static void loadBackgroundImage(View view, String imageUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{view, imageUrl}, argTypes, null, thunder, true, 17675)) {
                ThunderUtil.dropVoid(new Object[]{view, imageUrl}, argTypes, null, thunder, true, 17675);
                return;
            }
        }
        ThunderUtil.canTrace(17675);
        // A null or empty URL does nothing, so the view keeps any background it already had.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayBackground(view, imageUrl);
        }
    }

    public static void loadIconBackground(View view, EquipOtherInfo equipOtherInfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, EquipOtherInfo.class};
            if (ThunderUtil.canDrop(new Object[]{view, equipOtherInfo}, argTypes, null, thunder, true, 17676)) {
                ThunderUtil.dropVoid(new Object[]{view, equipOtherInfo}, argTypes, null, thunder, true, 17676);
                return;
            }
        }
        ThunderUtil.canTrace(17676);
        // A null info is skipped. Otherwise its icon_background_image goes through the same empty
        // check in loadBackgroundImage.
        if (equipOtherInfo != null) {
            loadBackgroundImage(view, equipOtherInfo.icon_background_image);
        }
    }

    public static String toImageUri(String imageUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{imageUrl}, argTypes, null, thunder, true, 17667)) {
                return (String) ThunderUtil.drop(new Object[]{imageUrl}, argTypes, null, thunder, true, 17667);
            }
        }
        ThunderUtil.canTrace(17667);
        // Any value that starts with "http", which includes https, is returned unchanged. Anything
        // else is treated as a name known to StaticFileManager and turned into a file URI string.
        // A null imageUrl throws at startsWith.
        if (!imageUrl.startsWith("http")) {
            return StaticFileManager.getInstance().getFile(imageUrl).toURI().toString();
        }
        return imageUrl;
    }

    public static void loadImageUrl(ImageView imageView, String imageUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17666)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17666);
                return;
            }
        }
        ThunderUtil.canTrace(17666);
        // Same http test as toImageUri, but always loads through displayWebp. Local names are
        // resolved to a file URI first. A null imageUrl throws.
        if (imageUrl.startsWith("http")) {
            ImageLoader.getInstance().displayWebp(imageView, imageUrl);
        } else {
            ImageLoader.getInstance().displayWebp(imageView, StaticFileManager.getInstance().getFile(imageUrl).toURI().toString());
        }
    }

    public static void loadImageWithBorder(ImageView imageView, String imageUrl, String product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl, product}, argTypes, null, thunder, true, 17669)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl, product}, argTypes, null, thunder, true, 17669);
                return;
            }
        }
        ThunderUtil.canTrace(17669);
        // Fixes the corner radius at 4dp, converted to pixels by intDpToPx before loadEquipImage
        // receives it.
        loadEquipImage(imageView, imageUrl, product, DimensionExtKt.intDpToPx(4));
    }

    public static void loadRoundImage(ImageView imageView, String imageUrl, int strokeWidth, int strokeColor) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl, Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor)}, argTypes, null, thunder, true, 17673)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl, Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor)}, argTypes, null, thunder, true, 17673);
                return;
            }
        }
        ThunderUtil.canTrace(17673);
        // The 4dp radius is converted with dip2px and then handed to loadBorderedImage as
        // cornerRadius.
        loadBorderedImage(imageView, imageUrl, strokeWidth, strokeColor, DisplayUtil.dip2px(imageView.getContext(), 4.0f));
    }

    /**
     * Two ways to show an equipment icon, chosen per product. Bordered: 1px padding, the
     * icon_equip_border drawable as both background and foreground, and a centre-cropped load with
     * cornerRadius. Plain: transparent background and a plain displayWebp. When no ProductContext
     * is found, nothing is loaded and the view keeps its old image.
     */
    public static void loadEquipImage(ImageView imageView, String imageUrl, String product, int cornerRadius) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl, product, Integer.valueOf(cornerRadius)}, argTypes, null, thunder, true, 17670)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl, product, Integer.valueOf(cornerRadius)}, argTypes, null, thunder, true, 17670);
                return;
            }
        }
        ThunderUtil.canTrace(17670);
        ProductContext productContext = ProductContext.getFactoryOrDefault(product);
        if (productContext != null) {
            boolean showBorder;
            // Either the product config flag or ProductHelper.showIconBorder is enough to turn the
            // border on.
            if (productContext.getProductConfig().showEquipIconBorder.isEnabled() || ProductHelper.showIconBorder(product)) {
                showBorder = true;
            } else {
                showBorder = false;
            }
            if (showBorder) {
                // The 1px padding leaves a ring of the border background visible around the loaded
                // image. The same drawable is also laid over the image as foreground.
                imageView.setPadding(1, 1, 1, 1);
                imageView.setBackgroundResource(R.drawable.icon_equip_border);
                imageView.setForeground(imageView.getResources().getDrawable(R.drawable.icon_equip_border));
                ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(imageView, imageUrl).setCenterCrop(true).setCornerRadius(cornerRadius));
                return;
            }
            // The plain path resets the background to transparent, so a view reused from the
            // bordered path loses the border drawable. Its padding and foreground are not reset
            // here.
            imageView.setBackgroundColor(0);
            ImageLoader.getInstance().displayWebp(imageView, imageUrl);
        }
    }

    public static void loadGrayBorderedImage(ImageView imageView, String imageUrl) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17672)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl}, argTypes, null, thunder, true, 17672);
                return;
            }
        }
        ThunderUtil.canTrace(17672);
        // A 1px stroke in color_gray_1 with a 4dp radius converted by intDpToPx, routed through
        // loadBorderedImage.
        loadBorderedImage(imageView, imageUrl, 1, ContextCompat.getColor(imageView.getContext(), R.color.color_gray_1), DimensionExtKt.intDpToPx(4));
    }

    public static void loadImageWithRoundBorder(ImageView imageView, String imageUrl, int radius) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl, Integer.valueOf(radius)}, argTypes, null, thunder, true, 17671)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl, Integer.valueOf(radius)}, argTypes, null, thunder, true, 17671);
                return;
            }
        }
        ThunderUtil.canTrace(17671);
        GradientDrawable stroke = new GradientDrawable();
        // The stroke corner is radius minus 2, taken as dp, so radius 6 gives a 4dp stroke corner.
        // The image itself is only centre-cropped and animated; it gets no corner radius of its
        // own.
        stroke.setCornerRadius((float) DimensionExtKt.intDpToPx(radius - 2));
        // A transparent fill, so the foreground adds only the 1dp outline in the skin's
        // equip_icon_boarder colour over the image.
        stroke.setColor(0);
        stroke.setStroke(DimensionExtKt.intDpToPx(1), DarkModeManager.INSTANCE.getSkinColor(R.color.equip_icon_boarder));
        imageView.setForeground(stroke);
        ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(imageView, imageUrl).setCenterCrop(true).setAnimate(true));
    }

    public static void loadBorderedImage(ImageView imageView, String imageUrl, int strokeWidth, int strokeColor, int cornerRadius) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{imageView, imageUrl, Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor), Integer.valueOf(cornerRadius)}, argTypes, null, thunder, true, 17674)) {
                ThunderUtil.dropVoid(new Object[]{imageView, imageUrl, Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor), Integer.valueOf(cornerRadius)}, argTypes, null, thunder, true, 17674);
                return;
            }
        }
        ThunderUtil.canTrace(17674);
        // The 1px padding keeps the image inside the icon_equip_border background, and the stroke
        // drawable is laid over it as foreground.
        imageView.setPadding(1, 1, 1, 1);
        imageView.setBackgroundResource(R.drawable.icon_equip_border);
        GradientDrawable stroke = new GradientDrawable();
        // cornerRadius goes to the stroke unchanged and to the image request through intDpToPx.
        stroke.setCornerRadius((float) cornerRadius);
        stroke.setColor(0);
        stroke.setStroke(strokeWidth, strokeColor);
        imageView.setForeground(stroke);
        ImageLoader.getInstance().load2(new ImageLoader.ImageRequest(imageView, imageUrl).setCenterCrop(true).setCornerRadius(DimensionExtKt.intDpToPx(cornerRadius)));
    }

    /**
     * Computes the child's bounds in the coordinates of parent by adding up hit-rect offsets while
     * walking up the view tree. Scroll offsets of ScrollView and HorizontalScrollView ancestors
     * are subtracted on the way. Returns null when the walk meets a view that has no parent. Width
     * and height come from the child's measured size, so the child must have been measured.
     */
    public static Rect getRelativeRect(View parent, View child) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{parent, child}, argTypes, null, thunder, true, 17711)) {
                return (Rect) ThunderUtil.drop(new Object[]{parent, child}, argTypes, null, thunder, true, 17711);
            }
        }
        ThunderUtil.canTrace(17711);
        // Both views are required; a null for either throws IllegalArgumentException before any
        // work.
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        } else {
            Context context = child.getContext();
            // With an Activity context the decor view is the upper stop of the walk. For other
            // contexts maxParent stays null, and only reaching parent, or a detached ancestor,
            // ends the loop.
            View maxParent = null;
            if (context instanceof Activity) {
                maxParent = ((Activity) context).getWindow().getDecorView();
            }
            Rect bounds = new Rect();
            Rect rect = new Rect();
            // When both are the same view, the result is its hit rect inside its own parent, not a
            // rect at zero.
            if (child == parent) {
                child.getHitRect(bounds);
                return bounds;
            }
            View tmp = child;
            // Example: child at hit-rect left 10 inside a container at left 20 inside parent. The
            // first pass adds 10 and moves to the container, the second adds 20 and moves to
            // parent, and the loop stops with left 30.
            while (tmp != maxParent && tmp != parent) {
                tmp.getHitRect(rect);
                // A view whose class simple name is NoSaveStateFrameLayout is still walked
                // through, but its own offset is not added.
                if (!tmp.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) {
                    bounds.left += rect.left;
                    bounds.top += rect.top;
                }
                tmp = (View) tmp.getParent();
                if (tmp == null) {
                    LogHelper.w("the view is not showing in the window!");
                    return null;
                }
                // The check looks at tmp's parent, so the scroll of a ScrollView is subtracted
                // once, when the walk reaches the scroll view's direct child. For example, scrollY
                // 120 moves the result 120 pixels up.
                if (tmp.getParent() instanceof ScrollView) {
                    int scrollY = ((ScrollView) tmp.getParent()).getScrollY();
                    LogHelper.debugDefault("scrollY:" + scrollY);
                    bounds.top -= scrollY;
                }
                if (tmp.getParent() instanceof HorizontalScrollView) {
                    int scrollX = ((HorizontalScrollView) tmp.getParent()).getScrollX();
                    LogHelper.debugDefault("scrollX:" + scrollX);
                    bounds.left -= scrollX;
                }
                // Jumping to the ViewPager means the page's own hit rect is never added, so the
                // page's left offset inside the pager does not enter the sum. The next pass adds
                // the pager's offset.
                if (tmp.getParent() != null && (tmp.getParent() instanceof ViewPager)) {
                    tmp = (View) tmp.getParent();
                }
            }
            bounds.right = bounds.left + child.getMeasuredWidth();
            bounds.bottom = bounds.top + child.getMeasuredHeight();
            return bounds;
        }
    }

    /**
     * Appends one inflated row per attribute; it never removes existing children, so callers that
     * rebind must empty the layout first, as showEquipAttrs does. The layout resId must contain
     * TextViews with ids tv_label and tv_info.
     */
    public static void bindBasicAttrs(FlowLayout flowLayout, List<BasicAttrs> basicAttrs, @LayoutRes int resId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, List.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, basicAttrs, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17665)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, basicAttrs, Integer.valueOf(resId)}, argTypes, null, thunder, true, 17665);
                return;
            }
        }
        ThunderUtil.canTrace(17665);
        // Null or empty input hides the layout but leaves any old rows in it.
        if (basicAttrs == null || basicAttrs.size() == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < basicAttrs.size(); i++) {
            // Inflated with the layout as parent for layout params but not attached, then added
            // explicitly before the texts are set.
            View inflate = LayoutInflater.from(flowLayout.getContext()).inflate(resId, flowLayout, false);
            flowLayout.addView(inflate);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_label);
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_info);
            BasicAttrs basicAttrs2 = basicAttrs.get(i);
            if (TextUtils.isEmpty(basicAttrs2.label)) {
                textView.setText("");
            } else {
                textView.setText(String.format("", basicAttrs2.label, TextUtils.isEmpty(basicAttrs2.value) ? "" : ": "));
            }
            textView2.setText(basicAttrs2.value);
            // The value keeps the colour from the inflated layout unless the attribute is marked;
            // marked values take the skin's colorPrimary.
            int currentTextColor = textView2.getCurrentTextColor();
            if (basicAttrs2.marked) {
                currentTextColor = DarkModeManager.INSTANCE.getSkinColor(R.color.colorPrimary);
            }
            textView2.setTextColor(currentTextColor);
        }
    }

    /**
     * Binds tag names into TextView children with the shared reuse scheme. Children must be
     * TextViews created from a compatible layout, because reused children are cast without checks.
     */
    public static void bindTags(FlowLayout flowLayout, @Nullable List<FlowLayoutCommonTags> tags, @LayoutRes int layout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, List.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, tags, Integer.valueOf(layout)}, argTypes, null, thunder, true, 17646)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, tags, Integer.valueOf(layout)}, argTypes, null, thunder, true, 17646);
                return;
            }
        }
        ThunderUtil.canTrace(17646);
        int tagCount;
        int viewCount;
        int i;
        if (tags == null) {
            tagCount = 0;
        } else {
            tagCount = tags.size();
        }
        if (tagCount == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        viewCount = flowLayout.getChildCount();
        // Walks to the larger of the two counts. With 3 children and 5 tags, children 0 to 2 are
        // reused and two views are inflated. With 5 children and 2 tags, children 0 and 1 are
        // reused and 2 to 4 are set GONE but stay in the layout.
        int total = Math.max(viewCount, tagCount);
        for (i = 0; i < total; i++) {
            if (i >= tagCount) {
                flowLayout.getChildAt(i).setVisibility(View.GONE);
            } else {
                TextView view;
                FlowLayoutCommonTags tag = tags.get(i);
                if (i >= viewCount) {
                    view = (TextView) LayoutInflater.from(flowLayout.getContext()).inflate(layout, flowLayout, false);
                    flowLayout.addView(view);
                } else {
                    view = (TextView) flowLayout.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                }
                // extraRender runs before the name is set and only when the tag has one. A reused
                // view keeps any styling an earlier tag's render applied if the new tag brings
                // none.
                if (tag.getExtraRender() != null) {
                    tag.getExtraRender().invoke(view);
                }
                view.setText(tag.getName());
            }
        }
    }

    /**
     * Flattens the grid to the first cell of each row and shows those cells as plain texts.
     */
    public static void showTextGrid(FlowLayout flowLayout, String[][] grid) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String[][].class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, grid}, argTypes, null, thunder, true, 17647)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, grid}, argTypes, null, thunder, true, 17647);
                return;
            }
        }
        ThunderUtil.canTrace(17647);
        if (grid == null || grid.length <= 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        // Existing children are removed first, so showTexts always inflates fresh views here
        // instead of reusing them.
        flowLayout.removeAllViews();
        flowLayout.setVisibility(View.VISIBLE);
        List<String> gridToString = new ArrayList<>();
        // Null and empty rows are dropped. {{"A","x"},{},{"B"}} becomes ["A","B"]. A grid whose
        // rows are all empty yields an empty array, and showTextsStyled then hides the layout.
        for (int i = 0; i < grid.length; i++) {
            String[] line = grid[i];
            if (line != null && line.length > 0) {
                gridToString.add(line[0]);
            }
        }
        showTexts(flowLayout, (String[]) gridToString.toArray(new String[gridToString.size()]));
    }

    public static void showTextGridStyled(FlowLayout flowLayout, String[][] grid, @DrawableRes int backgroundId, @ColorRes int textColorId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String[][].class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, grid, Integer.valueOf(backgroundId), Integer.valueOf(textColorId)}, argTypes, null, thunder, true, 17648)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, grid, Integer.valueOf(backgroundId), Integer.valueOf(textColorId)}, argTypes, null, thunder, true, 17648);
                return;
            }
        }
        ThunderUtil.canTrace(17648);
        if (grid == null || grid.length <= 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.removeAllViews();
        flowLayout.setVisibility(View.VISIBLE);
        List<String> gridToString = new ArrayList<>();
        for (int i = 0; i < grid.length; i++) {
            String[] line = grid[i];
            if (line != null && line.length > 0) {
                gridToString.add(line[0]);
            }
        }
        // Zero for both layout ids means showTextsStyled inflates the default highlight item
        // layout for each cell.
        showTextsStyled(flowLayout, (String[]) gridToString.toArray(new String[gridToString.size()]), backgroundId, textColorId, 0, 0);
    }

    /**
     * Same reuse scheme as bindTags for plain strings. New views come from the view cache when it
     * has one and are otherwise inflated from layout_equip_highlight_item. Reused children must be
     * TextViews.
     */
    public static void bindTexts(FlowLayout flowLayout, String[] texts) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String[].class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, texts}, argTypes, null, thunder, true, 17649)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, texts}, argTypes, null, thunder, true, 17649);
                return;
            }
        }
        ThunderUtil.canTrace(17649);
        int tagCount;
        int viewCount;
        int i;
        if (texts == null) {
            tagCount = 0;
        } else {
            tagCount = texts.length;
        }
        if (tagCount == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        viewCount = flowLayout.getChildCount();
        int total = Math.max(viewCount, tagCount);
        for (i = 0; i < total; i++) {
            if (i >= tagCount) {
                flowLayout.getChildAt(i).setVisibility(View.GONE);
            } else {
                TextView view;
                if (i >= viewCount) {
                    // reuse a cached highlight view before inflating a new one
                    view = (TextView) ViewCacheUtil.getInstance().pollCachedView();
                    if (view == null) {
                        view = (TextView) LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.layout_equip_highlight_item, flowLayout, false);
                    }
                    flowLayout.addView(view);
                } else {
                    view = (TextView) flowLayout.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                }
                view.setText(texts[i]);
            }
        }
    }

    public static void bindBuyerFees(LinearLayout vgFeeContent, JSONArray buyer_fee_list) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LinearLayout.class, JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{vgFeeContent, buyer_fee_list}, argTypes, null, thunder, true, 17687)) {
                ThunderUtil.dropVoid(new Object[]{vgFeeContent, buyer_fee_list}, argTypes, null, thunder, true, 17687);
                return;
            }
        }
        ThunderUtil.canTrace(17687);
        // Parses the raw buyer fee array into OrderFeeInfo objects first; a JSONException from the
        // parsing reaches the caller.
        bindFeeInfos(vgFeeContent, OrderFeeInfo.paramsBuyerFeeList(buyer_fee_list));
    }

    public static void bindFeeInfos(LinearLayout vgFeeContent, List<OrderFeeInfo> feeInfoList) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LinearLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{vgFeeContent, feeInfoList}, argTypes, null, thunder, true, 17688)) {
                ThunderUtil.dropVoid(new Object[]{vgFeeContent, feeInfoList}, argTypes, null, thunder, true, 17688);
                return;
            }
        }
        ThunderUtil.canTrace(17688);
        // Fee items are grouped by OrderFeeGroupInfo before display, so one row is shown per
        // group, not per fee item.
        List<OrderFeeGroupInfo> feeGroupInfoList = OrderFeeGroupInfo.Companion.transferToOrderFeeGroupInfoList(feeInfoList);
        bindFeeGroups(vgFeeContent, feeGroupInfoList);
    }

    public static void bindFeeGroups(LinearLayout vgFeeContent, List<OrderFeeGroupInfo> feeGroupInfoList) throws JSONException {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LinearLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{vgFeeContent, feeGroupInfoList}, argTypes, null, thunder, true, 17689)) {
                ThunderUtil.dropVoid(new Object[]{vgFeeContent, feeGroupInfoList}, argTypes, null, thunder, true, 17689);
                return;
            }
        }
        ThunderUtil.canTrace(17689);
        // The container is emptied on every call, including the empty case, so stale rows never
        // survive a rebind.
        vgFeeContent.removeAllViews();
        if (feeGroupInfoList == null || feeGroupInfoList.size() <= 0) {
            vgFeeContent.setVisibility(View.GONE);
            return;
        }
        // The divider is inflated with the container as root, so it is attached at once and always
        // sits above the first fee row.
        LayoutInflater.from(vgFeeContent.getContext()).inflate(R.layout.divider_line_content, vgFeeContent);
        for (OrderFeeGroupInfo feeGroupInfo : feeGroupInfoList) {
            View vFee = LayoutInflater.from(vgFeeContent.getContext()).inflate(R.layout.layout_poundage_detail, vgFeeContent, false);
            vgFeeContent.addView(vFee, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_label = (TextView) vFee.findViewById(R.id.tv_poundage_label);
            tv_label.setText(feeGroupInfo.getName());
            // The group price is taken in fen (cents). A positive value shows as the price unit
            // plus MoneyFormatter.formatCents(price). Zero and negative values take the second
            // branch: -1250 becomes "-", the unit and formatCents(1250), and 0 also gets the
            // leading minus.
            long price = feeGroupInfo.getPriceFen(true);
            String priceStr = price > 0 ? vgFeeContent.getContext().getString(R.string.price_unit) + MoneyFormatter.formatCents(price) : "-" + vgFeeContent.getContext().getString(R.string.price_unit) + MoneyFormatter.formatCents(Math.abs(price));
            SpannableStringBuilder text = new SpannableStringBuilder(priceStr);
            // A goods intervene discount takes priority over the generic discount. Its label comes
            // from the first fee item of the group, so the group's fee list must not be empty on
            // this path.
            if (feeGroupInfo.getGoodsInterveneDiscountedPrice() > 0) {
                text.append(QuickBuyHelper.INSTANCE.buildDiscountText(feeGroupInfo.getGoodsInterveneDiscountedPrice(), ((OrderFeeInfo) feeGroupInfo.getFeeInfoList().get(0)).goods_intervene_discounted_label));
            } else if (feeGroupInfo.isNeedShowDiscount()) {
                text.append(QuickBuyHelper.INSTANCE.buildDefaultPriceText(feeGroupInfo.getDiscountDiffValue(), true));
            }
            ((TextView) vFee.findViewById(R.id.tv_poundage_detail)).setText(text);
            // The help icon appears only on the appointed-buyer fee row, and only while the
            // default product config has a non-empty help value. The click opens that value
            // through the web page router.
            if ("appointed_buyer_poundage".equals(feeGroupInfo.getKey()) && !ProductContext.getDefaultFactory().getProductConfig().appointedAccountFeesHelp.isEmpty()) {
                vFee.findViewById(R.id.iv_question).setVisibility(View.VISIBLE);
                vFee.findViewById(R.id.iv_question).setOnClickListener(new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 17732)) {
                                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 17732);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(17732);
                        WebNavigator.PageRouter.openWebPage(v.getContext(), ProductContext.getDefaultFactory().getProductConfig().appointedAccountFeesHelp.getValue(), "");
                    }
                });
            }
        }
        vgFeeContent.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation and, on the positive button, switches HomeActivity to its me tab. The
     * dialog texts are left to DialogUtil.confirm.
     */
    public static void showGoToMeDialog(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 17692)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, null, thunder, true, 17692);
                return;
            }
        }
        ThunderUtil.canTrace(17692);
        DialogUtil.confirm(activity, "", "", "", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, Integer.valueOf(which)}, argTypes, this, thunder, false, 17815)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, Integer.valueOf(which)}, argTypes, this, thunder, false, 17815);
                        return;
                    }
                }
                ThunderUtil.canTrace(17815);
                HomeActivity.Companion.showTab(activity, "tab_me", null);
            }
        });
    }

    public static void setLightStatusBar(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 17706)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, null, thunder, true, 17706);
                return;
            }
        }
        ThunderUtil.canTrace(17706);
        // The vendor reflection path is tried first. Only when it fails does setStatusBarDark run,
        // and that method repeats the reflection attempt before it touches the system UI flags.
        if (activity != null && !activity.isFinishing() && !setMeizuStatusBarDark(activity.getWindow(), true)) {
            setStatusBarDark(activity, true);
        }
    }

    /**
     * Sets or clears a vendor dark-icon bit on the window's layout params through reflection. It
     * returns true only when every reflective step succeeds and the attributes are written back.
     * Any exception, such as a missing field on other devices, leaves the window unchanged and
     * returns false.
     */
    private static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Window.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{window, Boolean.valueOf(dark)}, argTypes, null, thunder, true, 17708)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{window, Boolean.valueOf(dark)}, argTypes, null, thunder, true, 17708)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17708);
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is read from a static field, hence the null receiver. The value is read
                // from the window's own params instance and changed with OR or AND-NOT, so other
                // vendor bits are kept.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Falls back to the standard system UI visibility flags when the vendor path is not available.
     * Nothing happens for a null or finishing activity.
     */
    @SuppressLint({"InlinedApi"})
    public static void setStatusBarDark(Activity activity, boolean dark) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, Boolean.valueOf(dark)}, argTypes, null, thunder, true, 17707)) {
                ThunderUtil.dropVoid(new Object[]{activity, Boolean.valueOf(dark)}, argTypes, null, thunder, true, 17707);
                return;
            }
        }
        ThunderUtil.canTrace(17707);
        if (activity != null && !activity.isFinishing() && !setMeizuStatusBarDark(activity.getWindow(), dark)) {
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            // Only the 8192 bit changes: -8193 is its bitwise complement, so the AND clears
            // exactly that bit and keeps every other visibility flag.
            if (dark) {
                ui |= 8192;
            } else {
                ui &= -8193;
            }
            decor.setSystemUiVisibility(ui);
        }
    }

    public static void disableItemAnimation(RecyclerView recyclerView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{RecyclerView.class};
            if (ThunderUtil.canDrop(new Object[]{recyclerView}, argTypes, null, thunder, true, 17709)) {
                ThunderUtil.dropVoid(new Object[]{recyclerView}, argTypes, null, thunder, true, 17709);
                return;
            }
        }
        ThunderUtil.canTrace(17709);
        // Zero durations make add, change, move and remove updates appear at once, and change
        // animations are switched off. The animator must be a SimpleItemAnimator, or the cast
        // throws; a null animator skips everything.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public static ColorStateList createTextColorStateList(int normalTextColor, int selectedTextColor) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(normalTextColor), Integer.valueOf(selectedTextColor)}, argTypes, null, thunder, true, 17710)) {
                return (ColorStateList) ThunderUtil.drop(new Object[]{Integer.valueOf(normalTextColor), Integer.valueOf(selectedTextColor)}, argTypes, null, thunder, true, 17710);
            }
        }
        ThunderUtil.canTrace(17710);
        // The first two state sets map to the selected colour and the next two to the normal
        // colour. A ColorStateList returns the colour of the first set that the view's state
        // matches, so order matters. The empty set at index 3 matches any state and acts as the
        // fallback.
        int[] colors = new int[]{selectedTextColor, selectedTextColor, normalTextColor, normalTextColor};
        int[][] states = new int[4][];
        states[0] = new int[]{16842913};
        states[1] = new int[]{16842919};
        states[2] = new int[]{16842910};
        states[3] = new int[0];
        return new ColorStateList(states, colors);
    }

    public static void expandHitArea(View view, int size) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(size)}, argTypes, null, thunder, true, 17714)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(size)}, argTypes, null, thunder, true, 17714);
                return;
            }
        }
        ThunderUtil.canTrace(17714);
        View parent = (View) view.getParent();
        // The work is posted to the parent so it runs after layout, when the hit rect is known.
        // The parent must be a View, or the cast throws.
        parent.post(() -> expandTouchArea(view, size, parent));
    }

    /**
     * Grows the view's hit rect by size pixels on every side and installs it as the parent's
     * TouchDelegate. A parent holds one delegate, so expanding a second child of the same parent
     * replaces the first one's.
     */
    private static void expandTouchArea(View view, int size, View parent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE, View.class};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(size), parent}, argTypes, null, thunder, true, 17722)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(size), parent}, argTypes, null, thunder, true, 17722);
                return;
            }
        }
        ThunderUtil.canTrace(17722);
        Rect rect = new Rect();
        view.getHitRect(rect);
        // Example: a child with hit rect (10,10)-(50,50) and size 8 gets the touch area
        // (2,2)-(58,58).
        rect.top -= size;
        rect.bottom += size;
        rect.left -= size;
        rect.right += size;
        parent.setTouchDelegate(new TouchDelegate(rect, view));
    }

    public static void showTipDelayed(FrameLayout layout, View view, String content, View.OnClickListener clickListener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FrameLayout.class, View.class, String.class, View.OnClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{layout, view, content, clickListener}, argTypes, null, thunder, true, 17719)) {
                ThunderUtil.dropVoid(new Object[]{layout, view, content, clickListener}, argTypes, null, thunder, true, 17719);
                return;
            }
        }
        ThunderUtil.canTrace(17719);
        // The tip is built 100 ms later on the layout's queue, giving the anchor view time to be
        // laid out before its location is read.
        layout.postDelayed(() -> showTipView(view, layout, content, clickListener), 100);
    }

    private static void showTipView(View view, FrameLayout layout, String content, View.OnClickListener clickListener) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, FrameLayout.class, String.class, View.OnClickListener.class};
            if (ThunderUtil.canDrop(new Object[]{view, layout, content, clickListener}, argTypes, null, thunder, true, 17721)) {
                ThunderUtil.dropVoid(new Object[]{view, layout, content, clickListener}, argTypes, null, thunder, true, 17721);
                return;
            }
        }
        ThunderUtil.canTrace(17721);
        // A tip already built for this view is shown again as it was. Its content and click
        // listener are not updated on later calls.
        Object tag = view.getTag(R.id.tag_view_tip);
        if (tag instanceof LayoutCustomTipsDialogBinding) {
            ((LayoutCustomTipsDialogBinding) tag).getRoot().setVisibility(View.VISIBLE);
            return;
        }
        // The anchor's position comes from ViewUtils.getLocationInParent relative to layout. Its
        // second value is the vertical offset used below to place the tip.
        int[] location = ViewUtils.getLocationInParent(layout, view);
        LayoutCustomTipsDialogBinding binding = LayoutCustomTipsDialogBinding.inflate(LayoutInflater.from(layout.getContext()), layout, false);
        binding.arrowDown.setVisibility(View.GONE);
        binding.arrowUp.setVisibility(View.VISIBLE);
        // The up arrow is repositioned and padded 10dp from its end only when its params belong to
        // a LinearLayout; otherwise it keeps the position from the layout file.
        ViewGroup.LayoutParams params = binding.arrowUp.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = 5;
            binding.arrowUp.setPadding(0, 0, DisplayUtil.dip2px(layout.getContext(), 10.0f), 0);
            binding.arrowUp.setLayoutParams(params);
        }
        TipsSpliteEquipPriceChangedBinding tipBinding = TipsSpliteEquipPriceChangedBinding.inflate(LayoutInflater.from(layout.getContext()), binding.llContent, false);
        tipBinding.tvContent.setText(content);
        tipBinding.btnAction.setOnClickListener(clickListener);
        binding.llContent.addView(tipBinding.getRoot());
        // The tip sits at the end of the FrameLayout with a 10dp end margin, matching the arrow's
        // 10dp end padding.
        ViewGroup.MarginLayoutParams tipParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END);
        tipParam.setMarginEnd(DisplayUtil.dip2px(layout.getContext(), 10.0f));
        layout.addView(binding.getRoot(), tipParam);
        // Placed 8dp below the anchor's bottom edge: its location's y plus its height plus 8dp.
        binding.getRoot().setY((float) (location[1] + view.getHeight() + DisplayUtil.dip2px(layout.getContext(), 8.0f)));
        // The binding is stored on the anchor view so later calls reuse the same tip instead of
        // adding another one.
        view.setTag(R.id.tag_view_tip, binding);
    }

    public static int getScreenHeightByOrientation(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 17712)) {
                return ((Integer) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 17712)).intValue();
            }
        }
        ThunderUtil.canTrace(17712);
        Point[] realSizes = new Point[2];
        // Configuration orientation 1 maps to slot 1 and every other value to slot 2. Slot 2
        // returns ScreenUtils.getScreenHeight at once.
        int ori = context.getResources().getConfiguration().orientation == 1 ? 1 : 2;
        if (2 <= ori) {
            return ScreenUtils.getScreenHeight(context);
        }
        // realSizes is created fresh on each call, so this check always passes and the real
        // display size is queried each time for slot 1.
        if (realSizes[ori] == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                return ScreenUtils.getScreenHeight(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getRealSize gives the full physical display size. The result can be larger than the
            // ScreenUtils height returned in the other branches.
            display.getRealSize(size);
            realSizes[ori] = size;
        }
        return realSizes[ori].y;
    }

    public static void showLoginAccount(TextView view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17713)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17713);
                return;
            }
        }
        ThunderUtil.canTrace(17713);
        // Three cases: a Huawei channel login shows a formatted line with the display name; a
        // channel login through OPPO, Xiaomi or Vivo takes the final branch; everything else shows
        // the plain login account.
        if (ChannelLoginManager.getInstance().isChannelLogin()
                && TextUtils.equals(ChannelLoginManager.getInstance().getChannelName(), Channel.HUAWEI.getChannelName())) {
            view.setText(String.format("\u5f53\u524d\u6388\u6743\u767b\u5f55\u7684\u534e\u4e3a\u8d26\u53f7\n%s",
                    LoginInformation.getCurrentDisplayName()));
        } else if (!TextUtils.equals(ChannelLoginManager.getInstance().getChannelName(), Channel.OPPO.getChannelName())
                && !TextUtils.equals(ChannelLoginManager.getInstance().getChannelName(), Channel.XIAOMI.getChannelName())
                && !TextUtils.equals(ChannelLoginManager.getInstance().getChannelName(), Channel.VIVO.getChannelName())
                || !ChannelLoginManager.getInstance().isChannelLogin()) {
            view.setText(LoginInformation.getLoginAccount());
        } else {
            // Reached only for an active channel login through OPPO, Xiaomi or Vivo. The display
            // name and the login account are both passed to the format call.
            view.setText(String.format("", LoginInformation.getCurrentDisplayName(), LoginInformation.getLoginAccount()));
        }
    }

    public static void updateMessageRedPoint(ProductContext productContext, MessageMenuView view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ProductContext.class, MessageMenuView.class};
            if (ThunderUtil.canDrop(new Object[]{productContext, view}, argTypes, null, thunder, true, 17715)) {
                ThunderUtil.dropVoid(new Object[]{productContext, view}, argTypes, null, thunder, true, 17715);
                return;
            }
        }
        ThunderUtil.canTrace(17715);
        // The dot shows when the cached new-message count is above zero or the private-chat dot
        // flag is set; only when both are off is it hidden. updateRedPoint below asks the cache a
        // single question instead.
        if (productContext.getCacheSource().getNewMsgNum() <= 0 && !productContext.getCacheSource().showPrivateChatRedDot()) {
            view.hideRedPoint();
        } else {
            view.showRedPoint();
        }
    }

    public static LoadingDialog createDialog(Context context, String message) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, message}, argTypes, null, thunder, true, 17698)) {
                return (LoadingDialog) ThunderUtil.drop(new Object[]{context, message}, argTypes, null, thunder, true, 17698);
            }
        }
        ThunderUtil.canTrace(17698);
        return new LoadingDialog(context, message);
    }

    public static LoadingDialog createDefaultDialog(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 17697)) {
                return (LoadingDialog) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 17697);
            }
        }
        ThunderUtil.canTrace(17697);
        // A null message is passed on, so LoadingDialog decides what a default dialog shows.
        return createDialog(context, null);
    }

    public static void setTabTypefaceListener(TabLayout tabLayout) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class};
            if (ThunderUtil.canDrop(new Object[]{tabLayout}, argTypes, null, thunder, true, 17695)) {
                ThunderUtil.dropVoid(new Object[]{tabLayout}, argTypes, null, thunder, true, 17695);
                return;
            }
        }
        ThunderUtil.canTrace(17695);
        // Selected tabs get typeface style 1 and unselected tabs style 0. The listener reacts only
        // to later selection changes, so a tab already selected when this is added keeps its
        // current typeface. Each tab's custom view must contain tv_tab_item, as the views from
        // createTabView and createTabViewWithPadding do.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 17557)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 17557);
                        return;
                    }
                }
                ThunderUtil.canTrace(17557);
                TextView textView = (TextView) tab.view.findViewById(R.id.tv_tab_item);
                textView.setTypeface(Typeface.defaultFromStyle(1));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{TabLayout.Tab.class};
                    if (ThunderUtil.canDrop(new Object[]{tab}, argTypes, this, thunder, false, 17558)) {
                        ThunderUtil.dropVoid(new Object[]{tab}, argTypes, this, thunder, false, 17558);
                        return;
                    }
                }
                ThunderUtil.canTrace(17558);
                TextView textView = (TextView) tab.view.findViewById(R.id.tv_tab_item);
                textView.setTypeface(Typeface.defaultFromStyle(0));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /** Sizes a status-bar placeholder view to the status bar's height. */
    public static void setStatusBarHeight(View statusBar) {
        // Without layout params there is no height to set. requestLayout makes the new height take
        // effect on the next layout pass.
        if (statusBar == null || statusBar.getLayoutParams() == null) {
            return;
        }
        statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(statusBar.getContext());
        statusBar.requestLayout();
    }

    /** Empties the tab row before a page fills it again. */
    public static void resetTabLayout(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
    }

    /** The toolbar message icon's dot: shown while the product's user data has unread messages. */
    public static void updateRedPoint(ProductContext product, MessageMenuView view) {
        // Null product or view makes this a no-op. The unread state comes from the product's cache
        // source.
        if (product == null || view == null) {
            return;
        }
        view.updateRedPoint(product.getCacheSource().hasUnreadMessage());
    }

    public static View createTabView(TabLayout tab, String title) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{tab, title}, argTypes, null, thunder, true, 17693)) {
                return (View) ThunderUtil.drop(new Object[]{tab, title}, argTypes, null, thunder, true, 17693);
            }
        }
        ThunderUtil.canTrace(17693);
        // Inflated against the TabLayout for layout params but not attached; the caller sets it as
        // a tab's custom view. Its tv_tab_item is what setTabTypefaceListener styles.
        View tabView = LayoutInflater.from(tab.getContext()).inflate(R.layout.layout_tab_item, tab, false);
        ((TextView) tabView.findViewById(R.id.tv_tab_item)).setText(title);
        return tabView;
    }

    public static View createTabViewWithPadding(TabLayout tabLayout, String tabTitle, boolean isPadding) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TabLayout.class, String.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{tabLayout, tabTitle, Boolean.valueOf(isPadding)}, argTypes, null, thunder, true, 17694)) {
                return (View) ThunderUtil.drop(new Object[]{tabLayout, tabTitle, Boolean.valueOf(isPadding)}, argTypes, null, thunder, true, 17694);
            }
        }
        ThunderUtil.canTrace(17694);
        View tabView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.layout_tab_item_new, tabLayout, false);
        ((TextView) tabView.findViewById(R.id.tv_tab_item)).setText(tabTitle);
        if (isPadding) {
            // Only the horizontal padding is set, to 15dp on each side; top and bottom keep the
            // values from layout_tab_item_new.
            tabView.setPadding(DisplayUtil.dip2px(tabLayout.getContext(), 15.0f), tabView.getPaddingTop(), DisplayUtil.dip2px(tabLayout.getContext(), 15.0f), tabView.getPaddingBottom());
        }
        return tabView;
    }

    public static void setEmptyText(FlowListView flowListView, String emptyText, int emptyResId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowListView.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowListView, emptyText, Integer.valueOf(emptyResId)}, argTypes, null, thunder, true, 17702)) {
                ThunderUtil.dropVoid(new Object[]{flowListView, emptyText, Integer.valueOf(emptyResId)}, argTypes, null, thunder, true, 17702);
                return;
            }
        }
        ThunderUtil.canTrace(17702);
        // Inflated with no parent, so the text view's params come from its own parent inside the
        // empty_result layout.
        View emptyView = LayoutInflater.from(flowListView.getContext()).inflate(R.layout.empty_result, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.textView1);
        textView.setText(emptyText);
        if (emptyResId > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, emptyResId, 0, 0);
        }
        // The 40dp top margin is applied only when that inner parent gives FrameLayout params;
        // otherwise the layout's margin stays.
        if (textView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(flowListView.getContext(), 40.0f);
            textView.setLayoutParams(params);
        }
        // FlowListView decides when the empty view is shown. This only installs a fresh one on
        // each call.
        flowListView.setEmptyView(emptyView);
    }

    public static void setEmptyViewText(FlowRecyclerView flowRecyclerView, String emptyText, int emptyResId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowRecyclerView.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowRecyclerView, emptyText, Integer.valueOf(emptyResId)}, argTypes, null, thunder, true, 17704)) {
                ThunderUtil.dropVoid(new Object[]{flowRecyclerView, emptyText, Integer.valueOf(emptyResId)}, argTypes, null, thunder, true, 17704);
                return;
            }
        }
        ThunderUtil.canTrace(17704);
        // Always adjusts the top margin, unlike callers of setEmptyViewInternal that can pass
        // false.
        setEmptyViewInternal(flowRecyclerView, emptyText, emptyResId, true);
    }

    public static void setEmptyViewInternal(FlowRecyclerView flowRecyclerView, String emptyText, int emptyResId, boolean isAdjustMargin) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowRecyclerView.class, String.class, Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowRecyclerView, emptyText, Integer.valueOf(emptyResId), Boolean.valueOf(isAdjustMargin)}, argTypes, null, thunder, true, 17703)) {
                ThunderUtil.dropVoid(new Object[]{flowRecyclerView, emptyText, Integer.valueOf(emptyResId), Boolean.valueOf(isAdjustMargin)}, argTypes, null, thunder, true, 17703);
                return;
            }
        }
        ThunderUtil.canTrace(17703);
        // Only the inner TextView of the inflated empty_result layout is used; the rest of that
        // layout is not kept.
        TextView textView = (TextView) LayoutInflater.from(flowRecyclerView.getContext()).inflate(R.layout.empty_result, null).findViewById(R.id.textView1);
        textView.setText(emptyText);
        if (emptyResId > 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, emptyResId, 0, 0);
        }
        // The margin check reads the params the TextView got inside empty_result, before
        // Utils.removeFromParent runs.
        if (isAdjustMargin && textView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = DisplayUtil.dip2px(flowRecyclerView.getContext(), 40.0f);
            textView.setLayoutParams(params);
        }
        // The view starts GONE, so FlowRecyclerView decides when to show it.
        textView.setVisibility(View.GONE);
        flowRecyclerView.setEmptyView((TextView) Utils.removeFromParent(textView));
    }

    public static void showTexts(FlowLayout flowLayout, String[] texts) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String[].class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, texts}, argTypes, null, thunder, true, 17639)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, texts}, argTypes, null, thunder, true, 17639);
                return;
            }
        }
        ThunderUtil.canTrace(17639);
        // Zero for every style and layout argument: the default highlight item layout with its own
        // background and text colour.
        showTextsStyled(flowLayout, texts, 0, 0, 0, 0);
    }

    /**
     * Same reuse scheme as bindTags for plain strings, with optional restyling. A zero
     * backgroundId or textColorId leaves a reused view with whatever background or colour it had
     * before.
     */
    public static void showTextsStyled(FlowLayout flowLayout, String[] texts, @DrawableRes int backgroundId, @ColorRes int textColorId, int overrideLayoutId, int layoutId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, texts, Integer.valueOf(backgroundId), Integer.valueOf(textColorId), Integer.valueOf(overrideLayoutId), Integer.valueOf(layoutId)}, argTypes, null, thunder, true, 17644)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, texts, Integer.valueOf(backgroundId), Integer.valueOf(textColorId), Integer.valueOf(overrideLayoutId), Integer.valueOf(layoutId)}, argTypes, null, thunder, true, 17644);
                return;
            }
        }
        ThunderUtil.canTrace(17644);
        int tagCount;
        int viewCount;
        int i;
        if (texts == null) {
            tagCount = 0;
        } else {
            tagCount = texts.length;
        }
        if (tagCount == 0) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        viewCount = flowLayout.getChildCount();
        int total = Math.max(viewCount, tagCount);
        for (i = 0; i < total; i++) {
            if (i >= tagCount) {
                flowLayout.getChildAt(i).setVisibility(View.GONE);
            } else {
                TextView textView;
                if (i >= viewCount) {
                    int normalLayoutId;
                    // Layout choice for new views only: a positive overrideLayoutId wins, then a
                    // non-zero layoutId, then layout_equip_highlight_item. Example: (0, 0) gives
                    // the default, and (R1, R2) gives R1. Reused children keep the layout they
                    // were inflated from.
                    if (layoutId == 0) {
                        normalLayoutId = R.layout.layout_equip_highlight_item;
                    } else {
                        normalLayoutId = layoutId;
                    }
                    if (overrideLayoutId > 0) {
                        normalLayoutId = overrideLayoutId;
                    }
                    textView = (TextView) LayoutInflater.from(flowLayout.getContext()).inflate(normalLayoutId, flowLayout, false);
                    flowLayout.addView(textView);
                } else {
                    textView = (TextView) flowLayout.getChildAt(i);
                    textView.setVisibility(View.VISIBLE);
                }
                if (backgroundId != 0) {
                    textView.setBackgroundResource(backgroundId);
                }
                if (textColorId != 0) {
                    textView.setTextColor(ContextCompat.getColor(flowLayout.getContext(), textColorId));
                }
                textView.setText(texts[i]);
            }
        }
    }

    public static void showHighlights(FlowLayout layout, ComplexHighLights[] addLights) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, ComplexHighLights[].class};
            if (ThunderUtil.canDrop(new Object[]{layout, addLights}, argTypes, null, thunder, true, 17640)) {
                ThunderUtil.dropVoid(new Object[]{layout, addLights}, argTypes, null, thunder, true, 17640);
                return;
            }
        }
        ThunderUtil.canTrace(17640);
        // No padding and a corner radius of 5, given in pixels to the GradientDrawable used for
        // highlights with their own colours.
        showHighlightsStyled(layout, addLights, false, 5);
    }

    public static void showHighlightsStyled(FlowLayout layout, ComplexHighLights[] addLights, boolean hasPadding, int radius) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, ComplexHighLights[].class, Boolean.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{layout, addLights, Boolean.valueOf(hasPadding), Integer.valueOf(radius)}, argTypes, null, thunder, true, 17641)) {
                ThunderUtil.dropVoid(new Object[]{layout, addLights, Boolean.valueOf(hasPadding), Integer.valueOf(radius)}, argTypes, null, thunder, true, 17641);
                return;
            }
        }
        ThunderUtil.canTrace(17641);
        // Supplies the default highlight layout, red highlight text colour and bg_hightlight
        // background to the resource variant.
        showHighlightsWithRes(layout, addLights, hasPadding, radius, R.layout.layout_equip_highlight_item, R.color.color_red_highlight, R.drawable.bg_hightlight);
    }

    public static void showHighlightsWithRes(FlowLayout layout, ComplexHighLights[] addLights, boolean hasPadding, int radius, @LayoutRes int resId, @ColorRes int colorId, @DrawableRes int bgResId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, ComplexHighLights[].class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{layout, addLights, Boolean.valueOf(hasPadding), Integer.valueOf(radius), Integer.valueOf(resId), Integer.valueOf(colorId), Integer.valueOf(bgResId)}, argTypes, null, thunder, true, 17642)) {
                ThunderUtil.dropVoid(new Object[]{layout, addLights, Boolean.valueOf(hasPadding), Integer.valueOf(radius), Integer.valueOf(resId), Integer.valueOf(colorId), Integer.valueOf(bgResId)}, argTypes, null, thunder, true, 17642);
                return;
            }
        }
        ThunderUtil.canTrace(17642);
        // Wraps the arguments in a HighlightStyle; all other style fields keep their defaults, so
        // no alpha, star icons on, and padding of 16 by 12 pixels when hasPadding is set.
        showHighlightsByStyle(layout, addLights, new HighlightStyle(hasPadding, radius, resId, colorId, bgResId));
    }

    /**
     * Renders each highlight into the FlowLayout at the same index, reusing, replacing or
     * appending children. A highlight may draw itself through createHighlight; otherwise a
     * TextView from style.layoutRes is styled from the ComplexHighLights data and the
     * HighlightStyle. Surplus children are set GONE, and null or empty input hides the layout.
     */
    public static void showHighlightsByStyle(FlowLayout layout, IHighlight[] addLights, HighlightStyle style) {
        int highlightCount;
        int childCount;
        int i;
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, IHighlight[].class, HighlightStyle.class};
            if (ThunderUtil.canDrop(new Object[]{layout, addLights, style}, argTypes, null, thunder, true, 17643)) {
                ThunderUtil.dropVoid(new Object[]{layout, addLights, style}, argTypes, null, thunder, true, 17643);
                return;
            }
        }
        ThunderUtil.canTrace(17643);
        if (addLights == null) {
            highlightCount = 0;
        } else {
            highlightCount = addLights.length;
        }
        if (highlightCount == 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        childCount = layout.getChildCount();
        int total = Math.max(childCount, highlightCount);
        for (i = 0; i < total; i++) {
            if (i >= highlightCount) {
                layout.getChildAt(i).setVisibility(View.GONE);
            } else {
                IHighlight highlight = addLights[i];
                // the tag of a reused child holds the class it was created for
                boolean isTypeChanged;
                // A child at this index is reused only when its tag is the very Class object of
                // the highlight. Any other tag marks it for replacement at the same index.
                if (i < childCount && layout.getChildAt(i).getTag() != highlight.getClass()) {
                    isTypeChanged = true;
                } else {
                    isTypeChanged = false;
                }
                TextView textView;
                if (i < childCount && !isTypeChanged) {
                    View oldView = layout.getChildAt(i);
                    // A non-null result means the highlight updated the old view itself, so the
                    // default styling below is skipped for this index.
                    if (highlight.createHighlight(oldView, layout) != null) {
                        continue;
                    }
                    textView = (TextView) oldView;
                } else {
                    // A null result from createHighlight means the highlight has no custom view,
                    // so the default TextView from style.layoutRes is used and styled below.
                    View view = highlight.createHighlight(null, layout);
                    if (view == null) {
                        textView = (TextView) LayoutInflater.from(layout.getContext()).inflate(style.layoutRes, layout, false);
                        view = textView;
                    } else {
                        textView = null;
                    }
                    // The tag stored is the class of the view itself, and the check above compares
                    // tags with the class of the highlight.
                    view.setTag(view.getClass());
                    // A replaced child is removed and the new view inserted at the same index, so
                    // the order of the other children is kept. Without a type change the index is
                    // past the last child, so appending puts it in place.
                    if (isTypeChanged) {
                        layout.removeViewAt(i);
                        layout.addView(view, i);
                    } else {
                        layout.addView(view);
                    }
                }
                // textView is null only for custom views from createHighlight; those get no
                // default styling and no text.
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    // Any highlight that reaches this point must be a ComplexHighLights, because
                    // the cast sits outside the try block.
                    ComplexHighLights complexHighLights = (ComplexHighLights) highlight;
                    try {
                        // Background priority: a positive style.backgroundColorRes (a drawable
                        // resource despite its name), then style.backgroundRes when the highlight
                        // has no bg_color, then a GradientDrawable built from the highlight's own
                        // colours.
                        if (style.backgroundColorRes > 0) {
                            textView.setBackgroundResource(style.backgroundColorRes);
                        } else if (TextUtils.isEmpty(complexHighLights.bg_color)) {
                            textView.setBackgroundResource(style.backgroundRes);
                        } else {
                            GradientDrawable boder = new GradientDrawable();
                            boder.setCornerRadius((float) style.cornerRadius);
                            float alpha = style.backgroundAlpha;
                            // Alpha is applied only strictly between 0 and 1. The default 1.0
                            // leaves the drawable opaque, and 0.6 gives round(153.0) = 153 of 255.
                            if (alpha < 1.0f && alpha > 0.0f) {
                                boder.setAlpha(Math.round(alpha * 255.0f));
                            }
                            // In dark mode a dark-mode border colour is used when present.
                            // Otherwise the normal border colour is used if there is one, and with
                            // neither the drawable has no stroke. The stroke is 1 pixel wide.
                            if (TextUtils.isEmpty(complexHighLights.bg_border_color_dark_mode) || !DarkModeManager.INSTANCE.isDarkMode()) {
                                if (!TextUtils.isEmpty(complexHighLights.bg_border_color)) {
                                    boder.setStroke(1, ColorParser.INSTANCE.parseColor(complexHighLights.bg_border_color));
                                }
                            } else {
                                boder.setStroke(1, ColorParser.INSTANCE.parseColor(complexHighLights.bg_border_color_dark_mode));
                            }
                            // The fill follows the same rule: the dark-mode colour only in dark
                            // mode and only when present, otherwise bg_color.
                            if (!DarkModeManager.INSTANCE.isDarkMode() || TextUtils.isEmpty(complexHighLights.bg_color_dark_mode)) {
                                boder.setColor(ColorParser.INSTANCE.parseColor(complexHighLights.bg_color));
                            } else {
                                boder.setColor(ColorParser.INSTANCE.parseColor(complexHighLights.bg_color_dark_mode));
                            }
                            textView.setBackground(boder);
                        }
                        // Text colour priority: a positive style.textColor through the skin, then
                        // style.textColorRes when the highlight has no font_color, then the
                        // highlight's own colour or its dark-mode variant in dark mode.
                        if (style.textColor > 0) {
                            textView.setTextColor(DarkModeManager.INSTANCE.getSkinColor(style.textColor));
                        } else if (TextUtils.isEmpty(complexHighLights.font_color)) {
                            textView.setTextColor(DarkModeManager.INSTANCE.getSkinColor(style.textColorRes));
                        } else if (!DarkModeManager.INSTANCE.isDarkMode() || TextUtils.isEmpty(complexHighLights.font_color_dark_mode)) {
                            textView.setTextColor(ColorParser.INSTANCE.parseColor(complexHighLights.font_color));
                        } else {
                            textView.setTextColor(ColorParser.INSTANCE.parseColor(complexHighLights.font_color_dark_mode));
                        }
                        // Typeface style 0 is reset on every bind, so a reused view does not keep
                        // a typeface set earlier.
                        textView.setTypeface(Typeface.defaultFromStyle(0));
                        // The star icon needs both icon_type "star" and style.showStarIcon;
                        // "lineup" always gets the fire icon. Any other type clears compound
                        // drawables, so a reused view loses an old icon.
                        if ("star".equals(complexHighLights.icon_type) && style.showStarIcon) {
                            TextViewKt.setLeftDrawable(textView, R.drawable.ic_hl_star);
                            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(textView.getContext(), 3.0f));
                        } else if ("lineup".equals(complexHighLights.icon_type)) {
                            TextViewKt.setLeftDrawable(textView, R.drawable.ic_hl_fire);
                            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(textView.getContext(), 3.0f));
                        } else {
                            textView.setCompoundDrawables(null, null, null, null);
                        }
                        // Padding is set only when hasPadding is on. A padding of zero or less
                        // falls back to 16 pixels horizontally and 12 vertically; a positive value
                        // is used on all four sides.
                        if (style.hasPadding) {
                            if (style.padding <= 0) {
                                textView.setPadding(16, 12, 16, 12);
                            } else {
                                textView.setPadding(style.padding, style.padding, style.padding, style.padding);
                            }
                        }
                        // Unit 0 of setTextSize takes the value as pixels, matching the sp2px
                        // results callers store in textSize. A zero size keeps the layout's own
                        // size.
                        if (style.textSize > 0.0f) {
                            textView.setTextSize(0, style.textSize);
                        }
                    } catch (Exception e) {
                        // A bad colour string or other styling failure is reported and the rest of
                        // the styling for this view is skipped, but the text below is still set.
                        MainThreadErrorCatcher.reportException(e);
                    }
                    textView.setText(complexHighLights.name);
                }
            }
        }
    }

    public static void setViewSize(View view, int width, int height) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(width), Integer.valueOf(height)}, argTypes, null, thunder, true, 17718)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(width), Integer.valueOf(height)}, argTypes, null, thunder, true, 17718);
                return;
            }
        }
        ThunderUtil.canTrace(17718);
        // Existing params are changed in place so their type and margins are kept. Only a view
        // without params gets fresh plain ViewGroup.LayoutParams.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
            return;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public static void showDynamicTags(FlowLayout layout, List<Equip.DynamicTag> tags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{layout, tags}, argTypes, null, thunder, true, 17645)) {
                ThunderUtil.dropVoid(new Object[]{layout, tags}, argTypes, null, thunder, true, 17645);
                return;
            }
        }
        ThunderUtil.canTrace(17645);
        // Dynamic tags are converted to the common tag model and bound with the shared tag binder,
        // using the dynamic tag layout for new views.
        bindTags(layout, FlowLayoutCommonTags.Companion.fromEquipDynamicTags(tags), R.layout.layout_equip_dynamic_tag);
    }

    public static void showHighlightList(FlowLayout flowLayout, List<IHighlight> list, boolean useDefaultStyle, boolean isLevelUp) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, List.class, Boolean.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, list, Boolean.valueOf(useDefaultStyle), Boolean.valueOf(isLevelUp)}, argTypes, null, thunder, true, 17638)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, list, Boolean.valueOf(useDefaultStyle), Boolean.valueOf(isLevelUp)}, argTypes, null, thunder, true, 17638);
                return;
            }
        }
        ThunderUtil.canTrace(17638);
        // Base list style: 14sp text in pixels, 4dp padding on all sides, the list highlight
        // background and colorPrimaryNew1 text for highlights without their own colour.
        HighlightStyle style = new HighlightStyle();
        style.textSize = DisplayUtil.sp2px(flowLayout.getContext(), 14.0f);
        style.hasPadding = true;
        style.padding = DisplayUtil.dip2px(flowLayout.getContext(), 4.0f);
        style.backgroundRes = R.drawable.bg_hightlight_in_list;
        style.textColorRes = R.color.colorPrimaryNew1;
        // The level-up look adds a 4dp corner and 0.6 alpha, which shows only on highlights that
        // bring their own bg_color and so get a GradientDrawable.
        if (isLevelUp) {
            style.cornerRadius = DisplayUtil.dip2px(flowLayout.getContext(), 4.0f);
            style.backgroundAlpha = 0.6f;
        }
        // The default look overrides background and text for every default-rendered highlight:
        // white text, the reinforce gradient, and no star icon.
        if (useDefaultStyle) {
            style.textColor = R.color.white_without_skin;
            style.backgroundColorRes = R.drawable.gradient_reinforce_card_equip_highlight;
            style.showStarIcon = false;
        }
        // list must not be null; callers in this class replace a null list with an empty one
        // first.
        showHighlightsByStyle(flowLayout, (IHighlight[]) list.toArray(new IHighlight[list.size()]), style);
    }

    public static boolean anyVisible(View... views) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View[].class};
            if (ThunderUtil.canDrop(new Object[]{views}, argTypes, null, thunder, true, 17663)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{views}, argTypes, null, thunder, true, 17663)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17663);
        // Returns on the first VISIBLE view. INVISIBLE and GONE both count as not visible, and an
        // empty argument list returns false. The array and its elements must not be null.
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public static void setAlphaAll(float alpha, View... views) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Float.TYPE, View[].class};
            if (ThunderUtil.canDrop(new Object[]{Float.valueOf(alpha), views}, argTypes, null, thunder, true, 17679)) {
                ThunderUtil.dropVoid(new Object[]{Float.valueOf(alpha), views}, argTypes, null, thunder, true, 17679);
                return;
            }
        }
        ThunderUtil.canTrace(17679);
        // A null array is ignored, but each element in a non-null array must be non-null.
        if (views != null) {
            int length = views.length;
            for (int i = 0; i < length; i++) {
                views[i].setAlpha(alpha);
            }
        }
    }

    /**
     * Returns a drawable id, or -1 when no icon should be shown. The four channel icons win first
     * and ignore the product's hidePlatformIcon flag. Only platform 2, 1 and 3 map to icons, and
     * only when the flag is off. Example: channel Vivo with platform 2 and the flag on still gives
     * the Vivo icon.
     */
    public static int getPlatformIcon(int platform, String channel, String productName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(platform), channel, productName}, argTypes, null, thunder, true, 17701)) {
                return ((Integer) ThunderUtil.drop(new Object[]{Integer.valueOf(platform), channel, productName}, argTypes, null, thunder, true, 17701)).intValue();
            }
        }
        ThunderUtil.canTrace(17701);
        boolean hideIcon = false;
        if (!TextUtils.isEmpty(productName)) {
            // With an empty productName the flag stays false and no product config is looked up.
            hideIcon = ProductContext.getOrCreateFactory(productName).getProductConfig().hidePlatformIcon.isEnabled();
        }
        if (TextUtils.equals(channel, Channel.XIAOMI.getChannelName())) {
            return R.drawable.icon_xiaomi;
        }
        if (TextUtils.equals(channel, Channel.OPPO.getChannelName())) {
            return R.drawable.icon_oppo;
        }
        if (TextUtils.equals(channel, Channel.VIVO.getChannelName())) {
            return R.drawable.icon_vivo;
        }
        if (TextUtils.equals(channel, Channel.HUAWEI.getChannelName())) {
            return R.drawable.icon_huawei;
        }
        // Any platform value other than 1, 2 or 3 gives -1 whatever the flag says.
        if (platform == 2) {
            if (hideIcon) {
                return -1;
            }
            return R.drawable.ic_android;
        } else if (platform == 1) {
            if (hideIcon) {
                return -1;
            }
            return R.drawable.ic_ios;
        } else if (platform != 3) {
            return -1;
        } else {
            if (hideIcon) {
                return -1;
            }
            return R.drawable.ic_pc;
        }
    }

    /**
     * Shows or hides the icon on the view itself. The channel icons match getPlatformIcon, but the
     * platform mapping adds a special case for products where isHy() is true. A null view is
     * ignored.
     */
    public static void setPlatformIcon(ImageView view, int platform, String channel, String productName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{ImageView.class, Integer.TYPE, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{view, Integer.valueOf(platform), channel, productName}, argTypes, null, thunder, true, 17700)) {
                ThunderUtil.dropVoid(new Object[]{view, Integer.valueOf(platform), channel, productName}, argTypes, null, thunder, true, 17700);
                return;
            }
        }
        ThunderUtil.canTrace(17700);
        if (view == null) {
            return;
        }
        ProductContext productContext;
        boolean hideIcon;
        if (!TextUtils.isEmpty(productName)) {
            productContext = ProductContext.getOrCreateFactory(productName);
            hideIcon = productContext.getProductConfig().hidePlatformIcon.isEnabled();
        } else {
            productContext = null;
            hideIcon = false;
        }
        if (TextUtils.equals(channel, Channel.XIAOMI.getChannelName())) {
            view.setImageResource(R.drawable.icon_xiaomi);
            view.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(channel, Channel.OPPO.getChannelName())) {
            view.setImageResource(R.drawable.icon_oppo);
            view.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(channel, Channel.VIVO.getChannelName())) {
            view.setImageResource(R.drawable.icon_vivo);
            view.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(channel, Channel.HUAWEI.getChannelName())) {
            view.setImageResource(R.drawable.icon_huawei);
            view.setVisibility(View.VISIBLE);
        } else {
            int iconRes = R.drawable.ic_pc;
            int shownRes = -1;
            // For those products platform 3 keeps the pc icon and every other value, including
            // unknown ones, gets the mobile platform icon. Example: platform 7 shows the mobile
            // icon here, while for other products it maps to -1 and hides the view.
            if (productContext != null && productContext.isHy()) {
                if (platform != 3) {
                    iconRes = R.drawable.hy_icon_mobile_platform;
                }
            } else if (platform == 2) {
                iconRes = R.drawable.ic_android;
            } else if (platform == 1) {
                iconRes = R.drawable.ic_ios;
            } else if (platform != 3) {
                iconRes = -1;
            }
            if (!hideIcon) {
                shownRes = iconRes;
            }
            // The view is shown only for a positive resource id. A hidden platform or unknown
            // value gives -1 and sets the view GONE instead of leaving an old icon.
            if (shownRes > 0) {
                view.setImageResource(shownRes);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void showNormalHighlights(FlowLayout flowLayout, Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip}, argTypes, null, thunder, true, 17636)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, equip}, argTypes, null, thunder, true, 17636);
                return;
            }
        }
        ThunderUtil.canTrace(17636);
        // A null list becomes empty, which makes showHighlightsByStyle hide the layout.
        List<ComplexHighLights> normalHighlights = equip.getNormalHighLightList();
        if (normalHighlights == null) {
            normalHighlights = new ArrayList<>();
        }
        HighlightStyle style = new HighlightStyle();
        // Same base style as showHighlightList but with 12sp text, and no level-up corner or
        // alpha.
        style.textSize = DisplayUtil.sp2px(flowLayout.getContext(), 12.0f);
        style.hasPadding = true;
        style.padding = DisplayUtil.dip2px(flowLayout.getContext(), 4.0f);
        style.backgroundRes = R.drawable.bg_hightlight_in_list;
        style.textColorRes = R.color.colorPrimaryNew1;
        // Either reinforced highlights or the special-highlight flag switches to the
        // white-on-gradient look without star icons.
        if (equip.reinforceHighLights() || equip.is_show_special_highlight) {
            style.textColor = R.color.white_without_skin;
            style.backgroundColorRes = R.drawable.gradient_reinforce_card_equip_highlight;
            style.showStarIcon = false;
        }
        showHighlightsByStyle(flowLayout, (IHighlight[]) normalHighlights.toArray(new ComplexHighLights[normalHighlights.size()]), style);
    }

    public static void showReinforceHighlights(FlowLayout flowLayout, Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip}, argTypes, null, thunder, true, 17635)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, equip}, argTypes, null, thunder, true, 17635);
                return;
            }
        }
        ThunderUtil.canTrace(17635);
        // Same style rules as showNormalHighlights, but drawn from the full highlight list, which
        // may hold custom IHighlight types that render their own views.
        List<IHighlight> highLightList = equip.getHighLightList();
        if (highLightList == null) {
            highLightList = new ArrayList<>();
        }
        HighlightStyle style = new HighlightStyle();
        style.textSize = DisplayUtil.sp2px(flowLayout.getContext(), 12.0f);
        style.hasPadding = true;
        style.padding = DisplayUtil.dip2px(flowLayout.getContext(), 4.0f);
        style.backgroundRes = R.drawable.bg_hightlight_in_list;
        style.textColorRes = R.color.colorPrimaryNew1;
        if (equip.reinforceHighLights() || equip.is_show_special_highlight) {
            style.textColor = R.color.white_without_skin;
            style.backgroundColorRes = R.drawable.gradient_reinforce_card_equip_highlight;
            style.showStarIcon = false;
        }
        showHighlightsByStyle(flowLayout, (IHighlight[]) highLightList.toArray(new IHighlight[highLightList.size()]), style);
    }

    public static void showEquipHighlights(FlowLayout flowLayout, Equip equip, boolean isEquipScene) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip, Boolean.valueOf(isEquipScene)}, argTypes, null, thunder, true, 17637)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, equip, Boolean.valueOf(isEquipScene)}, argTypes, null, thunder, true, 17637);
                return;
            }
        }
        ThunderUtil.canTrace(17637);
        List<IHighlight> highLightList = equip.getHighLightList(isEquipScene);
        // isEquipScene both selects the list from the equipment and turns on the level-up corner
        // and alpha in showHighlightList.
        showHighlightList(flowLayout, highLightList == null ? new ArrayList<>() : highLightList, equip.reinforceHighLights() || equip.is_show_special_highlight, isEquipScene);
    }

    /**
     * Returns how many attribute rows were bound, or 0 when the equipment does not show basic
     * attributes.
     */
    public static int showEquipAttrs(FlowLayout flowLayout, Equip equip, @LayoutRes int resId, int maxSize) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip, Integer.valueOf(resId), Integer.valueOf(maxSize)}, argTypes, null, thunder, true, 17660)) {
                return ((Integer) ThunderUtil.drop(new Object[]{flowLayout, equip, Integer.valueOf(resId), Integer.valueOf(maxSize)}, argTypes, null, thunder, true, 17660)).intValue();
            }
        }
        ThunderUtil.canTrace(17660);
        if (equip.showEquipBasicAttrs()) {
            flowLayout.removeAllViews();
            List<BasicAttrs> list = equip.getOtherInfo().copyBasicAttrsList();
            // The list is cut only for a positive maxSize no larger than the list. Seven
            // attributes with maxSize 4 bind the first four and return 4; maxSize -1 binds all of
            // them.
            if (list.size() >= maxSize && maxSize > 0) {
                list = list.subList(0, maxSize);
            }
            bindBasicAttrs(flowLayout, list, resId);
            return list.size();
        }
        // The layout is hidden here but its old children stay; showEquipAttrsCount removes them in
        // this case too.
        flowLayout.setVisibility(View.GONE);
        return 0;
    }

    public static int showEquipAttrsCount(FlowLayout flowLayout, Equip equip, @LayoutRes int resId, int maxSize) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class, Integer.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip, Integer.valueOf(resId), Integer.valueOf(maxSize)}, argTypes, null, thunder, true, 17661)) {
                return ((Integer) ThunderUtil.drop(new Object[]{flowLayout, equip, Integer.valueOf(resId), Integer.valueOf(maxSize)}, argTypes, null, thunder, true, 17661)).intValue();
            }
        }
        ThunderUtil.canTrace(17661);
        // Children are removed before the check, so this variant also leaves no old rows behind
        // when the equipment shows no basic attributes.
        flowLayout.removeAllViews();
        if (equip.showEquipBasicAttrs()) {
            List<BasicAttrs> list = equip.getOtherInfo().copyBasicAttrsList();
            if (list.size() >= maxSize && maxSize > 0) {
                list = list.subList(0, maxSize);
            }
            bindBasicAttrs(flowLayout, list, resId);
            return list.size();
        }
        flowLayout.setVisibility(View.GONE);
        return 0;
    }

    public static int showEquipAttrsForRole(FlowLayout flowLayout, Equip equip, ProductContext equipProductFactory) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, Equip.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equip, equipProductFactory}, argTypes, null, thunder, true, 17659)) {
                return ((Integer) ThunderUtil.drop(new Object[]{flowLayout, equip, equipProductFactory}, argTypes, null, thunder, true, 17659)).intValue();
            }
        }
        ThunderUtil.canTrace(17659);
        // Row layout by product: yjwujian first, then di, otherwise the default. -1 means no row
        // limit.
        return showEquipAttrs(flowLayout, equip, equipProductFactory.isYjwujian() ? R.layout.list_item_yjwujian_equip_attr_info : equipProductFactory.isDi() ? R.layout.list_item_di_equip_attr_info : R.layout.list_item_equip_attr_info, -1);
    }

    public static boolean hasBasicAttrs(Equip equip) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, null, thunder, true, 17662)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{equip}, argTypes, null, thunder, true, 17662)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17662);
        ProductFactoryKt equipProductFactory = ProductContext.getOrCreateFactory(equip.product);
        // False unless a product factory exists, the equipment show-style config group is enabled
        // for it, and the other info has basic_attrs.
        if (equipProductFactory == null || !EquipShowStyleConfigGroup.Companion.isEnabledFor(equipProductFactory) || equip.getOtherInfo() == null || equip.getOtherInfo().basic_attrs == null) {
            return false;
        }
        int attrsCount = -1;
        try {
            // basic_attrs is serialised with toString and parsed again to count entries. A parse
            // failure leaves -1 and an empty array leaves 0; both return false.
            attrsCount = new JSONArray(equip.getOtherInfo().basic_attrs.toString()).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (attrsCount > 0) {
            return true;
        }
        return false;
    }

    public static void showAttrsFromJson(FlowLayout flowLayout, String equipBasicAttrs, String product) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{FlowLayout.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{flowLayout, equipBasicAttrs, product}, argTypes, null, thunder, true, 17664)) {
                ThunderUtil.dropVoid(new Object[]{flowLayout, equipBasicAttrs, product}, argTypes, null, thunder, true, 17664);
                return;
            }
        }
        ThunderUtil.canTrace(17664);
        ProductFactoryKt equipProductFactory = ProductContext.getOrCreateFactory(product);
        // When the product is not enabled for this style, nothing changes: the layout keeps its
        // children and visibility.
        if (equipProductFactory != null && EquipShowStyleConfigGroup.Companion.isEnabledFor(equipProductFactory)) {
            flowLayout.removeAllViews();
            JSONArray attrsArray;
            try {
                // Invalid JSON hides the layout after its children have been removed. A valid
                // empty array still reaches bindBasicAttrs, which hides the layout too.
                attrsArray = new JSONArray(equipBasicAttrs);
            } catch (Exception e) {
                e.printStackTrace();
                flowLayout.setVisibility(View.GONE);
                return;
            }
            // Only yjwujian products get their own row layout here; the di layout chosen in
            // showEquipAttrsForRole is not used on this path.
            bindBasicAttrs(flowLayout, AttrsParser.parseBasicAttrs(attrsArray), ProductContext.getOrCreateFactory(product).isYjwujian() ? R.layout.list_item_yjwujian_equip_attr_info : R.layout.list_item_equip_attr_info);
        }
    }

    public static View createEmptyView(Context context, String hint, int emptyIcon) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, String.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{context, hint, Integer.valueOf(emptyIcon)}, argTypes, null, thunder, true, 17696)) {
                return (View) ThunderUtil.drop(new Object[]{context, hint, Integer.valueOf(emptyIcon)}, argTypes, null, thunder, true, 17696);
            }
        }
        ThunderUtil.canTrace(17696);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_result, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.textView1);
        textView.setText(hint);
        // The icon is always applied; an id of 0 leaves the text view without a top drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, emptyIcon, 0, 0);
        return emptyView;
    }

    public static void bindDialogItems(Context context, LinearLayout layout, List<BaseSaleActivity.DialogItem> items) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, LinearLayout.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{context, layout, items}, argTypes, null, thunder, true, 17720)) {
                ThunderUtil.dropVoid(new Object[]{context, layout, items}, argTypes, null, thunder, true, 17720);
                return;
            }
        }
        ThunderUtil.canTrace(17720);
        // Appends to the layout without clearing it. items must not be null.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            BaseSaleActivity.DialogItem item = items.get(i);
            View customView = item.customView;
            // A custom view is added as it is, full width, and none of the text fields of the item
            // are used.
            if (customView != null) {
                layout.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog_item, layout, false);
                LayoutCustomDialogItemBinding binding = LayoutCustomDialogItemBinding.bind(view);
                TextView tvStart = (TextView) view.findViewById(R.id.tv_start);
                TextView tvMid = (TextView) view.findViewById(R.id.tv_mid);
                TextView tvEnd = (TextView) view.findViewById(R.id.tv_end);
                TextView tvMidBottom = (TextView) view.findViewById(R.id.tv_mid_bottom);
                TextView tvStartBehind = (TextView) view.findViewById(R.id.tv_start_behind);
                // Only the start text is parsed as HTML; the other texts are set as plain strings.
                tvStart.setText(Html.fromHtml(item.startText));
                tvMid.setText(item.midText);
                TextViewKt.setTextOrHide(tvEnd, item.endText);
                if (item.highlightEnd) {
                    tvEnd.setTextColor(DarkModeManager.INSTANCE.getSkinColor(R.color.colorPrimaryNew1));
                    tvEnd.setTypeface(Typeface.DEFAULT_BOLD);
                }
                if (!TextUtils.isEmpty(item.midBottomText)) {
                    tvMidBottom.setVisibility(View.VISIBLE);
                    tvMidBottom.setText(item.midBottomText);
                } else {
                    tvMidBottom.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.startBehindText)) {
                    tvStartBehind.setVisibility(View.VISIBLE);
                    tvStartBehind.setText(item.startBehindText);
                } else {
                    tvStartBehind.setVisibility(View.GONE);
                }
                if (item.strikeThrough) {
                    // 0x10: strike-through paint flag
                    tvMid.setPaintFlags(tvMid.getPaintFlags() | 0x10);
                    tvEnd.setPaintFlags(tvEnd.getPaintFlags() | 0x10);
                }
                TextViewKt.setTextOrHide(binding.tvTips, item.tipText);
                layout.addView(view);
            }
            // Dividers go between items only. Three items get dividers after the first and second,
            // and a single item gets none.
            if (size > 1 && i != size - 1) {
                layout.addView(LayoutInflater.from(context).inflate(R.layout.divider, layout, false));
            }
        }
    }

    public static void clearCache(Context context, BaseLogEvent reportEvent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class, BaseLogEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, reportEvent}, argTypes, null, thunder, true, 17691)) {
                ThunderUtil.dropVoid(new Object[]{context, reportEvent}, argTypes, null, thunder, true, 17691);
                return;
            }
        }
        ThunderUtil.canTrace(17691);
        // A one-element array serves as a mutable holder, because the anonymous Runnable can only
        // capture effectively final locals yet must reset the start time between the two
        // measurements.
        long[] mRecordTime = new long[]{System.currentTimeMillis()};
        ThreadUtils.getMainHandler().post(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder == null || !ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17766)) {
                    ThunderUtil.canTrace(17766);
                    try {
                        // The first entry measures how long the post waited on the main queue. The
                        // clock is then reset, so the second entry measures only
                        // WebViewHelper.clearCache. Both are millisecond counts stored as strings
                        // on the event, which is not sent here.
                        reportEvent.putString("time_cost_wait_clear_cache_handler", String.valueOf(System.currentTimeMillis() - mRecordTime[0]));
                        mRecordTime[0] = System.currentTimeMillis();
                        WebViewHelper.clearCache(context, true);
                        reportEvent.putString("time_cost_clear_cache_end", String.valueOf(System.currentTimeMillis() - mRecordTime[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17766);
            }
        });
    }

    public static void removeWebView(BaseWebView baseWebView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{BaseWebView.class};
            if (ThunderUtil.canDrop(new Object[]{baseWebView}, argTypes, null, thunder, true, 17681)) {
                ThunderUtil.dropVoid(new Object[]{baseWebView}, argTypes, null, thunder, true, 17681);
                return;
            }
        }
        ThunderUtil.canTrace(17681);
        // The view is detached from its parent before release. If it has no parent, the cast
        // yields null and removeView throws; the exception is reported and release is skipped.
        try {
            ((ViewGroup) baseWebView.getParent()).removeView(baseWebView);
            baseWebView.release();
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public static void setTransparentWindow(Window window) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Window.class};
            if (ThunderUtil.canDrop(new Object[]{window}, argTypes, null, thunder, true, 17717)) {
                ThunderUtil.dropVoid(new Object[]{window}, argTypes, null, thunder, true, 17717);
                return;
            }
        }
        ThunderUtil.canTrace(17717);
        // Clears one window flag, replaces the whole system UI visibility value rather than OR-ing
        // into it, adds another flag, and sets a transparent status bar colour. 9472 equals 1280
        // plus 8192, the bit setStatusBarDark sets when dark is true.
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(9472);
        window.addFlags(-2147483648);
        window.setStatusBarColor(0);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, argTypes, null, thunder, true, 17682)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argTypes, null, thunder, true, 17682);
                return;
            }
        }
        ThunderUtil.canTrace(17682);
        Window window = activity.getWindow();
        window.clearFlags(67108864);
        // Same steps as setTransparentWindow but with 1280, so the 8192 bit is not set, and it is
        // cleared if it was set before, since the whole value is replaced.
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(-2147483648);
        window.setStatusBarColor(0);
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, Integer.valueOf(color)}, argTypes, null, thunder, true, 17683)) {
                ThunderUtil.dropVoid(new Object[]{activity, Integer.valueOf(color)}, argTypes, null, thunder, true, 17683);
                return;
            }
        }
        ThunderUtil.canTrace(17683);
        Window window = activity.getWindow();
        window.clearFlags(67108864);
        // Same flags as setTransparentStatusBar; only the final colour is the caller's instead of
        // 0.
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(-2147483648);
        window.setStatusBarColor(color);
    }

    /**
     * setFlags replaces every existing paint flag, so a strike-through set earlier by
     * setStrikeThrough or bindDialogItems is dropped.
     */
    public static void setUnderlineText(TextView view) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class};
            if (ThunderUtil.canDrop(new Object[]{view}, argTypes, null, thunder, true, 17705)) {
                ThunderUtil.dropVoid(new Object[]{view}, argTypes, null, thunder, true, 17705);
                return;
            }
        }
        ThunderUtil.canTrace(17705);
        // underline plus anti-alias
        view.getPaint().setFlags(9);
    }

    /**
     * Style settings read by showHighlightsByStyle. A value of -1 or 0 in the numeric fields means
     * unset and lets the next source in that method's priority order decide.
     */
    public static class HighlightStyle {
        /**
         * Despite its name this holds a drawable resource. Only a positive value overrides the
         * highlight's own colours.
         */
        @DrawableRes
        int backgroundColorRes = -1;
        @DrawableRes
        int backgroundRes = R.drawable.bg_hightlight;
        /**
         * Applied only when strictly between 0 and 1, and only to the GradientDrawable built from
         * the highlight's colours.
         */
        float backgroundAlpha = 1.0f;
        /**
         * Pixel radius for that GradientDrawable; it does not affect resource backgrounds.
         */
        int cornerRadius;
        boolean hasPadding;
        @LayoutRes
        int layoutRes = R.layout.layout_equip_highlight_item;
        /**
         * -1 or 0 gives 16 by 12 pixel padding when hasPadding is set; a positive value is used on
         * all sides.
         */
        int padding = -1;
        /**
         * Pixel size given to setTextSize with unit 0; 0 keeps the size from the layout.
         */
        public float textSize;
        /**
         * A positive value forces this skin colour on every default-rendered highlight; -1 lets
         * the highlight's font colour or textColorRes decide.
         */
        @ColorRes
        int textColor = -1;
        @ColorRes
        int textColorRes = R.color.color_red_highlight;
        /**
         * Only the star icon depends on this; the lineup fire icon is shown whatever its value.
         */
        boolean showStarIcon = true;

        public HighlightStyle() {
        }

        public HighlightStyle(boolean hasPadding, int cornerRadius, @LayoutRes int layoutRes, @ColorRes int textColorRes, @DrawableRes int backgroundRes) {
            // this() sets nothing beyond the field defaults above; the five arguments then
            // override their fields, and the rest keep their defaults.
            this();
            this.hasPadding = hasPadding;
            this.cornerRadius = cornerRadius;
            this.layoutRes = layoutRes;
            this.textColorRes = textColorRes;
            this.backgroundRes = backgroundRes;
        }
    }

    /** Draws a line through the text of the view, keeping its other paint flags. */
    public static void setStrikeThrough(TextView view) {
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * The login-expired notice of CbgBaseActivity for any context: a CbgBaseActivity shows its own
     * (and logs out); elsewhere the notice only leads to the me tab.
     */
    public static void showLoginRequiredDialog(Context context) {
        // A CbgBaseActivity handles the notice itself, and this method returns without building a
        // dialog.
        if (context instanceof com.netease.cbg.activities.CbgBaseActivity) {
            ((com.netease.cbg.activities.CbgBaseActivity) context).showLoginRequiredDialog();
            return;
        }
        // For other contexts the dialog has a single button labelled with the i_know string, and
        // clicking it switches HomeActivity to its me tab.
        com.netease.cbgbase.utils.DialogHelper.showConfirmDialog(context, "", com.netease.cbgbase.utils.ResourceUtils.getString2(R.string.i_know),
                (dialog, which) -> HomeActivity.Companion.showTab(context, "tab_me", null));
    }

    /** Adds the device's screen info to the event, each key as a dev param (as AppUseTracker does). */
    public static void appendDeviceInfo(Context context, BaseLogEvent event) {
        // Each key of the device info object is copied with opt, so whatever value type the object
        // holds is passed on to addDevParam.
        org.json.JSONObject deviceInfo = app.util2.DeviceInfoKt.deviceInfo(context);
        java.util.Iterator<String> keys = deviceInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            event.addDevParam(key, deviceInfo.opt(key));
        }
    }
}
