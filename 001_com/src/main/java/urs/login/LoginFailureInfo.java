/*
 * Holds the details of a failed login: the exception plus the account, ticket and extra data. Its
 * setters return the same instance so calls can be chained.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.urs.err.URSException;

public class LoginFailureInfo {

    private String token;
    private String ticket;
    private String account;

    private URSException exception;
    private Object data;

    public String getAccount() {
        return account;
    }

    public LoginFailureInfo setException(URSException exception) {
        this.exception = exception;
        return this;
    }

    public LoginFailureInfo setData(Object data) {
        this.data = data;
        return this;
    }

    public LoginFailureInfo setAccount(String account) {
        this.account = account;
        return this;
    }

    public URSException getException() {
        return exception;
    }

    public LoginFailureInfo setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToken() {
        return token;
    }

    /**
     * True when either an account or a ticket is present; null and empty strings both count as
     * absent.
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(account) || !TextUtils.isEmpty(ticket);
    }
}
