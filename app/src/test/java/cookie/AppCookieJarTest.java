/*
 * Exercises the AppCookieJar singleton. Cookies stored through the OkHttp jar from getCookieJar
 * are read back by URL and name. Scripts can set cookies either from a field map or as a
 * Set-Cookie string with a domain. The store is shared across tests, so @After clears it.
 */
package cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppCookieJarTest {
    private final AppCookieJar cookies = AppCookieJar.getInstance();

    @After
    public void clear() {
        cookies.clearCookies();
    }

    @Test
    public void aSessionSetByTheServerGoesBackToItsHostOnly() {
        HttpUrl api = HttpUrl.parse("http://127.0.0.1:8080/cgi/login");
        AppCookieJar.getCookieJar().saveFromResponse(api,
                Collections.singletonList(Cookie.parse(api, "sid=abc; Path=/")));
        assertEquals("abc", cookies.getCookie("http://127.0.0.1:8080/cgi/user", "sid"));
        assertNull(cookies.getCookie("http://localhost:8080/cgi/user", "sid"));
        // An unparsable URL yields null rather than throwing.
        assertNull(cookies.getCookie("not a url", "sid"));
        assertEquals(1, cookies.getAllCookies().size());
        cookies.clearCookies();
        assertTrue(cookies.getCookies("http://127.0.0.1:8080/cgi/user").isEmpty());
    }

    @Test
    public void scriptsSetCookiesByFieldsOrInSetCookieForm() {
        Map<String, String> fields = new HashMap<>();
        fields.put("origin", "https://xyq.example.com/page");
        fields.put("domain", "");
        fields.put("name", "theme");
        fields.put("value", "dark");
        fields.put("path", "");
        // With domain and path left empty, the cookie is still returned for another path on the
        // origin's host.
        cookies.setCookie(fields);
        assertEquals("dark", cookies.getCookie("https://xyq.example.com/other", "theme"));
        cookies.setCookie("xyq.example.com", "theme=light; Path=/");
        assertEquals("light", cookies.getCookie("https://xyq.example.com/", "theme"));
        // The Set-Cookie form replaced the earlier theme cookie instead of adding a second one.
        assertEquals(1, cookies.getCookies("https://xyq.example.com/").size());
    }
}
