/*
 * Base screen for choosing a game product and opening its main activity. selectGame checks the
 * bundled checksum data, fetches product data in the background if needed, then selectGameNoCheck
 * either asks for an area and server or fills in a default before gotoProduct. Request code 1
 * returns from the area screen and code 3 from the product screen; onActivityResult handles both.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.netease.cbg.AreaSelectActivity;
import com.netease.cbg.ProductMainActivity;
import com.netease.cbg.R;
import com.netease.cbg.util.StaticFileUpdater;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgProgressDialog;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class MainActivityBase extends NewActivityBase{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any current identifier in SettingData is removed and saved on creation and again on
        // every start, so returning to this screen clears it.
        if (SettingData.getCurrentIdentifier() != null) {
            SettingData.removeCurrentIdentifier().save();
        }
    }
	@Override
	protected void onStart() {
		super.onStart();

		if (SettingData.getCurrentIdentifier() != null) {
			SettingData.removeCurrentIdentifier().save();
		}
	}
	

	protected void selectGame(final String product,final int anim_type){
		// Checksum data must be initialised for the running app version code before any product
		// can be opened.
		if(!Md5FileManager.isMd5FileInited()){
			CbgAlertDialog aDialog = new CbgAlertDialog(this, "提示", "初始化配置失败，请尝试退出之后重新打开", "确定");
			aDialog.show();
			return;
		}
		
		if(Md5FileManager.checkHasProductData(product)){
			selectGameNoCheck(product,anim_type);
		}else{
			// addProduct runs off the main thread; any of the three caught exceptions counts as
			// failure and shows a toast instead of opening the product.
			new AsyncTask<Void, Integer, Boolean>(){
				private CbgProgressDialog mProgressDialog;
				
				@Override
				protected void onPreExecute() {
					String productName = GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).name;
					mProgressDialog = new CbgProgressDialog(MainActivityBase.this,productName+"初始化...",false);
					mProgressDialog.show();
				};
				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						return StaticFileUpdater.getInstance(MainActivityBase.this).addProduct(product);
					} catch (NoSuchAlgorithmException | JSONException | IOException e) {
						return false;
					}
				}

				protected void onPostExecute(Boolean result) {
					mProgressDialog.cancel();
					if(result){
						selectGameNoCheck(product,anim_type);
					}else{
						ViewUtils.showToast(MainActivityBase.this, "初始化配置失败，请稍后重试");
					}
				};
			}.execute();
		}
	}
	
	private void selectGameNoCheck(String product,int anim_type){
		ProductFactory mProductFactory = ProductFactory.getProduct(product);

		if(mProductFactory == null){
			CbgAlertDialog aDialog = new CbgAlertDialog(MainActivityBase.this, "提示", "获取配置信息失败", "确定");
			aDialog.show();
			return;
		}
		
		// A server id of -1 means none is chosen; when the config requires a choice and AppType
		// has no product, the area screen opens with request code 1.
		if(mProductFactory.Session.getServerId() == -1){
			if(mProductFactory.Config.isMustSelectServer && AppType.getInstance().getProduct() == null){
				Intent intent = new Intent(MainActivityBase.this,AreaSelectActivity.class);
				intent.putExtra("product", product);
				intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
				startActivityForResult(intent,1);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}else{
				setDefaultSelectServer(mProductFactory);
				gotoProduct(product,anim_type);
			}
		}else{
			gotoProduct(product,anim_type);
		}
	}
	
	/**
	 * Area and server ids 0, both labelled "不限", stand in for a choice the user did not make.
	 */
	private void setDefaultSelectServer(ProductFactory pf){
		pf.Session
		.setAreaId(0)
		.setAreaName("不限")
		.setServerId(0)
		.setServerName("不限")
		.save();
	}
	
	private void gotoProduct(String product,int anim_type){
		Intent intent = new Intent(this,ProductMainActivity.class);
    	intent.putExtra("product", product);
    	startActivityForResult(intent,3);
    	// anim_type 2 slides up; every other value slides in from the right.
    	if(anim_type == 2){
        	overridePendingTransition(R.anim.up_in, R.anim.up_out);
        }else{
        	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1:{
				if(resultCode == Activity.RESULT_OK){
					// Ints missing from the result default to -1, the same value selectGameNoCheck
					// treats as no server chosen.
					String product = data.getStringExtra("product");
					ProductFactory.getProduct(product).Session
					.setAreaId(data.getIntExtra("area_id", -1))
					.setAreaName(data.getStringExtra("area_name"))
					.setServerId(data.getIntExtra("server_id", -1))
					.setServerName(data.getStringExtra("server_name"))
					.save();
					gotoProduct(product,1);
				}
				break;
			}
			case 3: {
				// Runs on any return from the product screen, whatever the result code.
				if(AppType.getInstance().getProduct() != null){
					MainActivityBase.this.finish();
				}
				break;
			}
		}
	}

	@Override
	public void onGameSelected(String product) {
		selectGame(product,1);
	}
}
