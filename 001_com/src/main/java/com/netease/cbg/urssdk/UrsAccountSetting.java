/*
 * Keeps the list of signed-in accounts and the current account in the "urs_account_manager"
 * preferences file, mirrored in memory by one shared instance. Each account is stored as JSON
 * under its own key built by keyForAccount, and the set of those keys is stored under KEY_ALL_USER
 * so the constructor can reload them. saveInfo replaces any entry with the same name, gives it the
 * next value of a persisted counter and makes it current; getAccountList orders accounts by that
 * counter, newest first.
 */
package com.netease.cbg.urssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.cbg.urssdk.model.UrsAccountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class UrsAccountSetting {

    private static final String KEY_CURRENT_USER = "current_user_1.>?[~;:中!@#$%^&*()_";
    private static final String KEY_CURRENT_INDEX = "current_index_1.>?[~;:中!@#$%^&*()_";
    private static final String KEY_ALL_USER = "all_urs_1.>?[~;:中!@#$%^&*()_";

    /**
     * Static, so it is reassigned each time a new instance is built.
     */
    private static SharedPreferences prefs;
    private List<UrsAccountInfo> accounts;
    private Set<String> accountKeys;
    private int currentIndex;

    private static UrsAccountSetting instance;

    /**
     * Created once from the application context; after release the next call rebuilds the instance
     * from what is stored.
     */
    public static UrsAccountSetting getInstance(Context context) {
        if (instance == null) {
            instance = new UrsAccountSetting(context.getApplicationContext());
        }
        return instance;
    }

    public void release() {
        instance = null;
    }

    private UrsAccountSetting(Context context) {
        prefs = context.getSharedPreferences("urs_account_manager", Context.MODE_PRIVATE);
        currentIndex = prefs.getInt(KEY_CURRENT_INDEX, 0);
        accounts = new ArrayList<>();
        // The stored set is copied because the set returned by getStringSet must not be modified
        // in place.
        accountKeys = new HashSet<>(prefs.getStringSet(KEY_ALL_USER, new HashSet<String>()));
        for (String key : accountKeys) {
            try {
                // An entry whose JSON cannot be parsed is skipped with the exception printed; the
                // loading order comes from a HashSet and carries no meaning.
                accounts.add(new UrsAccountInfo(new JSONObject(prefs.getString(key, "{}"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<UrsAccountInfo> getAccountList() {
        List<UrsAccountInfo> list = new ArrayList<>();
        list.addAll(accounts);
        // Sorts a copy by descending index, so with indexes 0, 1 and 2 the account saved last (2)
        // comes first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareIndex((UrsAccountInfo) lhs, (UrsAccountInfo) rhs);
            }

            public int compareIndex(UrsAccountInfo lhs, UrsAccountInfo rhs) {
                return rhs.index - lhs.index;
            }
        });
        return list;
    }

    /**
     * Returns null when no stored account matches the saved current name, including when none was
     * ever saved.
     */
    public UrsAccountInfo getCurrentAccountInfo() {
        String currentUser = prefs.getString(KEY_CURRENT_USER, "");
        for (UrsAccountInfo account : accounts) {
            if (TextUtils.equals(account.account, currentUser)) {
                return account;
            }
        }
        return null;
    }

    protected UrsAccountInfo getUrsAccountInfo(String account) {
        for (UrsAccountInfo ursAccountInfo : accounts) {
            if (TextUtils.equals(ursAccountInfo.getAccount(), account)) {
                return ursAccountInfo;
            }
        }
        return null;
    }

    public String getCurrentAccount() {
        return prefs.getString(KEY_CURRENT_USER, "");
    }

    /**
     * Drops every in-memory entry with that name, then removes its key from the key set and its
     * JSON entry in one commit; the current-user name is left as it was.
     */
    public void removeAccount(String account) {
        List<UrsAccountInfo> ignore = new ArrayList<>();
        for (UrsAccountInfo info : accounts) {
            if (TextUtils.equals(info.account, account)) {
                ignore.add(info);
            }
        }
        accounts.removeAll(ignore);
        String token = keyForAccount(account);
        accountKeys.remove(token);
        prefs.edit().putStringSet(KEY_ALL_USER, new HashSet<>(accountKeys)).remove(token).commit();
    }

    public void saveInfo(UrsAccountInfo info) {
        // Removing first keeps one entry per account name, so saving an account again moves it to
        // the top of getAccountList.
        removeAccount(info.account);
        info.index = createNewIndex();
        String token = keyForAccount(info.account);
        accountKeys.add(token);
        accounts.add(info);
        prefs.edit()
                .putString(KEY_CURRENT_USER, info.account)
                .putStringSet(KEY_ALL_USER, new HashSet<>(accountKeys))
                .putString(token, info.toJSONObject().toString())
                .commit();
    }

    /**
     * Persists the next value before returning the present one: with currentIndex 3 it stores 4
     * and returns 3, so indexes keep rising across restarts.
     */
    public int createNewIndex() {
        prefs.edit().putInt(KEY_CURRENT_INDEX, currentIndex + 1).commit();
        return currentIndex++;
    }

    private String keyForAccount(String account) {
        return "1.>?[~;:中!@#$%^&*()_" + account;
    }

}
