/*
 * Tracks which video bitrates (清晰度) a stream offers and which one is selected, and turns bitrate
 * names into display labels. A static name-to-label map, filled by parseMapVbrEnName2CnName and
 * shared by all instances, is checked first by getVbrCN, with local string resources as the
 * fallback. Each instance keeps a de-duplicated support list, built from a JSON array or through
 * setSupportVbr, which isVbrSupport, the has* checks and getVbrSupportHighest query. postEvent
 * publishes the instance on the default EventBus.
 */
package com.netease.ccdsroomsdk.activity.video.model;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 清晰度模型
 */
public class VbrModel implements Serializable {

    private static final String TAG = "VbrModel";

    public final static String VBR_BLUERAY = "blueray"; // 蓝光，最高级
    public final static String VBR_ULTRA = "ultra"; // 超清
    public final static String VBR_HIGH = "high"; // 高清
    public final static String VBR_STANDARD = "standard"; // 标清，最低级

    public final static String VBR_BLUERAY_20M = "blueray_20M"; // 蓝光20M
    public final static String VBR_ORIGINAL = "original"; // 原画

    // 中英文Map
    private static final Map<String, String> mMapVbrEnName2CnName = new HashMap<>();

    // 解析json形式的英文名到中文名映射，非空时替换当前映射
    public static void parseMapVbrEnName2CnName(String jsonOrg){
        // Null or empty input leaves the current mapping untouched.
        if (!StringUtils.isNotEmpty(jsonOrg)){
            return;
        }
        HashMap hashMap = JsonModel.parseObject(jsonOrg,HashMap.class);
        // A null or empty parse result keeps the existing labels. Otherwise the old entries are
        // cleared first, so keys missing from the new JSON no longer map to a label.
        if (hashMap != null && hashMap.size() > 0) {
            mMapVbrEnName2CnName.clear();
            mMapVbrEnName2CnName.putAll(hashMap);
        }
    }

    private final Map<Integer, String> mMapVbr2EnName = new HashMap<>();

    private final ArrayList<String> supportVbrList = new ArrayList<>();

    /**
     * Starts at 0 and at "standard", so getSelectedVbr returns "standard" until a caller sets
     * another value.
     */
    public int mVbrSel = 0;
    public String mVbrSelEnName = VBR_STANDARD;

    public boolean vbrChooseByUser = false; // 本线路是否用户手动选择

    public static String getVbrCN(String vbrEn){
        // Null becomes "" because a switch on a null String would throw.
        if (vbrEn == null) vbrEn = "";
        String cnName = mMapVbrEnName2CnName.get(vbrEn);
        if (StringUtils.isNotEmpty(cnName)) {
            return cnName;
        }
        // 映射中没有时使用本地默认文案
        switch (vbrEn) {
            case VBR_BLUERAY: // blueray
                return AppContext.getContext().getString(R.string.btn_blueray_video_quality);
            case VBR_ULTRA: // ultra
                return AppContext.getContext().getString(R.string.btn_high_video_quality);
            case VBR_HIGH: // high
                return AppContext.getContext().getString(R.string.btn_simple_video_quality);
            case VBR_STANDARD: // standard
                return AppContext.getContext().getString(R.string.btn_smooth_video_quality);
            case VBR_BLUERAY_20M: // blueray_20M
                return AppContext.getContext().getString(R.string.btn_blueray_video_quality_20M);
            case VBR_ORIGINAL: // original
                return AppContext.getContext().getString(R.string.btn_origin_video_quality);
            // Any unlisted name, including "", falls back to the blueray label.
            default:
                return AppContext.getContext().getString(R.string.btn_blueray_video_quality);
        }
    }

    /**
     * Returns "" instead of null, so callers can compare the result without a null check.
     */
    public String getSelectedVbr() {
        if (mVbrSelEnName == null) return "";
        return mVbrSelEnName;
    }

    public String getSelectedVbrCN() {
        return getVbrCN(mVbrSelEnName);
    }

    /**
     * Returns the backing list itself, so any change the caller makes alters this model's support
     * set.
     */
    public ArrayList<String> getSupportList(){
        return supportVbrList;
    }

    //按蓝光、超清、高清、标清的顺序返回支持的最高码率
    public String getVbrSupportHighest() {
        if (isVbrSupport(VBR_BLUERAY)) {
            return VBR_BLUERAY;
        }
        if (isVbrSupport(VBR_ULTRA)) {
            return VBR_ULTRA;
        }
        if (isVbrSupport(VBR_HIGH)) {
            return VBR_HIGH;
        }
        if (isVbrSupport(VBR_STANDARD)) {
            return VBR_STANDARD;
        }
        return "";
    }

    /**
     * Each entry goes through setSupportVbr, so blanks are dropped and duplicates are kept once.
     * For example, ["high", "", "high", "ultra"] gives [high, ultra] in first-seen order.
     */
    public VbrModel(JSONArray jsonArray){
        supportVbrList.clear();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                setSupportVbr( jsonArray.optString(i) );
            }
        }
    }

    public VbrModel(){
    }

    /**
     * @return 是否支持指定码率
     */
    public boolean isVbrSupport(final String vbr){
        // Exact, case-sensitive match against the support list.
        return supportVbrList.contains(vbr);
    }

    /**
     * 只判断是否有超清
     */
    public boolean hasUltra() {
        return supportVbrList.contains(VBR_ULTRA);
    }

    /**
     * 只判断是否有蓝光
     */
    public boolean hasBlueray() {
        return supportVbrList.contains(VBR_BLUERAY);
    }

    /**
     * 只判断是否有蓝光20M
     */
    public boolean hasBlueray20M() {
        return supportVbrList.contains(VBR_BLUERAY_20M);
    }

    /**
     * 只判断是否有高清
     */
    public boolean hasHigh() {
        return supportVbrList.contains(VBR_HIGH);
    }

    /**
     * 判断是否有高于标清的码率
     */
    public boolean hasHighUpper() {
        // True if any of the five names above standard is present. A list holding only standard,
        // or only unknown names, gives false.
        return supportVbrList.contains(VBR_ULTRA) || supportVbrList.contains(VBR_BLUERAY) || supportVbrList.contains(VBR_BLUERAY_20M)
                || supportVbrList.contains(VBR_ORIGINAL) || supportVbrList.contains(VBR_HIGH);
    }

    /**
     * 只判断是否有标清
     */
    public boolean hasStandard() {
        return supportVbrList.contains(VBR_STANDARD);
    }

    public void setSupportVbr(String vbr){
        if (StringUtils.isEmpty(vbr)) return;

        // The contains check keeps the list free of duplicates while keeping insertion order.
        if (!supportVbrList.contains(vbr)){
            supportVbrList.add(vbr);
        }
    }

    /**
     * Posts this same mutable instance, so subscribers see any later changes made to it.
     */
    public void postEvent(){
        EventBus.getDefault().post(this);
    }

    @Override
    public String toString(){
        // Combines the identity-based hashCode, which this class does not override, with the
        // contents of mMapVbr2EnName.
        return hashCode()+mMapVbr2EnName.toString();
    }
}
