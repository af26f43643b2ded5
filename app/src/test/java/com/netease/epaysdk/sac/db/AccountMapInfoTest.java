/*
 * Checks the stored login rows that map a main account to a signed-in account, on a database
 * opened on the Robolectric application before each test. login builds a row with a fixed login
 * id, key and iv, leaving the main account, account and token to the caller. The tests save rows,
 * look them up by account, by main-and-account pair or by paid state, and prune old ones. The
 * second test backdates one row's loginTime and writes it with update so deleteExpired has a row
 * to remove.
 */
package com.netease.epaysdk.sac.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.epay.sdk.base.db.DataSupport;

import epay.login.AccountDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountMapInfoTest {

    @Before
    public void setUp() {
        AccountDatabase.initDatabase(RuntimeEnvironment.getApplication());
    }

    private static AccountMapInfo login(String main, String account, String token) {
        AccountMapInfo info = new AccountMapInfo();
        info.mainAccountId = main;
        info.accountId = account;
        info.loginId = "13800000000";
        info.loginKey = "urs";
        info.loginToken = token;
        info.tokenIv = "iv";
        return info;
    }

    @Test
    public void aNewLoginIsCopiedToEveryMainAccountOfTheSameAccount() {
        // Saving acc-2 under a second main account yields two rows, and both then carry the newer
        // token t2.
        assertTrue(AccountMapInfo.saveLoginInfo(login("main-1", "acc-2", "t1")));
        assertTrue(AccountMapInfo.saveLoginInfo(login("main-9", "acc-2", "t2")));

        assertEquals(2, AccountMapInfo.findAllByAccountId("acc-2").size());
        for (AccountMapInfo row : AccountMapInfo.findAllByAccountId("acc-2")) {
            assertEquals("t2", row.loginToken);
        }
        // A login with an empty token is refused: save returns false and no row is found
        // afterwards.
        assertFalse(AccountMapInfo.saveLoginInfo(login("main-1", "acc-3", "")));
        assertNull(AccountMapInfo.findByMainAndAccount("main-1", "acc-3"));
    }

    @Test
    public void onlyPaidAccountsAreListedAndLoginsOlderThanAWeekArePruned() {
        AccountMapInfo.saveLoginInfo(login("main-1", "acc-2", "t1"));
        AccountMapInfo.saveLoginInfo(login("main-1", "acc-3", "t1"));
        // Only acc-3 is marked paid, so the paid query for main-1 returns that one row.
        assertTrue(AccountMapInfo.markPaid("main-1", "acc-3"));

        assertEquals(1, AccountMapInfo.findPaidByMainAccountId("main-1").size());
        assertEquals("acc-3", AccountMapInfo.findPaidByMainAccountId("main-1").get(0).accountId);

        AccountMapInfo old = AccountMapInfo.findByMainAndAccount("main-1", "acc-2");
        // Eight days in ms: 8 × 24 × 3600 × 1000 = 691,200,000, more than the week the test name
        // gives as the limit.
        old.loginTime = System.currentTimeMillis() - 8L * 24 * 3600 * 1000;
        old.update();
        AccountMapInfo.deleteExpired();

        assertNull(AccountMapInfo.findByMainAndAccount("main-1", "acc-2"));
        // Only the acc-3 row is left in the whole table.
        assertEquals(1, DataSupport.queryAll(AccountMapInfo.class).size());
    }
}
