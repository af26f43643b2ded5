/*
 * Parses favorited equipment from the "equip_list" field of a JSON result and binds each
 * CollectEquip into a swipeable list row. The setters only store flags and listeners, and
 * bindHolder reads them on every bind, so a change shows on the next bind. bindHolder picks which
 * layouts are visible from compactMode, equip_status, storage_type and whether try-on is
 * available. It then wires the row's swipe actions (price remind, memo, delete) and the row click
 * to the optional CollectActionListener and ItemClickListener and to CollectDialogs. Dialog
 * callbacks write the new price or memo onto the item and refresh the list through the adapter
 * field.
 */
package app.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.garralin.CollectDialogs;
import app.event.BaseLogEvent;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.attributes.equip.SplitSaleAttributeKt;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.model.CollectEquip;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.CollectEquipHolder;
import com.netease.xyqcbg.viewholders.NewEquipHolder;
import com.netease.xyqcbg.widget.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏adapter
 *
 */
public class CollectEquipAdapter extends ViewHolderAdapter<CollectEquip, CollectEquipHolder> {

    private CollectActionListener actionListener;
    /**
     * When true, bindHolder marks each row as selected or not by looking up its game_ordersn in
     * selectedOrderSns.
     */
    private boolean selectionMode = false;
    private boolean hidePriceRemind;
    private boolean hideMemo;
    private boolean tryOnEnabled;
    /**
     * Read in bindHolder: true turns off swiping and shows the selection indicator, as
     * selectionMode does.
     */
    private boolean swipeLocked = false;
    /**
     * When true, bindHolder skips the equip_status switch and always shows the collect description
     * layout.
     */
    private boolean compactMode;
    /**
     * When true, bindHolder calls updateStatusLogo to draw a status icon over the row header.
     */
    private boolean statusLogoEnabled;
    protected ItemClickListener itemClickListener;
    private ScanAction scanAction;


    /**
     * Must not be null: bindHolder uses it on every row for the kind rule, the try-on check and
     * the product check, and the dialogs are built with it.
     */
    private ProductContext dataProvider;

    /**
     * These four view fields are reassigned on every bind, so they only ever point at the views of
     * the row bound last.
     */
    private TextView priceDownTip;
    private TextView couponTips;
    private View memoLayout;
    private TextView memoText;

    /**
     * Selection is matched by game_ordersn and not by object identity, so a CollectEquip object
     * with the same order number counts as selected.
     */
    private Set<String> selectedOrderSns = new HashSet<>();

    /**
     * dataProvider must not be null. bindHolder calls getPreferenceStore and getCacheSource on it for
     * every row.
     */
    public CollectEquipAdapter(Context context, ProductContext dataProvider) {
        // Every row is inflated from the swipe layout, which bindHolder expects to hold
        // swipe_layout, tv_price_remind, layout_set_memo and layout_delete_collect.
        super(context, R.layout.list_item_my_collect_swipe);
        this.dataProvider = dataProvider;
    }

