/*
 * Routes per-product equipment rendering through three static maps keyed by product string. One
 * holds factories that build list view holders, one holds factories that build info header
 * helpers, and one holds listeners that callers notify with a holder of a given kind. The static
 * initializer fills the view holder and listener maps for a fixed set of products when the class
 * is first used; header helper factories come only from registerHeaderHelperFactory. For unknown
 * products, createViewHolder falls back to a generic inflated row, createHeaderHelper returns
 * null, and each notify method does nothing. All three maps are plain HashMaps shared by every
 * caller.
 */
package com.netease.cbg.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.fragments.FavorFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.dream.DreamEquipViewHolder;
import com.netease.cbg.product.hp.HpEquipViewHolder;
import com.netease.cbg.product.hy.HyEquipViewHolder;
import com.netease.cbg.product.id5.Id5EquipViewHolder;
import com.netease.cbg.product.ldxy.LdxyEquipViewHolder;
import com.netease.cbg.product.lglr.LglrEquipViewHolder;
import com.netease.cbg.product.lh.LhEquipViewHolder;
import com.netease.cbg.product.pes.PesEquipViewHolder;
import com.netease.cbg.product.qmx.QmxEquipViewHolder;
import com.netease.cbg.product.sd.SdEquipViewHolder;
import com.netease.cbg.product.stzb.StzbEquipViewHolderV2;
import com.netease.cbg.product.tx3.Tx3AndTianxia2EquipHolderStyleDecorator;
import com.netease.cbg.product.yys.YysEquipViewHolderV2;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipBargainViewHolder;
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper;
import com.netease.cbg.viewholder.EquipSaleViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbg.viewholder.OrderViewHolder;
import com.netease.cbg.viewholder.PartyEquipViewHolder;
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleHolder;

import partystyle.PartyEquipStyleDecorator;
import stzbstyle.StzbEquipStyleDecorator;
import x3style.X3EquipStyleDecorator;
import cyrorel.EquipTimeLockIcon;

import java.util.HashMap;

public class EquipViewHolderFactory {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;
    /**
     * Maps a product string to the factory that builds its list item holder; a later registration
     * for the same product replaces the earlier one, and isRegistered and hasViewHolderFactory
     * read only this map.
     */
    public static HashMap<String, ViewHolderFactory> viewHolderFactories = new HashMap<>();
    /**
     * Nothing in the static initializer adds to this map, so it starts empty and entries come only
     * from registerHeaderHelperFactory.
     */
    public static HashMap<String, HeaderHelperFactory> headerHelperFactories = new HashMap<>();

    /**
     * Implemented below both by anonymous classes and by constructor references such as
     * HyEquipViewHolder::new, whose constructor accepts the parent ViewGroup.
     */
    public interface ViewHolderFactory {
        BaseEquipViewHolder createViewHolder(ViewGroup parent);
    }

    /**
     * createHeaderHelper sets a ProductContext on whatever this returns, so an implementation must
     * not return null.
     */
    public interface HeaderHelperFactory {
        EquipInfoHeaderViewHelper createHeaderHelper(CbgBaseActivity activity, View parent);
    }

    // ================================================================================
    // ==== Product Event Listener
    // ================================================================================

    public interface EquipEventListener {
        /**
         * Each bind method is invoked by the notify method with the same suffix, for the listener
         * registered under the product passed to it; one listener object handles all seven holder
         * kinds.
         */
        void bindInfoHeader(EquipInfoHeaderViewHelper helper);

        void bindBargain(EquipBargainViewHolder helper);

        void bindOrder(OrderViewHolder helper);

        void bindEquip(EquipViewHolder helper);

        void bindFavor(FavorFragment.MyFavorEquipHolder helper);

        void bindHome(HomeEquipNewStyleHolder helper);

        void bindSale(EquipSaleViewHolder helper);
    }

