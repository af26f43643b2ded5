/*
 * Extends Equip with the buyer's bargain records and decides whether a new, unread bargain should
 * be flagged. The read checks scan bargains in array order and treat the first record with
 * buyer_seen 0 as the newest unread one. Once setAllRead runs, the three read checks return false,
 * and nothing in the class resets that flag.
 */
package com.netease.xyqcbg.model;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BargainRecord;
import com.netease.cbg.models.Equip;

import org.json.JSONObject;

public class BargainEquip extends Equip {
    public int unseen_bargains_count;
    public int bargains_count;
    /**
     * -1 means there is no current record; getCurrentRecord never matches a negative id.
     */
    public int current_bargainid = -1;
    public BargainRecord[] bargains;

    public JSONObject mBargainInfo;

    private boolean mIsSetAllRead = false;

    public boolean checkHaveNewBargain() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25760)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 25760);
        }
        ThunderUtil.canTrace(25760);

        if (mIsSetAllRead) {
            return false;
        }
        // True only when unseen bargains exist and the current record is not the first unread one.
        // For example, with records 5 (seen), 8 and 3 (both unseen), current 3 gives true and
        // current 8 gives false.
        return !isCurrentRecordNewest() && unseen_bargains_count > 0;
    }

    public BargainRecord getCurrentRecord() {
        if (bargains == null) {
            return null;
        }
        for (int i = 0; i < bargains.length; ++i) {
            BargainRecord record = bargains[i];
            if (record.bargainid == current_bargainid && current_bargainid >= 0) {
                return record;
            }
        }
        return null;
    }

    public boolean isCurrentRecordNewest() {
        if (mIsSetAllRead) {
            return false;
        }

        if (bargains == null) {
            return false;
        }
        for (int i = 0; i < bargains.length; ++i) {
            BargainRecord record = bargains[i];
            if (record.buyer_seen == 0) {    // 最新出价还未阅读
                return record.bargainid == current_bargainid;
            }
        }
        return false;
    }

    public boolean isFirstUnreadBargain(BargainRecord bargainRecord) {
        if (mIsSetAllRead) {
            return false;
        }
        if (bargains == null) {
            return false;
        }
        for (int i = 0; i < bargains.length; ++i) {
            BargainRecord record = bargains[i];
            if (record.buyer_seen == 0) {    // 最新出价还未阅读
                return record.bargainid == bargainRecord.bargainid && bargainRecord.bargainid >= 0;
            }
        }
        return false;
    }

    //标记为全读
    public void setAllRead() {
        mIsSetAllRead = true;
    }

    public static Thunder thunder;
}