    /**
     * Replaces the whole selection with the order numbers of selectedEquips; items that share a
     * game_ordersn collapse into one entry. The argument must not be null, or the loop throws. The
     * list is not refreshed here, so the change shows on the next bind.
     */
    public void setSelectedEquips(Set<CollectEquip> selectedEquips) {
        // When thunderState is set and ThunderUtil.canDrop accepts the arguments with this
        // method's id, ThunderUtil handles the call and the body is skipped. The same guard opens
        // every method and callback in these files, each with its own id.
        if (thunderState != null) {
            Class[] cs = {Set.class};
            if (ThunderUtil.canDrop(new Object[]{selectedEquips}, cs, this, thunderState, false, 22344)) {
                ThunderUtil.dropVoid(new Object[]{selectedEquips}, cs, this, thunderState, false, 22344);
                return;
            }
        }

        ThunderUtil.canTrace(22344);
        if (selectedOrderSns == null) {
            selectedOrderSns = new HashSet<>();
        }
        // Cleared before refilling so equips left out of the new set are no longer selected.
        selectedOrderSns.clear();
        for (Equip equip : selectedEquips) {
            selectedOrderSns.add(equip.game_ordersn);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setActionListener(CollectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHidePriceRemind(boolean hide) {
        hidePriceRemind = hide;
    }

    public void setHideMemo(boolean hide) {
        hideMemo = hide;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public CollectEquipAdapter setScanAction(ScanAction scanAction) {
        this.scanAction = scanAction;
        return this;
    }

    public void setTryOnEnabled(boolean enable) {
        tryOnEnabled = enable;
    }

    public void setCompactMode(boolean mode) {
        this.compactMode = mode;
    }

    /**
     * Opens the price-down dialog for one item, from the swipe menu or from the price tip.
     */
    private void showPriceRemindDialog(CollectEquip collectEquip) {

        if (thunderState != null) {
            Class[] cs = {CollectEquip.class};
            if (ThunderUtil.canDrop(new Object[]{collectEquip}, cs, this, thunderState, false, 22339)) {
                ThunderUtil.dropVoid(new Object[]{collectEquip}, cs, this, thunderState, false, 22339);
                return;
            }
        }

        ThunderUtil.canTrace(22339);
        CollectDialogs dialogs = new CollectDialogs(context, dataProvider);
        dialogs.showPriceDownDialog(collectEquip, new CollectDialogs.PriceCallback() {
            // Each anonymous callback has its own static Thunder field, checked in place of
            // thunderState.
            public static Thunder thunder;

            @Override
            public void onPriceSet(long remindful_price) {

                if (thunder != null) {
                    Class[] cs = {long.class};
                    if (ThunderUtil.canDrop(new Object[]{new Long(remindful_price)}, cs, this, thunder, false, 22383)) {
                        ThunderUtil.dropVoid(new Object[]{new Long(remindful_price)}, cs, this, thunder, false, 22383);
                        return;
                    }
                }

                ThunderUtil.canTrace(22383);
                // The new price is stored on the item itself, so the refresh below re-binds the
                // row with it. For example, a price above 0 makes the price-down tip visible.
                collectEquip.remindful_price = remindful_price;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the memo dialog. The result is written to item.memo, which bindHolder uses to fill and
     * show or hide the memo layout.
     */
    private void showMemoDialog(CollectEquip collectEquip) {

        if (thunderState != null) {
            Class[] cs = {CollectEquip.class};
            if (ThunderUtil.canDrop(new Object[]{collectEquip}, cs, this, thunderState, false, 22338)) {
                ThunderUtil.dropVoid(new Object[]{collectEquip}, cs, this, thunderState, false, 22338);
                return;
            }
        }

        ThunderUtil.canTrace(22338);
        CollectDialogs dialogs = new CollectDialogs(context, dataProvider);
        dialogs.showMemoDialog(collectEquip, new CollectDialogs.MemoCallback() {
            public static Thunder thunder;

            @Override
            public void onMemoSet(String memo) {

                if (thunder != null) {
                    Class[] cs = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{memo}, cs, this, thunder, false, 22382)) {
                        ThunderUtil.dropVoid(new Object[]{memo}, cs, this, thunder, false, 22382);
                        return;
                    }
                }

                ThunderUtil.canTrace(22382);
                collectEquip.memo = memo;
                // After the refresh, an empty memo hides layout_memo and a non-empty one shows it.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs when the memo text on a row is tapped: it logs MEMO_CLICK, then opens the same dialog
     * as the swipe menu's memo action.
     */
    private void onMemoClick(CollectEquip equip, View v) {

        if (thunderState != null) {
            Class[] cs = {CollectEquip.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{equip, v}, cs, this, thunderState, false, 22346)) {
                ThunderUtil.dropVoid(new Object[]{equip, v}, cs, this, thunderState, false, 22346);
                return;
            }
        }

        ThunderUtil.canTrace(22346);
        EventTracker.getInstance().trackEvent(v, ClickEvent.MEMO_CLICK);
        showMemoDialog(equip);
    }

    /**
     * Only reachable from a try-on button whose item is not already being tried. The try-on icon
     * is passed on so the listener gets the view as well as the equip.
     */
    private void onTryOnClick(CollectEquip equip, NewEquipHolder holder, View v) {

        if (thunderState != null) {
            Class[] cs = {CollectEquip.class, NewEquipHolder.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{equip, holder, v}, cs, this, thunderState, false, 22345)) {
                ThunderUtil.dropVoid(new Object[]{equip, holder, v}, cs, this, thunderState, false, 22345);
                return;
            }
        }

        ThunderUtil.canTrace(22345);
        // A clone of TRY_ON_BASE gets the order number, so the shared event constant is never
        // changed.
        BaseLogEvent event = ClickEvent.TRY_ON_BASE.clone();
        event.putString("game_ordersn", equip.game_ordersn);
        EventTracker.getInstance().trackEvent(v, event);
        if (actionListener != null) {
            actionListener.onTryOn(equip, holder.getTryOnIcon());
        }
    }

    /**
     * Returns null when "equip_list" is missing, because getString then throws JSONException,
     * which is only printed. Callers must be ready for a null list.
     */
    @SuppressLint("JSONGetValueError")
    @Override
    protected List<CollectEquip> parseItems(JSONObject result) {
        if (thunderState != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{result}, cs, this, thunderState, false, 22343)) {
                return (List) ThunderUtil.drop(new Object[]{result}, cs, this, thunderState, false, 22343);
            }
        }

        ThunderUtil.canTrace(22343);
        try {
            return JsonBundleUtils.parseList(result.getString("equip_list"), CollectEquip[].class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected CollectEquipHolder createHolder(View view) {
        if (thunderState != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunderState, false, 22342)) {
                return (CollectEquipHolder) ThunderUtil.drop(new Object[]{view}, cs, this, thunderState, false, 22342);
            }
        }

        ThunderUtil.canTrace(22342);
        CollectEquipHolder holder = new CollectEquipHolder(view);
        // The holder is stored as the view's tag, so code holding only the row view can get its
        // holder back with getTag.
        view.setTag(holder);
        return holder;
    }


    /**
     * Rebuilds a whole row: layout visibility first, then the price and selection state, then the
     * swipe actions, tips, memo, coupon and try-on button. Listeners are set again on every bind
     * because rows are reused, and they capture this item and position.
     */
    @Override
    public void bindHolder(final CollectEquipHolder holder, final int position, final CollectEquip item) {

        if (thunderState != null) {
            Class[] cs = {CollectEquipHolder.class, int.class, CollectEquip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), item}, cs, this, thunderState, false, 22337)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), item}, cs, this, thunderState, false, 22337);
                return;
            }
        }

        ThunderUtil.canTrace(22337);
        // True when the preference store's kind rule allows this item's kindid. It is used
        // together with tryOnEnabled to choose the layout.
        boolean tryOnAvailable = dataProvider.getPreferenceStore().kindRule.isKindAllowed(item.kindid);
        NewEquipHolder equipHolder = holder.getEquipHolder();

        if (compactMode) {
            holder.setShowCollectDescLayout(false);
            holder.collectDescLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the space of the extra layout, where GONE would remove it.
            equipHolder.equipExtraLayout.setVisibility(View.INVISIBLE);
        } else {
            // Statuses 0, 1, 4, 5, 6 and 7 may show the description layout, while any other status
            // always uses the plain layout. For example, status 3 with compactMode off gives
            // setShowCollectDescLayout(true) and both layouts GONE.
            switch (item.equip_status) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                    if (tryOnEnabled && tryOnAvailable) {
                        holder.setShowCollectDescLayout(false);

                        // For storage_type 3 both layouts are hidden even when try-on is on.
                        if (item.storage_type == 3) {
                            holder.collectDescLayout.setVisibility(View.GONE);
                            equipHolder.equipExtraLayout.setVisibility(View.GONE);
                        } else {
                            holder.collectDescLayout.setVisibility(View.VISIBLE);
                            equipHolder.equipExtraLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.setShowCollectDescLayout(true);
                        equipHolder.equipExtraLayout.setVisibility(View.GONE);
                        holder.collectDescLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    holder.setShowCollectDescLayout(true);
                    equipHolder.equipExtraLayout.setVisibility(View.GONE);
                    holder.collectDescLayout.setVisibility(View.GONE);
                    break;
            }
        }

        if(statusLogoEnabled){
            updateStatusLogo(holder, item);
        }
        
        holder.bindEquipInfo(context, item);

        // Must run after the visibility choice above: the promotion price and allowance tag are
        // set only when the description layout ended up VISIBLE.
        if (holder.collectDescLayout.getVisibility() == View.VISIBLE) {
            holder.setPriceWithPromotionTag(item, true, "", false);
            equipHolder.setPriceVisible(true);
            holder.setAllowanceTag(item);
        }

        // The selection indicator shows in selection mode or while swiping is locked, but a
        // checked state is only set in selection mode.
        holder.showSelected(selectionMode || swipeLocked);

        if (selectionMode) {
            holder.setSelected(selectedOrderSns.contains(item.game_ordersn));
        }

        final SwipeLayout swipeLayout = holder.mView.findViewById(R.id.swipe_layout);
        // A reused row may have been left swiped open, so it is closed at once before the new item
        // is shown.
        swipeLayout.quickClose();
        swipeLayout.setEnableSwipe(!swipeLocked);
        View layoutPriceRemind = holder.mView.findViewById(R.id.tv_price_remind);
        layoutPriceRemind.setVisibility(hidePriceRemind ? View.GONE : View.VISIBLE);
        // Closes the swipe menu and tells the listener, then still opens the adapter's own price
        // dialog. The listener cannot stop the dialog.
        layoutPriceRemind.setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {

                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22354)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22354);
                        return;
                    }
                }

