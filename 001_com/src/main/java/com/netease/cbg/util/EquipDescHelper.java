/*
 * Rewrites the equip_desc field of an equipment JSON object in place, turning an encoded
 * description into readable text with EquipHelper.transformDesc. decodeEquipDesc is the entry
 * point: it splits the field on '@', and when exactly two segments come back it treats them as a
 * key and a Base64 payload. For any other shape, or when that path throws, it falls back to
 * decryptEquipDesc. That method handles a single '@'-wrapped value whose key is stored in _k and
 * is decrypted with SecurityCrypto first.
 */
package com.netease.cbg.util;

import android.util.Base64;

import com.netease.cbg.common.SecurityCrypto;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import account.login.EquipHelper;
import app.thunder.ThunderInitializer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDescHelper {
    public static Thunder thunder;

    public static void decryptEquipDesc(JSONObject equip) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{equip}, new Class[]{JSONObject.class}, null,thunder,true,17532)) {
            ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{JSONObject.class}, null,thunder,true,17532);
            return ;
        } else {
            ThunderUtil.canTrace(17532);
        }
        String equipDesc = equip.optString("equip_desc");
        if (equipDesc.startsWith("@") && equipDesc.endsWith("@")) {
            String key = equip.optString("_k");
            key = SecurityCrypto.decryptFromServer(ThunderInitializer.getAppContext(), key);
            equipDesc = equipDesc.substring(1, equipDesc.length() - 1);
            equipDesc = EquipHelper.transformDesc(equipDesc, key);
            try {
                equip.put("equip_desc", equipDesc);
            } catch (JSONException e) {
                // A failed put is reported instead of thrown, which leaves the old value in place.
                CrashReportManager.reportException(e);
            }
        }
    }

    public static List<CharSequence> splitSegments(CharSequence source) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{source}, new Class[]{CharSequence.class}, null,thunder,true,17530)) {
            return (List) ThunderUtil.drop(new Object[]{source}, new Class[]{CharSequence.class}, null,thunder,true,17530);
        } else {
            ThunderUtil.canTrace(17530);
        }
        if (source == null || source.length() == 0) {
            return Collections.emptyList();
        }
        // 收集相邻两个 '@' 之间的非空片段
        List<CharSequence> list = new ArrayList<>();
        int len = source.length();
        int last = -1;
        for (int i = 0; i < len; i++) {
            char c = source.charAt(i);
            if (c == '@') {
                // last == -1 means no '@' has been seen yet, and i > last + 1 keeps zero-length
                // segments out.
                if (last != -1 && i > last + 1) {
                    list.add(source.subSequence(last + 1, i));
                }
                last = i;
            }
        }
        return list;
    }

    public static void decodeEquipDesc(JSONObject equip) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{equip}, new Class[]{JSONObject.class}, null,thunder,true,17531)) {
            ThunderUtil.dropVoid(new Object[]{equip}, new Class[]{JSONObject.class}, null,thunder,true,17531);
            return ;
        } else {
            ThunderUtil.canTrace(17531);
        }
        try {
            String equipDesc = equip.optString("equip_desc");
            // 两段时为 key 与 Base64 编码的描述，否则按旧格式解密
            List<CharSequence> segments = splitSegments(equipDesc);
            if (segments.size() != 2) {
                decryptEquipDesc(equip);
            } else {
                String key = segments.get(0).toString();
                String desc;
                // Flag 0 is Base64.DEFAULT. The decoded UTF-8 text is parsed by fromJson into a
                // plain String before transformDesc applies the key.
                desc = new String(Base64.decode(segments.get(1).toString(), 0), StandardCharsets.UTF_8);
                desc = JsonBundleUtils.fromJson(desc, String.class);
                equip.put("equip_desc", EquipHelper.transformDesc(desc, key));
            }
        } catch (Exception e) {
            decryptEquipDesc(equip);
        }
    }
}
