/*
 * Shows one group's messages as a paged list and lets the user mark them read or delete them. A
 * FlowListAdapterHelper wraps a SelectableMessageAdapter. Each page it requests from user_info.py
 * is passed through MessagePageCallback and showMessages into the helper. The options menu
 * switches edit mode, which shows a bottom bar whose buttons follow the current selection; each
 * read or delete request exits edit mode or reloads the list when it succeeds. Event-bus observers
 * apply read and delete events from elsewhere to the loaded items, and they store feedback
 * parameters that onResume shows as a dialog. onCreate must assign messageList before initView,
 * because initList configures it.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.darkmode.DarkModeManager;
import com.netease.cbg.R;
import com.netease.cbg.adapter.SelectableMessageAdapter;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.dialog.AiSatisfactionDialog;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListHelper;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.Message;
import com.netease.xyqcbg.net.BaseHttpCallback;
import dranera.MainThreadErrorCatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends CbgBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SimpleAdapter.ViewBinder {

    /**
     * Taken from the key_title intent extra; used as the screen title and in the page-view event
     * name.
     */
    private String title;
    /**
     * Group from the key_param_groupid extra, default 0. It is sent with every page request and
     * with mark-all-read, and group 2 changes the detail title.
     */
    private int groupId;
    private FlowListView messageList;
    /**
     * Paging helper that owns the loaded items; its adapter is selectAdapter, so both see the same
     * rows.
     */
    private FlowListHelper.FlowListAdapterHelper<Message> pagedAdapter;
    private SelectableMessageAdapter selectAdapter;
    private View colorLineView;
    private View bottomBarView;
    private CheckBox selectAllCheckBox;
    private Button readButton;
    private Button deleteButton;
    /**
     * Feedback dialog parameters filled by the key_show_ai_user_feedback_dialog observer. Each
     * event overwrites the same keys, and onResume shows the dialog only when this holds at least
     * one key.
     */
    private JSONObject extraJson;

    /**
     * Parses the messages array of one page response. getJSONArray throws when the key is missing,
     * and MessagePageCallback catches that. A null parse result shows an error toast, and the page
     * is then not handed to the helper.
     */
    private void showMessages(JSONObject object, int position) throws JSONException {
        List<Message> messageList = Message.parseList(object.getJSONArray("messages"));
        if (messageList == null) {
            ToastUtils.showToastText(MessageListActivity.this, "系统繁忙，请稍后再试！");
            return;
        }
        pagedAdapter.onPageLoaded(messageList, object);
    }

    /**
     * Ends edit mode without a request only when both the valid selected count and the raw
     * selection set are empty; otherwise every selected id goes to del_multi_msg.
     */
    private void deleteSelected() {
        if (selectAdapter.getValidSelectedCount() == 0
                && selectAdapter.selectedMessages.size() == 0) {
            exitEditMode();
            return;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("act", "del_multi_msg");
        dataMap.putAll(buildSelectedParams());
        BaseHttpCallback baseHttpCallback = new BaseHttpCallback(MessageListActivity.this) {
            @Override
            public void onSuccess(JSONObject result) {
                ToastUtils.showToastText(getContext(), result.optString("msg"));
                exitEditMode();
                reloadList();
                // Sent after the reload starts, so other screens learn of the status change right
                // away.
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(com.netease.cbg.common.ActionBroadcasts.messageStatusChangedAction));
            }
        };
        // Shows a non-cancelable progress dialog while the request is open.
        baseHttpCallback.setDialog("处理中...", false);
        currentProduct.getHttpClient().request("user_info.py", dataMap, baseHttpCallback);
    }

    /**
     * Deletes the item at the long-clicked position. It uses the HTTP client of the message's own
     * product rather than currentProduct, and a null product context shows an error toast and
     * sends nothing.
     */
    private void deleteMessage(final int position) {
        Message msg = pagedAdapter.getAdapter2().getItem(position);
        ProductContext factory = ProductContext.getOrCreateFactory(msg.product);
        if (factory == null) {
            ToastUtils.showToastText(MessageListActivity.this, "获取产品相关配置错误");
            return;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("act", "del_msg");
        dataMap.put("serverid", msg.serverid);
        // serverid is always sent; msg_sn is preferred as the key, and msgid is used only when
        // msg_sn is empty.
        if (TextUtils.isEmpty(msg.msg_sn)) {
            dataMap.put("msgid", msg.msgid);
        } else {
            dataMap.put("msg_sn", msg.msg_sn);
        }
        BaseHttpCallback baseHttpCallback = new BaseHttpCallback(MessageListActivity.this) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Removes by the position captured at long-click time. Any failure during the
                    // local update is printed and the list is reloaded instead.
                    pagedAdapter.getAdapter2().remove(position);
                    pagedAdapter.getAdapter2().notifyDataSetChanged();
                    // Asks listeners to refresh user data, then broadcasts the status change for
                    // message screens.
                    notifyMessageChanged();
                    ToastUtils.showToastText(getContext(), "删除成功");
                    LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.messageStatusChangedAction));
                } catch (Exception e) {
                    e.printStackTrace();
                    reloadList();
                    ToastUtils.showToastText(getContext(), "删除成功");
                }
            }
        };
        baseHttpCallback.setDialog("处理中...", false);
        factory.getHttpClient().request("user_info.py", dataMap, baseHttpCallback);
    }

    private void initList() {
        // Each page request sends the page number and groupId. The callback keeps the page number
        // so showMessages can receive it.
        pagedAdapter = new FlowListHelper.FlowListAdapterHelper<Message>(this) {
            @Override
            public void loadPage(int page) {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("page", String.valueOf(page));
                dataMap.put("group", String.valueOf(groupId));
                currentProduct.getHttpClient().request(
                        "user_info.py?act=my_messages", dataMap, new MessagePageCallback(MessageListActivity.this, page));
            }
        };
        selectAdapter = new SelectableMessageAdapter(this, currentProduct);
        pagedAdapter.setAdapter(selectAdapter);
        // A transparent divider with zero height removes the visible separators between rows.
        messageList.getListView().setDivider(new ColorDrawable(0x00000000));
        messageList.getListView().setDividerHeight(0);
        messageList.setConfig(pagedAdapter);
        messageList.setOnItemClickListener(this);
        // A long click asks for confirmation and then deletes that single message.
        messageList.setOnItemLongClickListener(new DeleteLongClickListener());
        messageList.setEmptyView(EquipViewUtils.createEmptyView(getContext(), getString(R.string.not_msg), R.drawable
                .icon_placeholder_not_msg));
    }

    /**
     * Marks every message of groupId as seen on the server, whatever is selected, then leaves edit
     * mode and reloads.
     */
    private void markAllSeen() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("act", "set_all_msg_seen");
        dataMap.put("group", String.valueOf(groupId));
        BaseHttpCallback baseHttpCallback = new BaseHttpCallback(MessageListActivity.this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                exitEditMode();
                reloadList();
            }
        };
        baseHttpCallback.setDialog("处理中...", false);
        currentProduct.getHttpClient().request("user_info.py", dataMap, baseHttpCallback);
    }

    /**
     * Clears the selection, hides the bottom bar and colored line, and resets the buttons.
     * Rebuilding the menu brings back the edit item.
     */
    private void exitEditMode() {
        selectAdapter.setSelectMode(false);
        selectAdapter.resetSelection();
        bottomBarView.setVisibility(View.GONE);
        colorLineView.setVisibility(View.GONE);
        messageList.showLoadFailed();
        setAllReadState();
        invalidateOptionsMenu();
    }

    /**
     * An empty selection set just leaves edit mode; otherwise the selected ids go to set_msg_seen.
     */
    private void markSelectedSeen() {
        if (selectAdapter.selectedMessages.size() == 0) {
            exitEditMode();
            return;
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("act", "set_msg_seen");
        dataMap.putAll(buildSelectedParams());
        BaseHttpCallback baseHttpCallback = new BaseHttpCallback(MessageListActivity.this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                exitEditMode();
                reloadList();
            }
        };
        baseHttpCallback.setDialog("处理中...", false);
        currentProduct.getHttpClient().request("user_info.py", dataMap, baseHttpCallback);
    }

    /**
     * The select-all box is unchecked here so it starts from no selection. Rebuilding the menu
     * swaps the edit item for the finish item.
     */
    private void enterEditMode() {
        selectAdapter.setSelectMode(true);
        bottomBarView.setVisibility(View.VISIBLE);
        colorLineView.setVisibility(View.VISIBLE);
        selectAllCheckBox.setChecked(false);
        messageList.showLoadFailed();
        setAllReadState();
        invalidateOptionsMenu();
    }

    private void reloadList() {
        messageList.showAllLoaded();
    }

    /**
     * The delete button starts disabled until a selection enables it. initList runs last because
     * it configures messageList, which onCreate sets beforehand.
     */
    private void initView() {
        colorLineView = findViewById(R.id.view_card_line_color);
        bottomBarView = findViewById(R.id.ll_msg_list_bottom);
        selectAllCheckBox = (CheckBox) findViewById(R.id.checkbox_all);
        readButton = (Button) findViewById(R.id.btn_read_msg);
        deleteButton = (Button) findViewById(R.id.btn_delete_msg);
        readButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);

        deleteButton.setEnabled(false);
        initList();
    }

    /**
     * Splits the selection into two comma-separated lists and drops the trailing comma. Example: a
     * message with serverid 7, msgid a1 and no msg_sn, plus one with msg_sn s9, gives
     * msg_id_serverid_list "7##a1" and msg_sn_list "s9". A message with no msg_sn and an empty
     * serverid adds the entry 0. A list that would be empty is left out of the map.
     */
    public Map<String, String> buildSelectedParams() {
        Map<String, String> dataMap = new HashMap<String, String>();
        Set<Message> messages = selectAdapter.selectedMessages;
        StringBuffer msgIdServerIds = new StringBuffer(); // entries of serverid##msgid, each followed by a comma
        StringBuffer msgSns = new StringBuffer();
        for (Message message : messages) {
            if (TextUtils.isEmpty(message.msg_sn)) {
                String info = TextUtils.isEmpty(message.serverid) ? 0 + "," : message.serverid + "##" + message.msgid + ",";
                msgIdServerIds.append(info);
            } else {
                msgSns.append(message.msg_sn + ",");
            }
        }
        if (msgIdServerIds.length() > 0) {
            dataMap.put("msg_id_serverid_list", msgIdServerIds.substring(0, msgIdServerIds.length() - 1));
        }
        if (msgSns.length() > 0) {
            dataMap.put("msg_sn_list", msgSns.substring(0, msgSns.length() - 1));
        }
        return dataMap;
    }

    private class DeleteLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
            DialogHelper.showThreeButtonDialog(getContext(),
                    "确认要删除这条站内信吗?",
                    "删除", "暂不",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteMessage(position);
                        }
                    });
            // Returning true consumes the long click, so no item click follows it.
            return true;
        }
    }

    /**
     * Applies a result sent back from the detail screen. key_position is the row from onItemClick,
     * and -1 or any row past the loaded items is ignored. For example, position 5 with 3 loaded
     * items changes nothing.
     */
    public void onDetailResult(Bundle data) {
        if (data == null) {
            return;
        }
        int position = data.getInt("key_position", -1);// 返回的消息所处的列表位置
        if (position != -1 && position < pagedAdapter.getItems().size()) {
            int newStatus = data.getInt("key_newStatus", 0);
            if (newStatus == 2) {// 置为已读状态
                // Status 2 is applied to the in-memory item only; no request is made.
                pagedAdapter.getItems().get(position).status = 2;
            } else if (newStatus == 3) {// 删除状态
                messageList.setPageSize(position);
            }
            // Runs for every in-range position, whatever the status.
            messageList.showLoadFailed();
        }
    }

    /**
     * Its position field holds the page number from loadPage, not a row index.
     */
    private class MessagePageCallback extends BaseHttpCallback {
        private int position;

        public MessagePageCallback(Activity activity, int position) {
            super(activity);
            this.position = position;
        }

        @Override
        public void onStart() {
            // Page tracing is paused on start and on success, and stopped only after a successful
            // page has been shown.
            pausePageTrace();
            super.onStart();
            pagedAdapter.beginLoading();
        }

        @Override
        public void onSuccess(final JSONObject jsonObject) {
            pausePageTrace();
            try {
                showMessages(jsonObject, position);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToastText(MessageListActivity.this, "系统繁忙，请稍后再试！");
            }
            stopPageTrace();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Called after the base class finishes, so the helper ends its loading state on every
            // outcome.
            pagedAdapter.finish();
        }
    }

    public void notifyMessageChanged() {
        LocalBroadcastUtil.sendBroadcast2(getContext(),
                new Intent(ActionBroadcasts.updateUserDataAction));
    }

    /**
     * Resets the buttons to the no-selection state: delete disabled, and read enabled as mark-all
     * with the normal text color.
     */
    public void setAllReadState() {
        deleteButton.setEnabled(false);
        readButton.setText("全部已读");
        readButton.setEnabled(true);
        readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_black));
    }

    /**
     * With no valid selection, the buttons reset to mark-all. Otherwise read applies to the
     * selection and delete is enabled.
     */
    public void updateButtons() {
        if (selectAdapter.getValidSelectedCount() == 0) {
            setAllReadState();
        } else {
            readButton.setText("已读");
            deleteButton.setEnabled(true);
            // The adapter decides from the current box state whether the selection has become
            // complete or incomplete; if so, the box is flipped to match.
            if (selectAdapter.isSelectionComplete(selectAllCheckBox.isChecked())) {
                selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
            }
            // Read is disabled and grayed when every selected message is already read.
            if (!selectAdapter.hasUnreadSelected()) {
                readButton.setEnabled(false);
                readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_gray));
            } else {
                readButton.setEnabled(true);
                readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_black));
            }
        }
    }

    @Override
    protected void initExtraViews() {
        super.initExtraViews();
        // Results from the detail screen arrive as a Bundle under this key and go to
        // onDetailResult.
        observeBike("KEY_MESSAGE_DETAIL_DATA_ACTION", new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle data) {
                onDetailResult(data);
            }
        });
        BikeHelper.instance.observe("KEY_MESSAGE_READ", this, new Observer<String>() {
            @Override
            public void onChanged(final String data) {
                // Finds the loaded item whose msg_sn equals the event string; items without a
                // msg_sn are matched on msgid instead. A match is shown as read; no match is
                // ignored.
                Message message = CollectionUtils.find(selectAdapter.getDatas(), new CollectionUtils.Predicate<Message>() {
                    @Override
                    public boolean filter(Message item) {
                        if (!TextUtils.isEmpty(item.msg_sn)) {
                            return TextUtils.equals(data, item.msg_sn);
                        }
                        return TextUtils.equals(item.msgid, data);
                    }
                });
                if (message != null) {
                    message.new_msg = false;
                    message.status = 2;
                    selectAdapter.notifyDataSetChanged();
                }
            }
        });
        BikeHelper.instance.observe("msg_delete", this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject data) {
                // Uses the same matching rule with the event's msgid field, and removes the match
                // from the adapter's data without a server request.
                final String msgId = data.optString("msgid");
                Message delMessage = CollectionUtils.find(selectAdapter.getDatas(), new CollectionUtils.Predicate<Message>() {
                    @Override
                    public boolean filter(Message item) {
                        if (!TextUtils.isEmpty(item.msg_sn)) {
                            return TextUtils.equals(msgId, item.msg_sn);
                        }
                        return TextUtils.equals(item.msgid, msgId);
                    }
                });

                if (delMessage != null) {
                    selectAdapter.getDatas().remove(delMessage);
                    selectAdapter.notifyDataSetChanged();
                }
            }
        });
        BikeHelper.instance.observe("key_show_ai_user_feedback_dialog", this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject data) {

                // 从事件源构造 AiSatisfactionDialog 的参数，事件源字段：type，page_info，page_view_timestamp_ms，push_sn
                JSONArray typeList = new JSONArray();
                // The single type is wrapped in an array because the dialog takes a list of types.
                typeList.put(data.optString("type"));

                try {
                    if (extraJson == null) {
                        extraJson = new JSONObject();
                    }
                    extraJson.put("type_list", typeList);
                    extraJson.put("page_info", data.optString("page_info"));
                    extraJson.put("page_view_timestamp_ms", data.optString("page_view_timestamp_ms"));
                    extraJson.put("push_sn", data.optString("push_sn"));
                } catch (Exception e) {
                    // A failed put is reported, and keys already written stay in extraJson.
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no valid selection, the read button marks the whole group; otherwise only the
        // selection is marked.
        if (id == R.id.btn_read_msg) {
            if (selectAdapter.getValidSelectedCount() == 0) {
                markAllSeen();
            } else {
                markSelectedSeen();
            }
            // The broadcast and the cache refresh happen as soon as the request is sent, without
            // waiting for its result.
            LocalBroadcastUtil.sendBroadcast2(getContext(),
                    new Intent(ActionBroadcasts.messageStatusChangedAction));
            currentProduct.getCacheSource().refresh(this);
        } else if (id == R.id.btn_delete_msg) {
            deleteSelected();
        } else if (id == R.id.checkbox_all) {
            // A CheckBox changes its checked state before this listener runs, so isChecked is
            // already the new state.
            if (selectAllCheckBox.isChecked()) {
                selectAdapter.selectAll();
                readButton.setText("已读");
                deleteButton.setEnabled(true);
            } else {
                selectAdapter.clearSelection();
                readButton.setText("全部已读");
                deleteButton.setEnabled(false);
            }
            selectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setupToolbar();
        // Without the extra, groupId is 0.
        title = getIntent().getStringExtra("key_title");
        groupId = getIntent().getIntExtra("key_param_groupid", 0);
        // A negative group id closes the screen before the list and views are set up.
        if (groupId < 0) {
            finish();
            return;
        }

        // Must be assigned before initView, which configures this view through initList.
        messageList = (FlowListView) findViewById(R.id.flow_list);
        initView();
        setTitle(title);
        this.startPageTrace();
        reloadList();
        EventTracker.getInstance().trackPageViewLegacy(this, "站内信列表_" + title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_message_list, menu);
        // Edit and finish are shown one at a time, according to select mode; invalidateOptionsMenu
        // calls this method again.
        menu.findItem(R.id.action_edit).setVisible(!selectAdapter.isSelectMode());
        menu.findItem(R.id.action_finish).setVisible(selectAdapter.isSelectMode());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Fetched before the mode check, because only the detail branch uses the item.
        Message item = pagedAdapter.getAdapter2().getItem(position);
        if (selectAdapter.isSelectMode()) {
            selectAdapter.toggleSelection(position);
            selectAdapter.notifyDataSetChanged();
            updateButtons();
        } else {
            Bundle data = new Bundle();
            data.putInt("key_position", position);
            // The row position travels in the Bundle so the detail result can find this row again.
            // Group 2 gets a fixed detail title, and every other group gets an empty one.
            MessageDetailActivityCompat.INSTANCE.openMessageDetailFromMessage(MessageListActivity.this, currentProduct, item, groupId == 2 ? "还价信息" : "", groupId, data);

            // Opening a status 1 message tells listeners that user data has changed.
            if (item.status == 1) {
                LocalBroadcastUtil.sendBroadcast2(getContext(),
                        new Intent(ActionBroadcasts.userDataChangedAction));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // enterEditMode and exitEditMode set the mode and rebuild the menu themselves as well.
            selectAdapter.setSelectMode(true);
            enterEditMode();
            invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.action_finish) {
            selectAdapter.setSelectMode(false);
            exitEditMode();
            invalidateOptionsMenu();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown on every resume while extraJson holds any key, because it is never
        // cleared.
        if (extraJson != null && extraJson.length() > 0) {
            AiSatisfactionDialog.AiSatisfactionHelper.show(getContext(), extraJson);
        }
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Returning false for any other view leaves its binding to SimpleAdapter.
        if (R.id.main != view.getId()) {
            return false;
        }

        // The bound data must be a numeric String; anything else throws NumberFormatException.
        // Status 2 selects the read grey, and any other value selects the other grey.
        int readStatus = Integer.valueOf((String) data);
        TextView titleTextView = (TextView) view.findViewById(R.id.subject);
        titleTextView.setTextColor(readStatus == 2 ? getResources().getColor(R.color.pre_grey4) : getResources()
                .getColor(R.color.pre_grey7));
        return true;
    }
}
