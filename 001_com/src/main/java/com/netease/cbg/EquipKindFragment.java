/*
 * Shows one level of a product's item-kind tree as a vertical list of rows, parsed from a JSON
 * array passed in the "kind_data" argument or, at the root, read from the product's static kind
 * file. onCreate parses the data into mKindList and prepends a synthetic entry for the current
 * node; onCreateView then builds one row per entry. Tapping a row opens another EquipKindFragment
 * for the entry's children, or an EquipListFragment when it has none, through mListener. At the
 * root (kindid 0, not fair-show mode) the view also gets a blank header spacer, a game-info web
 * view, a fair-show entry, an optional QR-login button, and scroll handling that shows the bar
 * title once the spacer is scrolled away. The bar's right button opens server selection, and the
 * chosen server is saved to the session.
 */
package com.netease.cbg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.common.BarFragmentBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.util.FileUtil;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.ClientWebView;
import com.netease.cbg.widget.ExtScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipKindFragment extends BarFragmentBase {
    /**
     * Height in dp of the blank header spacer at the root level; it is converted to pixels in
     * trickHolderHeight below.
     */
    private static int trickHolderDpSize = 170;

    private ProductFactory mProductFactory;
    private int trickHolderHeight = ViewUtils.getDpSize(trickHolderDpSize);
    /**
     * Scroll offset in pixels, from 40 dp, past which the QR-login button is hidden.
     */
    private int qrcodeHidePosition = ViewUtils.getDpSize(40.0f);

    private ViewGroup mKindViewContainer;
    private ViewGroup mLayoutScrollRoot;
    private ExtScrollView mScrollView;
    private ClientWebView mWebViewGameInfo;
    private View mRootView;
    private View mLayoutFairshow;
    /**
     * 0 means the root level; child levels receive the tapped entry's kindid, or -1 when it has
     * none.
     */
    private int mParentId = 0;
    private String mParentName = null;
    /**
     * Parsed kinds for this level; index 0 is the synthetic entry added in initKindList, and the
     * list stays null when the JSON array is empty or cannot be parsed.
     */
    List<Map<String, String>> mKindList = null;
    private String mKindData;
    private Button BtnQRCodeLogin;
    private boolean mIsFairShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductFactory = ProductFactory.getCurrent();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsFairShow = bundle.getBoolean("is_fair_show");
            mParentId = bundle.getInt("kindid", 0);
            mParentName = bundle.getString("kind_name");
            mKindData = bundle.getString("kind_data");
        }
        // A parent level passes its entry's "childs" JSON as kind_data; without it this is the
        // root, and the kind file is read from static storage.
        if (mKindData != null) {
            initKindList(mKindData);
        } else {
            // 加载入口文件 kind.js
            try {
                mKindData = FileUtil.readStaticFileString(mProductFactory.Config.getKindJsPath(), mProductFactory.getIdentifier());
                initKindList(mKindData);
            } catch (IOException e) {
                ViewUtils.showToast(getActivity(), "加载商品分类列表失败");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the server label on every start so it reflects the session, including changes
        // made while this fragment was stopped.
        getCustomBar().setRightButton(getSelectServerText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_equip_kind, container, false);

        mScrollView = (ExtScrollView) mRootView.findViewById(R.id.scrollview_content);
        mLayoutScrollRoot = (ViewGroup) mRootView.findViewById(R.id.layout_scroll_root);
        mKindViewContainer = (ViewGroup) mRootView.findViewById(R.id.layout_con);
        mLayoutFairshow = mRootView.findViewById(R.id.layout_fair_show);
        BtnQRCodeLogin = (Button) mRootView.findViewById(R.id.btn_qrcode_login);

        // The header extras are added only at the root and outside fair-show mode; nested and
        // fair-show levels show only the kind rows.
        if (mParentId == 0 && !mIsFairShow) {
            // 公示期和二级节点不显示Tricky Holder和游戏介绍和扫码登录
            mLayoutScrollRoot.addView(getPlaceHolder(trickHolderHeight), 0);
            mRootView.findViewById(R.id.txt_tip_select_kind).setVisibility(View.VISIBLE);
            initGameInfo();
            initFairShowEntry();
            // 滚动监听
            mScrollView.setOnScrollChangedListener(new ExtScrollView.OnScrollChangedListner() {
                                                       @Override
                                                       public void onScrollChanged(int scrollY) {
                                                           // The bar title is visible only while the spacer is
                                                           // fully scrolled out of view, and hidden whenever
                                                           // any of it is on screen.
                                                           if (scrollY >= trickHolderHeight) {
                                                               getCustomBar().showTitle();
                                                           } else {
                                                               getCustomBar().hideTitle();
                                                           }
                                                           // The QR button toggling applies only when the
                                                           // product config enables QR scanning, matching
                                                           // initQRCodeLoginButton.
                                                           if (mProductFactory.Config.showQrcodeScan) {
                                                               if (scrollY >= qrcodeHidePosition) {
                                                                   BtnQRCodeLogin.setVisibility(View.GONE);
                                                               } else {
                                                                   BtnQRCodeLogin.setVisibility(View.VISIBLE);
                                                               }
                                                           }
                                                       }
                                                   }
            );
            // 视图布局加载完成时布局高度处理
            mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 移除 layout 监听器
                            mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // Pads the content so it can scroll the whole header spacer away.
                            // Example: scroll view height 600, spacer 510, root height 900 gives a
                            // total of 1110, so a 210-pixel spacer is appended; a root that is
                            // already 1110 or taller gets nothing.
                            int totalScrollHeight = mScrollView.getHeight() + trickHolderHeight;
                            int originRootHeight = mLayoutScrollRoot.getHeight();
                            if (originRootHeight < totalScrollHeight) {
                                mLayoutScrollRoot.addView(
                                        getPlaceHolder(totalScrollHeight - originRootHeight));
                            }
                        }
                    }
            );
            // The root level starts with the title hidden; the scroll listener shows it once the
            // spacer is scrolled past.
            getCustomBar().Config.setHideTitle(true);
            initQRCodeLoginButton();
        }
        EquipKindGenerator generator = new EquipKindGenerator();
        generator.generateView(mKindViewContainer);
        // The right button shows the current server and opens AreaSelectActivity with the
        // session's selected servers; request code 1 is handled in onActivityResult.
        getCustomBar().Config
                .setTitle(getPageTitle())
                .setShowBackButton(true)
                .setProduct(mProductFactory.getIdentifier())
                .setShowRightButton(getSelectServerText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AreaSelectActivity.class);
                        intent.putExtra("product", mProductFactory.getIdentifier());
                        intent.putExtra("selected_servers", mProductFactory.Session.getServerItemsJson());
                        startActivityForResult(intent, 1);
                    }
                });
        return mRootView;
    }

    private void initQRCodeLoginButton() {
        if (mProductFactory.Config.showQrcodeScan) {
            ImageView imageView = (ImageView) mRootView.findViewById(R.id.image_qrcode);
            imageView.setVisibility(View.VISIBLE);
            BtnQRCodeLogin.setVisibility(View.VISIBLE);
            BtnQRCodeLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to login through the host listener
                    // instead of the scanner.
                    if (!MpayWraper.LoginInformation.checkIsLogin()) {
                        mListener.onLogin(null, mProductFactory.getIdentifier());
                    } else {
                        Intent intent = new Intent(getActivity(), com.netease.xyqcbg.activities.QRScanActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Missing area or server ids are saved as -1, which getSelectServerText treats
                    // as no server chosen.
                    mProductFactory.Session
                            .setAreaId(data.getIntExtra("area_id", -1))
                            .setAreaName(data.getStringExtra("area_name"))
                            .setServerId(data.getIntExtra("server_id", -1))
                            .setServerName(data.getStringExtra("server_name"))
                            .save();
                    getCustomBar().setRightButton(getSelectServerText());
                }
                break;
        }
    }

    /**
     * In fair-show mode the title is the fair-show label plus "-" and the parent name when there
     * is one; otherwise it is the parent name, or the game name at the root.
     */
    private String getPageTitle() {
        String title;
        if (mIsFairShow) {
            title = "公示期";
            if (mParentName != null) {
                title += "-" + mParentName;
            }
        } else if (mParentName == null) {
            title = mProductFactory.getGameName();
        } else {
            title = mParentName;
        }
        return title;
    }

    private void initFairShowEntry() {
        // Parses the same kind data again in fair-show mode; the entry appears only if at least
        // one kind has a nonzero fair_show_time, and a parse error leaves it hidden.
        if (mKindData != null) {
            try {
                List<Map<String, String>> list = getKindListFromJson(mKindData, true);
                if (list != null && list.size() != 0) {
                    mLayoutFairshow.setVisibility(View.VISIBLE);
                    mLayoutFairshow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), FairshowActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
            }
        }
    }

    private String getSelectServerText() {
        // Returns the session's server name, or the "select server" prompt when the id is 0 or -1.
        int serverId = mProductFactory.Session.getServerId();
        String serverName = mProductFactory.Session.getServerName();
        // Server id -1 or 0 means no server has been chosen yet.
        if (serverId == 0 || serverId == -1) serverName = "选择服务器";
        return serverName;
    }

    // 初始化游戏信息 webview
    private void initGameInfo() {
        mWebViewGameInfo = (ClientWebView) mRootView.findViewById(R.id.webview_game_info);

        String product = mProductFactory.getIdentifier();
        // 使用调用者产品的主题色
        String color = GlobalConfigManager.GlobalConfig.getInstance().mGameMap.get(product).color;

        // The color is passed as a query parameter on the local game_info.html page loaded for
        // this product.
        String filepath = String.format("%s/www/game_info.html?product_color=%s", product, color);
        mWebViewGameInfo.loadFile(filepath, product);

        mWebViewGameInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Creates an empty full-width block of the given pixel height; it serves as the header spacer,
     * the bottom padding and the one-pixel row separators.
     */
    private FrameLayout getPlaceHolder(int height) {
        FrameLayout placeHolder = new FrameLayout(getActivity());
        placeHolder.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return placeHolder;
    }

    /**
     * Parse errors show a toast and leave mKindList null, so no rows are built. An empty array
     * also gives null, with no synthetic entry. Otherwise an "all" entry whose kindid is this
     * level's own id is put first, so tapping it lists the products of the current node itself.
     */
    private void initKindList(String kindData) {
        try {
            mKindList = getKindListFromJson(kindData, mIsFairShow);
        } catch (JSONException e) {
            ViewUtils.showToast(getActivity(), "加载商品分类列表失败");
            return;
        }
        if (mKindList == null) {
            return;
        }
        //  add a no-kind for current node products
        Map<String, String> allKind = new HashMap<String, String>();
        allKind.put("kindid", String.valueOf(mParentId));
        allKind.put("kind_name", "全部");
        mKindList.add(0, allKind);
    }

    /**
     * Copies each object's values into a string map, with nested arrays such as "childs" kept as
     * JSON text. In fair mode, objects whose fair_show_time is 0 are skipped, and an object
     * lacking that key throws JSONException. An empty input array returns null, but filtering out
     * every object returns an empty list, so callers check both.
     */
    private List<Map<String, String>> getKindListFromJson(String kindData, boolean isFairmode) throws JSONException {
        List<Map<String, String>> kindList = new ArrayList<Map<String, String>>();
        JSONArray jArray = new JSONArray(kindData);
        int itemsNum = jArray.length();
        if (itemsNum == 0) { // 无商品分类
            kindList = null;
        } else {
            for (int i = 0; i < itemsNum; i++) {
                JSONObject obj = jArray.getJSONObject(i);

                if (!isFairmode || obj.getInt("fair_show_time") != 0) {
                    Map<String, String> item = new HashMap<String, String>();
                    Iterator<?> iter = obj.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        String value = obj.getString(key);
                        item.put(key, value);
                    }
                    // Puts both keys with a null value when they are absent; lookups still return
                    // null, and containsKey becomes true.
                    if (item.get("kindid") == null) item.put("kindid", null);
                    if (item.get("equip_type") == null) item.put("equip_type", null);
                    kindList.add(item);
                }
            }
        }
        return kindList;
    }

    /**
     * Holds the row's index into mKindList, so the list must not be reordered after the rows are
     * built.
     */
    private class _OnItemClickListener implements View.OnClickListener {

        private int mPosition;

        public _OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Map<String, String> kindInfo = mKindList.get(mPosition);
            String kindId = kindInfo.get("kindid");
            String equipType = kindInfo.get("equip_type");
            String kindName = kindInfo.get("kind_name");
            String childs = kindInfo.get("childs");
            // pass info into child fragments
            Bundle args = new Bundle();
            Fragment nextFragment;
            String nextTag;

            // A kind with no children ("childs" missing or "[]") opens the product list filtered
            // by its equip_type. Otherwise the children JSON opens a deeper kind level, tagged
            // with this fragment's tag plus the kindid.
            if ("[]".equals(childs) || childs == null) {
                nextFragment = new EquipListFragment();
                nextTag = getTag() + "_buy_equip_list";
                args.putString("equip_types", equipType);
            } else {
                nextFragment = new EquipKindFragment();
                nextTag = getTag() + "_" + kindId;
                args.putString("kind_data", childs);
            }
            // A non-numeric kindid makes parseInt throw NumberFormatException here.
            if (kindId != null) {
                args.putInt("kindid", Integer.parseInt(kindId));
            } else {
                args.putInt("kindid", -1);
            }
            // The synthetic "all" entry carries this level's id, so the next screen keeps the
            // parent's name as its title.
            if (kindId != null && Integer.parseInt(kindId) == mParentId) {
                args.putString("kind_name", mParentName);
            } else {
                args.putString("kind_name", kindName);
            }
            // Fair-show mode carries down the whole chain, so every deeper level filters and
            // titles the same way.
            args.putBoolean("is_fair_show", mIsFairShow);
            nextFragment.setArguments(args);
            mListener.onStartFragment(nextFragment, nextTag);
        }
    }

    private class EquipKindGenerator {
        private void generateView(ViewGroup container) {
            if (mKindList == null) {
                return;
            }
            // Row 0 (the synthetic entry) is followed by a grey one-pixel separator, and each
            // later row gets a divider before it. For three kinds the order is row 0, grey line,
            // row 1, divider, row 2.
            for (int i = 0; i < mKindList.size(); i++) {
                if (i == 1) {
                    View v = getPlaceHolder(1);
                    v.setBackgroundColor(getResources().getColor(R.color.pre_grey2));
                    container.addView(v);
                }
                if (i > 1) {
                    container.addView(getLineView());
                }
                container.addView(getView(i, container));
            }
        }

        public View getView(int position, ViewGroup container) {
            View vItem = getActivity().getLayoutInflater()
                    .inflate(R.layout.equip_kind_item, container, false);
            ImageView iconView = (ImageView) vItem.findViewById(R.id.imageview_icon);
            TextView txtName = (TextView) vItem.findViewById(R.id.txt_name);
            TextView txtDesc = (TextView) vItem.findViewById(R.id.txt_desc);
            ImageView rightArrow = (ImageView) vItem.findViewById(R.id.imageview_arrow);

            Map<String, String> item = mKindList.get(position);
            setIcon(iconView, item);
            txtName.setText(item.get("kind_name"));
            // A row with a non-empty description shows the text and hides the arrow; a row without
            // one shows only the arrow.
            if (item.get("kind_desc") != null && !"".equals(item.get("kind_desc"))) {
                txtDesc.setText(item.get("kind_desc"));
                txtDesc.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                txtDesc.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            }
            vItem.setOnClickListener(new _OnItemClickListener(position));
            return vItem;
        }

        public View getLineView() {
            View v = getPlaceHolder(1);
            v.setBackgroundDrawable(getResources().getDrawable(R.drawable.equip_kind_divider));
            return v;
        }

        private void setIcon(ImageView iconView, Map<String, String> item) {

            // Kinds with an equip_type get that type's icon; otherwise the icon comes from the
            // kindid. The synthetic entry, whose kindid equals mParentId, shows no icon.
            if (item.get("equip_type") != null) {
                String url = mProductFactory.Config.getEquipTypeIconUrl(item.get("equip_type"));
                ImageLoader.getInstance().displayImage(url, iconView);
            } else {
                if (Integer.valueOf(item.get("kindid")) != mParentId) {
                    String url = mProductFactory.Config.getKindIconUrl(item.get("kindid"));
                    ImageLoader.getInstance().displayImage(url, iconView);
                } else { // 当前分组节点不显示图标
                    iconView.setVisibility(View.GONE);
                }
            }
        }
    }
}
