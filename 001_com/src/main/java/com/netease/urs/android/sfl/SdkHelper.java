/*
 * Reports the mobile operator by asking the registered URSdk instances and converting the module's
 * operator enum into this class's own enum.
 */
package com.netease.urs.android.sfl;

import android.content.Context;

import com.netease.loginapi.URSdk;
import com.netease.urs.URSInstance;

import java.util.Map;

public class SdkHelper {

    public static enum  OperatorType{
        CM,
        CT,
        CU,
        UNKNOWN
    }

    /**
     * The first non-null instance met while iterating decides the answer, and the rest are not
     * consulted.
     */
    public static OperatorType getOperatorType(Context context) {
        Map<String, URSInstance> instanceMap = URSdk.instanceMap;
        for(Map.Entry<String, URSInstance> entry : instanceMap.entrySet()) {
            URSInstance instance = entry.getValue();
            if(instance != null) {
                com.netease.urs.modules.login.manager.onepass.OperatorType operatorType = instance.getOperatorType(context);
                OperatorType type;
                switch (operatorType) {
                    case CM:
                        type = OperatorType.CM;
                        break;
                    case CT:
                        type = OperatorType.CT;
                        break;
                    case CU:
                        type = OperatorType.CU;
                        break;
                    // Any operator value other than CM, CT or CU becomes UNKNOWN.
                    default:
                        type = OperatorType.UNKNOWN;
                }
                return type;
            }
        }

        // This is reached when the map is empty or holds only null values.
        return OperatorType.UNKNOWN;
    }
}
