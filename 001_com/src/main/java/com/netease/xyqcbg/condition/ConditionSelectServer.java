/*
 * Lets the user pick one game server as a filter condition and turns that choice into JSON
 * arguments and a display string. The choice lives in mServer, which is set in three places: by
 * setArgs (looked up by id in the product's order store), by the picker that chooseServer opens on
 * the hosting CbgBaseActivity, and cleared by resetArgs or a tap on the server button. Each of
 * these changes goes through updateValueDesc, which refreshes the views only once onCreateView has
 * built them and then calls notifyValueChanged. getArgs and getValueDesc read mServer back out as
 * a key-to-serverid object and an "area-server" string.
 */
package com.netease.xyqcbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.condition.BaseConfig;
import com.netease.cbg.condition.BaseConfigCondition;
import com.netease.cbg.condition.ConditionFactory;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.ServerListBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ServerSelectCallback;

public class ConditionSelectServer extends BaseConfigCondition<ConditionSelectServer.Config> {
    /**
     * Supplies the order store that setArgs uses to resolve a server id into a Server.
     */
    private ProductContext productFactory;
    private TextView mTxtTitle;
    private TextView mTxtValueDesc;
    private View mConditionBar;
    /**
     * Null until a server is picked or restored, and null again after resetArgs. getArgs,
     * getValueDesc and updateValueDesc read it.
     */
    private Server mServer = null;
    /**
     * When set and ThunderUtil.canDrop agrees for a method's id, ThunderUtil.drop or dropVoid
     * replaces that method's body; otherwise canTrace runs and the body continues.
     */
    public static Thunder thunder;
    private Button mBtnSelectedServer;
    private TextView mTvTip;

    public ConditionSelectServer(ConditionFactory conditionFactory, Context context, JSONObject configJson, ProductContext productFactory) {
        super(conditionFactory, context, configJson);
        this.productFactory = productFactory;
    }

