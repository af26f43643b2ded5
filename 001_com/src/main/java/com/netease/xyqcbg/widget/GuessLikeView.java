/*
 * Vertical panel that fetches a list of recommended equips for the current product, shows them in
 * a ListView and reports the outcome to an optional listener. Callers set extra request parameters
 * and a ScanAction, then call loadData; its response handler fills the adapter and calls
 * notifySuccess or notifyFail, which show or hide the title row and forward the result to the
 * listener. The adapter is the shared state: once it holds items, later loads skip the network and
 * just report success. Tapping a row opens the detail for that equip.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.adapter.NewEquipAdapter;
import com.netease.xyqcbg.model.LoginRole;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.SilentErrorCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.EquipHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessLikeView extends LinearLayout implements AdapterView.OnItemClickListener {
    // Patch hook; when set, it may replace the method bodies below
    public static Thunder thunder;
    /**
     * Title row; hidden at init and toggled only by notifySuccess and notifyFail.
     */
    private View layoutTitle;
    private ListView mEquipList;
    private NewEquipAdapter mEquipAdapter;
    /**
     * Optional; supplies the view_loc request value and is passed along when an item is opened.
     */
    private ScanAction scanAction;
    /**
     * Extra request parameters, merged last in loadData so they override the defaults; null until
     * a setParam call.
     */
    private Bundle mParams;
    /**
     * onSuccess fires when equips are shown or already present; onError fires on empty, failed or
     * unparseable responses.
     */
    public interface OnLoadSuccessListener{
        void onSuccess();
        void onError();
    }
    private OnLoadSuccessListener mOnLoadSuccessListener;

    public GuessLikeView(Context context) {
        super(context);
        init(null, 0);
    }

    public GuessLikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GuessLikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * All three constructors route here, so every instance inflates the same layout into itself
     * and wires up the list before use.
     */
    private void init(AttributeSet attrs, int defStyle) {
        if (thunder != null) {
            Class[] cs = {AttributeSet.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder,false,25021)) {
                ThunderUtil.dropVoid(new Object[]{attrs, new Integer(defStyle)}, cs, this, thunder,false,25021);
                return;
            }
        }
        ThunderUtil.canTrace(25021);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.layout_guess_you_like, this);
        mEquipList = findViewById(R.id.lv_equips);
        layoutTitle = findViewById(R.id.layout_guess_like_title);
        // Starts hidden so no title shows above an empty list until a load succeeds.
        layoutTitle.setVisibility(GONE);

        mEquipAdapter = new NewEquipAdapter(getContext());
        mEquipList.setAdapter(mEquipAdapter);
        mEquipList.setOnItemClickListener(this);
        // A default background is applied only when none was set through attributes or style.
        if (getBackground() == null) {
            setBackgroundColor(ResourceUtils.getColor3(R.color.contentAreaColor));
        }
    }

    /**
     * Must run after any setParam or setScanAction calls, since those values are read only while
     * the request is being built.
     */
    public void loadData(ProductContext productContext) {
        if (thunder != null) {
            Class[] cs = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{productContext}, cs, this, thunder,false,25024)) {
                ThunderUtil.dropVoid(new Object[]{productContext}, cs, this, thunder,false,25024);
                return;
            }
        }
        ThunderUtil.canTrace(25024);
        // The view is already loaded, so no second request is made; success is reported 500 ms
        // later through postDelayed on this view.
        if (mEquipAdapter.getCount() > 0) {
            postDelayed(new Runnable() {
                // This static field belongs to the anonymous Runnable and shadows
                // GuessLikeView.thunder, so this anonymous class has its own hook.
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false,24981)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder,false,24981);
                        return;
                    }
                    ThunderUtil.canTrace(24981);
                    notifySuccess();
                }
            }, 500);
            return;
        }
        // Stays -1 when the product has no valid role or when reading the stored role throws,
        // including a null server, which throws inside the try.
        int serverId = -1;
        if (LoginInformation.getInstance().hasValidRole(productContext.getProductKey())) {
            try {
                LoginRole roleInfo = JsonBundleUtils.parseObject(LoginInformation.getInstance().getLoginRoleJson(productContext.getProductKey()), LoginRole.class);
                serverId = roleInfo.server.serverid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Bundle data = new Bundle();
        data.putString("serverid", String.valueOf(serverId));
        // Fixed request defaults: page 1 with a count of 12.
        data.putString("count", "12");
        data.putString("cross_server", "1");
        data.putString("page", "1");
        data.putString("client_type", "android");
        if (scanAction != null) data.putString("view_loc", scanAction.getRawKey());
        // putAll runs after the defaults, so a key such as count set through setParam replaces
        // "12".
        if (mParams != null) {
            data.putAll(mParams);
        }

        productContext.getHttpClient()
                .newRequest(productContext.getConfig().getRecommdHttpUrl("recommend.py?act=recommd_by_collects"),
                        UrlUtils.INSTANCE.bundleToStringMap(data),
                        new SilentErrorCallback(getContext()) {
                            // Like the Runnable above, this callback carries its own hook field,
                            // separate from the outer class's.
                            public static Thunder thunder;

                            @Override
                            protected void onError(ApiResponse ad) {
                                if (thunder != null) {
                                    Class[] cs = {ApiResponse.class};
                                    if (ThunderUtil.canDrop(new Object[]{ad}, cs, this, thunder,false,24994)) {
                                        ThunderUtil.dropVoid(new Object[]{ad}, cs, this, thunder,false,24994);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(24994);
                                notifyFail();
                            }

                            @Override
                            protected void onSuccess(JSONObject result) {
                                if (thunder != null) {
                                    Class[] cs = {JSONObject.class};
                                    if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunder,false,24993)) {
                                        ThunderUtil.dropVoid(new Object[]{result}, cs, this, thunder,false,24993);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(24993);
                                try {
                                    // getString throws JSONException when equips is missing, and
                                    // that exception is routed to notifyFail below.
                                    List<Equip> equips = JsonBundleUtils.parseList(result.getString("equips"),
                                            Equip[].class);
                                    // An empty list counts as a failure: the adapter is left
                                    // untouched, the title stays hidden and onError fires.
                                    if (equips.size() > 0) {
                                        mEquipAdapter.setDatas(equips);
                                        mEquipAdapter.notifyDataSetChanged();
                                        notifySuccess();
                                    } else {
                                        notifyFail();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    notifyFail();
                                }
                            }
                        }).execute();
    }

    /**
     * Hides the title and calls onError if a listener is set; adapter data is not cleared.
     */
    public final void notifyFail() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false,25026)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,false,25026);
            return;
        }
        ThunderUtil.canTrace(25026);
        layoutTitle.setVisibility(GONE);
        if(mOnLoadSuccessListener!=null){
            mOnLoadSuccessListener.onError();
        }
    }

    /**
     * Counterpart of notifyFail: shows the title and calls onSuccess if a listener is set.
     */
    public final void notifySuccess() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder,false,25025)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder,false,25025);
            return;
        }
        ThunderUtil.canTrace(25025);
        layoutTitle.setVisibility(VISIBLE);
        if(mOnLoadSuccessListener!=null){
            mOnLoadSuccessListener.onSuccess();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] cs = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, thunder,false,25022)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, cs, this, thunder,false,25022);
                return;
            }
        }
        ThunderUtil.canTrace(25022);
        // scanAction is passed as it stands and is null if setScanAction was never called.
        EquipHelper.openEquipDetail(getContext(), mEquipAdapter.getItem(position), scanAction);
    }

    public void setScanAction(ScanAction scanAction) {
        this.scanAction = scanAction;
    }

    /**
     * Keeps the caller's Bundle itself in place of any earlier parameters; later setParam(key,
     * value) calls write into that same Bundle.
     */
    public void setParam(Bundle data){
        mParams = data;
    }

    public void setParam(String key,String value){
        if (thunder != null) {
            Class[] cs = {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{key, value}, cs, this, thunder,false,25023)) {
                ThunderUtil.dropVoid(new Object[]{key, value}, cs, this, thunder,false,25023);
                return;
            }
        }
        ThunderUtil.canTrace(25023);
        // Created lazily so keys can be added without a prior setParam(Bundle).
        if(mParams==null){
            mParams = new Bundle();
        }
        mParams.putString(key, value);
    }

    /**
     * Holds one listener at a time; a later call replaces it, and null turns callbacks off.
     */
    public void setOnLoadSuccessListener(OnLoadSuccessListener onLoadSuccessListener) {
        this.mOnLoadSuccessListener = onLoadSuccessListener;
    }



}
