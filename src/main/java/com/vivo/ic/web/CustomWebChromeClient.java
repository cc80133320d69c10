/*
 * Adapts WebView chrome events for a host Activity: it shows HTML5 fullscreen video by attaching
 * the page's custom view to the window decor, forwards progress and title to a WebCallback
 * listener, sends console output to Logcat and hands file-input requests to a FileChooserHelper it
 * creates in the constructor. The customView and customViewCallback fields hold the one fullscreen
 * view in use; onShowCustomView fills them and onHideCustomView clears the view, so the two calls
 * pair up. Protected hooks such as isAllowed, isCameraAllowed, fileToUri and getDecorFrame let
 * subclasses change permission, camera and layout behavior, and the helper calls back into
 * isCameraAllowed, fileToUri and createImageFile.
 */
package com.vivo.ic.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralledor.drift.Utf8XorDecoder;

import java.io.File;

public class CustomWebChromeClient extends WebChromeClient {
    /**
     * One shared MATCH_PARENT params object, reused for every fullscreen view added to the decor
     * frame.
     */
    private static final ViewGroup.LayoutParams FULL_SCREEN_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    private CustomViewCallback customViewCallback;
    /**
     * Non-null only while a fullscreen view is attached; onShowCustomView refuses a second one
     * until onHideCustomView clears it.
     */
    private View customView;
    private Context context;
    private WebCallback listener;
    private FileChooserHelper fileChooser;

    public CustomWebChromeClient(Context context) {
        // The helper keeps a reference back to this client so that subclass overrides of the
        // camera and file hooks take effect in it.
        fileChooser = new FileChooserHelper(context, this);
        this.context = context;
    }

    /**
     * 设置全屏
     */
    public static void setFullScreen(Activity activity, boolean fullscreen, View decorView) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // The immersive-sticky flags hide the status and navigation bars on the given view; a null
        // view changes only the window's FLAG_FULLSCREEN bit below.
        if (decorView!=null) {
            decorView.setSystemUiVisibility(fullscreen?View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION:View.SYSTEM_UI_FLAG_VISIBLE);
        }
        if (fullscreen) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The changed flags apply only once the params are passed back to the window.
        win.setAttributes(winParams);
    }

    private boolean isActivityFinishing() {
        // False for a non-Activity context, so the dialog handlers then fall through to the
        // default behavior.
        return context instanceof Activity && ((Activity)context).isFinishing();
    }

    protected Uri fileToUri(File cameraFile) {
        return Uri.fromFile(cameraFile);
    }

    public File createImageFile() {
        // Builds a directory path under external storage and creates it if absent; mkdir creates
        // only the last path level.
        String storage = Environment.getExternalStorageDirectory()+ File.separator + Utf8XorDecoder.decode("", "");
        File dir = new File(storage);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name is formatted with the current time in milliseconds, so each call yields a new
        // path; only the File object is made here, not the file on disk.
        return new File(storage, String.format(Utf8XorDecoder.decode("", ""), System.currentTimeMillis()));
    }

    public void setListener(WebCallback listener) {
        this.listener = listener;
    }

    protected boolean isAllowed(String url) {
        // The default grants every geolocation origin; subclasses override this to restrict it.
        return true;
    }

    // 返回 false 时，拍照请求会直接打开相机
    protected boolean isCameraAllowed() {
        return false;
    }

    protected FrameLayout getDecorFrame() {
        // Casts to Activity; onHideCustomView reaches this only when customView is set, which
        // happens only on the Activity path of onShowCustomView.
        return (FrameLayout)((Activity)context).getWindow().getDecorView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Message, source and line number are joined once and reused for whichever level branch
        // runs.
        String logText = Utf8XorDecoder.decode("", "") + consoleMessage.message() + " " + consoleMessage.sourceId() + Utf8XorDecoder.decode("", "") + consoleMessage.lineNumber();
        // TIP, LOG and DEBUG go to the debug log, WARNING to warn and ERROR to error.
        switch (consoleMessage.messageLevel()) {
            case TIP:
                Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logText);
                break;
            case LOG:
                Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logText);
                break;
            case WARNING:
                Log.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logText);
                break;
            case ERROR:
                Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logText);
                break;
            case DEBUG:
                Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + logText);
                break;
        }
        // Returning true marks the message as handled by this client.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The false third argument means the decision is not retained, so the prompt recurs for
        // later requests from the origin.
        callback.invoke(origin, isAllowed(origin), false);
    }

    @Override
    public void onHideCustomView() {
        if (customView!=null) {
            Activity activity = (Activity)context;
            // Order: detach the view, restore system UI on it, clear the field, then tell WebView
            // the view is gone and lock portrait.
            getDecorFrame().removeView(customView);
            setFullScreen(activity, false, customView);
            customView = null;
            if (customViewCallback!=null) {
                customViewCallback.onCustomViewHidden();
            }
            // Orientation is forced to portrait rather than restored to the value it had before
            // fullscreen.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // While the Activity is finishing, true reports the dialog as handled so no window is
        // shown on it; otherwise the default dialog runs. The same rule holds for the three
        // handlers below.
        return isActivityFinishing() || super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return isActivityFinishing() || super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return isActivityFinishing() || super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return isActivityFinishing() || super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener!=null) {
            // Progress is only forwarded; super is not called here.
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listener!=null) {
            listener.onReceivedTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A request while one view is already showing is rejected by reporting it hidden at once,
        // without calling super.
        if (customView!=null) {
            callback.onCustomViewHidden();
            return;
        }
        // For a non-Activity context nothing is attached and the fields stay null, but super is
        // still called below.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            getDecorFrame().addView(view, FULL_SCREEN_PARAMS);
            customView = view;
            customViewCallback = callback;
            setFullScreen(activity, true, view);
            // Fullscreen video is locked to landscape; onHideCustomView later locks portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is stored before the version check, so the helper holds it even when no
        // chooser is launched.
        fileChooser.setUriArrayCallback(filePathCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            boolean capture = fileChooserParams.isCaptureEnabled();
            // The single-Uri callback passed is null on this path; the page's result is meant for
            // the array callback stored above.
            fileChooser.chooseFile(null, acceptTypes, capture);
        }
        // Always true, telling WebView this client takes charge of the request and its callback.
        return true;
    }
}
