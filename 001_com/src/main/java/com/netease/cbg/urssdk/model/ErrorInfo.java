/*
 * Defines error entries that pair a numeric code with one or two texts and a display style, and
 * groups them into static lookup tables, one per kind of request. A Matcher resolves a code by
 * asking its base matcher first, if it has one, then scanning its own list in insertion order; it
 * returns the first entry whose code is equal, or null. Every table except the common one and the
 * two whose names end in INVALID uses the common table as its base, so a lookup there also finds
 * network, protocol and account-state codes. Static blocks fill all tables during class
 * initialization, in textual order, after the constants they reference. The same code can map to
 * different entries in different tables (401 appears in several), so the caller picks the table by
 * the request it made.
 */
package com.netease.cbg.urssdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * errorCode and mDesc are public and non-final, and the static instances below are shared by
 * several tables, so assigning to a field of one changes what every table holding it returns.
 */
public class ErrorInfo {

    /**
     * match(int) compares this with ==; any int is allowed, including the negative -1 used by
     * ERR_COMMON_N1.
     */
    public int errorCode;
    /**
     * Primary text; getDesc returns it only when mDesc2 is null or empty.
     */
    public String mDesc;
    /**
     * Optional second text; each constructor without a desc2 parameter leaves it empty, so getDesc
     * falls back to mDesc.
     */
    private String mDesc2;

    /**
     * TextUtils.isEmpty is true for null and for length zero, so a null second text also falls
     * back. For example, ERR_URS_LOGIN_420 was built with two texts and yields its second one,
     * while ERR_COMMON_500 was built without one and yields its first.
     */
    public String getDesc() {
        return TextUtils.isEmpty(mDesc2) ? mDesc : mDesc2;
    }

    /**
     * Can be null only if a caller passes null; showByToast then returns false, the same as for
     * DIALOG.
     */
    private ShowType mShowType;

    /**
     * Shortest form: empty second text and DIALOG display.
     */
    public ErrorInfo(int errorCode, String desc) {
        this(errorCode, desc, "", ShowType.DIALOG);
    }

    /**
     * This overload and the (int, String, String) one both accept a null third argument, so a
     * literal null there is ambiguous and will not compile; cast it to pick one.
     */
    public ErrorInfo(int errorCode, String desc, ShowType showType) {
        this(errorCode, desc, "", showType);
    }

    public ErrorInfo(int errorCode, String desc, String desc2) {
        this(errorCode, desc, desc2, ShowType.DIALOG);
    }

    /**
     * Full constructor that the others delegate to; it stores the arguments as given, without
     * checks.
     */
    public ErrorInfo(int errorCode, String desc, String desc2, ShowType showType) {
        this.errorCode = errorCode;
        this.mDesc = desc;
        this.mDesc2 = desc2;
        this.mShowType = showType;
    }

    /**
     * Compares the code only; texts and show type are ignored, so entries with equal codes match
     * alike.
     */
    public boolean match(int errorCode) {
        return this.errorCode == errorCode;
    }

    /**
     * True only for TOAST; DIALOG and null both give false.
     */
    public boolean showByToast() {
        return mShowType == ShowType.TOAST;
    }

