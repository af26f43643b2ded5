/*
 * Holds the request host names, the endpoint paths grouped by feature in nested interfaces, and
 * helpers that build a Uri from them. Most endpoint constants are paths starting with "/uns/",
 * which RequestBuilder joins to a HostType authority through createUrl. DEVICE.UPLOAD and the two
 * LOG URLs are complete https URLs that RequestExecutor compares as whole strings. HostType maps
 * each host choice to one of the host constants, including BACKUP_IP, and is the only way the
 * private IPV6_HOST reaches a URI.
 */
package com.netease.urs.ext.http;

import android.net.Uri;

import com.netease.urs.annotation.SDKExport;

import urs.login.CommonUtil;

@SDKExport
public class XUrl {
    //默认request 主域名
    public static final String HOST = "api.auth.example";

    //ipV4 request 备用域名
    public static final String BACKUP_HOST = "api2.auth.example";
    //备用ip
    public static final String BACKUP_IP = "203.0.113.2";

    //ipV6 request 备用域名
    private static final String IPV6_HOST = "api-v6.auth.example";

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String VERSION = "v1";

    /**
     * Checks the URL against the three domain constants through CommonUtil.containsObject.
     * BACKUP_IP is not among the values passed.
     */
    public static boolean isURSRequest(String url) {
        return CommonUtil.containsObject(url, new String[]{HOST, BACKUP_HOST, IPV6_HOST});
    }

    /**
     * Defaults the scheme to https. RequestBuilder calls this form with a HostType authority and
     * its stored path.
     */
    public static Uri createUrl(String host, String path) {
        return createUrl(SCHEME_HTTPS, host, path);
    }

    public static Uri createUrl(String scheme, String host, String path) {
        // The path is given in decoded form and encoded by Uri.Builder, so a path holding '?'
        // yields an encoded character rather than a query.
        return new Uri.Builder().scheme(scheme).authority(host).path(path).build();
    }

    /**
     * Each constant carries the authority that RequestBuilder puts into the request URI.
     * BACKUP_IP_TYPE uses a bare IPv4 literal as that authority.
     */
    public enum HostType {
        /**
         * 默认host
         */
        DEFAULT_HOST_TYPE(HOST),
        /**
         * ipV4 request 备用域名
         */
        BACKUP_HOST_TYPE(BACKUP_HOST),
        /**
         * ipV6 request 备用域名
         */
        BACKUP_IPV6_HOST_TYPE(IPV6_HOST),
        /**
         * ip request 备用域名
         */
        BACKUP_IP_TYPE(BACKUP_IP);

        public final String host;

        HostType(String host) {
            this.host = host;
        }
    }

    /**
     * Each path here is relative and starts with the same prefix, so it becomes a full URI only
     * when paired with a HostType host through createUrl.
     */
    @SDKExport
    public interface Login {

        //sdk初始化
        String SDK_INIT = "/uns/sdk/app/v1/ini";
        String FETCH_TRANSFORMED_DATA = "/uns/sdk/pm/v1/pr";
        //手机号+密码登录
        String PHONE_LOGIN = "/uns/sdk/login/mob/pwd/v1/login";
        //手机号+验证码-上行
        String UP_SMS_LOGIN = "/uns/sdk/login/mob/sms/v1/check";
        //手机号+验证码-下行
        String DOWN_SMS_LOGIN = "/uns/sdk/login/mob/sms/v1/login";
        //手机号+验证码-发送短信
        String RECEIVE_SMS = "/uns/sdk/login/mob/sms/v1/send";
        //注册流程-手机注册接口上行
        String UP_SMS_PHONE_REGISTER = "/uns/sdk/reg/mob/v1/up/register";
        //注册流程-手机注册包括下行接口
        String DOWN_SMS_PHONE_REGISTER = "/uns/sdk/reg/mob/v1/register";
        //注册流程-发送短信接口
        String RECEIVE_PHONE_REGISTER_SMS = "/uns/sdk/reg/mob/v1/send";
        //一键登录预取号
        String ONE_PASS_GET_PHONE_NUM = "/uns/sdk/login/mob/oc/v1/pre";
        //一键登录
        String ONE_PASS_LOGIN = "/uns/sdk/login/mob/oc/v1/login";
        // 免密登陆时获取明文手机号
        String ONE_PASS_PLAIN_TEXT_PHONE_NUMBER = "/uns/sdk/login/mob/oc/v1/oq";
        //第三方账号登录
        String OAUTH_LOGIN = "/uns/sdk/login/oauth/v1/login";
        //二维码扫码登录
        String QR_LOGIN = "/uns/sdk/login/qr/v1/notify";
        //二维码-Mail登录
        String QR_LOGIN_FOR_MAIL = "/uns/sdk/login/qr/v1/qrnotify";
        //网页二维码查询接口
        String QR_CHECK = "/uns/sdk/login/qr/v1/qrCheck";
        //退出登陆
        String LOGOUT = "/uns/sdk/tk/v1/loginout";
        //邮箱+密码验证短信发送(mail check)
        String MAIL_CHECK_RECEIVE_SMS = "/uns/sdk/login/mail/pwd/v1/send";
        //邮箱+密码验证码验证(mail check)
        String MAIL_CHECK_LOGIN = "/uns/sdk/login/mail/pwd/v1/verify";
        //邮箱+密码登录(mail login)
        String MAIL_LOGIN = "/uns/sdk/login/mail/pwd/v1/login";
        //token换取ticket
        String EXCHANGE_TICKET_BY_TOKEN = "/uns/sdk/tk/v1/exTk";
        //用户用户名查询接口（用于查询用户是否存在）
        String CHECK_PHONE_ACCOUNT_EXIST = "/uns/sdk/login/mob/ex/v1/check";
        //token校验接口
        String CHECK_TOKEN = "/uns/sdk/tk/v1/check";
    }

    /**
     * 设备标识相关
     */
    @SDKExport
    public interface DEVICE {
        //设备信息上报
        String UPLOAD = "https://device.collect.example/track/__utm.gif";
        //移动设备ID
        String YD_DEVICE_ID = "/uns/dv/v1/dq";
    }

    /**
     * 日志上传相关
     */
    @SDKExport
    public interface LOG {
        //日志上传(废弃)
        @Deprecated
        String LOG_UPLOAD = "https://legacy-log.example/customers/access";
        //logHub上传
        String LOGHUB = "https://logs.telemetry.example";
        //日志配置
        String LOG_CONFIG = "/uns/sdk/con/v1/pl";
    }

    /**
     * 算题相关
     */
    @SDKExport
    public interface CALCULATION {
        //获取算题
        String GET_PUZZLE = "/uns/sdk/comp/v1/qy";
    }

}
