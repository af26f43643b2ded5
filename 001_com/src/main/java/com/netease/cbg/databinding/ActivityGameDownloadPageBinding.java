/*
 * Binds the game download page layout, a LinearLayout root with two logos, an action area, a
 * progress SeekBar and five texts, to typed fields. Both inflate overloads end in bind, which
 * looks up every child by ID and throws NullPointerException naming the first one that is absent.
 * While the static thunder is non-null, each factory first asks ThunderUtil.canDrop and, if it
 * agrees, returns ThunderUtil.drop's result without touching any view.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public final class ActivityGameDownloadPageBinding implements ViewBinding {
    /**
     * Null unless assigned elsewhere; while null, bind and both inflate methods run their normal
     * path.
     */
    public static Thunder thunder;
    @NonNull
    public final ImageView androidLogo;
    @NonNull
    public final ImageView gameLogo;
    @NonNull
    public final LinearLayout downloadActionLayout;
    @NonNull
    public final SeekBar downloadProgressBar;
    @NonNull
    public final TextView downloadErrorText;
    @NonNull
    public final TextView downloadActionText;
    @NonNull
    public final TextView gameNameText;
    @NonNull
    public final TextView gameSubDescText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Private so instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private ActivityGameDownloadPageBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
                                            @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout2, @NonNull SeekBar seekBar,
                                            @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
                                            @NonNull TextView textView5) {
        this.rootLayout = linearLayout;
        this.androidLogo = imageView;
        this.gameLogo = imageView2;
        this.downloadActionLayout = linearLayout2;
        this.downloadProgressBar = seekBar;
        this.downloadErrorText = textView;
        this.downloadActionText = textView2;
        this.gameNameText = textView3;
        this.gameSubDescText = textView4;
        this.sizeText = textView5;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ActivityGameDownloadPageBinding bind(@NonNull View view) {
        if (thunder != null) {
            Class<?>[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, clsArr, null, thunder, true, 5572)) {
                return (ActivityGameDownloadPageBinding) ThunderUtil.drop(new Object[]{view}, clsArr, null, thunder,
                        true, 5572);
            }
        }
        String str;
        // i always holds the ID being looked up. When a lookup fails, the thrown message names
        // that ID; for example, a layout without tv_game_name ends the message with the resource
        // name of R.id.tv_game_name.
        int i = R.id.iv_android_logo;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_android_logo);
        if (imageView != null) {
            i = R.id.iv_game_logo;
            ImageView imageView2 = ViewBindings.findChildViewById(view, R.id.iv_game_logo);
            if (imageView2 != null) {
                i = R.id.layout_download_game_action;
                LinearLayout linearLayout = ViewBindings.findChildViewById(view, R.id.layout_download_game_action);
                if (linearLayout != null) {
                    i = R.id.seek_bar_download_progress;
                    SeekBar seekBar = ViewBindings.findChildViewById(view, R.id.seek_bar_download_progress);
                    if (seekBar != null) {
                        i = R.id.tv_download_error;
                        TextView textView = ViewBindings.findChildViewById(view, R.id.tv_download_error);
                        if (textView != null) {
                            i = R.id.tv_download_game_action;
                            TextView textView2 = ViewBindings.findChildViewById(view, R.id.tv_download_game_action);
                            if (textView2 != null) {
                                i = R.id.tv_game_name;
                                TextView textView3 = ViewBindings.findChildViewById(view, R.id.tv_game_name);
                                if (textView3 != null) {
                                    i = R.id.tv_game_sub_desc;
                                    TextView textView4 = ViewBindings.findChildViewById(view, R.id.tv_game_sub_desc);
                                    if (textView4 != null) {
                                        i = R.id.tv_size;
                                        TextView textView5 = ViewBindings.findChildViewById(view, R.id.tv_size);
                                        if (textView5 != null) {
                                            // The root is cast to LinearLayout, so binding a view
                                            // of another type throws ClassCastException after all
                                            // children are found.
                                            return new ActivityGameDownloadPageBinding((LinearLayout) view,
                                                    imageView, imageView2, linearLayout, seekBar, textView, textView2,
                                                    textView3, textView4, textView5);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        str = "Missing required view with ID: ";
        // Reached only when one of the nested lookups returned null; getResourceName turns the
        // numeric ID in i into a readable resource name.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityGameDownloadPageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class};
            if (ThunderUtil.canDrop(new Object[]{layoutInflater}, clsArr, null, thunder, true, 5570)) {
                return (ActivityGameDownloadPageBinding) ThunderUtil.drop(new Object[]{layoutInflater}, clsArr, null,
                        thunder, true, 5570);
            }
        }
        // Delegates with no parent and no attachment, so the returned root has no parent.
        return ActivityGameDownloadPageBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityGameDownloadPageBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                          @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent is boxed for canDrop and drop, while Boolean.TYPE in the class array still describes
        // the primitive parameter.
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, new Boolean(attachToParent)}, clsArr, null, thunder,
                    true, 5571)) {
                return (ActivityGameDownloadPageBinding) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup,
                        new Boolean(attachToParent)}, clsArr, null, thunder, true, 5571);
            }
        }
        // Always inflated detached and added afterwards when attachToParent is true. In that case viewGroup
        // must be non-null or addView throws NullPointerException.
        View inflate = layoutInflater.inflate(R.layout.activity_game_download_page, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // Binding the inflated root here means a layout missing any required child fails at
        // inflation time rather than later.
        return ActivityGameDownloadPageBinding.bind(inflate);
    }
}
