/*
 * Holds one process-wide reporter that owns a background HandlerThread and a lazily created device
 * identifier, and sends statistics maps over HTTP. report first fills the caller's map with
 * device, time, app and call fields through putCommonParams. It then picks one of two upload URLs
 * by the api value and passes the map to HttpSender. Callers can post work to the background
 * thread through getHandler.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.DeviceInfo;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PrefsStore;
import com.vivo.unionsdk.net.HttpSender;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class StatReporter {
    /**
     * Created once by getInstance and reused afterwards.
     */
    private static StatReporter instance;
    private Context context;
    /**
     * In-memory copy of the identifier, filled on the first getDeviceId call.
     */
    private String deviceId;
    private Handler handler;

    /**
     * Starts a dedicated thread whose looper backs the handler. Nothing in this class quits that
     * thread.
     */
    private StatReporter(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread(Utf8XorDecoder.decode("", ""));
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Lookup order is the memory cache, then PrefsStore, then a new random UUID that is saved
     * back. Once stored, the same id is returned after a process restart.
     */
    private String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = PrefsStore.getInstance(this.context).getUuid();
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                PrefsStore.getInstance(this.context).setUuid(this.deviceId);
            }
        }
        return this.deviceId;
    }

    /**
     * Writes into data when it is non-null. token and openId are stored as given, even when null.
     * When addSig is set, the app's own signature from ReportUtils.getSignature is added.
     */
    private static void putCommonParams(HashMap<String, String> data, Context context, int api, String token, String openId, boolean addSig) {
        HashMap<String, String> params;
        if (data == null) {
            params = new HashMap<>();
        } else {
            params = data;
        }
        params.put(Utf8XorDecoder.decode("", ""), DeviceInfo.getModel());
        params.put(Utf8XorDecoder.decode("", ""), DeviceInfo.getImei(context));
        params.put(Utf8XorDecoder.decode("", ""), DeviceInfo.getOsVersion());
        // This call creates the singleton, and with it the background thread, if that has not
        // happened yet.
        params.put(Utf8XorDecoder.decode("", ""), getInstance(context).getDeviceId());
        params.put(Utf8XorDecoder.decode("", ""), String.valueOf(System.currentTimeMillis()));
        // The same moment is recorded twice: as epoch milliseconds above and as a Date string
        // here.
        params.put(Utf8XorDecoder.decode("", ""), String.valueOf(new Date(System.currentTimeMillis())));
        params.put(Utf8XorDecoder.decode("", ""), SdkUtils.getAppId(context));
        params.put(Utf8XorDecoder.decode("", ""), String.valueOf(api));
        params.put(Utf8XorDecoder.decode("", ""), token);
        params.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        params.put(Utf8XorDecoder.decode("", ""), openId);
        if (addSig) {
            String pkgName = context.getPackageName();
            String sig = ReportUtils.getSignature(context, pkgName);
            params.put(Utf8XorDecoder.decode("", ""), sig);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept so the singleton holds no shorter-lived context.
     */
    public static synchronized StatReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatReporter(context.getApplicationContext());
        }
        return instance;
    }

    public static void report(HashMap<String, String> data, Context context, int api, String token, String openId, boolean addSig) {
        String uploadUrl;
        putCommonParams(data, context, api, token, openId, addSig);
        // An api value of 0 selects the first URL. Any other value, such as the 1 passed by
        // ChannelReadTask, selects the second.
        if (api == 0) {
            uploadUrl = Utf8XorDecoder.decode("", "");
        } else {
            uploadUrl = Utf8XorDecoder.decode("", "");
        }
        Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + data);
        HttpSender.send(uploadUrl, data, null, null);
    }

    /**
     * Runnables posted to this handler run one at a time on the reporter's background thread.
     */
    public Handler getHandler() {
        return this.handler;
    }
}
