package com.netease.loginapi;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the URS sign-in service (the maker's account server, which is not rebuilt). It
 * signs the entered account in and hands on its token, "urs:" + account, which the app's server
 * replacement (stubs/server) accepts. SMS codes are made here and kept per mobile; a test reads
 * one with {@link #lastSmsCode}. Tokens stay valid until logged out.
 */
public final class UrsSignInService {
    public static final String TOKEN_PREFIX = "urs:";
    /** Error codes handed back, as the app's ErrorInfo table knows them. */
    public static final int ERR_BAD_INPUT = 412;
    public static final int ERR_SMS_CODE = 413;
    public static final int ERR_TOKEN = 401;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Set<String> loggedOut = ConcurrentHashMap.newKeySet();

    private UrsSignInService() {
    }

    /** A failed call: code and message as the service would answer them. */
    public static final class Failure extends Exception {
        public final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static String login(String account, String password) throws Failure {
        if (isEmpty(account) || isEmpty(password)) {
            throw new Failure(ERR_BAD_INPUT, "账号或密码为空");
        }
        return issue(account.trim());
    }

    public static void sendSmsCode(String mobile) throws Failure {
        if (isEmpty(mobile)) {
            throw new Failure(ERR_BAD_INPUT, "手机号为空");
        }
        smsCodes.put(mobile.trim(), String.format("%06d", RANDOM.nextInt(1000000)));
    }

    public static String lastSmsCode(String mobile) {
        return mobile == null ? null : smsCodes.get(mobile.trim());
    }

    /** Signs the mobile in when the code is the one last sent to it; the code is used up. */
    public static String loginBySmsCode(String mobile, String code) throws Failure {
        String sent = lastSmsCode(mobile);
        if (sent == null || !sent.equals(code)) {
            throw new Failure(ERR_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(mobile.trim());
        return issue(mobile.trim());
    }

    /** The account a token stands for, while it is valid. */
    public static String checkToken(String token) throws Failure {
        if (isEmpty(token) || !token.startsWith(TOKEN_PREFIX) || loggedOut.contains(token)) {
            throw new Failure(ERR_TOKEN, "登录已失效，请重新登录");
        }
        return token.substring(TOKEN_PREFIX.length());
    }

    public static void logout(String token) {
        if (token != null) {
            loggedOut.add(token);
        }
    }

    /** A one-time web ticket for a valid token. */
    public static String webTicket(String token) throws Failure {
        checkToken(token);
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    private static String issue(String account) {
        String token = TOKEN_PREFIX + account;
        loggedOut.remove(token);
        return token;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
