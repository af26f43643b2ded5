/*
 * Releases a BaseWebView when LogHelper2 calls this ReleaseListener: the view is detached from its
 * parent and then released, unless the guard hands the call to dropVoid.
 */
package account.login;

import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper2;
import com.netease.cbgbase.web.BaseWebView;

public class WebViewReleaser implements LogHelper2.ReleaseListener {
    private BaseWebView webView;
    public static Thunder thunder;

    public WebViewReleaser(BaseWebView baseWebView) {
        this.webView = baseWebView;
    }

    @Override // com.netease.cbgbase.common.LogHelper2.ReleaseListener
    public void release(Object obj) {
        Thunder thunder2 = thunder;
        if (thunder2 != null) {
            Class[] clsArr = {Object.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, clsArr, this, thunder2, false, 25497)) {
                ThunderUtil.dropVoid(new Object[]{obj}, clsArr, this, thunder, false, 25497);
                return;
            }
        }
        ThunderUtil.canTrace(25497);
        // The argument obj is not used. A null web view makes this a no-op; detaching comes before
        // release, and any exception, including a parent that is not a ViewGroup, is only printed.
        if (this.webView == null) {
            return;
        }
        try {
            ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.webView);
            }
            this.webView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
