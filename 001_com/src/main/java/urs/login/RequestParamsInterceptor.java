/*
 * Rewrites every outgoing request before passing it down the interceptor chain. It chooses the
 * host, may swap the hostname for an HTTP DNS address, fills the JSON body with app, device and
 * security fields, encrypts that body and adds id headers. The body is SM4-encrypted into p1, the
 * SM4 key and IV are encrypted with the server key into p2, and the access id and language travel
 * as p3 and p4. Config and the device, init and security modules are fetched from the service
 * keeper master on each call.
 */
package urs.login;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.ext.http.XUrl;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.calculationverification.PuzzleResult;
import com.netease.urs.modules.networkstatus.NetWorkStatus;
import com.netease.urs.utils.LogcatUtils;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class RequestParamsInterceptor extends AbstractServiceInterceptor {


    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        RequestBuilder request = chain.request();

        IServiceKeeperMaster master = getMaster();
        URSConfig config = ServiceLocator.getConfig(master);
        // Backup hosts are set only for URS hosts, using the IPv6 setting from config.
        if (XUrl.isURSRequest(request.getUri().getHost())) {
            request.setBackupHost(config.isIPV6());
        }

        // A non-empty configured host replaces the request's base while keeping its path. This
        // runs before HTTP DNS, so resolution applies to the configured host.
        String host = config.getHost();
        if (!TextUtils.isEmpty(host)) {
            request.setUri(XUrl.createUrl(host, request.getHost()));
        }

        if (config.isHttpDnsToggle()) {
            Uri uri = request.getUri();
            String requestHost = uri.getHost();
            // The host test is repeated because the URI may have changed since the backup-host
            // check.
            if (XUrl.isURSRequest(requestHost)) {
                NetWorkStatus ns = ServiceLocator.getNetworkStatus(master);
                boolean isWifi = ns != null && ns.isWifi2();

                // Wi-Fi counts as false when no network status service is available.
                String ip = HttpDnsHelper.resolve(isWifi, config.isIPV6(), requestHost);
                if (!TextUtils.isEmpty(ip)) {
                    Uri.Builder uriBuilder = uri.buildUpon();
                    // Only the authority is replaced by the resolved IP. The original hostname and
                    // the IP are recorded as params host and HDS-IP, and the pair is cached in
                    // HttpDnsHelper.
                    uriBuilder.authority(ip);
                    request.putParam("host", requestHost);
                    request.putParam("HDS-IP", ip);
                    request.setUri(uriBuilder.build());
                    HttpDnsHelper.putCache(requestHost, ip);
                }
            }
        }


        Context appContext = AbstractSDKInstance.APPLICATION_CONTEXT;
        DeviceInfo info = ServiceLocator.getDeviceModule(master).getDeviceInfo();

        // Fields are written into the request's existing JSON body, so values the caller set under
        // the same names are overwritten.
        JSONObject p1JsonObject = request.getJsonBody();

        InitModule initModule = ServiceLocator.getUrsInitModule(master);
        SecurityApi api = ServiceLocator.getSecurityModule(master);

        String appId = initModule.getAppIdFromCache();
        p1JsonObject.put("appId", appId);
        p1JsonObject.put("product", config.getProductId());
        p1JsonObject.put("platform", "android");
        p1JsonObject.put("version", "1.6.14");
        p1JsonObject.put("appVersion", info.getAppVersionName());
        p1JsonObject.put("systemVersion", Build.VERSION.SDK_INT);
        p1JsonObject.put("model", Build.MODEL);
        p1JsonObject.put("resolution", info.getResolution());
        p1JsonObject.put("carrier", info.getCarrier());
        p1JsonObject.put("network", info.getNetwork());
        p1JsonObject.put("emulator", info.isEmulator() ? 1 : 0);
        p1JsonObject.put("aId", info.getAndroidId());
        p1JsonObject.put("uniqueId", info.getUniqueId());
        p1JsonObject.put("uniqueIdCf", config.getpUniqueIdCf());

        p1JsonObject.put("packageSign", api.getAppSignature());
        p1JsonObject.put("ydUniqueId", info.getDeviceId());
        p1JsonObject.put("pUniqueId", config.getpUniqueId());

        p1JsonObject.put("ua", CommonUtil.getUserAgent(appContext));
        // time is epoch milliseconds from the device clock, and reqId is a fresh 32-character id
        // for each call.
        p1JsonObject.put("time", System.currentTimeMillis());
        p1JsonObject.put("reqId", newRequestId());
        p1JsonObject.put("wmf", CommonUtil.getRootStatus());

        PuzzleResult result = request.getPuzzleResult();
        if (result != null) {
            p1JsonObject.put("compId", result.getSid());
            p1JsonObject.put("compQues", result.getPuzzle());
            p1JsonObject.put("compAns", result.getAnsJsonStr());
        } else {
            // Removing the puzzle fields when no result is attached means a body that already
            // carries them from an earlier pass through this interceptor does not resend them.
            p1JsonObject.remove("compId");
            p1JsonObject.remove("compQues");
            p1JsonObject.remove("compAns");
        }
        // Requests to this tracking URL, matched on the whole URI string, are neither logged here
        // nor given an rtid header.
        String utm = "https://tracking.example/urs/__utm.gif";
        //不要打印utm
        if (!utm.equals(request.getUri().toString())) {
            LogcatUtils.d("接口请求 ------- url = " + request.getUri() + "\n" + " p1JsonObj = " + p1JsonObject);
        }
        // Both the log line above and the encryption here use the body as built so far, so
        // anything added later stays out of p1.
        Sm4EncryptedData encrypted = api.encryptSm4(p1JsonObject.toString());
        request.putParam("p1", encrypted.getEncryptedData());

        JSONObject p2JsonObject = new JSONObject();
        p2JsonObject.put("smkey", encrypted.getKey());
        p2JsonObject.put("smIv", encrypted.getIv());

        // The output of the server-key encryption is hex-encoded with HexUtils before going into
        // p2.
        String encryptedKeysHex = HexUtils.stringToHex(api.encryptWithServerKey(p2JsonObject.toString()));
        request.putParam("p2", encryptedKeysHex);
        request.putParam("p3", config.getAccessId());
        request.putParam("p4", config.getLanguage());

        // Connection and Content-Type are added through putParam, alongside the p1 to p4 entries.
        addHeaders(request);

        // The headers map is modified in place: utid carries the app id, and rtid carries a second
        // id that is independent of the body's reqId.
        Map<String, Object> headers = request.getHeaders();
        headers.put("utid", appId);
        if (!utm.equals(request.getUri().toString())) {
            headers.put("rtid", newRequestId());
        }

        // Passes the rewritten request to the next interceptor and returns its response unchanged.
        return chain.proceedWith(request);
    }

    public RequestParamsInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    private void addHeaders(RequestBuilder request) {
        request.putParam("Connection", "close");
        request.putParam("Content-Type", "application/json");
    }


    /**
     * A UUID without its dashes is 32 hex characters; the MD5 branch runs only if that length ever
     * differs.
     */
    private String newRequestId() {
        String reqId = UUID.randomUUID().toString().replace("-", "");
        if (reqId.length() != 32) {
            reqId = HashUtil.md5(reqId);
        }
        return reqId;
    }
}
