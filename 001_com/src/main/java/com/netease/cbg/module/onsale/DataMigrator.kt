/*
 * Hides ("folds") configured sale-form items and can show them again. The constructor reads a list
 * of fold keys from the product's onsale fold config. Callers register keyed views with
 * registerFoldView and holders with registerHolder, call applyFold to hide the visible ones whose
 * key is listed, and call restore to show everything that was hidden. Views and holders registered
 * after applyFold stay visible until applyFold runs again. When thunder is set and
 * ThunderUtil.canDrop accepts a call, each method returns the result of ThunderUtil.drop or
 * dropVoid instead of running its own body.
 */
package com.netease.cbg.module.onsale

import android.view.View
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import dranera.MainThreadErrorCatcher

class DataMigrator(productFactory: ProductFactory) {

    /**
     * A set, so registering the same holder twice keeps one entry; applyFold walks it to find
     * holders to hide.
     */
    private val holders = mutableSetOf<BaseOnSaleViewHolder>()
    /**
     * One view per fold key; registering a second view under a key replaces the first, and
     * applyFold then no longer touches the first.
     */
    private val foldViews = hashMapOf<String, View>()
    /**
     * Holds only views that applyFold switched from VISIBLE to GONE, so restore never reveals a
     * view that was already hidden beforehand.
     */
    private val hiddenViews = mutableSetOf<View>()
    /**
     * Holders hidden by applyFold or handed in through addHiddenHolder; each one gets unfold() in
     * restore.
     */
    private val hiddenHolders = mutableSetOf<BaseOnSaleViewHolder>()
    private val foldItems = mutableListOf<String>()
    /**
     * True only when the constructor loaded a non-empty key list; restore clears it for good, and
     * after that applyFold and isFoldItem return false.
     */
    private var folded = false

    companion object {
        @JvmField var thunder: Thunder? = null
    }

    init {
        val advertise = productFactory.configLoader.onsaleFoldItemConfig.getFirstAdvertise()
        if (advertise != null) {
            try {
                // The config value is a JSON string array of fold keys; when it is missing or
                // empty, nothing is folded.
                val foldItemsConfig = advertise.extraConfig.optString("default_fold_items")
                if (!foldItemsConfig.isNullOrEmpty()) {
                    val list = JsonBundleUtils.parseList(foldItemsConfig, Array<String>::class.java)
                    foldItems.addAll(list)
                    folded = foldItems.isNotEmpty()
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }

    private fun hasFoldItems(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9448)) {
            return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 9448) as Boolean
        }
        ThunderUtil.canTrace(9448)
        return foldItems.isNotEmpty()
    }

    fun addHiddenHolder(baseOnSaleViewHolder: BaseOnSaleViewHolder) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(BaseOnSaleViewHolder::class.java)
            if (ThunderUtil.canDrop(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9451)) {
                ThunderUtil.dropVoid(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9451)
                return
            }
        }
        ThunderUtil.canTrace(9451)
        hiddenHolders.add(baseOnSaleViewHolder)
    }

    fun registerFoldView(key: String, view: View?) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(String::class.java, View::class.java)
            if (ThunderUtil.canDrop(arrayOf(key, view), argumentTypes, this, thunder, false, 9449)) {
                ThunderUtil.dropVoid(arrayOf(key, view), argumentTypes, this, thunder, false, 9449)
                return
            }
        }
        ThunderUtil.canTrace(9449)
        view ?: return
        foldViews[key] = view
    }

    fun registerHolder(baseOnSaleViewHolder: BaseOnSaleViewHolder) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(BaseOnSaleViewHolder::class.java)
            if (ThunderUtil.canDrop(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9450)) {
                ThunderUtil.dropVoid(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9450)
                return
            }
        }
        ThunderUtil.canTrace(9450)
        // The holder gets a back-reference to this migrator before it is tracked.
        baseOnSaleViewHolder.setDataMigrator(this)
        holders.add(baseOnSaleViewHolder)
    }

    fun applyFold(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9455)) {
            return ThunderUtil.drop(emptyArray<Any>(), null, this, thunder, false, 9455) as Boolean
        }
        ThunderUtil.canTrace(9455)
        if (!folded || !hasFoldItems()) {
            return false
        }
        LogHelper.log("OnSaleFoldItemHelper", "checkFold")
        // Example: with fold keys ["price"] and views registered under "price" (visible) and
        // "desc", only the "price" view becomes GONE and is recorded.
        for (key in foldViews.keys) {
            val view = foldViews[key] ?: continue
            if (foldItems.contains(key)) {
                if (view.visibility == View.VISIBLE) {
                    view.visibility = View.GONE
                    hiddenViews.add(view)
                }
            }
        }
        for (holder in holders) {
            val key = holder.getFoldKey()
            // Holders are left alone if their key is empty, if their key is not listed, or if they
            // are not currently showing.
            if (key.isNotEmpty() && foldItems.contains(key) && holder.isShowing()) {
                holder.setItemVisibility(View.GONE)
                hiddenHolders.add(holder)
            }
        }
        // Holders added earlier through addHiddenHolder count too, so this can return true even
        // when this call hid nothing.
        return hiddenHolders.isNotEmpty() || hiddenViews.isNotEmpty()
    }

    fun isViewHidden(view: View?): Boolean {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf(view), argumentTypes, this, thunder, false, 9454)) {
                return ThunderUtil.drop(arrayOf(view), argumentTypes, this, thunder, false, 9454) as Boolean
            }
        }
        ThunderUtil.canTrace(9454)
        view ?: return false
        return hiddenViews.contains(view)
    }

    fun isFoldItem(key: String): Boolean {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf(key), argumentTypes, this, thunder, false, 9453)) {
                return ThunderUtil.drop(arrayOf(key), argumentTypes, this, thunder, false, 9453) as Boolean
            }
        }
        ThunderUtil.canTrace(9453)
        return folded && foldItems.contains(key)
    }

    fun restore() {
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 9456)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder, false, 9456)
            return
        }
        ThunderUtil.canTrace(9456)
        hiddenHolders.forEach {
            it.unfold()
        }
        hiddenViews.forEach {
            it.visibility = View.VISIBLE
        }
        hiddenViews.clear()
        hiddenHolders.clear()
        folded = false
    }

    fun removeHiddenHolder(baseOnSaleViewHolder: BaseOnSaleViewHolder) {
        if (thunder != null) {
            val argumentTypes = arrayOf<Class<*>>(BaseOnSaleViewHolder::class.java)
            if (ThunderUtil.canDrop(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9452)) {
                ThunderUtil.dropVoid(arrayOf(baseOnSaleViewHolder), argumentTypes, this, thunder, false, 9452)
                return
            }
        }
        ThunderUtil.canTrace(9452)
        // A removed holder is no longer unfolded by restore.
        hiddenHolders.remove(baseOnSaleViewHolder)
    }
}
