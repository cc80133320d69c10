/*
 * Looks up the first system account of one decoded account type through AccountManager, then reads
 * its name, four user-data values and a cached auth token. Every public method calls getAccount
 * again, so nothing is cached and each result reflects the account list at call time; with no such
 * account the methods return null or false.
 */
package com.vivo.ic.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.ralledor.drift.Utf8XorDecoder;

/**
 * 读取系统账号及其用户数据
 */
public class AccountHelper {

    /**
     * Returns null for a null context or when no account of the decoded type is registered; when
     * there are several, the first one in the array from getAccountsByType is used.
     */
    public static Account getAccount(Context context) {
        if (context == null) {
            return null;
        }
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager
                .getAccountsByType(Utf8XorDecoder.decode("", ""));
        if (accounts != null && accounts.length > 0) {
            return accounts[0];
        }
        return null;
    }

    /**
     * Shared by the four numbered accessors, each of which passes its own decoded key.
     */
    private static String getUserData(Context context, String key) {
        Account account = getAccount(context);
        AccountManager accountManager = AccountManager.get(context);
        if (account == null) {
            return null;
        }
        return accountManager.getUserData(account, key);
    }

    public static boolean hasAccount(Context context) {
        Account account = getAccount(context);
        return account != null;
    }

    public static String getAccountName(Context context) {
        Account account = getAccount(context);
        return account != null ? account.name : null;
    }

    public static String getUserDataOne(Context context) {
        return getUserData(context, Utf8XorDecoder.decode("", ""));
    }

    public static String getUserDataTwo(Context context) {
        return getUserData(context, Utf8XorDecoder.decode("", ""));
    }

    public static String getUserDataThree(Context context) {
        return getUserData(context, Utf8XorDecoder.decode("", ""));
    }

    public static String getUserDataFour(Context context) {
        return getUserData(context, Utf8XorDecoder.decode("", ""));
    }

    /**
     * peekAuthToken only reads a token already cached for the decoded token type and never prompts
     * the user, so null can also mean that no token is cached.
     */
    public static String getAuthToken(Context context) {
        Account account = getAccount(context);
        AccountManager accountManager = AccountManager.get(context);
        if (account == null) {
            return null;
        }
        return accountManager.peekAuthToken(account,
                Utf8XorDecoder.decode("", ""));
    }
}
