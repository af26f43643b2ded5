package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/text_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class TextItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View aiTag;

    @NonNull
    public final EditText edittextSearch;

    @NonNull
    public final View imageviewIconX;

    @NonNull
    public final ImageView ivClearHistory;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final LinearLayout layoutDiscover;

    @NonNull
    public final LinearLayout layoutHistoryBar;

    @NonNull
    public final FlowLayout layoutHistorySearchContainer;

    @NonNull
    public final FlowLayout layoutHotSaerchContainer;

    @NonNull
    public final LinearLayout layoutLoading;

    @NonNull
    public final LinearLayout layoutNoSearch;

    @NonNull
    public final ListView listviewAutocomplete;

    @NonNull
    public final RelativeLayout rlFeedbackContainer;

    @NonNull
    public final RecyclerView rvHotSearch;

    @NonNull
    public final View treeClickEventLogAction;

    @NonNull
    public final TextView tvFeedback;

    @NonNull
    public final TextView tvHotWord;

    @NonNull
    public final TextView tvLoadingTip;

    @NonNull
    public final TextView txtCancel;

    @NonNull
    public final TextView txtText;

    private TextItemBinding(@NonNull LinearLayout rootView,
            @NonNull View aiTag,
            @NonNull EditText edittextSearch,
            @NonNull View imageviewIconX,
            @NonNull ImageView ivClearHistory,
            @NonNull LinearLayout layoutContainer,
            @NonNull LinearLayout layoutDiscover,
            @NonNull LinearLayout layoutHistoryBar,
            @NonNull FlowLayout layoutHistorySearchContainer,
            @NonNull FlowLayout layoutHotSaerchContainer,
            @NonNull LinearLayout layoutLoading,
            @NonNull LinearLayout layoutNoSearch,
            @NonNull ListView listviewAutocomplete,
            @NonNull RelativeLayout rlFeedbackContainer,
            @NonNull RecyclerView rvHotSearch,
            @NonNull View treeClickEventLogAction,
            @NonNull TextView tvFeedback,
            @NonNull TextView tvHotWord,
            @NonNull TextView tvLoadingTip,
            @NonNull TextView txtCancel,
            @NonNull TextView txtText) {
        this.rootView = rootView;
        this.aiTag = aiTag;
        this.edittextSearch = edittextSearch;
        this.imageviewIconX = imageviewIconX;
        this.ivClearHistory = ivClearHistory;
        this.layoutContainer = layoutContainer;
        this.layoutDiscover = layoutDiscover;
        this.layoutHistoryBar = layoutHistoryBar;
        this.layoutHistorySearchContainer = layoutHistorySearchContainer;
        this.layoutHotSaerchContainer = layoutHotSaerchContainer;
        this.layoutLoading = layoutLoading;
        this.layoutNoSearch = layoutNoSearch;
        this.listviewAutocomplete = listviewAutocomplete;
        this.rlFeedbackContainer = rlFeedbackContainer;
        this.rvHotSearch = rvHotSearch;
        this.treeClickEventLogAction = treeClickEventLogAction;
        this.tvFeedback = tvFeedback;
        this.tvHotWord = tvHotWord;
        this.tvLoadingTip = tvLoadingTip;
        this.txtCancel = txtCancel;
        this.txtText = txtText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ai_tag;
            View aiTag = ViewBindings.findChildViewById(rootView, id);
            if (aiTag == null) {
                break missingId;
            }
            id = R.id.edittext_search;
            EditText edittextSearch = ViewBindings.findChildViewById(rootView, id);
            if (edittextSearch == null) {
                break missingId;
            }
            id = R.id.imageview_icon_x;
            View imageviewIconX = ViewBindings.findChildViewById(rootView, id);
            if (imageviewIconX == null) {
                break missingId;
            }
            id = R.id.iv_clear_history;
            ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
            if (ivClearHistory == null) {
                break missingId;
            }
            id = R.id.layout_container;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            id = R.id.layout_discover;
            LinearLayout layoutDiscover = ViewBindings.findChildViewById(rootView, id);
            if (layoutDiscover == null) {
                break missingId;
            }
            id = R.id.layout_history_bar;
            LinearLayout layoutHistoryBar = ViewBindings.findChildViewById(rootView, id);
            if (layoutHistoryBar == null) {
                break missingId;
            }
            id = R.id.layout_history_search_container;
            FlowLayout layoutHistorySearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutHistorySearchContainer == null) {
                break missingId;
            }
            id = R.id.layout_hot_saerch_container;
            FlowLayout layoutHotSaerchContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutHotSaerchContainer == null) {
                break missingId;
            }
            id = R.id.layout_loading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            id = R.id.layout_no_search;
            LinearLayout layoutNoSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoSearch == null) {
                break missingId;
            }
            id = R.id.listview_autocomplete;
            ListView listviewAutocomplete = ViewBindings.findChildViewById(rootView, id);
            if (listviewAutocomplete == null) {
                break missingId;
            }
            id = R.id.rl_feedback_container;
            RelativeLayout rlFeedbackContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlFeedbackContainer == null) {
                break missingId;
            }
            id = R.id.rv_hot_search;
            RecyclerView rvHotSearch = ViewBindings.findChildViewById(rootView, id);
            if (rvHotSearch == null) {
                break missingId;
            }
            id = R.id.tree_click_event_log_action;
            View treeClickEventLogAction = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventLogAction == null) {
                break missingId;
            }
            id = R.id.tv_feedback;
            TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedback == null) {
                break missingId;
            }
            id = R.id.tv_hot_word;
            TextView tvHotWord = ViewBindings.findChildViewById(rootView, id);
            if (tvHotWord == null) {
                break missingId;
            }
            id = R.id.tv_loading_tip;
            TextView tvLoadingTip = ViewBindings.findChildViewById(rootView, id);
            if (tvLoadingTip == null) {
                break missingId;
            }
            id = R.id.txt_cancel;
            TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
            if (txtCancel == null) {
                break missingId;
            }
            id = R.id.txt_text;
            TextView txtText = ViewBindings.findChildViewById(rootView, id);
            if (txtText == null) {
                break missingId;
            }
            return new TextItemBinding((LinearLayout) rootView, aiTag, edittextSearch, imageviewIconX, ivClearHistory, layoutContainer, layoutDiscover, layoutHistoryBar, layoutHistorySearchContainer, layoutHotSaerchContainer, layoutLoading, layoutNoSearch, listviewAutocomplete, rlFeedbackContainer, rvHotSearch, treeClickEventLogAction, tvFeedback, tvHotWord, tvLoadingTip, txtCancel, txtText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
