/*
 * Page loader that fetches pages over a caller-supplied CbgHttpRequest and hands each response to
 * PageCallback, which calls parseList and handleError back on this class.
 */
package app.page.loader;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.xyqcbg.net.ApiResponse;

import listpaging.FlowListHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class HttpPageLoader<T> extends FlowListHelper.AdapterPageLoader<T> {
    public static Thunder thunder;

    protected boolean asyncParse = false;
    private CbgHttpRequest client;

    public HttpPageLoader(final Context context) {
        super(context);
    }

    @Override
    public void loadPage(final int page) {
        // If the static thunder hook is set and canDrop accepts the call, dropVoid handles it
        // instead and no request is sent.
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class};
            if (ThunderUtil.canDrop(new Object[]{page}, argTypes, this, thunder, false, 11644)) {
                ThunderUtil.dropVoid(new Object[]{page}, argTypes, this, thunder, false, 11644);
                return;
            }
        }
        ThunderUtil.canTrace(11644);

        CbgHttpRequest client = this.client;

        // With no client set through setClient, loadPage sends nothing and no callbacks fire.
        if (client == null) return;

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        // The same client is reused for every page, so each call puts the page parameter on it
        // again and sets a new callback that carries this page index.
        client.putAllParams(params);
        client.setCallback(new PageCallback<>(this, context, page));
        client.execute();
    }

    protected abstract List<T> parseList(JSONObject object);

    protected abstract boolean handleError(final ApiResponse response, int pageIndex);

    public void setClient(final CbgHttpRequest client) {
        this.client = client;
    }

    public CbgHttpRequest getClient() {
        return client;
    }
}
