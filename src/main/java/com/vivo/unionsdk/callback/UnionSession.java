package com.vivo.unionsdk.callback;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.ConfigUtil;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PayManager;
import com.vivo.unionsdk.ResourceUtils;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.component.Initializer;
import com.vivo.unionsdk.report.ReportUtils;

import java.util.HashMap;

public class UnionSession implements PluginBase.PluginCallback, PluginLoader.LoadCallback {
    private Context appContext;
    private String appId;
    private int mode;
    private boolean retryEnabled = false;
    private PluginLoader loader;
    private PluginBase engine;
    private int state = 1;

    public UnionSession(Context context, String appId, int mode, boolean retry) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.mode = mode;
        this.retryEnabled = retry;
        loader = new PluginLoader(context, this);
    }

    public PluginBase getEngine() {
        return engine;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return loader.getLoadedPath();
    }

    public int getState() {
        return state;
    }

    public void connect() {
        int previousState = state;
        if (previousState == 2) {
            Logger.warn(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", ""));
            return;
        }
        state = 2;
        PluginLoader.PluginInfo info = loader.getInfo();
        if (info == null) {
            Logger.info(Utf8XorDecoder.decode("", ""),
                    Utf8XorDecoder.decode("", "")
                            + retryEnabled + Utf8XorDecoder.decode("", "") + previousState);
            boolean needForce = retryEnabled || previousState == 5;
            loader.startLoad(needForce);
        } else {
            onLoaded(true);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state != 0) {
            engine = null;
        }
        applyState(state);
    }

    public void onConfigurationChanged(Configuration config) {
        PluginLoader.PluginInfo info = loader.getInfo();
        if (info != null) {
            Resources res = info.getResources();
            if (res != null) {
                res.updateConfiguration(config, appContext.getResources().getDisplayMetrics());
            }
        }
    }

    @Override
    public void onLoaded(boolean success) {
        Logger.info(Utf8XorDecoder.decode("", ""),
                Utf8XorDecoder.decode("", "") + success);
        if (!success) {
            applyState(5);
            return;
        }
        if (engine != null) {
            engine.release();
        }
        int payVersion = SdkUtils.getPackageVersion(appContext, Utf8XorDecoder.decode("", ""));
        // Versions below the thresholds for the current mode fall back to BasicSession
        boolean canBind;
        if (payVersion < 0 || (mode == 0 && payVersion < 9) || (mode == 2 && payVersion < 600)) {
            canBind = false;
        } else {
            canBind = true;
        }
        if (appContext.getPackageName().equals(Utf8XorDecoder.decode("", ""))&&payVersion<600) {
            canBind=false;
        }
        if (canBind) {
            engine = new PluginServiceBinder(appContext, appId, mode, payVersion, this);
        } else {
            engine = new BasicSession(appContext, appId, mode, this);
        }

        PluginLoader.PluginInfo info = loader.getInfo();
        ConfigUtil.setResources(info.getContext(), info.getResources());
        Initializer.init(appContext);
        engine.start();
    }

    private void applyState(int state) {
        this.state = state;
        PayManager.getInstance().updateState(this.state);
        if ((state == 3 || state == 4) && !SdkUtils.isToastSuppressed()) {
            String tips = ResourceUtils.getString(
                    Utf8XorDecoder.decode("",
                            ""));
            Toast.makeText(appContext, tips, Toast.LENGTH_SHORT).show();
        }
        HashMap<String, String> record = new HashMap<>();
        record.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        record.put(Utf8XorDecoder.decode("", ""), String.valueOf(this.state));
        ReportUtils.report(record, appContext, mode, appContext.getPackageName(), null);
    }

}