    @Override
    protected Config createConfig(String configJson) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{configJson}, argClasses,this, thunder, false, 22297)) {
                return (Config) ThunderUtil.drop(new Object[]{configJson}, argClasses,this, thunder, false, 22297);
            }
        }
        ThunderUtil.canTrace(22297);
        // Parses the condition's config string into Config, which carries the argument key and the
        // tip text.
        return JsonBundleUtils.fromJson(configJson, Config.class);
    }

    @Override
    protected boolean showTopLevel() {
        return true;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, argClasses, this, thunder, false, 22298)) {
                return (View) ThunderUtil.drop(new Object[]{parent}, argClasses, this, thunder, false, 22298);
            }
        }
        ThunderUtil.canTrace(22298);
        // The views are kept in fields so that updateValueDesc can refresh them later.
        // updateValueDesc only touches them when checkViewCreated reports that the view exists.
        View content = LayoutInflater.from(mContext).inflate(R.layout.xyq_condition_select_server, null);
        mTxtTitle = content.findViewById(R.id.txt_title);
        mTxtValueDesc = content.findViewById(R.id.txt_value_desc);
        mConditionBar = content.findViewById(R.id.layout_condition_bar);
        mTvTip = content.findViewById(R.id.tv_tip);
        mBtnSelectedServer = content.findViewById(R.id.btn_appoint_server);
        mTxtTitle.setText(this.mConfig.label);
        mConditionBar.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argClasses = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argClasses, this, thunder, false, 22294)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argClasses, this, thunder, false, 22294);
                        return;
                    }
                }
                ThunderUtil.canTrace(22294);
                // Opens the server picker from the bar's own context, which performSelect casts to
                // CbgBaseActivity.
                performSelect(v.getContext());
            }
        });
        mBtnSelectedServer.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argClasses = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argClasses, this, thunder, false, 22295)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argClasses, this, thunder, false, 22295);
                        return;
                    }
                }
                ThunderUtil.canTrace(22295);
                // Tapping the button that shows the selected server name clears the selection.
                resetArgs();
            }
        });

        // A server restored by setArgs before the view existed is rendered now.
        if (mServer != null) {
            updateValueDesc();
        }
        return content;
    }

    public void performSelect(Context context) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argClasses, this, thunder, false, 22299)) {
                ThunderUtil.dropVoid(new Object[]{context}, argClasses, this, thunder, false, 22299);
                return;
            }
        }
        ThunderUtil.canTrace(22299);
        // With no context there is nothing to host the picker, so the call is ignored.
        if (context == null) {
            return;
        }

        ((CbgBaseActivity) context).chooseServer(new ServerSelectCallback() {
            public static Thunder thunder;

            // Stores the picked server, refreshes the views and notifies listeners, then scrolls
            // the parent scroll view.
            public void onSelectSuccess(Server server) {
                if (thunder != null) {
                    Class[] argClasses = new Class[]{Server.class};
                    if (ThunderUtil.canDrop(new Object[]{server}, argClasses, this, thunder, false, 22291)) {
                        ThunderUtil.dropVoid(new Object[]{server}, argClasses, this, thunder, false, 22291);
                        return;
                    }
                }
                ThunderUtil.canTrace(22291);
                mServer = server;
                updateValueDesc();
                scrollToTop();
            }

            // Cancelling keeps the previous server but still re-renders, and updateValueDesc ends
            // with notifyValueChanged either way.
            public void onSelectCancel() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22292)) {
                    ThunderUtil.dropVoid(new Object[0], null,this, thunder, false, 22292);
                    return;
                }
                ThunderUtil.canTrace(22292);
                updateValueDesc();
            }
        });
    }

    @Override
    public void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] argClasses = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, argClasses, this, thunder, false, 22302)) {
                ThunderUtil.dropVoid(new Object[]{args}, argClasses, this, thunder, false, 22302);
                return;
            }
        }
        ThunderUtil.canTrace(22302);
        if (args == null) {
            return;
        }
        // optInt falls back to -1 for a missing or non-numeric value, so an absent key, 0 or a
        // negative id leaves the current server untouched. For example, an id of 0 changes
        // nothing, while an id of 12 looks up server 12.
        if (!args.has(mConfig.key) || args.optInt(mConfig.key, -1) <= 0) {
            return;
        }
        // The order store's getServerById is tried first and searchServerById second. If both
        // return null, mServer ends up null.
        mServer = productFactory.getOrderStore().getServerById(args.optInt(mConfig.key));
        if (mServer == null) {
            mServer = productFactory.getOrderStore().searchServerById(args.optInt(mConfig.key));
        }
        updateValueDesc();
    }

    @Override
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22304)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null,this, thunder, false, 22304);
        }
        ThunderUtil.canTrace(22304);
        // With no usable server this returns null rather than an empty object.
        if (ServerListBase.checkEmptyServer(mServer)) {
            return null;
        }

        JSONObject options = new JSONObject();
        try {
            // The key comes from the config. If put throws JSONException, the trace is printed and
            // the object is returned without this entry.
            options.put(mConfig.key, mServer.serverid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return options;
    }

    @Override
    public String getValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22305)) {
            return (String) ThunderUtil.drop(new Object[0], null,this, thunder, false, 22305);
        }
        ThunderUtil.canTrace(22305);
        if (ServerListBase.checkEmptyServer(mServer)) {
            return "";
        }
        // Example: area_name "East" and server_name "Alpha" give "East-Alpha".
        return String.format("%s-%s", mServer.area_name, mServer.server_name);
    }

    @Override
    public List<String> getValueDescList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22303)) {
            return (List) ThunderUtil.drop(new Object[0], null,this, thunder, false, 22303);
        }
        ThunderUtil.canTrace(22303);
        // Holds at most one entry: the list is empty when getValueDesc returns an empty string,
        // and otherwise holds that single string.
        List<String> descList = new ArrayList<>(1);
        String desc = getValueDesc();
        if (!TextUtils.isEmpty(desc)) {
            descList.add(desc);
        }
        return descList;
    }

    private void updateValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22306)) {
            ThunderUtil.dropVoid(new Object[0], null,this, thunder, false, 22306);
            return;
        }
        ThunderUtil.canTrace(22306);
        // This guard lets setArgs run before onCreateView without touching null view fields.
        // notifyValueChanged below still fires in both cases.
        if (checkViewCreated()) {
            mTxtValueDesc.setText(getValueDesc());
            // With no server, both the button and the tip are hidden. Otherwise the button shows
            // the server name, and the tip appears only when the config has non-empty tip text.
            if (ServerListBase.checkEmptyServer(mServer)) {
                mBtnSelectedServer.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
            } else {
                mBtnSelectedServer.setVisibility(View.VISIBLE);
                mBtnSelectedServer.setText(mServer.server_name);

                if (!TextUtils.isEmpty(mConfig.tip)) {
                    mTvTip.setText(mConfig.tip);
                    mTvTip.setVisibility(View.VISIBLE);
                } else {
                    mTvTip.setVisibility(View.GONE);
                }
            }
        }
        notifyValueChanged();
    }

    @Override
    public void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22301)) {
            ThunderUtil.dropVoid(new Object[0], null,this, thunder, false, 22301);
            return;
        }
        ThunderUtil.canTrace(22301);
        // Clearing goes through updateValueDesc so that the views and listeners see the change.
        mServer = null;
        updateValueDesc();
    }

    private void scrollToTop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22300)) {
            ThunderUtil.dropVoid(new Object[0], null,this, thunder, false, 22300);
            return;
        }
        ThunderUtil.canTrace(22300);
        // Without a parent scroll view, nothing is scrolled.
        if (mParentScrollView != null) {
            // After a 10 ms delay on the scroll view, the content moves vertically by 100 dp,
            // converted to pixels for the screen density.
            mParentScrollView.postDelayed(new Runnable() {
                public static Thunder thunder;

                public void run() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null,this, thunder, false, 22296)) {
                        ThunderUtil.dropVoid(new Object[0], null,this, thunder, false, 22296);
                        return;
                    }
                    ThunderUtil.canTrace(22296);
                    mParentScrollView.smoothScrollBy(0, DisplayUtil.dp2px(mContext, 100f));
                }
            }, 10L);
        }
    }

    /**
     * Filled from the condition's config JSON. key names the argument field that setArgs reads and
     * getArgs writes, and tip is the text put into mTvTip while a server is selected.
     */
    protected static class Config extends BaseConfig {
        private String key;
        private String tip;

    }
}
