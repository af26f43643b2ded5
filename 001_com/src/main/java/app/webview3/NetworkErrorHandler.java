/*
 * Provides the concrete error view for ErrorPageHandler. When the web view is set on an enabled
 * handler inside a CustomWebActivity, it inflates the error layout, and tapping the tip area
 * retries the load. The layout is added to the activity's content container only if that container
 * is still empty. If the container already has children, error detection is switched off instead,
 * which keeps the show and hide calls from running.
 */
package app.webview3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ViewUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.cbgbase.web.CustomWebActivity;

public class NetworkErrorHandler extends ErrorPageHandler {

    private View errorView;

    /**
     * Runs at most once, because a created view returns early. It assumes the page context is a
     * CustomWebActivity. The view is inflated against the container without attaching, so it can
     * be skipped if the container turns out to be occupied.
     */
    private void createErrorView() {
        if (errorView != null) {
            return;
        }
        CustomWebActivity customWebActivity = (CustomWebActivity) getPageContext();
        ViewGroup container = customWebActivity.getViewHelper().getContentContainer();

        errorView = LayoutInflater.from(getPageContext()).inflate(R.layout.base_comm_web_error_layout, container, false);
        View group = errorView.findViewById(R.id.layout_error_tip);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The half-second disable stops repeated taps from starting several reloads.
              ViewUtils.disableForDuration(v, 500);
              retryLoad();
            }
        });

    // 容器中已有内容时不添加错误页，并停止错误检测
    CustomWebActivity activity = (CustomWebActivity) getPageContext();
    if(activity.getViewHelper().getContentContainer().getChildCount() > 0) {
      this.detectErrors = false;
      return;
    }

        container.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


  /**
   * Relies on createErrorView having run; the isCustomWebPage gate in the parent keeps this from
   * being called otherwise.
   */
  @Override
  public void showErrorView() {
    ToastUtils.showToastText(this.activity, activity.getString(R.string.page_not_found));
    this.errorView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setWebView(BaseWebView webView) {
    super.setWebView(webView);
    // attach must run before setWebView, or the flag and activity are not yet set and no error
    // view is created.
    if (!isEnabled()) {
      return;
    }

    if (this.activity instanceof CustomWebActivity) {
      createErrorView();
    }
  }

  @Override
  public void hideErrorView() {
    this.errorView.setVisibility(View.GONE);
  }

}
