/*
 * Adds one account of an ordinary type, with user data and an auth token stored under the empty
 * key, then expects every AccountHelper lookup to give false or null.
 */
package com.vivo.ic.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account type is hidden (""), and no account can have an empty type, so none is ever found. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {
    @Test
    public void findsNoAccountOfTheHiddenType() {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(context);
        Account alice = new Account("alice", "com.example");
        manager.addAccountExplicitly(alice, null, null);
        // Data and token are stored under the empty key so that only the account type can explain
        // why the lookups below find nothing.
        manager.setUserData(alice, "", "data");
        manager.setAuthToken(alice, "", "token");

        assertFalse(AccountHelper.hasAccount(context));
        assertNull(AccountHelper.getAccountName(context));
        assertNull(AccountHelper.getUserDataOne(context));
        assertNull(AccountHelper.getUserDataFour(context));
        assertNull(AccountHelper.getAuthToken(context));
        // A null context is expected to give null rather than throw.
        assertNull(AccountHelper.getAccount(null));
    }
}
