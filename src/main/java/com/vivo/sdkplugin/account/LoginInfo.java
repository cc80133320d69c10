package com.vivo.sdkplugin.account;

import android.text.TextUtils;

/** A login kept for a client package: the account's open id and token, and the parent account's key if it has one. */
public class LoginInfo {
    private final String packageName;
    private final String openId;
    private final String token;
    private final String parentKey;

    public LoginInfo(String packageName, String openId, String token, String parentKey) {
        this.packageName = packageName;
        this.openId = openId;
        this.token = token;
        this.parentKey = parentKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public boolean hasParent() {
        return !TextUtils.isEmpty(parentKey);
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getSummary() {
        return packageName + "/" + openId + (hasParent() ? " parent " + parentKey : "");
    }
}
