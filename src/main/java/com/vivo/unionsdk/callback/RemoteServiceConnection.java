package com.vivo.unionsdk.callback;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.account.LoginInfo;
import com.vivo.sdkplugin.account.LoginInfoManager;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class RemoteServiceConnection implements ServiceConnection {
    final PluginServiceBinder client;

    RemoteServiceConnection(PluginServiceBinder client) {
        this.client = client;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        boolean registerSuccess = false;
        client.service=ExecuteServiceAIDL.Stub.asInterface(binder);
        try  {
            if (client.apiVersion < 600) {
                (client.service).registerCallBack(client.context.getPackageName(), client.accountCallback, client.payCallback, client.context.getResources().getConfiguration().orientation, client.singlePayCallback);
            } else {
                (client.service).registerClient(client.client, client.context.getPackageName(), client.appId, client.type, PluginLoader.SDK_VERSION_CODE);
                (client.service).registerProcessDeath(new Binder(), client.context.getPackageName());
            }
            registerSuccess = true;
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + registerSuccess + Utf8XorDecoder.decode("", "") + client.disconnected);
        if (!client.disconnected) {
            if (registerSuccess) {
                client.callback.onStateChanged(0);
            } else {
                client.callback.onStateChanged(4);
            }
        } else {
            CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(), new ClientReconnectRemoteCommand());
            LoginInfo logInfo = LoginInfoManager.getInstance().findByPackageName(client.context.getPackageName());
            if (logInfo != null) {
                Logger.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logInfo.getSummary());
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(logInfo);
                if (logInfo.hasParent()) {
                    logInfo = LoginInfoManager.getInstance().findByParentKey(logInfo.getParentKey());
                    if (logInfo != null) {
                        Logger.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logInfo.getSummary());
                        restoreLoginStateCommand.addParentParam(logInfo);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(), restoreLoginStateCommand);
            }
            if (client.command != null) {
                CommandClient.getInstance().sendCommandToServer(client.context.getPackageName(), client.command);
            }
        }
        client.disconnected = false;
    }

    public void onServiceDisconnected(ComponentName name) {
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + name);
        client.service = null;
        client.disconnected = true;
        PayManager.getInstance().reset();
    }
}
