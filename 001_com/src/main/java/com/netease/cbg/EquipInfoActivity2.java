/*
 * Shows one item's detail page. The list entry passed in the launching intent fills the header and
 * the seller tab at once; an equipquery request then fetches the full detail, from which
 * bindDetail lays out the status, the tabs, the description and the action buttons. Which buttons
 * appear depends on whether the logged-in role owns the item, on the item's equip_status and
 * fair-show flags, and on whether its server matches the login server. Login, put-on-sale and
 * area-list screens report back through handleActivityResult, which restarts or refreshes the
 * page. Off-sale requests that ask for a second factor go through a PPC or OTP dialog and are then
 * retried.
 */
package com.netease.cbg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.net.LoginHelper;
import com.netease.cbg.util.AppUtils;
import com.netease.cbg.util.PriceFormatter;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.widget.ConfirmDialog;
import com.netease.cbg.widget.ConfirmListener;
import com.netease.cbg.widget.MessageDialog;
import com.netease.cbg.widget.OtpDialog;
import com.netease.cbg.widget.OtpListener;
import com.netease.cbg.widget.PpcDialog;
import com.netease.cbg.widget.PpcListener;
import com.netease.cbg.widget.SubMenuAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipInfoActivity2 extends BaseActivity{
	
	/**
	 * Which tab is selected: 1 for the item-parameter tab (left), 2 for the seller tab (right);
	 * the tab click handlers only redraw when this changes.
	 */
	int currentTab;
	
	/**
	 * Storage type from the intent, 0 if absent; setupSubmenu uses 4 to pick the coin submenus and
	 * 2 to pick the pet submenus, and bindDescWebView sends the name "pet" for 2.
	 */
	int storageType;
	
	ListView submenuList;

	View collectArea;
	TextView collectTip;
	ImageView collectTipImage;
	ImageView hasCollectTipImage;

	int defaultTipColor;
	int activeTipColor;
	
	View bargainArea;

	View buyArea;
	
	View onSaleArea;
	View offSaleArea;
	
	/**
	 * Layout modes for the left tab. setupSubmenu only ever picks modeFirst (description web page)
	 * or modeSecond (submenu list); modeNone and modeThird fall to its default branch, which shows
	 * nothing.
	 */
	private final int modeNone = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	private final int modeThird = 3;
	
	private Button bargainButton = null;
	private Button buyButton = null;
	private Button onSaleButton = null;
	private Button offSaleButton = null;
	
	TextView remainTimeText;
	TextView statusText;
	private RemainTimeCountDownTimer remainTimer = null;
	
	/**
	 * equipInfo is the list entry from the intent and is read synchronously; detailInfo must be
	 * assigned before bindDetail runs, because every bind method reads the field rather than a
	 * parameter.
	 */
	private Map equipInfo = null;
	Map detailInfo = null;
	
	/**
	 * Collect state as sent by the detail response: "0" means not collected, "1" collected;
	 * toggleCollect ignores any other value.
	 */
	String hasCollect = null;

	/**
	 * Coordinate text from the last PPC challenge, kept so ppcAuth can show the same challenge
	 * again after a wrong answer.
	 */
	String ppcCoordinate = "";
	private PpcDialog ppcDialog = null;
	private OtpDialog otpDialog = null;
	
	/**
	 * Sent as order_refer when adding an order; the intent may override the default of 6.
	 */
	private int orderRefer = 6;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_info);
        
        // The extra must be a Map holding string values; every later read casts its entries to
        // String, and numeric fields are parsed from those strings.
        equipInfo = (Map) getIntent().getSerializableExtra("equip_info");
        
        storageType = getIntent().getIntExtra("storage_type", 0);
        orderRefer = getIntent().getIntExtra("order_refer", 6);
        
        // Records this entry in the recently-browsed list before anything else can fail.
        LatestBrowsActivity.addRecord(this, equipInfo);
        
        setTitleText("物品详情");
        
        bindHeader(equipInfo);
        
        // Both tab icons start dimmed; setupTabs highlights the parameter icon once the detail
        // arrives.
        ToastUtil.dimIcon((ImageView) findViewById(R.id.parameter_img));
        ToastUtil.dimIcon((ImageView) findViewById(R.id.seller_img));
        
        // bind the right tag first
        fillSellingInfo(equipInfo);
        
        // bind the left tag
        loadDetail(equipInfo);
    }

	/**
	 * Fills the top header from the list entry alone. When img_url is missing or empty the image
	 * falls back to an icon URL built from app_icon. pass_fair_show must be a numeric string: 0
	 * reveals the fair-show (公示) mark, any other number leaves it as the layout set it.
	 */
	private void bindHeader(Map equipInfo) {
		ImageView imgView = (ImageView) findViewById(R.id.equip_info_img);
        String imgUrl = (String) equipInfo.get("img_url");
        if (imgUrl == null || imgUrl.equals("")){
    			imgUrl = AppUtils.getIconUrl((String) equipInfo.get("app_icon"));
		}
        ImageLoader.getInstance().displayImage(imgUrl, imgView);
        
		int pass_fair_show = Integer.parseInt((String) equipInfo.get("pass_fair_show"));
        if (pass_fair_show == 0){
        	findViewById(R.id.mark_gongshi).setVisibility(View.VISIBLE);
        }
        
        ((TextView) findViewById(R.id.equip_desc)).setText((CharSequence) equipInfo.get("equip_name"));
        ((TextView) findViewById(R.id.equip_sub_desc)).setText((CharSequence) equipInfo.get("level_desc"));
        
        ((TextView) findViewById(R.id.desc_sumup)).setText((CharSequence) equipInfo.get("desc_sumup"));
        
        ((TextView) findViewById(R.id.detail_title_desc)).setText((CharSequence) equipInfo.get("detail_title_desc"));
	}
	
	/**
	 * Requests the full item detail by equipid and serverid from equipquery.py; the parameter is
	 * not read, the values come from the field. The response is handled by
	 * EquipDetailResponseHandler, which is given this activity twice.
	 */
	private void loadDetail(Map equipInfo) {
    	String eid = (String) this.equipInfo.get("equipid");
    	String serverId = (String) this.equipInfo.get("serverid");

    	RequestParams params = new RequestParams();
    	params.put("act", "ajax_get_buy_equip_info");
    	params.put("query_serverid", serverId);
    	params.put("equip_id", eid);
    	
    	ApiClient.request("equipquery.py", params, new EquipDetailResponseHandler(this, this));
    }
	
	/**
	 * Sends the same detail request as loadDetail but with a refresh loading message; it runs
	 * after a successful put-on-sale so the page rebinds with the new state.
	 */
	private void refreshDetail(){
		String eid = (String) this.equipInfo.get("equipid");
    	String serverId = (String) this.equipInfo.get("serverid");

    	RequestParams params = new RequestParams();
    	params.put("act", "ajax_get_buy_equip_info");
    	params.put("query_serverid", serverId);
    	params.put("equip_id", eid);
    	
    	JsonResponseHandler handler = new EquipDetailResponseHandler(this, this);
		handler.setLoadingMessage("正在刷新物品信息...", false);
    	ApiClient.request("equipquery.py", params, handler);
	}
	
	/**
	 * Binds every detail-dependent view in one pass. It can run again after refreshDetail, so each
	 * binder sets both the shown and the hidden state instead of assuming the layout defaults.
	 * bindCartButton cancels any running countdown before starting a new one.
	 */
	void bindDetail(Map detailInfo){
    	bindStatus();
    	setupTabs();
    	setupSubmenu((Map) detailInfo);
    	bindBargainButton();
		bindBuyButton();
		bindCollectButton();
		bindOnSaleButton();
		bindOffSaleButton();
		bindCartButton();
		bindDecideArea();
        findViewById(R.id.equip_desc_area).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows status_desc from the detail in the status line; later order or off-sale results
	 * overwrite or hide this text directly.
	 */
	private void bindStatus(){
		statusText = (TextView) findViewById(R.id.status);
		statusText.setText((CharSequence) detailInfo.get("status_desc"));
		statusText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Resets the two tabs to the parameter tab on each bind and installs click handlers that swap
	 * text color, icon highlight, indicator and content visibility. Both indicators get the theme
	 * color up front, so switching only toggles their visibility.
	 */
	private void setupTabs() {
		
        final LinearLayout equipInfoTab = (LinearLayout) findViewById(R.id.equip_info_area_tab);
        final LinearLayout sellerInfoTab = (LinearLayout) findViewById(R.id.seller_info_area_tab);
        
        final TextView equipInfoText = (TextView) findViewById(R.id.equip_info_btn_text);
        final TextView sellerInfoText = (TextView) findViewById(R.id.seller_info_btn_text);
        
        final ImageView sellerIcon = (ImageView) findViewById(R.id.seller_img);
		final ImageView parameterIcon = (ImageView) findViewById(R.id.parameter_img);
		
        // Unselected text is white in the dark theme and grey otherwise; the selected color comes
        // from the game config's theme color, given as hex digits without a leading '#'.
        int normalTextColor;
        if (CbgApp.isDarkTheme(this)) {
            normalTextColor = Color.parseColor("#FFFFFFFF");
        } else {
            normalTextColor = Color.parseColor("#FF888888");
        }
        final int selectedColor = Color.parseColor("#" + CbgApp.gameConfig.themeColor);

        final View leftIndicator = findViewById(R.id.left_indicator);
        final View rightIndicator = findViewById(R.id.right_indicator);

        final View leftContent = findViewById(R.id.left_tab_content_area);
        final View rightContent = findViewById(R.id.right_tab_content_area);
        
        currentTab = 1;
        equipInfoText.setTextColor(selectedColor);
        sellerInfoText.setTextColor(normalTextColor);

        parameterIcon.setImageResource(R.drawable.parameter);
        sellerIcon.setImageResource(R.drawable.seller);
        
        ToastUtil.highlightIcon(parameterIcon);
        ToastUtil.dimIcon(sellerIcon);
        
        leftIndicator.setBackgroundColor(selectedColor);
        rightIndicator.setBackgroundColor(selectedColor);
        
        // Content and indicators use INVISIBLE rather than GONE, so both tabs keep their space in
        // the layout while switching.
        rightIndicator.setVisibility(View.INVISIBLE);
        
        leftContent.setVisibility(View.VISIBLE);
        rightContent.setVisibility(View.INVISIBLE);
        
        equipInfoTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (currentTab != 1) {
	                currentTab = 1;
	                equipInfoText.setTextColor(selectedColor);
	                sellerInfoText.setTextColor(normalTextColor);
	                
	                ToastUtil.highlightIcon(parameterIcon);
	                ToastUtil.dimIcon(sellerIcon);
	                
	                leftIndicator.setVisibility(View.VISIBLE);
	                rightIndicator.setVisibility(View.INVISIBLE);

	                leftContent.setVisibility(View.VISIBLE);
	                rightContent.setVisibility(View.INVISIBLE);
	            }
			}
		});
        
        sellerInfoTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (currentTab != 2) {
	                currentTab = 2;
	                equipInfoText.setTextColor(normalTextColor);
	                sellerInfoText.setTextColor(selectedColor);

	                ToastUtil.dimIcon(parameterIcon);
	                ToastUtil.highlightIcon(sellerIcon);
	                
	                leftIndicator.setVisibility(View.INVISIBLE);
	                rightIndicator.setVisibility(View.VISIBLE);

	                leftContent.setVisibility(View.INVISIBLE);
	                rightContent.setVisibility(View.VISIBLE);
	            }
			}
		});
    }

	/**
	 * Chooses what the left tab shows. Storage type 4 with a non-empty coin submenu list, or 2
	 * with a non-empty pet submenu list, selects modeSecond and shows that list; any other case,
	 * including an empty list, stays in modeFirst and renders the description page.
	 */
	private void setupSubmenu(Map detailInfo) {
		int mode = modeFirst;
        
        List subMenuList = null;
        if (storageType == 4) {
            if (CbgApp.gameConfig.coinSubMenus.size() > 0){
            	subMenuList = CbgApp.gameConfig.coinSubMenus;
            	mode = modeSecond;
            }
        } else if (storageType == 2){
            if (CbgApp.gameConfig.petSubMenus.size() > 0){
            	subMenuList = CbgApp.gameConfig.petSubMenus;
            	mode = modeSecond;
            }
        }
        
        switch (mode) {
			case modeSecond:{
				// The adapter shows the shared game-config submenu list as is, and item clicks go
				// to SubMenuItemClickListener.
				submenuList = (ListView) findViewById(R.id.submenu_list);
				
				SubMenuAdapter subMenuAdapter = new SubMenuAdapter(this,
	                    R.layout.simple_list_item, R.id.text1, subMenuList);
	
				submenuList.setAdapter(subMenuAdapter);
	            submenuList.setOnItemClickListener(new SubMenuItemClickListener(this));
	            findViewById(R.id.equip_desc_menu_list).setVisibility(View.VISIBLE);
            }
			
			break;
			case modeFirst:{
				// The description is built from the detailInfo field, not from the parameter.
				WebView webView = bindDescWebView(this.detailInfo);
				webView.setVisibility(View.VISIBLE);
			}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * selling_info is a JSON array of [name, value] pairs, laid out two pairs per inflated row.
	 * For example, 5 pairs give rows at i = 0, 2, 4, and the last row hides its second cell. An
	 * empty array adds no rows; a parse error shows a toast and adds nothing.
	 */
	private void fillSellingInfo(Map equipInfo){
      LinearLayout rightTabContent = (LinearLayout) findViewById(R.id.right_tab_content_area);
		// bind the right tag
      String infoText = (String) equipInfo.get("selling_info");
		List<String[]> sellingInfoList = new ArrayList<String[]>();
		try {
			JSONArray sellingInfoArray = new JSONArray(infoText);
			for (int i = 0; i < sellingInfoArray.length(); i++) {
				JSONArray itemArray = sellingInfoArray.getJSONArray(i);
				// Only the first two entries of each pair are read; a pair with fewer than two
				// entries throws JSONException and aborts the whole list.
				String[] item = {itemArray.getString(0), itemArray.getString(1)};
				sellingInfoList.add(item);
			}
		} catch (JSONException e) {
			ToastUtil.showToast(this, "物品信息解析错误");
			return;
		}
		int itemCount = sellingInfoList.size();
		int i = 0;
    		while (i < itemCount) {
    			LinearLayout sellItem = (LinearLayout) getLayoutInflater().inflate(
				R.layout.equip_info_header2_item, null);
    			
    			TextView sellItemName1 = (TextView) sellItem.findViewById(R.id.info_name_1);
			TextView sellItemValue1 = (TextView) sellItem.findViewById(R.id.info_value_1);
    			
    			sellItemName1.setText((sellingInfoList.get(i)[0]));
    			sellItemValue1.setText((sellingInfoList.get(i)[1]));
    			
    			if (i + 1 < itemCount) {
				TextView sellItemName2 = (TextView) sellItem.findViewById(R.id.info_name_2);
				TextView sellItemValue2 = (TextView) sellItem.findViewById(R.id.info_value_2);

				sellItemName2.setText((sellingInfoList.get(i + 1)[0]));
				sellItemValue2.setText((sellingInfoList.get(i + 1)[1]));
    			} else {
    				// INVISIBLE keeps the lone first cell at half width instead of letting it
    				// stretch across the row.
    				sellItem.findViewById(R.id.info_2).setVisibility(View.INVISIBLE);
    			}
    			rightTabContent.addView(sellItem);
    			i += 2;
    		}
	}
	
	/**
	 * Builds a JSON object (desc, name, type_desc, storage_type), loads a local HTML page from the
	 * app's files directory, and once that page finishes loading calls its render_desc function
	 * with the JSON. Returns null after a toast if the JSON cannot be built.
	 */
	private WebView bindDescWebView(Map equipInfo) {
		JSONObject json = new JSONObject();
        String descbase = ToastUtil.formatDesc((String) equipInfo.get("equip_desc"));
        try {
            json.put("desc", descbase);
            if (storageType == 2) {
                json.put("name", "pet");
            } else {
                json.put("name", equipInfo.get("equip_name"));
            }
            json.put("type_desc", equipInfo.get("equip_type_desc"));
            // storage_type here is read from the map and parsed from a string, separately from the
            // storageType field.
            json.put("storage_type", Integer.parseInt((String) equipInfo.get("storage_type")));
        } catch (JSONException e) {
            ToastUtil.showToast(context, "系统繁忙，请稍后再试");
            return null;
        }
        // The JSON text is escaped with PriceFormatter.escapeJs because it is placed inside single
        // quotes in a javascript: URL.
        final String script = String.format("javascript:render_desc('%s');", PriceFormatter.escapeJs(json.toString()));
        WebView webView = (WebView) findViewById(R.id.equip_desc_webview);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected in onPageFinished because render_desc exists only after
                // equip_desc.html has loaded.
                view.loadUrl(script);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The page lives under files/updatable/<productName>/www, and the query string tells it
        // the platform and the app's version name.
        webView.loadUrl("file://" + getFilesDir() + "/updatable/" + CbgApp.productName + "/www/equip_desc.html" +
                "?platform=android&version=" + AppUtils.getVersionName(this));
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Color value 0 is fully transparent, so the page shows the activity's background.
        webView.setBackgroundColor(0);
        return webView;
	}
	
	/**
	 * The buy button is hidden for the owner. Otherwise it shows only when equip_status is 2, and
	 * the item either has passed fair show (equipInfo pass_fair_show 1) or is still in fair show
	 * (detail pass_fair_show 0) while the game config enables fair-show buying (fairShowBuyEnabled
	 * 1).
	 */
	private void bindBuyButton(){
		buyArea = findViewById(R.id.buy_btn_area);
		View backgroundBuy = findViewById(R.id.buy_btn_bg);
		buyButton = (Button) findViewById(R.id.buy_btn);
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		if (ownerRoleId.equals(CbgApp.loginUser.roleId)){
			buyArea.setVisibility(View.GONE);
    		}else if ((Integer.parseInt((String) detailInfo.get("equip_status")) == 2 && 
				((Integer.parseInt((String) detailInfo.get("pass_fair_show")) == 0 && CbgApp.gameConfig.fairShowBuyEnabled == 1) || 
				Integer.parseInt((String) equipInfo.get("pass_fair_show")) == 1))) {
			ToastUtil.tintDrawable(backgroundBuy.getBackground(), Color.parseColor("#ff7b10"));
			buyArea.setVisibility(View.VISIBLE);
			buyButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// checkCrossBuy returns true only when the user may buy from the current
					// login; otherwise it has already started login, a server switch or the
					// cross-server tip.
					if (checkCrossBuy()) {
						confirmBuy();
					}
				}
			});
		} else {
			buyArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows bargaining to non-owners only for items with equip_status 2 that accept bargains; a
	 * click first makes sure the user is logged in on the item's server.
	 */
	private void bindBargainButton(){
		bargainArea = findViewById(R.id.bargain_btn_area);
		View backgroundBargain = findViewById(R.id.bargain_btn_bg);
		bargainButton = (Button) findViewById(R.id.bargain_btn);
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		if (ownerRoleId.equals(CbgApp.loginUser.roleId)){
			bargainArea.setVisibility(View.GONE);
		}else if (Integer.parseInt((String) detailInfo.get("equip_status")) == 2 && canBargain()) {
			bargainArea.setVisibility(View.VISIBLE);
			ToastUtil.tintDrawableWithTheme(backgroundBargain.getBackground());
			bargainButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ensureLoggedIn()){
						gotoBargain();
					}
				}
			});
		} else {
			bargainArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The collect control is hidden for the owner or when hide_collect parses as true. Any
	 * has_collect other than null or "0" shows the collected state; both theme branches use one
	 * color for both states.
	 */
	private void bindCollectButton(){
		boolean hideCollect = Boolean.parseBoolean((String) equipInfo.get("hide_collect"));
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		
		collectArea = findViewById(R.id.collect_btn_area);
		collectTip = (TextView) findViewById(R.id.collect_tip);
		collectTipImage = (ImageView) findViewById(R.id.collect_tip_image);
		
		hasCollectTipImage = (ImageView) findViewById(R.id.has_collect_tip_image);
		ToastUtil.tintIcon(hasCollectTipImage);
		
        if (CbgApp.isDarkTheme(this)) {
            defaultTipColor = Color.parseColor("#B5B5B5");
            activeTipColor = defaultTipColor;
        } else {
            defaultTipColor = Color.parseColor("#4F4F4F");
            activeTipColor = defaultTipColor;
        }

		if (ownerRoleId.equals(CbgApp.loginUser.roleId) || hideCollect) {
			collectArea.setVisibility(View.GONE);
		}else {
			collectArea.setVisibility(View.VISIBLE);
			
			hasCollect = (String) detailInfo.get("has_collect");
			if (hasCollect != null && !"0".equals(hasCollect)) {
				collectTip.setText("已收藏");
				collectTip.setTextColor(activeTipColor);
				collectTipImage.setVisibility(View.GONE);
				hasCollectTipImage.setVisibility(View.VISIBLE);
			} else {
				collectTip.setText("收藏");
				collectTip.setTextColor(defaultTipColor);
				collectTipImage.setVisibility(View.VISIBLE);
				hasCollectTipImage.setVisibility(View.GONE);
			}

			collectArea.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (ensureLoggedIn()){
						toggleCollect();
					}
				}
			});
			
		}
	}

	/**
	 * The click listener is attached whether or not the area is shown, and isOwnEquip is checked
	 * again on click. The area shows only for the owner with equip_status 1.
	 */
	private void bindOnSaleButton(){
		onSaleArea = findViewById(R.id.on_sale_btn_area);
		onSaleButton = (Button) findViewById(R.id.on_sale_btn);
		ToastUtil.tintDrawableWithTheme(findViewById(R.id.on_sale_btn_bg).getBackground());
		
		onSaleButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOwnEquip()){
					gotoPutOnSale();
				}
			}
		});
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		if (ownerRoleId.equals(CbgApp.loginUser.roleId)
				&& Integer.parseInt((String) detailInfo.get("equip_status")) == 1) {	
			onSaleArea.setVisibility(View.VISIBLE);
		} else {
			onSaleArea.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Mirrors bindOnSaleButton for equip_status 2. Taking the item off sale goes through a confirm
	 * dialog before offSale is called.
	 */
	private void bindOffSaleButton(){
		offSaleArea = findViewById(R.id.off_sale_btn_area);
		offSaleButton = (Button) findViewById(R.id.off_sale_btn);
		ToastUtil.tintDrawableWithTheme(findViewById(R.id.off_sale_btn_bg).getBackground());
		
		offSaleButton.setOnClickListener(new OnClickListener() {
			
			@Override																
			public void onClick(View v) {
				if (isOwnEquip()){
					ConfirmListener onDialogListener = new ConfirmListener() {
						
						@Override
						public void onCancel() {
							
						}
						
						@Override
						public void onConfirm() {
							offSale();
						}
					};	
					ConfirmDialog dialog = new ConfirmDialog(
							EquipInfoActivity2.this, "提示", "确定下架此物品？", "取消",
							"确定下架");
					dialog.setListener(onDialogListener);
					dialog.show();
				}
			}
		});
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		if (ownerRoleId.equals(CbgApp.loginUser.roleId)
				&& Integer.parseInt((String) detailInfo.get("equip_status")) == 2) {	
			offSaleArea.setVisibility(View.VISIBLE);
		} else {
			offSaleArea.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * The cart icon shows only for non-owners on the item's server. The remaining-time countdown
	 * is shown only when no order was added in this cart session and CartState still has time
	 * left.
	 */
	private void bindCartButton(){
		ImageView cartButton = (ImageView) findViewById(R.id.cart_btn);
		// Cancelled first because bindDetail can run again after a refresh; without this a second
		// timer would update the same text view.
		if (remainTimer != null) {
			remainTimer.cancel();
			remainTimer = null;
		}
    	remainTimeText = (TextView) findViewById(R.id.remain_time);
    	remainTimeText.setVisibility(View.GONE);
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
    	if (ownerRoleId.equals(CbgApp.loginUser.roleId)){
			cartButton.setVisibility(View.GONE);
		}
    	else if (!isSameServer()){
    		cartButton.setVisibility(View.GONE);
    	}else{
    		cartButton.setVisibility(View.VISIBLE);
    		
    		ToastUtil.tintIcon(cartButton);
    		
    		cartButton.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (isLoggedIn()){
    					Intent intent = new Intent(EquipInfoActivity2.this, ProductMainActivity.class);
    					intent.putExtra("tab_tag", "cart");
    					startActivity(intent);
    					overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    				}else{
    					gotoLogin();
    				}
    			}
    		});
    		
    		if (CartState.orderAdded){
    			remainTimeText.setVisibility(View.GONE);
    		} else if(CartState.remainSeconds > 0){
    			
    			// Remaining seconds minus elapsed whole seconds. For example, remainSeconds 900
    			// with 120,000 ms elapsed gives 900 - 120 = 780, so the timer runs 780,000 ms with
    			// 1 s ticks; zero or less shows nothing.
    			int leftTime = CartState.remainSeconds - (int) (System.currentTimeMillis() - CartState.startTime) / 1000;
    			if (leftTime > 0) {
    				remainTimer = new RemainTimeCountDownTimer(this, leftTime * 1000, 1000L);
    				remainTimer.start();
    				
    				remainTimeText.setTextColor(Color.parseColor("#" + CbgApp.gameConfig.themeColor));
    				remainTimeText.setVisibility(View.VISIBLE);
    			}
    		}else{
    			remainTimeText.setVisibility(View.GONE);
    		}
    	}
	}
	
	/**
	 * The decide area is shown to everyone except the item's owner.
	 */
	private void bindDecideArea() {
		View decideArea = findViewById(R.id.decide_area);
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		if (ownerRoleId.equals(CbgApp.loginUser.roleId)) {
			decideArea.setVisibility(View.GONE);
		}else{
			decideArea.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Logged in means the shared login user has both a role id and an auth token.
	 */
	final boolean isLoggedIn(){
		return CbgApp.loginUser.roleId != null && CbgApp.loginUser.authToken != null;
	}
	
	
	
	/**
	 * An entry without serverid counts as the same server; otherwise its numeric string is
	 * compared with the login server id.
	 */
	private boolean isSameServer(){
		return equipInfo.get("serverid") == null || Integer.valueOf((String) equipInfo.get("serverid")).intValue() == CbgApp.loginUser.serverId;
	}
	
	/**
	 * Accepts "true" in any letter case or the number 1. A null value fails both checks
	 * (parseInt(null) throws NumberFormatException), so it returns false, as does "0" or "yes".
	 */
	private boolean canBargain(){
		boolean result = Boolean.parseBoolean((String) equipInfo.get("accept_bargain"));
		if (!result){
			try{
				result = Integer.parseInt((String) equipInfo.get("accept_bargain")) == 1;
			}catch(NumberFormatException e){
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Returns true only when logged in on the item's server. Not logged in: opens login, locked to
	 * the item's server when the servers differ. Logged in elsewhere: starts a server switch. In
	 * both of those cases it returns false, and the action resumes after the restart.
	 */
	final boolean ensureLoggedIn(){
		boolean result = false;
		boolean isLoggedIn = isLoggedIn();
		boolean isSameServer = isSameServer();
		
		if (!isLoggedIn){
			if (isSameServer){
				gotoLogin();
			}else{
				gotoLoginWithServer();
			}
			
		}else{
			if (!isSameServer){
				gotoOtherServerLogin();
			}else{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Request code 0 makes handleActivityResult restart this page once login succeeds.
	 */
	final void gotoLogin(){
		Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("server_switchable", false);
        startActivityForResult(loginIntent, 0);
        overridePendingTransition(R.anim.up_in, R.anim.no_anim);
	}

	/**
	 * Opens login locked to the item's own area and server, with anonymous login hidden; areaid
	 * and serverid must be numeric strings.
	 */
	private void gotoLoginWithServer() {
		Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("server_switchable", false);
        loginIntent.putExtra("show_anony_login", false);
		String area_name = (String) equipInfo.get("area_name");
		String server_name = (String) equipInfo.get("server_name");
		int areaId = Integer.valueOf((String) equipInfo.get("areaid"));
		int serverId = Integer.valueOf((String) equipInfo.get("serverid"));
       
        loginIntent.putExtra("area_id", areaId);
        loginIntent.putExtra("server_id", serverId);
        loginIntent.putExtra("area_name", area_name);
        loginIntent.putExtra("server_name", server_name);
        startActivityForResult(loginIntent, 0);
        overridePendingTransition(R.anim.up_in, R.anim.no_anim);
	}
	
	/**
	 * Switches the login to the item's area and server through LoginHelper, passing null as the
	 * last argument.
	 */
	private void gotoOtherServerLogin(){
		String area_name = (String) equipInfo.get("area_name");
		String server_name = (String) equipInfo.get("server_name");
		Integer areaId = Integer.valueOf((String) equipInfo.get("areaid"));
		Integer serverId = Integer.valueOf((String) equipInfo.get("serverid"));
		LoginHelper.switchServer(this, areaId, area_name, serverId, server_name, null);
	}
	
	/**
	 * Request code 2 has no case in handleActivityResult, so returning from bargaining leaves the
	 * page unchanged.
	 */
	final void gotoBargain(){
		Intent intent = new Intent(this, BargainActivity.class);
		Bundle extras = new Bundle();
		extras.putString("equip_id", (String) equipInfo.get("equipid"));
		extras.putString("price_desc", (String) equipInfo.get("price_desc"));
		intent.putExtras(extras);
		startActivityForResult(intent, 2);
	}
	
	/**
	 * can_cross_buy defaults to "1" when absent. Logged in: same server returns true; "1" switches
	 * server; "3" shows the cross-server tip; any other value (such as "2") returns true so
	 * confirmBuy can take the cross-buy path. Not logged in: always false, after opening login,
	 * server login for "1", or the tip.
	 */
	final boolean checkCrossBuy(){
		boolean result = true;
		String cross = (String) equipInfo.get("can_cross_buy");
		if (cross == null){
			cross = "1";
		}
		boolean loggedIn = isLoggedIn();
		boolean sameservice = isSameServer();
		if (loggedIn){
			if (sameservice){
				result = true;
			}else if (cross.equals("1")){
				gotoOtherServerLogin();
				result = false;
			}else if (cross.equals("3")){
				showCrossServerLoginTip((String) equipInfo.get("serverid"));
				result = false;
			}else{
				result = true;
			}
		}else{
			if (sameservice){
				gotoLogin();
				result = false;
			}else if (cross.equals("1")){
				gotoLoginWithServer();
				result = false;
			}else{
				showCrossServerLoginTip((String) equipInfo.get("serverid"));
	        	result = false;
			}
		}
		return result;
	}
	
	/**
	 * After confirmation, asks app_login.py which servers can cross-buy from the item's server,
	 * then opens the area list limited to those server ids. A malformed list shows a toast and
	 * opens nothing.
	 */
	private void showCrossServerLoginTip(final String serverId){
		ConfirmListener crossServerLoginTipListener = new ConfirmListener() {
			
			@Override
			public void onCancel() {
				
			}
			
			@Override
			public void onConfirm() {
				RequestParams params = new RequestParams();
	        	params.put("act", "cross_server_servers");
	        	params.put("cross_serverid", String.valueOf(serverId));
	        	ApiClient.request("app_login.py", params, new JsonResponseHandler(EquipInfoActivity2.this, "正在获取服务器信息"){

					@Override
					public void onSuccess(JSONObject object) {
						List<Integer> whiteList = new ArrayList<Integer>();
		            	try {
							JSONArray array = object.getJSONArray("serverids");
							for (int i = 0; i < array.length(); i++){
								whiteList.add(array.getInt(i));
							}
						} catch (JSONException e) {
							ToastUtil.showToast(EquipInfoActivity2.this, "获取服务器信息错误");
							return;
						}
		            	gotoAreaList(whiteList);
					}

	        		
	        	});
			}
		};
		ConfirmDialog dialog = new ConfirmDialog(this, "提示", "需要登录到可跨服购买的服务器去购买，是否继续？",
                "取消", "确定");
        dialog.setListener(crossServerLoginTipListener);
        dialog.show();
	}
	
	/**
	 * Request code 3 makes handleActivityResult restart the page with can_cross_buy forced to "2".
	 */
	private void gotoAreaList(List<Integer> whiteList){
		Intent areaListIntent = new Intent(this, AreaListActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("server_white_list", (Serializable) whiteList);
		areaListIntent.putExtras(extras);
		areaListIntent.putExtra("show_anony_login", false);
		startActivityForResult(areaListIntent, 3);
		overridePendingTransition(R.anim.up_in, R.anim.no_anim);
	}
	
	/**
	 * Picks one of three confirm dialogs. A different server with can_cross_buy "2" confirms a
	 * cross-server purchase with its fee. An item still in fair show (pass_fair_show 0) adds the
	 * booking fee. Anything else is a plain price confirmation. Each dialog places its order only
	 * on confirm.
	 */
	final void confirmBuy(){
		final String price = (String) equipInfo.get("price");
		String cross = (String) equipInfo.get("can_cross_buy");
		if (cross == null){
			cross = "1";
		}
		
		boolean sameservice = true;
        // Same test as isSameServer, including treating a missing serverid as the same server.
        if (equipInfo.get("serverid") != null && Integer.valueOf((String) equipInfo.get("serverid")).intValue() != CbgApp.loginUser.serverId){
        	sameservice = false;
        }
        
		if (!sameservice && cross.equals("2")){
			ConfirmListener crossBuyListener = new ConfirmListener() {
				
				@Override
				public void onCancel() {
					
				}
				
				@Override
				public void onConfirm() {
					crossBuyAddOrder();
				}
			};
			String msg = "确定以￥" + price + "元的价格跨服购买？需要收手续费（" + (String) equipInfo.get("tip_cross_buy_poundage_desc") + "）";
			ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "取消", "确定购买");
			dialog.setListener(crossBuyListener);
			dialog.show();
		} else if (Integer.parseInt((String) equipInfo.get("pass_fair_show")) == 0){
			String fairShowPoundage = (String) equipInfo.get("fair_show_poundage");
			String fairShowPoundageRate = (String) equipInfo.get("fair_show_poundage_rate");
			String msg;
			float totalPrice;
			// The total adds the fee to the price. For example, price "100.00" and
			// fair_show_poundage "5.00" give 105.0, shown as "105.00". A missing or non-numeric
			// value makes the float parse fail, so an error dialog is shown and no order is
			// offered.
			try{
				totalPrice = Float.parseFloat(price);
				float fairShowPoundageValue = Float.parseFloat(fairShowPoundage);
				totalPrice = totalPrice + fairShowPoundageValue;
			}catch(Exception e){
				MessageDialog dialog = new MessageDialog(this, "提示", "信息费错误，请稍候重试", "确定");
	        	dialog.show();
	        	return;
			}
			// A total of zero or less drops the total from the message and keeps only the rate and
			// fee.
			if (totalPrice > 0){
				msg = String.format("该商品仍在公示期，需要额外支付%s的预订信息费￥%s元，共计￥%s元，公示期结束后交易自动完成", fairShowPoundageRate, fairShowPoundage, String.format("%.2f", totalPrice));
			}else {
				msg = String.format("该商品仍在公示期，需要额外支付%s的预订信息费￥%s元，公示期结束后交易自动完成", fairShowPoundageRate, fairShowPoundage);
			}
			
			ConfirmListener fairShowBuyListener = new ConfirmListener() {
				
				@Override
				public void onCancel() {
					
				}
				
				@Override
				public void onConfirm() {
					addOrder();
				}
			};
			ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "取消", "确定购买");
			dialog.setListener(fairShowBuyListener);
			dialog.show();
		} else {
			ConfirmListener onDialogListener = new ConfirmListener() {
				
				@Override
				public void onCancel() {
					
				}
				
				@Override
				public void onConfirm() {
					addOrder();
				}
			};
			String msg = String.format("确定以￥%s元的价格购买？", PriceFormatter.formatPrice(price));
			ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "取消", "确定购买");
			dialog.setListener(onDialogListener);
			dialog.show();
		}
	}
	
	/**
	 * Places a cross-server order for the item's server and id. On success the buy and bargain
	 * areas hide and the status reads "被下单". The order id is read from the response only when the
	 * user chooses to settle, which opens the order screen flagged as a cross-server order.
	 */
	final void crossBuyAddOrder(){
		String eid = (String) equipInfo.get("equipid");
        String serverId = (String) equipInfo.get("serverid");
        
        RequestParams params = new RequestParams();
        params.put("act", "cross_server_buy_add_order");
        params.put("obj_serverid", serverId);
        params.put("obj_equipid", eid);
        
        ApiClient.request("user_trade.py", params, new JsonResponseHandler(this, "处理中..."){

			@Override
			public void onSuccess(final JSONObject object) {
				buyArea.setVisibility(View.GONE);
            	bargainArea.setVisibility(View.GONE);
            	statusText.setVisibility(View.VISIBLE);
            	statusText.setText("被下单");
            	
            	ConfirmListener onDialogListener = new ConfirmListener() {
    				
    				@Override
    				public void onCancel() {
    					
    				}
    				
    				@Override
    				public void onConfirm() {
    					int orderId;
						try {
							orderId = object.getInt("orderid");
						} catch (JSONException e1) {
							ToastUtil.showToast(EquipInfoActivity2.this, "跨服订单ID解析错误");
							return;
						}
						Intent intent = new Intent(EquipInfoActivity2.this, OrderInfoActivity.class);
	    				Bundle extras = new Bundle();
	    				extras.putBoolean("is_cross_server_order", true);
	    				extras.putInt("cross_server_order_id", orderId);
	    				intent.putExtras(extras);
	    				startActivity(intent);
    				}
    			};
    			ConfirmDialog dialog = new ConfirmDialog(EquipInfoActivity2.this, "提示", "跨服购买下单成功。现在去结算，或者稍候去【我的藏宝阁】-【跨服交易订单】进行结算?", "继续购物", "去结算");
    			dialog.setListener(onDialogListener);
    			dialog.show();
			}
        	
        });
	}
	
	/**
	 * Places a normal order (type "3") with orderRefer. On success it marks CartState.orderAdded,
	 * which makes later cart bindings hide the countdown, and offers a jump to the cart tab.
	 */
	final void addOrder(){
		RequestParams params = new RequestParams();
        params.put("act", "ajax_add_order");
        params.put("eid", (String) equipInfo.get("equipid"));
        params.put("type", "3");
        params.put("order_refer", String.valueOf(orderRefer));
        
        ApiClient.request("user_trade.py", params, new JsonResponseHandler(this, "处理中..."){

			@Override
			public void onSuccess(JSONObject object) {
				buyArea.setVisibility(View.GONE);
            	bargainArea.setVisibility(View.GONE);
            	statusText.setVisibility(View.VISIBLE);
            	statusText.setText("被下单");

            	CartState.orderAdded = true;
            	
            	ConfirmListener onDialogListener = new ConfirmListener() {
    				
    				@Override
    				public void onCancel() {
    					
    				}
    				
    				@Override
    				public void onConfirm() {
    					Intent intent = new Intent(EquipInfoActivity2.this, ProductMainActivity.class);
    					intent.putExtra("tab_tag", "cart");
    					startActivity(intent);
    					overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    				}
    			};
    			ConfirmDialog dialog = new ConfirmDialog(EquipInfoActivity2.this, "提示", "下单成功，现在去购物车结算？", "继续购物", "去结算");
    			dialog.setListener(onDialogListener);
    			dialog.show();
			}
        	
        });
	}
	
	/**
	 * Only "0" maps to add and "1" to delete; any other state returns without a request. The
	 * request uses the login server id and the detail's game_ordersn, and CollectResponseHandler
	 * receives the action to apply.
	 */
	final void toggleCollect(){
		final String action;
		if ("0".equals(hasCollect)){
			action = "add";
		}else if ("1".equals(hasCollect)){
			action = "del";
		}else{
			return;
		}
		RequestParams params = new RequestParams();
        if (action.equals("add")){
        	params.put("act", "ajax_add_collect");
        }else if (action.equals("del")){
        	params.put("act", "ajax_del_collect");
        }else{
        	return;
        }
        params.put("server_id", String.valueOf(CbgApp.loginUser.serverId));
        params.put("order_sn", (String) detailInfo.get("game_ordersn"));
        params.put("type", "3");
        
        JsonResponseHandler responseHandler = new CollectResponseHandler(this, this, action);
        responseHandler.setLoadingMessage("处理中，请稍候...", false);
        ApiClient.request("userinfo.py", params, responseHandler);
	}
	
	/**
	 * The owner check used before on-sale and off-sale actions: logged in, on the item's server,
	 * and the role id matches owner_roleid.
	 */
	final boolean isOwnEquip(){
		boolean isLoggedIn = isLoggedIn();
		boolean sameserver = isSameServer();
		String ownerRoleId = (String) detailInfo.get("owner_roleid");
		
		return isLoggedIn && sameserver && ownerRoleId.equals(CbgApp.loginUser.roleId);
	}
	
	/**
	 * Re-listing needs a previous price. When last_price_desc is missing or empty, a toast says
	 * the first listing cannot be done on the phone. Otherwise both maps are passed to the
	 * put-on-sale screen with request code 1.
	 */
	final void gotoPutOnSale(){
		String lastPriceDesc = (String) detailInfo.get("last_price_desc");
		if (lastPriceDesc == null || lastPriceDesc.equals("")){
			ToastUtil.showToast(this, "首次上架操作不可在手机上执行");
		}else{
			Intent intent = new Intent(this, PutOnSaleActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("equip_info", (Serializable) equipInfo);
			extras.putSerializable("detail_equip_info", (Serializable) detailInfo);
			intent.putExtras(extras);
			startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Asks user_trade.py to take the item off sale. On success the off-sale area swaps for the
	 * on-sale area, the price text resets to ￥0.00, and both item lists are flagged to refresh. A
	 * failure whose mbtype is 1 or 2 is answered with a second factor, after which ppcAuth or
	 * otpAuth call this method again.
	 */
	final void offSale() {
		RequestParams params = new RequestParams();
		params.put("act", "offsale");
		params.put("equipid", (String) equipInfo.get("equipid"));

		ApiClient.request("user_trade.py", params, new JsonResponseHandler(this,
				"处理中...") {

			@Override
			public void onSuccess(JSONObject object) {
				offSaleArea.setVisibility(View.GONE);
				onSaleArea.setVisibility(View.VISIBLE);

				statusText.setVisibility(View.INVISIBLE);

				TextView price = (TextView) findViewById(R.id.detail_title_desc);
				price.setText("￥0.00");
				
				ToastUtil.showToast(EquipInfoActivity2.this, "下架成功！");
				com.netease.cbg.fragments.EquipFragment.needRefresh = true;
				EquipListState.needRefresh = true;
			}

			@Override
			public void onFailure(JSONObject object) {
				try {
					// mbtype 1 asks for a PPC answer at the coordinate the server sent, and 2 asks
					// for an OTP; other values or a missing field use the handler's default
					// failure handling.
					int mode = object.getInt("mbtype");
					if (mode == 1) {
						ppcCoordinate = object.getString("ppc_coordinate");
						showPpcDialog(ppcCoordinate);
					} else if (mode == 2) {
						showOtpDialog();
					} else {
						super.onFailure(object);
					}
				} catch (JSONException e) {
					super.onFailure(object);
				}
			}

		});

	}
	
	/**
	 * The dialog is built once and reused; reset runs before every show so a retry starts from
	 * empty input.
	 */
	final void showOtpDialog() {
		if (otpDialog == null) {
			OtpListener onDialogListener = new OtpListener() {

				@Override
				public void onSubmit(String opt) {
					otpAuth(opt);
				}

				@Override
				public void onCancel() {

				}
			};
			otpDialog = new OtpDialog(this, onDialogListener);
		}
		otpDialog.reset();
		otpDialog.show();
	}

	/**
	 * Checks the OTP with app_login_check.py and, on success, repeats offSale. A failure shows the
	 * server message and reopens the dialog, so the user can retry until success or cancel; a
	 * failure without msg only shows a busy toast.
	 */
	private void otpAuth(String opt) {
		RequestParams params = new RequestParams();
		params.put("act", "otp_auth");
		params.put("otp", opt);

		ApiClient.request("app_login_check.py", params, new JsonResponseHandler(this,
				"处理中...") {
			@Override
			public void onSuccess(JSONObject object) {
				offSale();
			}

			@Override
			public void onFailure(JSONObject object) {
				try {
					String msg = (String) object.get("msg");
					ToastUtil.showToast(EquipInfoActivity2.this, msg);
					showOtpDialog();
				} catch (JSONException e) {
					ToastUtil.showToast(EquipInfoActivity2.this, "服务繁忙，请稍候重试");
					return;
				}
			}
		});
	}
	
	/**
	 * The first call builds the dialog with the challenge text; later calls replace the text and
	 * reset the input before showing it again.
	 */
	private void showPpcDialog(String ppcText) {
		if (ppcDialog == null) {
			PpcListener onDialogListener = new PpcListener() {

				@Override
				public void onSubmit(String ppc) {
					ppcAuth(ppc);
				}

				@Override
				public void onCancel() {

				}
			};
			ppcDialog = new PpcDialog(this, onDialogListener, ppcText);
		} else {
			ppcDialog.setPpc(ppcText);
			ppcDialog.reset();
		}

		ppcDialog.show();
	}

	/**
	 * Same as otpAuth but for the PPC answer; a failure shows the stored ppcCoordinate challenge
	 * again.
	 */
	private void ppcAuth(String opt) {
		RequestParams params = new RequestParams();
		params.put("act", "ppc_auth");
		params.put("ppc", opt);

		ApiClient.request("app_login_check.py", params, new JsonResponseHandler(this,
				"处理中...") {
			@Override
			public void onSuccess(JSONObject object) {
				offSale();
			}

			@Override
			public void onFailure(JSONObject object) {
				try {
					String msg = (String) object.get("msg");
					ToastUtil.showToast(EquipInfoActivity2.this, msg);
					showPpcDialog(ppcCoordinate);
				} catch (JSONException e) {
					ToastUtil.showToast(EquipInfoActivity2.this, "服务繁忙，请稍候重试");
					return;
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks do not keep updating views of a finished activity.
		if (remainTimer != null) {
			remainTimer.cancel();
			remainTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only results with RESULT_OK act. Code 0 is login, 1 is put-on-sale, 3 is area selection;
		// 2 (bargain) and any other code are ignored.
		if (resultCode == RESULT_OK){
			switch(requestCode){
			case 0:
				restartActivity();
				break;
			case 1:
				
				// The put-on-sale screen must return a "price" extra; the page shows it at once
				// and swaps to the off-sale button before refreshDetail rebinds from the server.
				String price = intent.getExtras().getString("price");
                TextView priceField = (TextView) findViewById(R.id.detail_title_desc);
                priceField.setText("￥" + price);
				onSaleArea.setVisibility(View.GONE);
				offSaleArea.setVisibility(View.VISIBLE);

				refreshDetail();
				
				break;
			case 3:
				restartWithCrossBuy();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Finishes and relaunches with the same extras, so every binding runs again under the new
	 * login.
	 */
	private void restartActivity() {
        finish();
        Intent intent = new Intent(this, getClass());
        Bundle extras = getIntent().getExtras();
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.down_out);
    }
	
	/**
	 * Relaunches with can_cross_buy set to "2" in the shared map. After logging in on a server
	 * from the white list, checkCrossBuy then returns true and confirmBuy takes the cross-server
	 * purchase path.
	 */
	private void restartWithCrossBuy() {
        finish();
        Intent intent = new Intent(this, getClass());
        Bundle extras = getIntent().getExtras();
        equipInfo.put("can_cross_buy", "2");
        extras.putSerializable("equip_info", (Serializable) equipInfo);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.no_anim, R.anim.down_out);
    }
	
}
