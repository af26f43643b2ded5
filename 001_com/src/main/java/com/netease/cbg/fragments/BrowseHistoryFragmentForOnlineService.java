/*
 * Shows a panel listing the user's browse history so that one equip can be chosen and handed to a
 * web page. Half a second after onActivityCreated, loadHistory reads the history on an AsyncTask
 * background thread into equips. Back on the main thread, initView fills the container with either
 * an empty-state view or a ListView backed by EquipAdapter. Clicking a row turns that equip into
 * JSON with buildEquipJson, passes it to fGoodsCallback in the attached BaseWebView through a
 * javascript: URL, and then calls closeListener, which the close icon also calls. The host
 * supplies webView and closeListener through the setters; when either is null, the step that uses
 * it is skipped.
 */
package com.netease.cbg.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.BaseWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseHistoryFragmentForOnlineService extends CbgBaseFragment implements AdapterView.OnItemClickListener {
    public static Thunder patchThunder;
    /**
     * A new adapter is built on every initView call over the equips list, not reused between
     * loads.
     */
    private EquipAdapter adapter;
    private ListView listView = null;
    private FrameLayout container = null;
    private View.OnClickListener closeListener;
    private BaseWebView webView;
    /**
     * The Handler binds to the looper of the thread that constructs the fragment and is used only
     * to delay the first history load.
     */
    private Handler handler = new Handler();
    /**
     * Starts empty and is replaced as a whole by loadHistory; onItemClick indexes this same list,
     * so a row position maps straight to its equip.
     */
    private List<Equip> equips = new ArrayList();

    private String buildEquipJson(Equip equip) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{Equip.class};
            if (ThunderUtil.canDrop(new Object[]{equip}, argTypes, this, patchThunder, false, 14606)) {
                return (String) ThunderUtil.drop(new Object[]{equip}, argTypes, this, patchThunder, false, 14606);
            }
        }
        ThunderUtil.canTrace(14606);
        JSONObject jsonObject = new JSONObject();

        try {
            // name joins the formatted name, the display subtitle and the short summary with
            // single spaces; server joins area and server name with a hyphen.
            jsonObject.put("name", equip.format_equip_name + " " + equip.getDisplaySubTitle() + " " + equip.desc_sumup_short);
            jsonObject.put("server", equip.area_name + "-" + equip.server_name);
            long price = equip.price;
            // Only a positive price is formatted; a price of 0 or less is sent as an empty string.
            jsonObject.put("price", price > 0L ? UrlUtils.formatSize(price) : "");
            jsonObject.put("image", equip.icon);
        } catch (JSONException e) {
            // A JSONException is only logged, so the keys put before the failure are still
            // returned in the JSON string.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, patchThunder, false, 14602)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, patchThunder, false, 14602);
                return;
            }
        }
        ThunderUtil.canTrace(14602);
        super.onActivityCreated(savedInstanceState);
        // History is not loaded directly here but 500 ms later through the handler.
        this.handler.postDelayed(new Runnable() {

            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14123)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14123);
                } else {
                    ThunderUtil.canTrace(14123);
                    loadHistory();
                }
            }
        }, 500L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 14601)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, patchThunder, false, 14601);
            }
        }
        ThunderUtil.canTrace(14601);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_browse_history_online_service, container, false);
        // this.container is the field that initView later refills; the container parameter serves
        // only as the inflation parent.
        this.container = view.findViewById(R.id.layout_con);
        TextView title = view.findViewById(R.id.dialog_tv_title);
        title.setText(this.getString(R.string.select_consult_equip));
        view.findViewById(R.id.dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 14748)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 14748);
                        return;
                    }
                }
                ThunderUtil.canTrace(14748);
                // Without a closeListener the close icon does nothing.
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (patchThunder != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14605)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, argTypes, this, patchThunder, false, 14605);
                return;
            }
        }
        ThunderUtil.canTrace(14605);
        // The position is valid for equips because the ListView's adapter was given this same list
        // and the list has no header rows.
        Equip equip = (Equip) this.equips.get(position);
        if (this.webView != null) {
            // 将选中商品的信息回传给网页
            String json = this.buildEquipJson(equip);
            // WebView URL-decodes a javascript: URL before running it, so each literal % is
            // escaped first; a price text like 50% becomes 50%25 and reaches the page as 50%
            // instead of being read as an escape sequence.
            this.webView.loadUrl("javascript:fGoodsCallback(" + json.replace("%", "%25") + ")");
        }

        if (this.closeListener != null) {
            // The panel is closed after the callback, with the clicked row passed as the view.
            this.closeListener.onClick(view);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

    private void initView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14604)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14604);
        } else {
            ThunderUtil.canTrace(14604);
            // Clearing first keeps a repeated load from stacking a second list or empty view on
            // top of the old one.
            this.container.removeAllViews();
            LayoutInflater inflater = this.getLayoutInflater();
            // An empty history shows the empty-result layout with its own message and placeholder
            // icon instead of a list.
            if (this.equips.size() == 0) {
                View view = inflater.inflate(R.layout.empty_result, this.container, false);
                TextView text_empty_msg = view.findViewById(R.id.textView1);
                text_empty_msg.setText(this.getString(R.string.not_scan_equip));
                text_empty_msg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_empty, 0, 0);
                this.container.addView(view);
            } else {
                // Inflated with no parent and then added, so the ListView takes its layout
                // parameters from the container when it is added.
                this.listView = (ListView) inflater.inflate(R.layout.common_list_view, null);
                this.listView.setOnItemClickListener(this);
                this.adapter = new EquipAdapter(this.getContext());
                this.adapter.setDatas(this.equips);
                this.listView.setAdapter(this.adapter);
                this.container.addView(this.listView);
            }

        }
    }

    private void loadHistory() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 14603)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 14603);
        } else {
            ThunderUtil.canTrace(14603);
            (new AsyncTask<Void, Void, Void>() {

                public static Thunder thunder;

                protected Void doInBackground(Void... params) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Void[].class};
                        if (ThunderUtil.canDrop(new Object[]{params}, argTypes, this, thunder, false, 14567)) {
                            ThunderUtil.dropVoid(new Object[]{params}, argTypes, this, thunder, false, 14567);
                            return null;
                        }
                    }
                    ThunderUtil.canTrace(14567);
                    // This runs off the main thread and replaces the equips field with the list
                    // that getBrowseHistory().getEquips() returns; initView reads it later on the
                    // main thread.
                    equips = product.getBrowseHistory().getEquips();
                    return null;
                }

                protected void onPostExecute(Void result) {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{Void.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, argTypes, this, thunder, false, 14568)) {
                            ThunderUtil.dropVoid(new Object[]{result}, argTypes, this, thunder, false, 14568);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14568);
                    // The task can finish after the fragment has been detached, and initView needs
                    // the fragment's inflater and context, so it is skipped in that case.
                    if (!isFragmentDetach()) {
                        initView();
                    }
                }

                protected void onPreExecute() {
                    if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14566)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14566);
                    } else {
                        ThunderUtil.canTrace(14566);
                        // onPreExecute only defers to the default behaviour; no loading state is
                        // shown.
                        super.onPreExecute();
                    }
                }
            }).execute(new Void[0]);
        }
    }
}
