/*
 * Turns a web page's file-input request into an Android Intent and starts it for a result from the
 * host Activity. chooseFile reduces the accept types to a mode with parseAcceptMode, then either
 * opens a camera capture through openCamera or launches a picker intent with a mode-specific
 * request code. The callbacks passed in are kept in fields, together with cameraFile, the capture
 * target created through the chrome client, for use once the Activity result comes back;
 * setUriArrayCallback is called before chooseFile on the array path.
 */
package com.vivo.ic.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.ralledor.drift.Utf8XorDecoder;

import java.io.File;

public class FileChooserHelper {
    private CustomWebChromeClient chromeClient;
    private Context context;
    private ValueCallback<Uri> uriCallback;
    private ValueCallback<Uri[]> uriArrayCallback;
    private File cameraFile = null;

    public FileChooserHelper(Context context, CustomWebChromeClient chromeClient) {
        this.context = context;
        this.chromeClient = chromeClient;
    }

    /**
     * 解析接受的文件类型，返回 0、1、3 或 5
     */
    private static int parseAcceptMode(String type) {
        // Each recognized token adds its own weight of 1, 3 or 5, so a sum that is odd and at most
        // 5 means exactly one matched. Example: the first two tokens together give 4, which is
        // even, so 0 is returned; all three give 9, above 5, also 0.
        int mode = 0;
        if (TextUtils.isEmpty(type)) {
            return mode;
        }
        if (type.contains(Utf8XorDecoder.decode("", ""))) {
            mode++;
        }
        if (type.contains(Utf8XorDecoder.decode("", ""))) {
            mode += 3;
        }
        if (type.contains(Utf8XorDecoder.decode("", ""))) {
            mode += 5;
        }
        if (mode % 2 == 0 || mode > 5) {
            return 0;
        }
        return mode;
    }

    private void launchPackage(String name) {
        if (context == null) {
            return;
        }
        Intent intentIMG = new Intent();
        // The package is targeted only if it has a launch intent; otherwise any handler of the
        // action may answer.
        if (context.getPackageManager().getLaunchIntentForPackage(name) != null) {
            intentIMG.setPackage(name);
        }
        intentIMG.setAction(Utf8XorDecoder.decode("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, read permission on the passed URI is granted to the receiving
            // app.
            intentIMG.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // A fresh capture file is made on every launch and kept in cameraFile, replacing any
        // earlier one.
        cameraFile = chromeClient.createImageFile();
        Uri fileUri = chromeClient.fileToUri(cameraFile);
        intentIMG.putExtra(Utf8XorDecoder.decode("", ""), fileUri);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                // This camera launch uses request code 242, distinct from the codes chooseFile
                // uses.
                activity.startActivityForResult(intentIMG, 242);
            }
        }
    }

    public void openCamera() {
        try {
            // ActivityNotFoundException from startActivityForResult propagates out of
            // launchPackage, so the second package is tried next; that retry also creates a new
            // capture file.
            launchPackage(Utf8XorDecoder.decode("", ""));
        } catch (ActivityNotFoundException e) {
            try {
                launchPackage(Utf8XorDecoder.decode("", ""));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setUriArrayCallback(ValueCallback<Uri[]> arrayCallback) {
        this.uriArrayCallback = arrayCallback;
    }

    /**
     * 文件选择器
     */
    public void chooseFile(ValueCallback<Uri> uriCallback, String[] acceptTypes, boolean supportCapture) {
        // Null when called from CustomWebChromeClient.onShowFileChooser.
        this.uriCallback = uriCallback;
        int acceptMode = 0;
        // Only a single accept type is parsed; none or several leave mode 0, the generic chooser.
        if (acceptTypes != null && acceptTypes.length == 1) {
            acceptMode = parseAcceptMode(acceptTypes[0]);
        }
        Intent intent;
        // 243 stays the code for modes 3 and 5; mode 1 without capture uses 241 and mode 0 uses
        // 244.
        int requestCode = 0x0000000f3;
        switch (acceptMode) {
        case 1:
            if (!supportCapture) {
                intent = new Intent(Utf8XorDecoder.decode("", ""));
                intent.setType(Utf8XorDecoder.decode("", ""));
                requestCode = 0x0000000f1;
                break;
            } else if (!chromeClient.isCameraAllowed()) {
                openCamera();
            }
            return;
        case 3:
            intent = new Intent(Utf8XorDecoder.decode("", ""));
            intent.setType(Utf8XorDecoder.decode("", ""));
            break;
        case 5:
            if (!supportCapture) {
                intent = new Intent(Utf8XorDecoder.decode("", ""));
                intent.setType(Utf8XorDecoder.decode("", ""));
                intent.addCategory(Utf8XorDecoder.decode("", ""));
            } else {
                intent = new Intent(Utf8XorDecoder.decode("", ""));
            }
            break;
        case 0:
        default:
            intent = new Intent(Utf8XorDecoder.decode("", ""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            requestCode = 0x0000000f4;
            break;
        }
        Log.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + acceptTypes);
        // Nothing is started for a non-Activity context; launch failures are logged, not rethrown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            }
        }
    }
}
