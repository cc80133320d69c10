package com.vivo.unionsdk.callback;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.cmd.BaseCommand;

public class PluginServiceBinder extends PluginBase {
    int apiVersion = 0;

    ExecuteServiceAIDL service;

    boolean disconnected = false;

    BaseCommand command = null;

    private ServiceConnection connection = new RemoteServiceConnection(this);

    IClient client = new ClientCallbackAdapter(this);

    IAccountCallBack accountCallback = new AccountCallbackAdapter(this);

    IPayAndRechargeCallBack payCallback = new PayCallbackAdapter(this);

    ISinglePayCallBack singlePayCallback = new SinglePayCallbackAdapter(this);

    Handler handler;

    public PluginServiceBinder(Context pContext, String pAppId, int pType, int pApiVersion, PluginCallback pCallback) {
        super(pContext, pAppId, pType, pCallback);
        apiVersion = pApiVersion;
        handler = new Handler(pContext.getMainLooper());
    }

    final boolean bindPluginService() {
        Intent start = new Intent(Utf8XorDecoder.decode("", ""));
        start.setPackage(Utf8XorDecoder.decode("", ""));
        start.setComponent(new ComponentName(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
        return context.bindService(start, connection, Context.BIND_AUTO_CREATE);
    }

    private void launchActivity() {
        try {
            Intent i = new Intent();
            i.setComponent(new ComponentName(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "")));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            Logger.error(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        }
    }

    public boolean isLegacyVersion() {
        return apiVersion < 600;
    }

    @Override
    public void start() {
        Logger.setLogLevel(Logger.LogLevel.DEBUG);
        if (!SdkUtils.canBindDirectly()) {
            launchActivity();
        }

        handler.postDelayed(new BindRetryTask(this), 100);
    }

    public boolean isNewVersion() {
        return apiVersion < 620;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public ExecuteServiceAIDL getService() {
        return service;
    }

    public void registerClient(int pType) {
        try {
            type = pType;
            service.registerClient(client, context.getPackageName(), appId, type, PluginLoader.SDK_VERSION_CODE);
        } catch (Exception ex) {
            Logger.error(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + ex);
        }
    }

    public void execute(BaseCommand pCommand) {
        Logger.info(Utf8XorDecoder.decode("", ""),
                Utf8XorDecoder.decode("", "") + pCommand);
        command = pCommand;
        if (!SdkUtils.canBindDirectly()) {
            launchActivity();
        }
        bindPluginService();
    }
}
