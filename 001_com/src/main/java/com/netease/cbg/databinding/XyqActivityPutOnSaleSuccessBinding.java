/*
 * Collects typed references to the children of an inflated screen layout whose root is a
 * LinearLayout. The static bind method first lets the optional thunder hook supply the result
 * through ThunderUtil. Otherwise it looks up each required child by resource id, stops at the
 * first one that is not found, and throws with that id's resource name; when all are found it
 * passes them to the private constructor. getRoot returns the same root view that was given to
 * bind.
 */
package com.netease.cbg.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.ps.unisharer.ShareGridChooserView;

public final class XyqActivityPutOnSaleSuccessBinding implements ViewBinding {
    /**
     * Static and shared by every bind call; while it is null, bind skips ThunderUtil.canDrop and
     * drop and always does its own lookup.
     */
    public static Thunder thunder;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button btnDiyEdit;
    @NonNull
    public final ShareGridChooserView gvShare;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivShareAd;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final TextView tvEnterpriseWechatEntrance;
    @NonNull
    public final TextView tvShareDesc;
    @NonNull
    public final TextView tvShareTitle;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSuccessDesc;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null before calling it.
     */
    private XyqActivityPutOnSaleSuccessBinding(@NonNull LinearLayout rootView, @NonNull Button btnDiyEdit,
                                               @NonNull ShareGridChooserView gvShare, @NonNull ImageView ivClose,
                                               @NonNull ImageView ivShareAd, @NonNull ImageView ivStatus,
                                               @NonNull LinearLayout llContent,
                                               @NonNull TextView tvEnterpriseWechatEntrance,
                                               @NonNull TextView tvShareDesc, @NonNull TextView tvShareTitle,
                                               @NonNull TextView tvStatus, @NonNull TextView tvSuccessDesc) {
        this.rootView = rootView;
        this.btnDiyEdit = btnDiyEdit;
        this.gvShare = gvShare;
        this.ivClose = ivClose;
        this.ivShareAd = ivShareAd;
        this.ivStatus = ivStatus;
        this.llContent = llContent;
        this.tvEnterpriseWechatEntrance = tvEnterpriseWechatEntrance;
        this.tvShareDesc = tvShareDesc;
        this.tvShareTitle = tvShareTitle;
        this.tvStatus = tvStatus;
        this.tvSuccessDesc = tvSuccessDesc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqActivityPutOnSaleSuccessBinding bind(@NonNull View rootView) {
        // a registered patch may replace this method
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            // canDrop and drop receive the same argument array, types and number. Only when
            // canDrop returns true is the result of drop cast and returned, and then the view
            // lookup below never runs.
            if (ThunderUtil.canDrop(new Object[]{rootView}, argTypes, null, thunder, true, 20768)) {
                return (XyqActivityPutOnSaleSuccessBinding) ThunderUtil
                        .drop(new Object[]{rootView}, argTypes, null, thunder, true, 20768);
            }
        }
        ThunderUtil.canTrace(20768);
        int id;
        // The labeled block exits through break as soon as a lookup returns null, leaving id set
        // to the id that failed so the code after the block can name it. Reaching the end of the
        // block means every child was found.
        missingId: {
            id = R.id.btn_diy_edit;
            // findChildViewById searches the children of rootView, so each id must belong to a
            // descendant of the root.
            Button btnDiyEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnDiyEdit == null) {
                break missingId;
            }

            id = R.id.gv_share;
            ShareGridChooserView gvShare = ViewBindings.findChildViewById(rootView, id);
            if (gvShare == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_share_ad;
            ImageView ivShareAd = ViewBindings.findChildViewById(rootView, id);
            if (ivShareAd == null) {
                break missingId;
            }

            id = R.id.iv_status;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            // No lookup here: the content field is the root itself cast to LinearLayout, so it and
            // getRoot return the same object. A root of another type fails this cast with
            // ClassCastException before the later lookups run.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.tv_enterprise_wechat_entrance;
            TextView tvEnterpriseWechatEntrance = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterpriseWechatEntrance == null) {
                break missingId;
            }

            id = R.id.tv_share_desc;
            TextView tvShareDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvShareDesc == null) {
                break missingId;
            }

            id = R.id.tv_share_title;
            TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShareTitle == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_success_desc;
            TextView tvSuccessDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessDesc == null) {
                break missingId;
            }

            // Reached only when all ten looked-up views are non-null.
            return new XyqActivityPutOnSaleSuccessBinding((LinearLayout) rootView, btnDiyEdit, gvShare, ivClose,
                    ivShareAd, ivStatus, llContent, tvEnterpriseWechatEntrance, tvShareDesc, tvShareTitle, tvStatus,
                    tvSuccessDesc);
        }

        // Example: if tv_status is absent, the break leaves id equal to R.id.tv_status, and the
        // exception message ends with that id's full resource name as returned by getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