    /**
     * The common entries up to 1022 use TOAST; the 4301, 4302 and 4401 entries take the DIALOG
     * default. 427, 500 and 503 are defined here but never added to ERR_COMMON_MATCHER; individual
     * tables add them instead.
     */
    public static final ErrorInfo ERR_COMMON_427 =
            new ErrorInfo(427, "配置错误", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_500 =
            new ErrorInfo(500, "服务器异常，请稍后重试", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_503 =
            new ErrorInfo(503, "服务器异常，请稍后重试", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_N1 =
            new ErrorInfo(-1, "内部逻辑异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2002 =
            new ErrorInfo(2002, "网络不可用", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2003 =
            new ErrorInfo(2003, "连接超时", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2004 =
            new ErrorInfo(2004, "无法连接", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2005 =
            new ErrorInfo(2005, "连接中断", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2010 =
            new ErrorInfo(2010, "证书异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2011 =
            new ErrorInfo(2011, "证书异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2012 =
            new ErrorInfo(2012, "安全协议异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2013 =
            new ErrorInfo(2013, "安全协议异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2014 =
            new ErrorInfo(2014, "安全协议异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2015 =
            new ErrorInfo(2015, "连接异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2016 =
            new ErrorInfo(2016, "响应错误", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_2030 =
            new ErrorInfo(2030, "请求异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1001 =
            new ErrorInfo(1001, "URL非法", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1002 =
            new ErrorInfo(1002, "请求错误", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1003 =
            new ErrorInfo(1003, "参数非法", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1004 =
            new ErrorInfo(1004, "响应格式错误", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1006 =
            new ErrorInfo(1006, "数据加密异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1007 =
            new ErrorInfo(1007, "数据解密异常", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1020 =
            new ErrorInfo(1020, "响应错误", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_1022 =
            new ErrorInfo(1022, "响应数据为空", ShowType.TOAST);
    public static final ErrorInfo ERR_COMMON_4301 =
            new ErrorInfo(4301, "账号正在注销中，如需使用，请先前往网易账号中心撤销注销");
    public static final ErrorInfo ERR_COMMON_4302 =
            new ErrorInfo(4302, "该账号已经注销，请更换其他账号");
    public static final ErrorInfo ERR_COMMON_4401 =
            new ErrorInfo(4401, "如需使用该账号，请先前往网易账号中心绑定安全手机");

    /**
     * Root of every chain: it has no base, so lookups in it search only its own list.
     */
    public static final Matcher ERR_COMMON_MATCHER = new Matcher();

    static {
        // Static blocks and field initializers run in textual order, so this block must stay after
        // the constants it adds; above them it would add null entries, and matchInfo would throw
        // NullPointerException on reaching one.
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_N1);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2002);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2003);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2004);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2005);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2010);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2011);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2012);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2013);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2014);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2015);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2016);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_2030);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1001);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1002);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1003);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1004);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1006);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1007);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1020);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_1022);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_4301);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_4302);
        ERR_COMMON_MATCHER.addErrInfo(ERR_COMMON_4401);
    }


    /**
     * Ordered code lookup that can delegate to a base matcher held by reference.
     */
    public static class Matcher {
        /**
         * Search order equals insertion order; duplicates are kept, but only the first entry with
         * a given code can ever be returned.
         */
        private List<ErrorInfo> errorInfoList;
        /**
         * Searched before errorInfoList; null means no base. Bases must form a chain without
         * cycles, since a matcher that reaches itself would make matchInfo recurse until the stack
         * overflows.
         */
        private Matcher mBaseMatcher;

        public Matcher() {
            this.errorInfoList = new ArrayList<>();
        }

        /**
         * this() must run first so errorInfoList exists before any entry can be added.
         */
        public Matcher(Matcher baseMatcher) {
            this();
            setBaseMatcher(baseMatcher);
        }

        /**
         * No null or duplicate check; because bases are held by reference, entries added later are
         * also seen by every matcher that uses this one as its base.
         */
        public void addErrInfo(ErrorInfo errInfo) {
            errorInfoList.add(errInfo);
        }

        /**
         * True exactly when matchInfo finds an entry, including one found only through the base.
         */
        public boolean match(int errorCode) {
            return matchInfo(errorCode) != null;
        }

        /**
         * Example with ERR_URS_LOGIN_MATCHER: code 2003 is found in the base common table and
         * returns ERR_COMMON_2003. Code 460 misses the base, so the own list is scanned and
         * ERR_URS_LOGIN_460 is returned. A code present in neither returns null.
         */
        public ErrorInfo matchInfo(int errorCode) {
            // Base first: if the base and this list both hold a code, the base's entry wins and
            // the own entry is unreachable.
            if (mBaseMatcher != null) {
                ErrorInfo info = mBaseMatcher.matchInfo(errorCode);
                if (info != null) {
                    return info;
                }
            }

            // Linear scan that stops at the first equal code.
            for (ErrorInfo errorInfo : errorInfoList) {
                if (errorInfo.match(errorCode)) {
                    return errorInfo;
                }
            }
            // Unknown codes end here, so callers must handle null.
            return null;
        }

        /**
         * Replaces any earlier base; passing null detaches it.
         */
        public void setBaseMatcher(Matcher matcher) {
            mBaseMatcher = matcher;
        }
    }

