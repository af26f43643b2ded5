/*
 * Wraps the activity_setting layout's view tree, a LinearLayout root and 27 views below it, so
 * callers reach each view through a final field instead of repeated id lookups. Both inflate
 * methods build the tree and end in bind, and callers that already hold an inflated tree, for
 * example one set as an activity's content, call bind directly. bind looks up every required id
 * under the root in a fixed order and builds the binding only when all of them are found.
 * Otherwise it throws, naming the first id that was missing. The fields never change after
 * construction, so one binding stays tied to one view tree.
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
import com.netease.cbg.widget.HorizontalItem;

/**
 * View binding of layout/activity_setting.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivitySettingBinding implements ViewBinding {
    /**
     * Reached only through getRoot. bind casts the view it is given to LinearLayout, so a root of
     * any other class fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed only as View, so a caller needs its own cast to use anything beyond View members. The
     * same holds for every other field declared as View.
     */
    @NonNull
    public final View about;

    /**
     * The TextView fields can take text directly. bind's assignment throws a ClassCastException if
     * the view carrying this id is not a TextView.
     */
    @NonNull
    public final TextView cacheSize;

    @NonNull
    public final View checkUpdate;

    @NonNull
    public final View clearCache;

    @NonNull
    public final View feedback;

    @NonNull
    public final View itemAppPushMsg;

    /**
     * The HorizontalItem fields keep that widget's class, so its own methods can be called without
     * a cast. As with the TextViews, a view of another class under this id makes bind throw a
     * ClassCastException.
     */
    @NonNull
    public final HorizontalItem itemCancelAccount;

    @NonNull
    public final HorizontalItem itemClearCache;

    @NonNull
    public final HorizontalItem itemDarkModeSwitch;

    @NonNull
    public final View itemDebugTool;

    @NonNull
    public final View itemFeedback;

    @NonNull
    public final View itemMark;

    @NonNull
    public final HorizontalItem itemPaySetting;

    @NonNull
    public final View itemPolicy;

    @NonNull
    public final View itemPrivacyInfo;

    @NonNull
    public final HorizontalItem itemPrivacyLicense;

    @NonNull
    public final View itemProtocol;

    @NonNull
    public final HorizontalItem itemPushMsg;

    @NonNull
    public final View itemSetAuthority;

    @NonNull
    public final HorizontalItem itemSetEquip;

    @NonNull
    public final HorizontalItem itemVersionInfo;

    @NonNull
    public final View logoutView;

    @NonNull
    public final View protocol;

    @NonNull
    public final View pushMsg;

    @NonNull
    public final TextView pushMsgTip;

    @NonNull
    public final TextView tvRnState;

    @NonNull
    public final TextView versionInfo;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null before calling here.
     */
    private ActivitySettingBinding(@NonNull LinearLayout rootView,
            @NonNull View about,
            @NonNull TextView cacheSize,
            @NonNull View checkUpdate,
            @NonNull View clearCache,
            @NonNull View feedback,
            @NonNull View itemAppPushMsg,
            @NonNull HorizontalItem itemCancelAccount,
            @NonNull HorizontalItem itemClearCache,
            @NonNull HorizontalItem itemDarkModeSwitch,
            @NonNull View itemDebugTool,
            @NonNull View itemFeedback,
            @NonNull View itemMark,
            @NonNull HorizontalItem itemPaySetting,
            @NonNull View itemPolicy,
            @NonNull View itemPrivacyInfo,
            @NonNull HorizontalItem itemPrivacyLicense,
            @NonNull View itemProtocol,
            @NonNull HorizontalItem itemPushMsg,
            @NonNull View itemSetAuthority,
            @NonNull HorizontalItem itemSetEquip,
            @NonNull HorizontalItem itemVersionInfo,
            @NonNull View logoutView,
            @NonNull View protocol,
            @NonNull View pushMsg,
            @NonNull TextView pushMsgTip,
            @NonNull TextView tvRnState,
            @NonNull TextView versionInfo) {
        this.rootView = rootView;
        this.about = about;
        this.cacheSize = cacheSize;
        this.checkUpdate = checkUpdate;
        this.clearCache = clearCache;
        this.feedback = feedback;
        this.itemAppPushMsg = itemAppPushMsg;
        this.itemCancelAccount = itemCancelAccount;
        this.itemClearCache = itemClearCache;
        this.itemDarkModeSwitch = itemDarkModeSwitch;
        this.itemDebugTool = itemDebugTool;
        this.itemFeedback = itemFeedback;
        this.itemMark = itemMark;
        this.itemPaySetting = itemPaySetting;
        this.itemPolicy = itemPolicy;
        this.itemPrivacyInfo = itemPrivacyInfo;
        this.itemPrivacyLicense = itemPrivacyLicense;
        this.itemProtocol = itemProtocol;
        this.itemPushMsg = itemPushMsg;
        this.itemSetAuthority = itemSetAuthority;
        this.itemSetEquip = itemSetEquip;
        this.itemVersionInfo = itemVersionInfo;
        this.logoutView = logoutView;
        this.protocol = protocol;
        this.pushMsg = pushMsg;
        this.pushMsgTip = pushMsgTip;
        this.tvRnState = tvRnState;
        this.versionInfo = versionInfo;
    }

    /**
     * Returns the root object that was given to bind, typed as LinearLayout so its layout members
     * are usable without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so layout params on the root element are not applied,
     * and the caller must add the returned root to a container itself.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null when attachToParent is true, because addView is then
     * called on it and a null parent throws a NullPointerException.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false. parent only lets the inflater give the root layout params
        // that suit that parent's class. The explicit addView below does the attaching, which
        // keeps root as the inflated view itself rather than the parent that an attaching inflate
        // would return.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing id throws only after the new root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Accepts a tree inflated anywhere, as long as its root is a LinearLayout and every required
     * id exists below it.
     */
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed.
        int id;
        // Each lookup sets id first and breaks out of the block on null, skipping all later
        // lookups. Because the lookups run in field order, if both cache_size and version_info
        // were absent the exception would name cache_size, the earlier one.
        missingId: {
            id = R.id.about;
            // The lookup searches the root's descendants, not the root itself, and returns null
            // when no view carries the id.
            View about = ViewBindings.findChildViewById(rootView, id);
            if (about == null) {
                break missingId;
            }
            id = R.id.cache_size;
            TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
            if (cacheSize == null) {
                break missingId;
            }
            id = R.id.check_update;
            View checkUpdate = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdate == null) {
                break missingId;
            }
            id = R.id.clear_cache;
            View clearCache = ViewBindings.findChildViewById(rootView, id);
            if (clearCache == null) {
                break missingId;
            }
            id = R.id.feedback;
            View feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }
            id = R.id.item_app_push_msg;
            View itemAppPushMsg = ViewBindings.findChildViewById(rootView, id);
            if (itemAppPushMsg == null) {
                break missingId;
            }
            id = R.id.item_cancel_account;
            HorizontalItem itemCancelAccount = ViewBindings.findChildViewById(rootView, id);
            if (itemCancelAccount == null) {
                break missingId;
            }
            id = R.id.item_clear_cache;
            HorizontalItem itemClearCache = ViewBindings.findChildViewById(rootView, id);
            if (itemClearCache == null) {
                break missingId;
            }
            id = R.id.item_dark_mode_switch;
            HorizontalItem itemDarkModeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (itemDarkModeSwitch == null) {
                break missingId;
            }
            id = R.id.item_debug_tool;
            View itemDebugTool = ViewBindings.findChildViewById(rootView, id);
            if (itemDebugTool == null) {
                break missingId;
            }
            id = R.id.item_feedback;
            View itemFeedback = ViewBindings.findChildViewById(rootView, id);
            if (itemFeedback == null) {
                break missingId;
            }
            id = R.id.item_mark;
            View itemMark = ViewBindings.findChildViewById(rootView, id);
            if (itemMark == null) {
                break missingId;
            }
            id = R.id.item_pay_setting;
            HorizontalItem itemPaySetting = ViewBindings.findChildViewById(rootView, id);
            if (itemPaySetting == null) {
                break missingId;
            }
            id = R.id.item_policy;
            View itemPolicy = ViewBindings.findChildViewById(rootView, id);
            if (itemPolicy == null) {
                break missingId;
            }
            id = R.id.item_privacy_info;
            View itemPrivacyInfo = ViewBindings.findChildViewById(rootView, id);
            if (itemPrivacyInfo == null) {
                break missingId;
            }
            id = R.id.item_privacy_license;
            HorizontalItem itemPrivacyLicense = ViewBindings.findChildViewById(rootView, id);
            if (itemPrivacyLicense == null) {
                break missingId;
            }
            id = R.id.item_protocol;
            View itemProtocol = ViewBindings.findChildViewById(rootView, id);
            if (itemProtocol == null) {
                break missingId;
            }
            id = R.id.item_push_msg;
            HorizontalItem itemPushMsg = ViewBindings.findChildViewById(rootView, id);
            if (itemPushMsg == null) {
                break missingId;
            }
            id = R.id.item_set_authority;
            View itemSetAuthority = ViewBindings.findChildViewById(rootView, id);
            if (itemSetAuthority == null) {
                break missingId;
            }
            id = R.id.item_set_equip;
            HorizontalItem itemSetEquip = ViewBindings.findChildViewById(rootView, id);
            if (itemSetEquip == null) {
                break missingId;
            }
            id = R.id.item_version_info;
            HorizontalItem itemVersionInfo = ViewBindings.findChildViewById(rootView, id);
            if (itemVersionInfo == null) {
                break missingId;
            }
            id = R.id.logout_view;
            View logoutView = ViewBindings.findChildViewById(rootView, id);
            if (logoutView == null) {
                break missingId;
            }
            id = R.id.protocol;
            View protocol = ViewBindings.findChildViewById(rootView, id);
            if (protocol == null) {
                break missingId;
            }
            id = R.id.push_msg;
            View pushMsg = ViewBindings.findChildViewById(rootView, id);
            if (pushMsg == null) {
                break missingId;
            }
            id = R.id.push_msg_tip;
            TextView pushMsgTip = ViewBindings.findChildViewById(rootView, id);
            if (pushMsgTip == null) {
                break missingId;
            }
            id = R.id.tv_rn_state;
            TextView tvRnState = ViewBindings.findChildViewById(rootView, id);
            if (tvRnState == null) {
                break missingId;
            }
            id = R.id.version_info;
            TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
            if (versionInfo == null) {
                break missingId;
            }
            // Reached only when all 27 lookups succeeded, and the root cast here is the last
            // check.
            return new ActivitySettingBinding((LinearLayout) rootView, about, cacheSize, checkUpdate, clearCache, feedback, itemAppPushMsg, itemCancelAccount, itemClearCache, itemDarkModeSwitch, itemDebugTool, itemFeedback, itemMark, itemPaySetting, itemPolicy, itemPrivacyInfo, itemPrivacyLicense, itemProtocol, itemPushMsg, itemSetAuthority, itemSetEquip, itemVersionInfo, logoutView, protocol, pushMsg, pushMsgTip, tvRnState, versionInfo);
        }
        // Turns the numeric id into its full package:type/entry resource name so the message is
        // readable. The id comes from the same R class as the layout, so it resolves in the root's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked exception, so callers need not declare it. It surfaces whenever
        // the layout and this class disagree about a required id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
