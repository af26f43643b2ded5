/*
 * Abstract base for objects that inspect API responses. Subclasses decide which URLs they cover,
 * add channel parameters to outgoing requests and react to responses. This class holds the
 * context, channel and retry callback that callers set through its setters, and it can re-run the
 * request on demand.
 */
package app.response.action;

import android.content.Context;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseResponseHandler {
    protected Context context;
    @Nullable
    protected String channel;
    protected BaseHttpCallback retryCallback;

    public static Thunder baseThunder;

    public BaseResponseHandler(String channel){
        this.channel=channel;
    }

    /**
     * When the static baseThunder is set and ThunderUtil.canDrop accepts the call, dropVoid takes
     * the call over and the rest is skipped. Otherwise params go to retryCallback.runAgain. If no
     * callback has been set through setRetryCallback, the call does nothing.
     */
    public void retry(@Nullable HashMap<String, String> params) {
        if (baseThunder != null) {
            Class[] argTypes = new Class[]{HashMap.class};
            if(ThunderUtil.canDrop(new Object[]{params},argTypes,this,baseThunder,false,21760)){
                ThunderUtil.dropVoid(new Object[]{params},argTypes,this,baseThunder,false,21760);
                return;
            }
        }
        ThunderUtil.canTrace(21760);
        if (retryCallback != null) {
            retryCallback.runAgain(params);
        }
    }


    public abstract boolean shouldHandleUrl(String url);

    public abstract void appendChannelParams(Map<String, String> params);

    public abstract boolean handleResponse(ApiResponse response);


    public void setContext(Context context) {
        this.context = context;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRetryCallback(BaseHttpCallback baseCallback) {
        this.retryCallback = baseCallback;
    }
}
