/*
 * Fetches a title from the provider once each page has finished loading and passes it to the web
 * view; with no provider nothing is sent.
 */
package app.webview3;

public class TitleHandler extends DefaultWebHandler {


  private TitleProvider titleProvider = null;

  public TitleHandler(TitleProvider titleProvider) {
    this.setTitleProvider(titleProvider);
  }

  @Override
  public void onPageFinished(String url) {
    super.onPageFinished(url);
    if (this.titleProvider != null) {
      this.updateTitle(this.titleProvider.getTitle());
    }
  }

  private void updateTitle(String title) {
    // Hands the provider's text to loadDataWithCallback unchanged, with a null callback.
    this.webView.loadDataWithCallback(title, null);
  }

  public void setTitleProvider(TitleProvider titleProvider) {
    this.titleProvider = titleProvider;
  }

  public interface TitleProvider {
    String getTitle();
  }
}
