/*
 * Keeps a process-wide, lazily created list of ListenerCreator factories; each buildGroup call
 * asks every creator for a fresh WebEventListener and adds them, in registration order, to a new
 * WebViewListenerGroup, so groups share no listener instances.
 */
package app.webview;

import com.netease.cbgbase.utils.LazyValue;

import app.webview3.WebEventListener;

import java.util.ArrayList;
import java.util.List;

public final class WebViewListenerRegistry {
    private static LazyValue<WebViewListenerRegistry> instance = new LazyValue<WebViewListenerRegistry>() {
        @Override
        protected WebViewListenerRegistry init() {
            return new WebViewListenerRegistry();
        }
    };
    /**
     * Plain unsynchronized list; the index form of register follows List.add bounds, from 0 to the
     * current size.
     */
    private List<ListenerCreator> creators = new ArrayList<>();

    public static WebViewListenerRegistry getInstance() {
        return instance.get();
    }

    public void register(ListenerCreator creator) {
        creators.add(creator);
    }

    public void register(ListenerCreator creator, int index) {
        creators.add(index, creator);
    }

    public WebViewListenerGroup buildGroup() {
        return buildGroup(false);
    }

    public WebViewListenerGroup buildGroup(boolean filterInPageHandling) {
        WebViewListenerGroup listener = new WebViewListenerGroup();
        for (ListenerCreator creator : creators) {
            try {
                WebEventListener webListener = creator.create();
                // With filtering on, any listener whose canHandleBack returns true is left out of
                // the group.
                if (filterInPageHandling && webListener.canHandleBack()) {
                    continue;
                }
                listener.addListener(webListener);
            } catch (Error | RuntimeException error) {
                error.printStackTrace();
                //continue registry other;
            }
        }
        return listener;
    }

    public interface ListenerCreator {
        WebEventListener create();
    }
}
