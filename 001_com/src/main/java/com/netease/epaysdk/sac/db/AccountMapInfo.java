/*
 * Maps a local table row linking an account to its main account, holding encrypted login data,
 * login time and pay time, and provides static queries and updates over it. saveLoginInfo inserts
 * a pair when it is missing and copies its login fields to every row of the same account. markPaid
 * and markMainAccountPaid set payTime, which findPaidByMainAccountId filters and sorts on, and
 * deleteExpired drops rows by loginTime. Queries read DbHelper cursors that are closed in finally
 * blocks; exceptions are printed and yield empty or null results.
 */
package com.netease.epaysdk.sac.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.netease.epay.sdk.base.db.DataSupport;
import com.netease.epay.sdk.base.db.DbHelper;
import com.netease.epay.sdk.base.db.anno.ColumnField;
import com.netease.epay.sdk.base.db.anno.TableName;

import java.util.ArrayList;
import java.util.List;

@TableName(AccountMapInfo.tableName)
public class AccountMapInfo extends DataSupport {
    public static final String tableName = "AccountMapInfo";

    /**
     * The controller compares loginId to this marker to choose cookie login instead of token
     * login.
     */
    public static final String LOGIN_ID_EPAY_COOKIE = "epay_cookie";

    @ColumnField("mainAccountId")
    public String mainAccountId; // 主账号id

    @ColumnField("accountId")
    public String accountId; // 本账号id（如果主账号和本账号一致，则代表本账号为主账号）

    @ColumnField("loginId")
    public String loginId; // loginId，cookie登录时为epay_cookie
    @ColumnField("loginToken")
    public String loginToken; // 加密后的token或cookie

    @ColumnField("loginKey")
    public String loginKey; // cookie登录时代表cookie的name
    @ColumnField("loginTime")
    public long loginTime;

    @ColumnField("payTime")
    public long payTime;

    @ColumnField("tokenIv")
    public String tokenIv; // 密文的iv


    /**
     * 删除7天前登陆的本地历史信息
     */
    public static void deleteExpired() {
        List<AccountMapInfo> accounts = DataSupport.queryAll(AccountMapInfo.class);
        long current = System.currentTimeMillis();
        for (AccountMapInfo map : accounts) {
            // 604800000 ms is 7 × 24 × 3600 × 1000; a row whose last login was 8 days ago is
            // deleted even if it paid today, because payTime is not checked.
            if (current - map.loginTime > 604800000L) {
                map.delete();
            }
        }
    }

