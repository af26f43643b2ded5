/*
 * Shows a paged, pull-to-refresh list of string maps loaded over HTTP; subclasses parse each
 * response and handle item clicks. setRequestConfig supplies the request, then loadData or a pull
 * gesture calls nextPage, which sends a 1-based page number and replaces or extends the rows when
 * the answer arrives. mPage counts pages already shown, isLoading blocks overlapping requests, and
 * the page number captured per request lets a late answer be dropped after a pull-down restart.
 * The adapter copies map values into the row views named in ListPagerViewConfig, then calls
 * overridable hooks.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.R;
import com.netease.cbg.network.AsyncHttpWrap;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbg.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ListPager {
	private Activity mActivity = null;
	private ViewGroup mRootView;
	private ProgressBar mProgressBar;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private ListPagerViewConfig mViewConfig = null;
	private ListPagerRequestConfig mRequestConfig = null;
	/**
	 * True from the handler's onStart until onFinish; while set, nextPage returns at once and
	 * leaves the refresh indicator for that onFinish to complete.
	 */
	private boolean isLoading = false;
	private _ViewAdapger mViewAdapter;
	/**
	 * After a first page arrives this becomes the list the parser returned, and later pages are
	 * appended to that same list.
	 */
	private List<Map<String, String>> mDataList = new ArrayList<Map<String, String>>();
	
	public ListPager(Activity activity,ViewGroup container,ListPagerViewConfig viewConfig){
		mActivity = activity;
		mViewConfig = viewConfig;
		// With attachToRoot true the inflater returns the container itself, so mRootView is the
		// container and later lookups search all of it.
		mRootView = (ViewGroup)mActivity.getLayoutInflater().inflate(R.layout.common_list_pager, container,true);
		mProgressBar = (ProgressBar)mRootView.findViewById(R.id.progressBarLoading);
		mPullListView = (PullToRefreshListView)mRootView.findViewById(R.id.pull_listview);
		mListView = mPullListView.getRefreshableView();
		
		initPullListView();
		initListView();
	}
	
	public void setRequestConfig(ListPagerRequestConfig requestConfig){
		mRequestConfig = requestConfig;
		// The config and counters reset here, and rows already shown are cleared from the list.
		mDataList.clear();
		mViewAdapter.notifyDataSetChanged();
		mPage=0;
	}
	
	/**
	 * Pages already applied to mDataList; 0 means the next answer replaces the list instead of
	 * extending it.
	 */
	private int mPage = 0;
	/**
	 * Returning false stops nextPage before any request is built.
	 */
	protected boolean onBeforeRequestCheck() {
		return true;
	}
	/**
	 * Runs after a non-null parsed result is applied, even a later page that came back empty;
	 * skipped when the parser returns null.
	 */
	protected void onRequestSuccess() {
	}
	
	/**
	 * Runs on every getView call on the live map in mDataList, so its changes persist and are seen
	 * again each time the row is redrawn.
	 */
	protected void formatItemData(Map<String, String> itemData) {
		//for override
	}
	/**
	 * Runs last in getView, after texts and images, so an override can replace them or set up
	 * views from mapCommonView.
	 */
	protected void setItemView(Map<String, String> itemData,ListPagerViewHolder holder) {
		//for override
	}
	
	public void loadData(){
		mDataList.clear();
		mPage = 0;
		mPullListView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		nextPage();
	}
	
	private void initPullListView(){
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If a request is already running, this nextPage is refused and onFinish requests
				// the first page instead.
				mPage = 0;
				nextPage();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage();
			}
		});
		mPullListView.setEmptyView(mRootView.findViewById(R.id.layout_empty_result));
	}
	
	private void initListView(){
		// The header is added before setAdapter, which older ListView versions require, and is not
		// selectable, so it takes no clicks.
		if(mViewConfig.topBorderDpSize > 0){
			mListView.addHeaderView(createBorderView(0, mViewConfig.topBorderDpSize),null,false);
		}
		mViewAdapter = new _ViewAdapger();
		mListView.setAdapter(mViewAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the ListView's wrapped adapter, so the header
                // offset is already handled.
                Map<String, String> equipInfo = (Map<String, String>) parent.getItemAtPosition(position);
                onListItemClick(equipInfo);
            }
        });
	}
	
	private void nextPage(){
		if(mActivity == null || mActivity.isFinishing() ||
				mRequestConfig == null || !onBeforeRequestCheck() || isLoading){
			if(!isLoading){
				mPullListView.onRefreshComplete();
			}
			return;
		}
		
		RequestParams params = new RequestParams();
		if(mRequestConfig.mArgs != null){
            for(String key : mRequestConfig.mArgs.keySet()){
                params.put(key,mRequestConfig.mArgs.get(key));
            }
		}
        // With mPage 2, two pages are shown, so page 3 is requested and requestPage records 2.
        params.put("page", mPage+1);
        final int requestPage = mPage;
        AsyncHttpWrap httpWrap = new AsyncHttpWrap(mRequestConfig.mHttp, mRequestConfig.mCgiName, params, mRequestConfig.mIsCenterList);
        httpWrap.run(new CbgAsyncHttpResponseHandler(mActivity,httpWrap){
            @Override
            public void onStart() {
            	super.onStart();
            	isLoading = true;
            }
            public void onFinish() {
            	super.onFinish();
                // onFinish also runs after failures. It undoes the hiding done by loadData and
                // stops the refresh indicator, unless a first page asked for meanwhile runs now.
                mProgressBar.setVisibility(View.INVISIBLE);
                mPullListView.setVisibility(View.VISIBLE);
                isLoading = false;
                // Example: page 3 in flight (requestPage 2), a pull-down sets mPage to 0;
                // onvalidResult drops that answer and page 1 is fetched here.
                if(mPage == 0 && requestPage != 0){
                	nextPage();
                }else{
                	mPullListView.onRefreshComplete();
                }
            }
            @Override
            public void onvalidResult(JSONObject response) {
                // mPage changed since sending, so this answer is stale.
                if(requestPage != mPage){
                	return;
                }
                List<Map<String, String>> result = parseReponseData(response);
                if(result != null){
                	// A first page replaces the list even when empty, so mPage becomes 1 and the
                	// empty view can show.
                	if(mPage+1 == 1){
                		mDataList = result;
                		mViewAdapter.notifyDataSetChanged();
                		mPage++;
                	}else{
                		if(result.size() > 0){
                    		mDataList.addAll(result);
                    		mViewAdapter.notifyDataSetChanged();
                    		mPage++;
                    	}else{
                    		// mPage stays unchanged, so the next pull-up asks for the same page
                    		// again.
                    		noMoreResult();
                    	}
                	}
                	onRequestSuccess();
                }
            }
        });
	}
	
	private void noMoreResult(){
		Toast toast = Toast.makeText(mActivity, "无更多结果", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 120);
		toast.show();
	}
	
	protected abstract List<Map<String, String>> parseReponseData(JSONObject response);
	protected abstract void onListItemClick(Map<String, String> item);
	
	/**
	 * Colour resource 0 means no background; AbsListView.LayoutParams are used because the view
	 * becomes a ListView header.
	 */
	private FrameLayout createBorderView(int backgroudColorRes, int dpHeight) {
        FrameLayout borderItem = new FrameLayout(mActivity);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.getDpSize(dpHeight)
        );
        if (backgroudColorRes != 0) {
            borderItem.setBackgroundColor(mActivity.getResources().getColor(backgroudColorRes));
        }
        borderItem.setLayoutParams(p);
        return borderItem;
    }
	
	/**
	 * Binding is by index: txtFieldKeys[i] fills txtFieldResIds[i], and imageFieldKeys[i] gives
	 * the image URI for imageFieldResIds[i], so each keys array must be at least as long as its
	 * ids array.
	 */
	public static class ListPagerViewConfig {
		public int itemLayout = 0;
		public String[] txtFieldKeys = null;
		public int[] txtFieldResIds = null;
		public String[] imageFieldKeys = null;
		public int[] imageFieldResIds = null;
		public int[] commonFieldResIds = null;
		public int topBorderDpSize = 0;
	}
	
	public static class ListPagerRequestConfig {
		public boolean mIsCenterList = false;
		public ConfigAsyncHttp mHttp;
	    public String mCgiName;
	    public Bundle mArgs;
	    public ListPagerRequestConfig(ConfigAsyncHttp http,String cgiName,Bundle args,boolean isCenterList){
	    	mHttp = http;
	    	mCgiName = cgiName;
	    	mArgs = args;
	    	mIsCenterList = isCenterList;
	    }
	    public ListPagerRequestConfig(ConfigAsyncHttp http,String cgiName,Bundle args){
	    	this(http,cgiName,args,false);
	    }
	}
	
	public static class ListPagerViewHolder {
		public SparseArray<TextView> mapTextView = new SparseArray<TextView>();
		public SparseArray<ImageView> mapImageView = new SparseArray<ImageView>();
		public SparseArray<View> mapCommonView = new SparseArray<View>();
	}
	
	private class _ViewAdapger extends BaseAdapter{
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, String> item= mDataList.get(position);
			formatItemData(item);

			View v = null;
			ListPagerViewHolder holder = null;
			
			// Views are looked up only for a newly inflated row; a recycled row brings its holder
			// in the tag.
			if(convertView == null){
				v = mActivity.getLayoutInflater().inflate(mViewConfig.itemLayout, parent, false);
				holder = new ListPagerViewHolder();
				initViewHolder(v, holder);
				v.setTag(holder);
			}else{
				v = convertView;
				holder = (ListPagerViewHolder)v.getTag();
			}
			setTexts(item, holder);
			setImages(item, holder);
			setItemView(item, holder);
			return v;
		}
		
		private void initViewHolder(View root,ListPagerViewHolder holder){
			if(mViewConfig.txtFieldResIds != null){
				for(int i=0;i<mViewConfig.txtFieldResIds.length;i++){
					int resId = mViewConfig.txtFieldResIds[i];
					holder.mapTextView.put(resId, (TextView)root.findViewById(resId));
				}
			}
			if(mViewConfig.imageFieldResIds != null){
				for(int i=0;i<mViewConfig.imageFieldResIds.length;i++){
					int resId = mViewConfig.imageFieldResIds[i];
					holder.mapImageView.put(resId, (ImageView)root.findViewById(resId));
				}
			}
			if(mViewConfig.commonFieldResIds != null){
				for(int i=0;i<mViewConfig.commonFieldResIds.length;i++){
					int resId = mViewConfig.commonFieldResIds[i];
					holder.mapCommonView.put(resId, root.findViewById(resId));
				}
			}
		}
		
		private void setTexts(Map<String, String> item,ListPagerViewHolder holder){
			if(mViewConfig.txtFieldResIds != null){
				for(int i=0;i<mViewConfig.txtFieldResIds.length;i++){
					int resId = mViewConfig.txtFieldResIds[i];
					// A key missing from the map yields null, which TextView shows as empty text.
					holder.mapTextView.get(resId).setText(item.get(mViewConfig.txtFieldKeys[i]));
				}
			}
		}
		
		private void setImages(Map<String, String> item,ListPagerViewHolder holder){
			if(mViewConfig.imageFieldResIds != null){
				for(int i=0;i<mViewConfig.imageFieldResIds.length;i++){
					int resId = mViewConfig.imageFieldResIds[i];
					ImageLoader.getInstance().displayImage(item.get(mViewConfig.imageFieldKeys[i]), holder.mapImageView.get(resId));
				}
			}
		}
	}
}
