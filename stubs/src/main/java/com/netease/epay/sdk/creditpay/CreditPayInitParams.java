package com.netease.epay.sdk.creditpay;

/** Stand-in for the credit-pay module's start arguments: the user's sign-in and the server's signed pay context. */
public class CreditPayInitParams {
    public final UserLoginDto user;
    public final String epayArgs;
    public final String sign;

    public CreditPayInitParams(UserLoginDto user, String epayArgs, String sign) {
        this.user = user;
        this.epayArgs = epayArgs;
        this.sign = sign;
    }

    /** The signed-in account as the credit-pay module takes it. */
    public static class UserLoginDto {
        public String loginId;
        public String loginToken;
        public String loginKey;

        public static UserLoginDto initWithToken(String loginId, String loginToken, String loginKey) {
            UserLoginDto dto = new UserLoginDto();
            dto.loginId = loginId;
            dto.loginToken = loginToken;
            dto.loginKey = loginKey;
            return dto;
        }
    }
}