    public static void notifyInfoHeader(String product, EquipInfoHeaderViewHelper helper) {
        // When the static hook is set and ThunderUtil accepts the call, the arguments go to
        // ThunderUtil and the body below is skipped; the same guard opens every method with a body
        // in this class, each with its own numeric id.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, EquipInfoHeaderViewHelper.class}, null, thunder, true, 16926)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, EquipInfoHeaderViewHelper.class}, null, thunder, true, 16926);
            return;
        }
        ThunderUtil.canTrace(16926);
        // A product without a listener is skipped silently, so callers may notify for any product
        // without checking first.
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindInfoHeader(helper);
        }
    }

    public static void notifyBargain(String product, EquipBargainViewHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, EquipBargainViewHolder.class}, null, thunder, true, 16922)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, EquipBargainViewHolder.class}, null, thunder, true, 16922);
            return;
        }
        ThunderUtil.canTrace(16922);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindBargain(helper);
        }
    }

    public static void notifyOrder(String product, OrderViewHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, OrderViewHolder.class}, null, thunder, true, 16924)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, OrderViewHolder.class}, null, thunder, true, 16924);
            return;
        }
        ThunderUtil.canTrace(16924);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindOrder(helper);
        }
    }

    public static void notifyEquip(String product, EquipViewHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, EquipViewHolder.class}, null, thunder, true, 16920)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, EquipViewHolder.class}, null, thunder, true, 16920);
            return;
        }
        ThunderUtil.canTrace(16920);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindEquip(helper);
        }
    }

    public static void notifyFavor(String product, FavorFragment.MyFavorEquipHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, FavorFragment.MyFavorEquipHolder.class}, null, thunder, true, 16923)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, FavorFragment.MyFavorEquipHolder.class}, null, thunder, true, 16923);
            return;
        }
        ThunderUtil.canTrace(16923);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindFavor(helper);
        }
    }

    public static void notifyHome(String product, HomeEquipNewStyleHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, HomeEquipNewStyleHolder.class}, null, thunder, true, 16921)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, HomeEquipNewStyleHolder.class}, null, thunder, true, 16921);
            return;
        }
        ThunderUtil.canTrace(16921);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindHome(helper);
        }
    }

    public static void notifySale(String product, EquipSaleViewHolder helper) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, helper}, new Class[]{String.class, EquipSaleViewHolder.class}, null, thunder, true, 16925)) {
            ThunderUtil.dropVoid(new Object[]{product, helper}, new Class[]{String.class, EquipSaleViewHolder.class}, null, thunder, true, 16925);
            return;
        }
        ThunderUtil.canTrace(16925);
        if (eventListeners.containsKey(product)) {
            eventListeners.get(product).bindSale(helper);
        }
    }

    /**
     * This field must stay above the static block, because static initializers run in source
     * order; if it were declared below the block, registerEventListener would meet a null map
     * there.
     */
    public static HashMap<String, EquipEventListener> eventListeners = new HashMap<>();

    public static void registerEventListener(String product, EquipEventListener listener) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, listener}, new Class[]{String.class, EquipEventListener.class}, null, thunder, true, 16931)) {
            ThunderUtil.dropVoid(new Object[]{product, listener}, new Class[]{String.class, EquipEventListener.class}, null, thunder, true, 16931);
            return;
        }
        ThunderUtil.canTrace(16931);
        // Replaces any listener already held for the product; each product has at most one
        // listener, not a list.
        eventListeners.put(product, listener);
    }

    public static void registerHeaderHelperFactory(String product, HeaderHelperFactory factory) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, factory}, new Class[]{String.class, HeaderHelperFactory.class}, null, thunder, true, 16929)) {
            ThunderUtil.dropVoid(new Object[]{product, factory}, new Class[]{String.class, HeaderHelperFactory.class}, null, thunder, true, 16929);
            return;
        }
        ThunderUtil.canTrace(16929);
        headerHelperFactories.put(product, factory);
    }

    public static void registerViewHolderFactory(String product, ViewHolderFactory factory) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, factory}, new Class[]{String.class, ViewHolderFactory.class}, null, thunder, true, 16930)) {
            ThunderUtil.dropVoid(new Object[]{product, factory}, new Class[]{String.class, ViewHolderFactory.class}, null, thunder, true, 16930);
            return;
        }
        ThunderUtil.canTrace(16930);
        // Registering a product that the static block already set up, such as "stzb", replaces its
        // default factory.
        viewHolderFactories.put(product, factory);
    }

    static {
        // Runs once, on first use of the class; the first four products use anonymous factories
        // that carry the hook guard, and the later ones pass constructor references with no guard.
        registerViewHolderFactory("stzb", new ViewHolderFactory() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder createViewHolder(ViewGroup parent) {
                // Inside these anonymous factories the guard reads the factory's own static
                // thunder field, not the outer class's, so each factory can be hooked on its own.
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16515)) {
                    return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16515);
                } else {
                    ThunderUtil.canTrace(16515);
                    return new StzbEquipViewHolderV2(parent);
                }
            }
        });

        registerViewHolderFactory("yys", new ViewHolderFactory() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder createViewHolder(ViewGroup parent) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16586)) {
                    return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16586);
                } else {
                    ThunderUtil.canTrace(16586);
                    return new YysEquipViewHolderV2(parent);
                }
            }
        });

        registerViewHolderFactory("lh", new ViewHolderFactory() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder createViewHolder(ViewGroup parent) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16905)) {
                    return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16905);
                } else {
                    ThunderUtil.canTrace(16905);
                    return new LhEquipViewHolder(parent);
                }
            }
        });

        registerViewHolderFactory("sd", new ViewHolderFactory() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder createViewHolder(ViewGroup parent) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16942)) {
                    return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{parent}, new Class[]{ViewGroup.class}, this, thunder, false, 16942);
                } else {
                    ThunderUtil.canTrace(16942);
                    return new SdEquipViewHolder(parent);
                }
            }
        });

        // Each call through a constructor reference builds a new holder with no hook check.
        registerViewHolderFactory("hy", HyEquipViewHolder::new);

        registerViewHolderFactory("hp", HpEquipViewHolder::new);

        registerViewHolderFactory("dream", DreamEquipViewHolder::new);

        registerViewHolderFactory("lglr", LglrEquipViewHolder::new);

        // "party" and "stzb" appear both here and in the listener list below, so their holders
        // come from their own factory and their notify calls also reach a listener.
        registerViewHolderFactory("party", PartyEquipViewHolder::new);

        registerViewHolderFactory("pes", PesEquipViewHolder::new);

        registerViewHolderFactory("qmx", QmxEquipViewHolder::new);

        registerViewHolderFactory("ldxy", LdxyEquipViewHolder::new);

        registerViewHolderFactory("id5", Id5EquipViewHolder::new);

        // Listeners go only into eventListeners, so a product such as "xy2" or "x3" that has a
        // listener but no factory gets the generic holder from createViewHolder, and isRegistered
        // reports false for it.
        registerEventListener("xy2", new com.netease.cbg.product.xy2.EquipItemStyler());
        registerEventListener("yjwujian", new com.netease.cbg.product.yjwujian.YjWuJianQualityHelper());
        // "tx2" and "tianxia2" each get a separate instance of the same decorator class, so state
        // held in one instance is not seen by the other.
        registerEventListener("tx2", new Tx3AndTianxia2EquipHolderStyleDecorator());
        registerEventListener("tianxia2", new Tx3AndTianxia2EquipHolderStyleDecorator());
        registerEventListener("stzb", new StzbEquipStyleDecorator());
        registerEventListener("xy3", new EquipTimeLockIcon());
        registerEventListener("x3", new X3EquipStyleDecorator());
        registerEventListener("party", new PartyEquipStyleDecorator());
    }

    // ================================================================================
    // ==== Helpers
    // ================================================================================

    public static EquipInfoHeaderViewHelper createHeaderHelper(CbgBaseActivity activity, String product, View parent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity, product, parent}, new Class[]{CbgBaseActivity.class, String.class, View.class}, null, thunder, true, 16928)) {
            return (EquipInfoHeaderViewHelper) ThunderUtil.drop(new Object[]{activity, product, parent}, new Class[]{CbgBaseActivity.class, String.class, View.class}, null, thunder, true, 16928);
        } else {
            ThunderUtil.canTrace(16928);
            // A known product gets a helper with a ProductContext from
            // ProductContext.getOrCreateFactory set before it is returned; an unknown product gets
            // null, so callers must check the result.
            if (headerHelperFactories.containsKey(product)) {
                EquipInfoHeaderViewHelper helper = headerHelperFactories.get(product).createHeaderHelper(activity, parent);
                helper.setProductContext(ProductContext.getOrCreateFactory(product));
                return helper;
            } else {
                return null;
            }
        }
    }

    public static BaseEquipViewHolder createViewHolder(String product, ViewGroup parent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product, parent}, new Class[]{String.class, ViewGroup.class}, null, thunder, true, 16918)) {
            return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{product, parent}, new Class[]{String.class, ViewGroup.class}, null, thunder, true, 16918);
        } else {
            ThunderUtil.canTrace(16918);
            // For example, "hy" goes to its registered factory, while "xy2" has no factory and
            // falls through to the generic equip_list_item row.
            if (viewHolderFactories.containsKey(product)) {
                return viewHolderFactories.get(product).createViewHolder(parent);
            } else {
                // Passing false inflates the row with the parent's layout params but leaves
                // attaching it to the caller; EquipViewHolder.createFromView then wraps the
                // inflated view.
                return EquipViewHolder.createFromView(LayoutInflater.from(parent.getContext()).inflate(R.layout.equip_list_item, parent, false));
            }
        }
    }

    public static boolean isRegistered(String product) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product}, new Class[]{String.class}, null, thunder, true, 16927)) {
            return (boolean) ThunderUtil.drop(new Object[]{product}, new Class[]{String.class}, null, thunder, true, 16927);
        } else {
            ThunderUtil.canTrace(16927);
            // Checks only the view holder map, the same test hasViewHolderFactory makes, so a
            // product with only a listener or a header factory reports false.
            return viewHolderFactories.containsKey(product);
        }
    }

    public static boolean hasViewHolderFactory(String product) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{product}, new Class[]{String.class}, null, thunder, true, 16919)) {
            return (boolean) ThunderUtil.drop(new Object[]{product}, new Class[]{String.class}, null, thunder, true, 16919);
        } else {
            ThunderUtil.canTrace(16919);
            return viewHolderFactories.containsKey(product);
        }
    }
}
