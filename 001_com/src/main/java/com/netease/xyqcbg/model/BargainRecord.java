/*
 * Holds the fields of one bargain record and turns its numeric status code into display text, an
 * invalid flag and a label background drawable; all three methods read only status, plus
 * status_desc for codes they do not know.
 */
package com.netease.xyqcbg.model;

import com.netease.cbg.R;
import com.netease.cbg.kylin.model.Thunder;

public class BargainRecord implements NoProguardModel {
    public static Thunder thunder;

    public String bargain_price_desc;
    public String last_status_modify_time;
    public int bargainid;
    public int old_price;
    public int status;
    public int price;
    public int msgid;
    public String status_desc;

    public int resp_status;
    public String resp_valid_time;
    public int resp_price;
    /**
     * These two start at -1 rather than 0, so a value of 0 can only come from an explicit
     * assignment.
     */
    public int resp_msgid = -1;
    public int buyer_seen = -1;

    /**
     * Codes 0 to 5 have fixed texts, with 2 and 4 sharing one; any other code uses status_desc, or
     * a fixed unknown-status text when that is null, so status 7 with a null status_desc gives the
     * unknown text.
     */
    public String getDesc() {
        switch (status) {
            case 0:
                return "待卖家处理";
            case 1:
                return "还价成功";
            case 2:
                return "被拒绝";
            case 3:
                return "卖家还价";
            case 4:
                return "被拒绝";
            case 5:
                return "已失效";
            default:
                return status_desc == null ? "未知状态" : status_desc;
        }
    }

    public boolean isInvalid() {
        return status == 5;
    }

    /**
     * Codes 2 and 4 share the red background; code 5 and any unknown code fall through to the same
     * gray as code 0.
     */
    public int getLabelBackground() {
        switch (status) {
            case 1:// 还价成功
                return R.drawable.bg_bargain_label_green;
            case 3: // 卖家还价
                return R.drawable.bg_bargain_label_yellow;
            case 2: // 被拒绝
            case 4: // 被拒绝
                return R.drawable.bg_bargain_label_red;
            case 0: // 待卖家处理
            default:
                return R.drawable.bg_bargain_label_gray;
        }
    }
}
