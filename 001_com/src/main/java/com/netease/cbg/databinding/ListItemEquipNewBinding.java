/*
 * Binds the sixteen id-bearing views of the new-style equipment list item, under a LinearLayout
 * root, into public non-null fields. inflate builds the tree from the list item layout and passes
 * the root to bind; bind can also take a root built elsewhere, such as one inflated by a list
 * adapter. bind looks up each id once in a fixed order, checks each view's class through the typed
 * locals, and only then calls the private constructor. A missing id ends binding with a
 * NullPointerException naming the first id not found, so a layout change that drops or renames a
 * view shows up at bind time, not later as a null field.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/list_item_equip_new.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ListItemEquipNewBinding implements ViewBinding {
    /**
     * Root of the item tree, returned by getRoot and typed LinearLayout to match the cast at the
     * end of bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout equipContainer;

    @NonNull
    public final ImageView ivEquipIcon;

    @NonNull
    public final TextView tvEquipName;

    @NonNull
    public final TextView txtServerInfo;

    @NonNull
    public final TextView txtDesc;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvOriginPrice;

    @NonNull
    public final TextView tvPriceLabel;

    @NonNull
    public final LinearLayout xyqFeedbackContainer;

    /**
     * Typed TextView, so the lookup of btn_dislike accepts a TextView or any subclass of it,
     * including Button.
     */
    @NonNull
    public final TextView btnDislike;

    /**
     * Typed TextView like btnDislike, so the class check on btn_find_similar accepts any TextView
     * subclass.
     */
    @NonNull
    public final TextView btnFindSimilar;

    @NonNull
    public final ImageView ivCollectToggleSelected;

    @NonNull
    public final ImageView ivMore;

    @NonNull
    public final ImageView ivStatusLogo;

    @NonNull
    public final LinearLayout layoutEquipDetail;

    @NonNull
    public final TextView tvCollectTryOn;

    private ListItemEquipNewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout equipContainer,
            @NonNull ImageView ivEquipIcon,
            @NonNull TextView tvEquipName,
            @NonNull TextView txtServerInfo,
            @NonNull TextView txtDesc,
            @NonNull TextView tvPrice,
            @NonNull TextView tvOriginPrice,
            @NonNull TextView tvPriceLabel,
            @NonNull LinearLayout xyqFeedbackContainer,
            @NonNull TextView btnDislike,
            @NonNull TextView btnFindSimilar,
            @NonNull ImageView ivCollectToggleSelected,
            @NonNull ImageView ivMore,
            @NonNull ImageView ivStatusLogo,
            @NonNull LinearLayout layoutEquipDetail,
            @NonNull TextView tvCollectTryOn) {
        this.rootView = rootView;
        this.equipContainer = equipContainer;
        this.ivEquipIcon = ivEquipIcon;
        this.tvEquipName = tvEquipName;
        this.txtServerInfo = txtServerInfo;
        this.txtDesc = txtDesc;
        this.tvPrice = tvPrice;
        this.tvOriginPrice = tvOriginPrice;
        this.tvPriceLabel = tvPriceLabel;
        this.xyqFeedbackContainer = xyqFeedbackContainer;
        this.btnDislike = btnDislike;
        this.btnFindSimilar = btnFindSimilar;
        this.ivCollectToggleSelected = ivCollectToggleSelected;
        this.ivMore = ivMore;
        this.ivStatusLogo = ivStatusLogo;
        this.layoutEquipDetail = layoutEquipDetail;
        this.tvCollectTryOn = tvCollectTryOn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemEquipNewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent and no layout params from a
        // container; the three-argument form gives container-matched layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemEquipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's layout params match that container, but the inflater
        // does not attach. With attachToParent true, the addView call below attaches the root and
        // needs a non-null parent. An adapter can pass its parent with false and leave attaching
        // to the list.
        View root = inflater.inflate(R.layout.list_item_equip_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemEquipNewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; every break leaves the block with it naming the
        // view that was not found.
        int id;
        missingId: {
            // Lookups run from equip_container to tv_collect_try_on in field order. For example,
            // if tv_price_label is absent, the seven checks before it pass, the eighth breaks with
            // id set to R.id.tv_price_label, and the message names that id. Any later missing
            // views go unreported.
            id = R.id.equip_container;
            // The typed local casts the found view at runtime, so an equip_container of a class
            // other than LinearLayout throws ClassCastException before the null check.
            LinearLayout equipContainer = ViewBindings.findChildViewById(rootView, id);
            if (equipContainer == null) {
                break missingId;
            }
            id = R.id.iv_equip_icon;
            ImageView ivEquipIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEquipIcon == null) {
                break missingId;
            }
            id = R.id.tv_equip_name;
            TextView tvEquipName = ViewBindings.findChildViewById(rootView, id);
            if (tvEquipName == null) {
                break missingId;
            }
            id = R.id.txt_server_info;
            TextView txtServerInfo = ViewBindings.findChildViewById(rootView, id);
            if (txtServerInfo == null) {
                break missingId;
            }
            id = R.id.txt_desc;
            TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
            if (txtDesc == null) {
                break missingId;
            }
            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }
            id = R.id.tv_origin_price;
            TextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginPrice == null) {
                break missingId;
            }
            id = R.id.tv_price_label;
            TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceLabel == null) {
                break missingId;
            }
            id = R.id.xyq_feedback_container;
            // A null result means no view with xyq_feedback_container was found below the root;
            // findChildViewById does not compare the id of the root itself.
            LinearLayout xyqFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
            if (xyqFeedbackContainer == null) {
                break missingId;
            }
            id = R.id.btn_dislike;
            TextView btnDislike = ViewBindings.findChildViewById(rootView, id);
            if (btnDislike == null) {
                break missingId;
            }
            id = R.id.btn_find_similar;
            TextView btnFindSimilar = ViewBindings.findChildViewById(rootView, id);
            if (btnFindSimilar == null) {
                break missingId;
            }
            id = R.id.iv_collect_toggle_selected;
            ImageView ivCollectToggleSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivCollectToggleSelected == null) {
                break missingId;
            }
            id = R.id.iv_more;
            ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }
            id = R.id.iv_status_logo;
            ImageView ivStatusLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivStatusLogo == null) {
                break missingId;
            }
            id = R.id.layout_equip_detail;
            LinearLayout layoutEquipDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipDetail == null) {
                break missingId;
            }
            id = R.id.tv_collect_try_on;
            TextView tvCollectTryOn = ViewBindings.findChildViewById(rootView, id);
            if (tvCollectTryOn == null) {
                break missingId;
            }
            // The root cast is the final check, so binding a tree whose root is not a LinearLayout
            // throws ClassCastException even when all sixteen views exist.
            return new ListItemEquipNewBinding((LinearLayout) rootView, equipContainer, ivEquipIcon, tvEquipName, txtServerInfo, txtDesc, tvPrice, tvOriginPrice, tvPriceLabel, xyqFeedbackContainer, btnDislike, btnFindSimilar, ivCollectToggleSelected, ivMore, ivStatusLogo, layoutEquipDetail, tvCollectTryOn);
        }
        // getResourceName gives the package:type/entry form of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