                ThunderUtil.canTrace(22354);
                swipeLayout.close();
                if (actionListener != null) {
                    actionListener.onSetPriceRemind(item);
                }
                showPriceRemindDialog(item);
            }
        });

        View layoutMemo = holder.mView.findViewById(R.id.layout_set_memo);
        layoutMemo.setVisibility(hideMemo ? View.GONE : View.VISIBLE);
        // Logs MEMO_EDIT, closes the menu, tells the listener, then opens the memo dialog in that
        // order.
        layoutMemo.setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {

                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22331)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22331);
                        return;
                    }
                }

                ThunderUtil.canTrace(22331);
                EventTracker.getInstance().trackEvent(v, ClickEvent.MEMO_EDIT);
                swipeLayout.close();
                if (actionListener != null) {
                    actionListener.onSetMemo(item);
                }
                showMemoDialog(item);
            }
        });

        View layoutDelete = holder.mView.findViewById(R.id.layout_delete_collect);
        // Unlike the other actions, delete opens no dialog here. Removing the item is left
        // entirely to actionListener, and nothing happens when it is null.
        layoutDelete.setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {

                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22332)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22332);
                        return;
                    }
                }

                ThunderUtil.canTrace(22332);
                EventTracker.getInstance().trackEvent(v, ClickEvent.DELETE_COLLECT);
                swipeLayout.close();
                if (actionListener != null) {
                    actionListener.onDelete(item);
                }
            }
        });

        // Tapping the row body goes to itemClickListener with the position captured at bind time.
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {

                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22329)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22329);
                        return;
                    }
                }

                ThunderUtil.canTrace(22329);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, position, item);
                }
            }
        });

        priceDownTip = holder.mView.findViewById(R.id.tv_price_down_notify_tip);
        // The tip is shown only when remindful_price is above 0. A price of 0 hides it, though its
        // text is still set.
        priceDownTip.setVisibility(item.remindful_price > 0 ? View.VISIBLE : View.GONE);
        priceDownTip.setText(String.format("提醒价格￥%s", UrlUtils.formatSize(item.remindful_price)));
        // Tapping the tip opens the price dialog again, but unlike the swipe action it does not
        // call actionListener.
        priceDownTip.setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {

                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 22336)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 22336);
                        return;
                    }
                }

                ThunderUtil.canTrace(22336);
                CollectEquipAdapter.this.showPriceRemindDialog(item);
            }
        });

        holder.bindDetail(item);

        memoLayout = holder.mView.findViewById(R.id.layout_memo);
        memoText = holder.mView.findViewById(R.id.tv_collect_memo);
        memoText.setText(item.memo);
        // The memo row is hidden when item.memo is null or empty.
        memoLayout.setVisibility(TextUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);

        memoText.setOnClickListener(v -> onMemoClick(item, v));

        couponTips = holder.mView.findViewById(R.id.tv_coupon_tips);
        // The coupon tip is shown only when default_coupon exists and has a non-empty
        // display_name. Every other case hides it, so a reused row never keeps an earlier coupon.
        if (item.default_coupon != null) {
            if (!TextUtils.isEmpty(item.default_coupon.display_name)) {
                couponTips.setVisibility(View.VISIBLE);
                couponTips.setText(item.default_coupon.display_name);
            } else {
                couponTips.setVisibility(View.GONE);
            }
        } else {
            couponTips.setVisibility(View.GONE);
        }
        // Passed to the equip holder only when one was set through setScanAction.
        if (scanAction != null) {
            equipHolder.setScanAction(scanAction);
        }

        // The button needs item.canTryOn and a product other than clx. Otherwise it
        // is GONE.
        if (item.canTryOn(dataProvider.asProductFactory()) && !dataProvider.isClx()) {
            equipHolder.tryOnButton.setVisibility(View.VISIBLE);

            // shorten the name to leave room for the try-on button
            String name = equipHolder.nameText.getText().toString();
            // The name is capped at 60dp and cut to five characters, so a seven-character name
            // "ABCDEFG" becomes "ABCDE...". Names of five characters or fewer are kept.
            equipHolder.nameText.setMaxWidth(DisplayUtil.dpToPx(context, 60));
            if (name.length() > 5){
                equipHolder.nameText.setText(name.substring(0,5) + "...");
            }else {
                equipHolder.nameText.setText(equipHolder.nameText.getText());
            }

            // An item already being tried gets the unchecked style and no click listener, so
            // tapping it again does nothing.
            if (item.is_equip_trying) {
                equipHolder.tryOnButton.setText("已试穿");
                equipHolder.tryOnButton.setBackground(context.getDrawable(R.drawable.bg_btn_try_on_uncheck));
                equipHolder.tryOnButton.setTextColor(Color.parseColor("#4D6961F5"));
                equipHolder.tryOnButton.setOnClickListener(null);
            } else {
                equipHolder.tryOnButton.setText("+试穿");
                equipHolder.tryOnButton.setTextColor(Color.parseColor("#7C75F7"));
                equipHolder.tryOnButton.setBackground(context.getDrawable(R.drawable.bg_btn_try_on_check));
                // Only here is onTryOnClick wired, with the equip holder that owns the try-on
                // icon.
                equipHolder.tryOnButton.setOnClickListener(v -> onTryOnClick(item, equipHolder, v));
            }
        } else {
            equipHolder.tryOnButton.setVisibility(View.GONE);
        }
    }

    public void setStatusLogoEnabled(boolean statusLogoEnabled) {
        this.statusLogoEnabled = statusLogoEnabled;
    }

    /**
     * Static, so one value is shared by every CollectEquipAdapter, and every guard in this class
     * reads it.
     */
    public static com.netease.cbg.kylin.model.Thunder thunderState;

    /**
     * Checks run in order and the first match wins: invalid, then role price changed or split sale
     * after agent, then equip_status. By default the header is dimmed to 0.6 with the logo shown,
     * and only the price-change case and showNormalStatus set it back to full opacity.
     */
    private void updateStatusLogo(CollectEquipHolder holder, CollectEquip equip) {

        if (thunderState != null) {
            Class[] cs = {CollectEquipHolder.class, CollectEquip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, equip}, cs, this, thunderState, false, 22340)) {
                ThunderUtil.dropVoid(new Object[]{holder, equip}, cs, this, thunderState, false, 22340);
                return;
            }
        }

        ThunderUtil.canTrace(22340);
        holder.tvHeaderRight.setVisibility(View.GONE);
        holder.ivEquipStatusLogo.setVisibility(View.VISIBLE);
        holder.mView.findViewById(R.id.header_equip_list).setAlpha(.6f);

        if (equip.is_invalid) {
            //失效
            holder.ivEquipStatusLogo.setImageResource(R.drawable.icon_collect_equip_invalid);
        }

        else if (equip.isMainSplitRolePriceChanged() || SplitSaleAttributeKt.isRoleSplitSaleAfterAgent(equip)) {
            //角色价格变化
            holder.mView.findViewById(R.id.header_equip_list).setAlpha(1f);
            holder.ivEquipStatusLogo.setImageResource(R.drawable.icon_collect_equip_price_changed);
        }

        else {
            // Statuses 0, 1 and 7 show the down icon and 4, 5 and 6 the sold icon, with the header
            // kept dimmed. For example, status 3 with getIsDueOffsale() equal to 1 shows the down
            // icon, while any other status 3 or unlisted status goes to showNormalStatus.
            switch (equip.equip_status) {
                case 0:
                case 1:
                case 7:
                    holder.ivEquipStatusLogo.setImageResource(R.drawable.icon_collect_equip_down);
                    break;

                case 4:
                case 5:
                case 6:
                    //已出售
                    holder.ivEquipStatusLogo.setImageResource(R.drawable.icon_collect_equip_sell);
                    break;

                case 3:
                    if (equip.getIsDueOffsale() == 1) {
                        holder.ivEquipStatusLogo.setImageResource(R.drawable.icon_collect_equip_down);
                    } else {
                        showNormalStatus(holder);
                    }
                    break;

                default:
                    showNormalStatus(holder);
                    break;
            }
        }
    }

    /**
     * Undoes what updateStatusLogo set: the right header text comes back, the logo is hidden and
     * the header returns to full opacity.
     */
    private void showNormalStatus(CollectEquipHolder holder){
        if (thunderState != null) {
            Class[] cs = {CollectEquipHolder.class};
            if(ThunderUtil.canDrop(new Object[]{holder} , cs , this , thunderState , false , 22341)){
                ThunderUtil.dropVoid(new Object[]{holder} , cs , this , thunderState , false , 22341);
                return;
            }
        }
        ThunderUtil.canTrace(22341);

        holder.tvHeaderRight.setVisibility(View.VISIBLE);
        holder.ivEquipStatusLogo.setVisibility(View.GONE);
        holder.mView.findViewById(R.id.header_equip_list).setAlpha(1f);
    }

    public interface ItemClickListener {
        void onItemClick(CollectEquipHolder holder, int position, CollectEquip equip);
    }

    /**
     * For price remind and memo, these are called before the adapter opens its own dialog.
     * onDelete is the only handling a delete gets.
     */
    public interface CollectActionListener {
        void onDelete(final Equip equip);

        void onSetPriceRemind(final Equip equip);

        void onSetMemo(final Equip equip);

        void onTryOn(Equip equip, ImageView tryOnIcon);
    }
}
