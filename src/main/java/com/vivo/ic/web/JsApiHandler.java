/*
 * Implements actions triggered from a web page: toasts, clipboard copies, package checks, starting
 * activities and browsers, network status, back-navigation URLs, keyboard hiding, orientation,
 * status bar and pull-to-refresh. Each action takes a JSON parameter string and a callback
 * identifier. Actions that report back go through sendResult, which sends a two-field JSON object
 * to the LinkHandler given to setCallback. init must supply the Context and WebConfig before the
 * actions that use them run, and setCallback must come before any action that reports a result.
 * The urls list kept by addUrl and removeUrl decides what goBack does.
 */
package com.vivo.ic.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ic.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsApiHandler {

    /**
     * Used for system services, package lookups and starting activities; several actions only take
     * effect when it is an Activity.
     */
    private Context context;

    /**
     * Receives posted UI work, the script URLs loaded by goBack and the pull-refresh switch.
     */
    private WebConfig webView;

    /**
     * Receives every sendResult message and supplies the action handlers that closePage looks up.
     */
    private LinkHandler callback;

    /**
     * Kept in insertion order and free of duplicates by addUrl; when it is empty, goBack presses
     * back in the activity instead of calling the page.
     */
    private ArrayList<String> urls = new ArrayList<String>();

    /**
     * Looked up on the first hideKeyboard call and reused after that.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Returns null when there is no active network, when it is not CONNECTED, or for any type
     * other than WiFi or mobile. For WiFi it returns the type name; for mobile it joins the extra
     * info and the subtype name with a decoded separator.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Utf8XorDecoder.decode("", ""));
        NetworkInfo ni = connectivity.getActiveNetworkInfo();

        if (null == ni) {
            return null;
        }

        final NetworkInfo.State state = ni.getState();
        if (state != NetworkInfo.State.CONNECTED) {
            return null;
        }
        int networkType = ni.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) { // WiFi
            return ni.getTypeName();
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) { // Mobile
            return ni.getExtraInfo() + Utf8XorDecoder.decode("", "") + ni.getSubtypeName();
        }
        return null;
    }
    
    /**
     * A null or empty string throws RuntimeException before any JSON parsing, so callers get that
     * instead of a JSONException from the JSONObject constructor.
     */
    private void checkNotEmpty(Object obj){
        if(obj == null){
            throw new RuntimeException(Utf8XorDecoder.decode("", ""));
        }
        if(obj instanceof String && TextUtils.isEmpty((String)obj)){
            throw new RuntimeException(Utf8XorDecoder.decode("", ""));
        }
    }
    
    /**
     * Neither argument is checked for null; the actions that use them dereference them directly.
     */
    public void init(Context context, WebConfig webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setCallback(LinkHandler callback) {
        this.callback = callback;
    }
    
    /**
     * The message field is required, and getString throws JSONException when it is missing. A
     * non-empty length must be numeric, otherwise Integer.valueOf throws NumberFormatException. No
     * result is sent.
     */
    public void showToast(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject jsonObject = new JSONObject(paramsJson);
        String msg = jsonObject.getString(Utf8XorDecoder.decode("", ""));
        //长度类型，默认为Toast.LENGTH_SHORT = 0, Toast.LENGTH_LONG = 1；
        String length = JsonUtils.getString(Utf8XorDecoder.decode("", ""), jsonObject);
        Toast toast;
        if (TextUtils.isEmpty(length)) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(context, msg, Integer.valueOf(length));
        }
        toast.show();
    }

    /**
     * A JSONException while filling the object is only printed, and the partly filled object is
     * still sent.
     */
    public void sendResult(boolean success, String message, String callback) {
        JSONObject jb = new JSONObject();
        try {
            jb.put(Utf8XorDecoder.decode("", ""), success);
            jb.put(Utf8XorDecoder.decode("", ""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        this.callback.send(callback, null, jb.toString());
    }

    /**
     * Copies the required content field as plain text under a decoded label and sends no result.
     */
    public void copyToClipboard(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String content = json.getString(Utf8XorDecoder.decode("", ""));
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Utf8XorDecoder.decode("", ""));
        ClipData clipData = ClipData.newPlainText(Utf8XorDecoder.decode("", ""), content);
        cm.setPrimaryClip(clipData);
    }

    /**
     * For a package that is not installed, getPackageInfo throws NameNotFoundException, which
     * leaves packageInfo null and reports failure with an empty message. For an installed package,
     * the message joins versionCode and versionName around a decoded separator.
     */
    public void checkAppInstalled(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String pkgName = json.getString(Utf8XorDecoder.decode("", ""));
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean isInstalled = packageInfo != null ? true : false;
        if (isInstalled) {
            sendResult(true, packageInfo.versionCode + Utf8XorDecoder.decode("", "") + packageInfo.versionName, callback);
        } else {
            sendResult(false, "", callback);
        }
    }

    /**
     * Builds an intent with a decoded action and the required url as data, limited to pkgName when
     * one is given. On success the original parameter string is sent back as the message; any
     * exception from startActivity is reported with its message instead of being thrown.
     */
    public void openUrl(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String url = json.getString(Utf8XorDecoder.decode("", ""));
        String pkgName = JsonUtils.getString(Utf8XorDecoder.decode("", ""), json);
        Intent intent = new Intent(Utf8XorDecoder.decode("", ""));
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName);
        }
        try {
            context.startActivity(intent);
            sendResult(true, paramsJson, callback);
        } catch (Exception e) {
            sendResult(false, e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * @category 启动第三方应用,pkgName必传
     */
    public void launchApp(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        // className is optional; pkgName is required, and getString throws JSONException when it
        // is missing.
        String className = JsonUtils.getString(Utf8XorDecoder.decode("", ""), json);
        String pkgName = json.getString(Utf8XorDecoder.decode("", ""));
        // With a className, the class name is built from pkgName, a decoded separator and
        // className. startActivity is not guarded here, so a missing activity throws to the caller
        // instead of sending a failure.
        if (!TextUtils.isEmpty(className)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkgName, pkgName + Utf8XorDecoder.decode("", "") + className));
            context.startActivity(intent);
            sendResult(true, paramsJson, callback);
        } else {
            // Without a className, the package's own launch intent is used; null means the package
            // cannot be launched, which is logged and reported as a failure.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                context.startActivity(intent);
                sendResult(true, paramsJson, callback);
            } else {
                Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                sendResult(false, Utf8XorDecoder.decode("", ""), callback);
            }
        }
    }

    /**
     * 用浏览器打开页面，先试指定的浏览器包，均失败时交给系统选择
     */
    public void openBrowser(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String url = json.getString(Utf8XorDecoder.decode("", ""));
        // Two browser packages are tried in turn, and an ActivityNotFoundException for the first
        // switches to the second. If the second also fails, or any other exception occurs, the
        // outer catch retries with no package so the system chooses. No result is sent on any
        // path.
        try {
            Intent intent = new Intent(Utf8XorDecoder.decode("", ""));
            try {
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                intent.setPackage(Utf8XorDecoder.decode("", ""));
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                intent.setPackage(Utf8XorDecoder.decode("", ""));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Utf8XorDecoder.decode("", ""));
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                // Reached only when no app at all can handle the url.
                Log.i(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Always reports success, even when getNetworkType returns null because no network is
     * connected.
     */
    public void getNetworkStatus(String paramsJson, String callback) {
        // 获取当前的网络连接状态。
        String status = getNetworkType(context);
        sendResult(true, status, callback);
    }

    /**
     * addUrl将url添加到urls容器中
     */
    public void addUrl(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String url = json.getString(Utf8XorDecoder.decode("", ""));
        // Skipping a url that is already present keeps each entry once, so goBack calls the page
        // at most once per url.
        if (!urls.contains(url)) {
            urls.add(url);
        }
    }

    /**
     * @category removeUrl 将urls容器中对应的url删除
     */
    public void removeUrl(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String url = json.getString(Utf8XorDecoder.decode("", ""));
        Log.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + url);
        // Removes the first equal entry; a url that was never added leaves the list unchanged.
        urls.remove(url);
    }

    /**
     * goBack 返回：urls为空时直接返回activity，否则对urls中的每一项调用页面脚本
     */
    public void goBack(String paramsJson, String callback) {
        // The back press is posted so that it runs on the view's UI thread instead of inside this
        // call.
        if (0 >= urls.size()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.onBackPressed();
                    }
                }
            });
        } else{
            // Each url is wrapped in a decoded prefix and suffix and loaded in the order it was
            // added; the list itself is not cleared.
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                webView.loadUrl(Utf8XorDecoder.decode("", "") + url + Utf8XorDecoder.decode("", ""));
            }
        }
    }

    /**
     * @category 隐藏键盘
     */
    public void hideKeyboard(String paramsJson, String callback) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Utf8XorDecoder.decode("", ""));
        }
        // Posted so that the window token is read and the keyboard hidden on the view's UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        });
    }

    public void setOrientation(String paramsJson, String callback) throws JSONException {
        checkNotEmpty(paramsJson);
        JSONObject json = new JSONObject(paramsJson);
        String ori = json.getString(Utf8XorDecoder.decode("", ""));
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                int orientation = Integer.parseInt(ori);
                // SCREEN_ORIENTATION_LANDSCAPE is 0 and SCREEN_ORIENTATION_PORTRAIT is 1, so only
                // "0" and "1" are applied. "2" only logs a warning, and a non-numeric value throws
                // NumberFormatException, which the catch below logs.
                if (orientation >= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation <= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(orientation);
                } else {
                    Log.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                }
            } catch (Exception e) {
                Log.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            }
        } else {
            // Requested orientation exists only on an Activity, so other contexts only log a
            // warning.
            Log.w(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        }
    }

    /**
     * Parameters are optional here. When present, the decoded action name selects an
     * ActionHandler, which receives the nested object as text. Any failure, such as a missing
     * field, is printed and does not stop the page from closing.
     */
    public void closePage(String paramsJson, String callback) {
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                JSONObject object = new JSONObject(paramsJson);
                String action = object.getString(Utf8XorDecoder.decode("", ""));
                ActionHandler handler = this.callback.getActionHandler(action);
                if (handler != null) {
                    handler.handle(object.getJSONObject(Utf8XorDecoder.decode("", "")).toString(), callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The activity is finished whether or not an action handler ran.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.finish();
        }
    }

    public void setStatusBar(String paramsJson, String callback) {
        checkNotEmpty(paramsJson);
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                String type = jsonObject.getString(Utf8XorDecoder.decode("", ""));
                // A type equal to the decoded value turns full screen on, and any other type turns
                // it off. A missing field, or a context that is not an Activity, raises an
                // exception that the catch prints.
                if (Utf8XorDecoder.decode("", "").equals(type)) {
                    CustomWebChromeClient.setFullScreen((Activity)context, true, null);
                } else {
                    CustomWebChromeClient.setFullScreen((Activity)context, false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开或关闭下拉刷新
     */
    public void setPullRefresh(String paramsJson, String callback) {
        checkNotEmpty(paramsJson);
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramsJson);
                String type = jsonObject.getString(Utf8XorDecoder.decode("", ""));
                // A matching decoded value enables pull-to-refresh, and any other value disables
                // it; failures are only printed.
                if (Utf8XorDecoder.decode("", "").equals(type)) {
                    webView.setRefreshEnabled(true);
                } else {
                    webView.setRefreshEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
