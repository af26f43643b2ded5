/*
 * Shows one group of in-site mail as a paged list and lets the user open, delete and mark messages
 * as read, either one at a time or several at once in an edit mode with a bottom bar. onCreate
 * reads the intent to choose the list request: a caller-supplied act and params, or
 * "message.py?act=msg_list" with a group id. It then builds the adapter, a PagedEquipLoader that
 * parses "msg_list" from each page, and the bottom-bar controls. Deletes and read marks are HTTP
 * requests through mProductFactory, whose success callbacks update the adapter, the list view and
 * the bottom bar and send change broadcasts. BikeHelper observers keep rows in step with the
 * detail screen and fill pushParams, which onResume uses to show a satisfaction dialog.
 */
package com.netease.xyqcbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.collect.PagedEquipLoader;
import app.darkmode.DarkModeManager;
import tracking.ClickEvent;
import account.login.BroadcastSender;
import dranera.MainThreadErrorCatcher;
import util.textview.TextViewKt;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.dialog.AiSatisfactionDialog;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.adapter.MessageAdapter;
import com.netease.xyqcbg.model.Message;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信邮箱列表
 */
public class MessageListActivity extends CbgBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Hook shared by the activity's own methods; each anonymous class below declares its own field
     * of the same name. When it is non-null, each method passes its boxed arguments and their
     * types to ThunderUtil.canDrop, and if that returns true the call goes to ThunderUtil.dropVoid
     * (or drop, whose result is returned) and the method's own body is skipped. When it is null,
     * only ThunderUtil.canTrace runs before the body. Each method passes the same integer to all
     * three calls.
     */
    public static com.netease.cbg.kylin.model.Thunder thunder;
	/**
	 * Read from "key_param_groupid" and sent as "group" to msg_list and set_all_msg_seen. On the
	 * specific path it stays 0, so the group-10 toolbar styling is skipped and markAllRead sends
	 * group 0.
	 */
	private int groupId;
	/**
	 * Comes from "key_title". Used as the screen title, as the suffix of the page-view event name,
	 * and passed on to the detail screen.
	 */
	private String title;
	/**
	 * Holds the loaded rows together with the edit-mode flag and the selection. The options menu,
	 * the bottom bar and the click handlers all read their state from here rather than keeping
	 * their own.
	 */
	private MessageAdapter adapter;
	private FlowListView flowListView;
	/**
	 * Built once in initListView from cgiAct and cgiParam, so both must be set before that method
	 * runs.
	 */
	private PagedEquipLoader listLoader;
	
	/**
	 * True when the caller supplies its own request through "key_cgi_act" and "key_cgi_param"
	 * instead of a group id.
	 */
	private boolean isSpecific;
	private String cgiAct;
	private Bundle cgiParam;

	/**
	 * Controls in the bottom bar, which is shown only in edit mode. Their text, enabled state and
	 * colour are set by showAllReadState, updateBottomButtons, setReadButtonEnabled and onClick.
	 */
	private CheckBox selectAllCheckBox;
	private Button readButton;
	private Button deleteButton;
	private View bottomBar;

    private TextView centerTitle;
    private ImageView centerIcon;

    /**
     * Defaults to 1 when the extra is missing. Only in group 10 does it matter: a value of 2 or 3
     * shows the centre icon next to the title.
     */
    private int idlePushSetting;
    /**
     * Created lazily by the "key_show_ai_user_feedback_dialog" observer and read in onResume. A
     * non-empty object there triggers the satisfaction dialog.
     */
    private JSONObject pushParams;
    private View cardLineView;

	/**
	 * Handles the buttons inside a single row, which the adapter reports with their view id.
	 * R.id.btn_delete asks for confirmation and then deletes that row; R.id.btn_read marks it read
	 * on the server. Any other id is ignored.
	 */
	private MessageAdapter.OnActionListener itemActionListener = new MessageAdapter.OnActionListener() {
        public static com.netease.cbg.kylin.model.Thunder thunder;

		@Override
		public void onAction(final Message message, int actionId) {
            if (thunder != null) {
                Class[] paramTypes = {Message.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{message, new Integer(actionId)}, paramTypes, this, thunder, false, 22856)) {
                    ThunderUtil.dropVoid(new Object[]{message, new Integer(actionId)}, paramTypes, this, thunder, false, 22856);
                    return;
                }
            }
            ThunderUtil.canTrace(22856);
			// Picks the confirmation text. The default asks "Are you sure you want to delete this
			// letter?"; when adapter.isAcceptedBargain reports that the seller accepted the user's
			// counter-offer, a stronger warning that says so is used instead.
			if (actionId == R.id.btn_delete) {
				String msg = "确定要删除该信件?";
				if (adapter.isAcceptedBargain(message)) {
					msg = "卖家已接受您的还价，您确定要删除该信件吗";
				}
				// The message is captured as final so this listener can still delete the same row
				// after the dialog is dismissed. Nothing is sent to the server before the listener
				// runs.
				DialogHelper.showOkDialog(getContext(), msg, new DialogInterface.OnClickListener() {
                    public static com.netease.cbg.kylin.model.Thunder thunder;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (thunder != null) {
                            Class[] paramTypes = {DialogInterface.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 23200)) {
                                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 23200);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(23200);
						deleteMessage(message);
					}
				});
			} else if (actionId == R.id.btn_read) {
				// Does not open a screen. It only requests the detail so the server records the
				// message as read, then clears the row's unread flag.
				loadMessageDetail(message);
			}
		}
	};

    /**
     * Bulk delete for edit mode. All selected ids are joined into one "msgid" parameter and sent
     * to the same endpoint used for single deletes. On success it leaves edit mode and refreshes
     * the list rather than removing rows locally.
     */
    private void deleteSelectedMessages() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24098)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24098);
                return;
            }
        }
        ThunderUtil.canTrace(24098);
        // With nothing selected there is nothing to send, so this only leaves edit mode and makes
        // no request.
        if (adapter.getSelectedCount() == 0) {
            exitEditMode();
            return;
        }

        Bundle param = new Bundle();
        List<String> selectMsgIds = adapter.getAllSelectedMsgIds();
        // Guards against a null list from the adapter so the join below always receives a list.
        if (selectMsgIds == null) {
            selectMsgIds = new ArrayList<>();
        }
        // Example: selected ids "a1" and "b2" give msgid "a1,b2", so a single request deletes
        // both.
        param.putString("msgid", StringUtil.join(selectMsgIds, ","));
        mProductFactory.getHttp().request("message.py?act=ajax_del", UrlUtils.INSTANCE.bundleToStringMap(param),
                new BaseHttpCallback(getContext(), true) {
                    public static com.netease.cbg.kylin.model.Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder != null) {
                            Class[] paramTypes = {JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 24036)) {
                                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 24036);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24036);
                        // Other screens learn of the change through messageStatusChangedAction.
                        // After that, edit mode is closed and showAllLoaded runs, the same call
                        // initViews makes when the screen first opens.
                        LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.messageStatusChangedAction));
                        exitEditMode();
                        flowListView.showAllLoaded();
                    }
                });
    }

    /**
     * Deletes one message by its msgid. On success the row is dropped from the adapter in place,
     * so the list is not reloaded.
     */
    private void deleteMessage(final Message message) {
        if (thunder != null) {
            Class[] paramTypes = {Message.class};
            if (ThunderUtil.canDrop(new Object[]{message}, paramTypes, this, thunder, false, 24101)) {
                ThunderUtil.dropVoid(new Object[]{message}, paramTypes, this, thunder, false, 24101);
                return;
            }
        }
        ThunderUtil.canTrace(24101);
        Bundle param = new Bundle();
        param.putString("msgid", message.msgid);

        mProductFactory.getHttp().request("message.py?act=ajax_del", UrlUtils.INSTANCE.bundleToStringMap(param), new BaseHttpCallback(getContext(), true) {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, thunder, false, 23100)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, thunder, false, 23100);
                        return;
                    }
                }
                ThunderUtil.canTrace(23100);
                MessageListActivity.this.showToast("删除成功!");
                adapter.remove(message);
                flowListView.showLoadFailed();

                // Only a message still flagged new_msg changes the unread state, so
                // BroadcastSender.notifyMessageChanged is sent just in that case. A row that was
                // already read skips it.
                if (message.new_msg) {
                    BroadcastSender.notifyMessageChanged(getContext());
                }
                // Unlike the call above, this broadcast is sent after every successful delete,
                // whether or not the message was read.
                LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.messageStatusChangedAction));
            }
        });
    }

    /**
     * Looks up the toolbar and bottom-bar views and wires the bottom-bar clicks to this activity's
     * onClick. onCreate calls it only after cgiAct and cgiParam are set, because initListView
     * builds the request from them.
     */
    private void initViews() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24084)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24084);
                return;
            }
        }
        ThunderUtil.canTrace(24084);
        centerIcon = findViewById(R.id.iv_center_icon);
        centerTitle = findViewById(R.id.tv_toolbar_center_title);
        cardLineView = findViewById(R.id.view_card_line_color);

        bottomBar = findViewById(R.id.ll_msg_list_bottom);
        selectAllCheckBox = findViewById(R.id.checkbox_all);
        readButton = findViewById(R.id.btn_read_msg);
        deleteButton = findViewById(R.id.btn_delete_msg);
		readButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		// The delete button starts disabled because nothing is selected yet; updateBottomButtons
		// and the select-all checkbox enable it later.
		deleteButton.setEnabled(false);   // 初始时不允许删除

		// Must run before the next line, because flowListView is only assigned inside
		// initListView.
		initListView();
		flowListView.showAllLoaded();
		// Runs before onCreate calls startPageTrace. parseItems later calls pausePageTrace each
		// time a page is parsed.
		stopPageTrace();
	}
	
	/**
	 * Applies a result from the detail screen, delivered through the "KEY_MESSAGE_DETAIL_CHANGED"
	 * observer. The index is the one onItemClick put into "key_index_in_list".
	 */
	private void handleDetailResult(Intent data) {
        if (thunder != null) {
            Class[] paramTypes = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 24102)) {
                ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 24102);
                return;
            }
        }
        ThunderUtil.canTrace(24102);
		int index = data.getIntExtra("key_index_in_list", -1);
		// A missing index reads as -1, so the result is ignored when the position of the row is
		// unknown.
		if (index < 0) {
			return;
		}
		
		// The delete flag is checked first, so when both flags are set only setPageSize(index)
		// runs and the read change is not applied.
		if (data.getBooleanExtra("key_result_is_delete", false)) {
			flowListView.setPageSize(index);
		} else if (data.getBooleanExtra("key_result_is_change_read", false)) {
			// getItem can return null, for example when the list no longer holds that index; the
			// null check avoids a crash, and showLoadFailed still runs afterwards.
			Message msg = (Message) flowListView.getItem(index);
			if (msg != null) {
				msg.new_msg = false;
			}
			flowListView.showLoadFailed();
		}
	}

	/**
	 * Creates the adapter and the loader and attaches both to flowListView. The adapter is
	 * attached to the inner ListView, while the loader is given to flowListView.setConfig so that
	 * flowListView drives paging.
	 */
	private void initListView() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24089)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24089);
                return;
            }
        }
        ThunderUtil.canTrace(24089);
		flowListView = findViewById(R.id.flow_listview);

		adapter = new MessageAdapter(getContext(), mProductFactory);
		adapter.attachListView(flowListView.getListView());
		listLoader = new PagedEquipLoader(this,
                CbgRequestBuilder.newRequestFromBundle(mProductFactory, cgiAct, cgiParam), adapter) {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            protected List<Message> parseItems(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 23746)) {
                        return (List<Message>) ThunderUtil.drop(new Object[]{data}, paramTypes, this, thunder, false, 23746);
                    }
                }
                ThunderUtil.canTrace(23746);
                try {
                    MessageListActivity.this.pausePageTrace();
                    String json = data.getString("msg_list");
                    return JsonBundleUtils.parseList(json, Message[].class);
                } catch (JSONException e) {
                    MessageListActivity.this.showToast("数据格式错误");
                }
                return null;
            }
        };
		// Registers this activity and the reload layout with the loader, so the loader has a view
		// to use for reloading.
		listLoader.setReloadTarget(this, findViewById(R.id.layout_reload_view));

		flowListView.setConfig(listLoader);
		flowListView.setOnItemClickListener(this);
		flowListView.setOnItemLongClickListener(this);

		// Set last, after the adapter exists and the loader is wired; row buttons before this
		// point would have no listener.
		adapter.setOnActionListener(itemActionListener);
	}
	
	/**
	 * Requests the message detail with "is_support_rich_text" set to 1. The response body is not
	 * used: on success the row's unread flag is cleared, the list is redrawn and other screens are
	 * told the unread state changed.
	 */
	private void loadMessageDetail(final Message message) {
        if (thunder != null) {
            Class[] paramTypes = {Message.class};
            if (ThunderUtil.canDrop(new Object[]{message}, paramTypes, this, thunder, false, 24091)) {
                ThunderUtil.dropVoid(new Object[]{message}, paramTypes, this, thunder, false, 24091);
                return;
            }
        }
        ThunderUtil.canTrace(24091);
        Bundle param = new Bundle();
		param.putString("msgid", message.msgid);

		param.putInt("is_support_rich_text", 1);
        mProductFactory.getHttp().request("message.py?act=ajax_detail", UrlUtils.INSTANCE.bundleToStringMap(param), new BaseHttpCallback(getContext(), true) {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 23065)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 23065);
                        return;
                    }
                }
                ThunderUtil.canTrace(23065);
                message.new_msg = false;
                adapter.notifyDataSetChanged();
                BroadcastSender.notifyMessageChanged(getContext());
            }
        });
	}
	
	/**
	 * Idle state of the bottom bar when nothing is selected: delete is disabled and the read
	 * button, labelled "mark all read", is enabled with the black text colour.
	 */
	private void showAllReadState() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24094)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24094);
                return;
            }
        }
        ThunderUtil.canTrace(24094);
		deleteButton.setEnabled(false);
		readButton.setText("全部已读");
		readButton.setEnabled(true);
		readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_black));
	}
	
	/**
	 * Marks every message in groupId as read with one request, so it needs no selection. On
	 * success it leaves edit mode and refreshes the list so the rows show as read.
	 */
	private void markAllRead() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24100)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24100);
                return;
            }
        }
        ThunderUtil.canTrace(24100);
        Bundle param = new Bundle();
		param.putInt("group", groupId);
        mProductFactory.getHttp().request("message.py?act=set_all_msg_seen", UrlUtils.INSTANCE.bundleToStringMap(param), new BaseHttpCallback(getContext(), true) {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 24028)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 24028);
                        return;
                    }
                }
                ThunderUtil.canTrace(24028);
                exitEditMode();
                flowListView.showAllLoaded();
                BroadcastSender.notifyMessageChanged(getContext());
            }
        });
	}

	/**
	 * Keeps the enabled state and the text colour of the read button together: gray when disabled
	 * and black when enabled, both taken through DarkModeManager so they follow dark mode.
	 */
	private void setReadButtonEnabled(boolean b) {
        if (thunder != null) {
            Class[] paramTypes = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(b)}, paramTypes, this, thunder, false, 24095)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(b)}, paramTypes, this, thunder, false, 24095);
                return;
            }
        }
        ThunderUtil.canTrace(24095);
        readButton.setEnabled(b);
		if (!b) {
			readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_gray));
		} else {
			readButton.setTextColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.button_text_black));
		}
	}

    /**
     * Entry point of the delete button in edit mode. When adapter.containsAcceptedBargain() is
     * true, the user must confirm a warning about a seller-accepted counter-offer first; otherwise
     * the delete request goes out at once.
     */
    private void confirmDeleteSelected() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24097)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24097);
                return;
            }
        }
        ThunderUtil.canTrace(24097);
        if (adapter.containsAcceptedBargain()) {
            String msg = "信件里有卖家已接受您的还价，您确定删除吗？";
            DialogHelper.showOkDialog(getContext(), msg, new DialogInterface.OnClickListener() {
                public static com.netease.cbg.kylin.model.Thunder thunder;
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (thunder != null) {
                        Class[] paramTypes = {DialogInterface.class, Integer.TYPE};
                        if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 22882)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 22882);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(22882);
                    deleteSelectedMessages();
                }
            });
        } else {
            deleteSelectedMessages();
        }
    }

    /**
     * Returns to normal browsing mode. The adapter's flag and selection are cleared before the
     * list is redrawn, so rows are drawn without selection marks. invalidateOptionsMenu makes
     * onCreateOptionsMenu run again and show "edit" instead of "cancel".
     */
    private void exitEditMode() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24085)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24085);
                return;
            }
        }
        ThunderUtil.canTrace(24085);
        adapter.setEditMode(false);
        adapter.clearSelection();
        cardLineView.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        flowListView.showLoadFailed();
        showAllReadState();
        invalidateOptionsMenu();
    }

    /**
     * Marks only the selected messages as read. If adapter.hasSelectedUnread() is false, nothing
     * is sent and edit mode simply ends.
     */
    private void markSelectedRead() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24099)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24099);
                return;
            }
        }
        ThunderUtil.canTrace(24099);
        if (!adapter.hasSelectedUnread()) {
            exitEditMode();
            return;
        }
        Bundle param = new Bundle();
        // The ids for "msgid" come from adapter.getSelectedMsgIds(true) and are joined with
        // commas, the same format the bulk delete uses.
        List<String> msgIds = adapter.getSelectedMsgIds(true);
        if (msgIds == null) {
            msgIds = new ArrayList<>();
        }
        param.putString("msgid", StringUtil.join(msgIds, ","));

        mProductFactory.getHttp().request("message.py?act=set_msg_seen", UrlUtils.INSTANCE.bundleToStringMap(param), new BaseHttpCallback(getContext(), true) {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 23484)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 23484);
                        return;
                    }
                }
                ThunderUtil.canTrace(23484);
                exitEditMode();
                flowListView.showAllLoaded();
                BroadcastSender.notifyMessageChanged(getContext());
            }
        });
    }
	
	/**
	 * Turns on multi-select: it shows the bottom bar and the divider line, clears the select-all
	 * box and puts the buttons in the idle state. The menu is rebuilt so "cancel" replaces "edit".
	 */
	private void enterEditMode() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24086)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24086);
                return;
            }
        }
        ThunderUtil.canTrace(24086);
        adapter.setEditMode(true);
		bottomBar.setVisibility(View.VISIBLE);
        cardLineView.setVisibility(View.VISIBLE);
		flowListView.showLoadFailed();
		selectAllCheckBox.setChecked(false);
		showAllReadState();
        invalidateOptionsMenu();
	}

    /**
     * Registers four BikeHelper observers with this activity passed as the second argument. Each
     * one is keyed by a string and receives an Intent, a message id or a JSONObject. It runs last
     * in onCreate because every observer uses the adapter or pushParams.
     */
    private void initEvents() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24083)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24083);
                return;
            }
        }
        ThunderUtil.canTrace(24083);
        BikeHelper bikeHelper = BikeHelper.instance;
        bikeHelper.observe("KEY_MESSAGE_DETAIL_CHANGED", this, new Observer<Intent>() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onChanged(Intent data) {
                if (thunder != null) {
                    Class[] paramTypes = {Intent.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 23037)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 23037);
                        return;
                    }
                }
                ThunderUtil.canTrace(23037);
                handleDetailResult(data);
            }
        });

        bikeHelper.observe("KEY_MESSAGE_READ", this, new Observer<String>() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onChanged(final String msgId) {
                if (thunder != null) {
                    Class[] paramTypes = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{msgId}, paramTypes, this, thunder, false, 22870)) {
                        ThunderUtil.dropVoid(new Object[]{msgId}, paramTypes, this, thunder, false, 22870);
                        return;
                    }
                }
                ThunderUtil.canTrace(22870);
                // Linear search of the rows loaded so far. A message on a page that has not been
                // loaded is not found, and nothing changes.
                Message message = CollectionUtils.find(adapter.getDatas(), new CollectionUtils.Predicate<Message>() {
                    public static com.netease.cbg.kylin.model.Thunder thunder;

                    @Override
                    public boolean filter(Message entry) {
                        if (thunder != null) {
                            Class[] paramTypes = {Message.class};
                            if (ThunderUtil.canDrop(new Object[]{entry}, paramTypes, this, thunder, false, 23930)) {
                                return ((Boolean) ThunderUtil.drop(new Object[]{entry}, paramTypes, this, thunder, false, 23930)).booleanValue();
                            }
                        }
                        ThunderUtil.canTrace(23930);
                        return TextUtils.equals(entry.msgid, msgId);
                    }
                });
                if (message != null) {
                    message.new_msg = false;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        bikeHelper.observe("msg_delete", this, new Observer<JSONObject>() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onChanged(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 24077)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 24077);
                        return;
                    }
                }
                ThunderUtil.canTrace(24077);
                // optString never returns null, so the comparison below always receives a string.
                final String msgId = data.optString("msgid");
                Message message = CollectionUtils.find(adapter.getDatas(), new CollectionUtils.Predicate<Message>() {
                    public static com.netease.cbg.kylin.model.Thunder thunder;

                    @Override
                    public boolean filter(Message entry) {
                        if (thunder != null) {
                            Class[] paramTypes = {Message.class};
                            if (ThunderUtil.canDrop(new Object[]{entry}, paramTypes, this, thunder, false, 23485)) {
                                return ((Boolean) ThunderUtil.drop(new Object[]{entry}, paramTypes, this, thunder, false, 23485)).booleanValue();
                            }
                        }
                        ThunderUtil.canTrace(23485);
                        return TextUtils.equals(entry.msgid, msgId);
                    }
                });
                if (message != null) {
                    // Removes the row straight from the adapter's data list and redraws it. Unlike
                    // deleteMessage, no request or broadcast is sent here.
                    adapter.getDatas().remove(message);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        bikeHelper.observe("key_show_ai_user_feedback_dialog", this, new Observer<JSONObject>() {
            public static com.netease.cbg.kylin.model.Thunder thunder;
            @Override
            public void onChanged(JSONObject data) {
                if (thunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, paramTypes, this, thunder, false, 22692)) {
                        ThunderUtil.dropVoid(new Object[]{data}, paramTypes, this, thunder, false, 22692);
                        return;
                    }
                }
                ThunderUtil.canTrace(22692);
                // Builds a one-element "type_list" from the event's "type". Each later event
                // overwrites all four keys, so only the latest event's values are kept.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(data.optString("type"));
                try {
                    if (pushParams == null) {
                        pushParams = new JSONObject();
                    }
                    pushParams.put("type_list", jsonArray);
                    pushParams.put("page_info", data.optString("page_info"));
                    pushParams.put("page_view_timestamp_ms", data.optString("page_view_timestamp_ms"));
                    pushParams.put("push_sn", data.optString("push_sn"));
                } catch (Exception e) {
                    // JSONObject.put throws JSONException, for example for a null key; it is
                    // reported instead of crashing the observer.
                    MainThreadErrorCatcher.reportException(e);
                }
            }
        });
    }

	/**
	 * Called after each row toggle in edit mode. With no selection it returns to the idle state.
	 * Otherwise the read button becomes "read" and is enabled only if some selected message is
	 * unread, delete is enabled, and the select-all box is flipped when
	 * adapter.shouldToggleSelectAll says its checked state no longer matches.
	 */
	public void updateBottomButtons() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24092)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24092);
                return;
            }
        }
        ThunderUtil.canTrace(24092);
        if (adapter.getSelectedCount() == 0) {
			showAllReadState();
		} else {
			readButton.setText("已读");
			deleteButton.setEnabled(true);    // 只要选中一个邮件，就能删除
			if (adapter.shouldToggleSelectAll(selectAllCheckBox.isChecked())) {
				selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());  // overwrite check
			}
			setReadButtonEnabled(adapter.hasSelectedUnread());
		}
	}

	@Override
	public void onClick(View v) {
        if (thunder != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, thunder, false, 24096)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, thunder, false, 24096);
                return;
            }
        }
        ThunderUtil.canTrace(24096);
        int id = v.getId();
		// Clicks on the two bottom-bar buttons are logged to EventTracker before they act; the
		// select-all checkbox is not logged.
		if (id == R.id.btn_delete_msg) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.DELETE_MSG_CLICK);
            confirmDeleteSelected();
		} else if (id == R.id.btn_read_msg) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.READ_MSG_CLICK);
            // The read button has two meanings. With zero rows selected it marks the whole group
            // read; with one or more it marks only the selected ones.
            if (adapter.getSelectedCount() == 0) {
                markAllRead();
            } else {
                markSelectedRead();
            }
		} else if (id == R.id.checkbox_all) {
			// A CheckBox changes its checked state before its click listener runs, so this reads
			// the new state. Checking selects all rows and sets up the "read" button; unchecking
			// clears the selection and restores the "mark all read" state.
			if (selectAllCheckBox.isChecked()) {
				adapter.selectAll();
				readButton.setText("已读");
				setReadButtonEnabled(adapter.hasSelectedUnread());
				deleteButton.setEnabled(true);
			} else {
				adapter.deselectAll();
				readButton.setText("全部已读");
				setReadButtonEnabled(true);
				deleteButton.setEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24082)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 24082);
                return;
            }
        }
        ThunderUtil.canTrace(24082);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.xyq_activity_message_list);

		title = getIntent().getStringExtra("key_title");
        isSpecific = getIntent().getBooleanExtra("extra_is_specific", false);
        // Read before the branch, so it is available on both paths even though only group 10 uses
        // it.
        idlePushSetting = getIntent().getIntExtra("key_idle_msg_push_setting", 1);
        if (isSpecific) {
            cgiAct = getIntent().getStringExtra("key_cgi_act");
            cgiParam = getIntent().getBundleExtra("key_cgi_param");
        } else {
            groupId = getIntent().getIntExtra("key_param_groupid", 0);
            // A missing or non-positive group id shows the toast "message type error" and returns
            // before initViews, so no list or bottom bar is set up.
            if (groupId <= 0) {
                showToast("消息类型错误");
                return;
            }
            Bundle param = new Bundle();
            param.putInt("group", groupId);
            cgiAct = "message.py?act=msg_list";
            cgiParam = param;
        }


		initViews();

        setupToolbar();
        // Group 10 gets a centred title in the default typeface at 18sp and the theme's text
        // colour, plus an icon when idlePushSetting is 2 or 3.
        if (groupId == 10)  {
            setTitleInCenter(true);

            centerTitle.setTypeface(Typeface.DEFAULT);
            TextViewKt.setTextSizeSp(centerTitle, 18.0F);
            int darkColor = DarkModeManager.instance.getColor(R.color.textColor);
            centerTitle.setTextColor(darkColor);

            if (idlePushSetting == 2 || idlePushSetting == 3) {
                centerIcon.setImageResource(R.drawable.icon_not_receive_reminders);
                centerIcon.setVisibility(View.VISIBLE);
            } else {
                centerIcon.setVisibility(View.GONE);
            }
        }
        setTitle(title);

        startPageTrace();
        // The event name is the fixed prefix plus the title; for example the title "System" gives
        // "站内信列表_System".
        EventTracker.getInstance().trackPageViewLegacy(this, "站内信列表_" + title);
        initEvents();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] paramTypes = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, paramTypes, this, thunder, false, 24087)) {
                return (boolean) ThunderUtil.drop(new Object[]{menu}, paramTypes, this, thunder, false, 24087);
            }
        }
        ThunderUtil.canTrace(24087);
        getMenuInflater().inflate(R.menu.xyq_action_message_list, menu);
        menu.findItem(R.id.action_edit).setVisible(!adapter.isEditMode());
        menu.findItem(R.id.action_cancel).setVisible(adapter.isEditMode());
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (thunder != null) {
            Class[] paramTypes = {AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 24093)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 24093);
                return;
            }
        }
        ThunderUtil.canTrace(24093);
        Message msg = (Message) flowListView.getItem(position);
		if (adapter.isEditMode()) {    // 处于多选状态
			adapter.toggleSelection(position);
	        adapter.notifyDataSetChanged();
			updateBottomButtons();
		} else {
            Intent intent = new Intent();
			intent.putExtra("key_index_in_list", position);
			intent.putExtra("key_is_new_msg", msg.new_msg);
            MessageDetailActivityCompat.INSTANCE.openMessageDetailFromMessage(this, mProductFactory, msg, title, groupId, intent.getExtras());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] paramTypes = {AdapterView.class, View.class, Integer.TYPE, Long.TYPE};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 24090)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{parent, view, new Integer(position), new Long(id)}, paramTypes, this, thunder, false, 24090)).booleanValue();
            }
        }
        ThunderUtil.canTrace(24090);
        final Message message = (Message) flowListView.getItem(position);

		String msg = "确定要删除该信件?";
		if (adapter.isAcceptedBargain(message)) {
			msg = "卖家已接受您的还价，您确定要删除该信件吗";
		}
		DialogHelper.showOkDialog(getContext(), msg, new DialogInterface.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null) {
                    Class[] paramTypes = {DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 22915)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, thunder, false, 22915);
                        return;
                    }
                }
                ThunderUtil.canTrace(22915);
                deleteMessage(message);
            }
        });
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] paramTypes = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, paramTypes, this, thunder, false, 24088)) {
                return (boolean) ThunderUtil.drop(new Object[]{item}, paramTypes, this, thunder, false, 24088);
            }
        }
        ThunderUtil.canTrace(24088);
        int id = item.getItemId();
		if (id == R.id.action_edit) {
            adapter.setEditMode(true);
            enterEditMode();
            invalidateOptionsMenu();
			return true;
		} else if (id == R.id.action_cancel) {
            adapter.setEditMode(false);
            exitEditMode();
            invalidateOptionsMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[0], paramTypes, this, thunder, false, 24103)) {
                ThunderUtil.dropVoid(new Object[0], paramTypes, this, thunder, false, 24103);
                return;
            }
        }
        ThunderUtil.canTrace(24103);
        super.onResume();

        if (pushParams != null && pushParams.length() > 0) {
            AiSatisfactionDialog.AiSatisfactionHelper.show(getContext(), pushParams);
        }
    }
}
