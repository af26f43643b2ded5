/*
 * Loads a list of equip search keys once, from the current product's app_equip_name.json, and
 * answers keyword lookups against that list. search filters the list on a pool thread and posts
 * the matches to mOnSearchCallback on the UI thread. It uses the inherited mIsSearching flag to
 * drop any request that arrives while another is running. getKeyByWord resolves an exact name
 * through a map built alongside the list, and each method can be handed to ThunderUtil when the
 * static thunder field is set.
 */
package com.netease.cbg.common;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.HandlerUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManager extends KeywordSearchHelper {
    public static Thunder thunder;
    /**
     * Name-to-key index filled from keyList in load; when two entries share a name, the later one
     * in the list wins.
     */
    private Map<String, EquipSearchKey> keyMap = new HashMap<>();
    private List<EquipSearchKey> keyList = new ArrayList<>();

    public SearchManager(ProductFactory factory) {
        super(factory);
        // load runs inside the constructor, so the config file is read on whichever thread creates
        // the manager.
        load();
    }

    @Override
    public synchronized void load() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1665)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1665);
            return;
        }
        // A list that is already filled makes load a no-op, so repeated calls do not read the file
        // again. An empty parse result leaves the list empty, and the next call tries again.
        if (keyList != null && keyList.size() > 0) {
            return;
        }

        try {
            keyList = EquipSearchKey.parseList(ProductFactory.getCurrent().readConfigFile("app_equip_name.json"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        for (EquipSearchKey keyData : keyList) {
            keyMap.put(keyData.name, keyData);
        }
    }

    /**
     * A linear scan in list order. EquipSearchKey.match decides what counts as a hit; with no hits
     * the result is an empty list, never null.
     */
    public List<EquipSearchKey> searchList(String keyword) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyword}, paramsType, this, thunder, false, 1666)) {
                return (List<EquipSearchKey>) ThunderUtil.drop(new Object[]{keyword}, paramsType, this, thunder, false, 1666);
            }
        }
        List<EquipSearchKey> searchedList = new ArrayList<>();
        for (EquipSearchKey e : keyList) {
            if (e.match(keyword)) {
                searchedList.add(e);
            }
        }
        return searchedList;
    }

    @Override
    public EquipSearchKey getKeyByWord(String keyword) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyword}, paramsType, this, thunder, false, 1667)) {
                return (EquipSearchKey) ThunderUtil.drop(new Object[]{keyword}, paramsType, this, thunder, false, 1667);
            }
        }
        // An unknown word yields a fresh EquipSearchKey built from the word itself rather than
        // null.
        if (keyMap.containsKey(keyword)) {
            return keyMap.get(keyword);
        } else {
            return new EquipSearchKey(keyword);
        }
    }

    @Override
    public void search(final String keyword) {
        if (thunder != null) {
            Class[] paramsType = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyword}, paramsType, this, thunder, false, 1668)) {
                ThunderUtil.dropVoid(new Object[]{keyword}, paramsType, this, thunder, false, 1668);
                return;
            }
        }
        // A keyword that arrives while a search is running is dropped, not queued. The flag is
        // cleared on the pool thread right after posting, which can be before the callback has run
        // on the UI thread.
        if (mIsSearching) {
            return;
        }
        mIsSearching = true;
        TaskThreaPool.get().execute(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1664)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1664);
                    return;
                }
                final List<EquipSearchKey> list = searchList(keyword);
                HandlerUtil.getUIHandler().post(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1663)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1663);
                            return;
                        }
                        // The callback is read at delivery time on the UI thread, so a callback
                        // removed in the meantime receives nothing.
                        if (mOnSearchCallback != null) {
                            mOnSearchCallback.onSearchBack(list);
                        }
                    }
                });

                mIsSearching = false;
            }
        });
    }

    @Override
    public void release() {

    }

}
