/*
 * A static-file config whose JSON is extended, before it is stored, with the top-level entries of
 * a second file named at construction. setJson calls mergeExtraInfo, which passes the instance's
 * file name to mergeJsonFromFile; that method reads the text through StaticFileManager and copies
 * each key into the given object. Each method first offers the call to the patchThunder hook and
 * returns early if the hook handles it.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;
import app.staticfile.StaticFileManager;

public class ExtraInfoConfig extends StaticFileConfig {
    public static Thunder patchThunder;
    private final String fileName;


    public ExtraInfoConfig(String configName, String fileName) {
        super(configName);
        this.fileName = fileName;
    }

    /**
     * Keys from the extra file overwrite equal keys in json, e.g. json {"a":1,"b":2} plus file
     * {"b":3} gives {"a":1,"b":3}. Empty file text leaves json unchanged, and a read or parse
     * failure is reported and leaves json as it was, since both happen before any key is copied.
     */
    public static void mergeJsonFromFile(JSONObject json, String fileName) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class, String.class};
            if (ThunderUtil
                    .canDrop(new Object[]{json, fileName}, paramTypes, null, thunder, true, 11598)) {
                ThunderUtil
                        .dropVoid(new Object[]{json, fileName}, paramTypes, null, patchThunder, true, 11598);
                return;
            }
        }
        ThunderUtil.canTrace(11598);
        try {
            String extraText = readConfigText(fileName);
            if (TextUtils.isEmpty(extraText)) return;
            JSONObject extraJson = new JSONObject(extraText);
            Iterator<String> iterator = extraJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                json.put(key, extraJson.opt(key));
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
    }

    public static String readConfigText(String configName) throws IOException {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{configName}, paramTypes, null, thunder, true, 11599)) {
                return (String) ThunderUtil
                        .drop(new Object[]{configName}, paramTypes, null, patchThunder, true, 11599);
            }
        }
        ThunderUtil.canTrace(11599);
        return StaticFileManager.getInstance().readContent(configName);
    }

    public void mergeExtraInfo(JSONObject json) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 11597)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, patchThunder, false, 11597);
                return;
            }
        }
        ThunderUtil.canTrace(11597);
        mergeJsonFromFile(json, fileName);
    }

    /**
     * Declared final so subclasses cannot bypass the merge; the merge runs before super.setJson,
     * so the stored object already contains the extra keys.
     */
    @Override
    public final void setJson(JSONObject json) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, paramTypes, this, thunder, false, 11596)) {
                ThunderUtil.dropVoid(new Object[]{json}, paramTypes, this, patchThunder, false, 11596);
                return;
            }
        }
        ThunderUtil.canTrace(11596);
        mergeExtraInfo(json);
        super.setJson(json);
    }
}
