/*
 * Keeps the list of saved login accounts in a private SharedPreferences file and mirrors it in
 * memory. Each account is stored as JSON under a key made of a fixed prefix plus the account name.
 * The set of those keys is stored under KEY_ALL_URS, and a persisted counter gives every save a
 * larger index so lists sort newest first. The constructor loads everything once, and saveAccount
 * and removeAccount then update memory and preferences together. The name of the current account
 * is stored separately and is resolved against the list.
 */
package com.netease.cbg.urssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.sp.SharedPrefsFactory;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrsAccountManager {

    /**
     * Shared prefix of every preference key here; changing it orphans all data stored under the
     * old keys.
     */
    private static final String PREFIX_SAVE_ACCOUNT = "1.>?[~;:中!@#$%^&*()_";
    private static final String KEY_CURRENT_SAVED_USER = "current_user_" + PREFIX_SAVE_ACCOUNT;
    private static final String KEY_CURRENT_INDEX = "current_index_" + PREFIX_SAVE_ACCOUNT;
    private static final String KEY_ALL_URS = "all_urs_" + PREFIX_SAVE_ACCOUNT;

    private static UrsAccountManager instance;
    /**
     * Static, but the constructor assigns it, so each instance built after reset() reassigns it.
     */
    private static SharedPreferences prefs;

    private List<UrsAccountInfo> accounts;
    /**
     * Prefixed storage keys, one per saved account; mirrors the set stored under KEY_ALL_URS.
     */
    private Set<String> accountKeys;
    /**
     * Next index to hand out; persisted so it keeps growing across restarts.
     */
    private int currentIndex;


    public static UrsAccountManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an Activity alive.
            instance = new UrsAccountManager(context.getApplicationContext());
        }
        return instance;
    }

    private UrsAccountManager(Context context) {
        prefs = SharedPrefsFactory.getDefaultPreferences(context, "urs_account_manager");
        currentIndex = prefs.getInt(KEY_CURRENT_INDEX, 0);
        accounts = new ArrayList<>();
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place.
        accountKeys = new HashSet<>(prefs.getStringSet(KEY_ALL_URS, new HashSet<String>()));
        if (!accountKeys.isEmpty()) {
            for (String keyaccount : accountKeys) {
                try {
                    // A key with no stored value is read as "{}". An exception skips only that
                    // entry. The list order follows HashSet iteration, not index.
                    accounts.add(new UrsAccountInfo(new JSONObject(prefs.getString(keyaccount, "{}"))));
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }
    }

    private List<ThirdLoginUrsAccountInfo> loadThirdLoginAccounts() {
        List<ThirdLoginUrsAccountInfo> dataList = new ArrayList<>();
        // A null or empty array yields an empty list.
        JSONArray data = URSdkHelper.getThirdPartyLoginList();
        if (data != null && data.length() > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ThirdLoginUrsAccountInfo model = gson.fromJson(data.optJSONObject(i).toString(), ThirdLoginUrsAccountInfo.class);
                dataList.add(model);
            }
        }
        return dataList;
    }

    public int allocateIndex() {
        // Saves currentIndex + 1 before returning the old value. For example, with a counter of 5
        // it stores 6, returns 5, and the field becomes 6.
        prefs.edit().putInt(KEY_CURRENT_INDEX, currentIndex + 1).apply();
        return currentIndex++;
    }

    /**
     * retryCount is used as a bit mask: mobile accounts are included only when bit value 2 is set.
     * For example, 3 includes them and 1 leaves them out; accounts of other types are always
     * included.
     */
    public List<UrsAccountInfo> listAccounts(int retryCount) {
        List<UrsAccountInfo> accounts = new ArrayList<>();
        for (UrsAccountInfo account : this.accounts) {
            if (account.accountType == LoginOptions.AccountType.MOBILE) {
                //手机类型的账号要判断是否需要返回
                if ((retryCount & 2) > 0) {
                    accounts.add(account);
                }
            } else {
                accounts.add(account);
            }
        }

        Collections.sort(accounts, new Comparator<UrsAccountInfo>() {
            @Override
            public int compare(UrsAccountInfo o1, UrsAccountInfo o2) {
                // Sorts by descending index, so the most recently saved account comes first.
                return o2.index - o1.index;
            }
        });
        return accounts;
    }

    public UrsAccountInfo getCurrentAccount() {
        // Returns null when no current name is stored or no saved account has that name.
        String currentSavedUser = prefs.getString(KEY_CURRENT_SAVED_USER, "");
        for (UrsAccountInfo account : accounts) {
            if (TextUtils.equals(account.account, currentSavedUser)) {
                return account;
            }
        }
        return null;
    }

    public List<UrsAccountInfo> getAllAccounts(int retryCount) {
        List<UrsAccountInfo> urslist = new ArrayList<>();
        List<UrsAccountInfo> mpaylist = new ArrayList<>();
        mpaylist.addAll(listAccounts(retryCount));
        urslist.addAll(mpaylist);
        // Third-party entries are merged in and the whole list is sorted again, so they interleave
        // with saved accounts by their own index values.
        urslist.addAll(loadThirdLoginAccounts());
        Collections.sort(urslist, new Comparator<UrsAccountInfo>() {
            @Override
            public int compare(UrsAccountInfo o1, UrsAccountInfo o2) {
                return o2.index - o1.index;
            }
        });
        return urslist;
    }

    protected UrsAccountInfo findAccount(String account) {
        // Returns the first match only.
        for (UrsAccountInfo info : accounts) {
            if (TextUtils.equals(info.getAccount(), account)) {
                return info;
            }
        }
        return null;
    }

    public void removeAccount(String account) {
        List<UrsAccountInfo> toRemove = new ArrayList<>();
        // Collects every match first, so duplicates are removed without modifying the list while
        // iterating it.
        for (UrsAccountInfo info : accounts) {
            if (TextUtils.equals(info.account, account)) {
                toRemove.add(info);
            }
        }
        accounts.removeAll(toRemove);

        String key = buildAccountKey(account);
        accountKeys.remove(key);
        // Rewrites the key set and deletes the account's JSON, using a synchronous commit.
        prefs.edit().putStringSet(KEY_ALL_URS, accountKeys).remove(key).commit();
    }

    public void saveAccount(UrsAccountInfo accountInfo) {
        // Removing first leaves one entry per account name, and the new index puts this account at
        // the top of sorted lists.
        removeAccount(accountInfo.account);
        accountInfo.index = allocateIndex();
        String key = buildAccountKey(accountInfo.account);
        accountKeys.add(key);
        accounts.add(accountInfo);
        // Also marks this account as the current one; apply writes asynchronously.
        prefs.edit().putString(KEY_CURRENT_SAVED_USER, accountInfo.account)
                .putStringSet(KEY_ALL_URS, accountKeys)
                .putString(key, accountInfo.toJSONObject().toString())
                .apply();
    }

    private String buildAccountKey(String account) {
        return PREFIX_SAVE_ACCOUNT + account;
    }

    public void clearCurrentAccount() {
        // Saved accounts remain; only getCurrentAccount now returns null.
        prefs.edit().putString(KEY_CURRENT_SAVED_USER, "").apply();
    }

    public String getCurrentAccountName(){
        return prefs.getString(KEY_CURRENT_SAVED_USER,"");
    }

    public void reset() {
        // Only drops the singleton; the next getInstance rebuilds its state from the preference
        // file.
        instance = null;
    }

}
