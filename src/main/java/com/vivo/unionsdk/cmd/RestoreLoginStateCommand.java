package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.LoginInfo;

/** Hands a rebound pay service the login this client kept, and the parent account's when it has one. */
public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super(RESTORE_LOGIN_STATE);
    }

    public void setCommandPrams(LoginInfo info) {
        params.put("packageName", info.getPackageName());
        params.put("openId", info.getOpenId());
        params.put("token", info.getToken());
    }

    public void addParentParam(LoginInfo parent) {
        params.put("parentOpenId", parent.getOpenId());
        params.put("parentToken", parent.getToken());
    }
}
