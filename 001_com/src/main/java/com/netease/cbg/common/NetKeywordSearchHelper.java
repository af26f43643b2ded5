/*
 * Fetches keyword suggestions from the server. search sends the typed word as the keyword
 * parameter of a hot-words query. The response handler turns each returned string into an
 * EquipSearchKey through getKeyByWord and hands the list to the inherited mOnSearchCallback. The
 * searching flag allows only one request at a time: search sets it before sending, and only
 * onFinish clears it. Each method first checks its static thunder field; when that is set and
 * ThunderUtil.canDrop agrees, the call goes to ThunderUtil instead and the method's own body is
 * skipped.
 */
package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbg.network.SlientCbgAsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetKeywordSearchHelper extends KeywordSearchHelper {

    /**
     * True from the moment a request is sent until its onFinish runs. While it is true, further
     * search calls return at once and are not queued, so a word typed during a pending request
     * gets no result of its own.
     */
    private boolean searching;

    public NetKeywordSearchHelper(ProductFactory productFactory) {
        super(productFactory);
    }

    @Override
    public void search(String word) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{word}, clsArr, this, thunder, false, 1566)) {
                ThunderUtil.dropVoid(new Object[]{word}, clsArr, this, thunder, false, 1566);
                return;
            }
        }
        // A null or empty word sends nothing and leaves searching unchanged.
        if (TextUtils.isEmpty(word)) return;
        if (searching) return;
        searching = true;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", word);
        mProductFactory.Http.get("query.py?act=get_hotwords"
                , params, new SlientCbgAsyncHttpResponseHandler(mActivity) {
                    public static Thunder thunder;

                    @Override
                    public void onSuccess(JSONObject json) {
                        if (thunder != null) {
                            Class[] clsArr = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{json}, clsArr, this, thunder, false, 1564)) {
                                ThunderUtil.dropVoid(new Object[]{json}, clsArr, this, thunder, false, 1564);
                                return;
                            }
                        }
                        try {
                            // A response with no hotwords array yields an empty list, and that
                            // empty list is still passed to the callback.
                            JSONArray array = json.optJSONArray("hotwords");
                            List<EquipSearchKey> list = new ArrayList<>();
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(getKeyByWord(array.getString(i)));
                                }
                            }
                            if (mOnSearchCallback != null) {
                                mOnSearchCallback.onSearchBack(list);
                            }
                        } catch (Exception e1) {
                            // An exception while building the list, or one thrown by the callback,
                            // is only printed. searching is still reset, because onFinish does
                            // that separately.
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (thunder != null) {
                            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1565)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1565);
                                return;
                            }
                        }
                        super.onFinish();
                        // Clearing the flag here, whatever the outcome, is what lets the next
                        // search through. searching belongs to the enclosing helper, not to this
                        // handler.
                        searching = false;
                    }
                });
    }

    @Override
    public EquipSearchKey getKeyByWord(String word) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{word}, clsArr, this, thunder, false, 1567)) {
                return (EquipSearchKey) ThunderUtil.drop(new Object[]{word}, clsArr, this, thunder, false, 1567);
            }
        }
        // Only name is set; every other field of the key keeps its default.
        EquipSearchKey key = new EquipSearchKey();
        key.name = word;
        return key;
    }

    public static Thunder thunder;
}
