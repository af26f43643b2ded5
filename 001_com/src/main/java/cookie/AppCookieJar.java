package cookie;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network3.MemoryCookieJar;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The app's cookies, shared by its HTTP clients, web pages and scripts: what a server sets is
 * sent back to the hosts it matches for the life of the process.
 */
public class AppCookieJar implements CookieJar {
    private static final AppCookieJar instance = new AppCookieJar();

    private MemoryCookieJar jar = new MemoryCookieJar();
    /** Every url cookies were saved for, so that all of them can be listed. */
    private final List<HttpUrl> urls = new ArrayList<>();
    private final List<CookieListener> listeners = new ArrayList<>();

    /** Told of the cookies that a response sets. */
    public interface CookieListener {
        void onCookiesSaved(HttpUrl url, List<Cookie> cookies);
    }

    public static AppCookieJar getInstance() {
        return instance;
    }

    public static CookieJar getCookieJar() {
        return instance;
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return jar.loadForRequest(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        jar.saveFromResponse(url, cookies);
        if (!urls.contains(url)) {
            urls.add(url);
        }
        for (CookieListener listener : listeners) {
            listener.onCookiesSaved(url, cookies);
        }
    }

    public synchronized void addCookieListener(CookieListener listener) {
        listeners.add(listener);
    }

    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        if (url != null) {
            saveFromResponse(url, cookies);
        }
    }

    /** The cookies sent to url; an unparsable url has none. */
    public List<Cookie> getCookies(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl == null ? new ArrayList<>() : loadForRequest(httpUrl);
    }

    /** The value of the named cookie sent to url, or null. */
    public String getCookie(String url, String name) {
        for (Cookie cookie : getCookies(url)) {
            if (cookie.name().equals(name)) {
                return cookie.value();
            }
        }
        return null;
    }

    public synchronized List<Cookie> getAllCookies() {
        List<Cookie> all = new ArrayList<>();
        for (HttpUrl url : urls) {
            for (Cookie cookie : jar.loadForRequest(url)) {
                if (!all.contains(cookie)) {
                    all.add(cookie);
                }
            }
        }
        return all;
    }

    /** Sets a cookie in Set-Cookie form, "name=value; path=/", for url. */
    public void setCookie(String url, String setCookie) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.contains("://") ? url : "https://" + url);
        Cookie cookie = httpUrl == null ? null : Cookie.parse(httpUrl, setCookie);
        if (cookie != null) {
            List<Cookie> cookies = new ArrayList<>();
            cookies.add(cookie);
            saveFromResponse(httpUrl, cookies);
        }
    }

    /** Sets a cookie from its fields: origin (the page's url), domain, name, value and path. */
    public void setCookie(Map<String, String> fields) {
        String origin = fields.get("origin");
        String domain = fields.get("domain");
        if (TextUtils.isEmpty(domain) && !TextUtils.isEmpty(origin)) {
            domain = Uri.parse(origin).getHost();
        }
        String path = fields.get("path");
        Cookie cookie = new Cookie.Builder()
                .domain(domain)
                .name(fields.get("name"))
                .value(fields.get("value"))
                .path(TextUtils.isEmpty(path) ? "/" : path)
                .build();
        List<Cookie> cookies = new ArrayList<>();
        cookies.add(cookie);
        saveFromResponse(new HttpUrl.Builder().scheme("https").host(domain).build(), cookies);
    }

    public synchronized void clearCookies() {
        jar = new MemoryCookieJar();
        urls.clear();
    }

    public void clear() {
        clearCookies();
    }

    public void logCookies(String url) {
        Log.i("CookieManager2", url + ": " + getCookies(url));
    }
}
