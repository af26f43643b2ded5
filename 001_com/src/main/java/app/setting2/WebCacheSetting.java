/*
 * getInstance returns the object held by a static LazyValue, whose init builds the "cbg_web_cache"
 * preference store from the app context. That store holds the default user agent under
 * default_user_agent.
 */
package app.setting2;

import app.AppGlobals;
import app.preference.StringPref;

import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.LazyValue;

public class WebCacheSetting extends PrefsWrapper {
    protected WebCacheSetting(String name) {
        super(AppGlobals.getAppContext(), name);
    }

    private static final LazyValue<WebCacheSetting> instance = new LazyValue<WebCacheSetting>() {
        @Override
        protected WebCacheSetting init() {
            return new WebCacheSetting("cbg_web_cache");
        }
    };

    public final StringPref defaultUserAgent = new StringPref("default_user_agent", this);


    public static WebCacheSetting getInstance() {
        return instance.get();
    }
}
