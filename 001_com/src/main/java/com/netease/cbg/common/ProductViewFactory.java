/*
 * Keeps three static registries that map a product identifier string to a creator callback, and
 * builds view holders or header helpers by looking that identifier up. The static initializer
 * registers equip-item creators for four identifiers. Header and role creators exist only after
 * addEquipInfoHeaderCreator or addRoleItemCreator has been called. Each create method returns null
 * when no creator is registered, so callers either ask checkCreateEquipItemView first or test the
 * result. Every method first offers the call to ThunderUtil when the static thunder field is set,
 * and skips its own body if ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.common;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.product.f7.F7EquipViewHolder;
import com.netease.cbg.product.lh.LhEquipViewHolder;
import com.netease.cbg.product.stzb.StzbEquipViewHolderV2;
import com.netease.cbg.product.yys.YysEquipViewHolderV2;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper;
import com.netease.cbg.viewholder.RoleInfoViewHolder;

import java.util.HashMap;

public class ProductViewFactory {
    /**
     * Null until assigned elsewhere; while it is null, every static method here runs its own body
     * and never consults ThunderUtil.
     */
    public static Thunder thunder;

    /**
     * Keyed by product identifier. A later add with the same key replaces the earlier creator,
     * because HashMap.put overwrites.
     */
    public static HashMap<String, EquipItemCreator> sEquipItemCreatorMap = new HashMap<>();

    public static HashMap<String, EquipInfoHeaderCreator> sEquipInfoHeaderCreatorMap = new HashMap<>();

    /**
     * Holds RoleItemInfoCreator instances despite the Header in its name; it is filled only
     * through addRoleItemCreator and read only by createRoleInfoHeaderView.
     */
    public static HashMap<String, RoleItemInfoCreator> sRoleInfoHeaderCreatorMap = new HashMap<>();

    static {
        // Runs once, when the class is first initialized, so these four identifiers are registered
        // before any lookup can happen. Each anonymous creator does nothing more than wrap the
        // given parent in a new product-specific holder.
        addEquipItemCreator("stzb", new EquipItemCreator() {
            // Each anonymous creator carries its own static thunder field, separate from the outer
            // class's, so a diversion can be switched on for one creator alone.
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder create(ViewGroup root) {
                // Instance methods pass this and false to canDrop and drop, whereas the class's
                // static methods pass null and true.
                if (thunder != null) {
                    Class[] paramsType = {ViewGroup.class};
                    if (ThunderUtil.canDrop(new Object[]{root}, paramsType, this, thunder, false, 1646)) return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{root}, paramsType, this, thunder, false, 1646);
                }
                return new StzbEquipViewHolderV2(root);
            }

        });
        addEquipItemCreator("yys", new EquipItemCreator() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder create(ViewGroup root) {
                if (thunder != null) {
                    Class[] paramsType = {ViewGroup.class};
                    if (ThunderUtil.canDrop(new Object[]{root}, paramsType, this, thunder, false, 1647)) return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{root}, paramsType, this, thunder, false, 1647);
                }
                return new YysEquipViewHolderV2(root);
            }
        });
        addEquipItemCreator("lh", new EquipItemCreator() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder create(ViewGroup root) {
                if (thunder != null) {
                    Class[] paramsType = {ViewGroup.class};
                    if (ThunderUtil.canDrop(new Object[]{root}, paramsType, this, thunder, false, 1648)) return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{root}, paramsType, this, thunder, false, 1648);
                }
                return new LhEquipViewHolder(root);
            }
        });
        addEquipItemCreator("f7", new EquipItemCreator() {
            public static Thunder thunder;

            @Override
            public BaseEquipViewHolder create(ViewGroup root) {
                if (thunder != null) {
                    Class[] paramsType = {ViewGroup.class};
                    if (ThunderUtil.canDrop(new Object[]{root}, paramsType, this, thunder, false, 1649)) return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{root}, paramsType, this, thunder, false, 1649);
                }
                return new F7EquipViewHolder(root);
            }
        });
    }


    /**
     * Example: createEquipItemView("yys", parent) finds the creator registered in the static block
     * and returns new YysEquipViewHolderV2(parent). An identifier with no entry, null included,
     * returns null.
     */
    public static BaseEquipViewHolder createEquipItemView(String productIdentifier, ViewGroup root) {
        if (thunder != null) {
            Class[] paramsType = {String.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier, root}, paramsType, null, thunder, true, 1650)) {
                return (BaseEquipViewHolder) ThunderUtil.drop(new Object[]{productIdentifier, root}, paramsType, null, thunder, true, 1650);
            }
        }
        if (sEquipItemCreatorMap.containsKey(productIdentifier)) {
            return sEquipItemCreatorMap.get(productIdentifier).create(root);
        }
        return null;
    }

    /**
     * Reports whether createEquipItemView would find a creator for the identifier, without
     * building anything.
     */
    public static boolean checkCreateEquipItemView(String productIdentifier) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier}, paramsType, null, thunder, true, 1651)) {
                return (boolean) ThunderUtil.drop(new Object[]{productIdentifier}, paramsType, null, thunder, true, 1651);
            }
        }
        return sEquipItemCreatorMap.containsKey(productIdentifier);
    }

    /**
     * Takes the activity as well as the root because EquipInfoHeaderCreator.create needs both.
     * Nothing in the static block fills this map, so it returns null until
     * addEquipInfoHeaderCreator has registered the identifier.
     */
    public static EquipInfoHeaderViewHelper createEquipInfoHeaderView(CbgBaseActivity activity, String productIdentifier, View root) {
        if (thunder != null) {
            Class[] paramsType = {CbgBaseActivity.class, String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{activity, productIdentifier, root}, paramsType, null, thunder, true, 1652)) {
                return (EquipInfoHeaderViewHelper) ThunderUtil.drop(new Object[]{activity, productIdentifier, root}, paramsType, null, thunder, true, 1652);
            }
        }
        if (sEquipInfoHeaderCreatorMap.containsKey(productIdentifier)) {
            return sEquipInfoHeaderCreatorMap.get(productIdentifier).create(activity, root);
        }
        return null;
    }
    /**
     * Looks the identifier up in sRoleInfoHeaderCreatorMap and passes only the root view on;
     * returns null when no role creator was added.
     */
    public static RoleInfoViewHolder createRoleInfoHeaderView(String productIdentifier, View root) {
        if (thunder != null) {
            Class[] paramsType = {String.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier, root}, paramsType, null, thunder, true, 1653)) {
                return (RoleInfoViewHolder) ThunderUtil.drop(new Object[]{productIdentifier, root}, paramsType, null, thunder, true, 1653);
            }
        }
        if (sRoleInfoHeaderCreatorMap.containsKey(productIdentifier)) {
            return sRoleInfoHeaderCreatorMap.get(productIdentifier).create(root);
        }
        return null;
    }

    /**
     * A plain put: registering twice for one identifier keeps only the last creator, and a null
     * creator is stored as it is.
     */
    public static void addEquipInfoHeaderCreator(String productIdentifier, EquipInfoHeaderCreator creator) {
        if (thunder != null) {
            Class[] paramsType = {String.class, EquipInfoHeaderCreator.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1654)) {
                ThunderUtil.dropVoid(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1654);
                return;
            }
        }
        sEquipInfoHeaderCreatorMap.put(productIdentifier, creator);
    }

    /**
     * Also called from the static initializer. During class initialization thunder is still null,
     * so the four built-in registrations always go straight into the map.
     */
    public static void addEquipItemCreator(String productIdentifier, EquipItemCreator creator) {
        if (thunder != null) {
            Class[] paramsType = {String.class, EquipItemCreator.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1655)) {
                ThunderUtil.dropVoid(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1655);
                return;
            }
        }
        sEquipItemCreatorMap.put(productIdentifier, creator);
    }
    public static void addRoleItemCreator(String productIdentifier, RoleItemInfoCreator creator) {
        if (thunder != null) {
            Class[] paramsType = {String.class, RoleItemInfoCreator.class};
            if (ThunderUtil.canDrop(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1656)) {
                ThunderUtil.dropVoid(new Object[]{productIdentifier, creator}, paramsType, null, thunder, true, 1656);
                return;
            }
        }
        sRoleInfoHeaderCreatorMap.put(productIdentifier, creator);
    }

    /**
     * Implemented once per product; create receives the parent ViewGroup that was passed to
     * createEquipItemView.
     */
    public interface EquipItemCreator {
        BaseEquipViewHolder create(ViewGroup root);
    }

    public interface EquipInfoHeaderCreator {
        EquipInfoHeaderViewHelper create(CbgBaseActivity activity, View root);
    }
    public interface RoleItemInfoCreator {
        RoleInfoViewHolder create(View root);
    }

}
