/*
 * Retries a failed request through the interceptor chain and switches the request's host after
 * each failure. A default host falls back to an HTTPDNS-resolved IP or the backup host, a backup
 * host falls back to an HTTPDNS IP or the backup IP, and any other type returns to the default
 * host. Each failure is logged and reported with a running count. Once failures exceed the
 * client's configured retry count, a generic network-failure exception is thrown instead of the
 * last error. The host type of the last successful request is kept in a static field.
 */
package urs.login;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.ext.http.XUrl.HostType;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.networkstatus.NetWorkStatus;
import com.netease.urs.utils.LogcatUtils;

import java.io.IOException;
import java.util.regex.Pattern;

public class RetryInterceptor extends AbstractServiceInterceptor {
    private static final String tag = "b3";

    /**
     * Shared by all instances and written only on success.
     */
    public static HostType hostType = HostType.DEFAULT_HOST_TYPE;

    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        RequestBuilder request = chain.request();
        UrsHttpClient config = request.getContext();
        int retryCount = 0;

        StringBuilder ipExceptionLog = null;
        java.lang.Exception ex = null;
        do {
            try {
                ex = null;
                ResponseData dataResp = chain.proceedWith(request);
                RetryInterceptor.this.hostType = request.getHostType();
                return dataResp;
            } catch (Exception e) {
                ex = e;
                LogcatUtils.e("RetryInterceptor ", ex);
            }

            //uri为空时无法切换host，直接抛出
            Uri uri = request.getUri();
            // Without a URI there is no host to swap, so the error is rethrown after conversion.
            if (uri == null) {
                //抛出异常
                throw URSException.convert(ex);
            }
            if (uri.toString().contains("/uns/sdk/comp/v1/qy") && !(ex instanceof IOException)) {
                //该接口非IOException都不重试
                throw URSException.convert(ex);
            }

            String host = uri.getHost();
            // Collects one line per failed URL for the final log message.
            ipExceptionLog = ipExceptionLog == null ? new StringBuilder() : ipExceptionLog;
            ipExceptionLog.append(String.format("url = %s, e = %s", uri.toString(), ex))
                    .append("\n");
            LogcatUtils.e("RetryInterceptor url = " + uri.toString());

            HostType oldHostType = request.getHostType();
            URSConfig config2 = ServiceLocator.getConfig(getMaster());
            NetWorkStatus status = ServiceLocator.getNetworkStatus(getMaster());
            // A missing network status counts as not being on Wi-Fi.
            boolean isWifi = status != null && status.isWifi2();
            String best = "";
            switch (oldHostType) {
                case DEFAULT_HOST_TYPE:
                    //意味着host不是一个域名，那么就走备用域名
                    if (Pattern.matches("^(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$", host)) {
                        request.setHostType(HostType.BACKUP_HOST_TYPE);
                        best = HostType.BACKUP_HOST_TYPE.host;
                        break;
                    } else {
                        if (config2.isHttpDnsToggle()) {
                            best = HttpDnsHelper.resolve(isWifi, config2.isIPV6(), host);
                        }
                        if (TextUtils.isEmpty(best)) {
                            request.setHostType(HostType.BACKUP_HOST_TYPE);
                            // Only this branch also sets the host request parameter to the backup
                            // host.
                            request.putParam("host", HostType.BACKUP_HOST_TYPE.host);
                            best = HostType.BACKUP_HOST_TYPE.host;
                        }
                    }
                    break;
                case BACKUP_HOST_TYPE:
                    // Same pattern one level down: an IP host or a failed lookup leads to the
                    // backup IP, while a resolved IP keeps the backup type.
                    if (Pattern.matches("^(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$", host)) {
                        request.setHostType(HostType.BACKUP_IP_TYPE);
                        best = HostType.BACKUP_IP_TYPE.host;
                        break;
                    } else {
                        if (config2.isHttpDnsToggle()) {
                            best = HttpDnsHelper.resolve(isWifi, config2.isIPV6(), host);
                        }
                        if (TextUtils.isEmpty(best)) {
                            request.setHostType(HostType.BACKUP_IP_TYPE);
                            best = HostType.BACKUP_IP_TYPE.host;
                        }
                    }
                    break;
                default:
                    // Any other type, such as the backup IP, wraps back to the default host, so
                    // hosts keep cycling while retries remain.
                    request.setHostType(HostType.DEFAULT_HOST_TYPE);
                    best = HostType.DEFAULT_HOST_TYPE.host;
                    break;
            }

            // Only the authority is replaced; scheme, path and query keep their values.
            request.setUri(request.getUri().buildUpon().authority(best).build());
            URSException ex2 = URSException.convert(ex);
            // retryCount counts failures and is incremented inside this report, before the limit
            // check.
            SdkLogBuilder.createException()
                    .setErrorCode(772017)
                    .setMessage(ex.getLocalizedMessage())
                    .setThrowable(ex2)
                    .putParam("retryCount", ++retryCount)
                    .putParam("url", request.getUri().toString())
                    .putAllParams(request.getHeaders())
                    .report(getMaster());

            //没有超过最大重试次数，则重试
            if (retryCount <= config.getRetryCount()) {
                // With a configured count of 2, failures 1 and 2 continue and failure 3 throws, so
                // at most three attempts are made.
                continue;
            } else {
                LogcatUtils.e(tag, "网络请求超过最大重试次数: " + ipExceptionLog);
                // The last underlying exception is not attached here; only the accumulated log
                // keeps it.
                throw URSException.create(772016, "请求失败，请检查网络");
            }
        } while (true);
    }

    public RetryInterceptor(IServiceKeeperMaster master) {
        super(master);
    }
}
