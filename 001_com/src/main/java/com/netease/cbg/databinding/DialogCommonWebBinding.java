/*
 * Binds the common web dialog layout, a LinearLayout root with a title TextView and a
 * CustomWebView, to typed fields. Both inflate overloads end in bind, which casts the root and
 * then looks up the two children, throwing NullPointerException naming the first one absent. While
 * the static thunder is non-null and ThunderUtil.canDrop agrees, each factory returns
 * ThunderUtil.drop's result instead.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.CustomWebView;

public final class DialogCommonWebBinding implements ViewBinding {
    public static Thunder thunder;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CustomWebView webView;
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The second LinearLayout argument is not stored; bind passes the root view for both
     * LinearLayout parameters.
     */
    private DialogCommonWebBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
                                   @NonNull TextView textView, @NonNull CustomWebView customWebView) {
        this.rootLayout = linearLayout;
        this.titleText = textView;
        this.webView = customWebView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static DialogCommonWebBinding bind(@NonNull View view) {
        if (thunder != null) {
            Class<?>[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, clsArr, null, thunder, true, 6034)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{view}, clsArr, null, thunder, true, 6034);
            }
        }
        // The cast comes before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException before missing children are checked.
        LinearLayout linearLayout = (LinearLayout) view;
        // i names the ID currently being looked up, so if tv_title is found but webview is not,
        // the message names R.id.webview.
        int i = R.id.tv_title;
        TextView textView = ViewBindings.findChildViewById(view, R.id.tv_title);
        if (textView != null) {
            i = R.id.webview;
            CustomWebView customWebView = ViewBindings.findChildViewById(view, R.id.webview);
            if (customWebView != null) {
                return new DialogCommonWebBinding(linearLayout, linearLayout, textView, customWebView);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID in i into its
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogCommonWebBinding inflate(@NonNull LayoutInflater layoutInflater) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class};
            if (ThunderUtil.canDrop(new Object[]{layoutInflater}, clsArr, null, thunder, true, 6032)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{layoutInflater}, clsArr, null, thunder,
                        true, 6032);
            }
        }
        // Inflates with no parent and without attaching.
        return DialogCommonWebBinding.inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogCommonWebBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                 @Nullable ViewGroup viewGroup, boolean attachToParent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            // The boxed attachToParent fills the Object array, while Boolean.TYPE in clsArr
            // describes the primitive parameter.
            if (ThunderUtil.canDrop(new Object[]{layoutInflater, viewGroup, new Boolean(attachToParent)}, clsArr, null, thunder,
                    true, 6033)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{layoutInflater, viewGroup,
                        new Boolean(attachToParent)}, clsArr, null, thunder, true, 6033);
            }
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_common_web, viewGroup, false);
        // Attachment happens after inflation. A true attachToParent with a null viewGroup throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        // The layout is bound after any addView, so a missing child still throws after the view
        // has been attached.
        return DialogCommonWebBinding.bind(inflate);
    }
}