    public static AccountMapInfo findByAccountId(String userId) {
        List<AccountMapInfo> list = findAllByAccountId(userId);
        // Several rows can share an accountId, one per main account; only the first is returned,
        // or null when there is none.
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * 获取主账号下已支付过的账号数据（按payTime倒序）
     */
    public static List<AccountMapInfo> findPaidByMainAccountId(String mainAccountId) {
        // An empty id returns null rather than an empty list, and callers treat that as nothing to
        // send.
        if (TextUtils.isEmpty(mainAccountId)) {
            return null;
        }

        String where = "mainAccountId=? and payTime>0";
        String[] arg = {mainAccountId};
        String sortby = "payTime desc";

        Cursor cursor = DbHelper.getDbHelper(tableName).query(tableName, null, where, arg, null, null, sortby);
        List<AccountMapInfo> list = new ArrayList<>();

        try {
            while (cursor != null && cursor.moveToNext()) {
                AccountMapInfo account = new AccountMapInfo();
                account.initFromCursor(cursor);
                // payTime is checked again on each row read from the cursor.
                if (account.payTime > 0) {
                    list.add(account);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据 主账号id 和 本账号id 来获取本账号信息
     */
    public static AccountMapInfo findByMainAndAccount(String mainAccountId, String accountId) {
        String where = "mainAccountId=? and accountId=?";
        String[] arg = {mainAccountId, accountId};
        Cursor cursor = DbHelper.getDbHelper(tableName).query(tableName, null, where, arg, null, null, null);

        if (cursor != null) {
            try {
                // Only the first matching row is read, so a duplicated pair returns just one
                // record.
                if (cursor.moveToFirst()) {
                    AccountMapInfo account = new AccountMapInfo();
                    account.initFromCursor(cursor);
                    return account;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return null;
    }

    /**
     * 根据 本账号id 来获取所有关联主账号下的本地账号信息
     */
    public static List<AccountMapInfo> findAllByAccountId(String accountId) {
        List<AccountMapInfo> list = new ArrayList<>();
        String where = "accountId=?";
        String[] arg = {accountId};
        Cursor cursor = DbHelper.getDbHelper(tableName).query(tableName, null, where, arg, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                AccountMapInfo account = new AccountMapInfo();
                account.initFromCursor(cursor);
                list.add(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 1 如果不存在当前主账号下的本账号，则插入
     * 2 更新所有含相同本账号的数据的登录信息
     */
    public static boolean saveLoginInfo(AccountMapInfo account) {
        // Incomplete accounts are rejected with false and nothing is written.
        if (account != null && account.isComplete()) {

            // A new pair is inserted with the current time as its loginTime; an existing pair is
            // not inserted again.
            if (AccountMapInfo.findByMainAndAccount(account.mainAccountId, account.accountId) == null) {
                account.loginTime = System.currentTimeMillis();
                account.save();
            }

            // The list includes the row just saved, so every row of this account, under any main
            // account, gets the same login fields and a fresh loginTime.
            List<AccountMapInfo> allAccounts = AccountMapInfo.findAllByAccountId(account.accountId);
            int counter = 0;
            for (AccountMapInfo actualAccount : allAccounts) {
                actualAccount.loginId = account.loginId;
                actualAccount.loginToken = account.loginToken;
                actualAccount.loginKey = account.loginKey;
                actualAccount.tokenIv = account.tokenIv;
                actualAccount.loginTime = System.currentTimeMillis();
                if (actualAccount.update() > 0) {
                    counter++;
                }
            }

            // True when at least one row was actually updated.
            return counter > 0;
        }

        return false;
    }

    public boolean isComplete() {
        return !(TextUtils.isEmpty(mainAccountId) || TextUtils.isEmpty(accountId)
                || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(loginToken)
                || TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(tokenIv));
    }

    /**
     * 标记该账号已在mainAccount下支付完成，以便排序
     */
    public static boolean markPaid(String mainAccountId, String accountId) {
        if (!TextUtils.isEmpty(mainAccountId) && !TextUtils.isEmpty(accountId)) {
            AccountMapInfo account = AccountMapInfo.findByMainAndAccount(mainAccountId, accountId);
            if (account != null) {
                // Only payTime changes here; loginTime stays, so paying does not delay expiry.
                account.payTime = System.currentTimeMillis();
                if (account.update() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 主账号完成支付后，无记录时插入
     */
    public static boolean markMainAccountPaid(String mainAccountId) {

        // An existing main row is updated first, and a new row is inserted only when that fails;
        // the inserted row has no login fields, so isComplete is false for it.
        if (markPaid(mainAccountId, mainAccountId)) {
            return true;
        }

        AccountMapInfo account = new AccountMapInfo();
        account.mainAccountId = mainAccountId;
        account.accountId = mainAccountId;
        account.loginTime = System.currentTimeMillis();
        account.payTime = System.currentTimeMillis();
        return account.save() > 0;
    }

    @Override
    public String toString() {
        return "AccountMapInfo{" +
                "mainAccountId='" + mainAccountId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", loginId='" + loginId + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", loginKey='" + loginKey + '\'' +
                ", loginTime=" + loginTime +
                ", payTime=" + payTime +
                ", tokenIv='" + tokenIv + '\'' +
                '}';
    }
}
