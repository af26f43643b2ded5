/*
 * Holds fixed lookup data for the three mobile operators CM, CT and CU. A static initializer fills
 * two maps that give each operator an agreement display name and an agreement page URL. A separate
 * list fixes the iteration order of the operators.
 */
package com.netease.cbg.urssdk;

import com.netease.urs.android.sfl.SdkHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatorAgreements {
    /**
     * Public, static and not final, so any code can replace this URL at run time.
     */
    public static String newsPageUrl = "https://news.example/news/login-notice.html";
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<SdkHelper.OperatorType> operatorTypes = Arrays.asList(SdkHelper.OperatorType.CM, SdkHelper.OperatorType.CT, SdkHelper.OperatorType.CU);
    public static final Map<SdkHelper.OperatorType, String> operatorAgreementNames = new HashMap<SdkHelper.OperatorType, String>();
    public static final  Map<SdkHelper.OperatorType, String> operatorAgreementUrls = new HashMap<SdkHelper.OperatorType, String>();

    static{
        // Both maps get exactly the three keys in operatorTypes, so a lookup for any listed
        // operator returns a non-null value.
        operatorAgreementNames.put(SdkHelper.OperatorType.CM,"中国移动认证服务协议");
        operatorAgreementNames.put(SdkHelper.OperatorType.CT,"天翼账号服务协议");
        operatorAgreementNames.put(SdkHelper.OperatorType.CU,"中国联通认证服务协议");

        operatorAgreementUrls.put(SdkHelper.OperatorType.CM,"https://wap.cmpassport.com/resources/html/contract.html");
        operatorAgreementUrls.put(SdkHelper.OperatorType.CT,"https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=");
        operatorAgreementUrls.put(SdkHelper.OperatorType.CU,"https://ms.zzx9.cn/html/oauth/protocol2.html");
    }
}
