/*
 * Shows one in-site message in detail: onCreate reads the message identity from the intent extras
 * and builds the list, then loadMessageDetail asks user_info.py for the "rich_msg_detail" action.
 * The success callback first parses the order, equip and message_info into fields, then fills the
 * header, the component list, the order tips and the shield button, and ends with either the
 * bargain and quote controls or an upgrade prompt. Deleting goes through confirmDelete, which
 * picks between refusing, deleting the bargain through bargain.py, or deleting the message itself.
 * The fields messageInfo, order, equip and bargainInfo are written by the detail callback and read
 * later by the menu, tip and delete logic, so those paths rely on a successful load. Each method
 * first offers its call to ThunderUtil.canDrop with the static thunder field and a fixed id; when
 * that returns true, the call goes to ThunderUtil.drop or dropVoid and the method's own body is
 * skipped.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.BaseLogEvent;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.adapter.MessageDetailAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.GameNavigator;
import com.netease.cbg.helper.UpgradeHelper;
import com.netease.cbg.http.cbgapi.EquipApi;
import com.netease.cbg.http.cbgapi.MessageApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.module.onsale.QuoteBusiness;
import com.netease.cbg.module.onsale.QuoteMessageDetailControlViewHolder;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.TextSpanHelper;
import com.netease.cbg.viewholder.MessageDetailBargainHolder;
import com.netease.cbg.viewholder.MessageRecommendViewHolder;
import com.netease.cbgbase.utils.AppUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.Message;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseReceiverActivity implements MessageDetailBargainHolder.OnRefreshListener {

    /**
     * Checked at the top of every method in this class; because of the short-circuit on null, each
     * method runs its own body while this field is null.
     */
    public static Thunder thunder;
    /**
     * Created in readIntentExtras holding "key_position". markStatusUpdated writes "key_newStatus"
     * as 2 and notifyMessageDeleted overwrites it with 3. finish sends the bundle, so it must
     * exist before any of those three run.
     */
    public Bundle resultBundle = null;
    /**
     * Parcelable from "key_msg_info". When it is non-null, its serverid, msg_sn and msgid are used
     * for requests instead of the serverId, msgSn and msgId fields.
     */
    private Message message = null;
    private Equip equip = null;
    // 保存消息的serverid
    private String serverId;
    // 消息的sn
    private String msgSn;
    /**
     * Read from "key_from" with default 0. Only the value 1 turns on the bargain delete rules in
     * confirmDelete and refreshOptionsMenu.
     */
    private int fromType;
    private String msgId;
    /**
     * Read from "key_position" with default 0 and used only to seed resultBundle.
     */
    private int position = 0;

    private ListView listView;
    private MessageDetailAdapter adapter;
    private Order order;
    private MessageDetailBargainHolder bargainHolder;
    /**
     * The "message_info" object of the latest detail response. It is null until the first
     * successful load and is assigned both in onSuccess and again in showMessageContent.
     */
    private JSONObject messageInfo;
    /**
     * Built by QuoteBusiness on each successful load that does not show the upgrade notice. It can
     * be null, and it gets activity results only when the bargain holder has not consumed them.
     */
    private QuoteMessageDetailControlViewHolder quoteControlHolder;
    private TextView tipsView;
    private Button guideUpgradeButton;
    /**
     * Footer currently attached to listView. It is kept so that a reload can remove it before a
     * new one may be added; otherwise footers would pile up.
     */
    private View recommendFooterView;

    /**
     * Returns true in two cases. The first is an order with valid role-transfer info and msg_type
     * 37. The second is msg_type 7 with a bought order whose equip exists and is a role type. Both
     * cases need messageInfo and order to be non-null. Example: msg_type 7 with a successful
     * purchase of a non-role equip gives false.
     */
    private boolean isRoleTransferMessage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13802)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 13802);
        }
        ThunderUtil.canTrace(13802);
        if (messageInfo != null && order != null && order.checkRoleTransferInfoValid() &&
                messageInfo.optInt("msg_type") == 37) {
            return true;
        }
        return messageInfo != null && order != null && order.equip != null &&
                order.isBuySuccess() && order.equip.isRoleType() &&
                messageInfo.optInt("msg_type") == 7;
    }

    /**
     * Set to null right after its single inflate, because a ViewStub cannot be inflated twice.
     * Later loads reuse bargainHolder instead.
     */
    private ViewStub bargainStub;
    /**
     * Set only when message_info has a bargain msg_type. confirmDelete requires it to be non-empty
     * before applying bargain rules, and deleteBargain reads its "bargainid".
     */
    private JSONObject bargainInfo;

    /**
     * Handles a successful plain message delete: it records the deleted status, shows a toast and
     * closes the screen.
     */
    private class DeleteMessageCallback extends BaseHttpCallback {
        public static Thunder thunder;

        public DeleteMessageCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(JSONObject data) {
            if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13641)) {
                ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13641);
                return;
            }
            ThunderUtil.canTrace(13641);
            // Must come before finish, so that resultBundle already holds status 3 when finish
            // sends it.
            notifyMessageDeleted();
            ToastUtils.showToastText(MessageDetailActivity.this, "删除成功");
            finish();
        }
    }

    // 为true时删除按钮半透明显示
    private boolean deleteDisabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 13787)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 13787);
            return;
        }
        ThunderUtil.canTrace(13787);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setupToolbar();
        // Must run first: the identity check below and resultBundle both depend on the fields it
        // sets.
        readIntentExtras();
        final Intent intent = getIntent();
        String title = intent.getStringExtra("key_title");
        // An empty or missing "key_title" falls back to the default title. A msg_type of 83 can
        // override it later in onSuccess.
        setTitle(TextUtils.isEmpty(title) ? "站内信详情" : title);
        // With no parcelable message, no id and no sn, there is nothing to request. The method
        // returns after the toast without initView, so the activity stays open with an empty list.
        if (message == null && TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgSn)) {
            ToastUtils.showToastText(getContext(), "数据错误 请重试~");
            return;
        }
        // initView must come before loadMessageDetail, because the response callback uses
        // listView, adapter, tipsView and guideUpgradeButton.
        initView();
        loadMessageDetail();
        EventTracker.getInstance().trackPageViewLegacy(this, "站内信详情");
    }

    /**
     * Calls getExtras() with no null check, so the launching intent is expected to carry extras.
     * Missing string extras become null, and missing int extras become 0.
     */
    private void readIntentExtras() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13790)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13790);
            return;
        }
        ThunderUtil.canTrace(13790);
        Intent intent = getIntent();
        message = intent.getExtras().getParcelable("key_msg_info");
        msgId = intent.getStringExtra("key_msg_id");
        msgSn = intent.getStringExtra("key_msg_sn");
        serverId = intent.getStringExtra("key_server_id");
        position = intent.getIntExtra("key_position", 0);
        fromType = intent.getIntExtra("key_from", 0);
        resultBundle = new Bundle();
        resultBundle.putInt("key_position", position);
    }

    /**
     * Inflates the subject and time header, attaches it, then sets the adapter. Adding the header
     * before setAdapter keeps this working on older ListView versions that require that order.
     */
    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13791)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13791);
            return;
        }
        ThunderUtil.canTrace(13791);
        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.activity_message_detail_header, null);
        subjectView = (TextView) headerView.findViewById(R.id.subject);
        sendTimeView = (TextView) headerView.findViewById(R.id.send_time);
        listView = (ListView) findViewById(R.id.lv_message_detail);
        listView.addHeaderView(headerView);
        // The adapter is created once here. Each reload clears and refills it in fillMessageList
        // instead of replacing it.
        adapter = new MessageDetailAdapter(getContext(), currentProduct);
        listView.setAdapter(adapter);
        bargainStub = (ViewStub) findViewById(R.id.stub_layout_bargain_container);
        tipsView = findViewById(R.id.tv_order_tips);
        guideUpgradeButton = findViewById(R.id.btn_guide_upgrade);
    }

    /**
     * Marks the result as deleted (status 3) and broadcasts messageStatusChangedAction locally, so
     * listeners can refresh. Both delete paths call it before finishing.
     */
    public void notifyMessageDeleted() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13795)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13795);
            return;
        }
        ThunderUtil.canTrace(13795);
        resultBundle.putInt("key_newStatus", 3);
        LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.messageStatusChangedAction));
    }

    /**
     * Sends "del_msg" to user_info.py with the same identity keys that the detail request uses.
     */
    private void deleteMessage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13808)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13808);
            return;
        }
        ThunderUtil.canTrace(13808);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("act", "del_msg");

        // A parcelable message wins over the loose extras. Within it, msg_sn is used when present,
        // and msgid otherwise.
        if (message != null) {
            if (!TextUtils.isEmpty(message.serverid)) {
                paramMap.put("serverid", message.serverid);
            }
            if (TextUtils.isEmpty(message.msg_sn)) {
                paramMap.put("msgid", message.msgid);
            } else {
                paramMap.put("msg_sn", message.msg_sn);
            }
        } else {
            // A serverId of "0" counts as absent, as does an empty one. Example: serverId "0",
            // msgId empty and msgSn "abc" give act=del_msg and msg_sn=abc.
            if (!TextUtils.isEmpty(serverId) && !"0".equals(serverId)) {
                paramMap.put("serverid", serverId);
            }
            // Here msgId is preferred over msgSn, while loadMessageDetail prefers msgSn when
            // reading the extras.
            if (!TextUtils.isEmpty(msgId)) {
                paramMap.put("msgid", msgId);
            } else {
                paramMap.put("msg_sn", msgSn);
            }
        }
        BaseHttpCallback callback = new DeleteMessageCallback(this);
        callback.setDialog("处理中...", false);
        currentProduct.getHttpClient().request("user_info.py",
                paramMap, callback);
    }

    @Override
    public void loadMessageDetail() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13799)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13799);
            return;
        }
        ThunderUtil.canTrace(13799);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("act", "rich_msg_detail");

        if (message != null) {
            if (!TextUtils.isEmpty(message.serverid)) {
                paramMap.put("serverid", message.serverid);
            }
            if (TextUtils.isEmpty(message.msg_sn)) {
                paramMap.put("msgid", message.msgid);
            } else {
                paramMap.put("msg_sn", message.msg_sn);
            }
        } else {
            // Same rule as in deleteMessage: an empty serverId or "0" is left out of the request.
            if (!TextUtils.isEmpty(serverId) && !"0".equals(serverId)) {
                paramMap.put("serverid", String.valueOf(serverId));
            }
            // For the extras path, msgSn is tried first and msgId is the fallback.
            if (!TextUtils.isEmpty(msgSn)) {
                paramMap.put("msg_sn", msgSn);
            } else {
                paramMap.put("msgid", msgId);
            }
        }
        BaseHttpCallback callback = new BaseHttpCallback(this, "处理中...") {
            public static Thunder thunder;

            // Logs the click, then starts the upgrade check through UpgradeHelper.
            private void onUpgradeClick(View view) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12243)) {
                    ThunderUtil.dropVoid(new Object[]{view}, new Class[]{View.class}, this, thunder, false, 12243);
                    return;
                }
                ThunderUtil.canTrace(12243);
                EventTracker.getInstance().trackViewEvent(view, ClickEvent.CLICK_GUIDE_UPGRADE);
                UpgradeHelper.checkAndUpgrade(MessageDetailActivity.this, true);
            }

            // Replaces the action area with the upgrade button: it hides the bargain holder and
            // the order detail link. A null or empty notice keeps the button's layout text.
            private void showUpgradeNotice(String noticeMsg) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{noticeMsg}, new Class[]{String.class}, this, thunder, false, 12240)) {
                    ThunderUtil.dropVoid(new Object[]{noticeMsg}, new Class[]{String.class}, this, thunder, false, 12240);
                    return;
                }
                ThunderUtil.canTrace(12240);
                if (bargainHolder != null) {
                    bargainHolder.mView.setVisibility(View.GONE);
                }
                findViewById(R.id.tv_go_order_detail).setVisibility(View.GONE);
                guideUpgradeButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(noticeMsg)) {
                    guideUpgradeButton.setText(noticeMsg);
                }
                guideUpgradeButton.setOnClickListener(v -> onUpgradeClick(v));
            }

            // Re-reads message_info, sets up bargain handling only for msg_types in
            // BARGAIN_MSG_TYPES, then lets QuoteBusiness decide whether to build a quote control
            // in the bottom container.
            private void showMessageContent(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12241)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12241);
                    return;
                }
                ThunderUtil.canTrace(12241);
                messageInfo = data.optJSONObject("message_info");
                if (!JsonBundleUtils.isEmptyJson(messageInfo)) {
                    if (MessageDetailBargainHolder.BARGAIN_MSG_TYPES.contains(messageInfo.optInt("msg_type"))) {
                        handleBargainInfo(data);
                    }
                }
                quoteControlHolder = QuoteBusiness.INSTANCE.createQuoteMessageViewHolder(
                        currentProduct, (ViewGroup) findViewById(R.id.container_message_detail_bottom), data);
                if (quoteControlHolder != null) {
                    // Binds with the equip parsed by onSuccess, which may be null when no response
                    // has carried an "equip" object.
                    quoteControlHolder.bind(messageInfo.optInt("msg_type"), equip, MessageDetailActivity.this);
                    quoteControlHolder.mView.setVisibility(View.VISIBLE);
                }
            }

            // Despite its name, true means the content can be shown. That is the case when
            // "upgrade_info" is absent, when its min_app_version fails isValidVersion, or when
            // compareWithCurrentVersion returns zero or more. Only a valid version that compares
            // below zero leads to the upgrade notice.
            private boolean needsUpgrade(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12242)) {
                    return (boolean) ThunderUtil.drop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12242);
                }
                ThunderUtil.canTrace(12242);
                JSONObject upgradeInfo = data.optJSONObject("upgrade_info");
                if (upgradeInfo == null) {
                    return true;
                }
                String minAppVersion = upgradeInfo.optString("min_app_version");
                if (!AppUtils.isValidVersion(minAppVersion)) {
                    return true;
                }
                return AppUtils.compareWithCurrentVersion(minAppVersion) >= 0;
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12239)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12239);
                    return;
                }
                ThunderUtil.canTrace(12239);
                try {
                    listView.setVisibility(View.VISIBLE);
                    // order is replaced only when "order_info" is present, so on a reload without
                    // it the previous order is kept. equip below follows the same rule.
                    if (data.has("order_info")) {
                        order = Order.parse(data.getString("order_info"));
                    }
                    messageInfo = data.optJSONObject("message_info");
                    if (messageInfo != null) {
                        int msgType = messageInfo.optInt("msg_type");
                        if (msgType == 83) {
                            setTitle("报价消息");
                        }
                    }

                    JSONObject equipObject = data.optJSONObject("equip");
                    if (equipObject != null) {
                        equip = Equip.parse(equipObject);
                    }

                    updateSubjectAndTime(data);
                    fillMessageList(data);
                    // Reaching this line means the message was loaded, so its status is reported
                    // as 2 on every successful load, reloads included.
                    markStatusUpdated();
                    updateOrderTips();
                    setupShieldButton(data);

                    // The true branch hides the upgrade button in case an earlier load had shown
                    // it.
                    if (needsUpgrade(data)) {
                        guideUpgradeButton.setVisibility(View.GONE);
                        showMessageContent(data);
                        updateOrderDetailButton();
                    } else {
                        JSONObject upgradeInfo = data.optJSONObject("upgrade_info");
                        showUpgradeNotice(upgradeInfo != null ? upgradeInfo.optString("notice_msg") : null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastText(getContext(), "参数解析错误");
                }
            }
        };
        callback.setNullDialogDim();
        currentProduct.getHttpClient().request("user_info.py",
                paramMap, callback);
    }

    /**
     * Bargain rules apply only when message_info has a bargain msg_type, bargainInfo is non-empty
     * and fromType is 1. Under those rules, msg_type 1 with status 0 is refused. Msg_type 1, or
     * status 2, 4 or 5, asks for confirmation and deletes the bargain. Anything else is refused.
     * Example: msg_type 1 with status 3 deletes the bargain, while another bargain type with
     * status 0 is refused.
     */
    private void confirmDelete() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13797)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13797);
            return;
        }
        ThunderUtil.canTrace(13797);
        if (!JsonBundleUtils.isEmptyJson(messageInfo) && MessageDetailBargainHolder.BARGAIN_MSG_TYPES.contains(messageInfo.optInt("msg_type"))
                && !JsonBundleUtils.isEmptyJson(bargainInfo) && fromType == 1) {
            int status = bargainInfo.optInt("status");
            int msgType = messageInfo.optInt("msg_type");
            if (msgType == 1 && status == 0) {
                DialogHelper.showMessageWithTitle(getContext(), "为避免无法找回，该站内信暂不支持删除", "我知道了");
                return;
            }
            // These conditions mirror refreshOptionsMenu; change both together, or the icon's
            // alpha will disagree with what a tap does.
            if (msgType == 1 || status == 4 || status == 5 || status == 2) {
                DialogHelper.showThreeButtonDialog(getContext(), "确认要删除这条站内信？", "删除", "暂不",
                        new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 12962)) {
                                    ThunderUtil.dropVoid(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 12962);
                                    return;
                                }
                                ThunderUtil.canTrace(12962);
                                deleteBargain();
                            }
                        });
                return;
            }

            DialogHelper.showMessageWithTitle(getContext(), "为避免无法找回，该站内信暂不支持删除", "我知道了");
            return;
        }
        // All other messages get a plain confirmation that leads to deleteMessage through
        // user_info.py.
        DialogHelper.showThreeButtonDialog(getContext(), "确认要删除这条站内信？", "删除", "暂不",
                new DialogInterface.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 13325)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, which}, new Class[]{DialogInterface.class, int.class}, this, thunder, false, 13325);
                            return;
                        }
                        ThunderUtil.canTrace(13325);
                        deleteMessage();
                    }
                });
    }

    @Override
    protected void addActions(List<String> actions) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{actions}, new Class[]{List.class}, this, thunder, false, 13788)) {
            ThunderUtil.dropVoid(new Object[]{actions}, new Class[]{List.class}, this, thunder, false, 13788);
            return;
        }
        ThunderUtil.canTrace(13788);
        actions.add(ActionBroadcasts.orderInvalidAction);
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{action, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13789)) {
            ThunderUtil.dropVoid(new Object[]{action, intent}, new Class[]{String.class, Intent.class}, this, thunder, false, 13789);
            return;
        }
        ThunderUtil.canTrace(13789);
        if (TextUtils.equals(action, ActionBroadcasts.orderInvalidAction)) {
            // A change of order validity can change the tips, buttons and bargain state, so the
            // whole detail is fetched again.
            loadMessageDetail();
        }
    }

    /**
     * Reports status 2 through resultBundle and a local broadcast, then refreshes the product's
     * cache source with this activity.
     */
    public void markStatusUpdated() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13794)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13794);
            return;
        }
        ThunderUtil.canTrace(13794);
        resultBundle.putInt("key_newStatus", 2);
        LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.messageStatusChangedAction));
        currentProduct.getCacheSource().refresh(this);
    }

    /**
     * Reached only from confirmDelete's bargain branch, where bargainInfo was checked to be
     * non-empty. bargainid is sent as a string.
     */
    private void deleteBargain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13798)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13798);
            return;
        }
        ThunderUtil.canTrace(13798);
        Map<String, String> param = new HashMap<>();
        param.put("bargainid", bargainInfo.optString("bargainid"));
        currentProduct.getHttpClient().request("bargain.py?act=delete", param, new BaseHttpCallback(this, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12538)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12538);
                    return;
                }
                ThunderUtil.canTrace(12538);
                // Sends bargainMsgDeletedAction in addition to the generic status broadcast that
                // notifyMessageDeleted sends.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ActionBroadcasts.bargainMsgDeletedAction));
                notifyMessageDeleted();
                ToastUtils.showToastText(MessageDetailActivity.this, "删除成功");
                finish();
            }
        });
    }

    /**
     * Rebuilds the list from scratch: it clears the adapter, sets the msg_type, adds each
     * "message" component that is not hidden, may add a guide item, then replaces the recommend
     * footer. A missing "message" array throws a JSONException to the caller.
     */
    private void fillMessageList(JSONObject data) throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13803)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13803);
            return;
        }
        ThunderUtil.canTrace(13803);
        adapter.removeAll();
        JSONArray array = data.getJSONArray("message");
        // This local shadows the field, but the guide check below reads this.messageInfo, which
        // onSuccess has just set from the same response.
        JSONObject messageInfo = data.optJSONObject("message_info");
        if (messageInfo != null) {
            adapter.setMsgType(messageInfo.optInt("msg_type"));
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Components are skipped one by one, so the adapter's order matches the response minus
            // the hidden ones.
            if (shouldHideMessage(object)) {
                continue;
            }
            adapter.add(object);
        }
        // When the config's password-free guide accepts this message and order, it appends a
        // synthetic component with component_type 100008 and an empty value, for the adapter to
        // render.
        if (currentProduct.getConfigLoader().passwdFreeOpenGuide.shouldShowInOrderDetail(currentProduct, this.messageInfo, order)) {
            JSONObject obj = new JSONObject();
            obj.put("component_type", 100008);
            obj.put("value", new JSONObject());
            adapter.add(obj);
        }
        // Notified once after all adds, rather than after each one.
        adapter.notifyDataSetChanged();
        // Removes the footer from the previous load first, so that a reload never leaves two
        // recommend footers.
        if (recommendFooterView != null) {
            listView.removeFooterView(recommendFooterView);
            recommendFooterView = null;
        }
        // Only a true "try_get_similar_equip" adds the recommendation footer. It loads with the
        // current equip, which may be null.
        if (data.optBoolean("try_get_similar_equip")) {
            MessageRecommendViewHolder recommendViewHolder = new MessageRecommendViewHolder(
                    currentProduct,
                    LayoutInflater.from(this).inflate(R.layout.item_message_recommend, listView, false));
            recommendViewHolder.initView();
            recommendViewHolder.loadData(equip, null, null);
            recommendFooterView = recommendViewHolder.mView;
            listView.addFooterView(recommendFooterView);
        }
    }

    /**
     * Handles two bargain layouts. An old bargain shows an accept link that goes to the
     * price-change confirmation with values captured now. Any other bargain inflates the stub
     * once, binds the holder and recomputes the delete icon state.
     */
    private void handleBargainInfo(JSONObject data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13806)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13806);
            return;
        }
        ThunderUtil.canTrace(13806);
        if (JsonBundleUtils.isEmptyJson(data)) return;
        bargainInfo = data.optJSONObject("bargain_info");
        if (JsonBundleUtils.isEmptyJson(bargainInfo)) return;
        // 旧版还价，需前往改价页确认
        if (bargainInfo.optBoolean("is_old_bargain")) {
            final int price = bargainInfo.optInt("price");
            // serverid, game_ordersn and eid come from the top-level response, not from
            // bargain_info.
            final int serverId = data.optInt("serverid");
            final String goodsSn = data.optString("game_ordersn");
            final String equipId = data.optString("eid");
            TextView acceptView = findViewById(R.id.tv_accept_bargain_old);
            acceptView.setVisibility(View.VISIBLE);
            acceptView.setOnClickListener(v -> showPriceConfirmDialog(price, serverId, equipId, goodsSn, v));
        } else {
            if (bargainStub != null) {
                // The holder listens for refresh requests through this activity's
                // OnRefreshListener implementation.
                bargainHolder = new MessageDetailBargainHolder(bargainStub.inflate(), currentProduct);
                bargainHolder.setOnRefreshListener(this);
                bargainStub = null;
            }
            // On later loads the stub is already null, so the existing holder is re-bound with the
            // new data.
            bargainHolder.bindData(data);
            refreshOptionsMenu();
        }
    }

    /**
     * Recomputes deleteDisabled using the same rules as confirmDelete, then invalidates the menu
     * so onPrepareOptionsMenu applies the alpha. If fromType is not 1, delete is always enabled.
     * Examples: msg_type 1 with status 0 disables it, msg_type 2 with status 4 enables it, and
     * msg_type 2 with status 1 disables it.
     */
    private void refreshOptionsMenu() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13807)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13807);
            return;
        }
        ThunderUtil.canTrace(13807);
        deleteDisabled = false;
        if (fromType != 1) {
            invalidateOptionsMenu();
            return;
        }
        int status = bargainInfo.optInt("status");
        int msgType = messageInfo.optInt("msg_type");

        if (msgType == 1 && status == 0) {
            deleteDisabled = true;
            invalidateOptionsMenu();
            return;
        }
        if (msgType == 1 || status == 4 || status == 5 || status == 2) {
            invalidateOptionsMenu();
            return;
        }
        deleteDisabled = true;
        invalidateOptionsMenu();
    }

    /**
     * An empty or missing message_info leaves the header text from the previous load unchanged.
     */
    private void updateSubjectAndTime(JSONObject data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13796)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13796);
            return;
        }
        ThunderUtil.canTrace(13796);
        JSONObject object = data.optJSONObject("message_info");
        if (JsonBundleUtils.isEmptyJson(object)) return;
        subjectView.setText(object.optString("subject"));
        sendTimeView.setText(object.optString("send_time"));
    }

    /**
     * Formats the bargain price through MoneyFormatter and offers to go to the price change
     * screen. Confirming calls goModifyPrice, and the cancel button has no listener.
     */
    private void showPriceConfirmDialog(final int price, final int serverId, final String equipId, final String goodsSn, View view) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{price, serverId, equipId, goodsSn, view}, new Class[]{int.class, int.class, String.class, String.class, View.class}, this, thunder, false, 13811)) {
            ThunderUtil.dropVoid(new Object[]{price, serverId, equipId, goodsSn, view}, new Class[]{int.class, int.class, String.class, String.class, View.class}, this, thunder, false, 13811);
            return;
        }
        ThunderUtil.canTrace(13811);
        String priceWithUnit = MoneyFormatter.formatAmount(price, true, true);
        String title = String.format("接受还价后物品将以%s元出售，需前往改架页进行改价确认", priceWithUnit);
        String message = "注：改价后将重新进入公示期，所有人皆可购买";
        String btnSend = "立即前往";
        String btnCancel = "取消";

        DialogHelper.showDialogWithTitleAndButtons(this, title, message, btnSend, btnCancel, (dialog, which) -> {
            goModifyPrice(serverId, equipId, goodsSn, price, dialog, which);
        }, null);
    }

    /**
     * Fetches the equip detail with "exclude_equip_desc" set to "1". On success it opens
     * ModifyPriceActivity with the returned "equip" object and the accepted bargain price.
     */
    private void goModifyPrice(final int serverId, final String equipId, final String goodsSn, final int price,
                               DialogInterface dialog, int which) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverId, equipId, goodsSn, price, dialog, which}, new Class[]{int.class, String.class, String.class, int.class, DialogInterface.class, int.class}, this, thunder, false, 13812)) {
            ThunderUtil.dropVoid(new Object[]{serverId, equipId, goodsSn, price, dialog, which}, new Class[]{int.class, String.class, String.class, int.class, DialogInterface.class, int.class}, this, thunder, false, 13812);
            return;
        }
        ThunderUtil.canTrace(13812);
        HashMap<String, String> otherParams = new HashMap<>();
        otherParams.put("exclude_equip_desc", "1");
        EquipApi.INSTANCE.queryEquipDetail(currentProduct, serverId, equipId, goodsSn, 0, new BaseHttpCallback(this, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12427)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 12427);
                    return;
                }
                ThunderUtil.canTrace(12427);
                ModifyPriceActivity.start(MessageDetailActivity.this, data.optJSONObject("equip"), price, false);
            }
        }, otherParams);
    }

    /**
     * Logs the shield click and shows a dialog whose texts all come from shield_config. Confirming
     * runs updateShieldSetting with the values captured when the button was bound.
     */
    private void showShieldDialog(JSONObject shieldConfig, boolean isShieldType, boolean hasMessageSetting, final int msgType, View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{shieldConfig, isShieldType, hasMessageSetting, msgType, v}, new Class[]{JSONObject.class, boolean.class, boolean.class, int.class, View.class}, this, thunder, false, 13814)) {
            ThunderUtil.dropVoid(new Object[]{shieldConfig, isShieldType, hasMessageSetting, msgType, v}, new Class[]{JSONObject.class, boolean.class, boolean.class, int.class, View.class}, this, thunder, false, 13814);
            return;
        }
        ThunderUtil.canTrace(13814);
        EventTracker.getInstance().track(ClickEvent.CLICK_SHIELD_BUTTON);
        DialogHelper.showThreeButtonDialog(this,
                shieldConfig.optString("dialog_content"),
                shieldConfig.optString("dialog_button_confirm"),
                shieldConfig.optString("dialog_button_cancel"),
                (dialog, which) -> updateShieldSetting(isShieldType, hasMessageSetting, msgType, dialog, which));
    }

    /**
     * Logs the choice with shield_msg_type "1" or "0". It unshields only when the config
     * explicitly says the type is already shielded, and shields in every other case. Example: a
     * config without "is_shield_msg_type" leads to a shield request. Success reloads the detail,
     * so the button shows the new state.
     */
    private void updateShieldSetting(boolean isShieldType, boolean hasMessageSetting, final int msgType, DialogInterface dialog, int which) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{isShieldType, hasMessageSetting, msgType, dialog, which}, new Class[]{boolean.class, boolean.class, int.class, DialogInterface.class, int.class}, this, thunder, false, 13815)) {
            ThunderUtil.dropVoid(new Object[]{isShieldType, hasMessageSetting, msgType, dialog, which}, new Class[]{boolean.class, boolean.class, int.class, DialogInterface.class, int.class}, this, thunder, false, 13815);
            return;
        }
        ThunderUtil.canTrace(13815);
        BaseLogEvent event = ClickEvent.SHIELD_CONFIRM.clone();
        event.putString("shield_msg_type", isShieldType ? "1" : "0");
        EventTracker.getInstance().track(event);
        BaseHttpCallback callback = new BaseHttpCallback(this, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13003)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13003);
                    return;
                }
                ThunderUtil.canTrace(13003);
                showToast("设置成功");
                loadMessageDetail();
            }
        };
        if (hasMessageSetting && isShieldType) {
            MessageApi.INSTANCE.unshieldMsgByType(requireProduct(), msgType, callback);
        } else {
            MessageApi.INSTANCE.shieldMsgByType(requireProduct(), msgType, callback);
        }
    }

    /**
     * Header views found in initView. updateSubjectAndTime writes to them on each load.
     */
    private TextView subjectView, sendTimeView;

    /**
     * Shows the bottom "no longer receive" bar only when the response has shield_config. The
     * button has three states. Without "is_shield_msg_type" it keeps the server text and its
     * current alpha. With true it is dimmed to 0.6 and offers to receive again. With false it is
     * at full alpha and offers to stop receiving.
     */
    private void setupShieldButton(JSONObject data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13800)) {
            ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 13800);
            return;
        }
        ThunderUtil.canTrace(13800);
        if (data == null) return;
        JSONObject shieldConfig = data.optJSONObject("shield_config");
        if (shieldConfig == null) return;
        findViewById(R.id.layout_bottom_no_longer_receive).setVisibility(View.VISIBLE);
        TextView buttonView = (TextView) findViewById(R.id.btn_no_longer_receive);
        buttonView.setText(shieldConfig.optString("shield_button_text"));
        // -1 stands for an unknown msg_type when no message_info has been loaded.
        int msgType = messageInfo != null ? messageInfo.optInt("msg_type") : -1;
        boolean hasMessageSetting = shieldConfig.has("is_shield_msg_type");
        boolean isShieldType = shieldConfig.optBoolean("is_shield_msg_type");
        if (hasMessageSetting) {
            if (isShieldType) {
                buttonView.setAlpha(0.6f);
                buttonView.setText("我要接收此类提醒");
            } else {
                buttonView.setAlpha(1f);
                buttonView.setText("我不需要接收此类提醒");
            }
        }
        // The listener captures this load's values; each reload binds a new listener with fresh
        // ones.
        buttonView.setOnClickListener(v -> showShieldDialog(shieldConfig, isShieldType, hasMessageSetting, msgType, v));
    }

    /**
     * Logs the click and opens OrderDetailActivity with the current order in "extra_order_info".
     */
    private void goOrderDetail(View v) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13813)) {
            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 13813);
            return;
        }
        ThunderUtil.canTrace(13813);
        EventTracker.getInstance().track(ClickEvent.CLICK_GO_ORDER_DETAIL);
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("extra_order_info", order);
        startActivity(intent);
    }

    /**
     * Shows the order detail link only for msg_type 65 or 66 when an order has been parsed, and
     * hides it otherwise. That also hides a link left visible by an earlier load.
     */
    private void updateOrderDetailButton() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13805)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13805);
            return;
        }
        ThunderUtil.canTrace(13805);
        int msgType = messageInfo.optInt("msg_type");
        if (order == null || !(msgType == 65 || msgType == 66)) {
            findViewById(R.id.tv_go_order_detail).setVisibility(View.GONE);
            return;
        }
        TextView orderDetailView = (TextView) findViewById(R.id.tv_go_order_detail);
        orderDetailView.setVisibility(View.VISIBLE);
        orderDetailView.setOnClickListener(v -> goOrderDetail(v));
    }

    /**
     * Hides a component only when an equip is known and the component's "show_on_equip_status"
     * list is non-empty but does not contain equip.status. Example: a list of [1,2] with status 3
     * is hidden, with status 2 it is shown, and with no equip it is always shown.
     */
    private boolean shouldHideMessage(JSONObject object) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{object}, new Class[]{JSONObject.class}, this, thunder, false, 13804)) {
            return (boolean) ThunderUtil.drop(new Object[]{object}, new Class[]{JSONObject.class}, this, thunder, false, 13804);
        }
        ThunderUtil.canTrace(13804);
        if (equip == null) return false;
        final JSONArray visibleJsonArray = object.optJSONArray("show_on_equip_status");
        if (visibleJsonArray == null || visibleJsonArray.length() <= 0) {
            return false;
        }
        final String visibleArray = visibleJsonArray.toString();
        // The array is turned back into JSON text so that JsonBundleUtils can parse it as a list
        // of Integers for the contains check.
        return !JsonBundleUtils.parseList(visibleArray, Integer[].class).contains(equip.status);
    }

    /**
     * Shows a platform tip only for role-transfer messages. It prefers the transfer's target
     * platform, falls back to the order equip's own platform tip, and adds an official download
     * link when the switch is on and the platform type is 2.
     */
    private void updateOrderTips() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13801)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13801);
            return;
        }
        ThunderUtil.canTrace(13801);

        CharSequence tip = null;
        int platformType = 0;
        if (!isRoleTransferMessage()) {
            tipsView.setVisibility(View.GONE);
            return;
        }

        // With valid transfer info, the tip is built for the target platform read from
        // "to_platform_type" in role_transform_info.
        if (order.checkRoleTransferInfoValid()) {
            platformType = order.role_transform_info.getAsJsonObject().get("to_platform_type").getAsInt();
            if (order.equip != null) {
                // The Gson round trip makes a separate Equip, so setting platform_type on it
                // leaves order.equip unchanged for the fallback below.
                Equip newEquip = JsonBundleUtils.fromJson(JsonBundleUtils.getGson().toJson(order.equip), Equip.class);
                newEquip.platform_type = platformType;
                tip = AttrsParser.getPlatformLimitTip(newEquip, currentProduct);
            } else {
                tip = AttrsParser.getOnlyForPlatformTip(platformType, currentProduct);
            }
        }
        // If the transfer gave no tip, the tip for the order equip as it stands is tried.
        if (TextUtils.isEmpty(tip)) {
            tip = AttrsParser.getPlatformLimitTip(order.equip, currentProduct);
        }
        // platformType stays 0 when there is no valid transfer info, so the equip's own
        // platform_type is used for the download-link check.
        if (platformType == 0 && order.equip != null) {
            platformType = order.equip.platform_type;
        }
        if (TextUtils.isEmpty(tip)) {
            tipsView.setVisibility(View.GONE);
        } else {
            if (currentProduct.getGlobalConfig().officialDownloadSwitch.isOpen() && platformType == 2) {
                tip = new SpannableStringBuilder().append(tip).append(" ").append(TextSpanHelper.INSTANCE.createClickableLink("官方版下载", new View.OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 12392)) {
                            ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 12392);
                            return;
                        }
                        ThunderUtil.canTrace(12392);
                        GameNavigator.INSTANCE.openGameDetail(v.getContext(), getCurrentProduct().getIdentifier());
                        EventTracker.getInstance().trackEvent(v, ClickEvent.MAIN_17);
                    }
                }, true));
                // LinkMovementMethod is what lets the clickable span in the tip receive taps.
                tipsView.setMovementMethod(LinkMovementMethod.getInstance());
                tipsView.setText(tip);
            }
            tipsView.setText(tip);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13809)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13809);
            return;
        }
        ThunderUtil.canTrace(13809);
        super.finish();
        BikeHelper.INSTANCE.sendEvent("KEY_MESSAGE_DETAIL_DATA_ACTION", resultBundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class}, this, thunder, false, 13810)) {
            ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, new Class[]{int.class, int.class, Intent.class}, this, thunder, false, 13810);
            return;
        }
        ThunderUtil.canTrace(13810);
        super.onActivityResult(requestCode, resultCode, data);
        if (bargainHolder != null ? bargainHolder.onActivityResult(requestCode, resultCode, data) : false)
            return;
        if (quoteControlHolder != null) {
            quoteControlHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13792)) {
            return (boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13792);
        }
        ThunderUtil.canTrace(13792);
        MenuItem item = menu.add(Menu.NONE, R.id.id_menu_share, Menu.NONE, "删除");
        View actionView = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_share, null);
        ((ImageView) actionView.findViewById(R.id.iv_menu_share)).setImageDrawable(
                EquipViewUtils.getTintedDrawableByContext(this, R.drawable.ic_delete));
        item.setActionView(actionView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item.getActionView().setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 12450)) {
                    ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 12450);
                    return;
                }
                ThunderUtil.canTrace(12450);
                confirmDelete();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13793)) {
            return (boolean) ThunderUtil.drop(new Object[]{menu}, new Class[]{Menu.class}, this, thunder, false, 13793);
        }
        ThunderUtil.canTrace(13793);
        if (menu.findItem(R.id.id_menu_share) != null) {
            View menuView = menu.findItem(R.id.id_menu_share).getActionView()
                    .findViewById(R.id.iv_menu_share);
            menuView.setAlpha(deleteDisabled ? 0.5f : 1.0f);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
