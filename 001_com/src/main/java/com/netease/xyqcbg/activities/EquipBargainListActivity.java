/*
 * Shows a paged list of bargain messages for the current product and opens a message's detail when
 * a row is tapped. onCreate reads the title, request action and request parameters from the
 * launching intent. setupListView builds a request from them and gives it, with a row adapter, to
 * a PagedEquipLoader, whose parseItems turns each response's msg_list into Message objects. A
 * detail-changed event, observed in initEvents, calls showAllLoaded on the list again. The menu
 * can start another instance of this activity with get_ignored set to 1, and that instance shows
 * no such menu item. In each method, when the static thunder field is set and ThunderUtil.canDrop
 * accepts the call, ThunderUtil.drop's result is used and the method's own body is skipped.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.collect.PagedEquipLoader;
import app.darkmode.DarkModeManager;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.compat.MessageDetailActivityCompat;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.widget.RoundLinearLayout;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.model.Message;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipBargainListActivity extends CbgBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * While this is null, every method of the activity runs its own body without consulting
     * ThunderUtil.
     */
    public static Thunder thunder;

    private FlowListView listView;
    /**
     * Request action from the key_cgi_act extra; null if the launching intent has none.
     */
    private String cgiAct;
    /**
     * Request parameters from the key_cgi_param extra. When null, the request builder receives
     * null and the extra menu item is not added.
     */
    private Bundle cgiParam;

    private void setupListView() {
        if (thunder != null) {
            // Same pattern as in every method here: if canDrop accepts, dropVoid handles the call
            // and the rest of the method does not run.
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23953)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23953);
                return;
            }
        }
        ThunderUtil.canTrace(23953);
        listView = findViewById(R.id.flow_listview);
        // Taps go to this activity's onItemClick, which reads the row's Message back from the list
        // by position.
        listView.setOnItemClickListener(this);
        ViewHolderAdapter<Message, MsgViewHolder> adapter =
                new ViewHolderAdapter<Message, MsgViewHolder>(getContext()) {
                    // Separate hook field for the adapter's anonymous class, checked the same way
                    // as the activity's.
                    public static Thunder thunder;

                    @Override
                    protected MsgViewHolder createViewHolder(int viewType, ViewGroup parent) {
                        if (thunder != null) {
                            Class[] types = {int.class, ViewGroup.class};
                            if (ThunderUtil.canDrop(new Object[]{viewType, parent}, types, this, thunder, false,
                                    22644)) {
                                return (MsgViewHolder) ThunderUtil.drop(new Object[]{viewType, parent}, types, this,
                                        thunder, false, 22644);
                            }
                        }
                        ThunderUtil.canTrace(22644);
                        // attachToRoot is false, so the inflated row is returned unattached and
                        // the adapter places it in the list itself.
                        return new MsgViewHolder(LayoutInflater.from(getContext())
                                .inflate(R.layout.xyq_message_product_list_item, parent, false));
                    }

                    @Override
                    protected void setUpdateView(MsgViewHolder holder, int position) {
                        if (thunder != null) {
                            Class[] types = {MsgViewHolder.class, int.class};
                            if (ThunderUtil.canDrop(new Object[]{holder, position}, types, this, thunder, false,
                                    22645)) {
                                ThunderUtil.dropVoid(new Object[]{holder, position}, types, this, thunder, false,
                                        22645);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(22645);
                        Message msg = getItem(position);
                        holder.timeText.setText(msg.send_time);
                        holder.contentText.setText(msg.subtitle);
                        holder.ignoreInfoText.setText(msg.ignore_tips);
                        // Reset first because holders are reused. Expired rows, rows without a
                        // description and statuses outside 0 to 5 keep this colour.
                        holder.statusText.setTextColor(
                                DarkModeManager.INSTANCE.getAdaptiveColor(R.color.textColor3));
                        if (msg.bargain_prepay_info != null) {
                            // Amount goes through MoneyFormatter.formatCents into the "deposit
                            // paid ... yuan" text.
                            holder.prepayInfoLayout.setVisibility(View.VISIBLE);
                            holder.prepayInfoText.setText(String.format("已付订金%s元",
                                    MoneyFormatter.formatCents(msg.bargain_prepay_info.getAmount())));
                        } else {
                            // INVISIBLE rather than GONE, so the layout still takes its space. The
                            // text is cleared so a reused row shows no earlier amount.
                            holder.prepayInfoLayout.setVisibility(View.INVISIBLE);
                            holder.prepayInfoText.setText("");
                        }

                        // Expired rows stop here with fixed text and the default colour, so
                        // bargain_status and bargain_status_desc are ignored for them.
                        if (msg.is_expired) {
                            holder.statusText.setText("还价已失效");
                            holder.hpImage.setVisibility(msg.is_top_price ? View.VISIBLE : View.GONE);
                            return;
                        }
                        // Colour and status text follow the status only when a description is
                        // present. Without one, the row keeps the default colour and empty text.
                        if (msg.bargain_status_desc != null) {
                            // For example, status 2 with a description gives colour #e63535 and
                            // the description as text. Status 7 matches no case and keeps the
                            // default colour but still shows its description.
                            switch (msg.bargain_status) {
                                case 0:
                                    holder.statusText.setTextColor(
                                            DarkModeManager.INSTANCE.getAdaptiveColor(R.color.textColor3));
                                    break;
                                case 1:
                                    holder.statusText.setTextColor(Color.parseColor("#00d17b"));
                                    break;
                                case 2:
                                    holder.statusText.setTextColor(Color.parseColor("#e63535"));
                                    break;
                                case 3:
                                    holder.statusText.setTextColor(Color.parseColor("#f39840"));
                                    break;
                                case 4:
                                    holder.statusText.setTextColor(Color.parseColor("#e63535"));
                                    break;
                                case 5:
                                    holder.statusText.setTextColor(
                                            DarkModeManager.INSTANCE.getAdaptiveColor(R.color.textColor3));
                                    break;
                            }
                            holder.statusText.setText(msg.bargain_status_desc);
                        } else {
                            holder.statusText.setText("");
                        }
                        // Set in both branches so a reused holder never keeps the previous row's
                        // visibility.
                        if (msg.is_top_price) {
                            holder.hpImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.hpImage.setVisibility(View.GONE);
                        }

                    }
                };

        // currentProduct comes from CbgBaseActivity. The request and adapter are bound once here,
        // and paging is left to the loader.
        listView.setConfig(new PagedEquipLoader<Message>(this,
                CbgRequestBuilder.newRequestFromBundle(currentProduct, cgiAct, cgiParam), adapter) {
            // Hook field for the loader's anonymous class.
            public static Thunder thunder;

            @Override
            protected List parseItems(JSONObject eval) {
                if (thunder != null) {
                    Class[] types = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{eval}, types, this, thunder, false, 22744)) {
                        return (List) ThunderUtil.drop(new Object[]{eval}, types, this, thunder, false,
                                22744);
                    }
                }
                ThunderUtil.canTrace(22744);
                try {
                    // getString throws JSONException when msg_list is missing. Its text is parsed
                    // as a JSON array of Message.
                    return JsonBundleUtils.parseList(eval.getString("msg_list"), Message[].class);
                } catch (JSONException e) {
                    // On a format error the user sees a toast and the loader receives null instead
                    // of a list.
                    EquipBargainListActivity.this.showToast("数据格式错误");
                }
                return null;
            }
        });
    }

    private void initEvents() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23950)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23950);
                return;
            }
        }
        ThunderUtil.canTrace(23950);
        // Tied to this activity as lifecycle owner, so the observer is bound to its lifecycle
        // rather than registered and removed by hand.
        BikeHelper.INSTANCE.observe("KEY_MESSAGE_DETAIL_CHANGED", this, new Observer<Intent>() {
            public static Thunder thunder;

            @Override
            public void onChanged(Intent intent) {
                if (thunder != null) {
                    Class[] types = {Intent.class};
                    if (ThunderUtil.canDrop(new Object[]{intent}, types, this, thunder, false, 22724)) {
                        ThunderUtil.dropVoid(new Object[]{intent}, types, this, thunder, false, 22724);
                        return;
                    }
                }
                ThunderUtil.canTrace(22724);
                // Relies on listView being assigned in setupListView before initEvents runs.
                listView.showAllLoaded();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 23949)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 23949);
                return;
            }
        }
        ThunderUtil.canTrace(23949);
        super.onCreate(savedInstanceState);
        // Must precede setupListView, whose findViewById needs this layout.
        setContentView(R.layout.layout_flow_list);
        // Must precede getSupportActionBar below, which depends on the toolbar set up here.
        setupToolbar();
        String key_title = getIntent().getStringExtra("key_title");
        // Without the extra, the title set up by the toolbar stays.
        if (key_title != null) {
            getSupportActionBar().setTitle(key_title);
        }

        cgiAct = getIntent().getStringExtra("key_cgi_act");
        cgiParam = getIntent().getBundleExtra("key_cgi_param");
        // Order matters: listView is assigned here, then used by showAllLoaded and by the observer
        // registered in initEvents.
        setupListView();
        listView.showAllLoaded();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (thunder != null) {
            Class[] types = {Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, types, this, thunder, false, 23951)) {
                return (Boolean) ThunderUtil.drop(new Object[]{menu}, types, this, thunder, false, 23951);
            }
        }
        ThunderUtil.canTrace(23951);
        // A list opened with get_ignored 1 gets no item, so at most one level of "other bargains"
        // can be opened from the menu. With get_ignored 0 or absent, the item is added.
        if (cgiParam != null && cgiParam.getInt("get_ignored", 0) != 1) {
            MenuItem item = menu.add(Menu.NONE, R.id.action_other_bargain, 0, "其他还价");
            // Always shown in the bar rather than the overflow menu.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null) {
            Class[] types = {AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this,
                    thunder, false, 23954)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, new Integer(position), new Long(id)}, types, this,
                        thunder, false, 23954);
                return;
            }
        }
        ThunderUtil.canTrace(23954);
        // The position is used as given, so it must match the index in the loader's item list.
        Message msg = (Message) listView.getItem(position);

        // The Intent only gathers extras. getExtras then passes them as a Bundle: the row index
        // and whether the message is new.
        Intent prideIntent = new Intent();
        prideIntent.putExtra("key_index_in_list", position);
        prideIntent.putExtra("key_is_new_msg", msg.new_msg);

        MessageDetailActivityCompat.INSTANCE.openMessageDetailFromMessage(this, currentProduct, msg, "还价消息",
                -1, prideIntent.getExtras());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (thunder != null) {
            Class[] types = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, types, this, thunder, false, 23952)) {
                return (Boolean) ThunderUtil.drop(new Object[]{item}, types, this, thunder, false, 23952);
            }
        }
        ThunderUtil.canTrace(23952);
        if (item.getItemId() == R.id.action_other_bargain) {
            // Starts another instance of this same activity rather than going back to this one.
            Intent intent = new Intent(this, EquipBargainListActivity.class);
            if (cgiParam != null) {
                // The flag is written into this activity's own cgiParam bundle, which is then sent
                // along. The new instance therefore hides the menu item.
                cgiParam.putInt("get_ignored", 1);
                intent.putExtra("key_cgi_param", cgiParam);
            }
            intent.putExtra("key_title", "其他还价");
            // The action is fixed here and does not reuse this instance's cgiAct.
            intent.putExtra("key_cgi_act", "message.py?act=equip_bargain_msg_list");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up the row's views once per inflated row so setUpdateView only sets their values.
     */
    public static class MsgViewHolder extends AbsViewHolder {
        private ImageView hpImage;
        private TextView contentText, statusText, timeText, ignoreInfoText, prepayInfoText;
        private RoundLinearLayout prepayInfoLayout;

        public MsgViewHolder(View itemView) {
            super(itemView);
            hpImage = (ImageView) itemView.findViewById(R.id.iv_img_hp);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            ignoreInfoText = (TextView) itemView.findViewById(R.id.tv_ignore_info);
            prepayInfoLayout = (RoundLinearLayout) itemView.findViewById(R.id.layout_bargain_prepay_info);
            prepayInfoText = (TextView) itemView.findViewById(R.id.tv_bargain_prepay_info);
            // getDimension returns pixels as a float, and the cast drops the fraction, for example
            // 24.75 becomes 24.
            prepayInfoLayout.setCornerRadius((int) itemView.getContext().getResources().
                    getDimension(R.dimen.padding_M));
        }
    }
}
