/*
 * Loads equipment search keys from the bundled asset app_equip_name.json and filters them against
 * a typed keyword. The constructor calls onStart at once, which parses the asset and indexes the
 * keys by name. Later onStart calls return early while any keys are held. search runs the
 * filtering on a pooled worker thread and posts the matched list back to the main thread for
 * resultListener. It uses the inherited loaded flag so that only one search runs at a time.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbgbase.common.ThreadPoolManager;
import com.netease.cbgbase.utils.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipNameSearchLoader extends ProductSearchBase {
    public static Thunder thunder;

    private final Map<String, EquipSearchKey> keysByName = new HashMap<>();
    private List<EquipSearchKey> searchKeys = new ArrayList<>();

    public EquipNameSearchLoader(ProductContext productContext) {
        super(productContext);
        onStart();
    }

    @Override
    public synchronized void onStart() {
        // When the static hook is set and ThunderUtil accepts this call, the arguments go to
        // ThunderUtil and the body below is skipped; the same guard opens every method here, each
        // with its own id.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17085)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17085);
            return;
        }
        ThunderUtil.canTrace(17085);
        // A successful load is never repeated, so map entries are not duplicated; an empty list
        // counts as not loaded, so the asset is read again.
        if (searchKeys != null && searchKeys.size() > 0) {
            return;
        }
        try {
            // The whole asset is parsed on the calling thread, which on first load is the
            // constructor's thread.
            searchKeys = EquipSearchKey.parseList(productFactory.readAssetJson("app_equip_name.json"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // A later key with the same name replaces the earlier one in keysByName, while searchKeys
        // keeps both.
        for (EquipSearchKey key : searchKeys) {
            keysByName.put(key.name, key);
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void search(final String keyword, HashMap<String, String> params) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{keyword, params}, new Class[]{String.class, HashMap.class}, this, thunder, false, 17088)) {
            ThunderUtil.dropVoid(new Object[]{keyword, params}, new Class[]{String.class, HashMap.class}, this, thunder, false, 17088);
            return;
        }
        ThunderUtil.canTrace(17088);
        // A keyword that arrives while a search is still running is dropped, not queued, so the
        // listener only gets results for the earlier keyword.
        if (loaded) {
            return;
        }
        loaded = true;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16264)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16264);
                    return;
                }
                ThunderUtil.canTrace(16264);
                final List<SearchKeyword> list = matchKeys(keyword);
                ThreadUtils.getMainHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16630)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16630);
                            return;
                        }
                        ThunderUtil.canTrace(16630);
                        if (resultListener != null) {
                            resultListener.onResult(list);
                        }
                    }
                });
                // The flag is cleared on the worker right after posting, so a new search may start
                // before the listener has received this result.
                loaded = false;
            }
        });
    }

    public List<SearchKeyword> matchKeys(String keyword) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{keyword}, new Class[]{String.class}, this, thunder, false, 17086)) {
            return (List) ThunderUtil.drop(new Object[]{keyword}, new Class[]{String.class}, this, thunder, false, 17086);
        } else {
            ThunderUtil.canTrace(17086);
            List<SearchKeyword> list = new ArrayList<>();
            // Matches keep the order of the asset list; no match gives an empty list, never null.
            for (EquipSearchKey key : searchKeys) {
                if (key.match(keyword)) {
                    list.add(key);
                }
            }
            return list;
        }
    }
}
