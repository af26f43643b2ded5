/*
 * Shows the user's site messages as a paged pull-to-refresh list. start() resets the list and asks
 * for page 1. Pulling down reloads page 1 and pulling up asks for the page after mCurPage. Each
 * request goes out through getOnePageData, whose GetMsgHandler carries its page number back into
 * ShowMsgList, and mIsAsyncTaskIdle lets only one request run at a time. Tapping a row opens
 * MessageDetailActivity, and its result updates or removes that row. A long press asks for
 * confirmation and then deletes the message on the server before removing the row.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.models.CbgModelMessage;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.CommonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends CommonActivityBase implements
		AdapterView.OnItemClickListener, SimpleAdapter.ViewBinder {
	private ListView mLv = null;
	private PullToRefreshListView mPtfLv;
	private ProgressBar mProgressBar = null;
	private SimpleAdapter mAdapter = null;
	List<Map<String, String>> mMsgList = null;
	/**
	 * Cleared just before a request is sent and set again only in GetMsgHandler.onFinish, so any
	 * pull that arrives while a page is loading is dropped, not queued.
	 */
	private boolean mIsAsyncTaskIdle = true;

	/**
	 * Changes only when a page returns at least one message. For example, after pages 1 and 2 have
	 * loaded it is 2 and a pull-up asks for 3; if page 3 comes back empty it stays 2, so the next
	 * pull-up asks for 3 again.
	 */
	private int mCurPage = 0; // 当前页码，根据增加页码信息确定是否要读取下一页数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initListView();
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
		getCustomBar().Config.setTitle("站内信").setShowBackButton(true)
				.setProduct(SettingData.getCurrentIdentifier());
		start();
	}

	private void initListView() {
		mPtfLv = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
		mLv = mPtfLv.getRefreshableView();
		// BOTH turns on both gestures: pull-down reloads from page 1 and pull-up fetches the next
		// page.
		mPtfLv.setMode(PullToRefreshBase.Mode.BOTH);
		mPtfLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getOnePageData(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getOnePageData(mCurPage + 1);
			}
		});
		// The ListView shows this layout by itself whenever the adapter holds no rows, including
		// after page 1 comes back empty.
		mLv.setEmptyView(findViewById(R.id.layout_empty_result));
	}

	// 获取一页数据，pageNum为页码（从1开始），结果
	// 通过ShowMsgList方法罗列出来
	private void getOnePageData(int pageNum) {
		// When a request is already running the call does nothing, and the pull gesture gets no
		// response of its own.
		if (mIsAsyncTaskIdle) {
			mIsAsyncTaskIdle = false;
			RequestParams params = new RequestParams();
			params.put("page", String.valueOf(pageNum));
			GetMsgHandler handler = new GetMsgHandler(this, pageNum);
			GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.getCenterList("my_messages", params,
					handler);
		}
	}

	private void start() {
		mPtfLv.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mCurPage = 0;
		mMsgList = new ArrayList<Map<String, String>>();
		// "status" is bound to R.id.main and not to a text view, so setViewValue can use it to
		// colour the subject.
		mAdapter = new CommonAdapter(this, mMsgList,
				R.layout.msg_list_item, new String[] { "subject", "from_info",
						"send_time", "status" }, new int[] { R.id.subject,
						R.id.from_user, R.id.send_time, R.id.main });
		mAdapter.setViewBinder(this);
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);
		mLv.setOnItemLongClickListener(new _OnItemLongClickListener());
		getOnePageData(mCurPage + 1);
	}

	/**
	 * If parsing fails or the model returns null, a toast is shown and the list and mCurPage stay
	 * unchanged.
	 */
	private void ShowMsgList(JSONObject result, int pageNum) {
		List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();
		try {
			CbgModelMessage.QueryMsgList model = new CbgModelMessage.QueryMsgList();
			Map<String, Object> data = model.parseMsgList(result);
			if (data == null) {
				ViewUtils.showToast(this, "系统繁忙，请稍后再试！");
				return;
			}
			// The parsed map is expected to hold the page's rows under "msg_list" as string maps.
			// These maps become the rows the adapter binds by key.
			msgList = (List<Map<String, String>>) data.get("msg_list");
		} catch (JSONException e) {
			ViewUtils.showToast(this, "系统繁忙，请稍后再试！");
			return;
		}

		if (!msgList.isEmpty()) {
			mCurPage = pageNum;
		}

		// Page 1 replaces the whole list, so a pull-down drops every page appended before it.
		if (pageNum == 1) {
			mMsgList.clear();
			mPtfLv.setVisibility(View.VISIBLE);

			mMsgList.addAll(msgList);
			mAdapter.notifyDataSetChanged();
		} else { // not first page
			// An empty later page only shows the "no more" toast, and the rows already shown are
			// kept.
			if (msgList.isEmpty()) {
				onNoMoreResult();
				return;
			}
			mPtfLv.setVisibility(View.VISIBLE);
			mMsgList.addAll(msgList);
			mAdapter.notifyDataSetChanged();
		}

	}

	private void onNoMoreResult() {
		Toast toast = Toast.makeText(this, "无更多结果", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		toast.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// "position" is the index this activity put in the bundle in onItemClick. newStatus 2
		// rewrites that row's stored status, which setViewValue paints with pre_grey4, and
		// newStatus 3 removes the row. Any other value leaves the list as it is.
		Bundle extras = intent.getExtras();
		int position = extras.getInt("position", -1);
		if (position != -1) {
			int newStatus = extras.getInt("newStatus", 0);
			if (newStatus == 2) {
				mMsgList.get(position).put("status",
						String.valueOf(2));

				mAdapter.notifyDataSetChanged();
			} else if (newStatus == 3) {
				mMsgList.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean setViewValue(View view, Object data,
			String textRepresentation) {
		// Returning true for R.id.main stops SimpleAdapter from binding that view itself. For
		// every other view, false lets the default text binding run. data is the row's "status"
		// string, and it must parse as an integer.
		if (R.id.main == view.getId()) {
			int status = Integer.valueOf((String) data);
			TextView subject = (TextView) view.findViewById(R.id.subject);
			final int textColor = status == 2 ? getResources().getColor(R.color.pre_grey4)
					: getResources().getColor(R.color.pre_grey7);
			subject.setTextColor(textColor);
			return true;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header views in the position, so they are subtracted
		// to get the index in mMsgList.
		position -= mLv.getHeaderViewsCount();
		Map<String, String> msgInfo = mMsgList.get(position);

		Bundle bundle = new Bundle();
		bundle.putSerializable("msg_info", (Serializable) msgInfo);
		bundle.putInt("position", position);

		Intent intent = new Intent(this, MessageDetailActivity.class);
		intent.putExtras(bundle);
		// Request code 0. The detail screen reports back through onActivityResult with the same
		// position.
		startActivityForResult(intent, 0);
	}

	/**
	 * Keeps the page number of the request it serves, so each response is applied as the page it
	 * was asked for.
	 */
	private class GetMsgHandler extends CbgAsyncHttpResponseHandler {
		private int pageNum;

		public GetMsgHandler(Activity activity, int pageNum) {
			super(activity);
			this.pageNum = pageNum;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Pages asked for through getOnePageData start at 1, so this shows the refresh
			// indicator on both the first load and on pulls.
			if (pageNum > 0) {
				mPtfLv.setRefreshing(true);
			}

			// The centre spinner appears only while there are no rows yet. Once rows exist, only
			// the pull indicator shows.
			if (mMsgList.size() == 0)
				mProgressBar.setVisibility(View.VISIBLE);

			mIsAsyncTaskIdle = false;
		}

		@Override
		public void onFinish() {
			super.onFinish();
			mPtfLv.onRefreshComplete();
			// Ends the pull animation and sets the busy flag back, so the next pull can send a
			// request.
			mProgressBar.setVisibility(View.INVISIBLE);

			mIsAsyncTaskIdle = true;
		}

		@Override
		public void onvalidResult(JSONObject result) {
			ShowMsgList(result, pageNum);
		}
	}

	/**
	 * Sends a "del_msg" action to user_info.py through the HTTP client of the message's own
	 * product, using its serverid and msgid. The row at pos is removed only when the server gives
	 * a valid reply, and a dialog reading "处理中..." is shown while the request runs. pos is the
	 * index taken when the row was long-pressed.
	 */
	private void deleteMsg(final int pos) {
		Map<String, String> msgInfo = mMsgList.get(pos);
		ProductFactory product = ProductFactory.getProduct(msgInfo
				.get("product"));
		if (product == null) {
			ViewUtils.showToast(this, "获取产品相关配置错误");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("act", "del_msg");
		params.put("serverid", msgInfo.get("serverid"));
		params.put("msgid", msgInfo.get("msgid"));
		CbgAsyncHttpResponseHandler handler = new CbgAsyncHttpResponseHandler(this) {
			@Override
			public void onvalidResult(final JSONObject result) {
				mMsgList.remove(pos);
				mAdapter.notifyDataSetChanged();
			}
		};
		handler.setDialog("处理中...", false);
		product.Http.get("user_info.py", params, handler);
	}

	private class _OnItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Converts the position to a list index the same way onItemClick does, and captures it
			// for the confirm callback.
			final int pos = position - mLv.getHeaderViewsCount();
			CbgConfirmDialog dialog = new CbgConfirmDialog(
					MessageListActivity.this, "", "确认要删除这条站内信吗", "取消", "确定");
			dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
				@Override
				public void onRightButtonClick() {
					deleteMsg(pos);
				}

				@Override
				public void onLeftButtonClick() {
					// do nothing
				}
			});
			dialog.show();
			return true;
		}
	}
}
