/*
 * Lets the user pick filter conditions for one subscription type and submits them as a new
 * subscription. startIntent packs the type name, type key, search type key and an optional JSON
 * string into the intent. onCreate reads them and finishes with a toast if the name or key is
 * missing; otherwise it configures the SubscribeFilterView. Confirming the filter checks the
 * number of valid conditions against a minimum, then submitSubscribe posts them, and the response
 * leads either to a duplicate dialog or to a naming dialog that ends the screen with RESULT_OK.
 * Each method first offers the call to the static Thunder hook and returns early when ThunderUtil
 * takes it.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbg.http.cbgapi.SubscribeApi;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.model.ServerTypeInfo;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.widget.FilterView;
import com.netease.xyqcbg.widget.SubscribeFilterView;

import org.json.JSONObject;

import subscribe.SubscribeConditions;
import tracking.ClickEvent;

/**
 * 根据筛选条件创建订阅
 */
@Deprecated
public class SubscribeCreateActivity extends CbgBaseActivity {
    /**
     * While null, every method runs its own body. When set, each method passes its arguments,
     * their types, the receiver (null for static methods) and a fixed number to
     * ThunderUtil.canDrop, and if that returns true the matching drop call replaces the body.
     */
    public static Thunder thunder;
    private SubscribeFilterView filterView;
    private String typeName;
    private String typeKey;
    private String searchTypeKey;
    /**
     * Stays null when the extra cannot be parsed, since the exception is only logged.
     */
    private JSONObject subscribeArgs;

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11580)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11580);
            return;
        }
        // With the filter drawer open, back closes the drawer instead of leaving the screen.
        if (filterView.isDrawerOpen()) {
            filterView.closeDrawer(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 11573)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 11573);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_create);
        setupToolbar();
        typeName = getIntent().getStringExtra("key_subscribe_type_name");
        typeKey = getIntent().getStringExtra("key_subscribe_type_key");
        searchTypeKey = getIntent().getStringExtra("key_subscribe_search_type_key");
        try {
            subscribeArgs = new JSONObject(getIntent().getStringExtra("key_subscribe_args"));
        } catch (Exception e) {
            LogHelper.e(e.getMessage());
        }
        // Both the name and the key are required. Without them initFilterView never runs and the
        // screen closes right after the toast.
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeKey)) {
            ToastUtil.show(getContext(), getString(R.string.parameter_error));
            finish();
        } else {
            setTitle(getString(R.string.create_subscribe_format, typeName));
            initFilterView();
        }
    }

    private void submitSubscribe(final Bundle bundle) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, types, this, thunder, false, 11576)) {
                ThunderUtil.dropVoid(new Object[]{bundle}, types, this, thunder, false, 11576);
                return;
            }
        }
        // The caller's condition bundle is extended in place with the type key and the
        // duplicate-check flag, then flattened to a string map for the request.
        bundle.putString("act", typeKey);
        bundle.putString("check_dup", "1");
        SubscribeApi.INSTANCE.addSubscription(currentProduct, UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 11568)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 11568);
                                return;
                            }
                        }
                        // optBoolean yields false when the flag is absent, so such a response goes
                        // to the naming dialog.
                        if (result.optBoolean("is_already_exist")) {
                            showDuplicateDialog();
                        } else {
                            showNameDialog(result);
                        }
                    }
                });
    }

    private void initFilterView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11575)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11575);
            return;
        }
        // The filter view is initialised with the product before its config, button text and
        // drawer container are set.
        filterView = (SubscribeFilterView) findViewById(R.id.filterview);
        filterView.init(currentProduct);
        filterView.setFilterConfig(searchTypeKey);
        filterView.setConfirmBtnText(getString(R.string.generate_subscribe));
        filterView.setNewDrawerContainer((ViewGroup) findViewById(R.id.layout_subscribe_container));
        // The tag marks the confirm button with its click-tracking action.
        filterView.getNormalConfirmButton().setTag(R.id.tree_click_event_log_action, ClickEvent.SUBSCRIBE_CREATE_CONFIRM);
        filterView.setOnConfirmClickListener(new FilterView.OnConfirmListener() {
            public static Thunder thunder;

            @Override
            public void onConfirm(Bundle conditions, ServerTypeInfo serverTypeInfo) {
                if (thunder != null) {
                    Class[] types = {Bundle.class, ServerTypeInfo.class};
                    if (ThunderUtil.canDrop(new Object[]{conditions, serverTypeInfo}, types, this, thunder, false, 11567)) {
                        ThunderUtil.dropVoid(new Object[]{conditions, serverTypeInfo}, types, this, thunder, false, 11567);
                        return;
                    }
                }
                // The minimum defaults to four conditions. A rule for typeKey overrides it only
                // with a positive count, so minValidConditionCount 0 keeps 4 and 2 lowers it to 2.
                int min = 4;
                // The rule is looked up by the same typeKey that submitSubscribe later sends as
                // "act".
                SubscribeConditions.SubscribeItem rule = currentProduct.getBookmarkStore().findItem(typeKey);
                if (rule != null && rule.minValidConditionCount > 0) {
                    min = rule.minValidConditionCount;
                }
                // The count comes from the filter view, not from the bundle size. With a rule
                // minimum of 3 and 2 valid conditions, the toast shows "3" and nothing is
                // submitted.
                if (filterView.getValidConditionCount() < min) {
                    ToastUtil.show(getContext(),
                            String.format(getString(R.string.subscribe_condition_num_three_limit), String.valueOf(min)));
                    return;
                }
                submitSubscribe(conditions);
            }
        });
        // Pre-filled arguments from the intent are applied only after the confirm listener is in
        // place, and only when JsonBundleUtils.isEmpty reports them non-empty.
        if (!JsonBundleUtils.isEmpty(subscribeArgs)) {
            filterView.setSubscribeArgs(subscribeArgs);
        }
    }

    /**
     * The extra keys written here are the ones onCreate reads back. subscribeArgs travels as a
     * JSON string and is parsed there.
     */
    public static void startIntent(Context context, String typeName, String typeKey, String searchTypeKey, String subscribeArgs) {
        if (thunder != null) {
            Class[] types = {Context.class, String.class, String.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, typeName, typeKey, searchTypeKey, subscribeArgs}, types, null, thunder, true, 11574)) {
                ThunderUtil.dropVoid(new Object[]{context, typeName, typeKey, searchTypeKey, subscribeArgs}, types, null, thunder, true, 11574);
                return;
            }
        }
        Intent intent = new Intent(context, SubscribeCreateActivity.class);
        intent.putExtra("key_subscribe_type_name", typeName);
        intent.putExtra("key_subscribe_type_key", typeKey);
        intent.putExtra("key_subscribe_search_type_key", searchTypeKey);
        intent.putExtra("key_subscribe_args", subscribeArgs);
        context.startActivity(intent);
    }

    /**
     * Static with the dialog-listener signature so it can serve as a method reference in
     * showDuplicateDialog. It only dismisses the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] types = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, null, thunder, true, 11582)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, null, thunder, true, 11582);
                return;
            }
        }
        dialog.dismiss();
    }

    /**
     * Opens the existing subscriptions and closes this screen, so returning from that list does
     * not land back on the filter.
     */
    private void openMySubscribe(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] types = {DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11581)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11581);
                return;
            }
        }
        MySubscribeActivity.show(this);
        finish();
    }

    /**
     * Runs after the subscription already exists and only sets its name. On success the dialog
     * handed over from the naming dialog is dismissed before the activity finishes with RESULT_OK.
     */
    private void updateSubscribeName(final String name, final String subscriptionId, final DialogInterface dialog) {
        if (thunder != null) {
            Class[] types = {String.class, String.class, DialogInterface.class};
            if (ThunderUtil.canDrop(new Object[]{name, subscriptionId, dialog}, types, this, thunder, false, 11579)) {
                ThunderUtil.dropVoid(new Object[]{name, subscriptionId, dialog}, types, this, thunder, false, 11579);
                return;
            }
        }
        SubscribeApi.INSTANCE.updateSubscriptionName(currentProduct, subscriptionId, name,
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject result) {
                        if (thunder != null) {
                            Class[] types = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 11572)) {
                                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 11572);
                                return;
                            }
                        }
                        ToastUtil.show(SubscribeCreateActivity.this, "创建成功");
                        dialog.dismiss();
                        // The qualified this targets the activity from inside the anonymous
                        // callback.
                        SubscribeCreateActivity.this.setResult(Activity.RESULT_OK);
                        SubscribeCreateActivity.this.finish();
                    }
                });
    }

    private void showNameDialog(final JSONObject result) {
        if (thunder != null) {
            Class[] types = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, types, this, thunder, false, 11578)) {
                ThunderUtil.dropVoid(new Object[]{result}, types, this, thunder, false, 11578);
                return;
            }
        }
        // The edit-name layout is inflated without a parent because the dialog supplies the
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_subscribe_create_edit_name, null);
        final View emptyView = view.findViewById(R.id.tv_empty);
        final EditText text = (EditText) view.findViewById(R.id.et_subscribe_name);
        text.addTextChangedListener(new SimpleTextWatcher() {
            public static Thunder thunder;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (thunder != null) {
                    Class[] types = {CharSequence.class, int.class, int.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)},
                            types, this, thunder, false, 11569)) {
                        ThunderUtil.dropVoid(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)},
                                types, this, thunder, false, 11569);
                        return;
                    }
                }
                super.onTextChanged(s, start, before, count);
                // Any edit hides the empty-name hint that the positive button may have shown.
                emptyView.setVisibility(View.INVISIBLE);
            }
        });

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] types = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11571)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11571);
                        return;
                    }
                }
                // An empty name shows the hint and sends no request.
                if (TextUtils.isEmpty(text.getText())) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // The id comes from the addSubscription response. optString gives an empty
                    // string if it is missing.
                    updateSubscribeName(text.getText().toString(), result.optString("subscription_id"), dialog);
                }
            }
        };
        // Skipping the name still counts as success, because the subscription was already created
        // by submitSubscribe.
        DialogInterface.OnClickListener talkClickListener = new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] types = {DialogInterface.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11570)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, types, this, thunder, false, 11570);
                        return;
                    }
                }
                ToastUtil.show(getContext(), "创建成功");
                dialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        };
        // Not cancelable, so the dialog ends only through one of its two buttons.
        DialogUtil.build(getContext())
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(R.string.named_it, clickListener)
                .setNegativeButton(R.string.talk_later, talkClickListener)
                .create().show();
    }

    private void showDuplicateDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11577)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11577);
            return;
        }
        // dismissDialog and openMySubscribe are the two button handlers. Only the latter leaves
        // this screen.
        DialogUtil.confirm(getContext(), "已经有条件相同的订阅啦~\n调整筛选条件可创建新订阅", "知道啦", "查看已有订阅",
                SubscribeCreateActivity::dismissDialog, this::openMySubscribe);
    }
}