    /**
     * Entries here that get two texts but no show type use DIALOG (401, 422, 423, 460); the 4604xx
     * entries and 420 use TOAST.
     */
    public static final ErrorInfo ERR_URS_LOGIN_401 =
            new ErrorInfo(401, "URL语法错误或参数值非法", "您的输入有误，请重新输入");
    public static final ErrorInfo ERR_URS_LOGIN_460416 =
            new ErrorInfo(460416, "同一个ip不同账号，两次登录时间间隔小于100毫秒", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_LOGIN_460417 =
            new ErrorInfo(460417, "同一个ip每天登录成功次数超过60000次", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_LOGIN_460418 =
            new ErrorInfo(460418, "同一ip和账号，一天内登录成功次数超过300次", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_LOGIN_460419 =
            new ErrorInfo(460419, "同一ip和账号，两次登录请求间隔小于500毫秒", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_LOGIN_420 =
            new ErrorInfo(420, "用户不存在", "账号或密码错误", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_LOGIN_422 =
            new ErrorInfo(422, "账号锁定", "您的账号遭到冻结/锁定，详情请咨询精灵");
    public static final ErrorInfo ERR_URS_LOGIN_423 =
            new ErrorInfo(423, "VIP或188账号被冻结", "您的账号遭到冻结/锁定，详情请咨询精灵");
    public static final ErrorInfo ERR_URS_LOGIN_460 =
            new ErrorInfo(460, "密码错误", "您的输入有误，请重新输入");

    /**
     * Declared before the 14011 and 12058 constants, but the static block below runs after both
     * are set, so neither is added as null.
     */
    public static final Matcher ERR_URS_LOGIN_MATCHER = new Matcher(ERR_COMMON_MATCHER);
    /**
     * Built with two texts and no show type, so this entry and 12058 display as DIALOG and getDesc
     * returns their second text.
     */
    public static final ErrorInfo ERR_URS_LOGIN_14011 =
            new ErrorInfo(14011, "请求过于频繁", "请求失败，请稍后重试");
    public static final ErrorInfo ERR_URS_LOGIN_12058 =
            new ErrorInfo(12058, "账号格式有误", "请求失败，请稍后重试");

    static {
        // Adds the login codes, then 427, 500 and 503, which the base common table does not hold.
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_401);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_460416);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_460417);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_460418);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_460419);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_420);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_422);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_423);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_460);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_14011);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_URS_LOGIN_12058);
        // These instances are shared: ERR_COMMON_427 is added to seven tables, ERR_COMMON_500 to
        // six and ERR_COMMON_503 to two.
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_COMMON_427);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_COMMON_500);
        ERR_URS_LOGIN_MATCHER.addErrInfo(ERR_COMMON_503);
    }

    /**
     * 400, 401 and 422 carry second texts with DIALOG, 420 uses TOAST, and 411 has only one text.
     */
    public static final ErrorInfo ERR_URS_TOKEN_CHECK_400 =
            new ErrorInfo(400, "appid和token不匹配账号不存在用户上次修改信息时间晚于token创建时", "token过去");
    public static final ErrorInfo ERR_URS_TOKEN_CHECK_401 =
            new ErrorInfo(401, "请求参数错误", "您的输入有误，请重新输入");
    public static final ErrorInfo ERR_URS_TOKEN_CHECK_411 =
            new ErrorInfo(411, "登录已失效");
    public static final ErrorInfo ERR_URS_TOKEN_CHECK_420 =
            new ErrorInfo(420, "账号格式错误", "账号或密码错误", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_TOKEN_CHECK_422 =
            new ErrorInfo(422, "账号被锁定", "您的账号遭到冻结/锁定，详情请咨询精灵");

    /**
     * With the common base, this table also resolves network and protocol codes, and it adds 503,
     * 427 and 500 on top.
     */
    public static final Matcher ERROR_URS_TOKEN_CHECK_MATCHER = new Matcher(ERR_COMMON_MATCHER);
    /**
     * No base, so it answers only for its own codes and returns null for common ones such as 2002;
     * a non-null result therefore singles out these codes.
     */
    public static final Matcher ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID = new Matcher();

    static {
        // The codes here are all distinct, so the order of these calls does not change any lookup
        // result.
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_URS_TOKEN_CHECK_400);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_URS_TOKEN_CHECK_401);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_URS_TOKEN_CHECK_411);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_URS_TOKEN_CHECK_420);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_URS_TOKEN_CHECK_422);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_COMMON_503);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_COMMON_427);
        ERROR_URS_TOKEN_CHECK_MATCHER.addErrInfo(ERR_COMMON_500);

        // Reuses the same instances: 400, 401, 411, 420 and 427, without 422, 500 or 503.
        ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.addErrInfo(ERR_URS_TOKEN_CHECK_400);
        ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.addErrInfo(ERR_URS_TOKEN_CHECK_401);
        ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.addErrInfo(ERR_URS_TOKEN_CHECK_411);
        ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.addErrInfo(ERR_URS_TOKEN_CHECK_420);
        ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.addErrInfo(ERR_COMMON_427);
    }

    /**
     * Of the mobile token entries, only 601 and 609 use TOAST; the rest use DIALOG, and only 609
     * has a second text.
     */
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_401 =
            new ErrorInfo(401, "请求参数错误");
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_411 =
            new ErrorInfo(411, "登录已失效");
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_420 =
            new ErrorInfo(420, "账号已被锁定");
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_601 =
            new ErrorInfo(601, "非手机账号", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_602 =
            new ErrorInfo(602, "账号已被冻结");

    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_605 =
            new ErrorInfo(605, "账号已被回收");
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_609 =
            new ErrorInfo(609, "强制用户验证码登入", "请使用验证码登录", ShowType.TOAST);
    public static final ErrorInfo ERR_URS_MOBILE_TOKEN_CHECK_644 =
            new ErrorInfo(644, "手机账号已冻结，可以通过验证码登录解冻");

    /**
     * Common base plus 427 and 500; 503 is not added, so it resolves to null here.
     */
    public static final Matcher ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER = new Matcher(ERR_COMMON_MATCHER);
    /**
     * No base; it holds only 401, 411 and 420, so every other code returns null.
     */
    public static final Matcher ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER_INVALID = new Matcher();

    static {
        // 605 and 644 exist only in this table, not in its INVALID companion.
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_401);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_411);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_420);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_601);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_602);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_605);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_609);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_644);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_COMMON_427);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.addErrInfo(ERR_COMMON_500);

        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER_INVALID.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_401);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER_INVALID.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_411);
        ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER_INVALID.addErrInfo(ERR_URS_MOBILE_TOKEN_CHECK_420);
    }

    /**
     * In the SMS send group, 401, 411, 418, 422, 433 and 602 use DIALOG; all the others use TOAST.
     * 411 and 433 have no second text.
     */
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_401 =
            new ErrorInfo(401, "参数缺少或格式错误", "您输入的手机号有误，请返回重新输入");
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_411 =
            new ErrorInfo(411, "此号码在一定时间内发送超过5次需要发送解锁码后才能继续获取验证码");
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_413 =
            new ErrorInfo(413, "下发验证码超过了次数限制。国际号5次", "您输入的次数过多，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_414 =
            new ErrorInfo(414, "次数限制：您的IP登录错误次数过多，请稍候再试", "您输入的次数过多，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_415 =
            new ErrorInfo(415, "您今天登录错误次数已经太多,请明天再试", "您输入的次数过多，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_416 =
            new ErrorInfo(416, "您的IP今天登录过于频繁，请稍后再试", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_417 =
            new ErrorInfo(417, "您的IP今天登录次数过多，请明天再试", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_418 =
            new ErrorInfo(418, "您今天登录次数过多,请明天再试", "您的操作过于频繁，请稍后再试");
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_419 =
            new ErrorInfo(419, "您的登录操作过于频繁", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_422 =
            new ErrorInfo(422, "账号被锁定", "您输入的手机号被锁定，详情请咨询精灵");
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_433 =
            new ErrorInfo(433, "Referer 受限");
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_601 =
            new ErrorInfo(601, "非手机账号", "您输入的账号不存在，请重新输入", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_SMS_SEND_602 =
            new ErrorInfo(602, "用户已冻结", "您的账号遭到冻结/锁定，详情请咨询精灵");

    /**
     * Common base plus every SMS send entry, then 427 and 500.
     */
    public static final Matcher ERR_MOBILE_SMS_SEND_MATCHER = new Matcher(ERR_COMMON_MATCHER);

    static {
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_401);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_411);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_413);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_414);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_415);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_416);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_417);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_418);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_419);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_422);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_433);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_601);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_MOBILE_SMS_SEND_602);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_COMMON_427);
        ERR_MOBILE_SMS_SEND_MATCHER.addErrInfo(ERR_COMMON_500);
    }

    // 密码手机登录
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_401 =
            new ErrorInfo(401, "参数缺少或格式错误或产品接口限制");
    /**
     * Every entry from 413 through 422, plus 609, uses TOAST; 401, 433, 601, 602, 635 and 644 take
     * DIALOG with no second text.
     */
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_413 =
            new ErrorInfo(413, "密码不正确", "您输入的密码有误，请重新输入", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_414 =
            new ErrorInfo(414, "次数限制：您的IP登录错误次数过多，请稍候再试", "登录过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_415 =
            new ErrorInfo(415, "次数限制：您今天登录错误次数已经太多,请明天再试(验证码和密码登入总和)100次", "您输入的次数过多，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_416 =
            new ErrorInfo(416, "次数限制：您的IP今天登录过于频繁，请稍后再试", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_417 =
            new ErrorInfo(417, "您今天登录次数过多,请明天再试", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_418 = new ErrorInfo(418, "您今天登录次数过多,请明天再试",
            "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_419 =
            new ErrorInfo(419, "您的登录操作过于频繁，请稍候再试", "您的操作过于频繁，请稍后再试", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_420 =
            new ErrorInfo(420, "用户不存在", "账号或密码错误", ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_422 =
            new ErrorInfo(422, "账号已被锁定", "您的账号遭到冻结/锁定，详情请咨询精灵",
                    ShowType.TOAST);
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_433 =
            new ErrorInfo(433, "Referer 受限");
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_601 =
            new ErrorInfo(601, "账号非移动账号");
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_602 =
            new ErrorInfo(602, "账号已冻结");
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_609 =
            new ErrorInfo(609, "强制用户验证码登入", "请使用验证码登录", ShowType.TOAST);

    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_635 =
            new ErrorInfo(635, "该账号已进入考察期，无法登录");
    public static final ErrorInfo ERR_MOBILE_PWD_LOGIN_644 =
            new ErrorInfo(644, "手机账号已冻结，可以通过验证码登录解冻");

    /**
     * Filled from the ERR_MOBILE_PWD_LOGIN entries, with the common table as its base.
     */
    public static final Matcher ERR_SMS_LOGIN_MATCHER = new Matcher(ERR_COMMON_MATCHER);

    static {
        // Adds 401 through 644, then 427 and 500; 503 is not included.
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_401);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_413);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_414);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_415);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_416);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_417);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_418);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_419);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_420);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_422);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_433);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_601);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_602);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_609);

        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_635);

        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_MOBILE_PWD_LOGIN_644);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_COMMON_427);
        ERR_SMS_LOGIN_MATCHER.addErrInfo(ERR_COMMON_500);

    }

    // 验证码手机登录
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_401 =
            new ErrorInfo(401, "参数缺少或格式错误,产品受限制");
    /**
     * Declared before 413, but lookup depends on codes, not order, since all codes in this group
     * are distinct.
     */
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_420 =
            new ErrorInfo(420, "创建用户失败，返回用户不存在", "账号或密码错误", ShowType.TOAST);
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_413 =
            new ErrorInfo(413, "验证码不正确", "您输入的验证码有误，请重新输入", ShowType.TOAST);
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_422 =
            new ErrorInfo(422, "账号已被锁定");
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_601 =
            new ErrorInfo(601, "非手机账号登录");
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_602 =
            new ErrorInfo(602, "用户已冻结");


    /**
     * Two texts and no show type, so display is DIALOG and getDesc returns the second text.
     */
    public static final ErrorInfo ERR_VERIFY_SMS_CODE_635 =
            new ErrorInfo(635, "账号已进入考察期，不能登录", "该账号已进入考察期，无法登录");

    /**
     * Common base; own list holds 401, 420, 413, 422, 601, 602 and 635.
     */
    public static final Matcher ERR_VERIFY_SMS_CODE_MATCHER = new Matcher(ERR_COMMON_MATCHER);

    static {
        // Ends with 427 and 500, as most tables with a base do.
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_401);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_420);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_413);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_422);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_601);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_602);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_VERIFY_SMS_CODE_635);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_COMMON_427);
        ERR_VERIFY_SMS_CODE_MATCHER.addErrInfo(ERR_COMMON_500);
    }

    /**
     * Only TOAST has a query, showByToast; within this class DIALOG simply means not TOAST.
     */
    public enum ShowType {
        TOAST, DIALOG
    }
}
