/*
 * Shows and edits the user's message-push settings. onCreate binds the views and wires the
 * listeners, then loadSettings fetches two server configurations: a per-product group list with an
 * optional do-not-disturb range, which renderItems turns into switches and a push-frequency row,
 * and a separate third-party push switch, which bindOtherPush binds. Any group switch change,
 * do-not-disturb toggle or time edit calls saveSettings. saveSettings rebuilds the whole state
 * from the current views through buildSettingsBundle and sends it together with pushSetting. Times
 * are kept in views as "H:MM" text and sent as integers of the form hour*100+minute.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.http.cbgapi.MessageSettingApi;
import com.netease.cbg.http.cbgapi.UserSettingApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.idle.IdleNotificationSettingFragment;
import com.netease.cbg.module.message.MessageSettingViewHolder;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.dialog.TimeSelectDialog;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;
import message.bus.NotifyHelper;
import app.ext.DimensionExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingActivity extends CbgBaseActivity {
    /**
     * Group switches in the order renderItems added them, each tagged with its integer group id;
     * cleared and refilled on every render, and read by getDisabledGroups.
     */
    private final List<ToggleButton> toggleButtons = new ArrayList<>();
    /**
     * Set to true only at the end of the first renderItems; until then the do-not-disturb toggle
     * listener returns early, so filling in the server's state does not trigger a save.
     */
    private boolean initialized = false;
    private ViewGroup container;
    private TimeSelectDialog timePickerDialog;
    private TextView switchTipText;
    private View switchTipLayout;
    private ToggleButton disableTimeToggle;
    private View disableTimeRangeLayout;
    private TextView disableTimeFromText;
    private TextView disableTimeToText;
    private TextView openStateText;  // 打开push状态
    private View disableTimeLayout;  // 免打扰
    private View openPushLayout;  // 打开push
    private TextView changePermissionHint;
    /**
     * Value of the group-10 row, first taken from the server's "push_setting" and later replaced
     * by BikeHelper updates; it is read by bindPushLabel, saveSettings and onPushItemClick.
     */
    private int pushSetting;  // 通知设置
    /**
     * Null when the server sent no "third_switch" object; syncOtherPushSwitch does nothing in that
     * case.
     */
    private MessageSettingViewHolder otherPushViewHolder;

    /**
     * Reflects the system notification permission. When enabled: "已开启", textColor3, a 5dp right
     * padding and the arrow hidden. When disabled: "一键开启", colorPrimary, no padding and the arrow
     * shown. Called from onResume and after each successful load.
     */
    private void updateOpenState() {
        // Same guard as in every method here: if thunderCache is set and ThunderUtil.canDrop
        // accepts the call, the body is skipped and the ThunderUtil result is used instead.
        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24120)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24120);
                return;
            }
        }
        ThunderUtil.canTrace(24120);
        boolean enable = NotifyHelper.isNotificationEnabled();
        openStateText.setText(enable ? "已开启" : "一键开启");
        openStateText.setTextColor(ContextCompat.getColor(this, enable ? R.color.textColor3 : R.color.colorPrimary));
        openStateText.setPadding(0, 0, enable ? DisplayUtil.dpToPx(this, 5.0f) : 0, 0);
        findViewById(R.id.arrow).setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    // 其他设置项
    private final CompoundButton.OnCheckedChangeListener switchListener =
            (button, isChecked) -> this.onToggleChanged(button, isChecked);

    /**
     * Collects the group ids of all unchecked switches. For example, switches tagged 1, 2 and 3
     * with 1 and 3 off give the list ["1", "3"], which is passed to UrlUtils.joinNonEmpty with ","
     * as the separator.
     */
    private String getDisabledGroups() {


        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24130)) {
                return (String) ThunderUtil.drop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24130);
            }
        }
        ThunderUtil.canTrace(24130);
        List<String> groups = new ArrayList<>();
        for (ToggleButton tb : toggleButtons) {
            if (!tb.isChecked()) {
                // The tag is always an Integer because renderItems sets it from
                // item.getInt("group"); a switch without that tag would fail this cast.
                groups.add(String.valueOf((int) tb.getTag()));
            }
        }
        return UrlUtils.joinNonEmpty(groups, ",");
    }

    /**
     * Turns "H:MM" text into one integer through parseTimeRange, e.g. "22:30" -> [22, 30] ->
     * 22*100+30 = 2230. This is the reverse of formatTime. Text that is null or has no single
     * colon gives 0.
     */
    private int parseTimeValue(String timeStr) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{timeStr}, argsType, this, MessageSettingActivity.thunderCache, false, 24131)) {
                return (int) ThunderUtil.drop(new Object[]{timeStr}, argsType, this, MessageSettingActivity.thunderCache, false, 24131);
            }
        }
        ThunderUtil.canTrace(24131);
        int[] intVal = parseTimeRange(timeStr);
        return intVal[0] * 100 + intVal[1];

    }

    /**
     * Snapshot of the settings as shown on screen, used both for saving and for launching the
     * push-frequency screen.
     */
    @NonNull
    private Bundle buildSettingsBundle() {
        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24128)) {
                return (Bundle) ThunderUtil.drop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24128);
            }
        }
        ThunderUtil.canTrace(24128);
        Bundle bundle = new Bundle();
        bundle.putString("disabled_groups", getDisabledGroups());
        // The time keys are left out completely when do-not-disturb is off, so the bundle then
        // carries only "disabled_groups".
        if (disableTimeToggle.isChecked()) {
            bundle.putInt("disabled_time_from", parseTimeValue(disableTimeFromText.getText().toString()));
            bundle.putInt("disabled_time_to", parseTimeValue(disableTimeToText.getText().toString()));
        }
        return bundle;
    }

    /**
     * Logs the click, then opens the system notification settings only when notifications are off;
     * when they are already on, the click is just logged.
     */
    private void onOpenPushClick(View v) {
        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, MessageSettingActivity.thunderCache, false, 24137)) {
                ThunderUtil.dropVoid(new Object[]{v}, argsType, this, MessageSettingActivity.thunderCache, false, 24137);
                return;
            }
        }
        ThunderUtil.canTrace(24137);
        EventTracker.getInstance().trackEvent(v, ClickEvent.MESSAGE_OPEN_PUSH);
        if (!NotifyHelper.isNotificationEnabled()) {
            NotifyHelper.openNotificationSettings(getContext());
        }
    }

    /**
     * Shared by every group switch through switchListener. It logs the label stored under
     * R.id.tag_text and the new state, then saves the whole settings set, not just this one
     * switch.
     */
    private void onToggleChanged(CompoundButton button, boolean isChecked) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{CompoundButton.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{button, isChecked}, argsType, this, MessageSettingActivity.thunderCache, false, 24134)) {
                ThunderUtil.dropVoid(new Object[]{button, isChecked}, argsType, this, MessageSettingActivity.thunderCache, false, 24134);
                return;
            }
        }
        ThunderUtil.canTrace(24134);
        // The label tag can be missing, so null becomes an empty string before it is tracked.
        Object textValue = button.getTag(R.id.tag_text);
        EventTracker.getInstance().trackEvent(button, ClickEvent.MESSAGE_SWITCH.clone()
                .setText(textValue == null ? "" : textValue.toString())
                .putString("is_checked", isChecked ? "1" : "0"));
        saveSettings();
    }

    /**
     * Sends two independent requests whose responses can arrive in any order. The group list is
     * requested only in new-product mode or when the product's msgPushSettingConfig enables it.
     * The user push setting is always requested.
     */
    private void loadSettings() {

        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24123)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24123);
                return;
            }
        }
        ThunderUtil.canTrace(24123);
        // 拉取push 配置项
        if (isNewProductMode() || currentProduct.getConfig().msgPushSettingConfig.getMsgPushEnable().isOn()) {
            MessageSettingApi.INSTANCE.getUrsPushSetting(currentProduct, new BaseHttpCallback(getContext(), true) {
                public static Thunder thunderCache;

                @Override
                protected void onSuccess(JSONObject jsonObject) {

                    if (thunderCache != null) {
                        Class[] argsType = new Class[]{JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{jsonObject}, argsType, this, thunderCache, false, 23072)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, argsType, this, thunderCache, false, 23072);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(23072);
                    try {
                        // The tip and the container become visible only after a successful
                        // response, so they stay in their layout-defined state if the request
                        // fails.
                        switchTipLayout.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                        if (currentProduct.isXyq()) {
                            switchTipText.setText("以下设置项仅对梦幻电脑版生效");
                        } else {
                            switchTipText.setText("接收以下类型的消息");
                        }
                        // "groups" is required and a missing key throws JSONException, which leads
                        // to the format toast. "disabled_time_range" is optional and null means
                        // do-not-disturb is off.
                        renderItems(jsonObject.getJSONArray("groups"),
                                jsonObject.optJSONArray("disabled_time_range"));
                        updateOpenState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("数据格式错误");
                    }
                }
            }.setReloadView(this, findViewById(R.id.layout_reload_view)));
        }
        UserSettingApi.INSTANCE.getUserPushSetting(new BaseHttpCallback(getContext(), true) {
            public static Thunder thunderCache;

            @Override
            protected void onSuccess(JSONObject jsonObject) {


                if (thunderCache != null) {
                    Class[] argsType = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, argsType, this, thunderCache, false, 23069)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, argsType, this, thunderCache, false, 23069);
                        return;
                    }
                }
                ThunderUtil.canTrace(23069);
                // A response without a "data" object leaves the third-party switch section
                // untouched; a "data" object without "third_switch" clears it through
                // bindOtherPush(null).
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    return;
                }
                bindOtherPush(data.optJSONObject("third_switch"));
                updateOpenState();
            }
        });
    }

    /**
     * The views must be looked up before initEvents and loadSettings, because both use these
     * fields right away. The BikeHelper observer, tied to this activity, delivers changes made on
     * the push-frequency screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argsType, this, MessageSettingActivity.thunderCache, false, 24119)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argsType, this, MessageSettingActivity.thunderCache, false, 24119);
                return;
            }
        }
        ThunderUtil.canTrace(24119);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        setupToolbar();

        container = findViewById(R.id.xyq_layout_container);
        switchTipText = findViewById(R.id.tv_message_switch_tip);
        switchTipLayout = findViewById(R.id.layout_message_switch_tip);
        disableTimeToggle = findViewById(R.id.toggle_disable_time);
        traceView(disableTimeToggle, ClickEvent.MESSAGE_DISABLE_TIME_TOGGLE);
        disableTimeRangeLayout = findViewById(R.id.layout_diable_time_range);
        disableTimeFromText = findViewById(R.id.txt_disable_time_from);
        disableTimeToText = findViewById(R.id.txt_disable_time_to);
        openStateText = findViewById(R.id.tv_open_state);
        disableTimeLayout = findViewById(R.id.layout_disable_time);
        openPushLayout = findViewById(R.id.layout_open_push);
        changePermissionHint = findViewById(R.id.go_to_change_permission_hint);
        changePermissionHint.setText(getString(R.string.go_to_change_permission_hint_text));

        initEvents();
        loadSettings();
        BikeHelper.INSTANCE.observe("bike_key_modify_idle_notification_status",
                this, (Integer value) -> onPushSettingChanged(value));
    }

    /**
     * Refreshes the permission state on every return to the screen, since the user may have
     * changed it in the system settings opened by onOpenPushClick.
     */
    @Override
    protected void onResume() {

        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24121)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24121);
                return;
            }
        }
        ThunderUtil.canTrace(24121);
        super.onResume();
        updateOpenState();
        changePermissionHint.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the new value and relabels only rows that are HorizontalItems with Integer tag 10.
     * Group-switch rows are inflated layouts with the tag on their inner ToggleButton, so this
     * loop skips them.
     */
    private void onPushSettingChanged(Integer value) {
        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{Integer.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24138)) {
                ThunderUtil.dropVoid(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24138);
                return;
            }
        }
        ThunderUtil.canTrace(24138);
        pushSetting = value;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof HorizontalItem) {
                if (!(child.getTag() instanceof Integer)) {
                    continue;
                }
                if ((int) child.getTag() == 10) {
                    bindPushLabel((HorizontalItem) child);
                }
            }
        }
    }

    /**
     * Callback from the third-party switch holder; it forwards to syncOtherPushSwitch, which sends
     * the holder's current checked state.
     */
    private Unit onOtherPushSwitched(Boolean value) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24136)) {
                return (Unit) ThunderUtil.drop(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24136);
            }
        }
        ThunderUtil.canTrace(24136);
        syncOtherPushSwitch();
        return null;
    }

    /**
     * Logs the row label and opens the push-frequency screen with the current pushSetting and a
     * snapshot from buildSettingsBundle.
     */
    private void onPushItemClick(String text, View view) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{text, view}, argsType, this, MessageSettingActivity.thunderCache, false, 24135)) {
                ThunderUtil.dropVoid(new Object[]{text, view}, argsType, this, MessageSettingActivity.thunderCache, false, 24135);
                return;
            }
        }
        ThunderUtil.canTrace(24135);
        EventTracker.getInstance().trackViewEvent(view, (ClickEvent) ClickEvent.MESSAGE_SWITCH.clone().setText(text));
        IdleNotificationSettingFragment.Launcher.launch(this, pushSetting, buildSettingsBundle());
    }

    /**
     * Splits "H:MM" at ':' and trims each part, e.g. "8:05" -> [8, 5]. Null, or text that does not
     * split into exactly two parts, gives [0, 0]. A part that is not an integer makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    private int[] parseTimeRange(String time) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{time}, argsType, this, MessageSettingActivity.thunderCache, false, 24133)) {
                return (int[]) ThunderUtil.drop(new Object[]{time}, argsType, this, MessageSettingActivity.thunderCache, false, 24133);
            }
        }
        ThunderUtil.canTrace(24133);
        if (time == null) {
            return new int[]{0, 0};
        }
        // time 格式为 时:分
        final String[] split = time.split(":");
        if (split.length != 2) {
            return new int[]{0, 0};
        }
        return new int[]{Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim())};
    }

    /**
     * Sends the complete current state (pushSetting plus the bundle of disabled groups and the
     * optional time range) with a SimpleHttpCallback. This runs on every change, so the most
     * recent request carries the latest full state.
     */
    private void saveSettings() {

        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24127)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24127);
                return;
            }
        }
        ThunderUtil.canTrace(24127);
        MessageSettingApi.INSTANCE.setUrsPushSetting4J(
                currentProduct, pushSetting,
                buildSettingsBundle(),
                new BaseHttpCallback.SimpleHttpCallback(this, false));
    }

    /**
     * Rebuilds the group rows from scratch and then applies the do-not-disturb range. Group 10
     * becomes a clickable push-frequency row. Every other group becomes a labelled switch. Items
     * with an empty label are skipped, but a divider is still added before any item except the
     * first.
     */
    private void renderItems(JSONArray groups, JSONArray disabledTimeRange) throws JSONException {


        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{JSONArray.class, JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{groups, disabledTimeRange}, argsType, this, MessageSettingActivity.thunderCache, false, 24125)) {
                ThunderUtil.dropVoid(new Object[]{groups, disabledTimeRange}, argsType, this, MessageSettingActivity.thunderCache, false, 24125);
                return;
            }
        }
        ThunderUtil.canTrace(24125);
        container.removeAllViews();
        toggleButtons.clear();
        for (int i = 0; i < groups.length(); ++i) {
            if (i > 0) {
                getLayoutInflater().inflate(R.layout.divider_line, container);
            }
            JSONObject item = groups.getJSONObject(i);
            String label = item.optString("label");
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            int groupType = item.optInt("group");
            if (groupType == 10) {
                // push 设置
                pushSetting = item.optInt("push_setting");
                HorizontalItem ipView = new HorizontalItem(this);
                ipView.getViewBottomLine().setVisibility(View.GONE);
                ipView.getIconView().setVisibility(View.GONE);
                ipView.getTextView().setText(label);
                bindPushLabel(ipView);
                ipView.setOnClickListener(view -> {
                    this.onPushItemClick(label, view);
                });
                // The Integer tag 10 is what onPushSettingChanged looks for when it relabels this
                // row.
                ipView.setTag(groupType);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DimensionExtKt.intDpToPx(60));
                container.addView(ipView, params);

            } else {
                // 设置开关
                final View itemView = getLayoutInflater().inflate(R.layout.message_setting_item, container, false);
                final TextView textView = itemView.findViewById(R.id.txt_label);
                textView.setText(item.getString("label"));

                ToggleButton toggle = itemView.findViewById(R.id.toggle_button);
                toggle.setTag(item.getInt("group"));
                // The checked state is set before the listener is attached, so filling in the
                // server state does not start a save. Checked means the group is not in
                // "disabled".
                toggle.setChecked(!item.optBoolean("disabled"));
                toggle.setOnCheckedChangeListener(switchListener);
                toggle.setTag(R.id.tag_text, item.optString("label"));
                toggleButtons.add(toggle);
                container.addView(itemView);
            }
        }

        // On the first render, initialized is still false, so these setChecked calls do not save.
        // On a later render, a change of state here runs the toggle listener and saves.
        if (disabledTimeRange == null) {
            disableTimeToggle.setChecked(false);
            disableTimeRangeLayout.setVisibility(View.GONE);
        } else {
            disableTimeToggle.setChecked(true);
            // The range is two integers in hour*100+minute form, e.g. [2230, 800] shown as "22:30"
            // and "8:00".
            disableTimeFromText.setText(formatTime(disabledTimeRange.getInt(0)));
            disableTimeToText.setText(formatTime(disabledTimeRange.getInt(1)));
            disableTimeRangeLayout.setVisibility(View.VISIBLE);
        }
        // The do-not-disturb section is shown only for the Xyq product and hidden for all others,
        // whatever the server sent.
        if (currentProduct.isXyq()) {
            disableTimeLayout.setVisibility(View.VISIBLE);
        } else {
            disableTimeLayout.setVisibility(View.GONE);
        }
        initialized = true;
    }

    /**
     * Splits hour*100+minute back into text: 2230 -> h=22, m=30 -> "22:30"; 805 -> "8:05". The
     * hour is not zero-padded and the minute always has two digits, the same "%s:%02d" format the
     * time picker writes.
     */
    private String formatTime(int value) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24132)) {
                return (String) ThunderUtil.drop(new Object[]{value}, argsType, this, MessageSettingActivity.thunderCache, false, 24132);
            }
        }
        ThunderUtil.canTrace(24132);
        int h = value / 100;
        int m = value % 100;
        return String.format(Locale.US, "%s:%02d", h, m);
    }

    /**
     * Both time texts share timeClickListener, so either one opens the same dialog for the whole
     * range.
     */
    private void initEvents() {


        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24122)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24122);
                return;
            }
        }
        ThunderUtil.canTrace(24122);
        disableTimeFromText.setOnClickListener(timeClickListener);
        disableTimeToText.setOnClickListener(timeClickListener);
        disableTimeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static Thunder thunderCache;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

                if (thunderCache != null) {
                    Class[] argsType = new Class[]{CompoundButton.class, boolean.class};
                    if (ThunderUtil.canDrop(new Object[]{buttonView, checked}, argsType, this, thunderCache, false, 22736)) {
                        ThunderUtil.dropVoid(new Object[]{buttonView, checked}, argsType, this, thunderCache, false, 22736);
                        return;
                    }
                }
                ThunderUtil.canTrace(22736);
                // Ignores changes made before the first render finishes.
                if (!initialized) return;

                // Turning the toggle on reveals the range views with whatever times they show;
                // saveSettings then sends those times.
                if (checked) {
                    disableTimeRangeLayout.setVisibility(View.VISIBLE);
                } else {
                    disableTimeRangeLayout.setVisibility(View.GONE);
                }
                saveSettings();
            }
        });
        openPushLayout.setOnClickListener(view -> this.onOpenPushClick(view));
    }

    /**
     * Fills the row's status text from getStatusText(pushSetting). A setting of 1 hides the side
     * icon; any other value shows the 15x15dp not-notify icon.
     */
    private void bindPushLabel(HorizontalItem ipView) {

        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{HorizontalItem.class};
            if (ThunderUtil.canDrop(new Object[]{ipView}, argsType, this, MessageSettingActivity.thunderCache, false, 24126)) {
                ThunderUtil.dropVoid(new Object[]{ipView}, argsType, this, MessageSettingActivity.thunderCache, false, 24126);
                return;
            }
        }
        ThunderUtil.canTrace(24126);
        String label = IdleNotificationSettingFragment.Launcher.getStatusText(pushSetting);
        ipView.getThirdTextView().setText(label);
        if (pushSetting == 1) {
            ipView.getThirdImageView().setVisibility(View.GONE);
        } else {
            ipView.getThirdImageView().setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ipView.getThirdImageView().getLayoutParams();
            layoutParams.height = DimensionExtKt.intDpToPx(15);
            layoutParams.width = DimensionExtKt.intDpToPx(15);
            ipView.getThirdImageView().setLayoutParams(layoutParams);
            ipView.getThirdImageView().setBackgroundResource(R.drawable.icon_not_notify);
        }
    }

    /**
     * Opens the range picker pre-filled with the times currently on screen.
     */
    private final View.OnClickListener timeClickListener = new View.OnClickListener() {
        public static Thunder thunderCache;

        @Override
        public void onClick(View v) {

            if (thunderCache != null) {
                Class[] argsType = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argsType, this, thunderCache, false, 23502)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argsType, this, thunderCache, false, 23502);
                    return;
                }
            }
            ThunderUtil.canTrace(23502);
            // The dialog and its listener are created once on the first click and reused
            // afterwards.
            if (timePickerDialog == null) {
                timePickerDialog = new TimeSelectDialog(getContext());
                timePickerDialog.setOnTimeSelectListener(new TimeSelectDialog.OnTimeSelectListener() {
                    public static Thunder thunderCache;

                    @Override
                    public void onTimeSelected(int fromHour, int fromMinute, int toHour, int toMinute) {

                        if (thunderCache != null) {
                            Class[] argsType = new Class[]{int.class, int.class, int.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{fromHour, fromMinute, toHour, toMinute}, argsType, this, thunderCache, false, 24104)) {
                                ThunderUtil.dropVoid(new Object[]{fromHour, fromMinute, toHour, toMinute}, argsType, this, thunderCache, false, 24104);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24104);
                        // Both ends are written in the same "H:MM" form that parseTimeRange reads
                        // back, e.g. 9, 5 -> "9:05", and then the full settings are saved.
                        disableTimeFromText.setText(String.format(Locale.US, "%s:%02d",
                                fromHour, fromMinute));
                        disableTimeToText.setText(String.format(Locale.US, "%s:%02d",
                                toHour, toMinute));

                        saveSettings();
                    }
                });
            }
            // Text that cannot be parsed gives a 0:00 start for that end.
            int[] fromHourMinute = parseTimeRange(disableTimeFromText.getText().toString());
            int[] toHourMinute = parseTimeRange(disableTimeToText.getText().toString());
            timePickerDialog.setSelectedTime(fromHourMinute[0], fromHourMinute[1],
                    toHourMinute[0], toHourMinute[1]);
            timePickerDialog.show();
        }
    };

    /**
     * Sends only the third-party switch as "1" or "0", separately from saveSettings. Success needs
     * no handling, so the onSuccess body is empty.
     */
    private void syncOtherPushSwitch() {
        if (MessageSettingActivity.thunderCache != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24129)) {
                ThunderUtil.dropVoid(new Object[0], null, this, MessageSettingActivity.thunderCache, false, 24129);
                return;
            }
        }
        ThunderUtil.canTrace(24129);
        if (otherPushViewHolder == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("third_switch", otherPushViewHolder.isChecked() ? "1" : "0");
        UserSettingApi.INSTANCE.setUserPushSetting(params, new BaseHttpCallback(this, false) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
            }
        });
    }

    /**
     * Rebuilds the third-party switch section from the server object. It passes the label, the
     * enabled and disabled remarks, help text and close notice to the holder; the switch is
     * enabled unless "disable" is true. Each call makes a new holder on the same container.
     */
    private void bindOtherPush(JSONObject data) {


        if (MessageSettingActivity.thunderCache != null) {
            Class[] argsType = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, argsType, this, MessageSettingActivity.thunderCache, false, 24124)) {
                ThunderUtil.dropVoid(new Object[]{data}, argsType, this, MessageSettingActivity.thunderCache, false, 24124);
                return;
            }
        }
        ThunderUtil.canTrace(24124);
        final ViewGroup viewContainer = findViewById(R.id.layout_other_push);
        if (data == null) {
            otherPushViewHolder = null;
            return;
        }
        otherPushViewHolder = new MessageSettingViewHolder(this, viewContainer);
        otherPushViewHolder.setLabel(data.optString("label"));
        otherPushViewHolder.setRemarks(data.optString("enable_remark"),
                data.optString("disable_remark"));
        otherPushViewHolder.setEnabled(!data.optBoolean("disable"));
        otherPushViewHolder.setHelp(data.optString("help"));
        otherPushViewHolder.setCloseNotice(data.optString("close_notice"));
        otherPushViewHolder.setOnSwitched((value) -> {
            return this.onOtherPushSwitched(value);
        });
        otherPushViewHolder.bind();
    }

    /**
     * Checked at the start of every method declared directly in this activity; while it is null,
     * each method runs its own body. The anonymous classes above declare their own field of the
     * same name.
     */
    public static Thunder thunderCache;
}
