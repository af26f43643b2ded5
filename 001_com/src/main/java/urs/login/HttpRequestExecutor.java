/*
 * Ends the interceptor chain by turning the RequestBuilder into an HttpURLConnection call and
 * wrapping the response stream in ResponseData. For GET, the builder's headers map is appended as
 * query parameters; for POST, it becomes a JSON body. The params map is sent as HTTP request
 * properties. HTTPS connections get a hostname verifier that, for an HttpDNS-cached or fixed
 * address, checks the certificate against the intended host. Any status other than 200 disconnects
 * and raises URSException 772001.
 */
package urs.login;

import android.net.Uri;

import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class HttpRequestExecutor implements UrsInterceptor {
    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        RequestBuilder builder = chain.request();
        if (builder.isGet()) {
            Map<String, Object> allHeaders = builder.getHeaders();
            // Only GET requests with a non-empty headers map have their URI rebuilt, one query
            // parameter per entry.
            if (!allHeaders.isEmpty()) {
                Uri.Builder uriBuilder = builder.getUri().buildUpon();
                for (Map.Entry<String, Object> entry : allHeaders.entrySet()) {
                    try {
                        // A null value throws on toString, and the empty catch then skips that
                        // entry.
                        uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                    } catch (Exception e) {
                    }
                }
                builder.setUri(uriBuilder.build());
            }
        }

        Uri uri = builder.getUri();

        java.net.HttpURLConnection connection;
        java.net.URL uRL = new java.net.URL(uri.toString());

        if ("https".equals(uri.getScheme())) {
            HttpsURLConnection httpsHUC = (HttpsURLConnection) uRL.openConnection();
            connection = httpsHUC;
            // Kept so the returned verifier can also consult whatever verifier the connection
            // already had.
            final HostnameVerifier previousVerifier = httpsHUC.getHostnameVerifier();
            // An HttpDNS or backup IP stands for the host the request was meant for, sent as its "host" header.
            final Object meantHost = builder.getParams().get("host");
            // Falls back to the host of the builder's host type when no "host" param was set.
            final String realHost = meantHost != null ? meantHost.toString() : builder.getHostType().host;
            httpsHUC.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    boolean ok;
                    try {
                        // The hostname is also looked up in brackets, the form an IPv6 literal
                        // takes in a URL.
                        if (HttpDnsHelper.isCached(hostname)
                                || "203.0.113.2".equals(hostname) || HttpDnsHelper.isCached("[" + hostname + "]")) {
                            // For such an address the certificate is matched against realHost
                            // instead of the IP the socket connected to.
                            ok = HttpsURLConnection.getDefaultHostnameVerifier().verify(realHost, session);
                        } else {
                            ok = false;
                        }
                    } catch (Exception e) {
                        ok = false;
                    }
                    return ok || (previousVerifier == null || previousVerifier.verify(hostname, session));
                }
            });
        } else if ("http".equals(uri.getScheme())) {
            connection = (java.net.HttpURLConnection) uRL.openConnection();
        } else {
            // Any scheme other than http or https is rejected before a connection is opened.
            throw URSException.create(772015, "http url无效:" + uri);
        }


        connection.setRequestMethod(builder.getMethod());

        UrsHttpClient httpCe = builder.getContext();
        // Timeouts come from the UrsHttpClient carried on the builder as its context.
        connection.setConnectTimeout(httpCe.getConnectTimeout());
        connection.setReadTimeout(httpCe.getReadTimeout());


        // Entries read from getParams become HTTP request headers below; null values are skipped.
        Map<String, Object> east = builder.getParams();

        //add headers
        if (east != null) {
            Iterator<Map.Entry<String, Object>> iterator = east.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                Object o = next.getValue();
                if (o == null) {
                    continue;
                }
                connection.setRequestProperty(next.getKey(), o.toString());
            }
        }
        if (builder.isPost()) {
            // try-with-resources closes the output stream once the body is written.
            try (
                    OutputStream output = connection.getOutputStream()
            ) {
                Map<String, Object> headers = builder.getHeaders();
                // Every headers-map entry is put into one flat JSON object, which forms the POST
                // body.
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> next : headers.entrySet()) {
                    object.put(next.getKey(), next.getValue());
                }
                byte[] byteData = object.toString().getBytes(StandardCharsets.UTF_8);
                // Only this exact URL gets a gzip-compressed body; every other POST sends the raw
                // UTF-8 JSON.
                if (builder.getUri().toString().equals("https://factor.reg.sso.example/customers/access")) {
                    ByteArrayInputStream input = new ByteArrayInputStream(byteData);
                    GzipUtils.gzipCopy(input, output);
                } else {
                    output.write(byteData);
                    output.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                connection.disconnect();
                throw e;
            }
        }


        // getResponseCode sends the request and reads the status; only 200 passes, so 204 or 302
        // also become error 772001.
        int code = connection.getResponseCode();
        if (code != 200) {
            connection.disconnect();
            throw URSException.create(772001, code, uri.getPath(), "网络请求异常，code=" + code, null);
        }
        // The connection is not disconnected here, so the stream stays readable by whoever
        // consumes ResponseData.
        return new ResponseData(builder, connection.getInputStream());
    }
}
