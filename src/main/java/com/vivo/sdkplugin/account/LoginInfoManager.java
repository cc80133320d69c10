package com.vivo.sdkplugin.account;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in service's login records (sign-in is not rebuilt): logins are found by client package or by
 * account key (its open id); nothing signs in here, so none is found.
 */
public class LoginInfoManager {
    private static final LoginInfoManager INSTANCE = new LoginInfoManager();

    private final List<LoginInfo> infos = new ArrayList<>();

    public static LoginInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized LoginInfo findByPackageName(String packageName) {
        for (LoginInfo info : infos) {
            if (info.getPackageName() != null && info.getPackageName().equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    public synchronized LoginInfo findByParentKey(String parentKey) {
        for (LoginInfo info : infos) {
            if (info.getOpenId() != null && info.getOpenId().equals(parentKey)) {
                return info;
            }
        }
        return null;
    }
}
