package com.netease.cbg.util;

import android.content.Context;
import android.text.TextUtils;

import app.constants.IdConstants;
import com.netease.cbg.R;
import com.netease.cbg.helper.AppConfigProvider;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.DateUtils;

public class CopyrightHelper {

    public static Thunder thunder;
    /**
     * 获取动态版权信息，规则：最小2020,最大2030
     */
    public static String getCopyrightText(Context context) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, argTypes, null, thunder, true, 17827)) {
                return (String) ThunderUtil.drop(new Object[]{context}, argTypes, null, thunder, true, 17827);
            }
        }
        ThunderUtil.canTrace(17827);
        // Stays 0 if formatting or parsing fails, and the clamp then turns 0 into 2020; likewise
        // 2035 becomes 2030.
        int year = 0;
        try {
            year = Integer.parseInt(DateUtils.formatDate(IdConstants.largeId.longValue(), "yyyy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        year = Math.min(2030, Math.max(2020, year));
        String serverName = AppConfigProvider.instance.getServerName();
        // A non-empty server name is itself the format pattern and receives the year as an
        // Integer, while the resource pattern receives it as a String.
        if (!TextUtils.isEmpty(serverName)) {
            return String.format(serverName, Integer.valueOf(year));
        } else {
            return String.format(context.getString(R.string.cbg_copyright), String.valueOf(year));
        }
    }
}
