package com.vivo.sdkplugin.account;

import java.util.ArrayList;
import java.util.List;

/** The logins kept in this process, newest first, found by client package or by account key (its open id). */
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
