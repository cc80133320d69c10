/*
 * Reads the distribution channel embedded in an installed package's APK and reports the outcome.
 * run finds the APK through PackageManager and asks ChannelReaderUtil which reader format applies.
 * It then reads with the matching V1 or V2 reader. On success it stores the channel in PrefsStore
 * and sends it to the server through CommandClient. Unknown format, read failure with an
 * exception, read failure without one, and success each send their own report through ReportUtils
 * with api value 1.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelreader.V1ChannelReader;
import com.vivo.ic.channelreader.V2ChannelReader;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PrefsStore;

import java.io.File;
import java.util.HashMap;

final class ChannelReadTask implements Runnable {
    /**
     * Used for the PackageManager lookup, PrefsStore access and every report.
     */
    final Context context;
    /**
     * Package whose APK is read; the same name is passed to every report and to the server
     * command.
     */
    final String packageName;

    ChannelReadTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // Holds the result of whichever reader the format check selects below.
        ChannalInfo channalInfo;
        try {
            long beforeRead = System.currentTimeMillis();
            // getApplicationInfo throws when the package is not installed. The catch at the end
            // handles this, so run only logs.
            String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            File apkFile = new File(sourceDir);
            int readerVersion = ChannelReaderUtil.getMode(apkFile, packageName);
            // A mode of -1 means no readable channel format was found, so a report is sent and no
            // read is attempted.
            if (readerVersion == -1) {
                Logger.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                HashMap<String, String> extraParam = new HashMap<>();
                extraParam.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                extraParam.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                ReportUtils.report(extraParam, context, 1, packageName, null, false);
                return;
            }
            // The generic read always runs, but its result is used only when the mode is neither 1
            // nor 2.
            ChannalInfo channalInfo2 = ChannelReaderUtil.readChannel(apkFile, packageName);
            if (readerVersion == 1) {
                channalInfo = V1ChannelReader.readChannel(apkFile, packageName);
            } else if (readerVersion == 2) {
                channalInfo = V2ChannelReader.readChannl(apkFile, packageName);
            } else {
                channalInfo = channalInfo2;
            }
            if (!channalInfo.isRight()) {
                // A failure that carries an exception adds the reader's own fields from toMap to
                // the two status entries. A failure without one reports only the status entries.
                if (channalInfo.mException != null) {
                    Logger.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + channalInfo.mException.getMessage());
                    HashMap<String, String> data = channalInfo.toMap();
                    HashMap<String, String> reportData = new HashMap<>();
                    reportData.putAll(data);
                    reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                    reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                    ReportUtils.report(reportData, context, 1, packageName, null, false);
                    return;
                }
                HashMap<String, String> reportData = new HashMap<>();
                reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                ReportUtils.report(reportData, context, 1, packageName, null, false);
                return;
            }
            // Elapsed time is measured only for successful reads and includes the mode lookup.
            long afterRead = System.currentTimeMillis();
            Logger.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + (afterRead - beforeRead));
            String channel = channalInfo.getChannel();
            // An empty channel skips storing and sending but still logs and sends the success
            // report.
            if (!TextUtils.isEmpty(channel)) {
                PrefsStore.getInstance(context).setChannel(channel);
                SendChannelInfoCommand cmd = new SendChannelInfoCommand();
                cmd.setParams(channel);
                CommandClient.getInstance().sendCommandToServer(packageName, cmd);
            }
            Logger.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + channalInfo.getChannel());
            HashMap<String, String> reportData = new HashMap<>();
            reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            reportData.put(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            // The success report uses the five-argument overload, while the failure paths pass
            // false explicitly.
            ReportUtils.report(reportData, context, 1, packageName, null);
        } catch (Exception e) {
            // Any exception from the lookup, reading, storing or reporting ends here, so run never
            // throws to whatever executes it.
            Logger.e("ChannelReadTask", "cannot read the channel of " + packageName, e);
        }
    }
}
