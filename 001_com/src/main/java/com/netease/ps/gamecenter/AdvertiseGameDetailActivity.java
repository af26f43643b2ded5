/*
 * Shows game details whose data is fetched from a URL passed in the launching intent. onCreate
 * reads that URL, sets a loading title and starts a background thread that downloads and parses
 * JSON. The parsed object goes to setAppInfo on the UI thread, which builds appInfo, sets the
 * title to the game name and runs the inherited detail loading. Until appInfo is assigned, the
 * overridden loadDetails and bindDownloadButton do nothing.
 */
package com.netease.ps.gamecenter;

import android.os.Bundle;
import android.widget.Toast;

import com.netease.ps.widget.FetchUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseGameDetailActivity extends GameDetailsActivity {
	public final static String PARAM_NAME_GAME_DATA_URL = "game_json_data_url";

	private String gameDataUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        gameDataUrl = getIntent().getExtras().getString(PARAM_NAME_GAME_DATA_URL);
        setTitle("加载中...");
        loadData(gameDataUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    protected void loadData(final String url){
    	new Thread(new Runnable(){
			@Override
			public void run() {
			try {
				// Fetch or JSON failures are only printed, so the title stays at the loading text.
				FetchUrl.FetchUrlResponse rsp = FetchUrl.fetchUrl(0, url, null, null, 7000, 7000, false);
				final JSONObject jobj = new JSONObject(new String(rsp.content));
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						setAppInfo(jobj);
					}
				});

			} catch (FetchUrl.FetchUrlException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
    	}).start();
    }
    
    protected void setAppInfo(JSONObject jobj){
    	// The download can finish after the user has left; a finishing activity is not updated.
    	if(isFinishing()) return;
    	
    	try {
			appInfo = parseAppInfo(jobj);
		} catch (JSONException e) {
			// When the catalogue entry can't be parsed, appInfo keeps its previous value and the
			// detail steps are skipped.
			Toast.makeText(this, "数据解析错误", Toast.LENGTH_LONG).show();
			return;
		}
    	setTitle(appInfo.name);
    	loadDetails();
    }
    
    @Override
    protected void loadDetails() {
    	// appInfo stays null until loaded data parses, so the base UI steps wait until then.
    	if(appInfo == null) return;
        super.loadDetails();
    }

    @Override
    protected void bindDownloadButton() {
        if (appInfo == null) {
            return;
        }

        super.bindDownloadButton();
    }
    
    private GameAppInfo parseAppInfo(JSONObject jobj) throws JSONException{
    	return GameCenterClient.parseAppInfo(jobj);
    }
}
