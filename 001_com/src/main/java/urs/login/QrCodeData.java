/*
 * Parses scanned QR code content into a user id, product and optional redirect URLs. The
 * constructor first tries the text as a URL and reads its query parameters, and falls back to
 * parsing it as JSON. hasUserAndProduct and isUrlValid then tell callers which of these forms was
 * recognized.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.urs.err.URSException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class QrCodeData {
    public String userId;
    public String product;
    public String redirectUrl;
    public String secondaryUrl;

    public URL qrUrl;

    public QrCodeData(String qrCode) throws URSException {
        parse(qrCode);
    }

    private void parse(String qrCode) throws URSException {
        // Null or empty content leaves every field null, so hasUserAndProduct and isUrlValid both
        // return false.
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        URL url = null;
        // A string that is not a valid URL leaves url null, and that null is what selects the JSON
        // branch.
        try {
            url = new URL(qrCode);
        } catch (MalformedURLException ignore) {
        }
        if (url != null) {
            parseUrl(url);
        } else {
            parseJson(qrCode);
        }
    }

    private void parseUrl(URL url) throws URSException {
        String urlQuery;
        try {
            urlQuery = url.getQuery();
        } catch (Exception e) {
            throw URSException.create(661008, "非法二维码URL", e);
        }
        Map<String, String> queryMap = CommonUtil.parseQuery(urlQuery);
        userId = queryMap.get("u");
        product = queryMap.get("p");
        redirectUrl = queryMap.get("url");
        secondaryUrl = queryMap.get("url2");
        // Without both u and p, the uuid parameter becomes userId and the whole URL is kept. For
        // example, a query of only uuid=abc gives userId "abc", a null product and a set qrUrl, so
        // isUrlValid is true.
        if (!hasUserAndProduct()) {
            userId = queryMap.get("uuid");
            qrUrl = url;
        }
    }

    private void parseJson(String qrJson) throws URSException {
        if (TextUtils.isEmpty(qrJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(qrJson);
            Map<String, String> queryMap = new HashMap<String, String>();
            // The nested "l" object uses keys p and i, and otherwise the top-level qrProduct and
            // qrId are read. A missing key makes getString throw, which is rethrown as 660003.
            JSONObject l = jsonObject.optJSONObject("l");
            if (l != null) {
                queryMap.put("p", l.getString("p"));
                queryMap.put("u", l.getString("i"));
            } else {
                queryMap.put("p", jsonObject.getString("qrProduct"));
                queryMap.put("u", jsonObject.getString("qrId"));
            }
            product = queryMap.get("p");
            userId = queryMap.get("u");
        } catch (Exception e) {
            throw URSException.create(660003, "二维码数据解析异常,result=" + qrJson, e);
        }
    }

    //二维码内容是否有自定义url
    public boolean isUrlValid() {
        return CommonUtil.allNotEmpty(qrUrl);
    }

    public boolean hasUserAndProduct() {
        return CommonUtil.allNotEmpty(userId, product);
    }
}
