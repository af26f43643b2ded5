/*
 * Loads a static JSON config and, each time new data is set, overlays the top-level keys of a
 * second static file onto it. setData stores the base data through the superclass and then calls
 * mergeConfig with the merge path, which reads that file through StaticFileManager and copies each
 * key into mData. Methods with a Thunder check let ThunderUtil claim the call first when the
 * static hook is set.
 */
package com.netease.cbg.config;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.FileUtil;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class BaseEnvStaticConfig extends BaseStaticConfig {
    public static Thunder thunder;

    private String mMergePath;
    public BaseEnvStaticConfig(String configFile, String comboConfig) {
        super(configFile);
        mMergePath=comboConfig;
    }
    public BaseEnvStaticConfig(String configFile, boolean create) {
        // This constructor sets no merge path, so setData later passes null to mergeConfig.
        super(configFile,create);
    }

    @Override
    public void setData(JSONObject jData) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jData}, cs, this, thunder, false, 2013)) {
                ThunderUtil.dropVoid(new Object[]{jData}, cs, this, thunder, false, 2013);
                return;
            }
        }
        super.setData(jData);
        // Merging after the base data means the second file wins on shared keys: base
        // {"a":1,"b":2} with {"b":3} becomes {"a":1,"b":3}; nested objects are replaced whole, not
        // merged.
        mergeConfig(mMergePath);
    }

    public void mergeConfig(String file) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{file}, cs, this, thunder, false, 2014)) {
                ThunderUtil.dropVoid(new Object[]{file}, cs, this, thunder, false, 2014);
                return;
            }
        }
        try
        {
            JSONObject jConfig = new JSONObject(readConfigFile(file));
            Iterator<String> it = jConfig.keys();
            while (it.hasNext()) {
                String key = it.next();
                mData.put(key, jConfig.get(key));
            }
        }
        catch (Exception e)
        {
            // Any read or parse failure is only printed; keys copied before it stay in mData.
            e.printStackTrace();
        }
    }

    public String readConfigFile(String file) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{file}, cs, this, thunder, false, 2015)) {
                return (String) ThunderUtil.drop(new Object[]{file}, cs, this, thunder, false, 2015);
            }
        }
        File f = StaticFileManager.getInstance().getStaticFile(file);
        String str = FileUtil.readFileString(f);
        return str;
    }
}
