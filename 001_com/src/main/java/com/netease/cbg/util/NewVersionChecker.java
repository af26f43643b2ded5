/*
 * Checks for a newer app version through the update URL in the global root config.
 * checkInBackground fetches it at most once per interval and only stores the reply and the fetch
 * time in SettingData; checkInForeground fetches it behind a progress dialog, stores it the same
 * way and then calls checkUpdate. checkUpdate reads the stored JSON into CheckUpdateData and, when
 * the server's version code is higher than the installed one, shows a download dialog that becomes
 * an exit-or-download dialog when forcing is enabled and the installed code is below the minimum.
 */
package com.netease.cbg.util;

import android.app.Activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.netease.cbg.common.DownloadNewVersion;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpClient;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgConfirmDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class NewVersionChecker {
	/**
	 * Seconds; multiplied by 1000 below to compare with millisecond timestamps.
	 */
	private static int CHECK_INTERVAL_SECONDS = 300;//检测新版本5分钟一次

	public static void checkInBackground(final Activity activity) {
		Long lastCheckTime = SettingData.getRequestTime(GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getCheckAndroidUpdateUrl());
		// No stored time means never fetched; otherwise a fetch at T ms allows the next one at T +
		// 300000 ms or later.
		if (lastCheckTime == null
				|| lastCheckTime + CHECK_INTERVAL_SECONDS * 1000 <= System
						.currentTimeMillis()) {
			CbgAsyncHttpClient.getUrl(GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getCheckAndroidUpdateUrl(), null,
					new TextHttpResponseHandler(HTTP.UTF_8) {
						@Override 
						public void onSuccess(int statusCode, Header[] headers,
								String data) {
							// Only storage happens here and no dialog is shown, so the result
							// reaches the user through a later checkUpdate call.
							SettingData.setCheckUpdateData(data);
							SettingData
									.setRequestTime(
											GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getCheckAndroidUpdateUrl(),
											System.currentTimeMillis()).save();
						}

						// Failures leave the stored time unchanged, so the next call fetches again
						// without waiting out the interval.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						}
					});
		}
	}
	
	public static void checkInForeground(final Activity activity) {
		CbgAsyncHttpResponseHandler handler = new ForegroundVersionCheckHandler(activity);
		handler.setDialog("检测中...",true);
		CbgHttpRequest.getUrl(
				GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getCheckAndroidUpdateUrl(), null,
				handler);
	}

	/**
	 * Does nothing while no check data is stored, so a fetch must have succeeded first.
	 * showLatestVersionToast controls the "already latest" toast and forceUpdateEnable allows the
	 * forced dialog.
	 */
	public static void checkUpdate(final Activity activity, boolean showLatestVersionToast, boolean forceUpdateEnable) {
		String data = SettingData.getCheckUpdateData();
		if (data != null) {
			// Gson maps JSON keys onto the CheckUpdateData field names; keys missing from the JSON
			// leave fields at 0 or null.
			final CheckUpdateData checkData = GsonFactory.getGson().fromJson(data, CheckUpdateData.class);
			int curVersionCode = AppUtil.getVersionCode(activity);
			if (checkData.new_version_code > curVersionCode) {
				CbgConfirmDialog dialog;
				// With installed 10, minimum 12 and new 15 the forced dialog is shown; installed
				// 13 with the same data gets the optional one.
				if(forceUpdateEnable && curVersionCode<checkData.min_version_code) {
					dialog = new CbgConfirmDialog(
							activity,"检测到新版本V" + checkData.new_version_name,checkData.new_version_desc,
							"退出", "下载", false);
					
					dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
	                    @Override
	                    public void onRightButtonClick(){
	                        new DownloadNewVersion(activity, checkData.new_version_portal, true);
	                    }

	                    @Override
	                    public void onLeftButtonClick() {
	                    	// Leaving the forced dialog by the left button or, below, by the back
	                    	// key kills the process, so the older version does not keep running.
	                    	android.os.Process.killProcess(android.os.Process.myPid());
	                    }
	                });
					
					dialog.setBackKeyClickListener(new CbgConfirmDialog.CbgConfirmDialogBackKeyListener() {
						
						@Override
						public void onBackKeyClick() {
		                    android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
					
				} else {
					dialog = new CbgConfirmDialog(
							activity,"检测到新版本V" + checkData.new_version_name,checkData.new_version_desc,
							"暂不更新", "下载", false);
					
					dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
	                    @Override
	                    public void onRightButtonClick() {
	                        new DownloadNewVersion(activity, checkData.new_version_portal, false);
	                    }

	                    @Override
	                    public void onLeftButtonClick() {

	                    }
	                });
				}
				dialog.show();
					
			} else if (showLatestVersionToast) {
				ViewUtils.showToast(activity, "已经是最新版本了");
			}
		}
	}

	/**
	 * Fields named exactly as the keys of the stored update JSON.
	 */
	public static class CheckUpdateData {
		public int new_version_code;
		public int min_version_code;
		public String new_version_name;
		public String new_version_desc;
		public String new_version_portal;
	}
	
	//活动版本检测Handler
	private static class ForegroundVersionCheckHandler extends CbgAsyncHttpResponseHandler{
		public ForegroundVersionCheckHandler(Activity activity) {
			super(activity);
		}

		@Override
		public void onvalidResult(JSONObject response) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Also stops when the activity is finishing, because the dialogs below need a live
			// window.
			if (mCancelByUser || mActivity.isFinishing()) {
				return;//用户取消时不返回结果
			}
			
			// An empty body is reported as a server error and nothing is stored.
			if(responseBody==null||responseBody.length==0){
				new CbgAlertDialog(mActivity, "提示", "服务器错误", "确定").show();
			} else {
				String responseString = null;
				try {
					responseString = new String(responseBody,HTTP.UTF_8);
				} catch (UnsupportedEncodingException e) {
					new CbgAlertDialog(mActivity, "提示", "检查更新数据错误", "确定").show();
					return;
				}
				
				// Stored exactly as on the background path, so the background interval also counts
				// this fetch.
				SettingData.setCheckUpdateData(responseString);
				SettingData.setRequestTime(
						GlobalConfigManager.GlobalConfig.getInstance().mRootConfig.getCheckAndroidUpdateUrl(),
						System.currentTimeMillis()).save();
				
				// true shows the "already latest" toast for this manual check, and false keeps the
				// forced exit dialog off here.
				checkUpdate(mActivity, true, false);
			}
		}
	}
}
